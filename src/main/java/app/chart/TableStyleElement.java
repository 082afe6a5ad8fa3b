package app.chart;

public class TableStyleElement {
    /** The book whose format list holds this format. */
    private Workbook4 owner;
    Object background;
    /** The fill's background colour (foregroundColor is the pattern's colour). */
    Band backgroundColor = new Band(false);
    int builtInId;
    Object builtinId;
    int code;
    Object foreground;
    Band foregroundColor = new Band(false);
    int index;
    Object kind;
    int parentId;
    int parentIndex;
    int styleFlags;
    int xfIndex;
    private boolean alignmentSet;
    private boolean applyAlignment;
    private boolean applyBorder;
    private boolean applyFill;
    private boolean applyFont;
    private boolean applyNumberFormat;
    private boolean applyProtection;
    byte attributeFlags;
    private Object backgroundIndex;
    private boolean bold;
    private Object border;
    private boolean borderSet;
    private BorderSet borders = new BorderSet();
    private byte builtinType;
    private Annotation2 cellFont;
    private boolean cellFormat;
    private Color color;
    private boolean customFormat;
    private boolean defaultFlag;
    private boolean extension;
    int fillPattern;
    private boolean fillSet;
    private Object firstAttr;
    private int flag;
    private Object font;
    private Band fontColor;
    /** Border line style name and colour by side (setBorder). */
    private String[] borderLines = new String[9];
    private Band[] borderColors = new Band[9];
    /** Bits of the properties set on this format (markProperty). */
    private long propertyBits;
    private Object fontName;
    private boolean fontSet;
    private Object fontSize;
    private Object foregroundIndex;
    private int formatCode;
    private int formatIndex;
    private Object formatPattern;
    private String formatString;
    private final FormatEntryList formats = new FormatEntryList();
    private boolean gradient;
    private int gradientAngle;
    private Object gradientBackColor;
    private boolean gradientFill;
    private GradientFill gradientStops;
    private Object gradientForeColor;
    private int gradientStyle;
    private Object gradientType;
    private Object gradientVariant;
    private boolean hidden;
    private int horizontalAlignment;
    byte indent;
    private int indentChange;
    private boolean italic;
    private boolean justifyLast;
    private int lineStyle;
    private Object linkedName;
    private boolean locked;
    private boolean mergeCells;
    private String name;
    private boolean nonDefaultAlignment;
    private boolean numberFormat;
    private Object palette;
    private TableStyleElement parent;
    private int part;
    private Object pattern;
    private boolean protectionSet;
    private boolean quotePrefix;
    private int readingOrder;
    byte rotation;
    private Object secondAttr;
    private boolean shrinkToFit;
    private int size;
    private boolean strikeout;
    private Object styleRef;
    private String text;
    private Object underline;
    private int verticalAlignment;
    private boolean visible;
    private int weight;
    private boolean wrapText;

    TableStyleElement(Workbook4 a0) {
        owner = a0;
    }

    TableStyleElement() {
    }

    /** Same as setColor. */
    void addColor(int a0, int a1, int a2, double a3) {
        setColor(a0, a1, a2, a3);
    }

    void addColor(int a0, int a1, int a2, int a3) {
        setColor(a0, a1, a2, a3);
    }

    /** Same as setBorder. */
    void addLine(int a0, String a1, int a2, int a3, int a4) {
        setBorder(a0, a1, a2, a3, a4);
    }

    void addLine(int a0, String a1, int a2, int a3, double a4) {
        setBorder(a0, a1, a2, a3, a4);
    }

    /** Copies every setting of the other format (the owner stays). */
    void copyFrom(TableStyleElement other) {
        try {
            for (java.lang.reflect.Field f : TableStyleElement.class.getDeclaredFields()) {
                if (!java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !java.lang.reflect.Modifier.isFinal(f.getModifiers())
                        && !f.getName().equals("owner")) {
                    f.set(this, f.get(other));
                }
            }
            borderLines = borderLines.clone();
            borderColors = borderColors.clone();
            borders = new BorderSet();
            borders.copyFrom(other.borders);
            // the copy's font is its own, so setting one format's font leaves the other's
            if (other.cellFont != null) {
                cellFont = new Annotation2(owner, null, false);
                cellFont.copyFrom(other.cellFont, null);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The font of this format, made on first use, for the font settings to be set on it. */
    Annotation2 emphasize() {
        if (cellFont == null) {
            cellFont = new Annotation2(owner, null, false);
        }
        return cellFont;
    }

    void fetchFormatCode(int[] a0, String[] a1) {
    }

    Annotation2 font() {
        return getFont();
    }

    Annotation2 fontStyle() {
        return getFont();
    }

    byte getAttributeFlags() {
        return attributeFlags;
    }

    Object getBackgroundIndex() {
        return backgroundIndex;
    }

    Workbook4 getBook() {
        return owner;
    }

    Object getBorder() {
        return border;
    }

    BorderSet getBorders() {
        return borders;
    }

    Annotation2 getCellFont() {
        return cellFont;
    }

    int getFillCode() {
        return fillPattern;
    }

    /**
     * The fill's background colour, resolved through the book (null when it has none): the
     * legacy cell format writes its index only then.
     */
    Color getFillName() {
        Workbook4 book = getWorkbook();
        return backgroundColor == null ? null : backgroundColor.resolveColor(book == null ? null : book.getOptions());
    }

    int getFillPattern() {
        return fillPattern;
    }

    Annotation2 getFont() {
        return emphasize();
    }

    Band getFontColor() {
        return fontColor;
    }

    /** The format's own font (null when it has none). */
    Annotation2 getFontInfo() {
        return cellFont;
    }

    Object getFontName() {
        return fontName;
    }

    Object getFontObject() {
        return cellFont;
    }

    Object getFontSize() {
        return fontSize;
    }

    Object getForegroundIndex() {
        return foregroundIndex;
    }

    int getFormatCode() {
        return formatCode;
    }

    /** The number format id (the DXF's packet 41; formatIndex). */
    int getFormatId() {
        return formatIndex;
    }

    /** The number format of the cell format: its built-in index and its code. */
    FormatEntry getFormat() {
        return new FormatEntry(formatIndex, formatString);
    }

    int getFormatIndex() {
        return formatIndex;
    }

    Object getFormatPattern() {
        return formatPattern;
    }

    FormatEntryList getFormats() {
        return formats;
    }

    int getGradientAngle() {
        return gradientAngle;
    }

    Object getGradientBackColor() {
        return gradientBackColor;
    }

    Object getGradientForeColor() {
        return gradientForeColor;
    }

    int getGradientStyle() {
        return gradientStyle;
    }

    Object getGradientType() {
        return gradientType;
    }

    Object getGradientVariant() {
        return gradientVariant;
    }

    boolean getHidden() {
        return hidden;
    }

    int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    byte getIndent() {
        return indent;
    }

    int getIndentChange() {
        return indentChange;
    }

    /** The border set (Worksheet tests it for null before reading a side). */
    BorderSet getLine() {
        return borders;
    }

    Object getLinkedName() {
        return linkedName;
    }

    boolean getLocked() {
        return locked;
    }

    String getName() {
        return name;
    }

    short getNumFmt() {
        return (short) formatIndex;
    }

    /** The format's number format: its id and code. */
    FormatEntry getNumberFormat() {
        return new FormatEntry(formatIndex, formatString);
    }

    Annotation2 getOptions() {
        return getFont();
    }

    Workbook4 getOwner() {
        return owner;
    }

    Object getPalette() {
        return palette;
    }

    TableStyleElement getParent() {
        return parent;
    }

    Object getPattern() {
        return pattern;
    }

    int getReadingOrder() {
        return readingOrder;
    }

    byte getRotation() {
        return rotation;
    }

    boolean getShrinkToFit() {
        return shrinkToFit;
    }

    BorderSet getSides() {
        return borders;
    }

    int getSize() {
        return size;
    }

    Object getStyleRef() {
        return styleRef;
    }

    String getText() {
        return text;
    }

    Annotation2 getToggle() {
        return getFont();
    }

    Object getUnderline() {
        return underline;
    }

    int getVerticalAlignment() {
        return verticalAlignment;
    }

    Workbook4 getWorkbook() {
        return owner;
    }

    boolean getWrapText() {
        return wrapText;
    }

    /** Whether a border property is set (1 any border, 2 left, 3 right, 4 top, 5 bottom: markBorder's numbers). */
    boolean hasBorder(int a0) {
        return hasProperty(a0);
    }

    boolean hasExtension() {
        return extension;
    }

    boolean hasFlag(int mask) {
        return (styleFlags & mask) != 0;
    }

    boolean hasNonDefaultAlignment() {
        return nonDefaultAlignment;
    }

    /** Whether the format gives its own number format. */
    boolean hasNumberFormat() {
        return numberFormat || applyNumberFormat;
    }

    boolean hasProperty(int a0) {
        return (propertyBits & (1L << a0)) != 0;
    }

    void init(Workbook4 a0, int a1) {
    }

    boolean isAlignmentSet() {
        return alignmentSet;
    }

    boolean isBold() {
        return bold;
    }

    boolean isBorderSet() {
        return borderSet;
    }

    boolean isCellFormat() {
        return cellFormat;
    }

    boolean isCustomFormat() {
        return customFormat;
    }

    boolean isFillSet() {
        return fillSet;
    }

    boolean isFontSet() {
        return fontSet;
    }

    boolean isGradient() {
        return gradient;
    }

    boolean isGradientFill() {
        return gradientFill;
    }

    /** The gradient that fills this format, or null for a pattern fill. */
    GradientFill getGradientFill() {
        return gradientStops;
    }

    void setGradientFill(GradientFill fill) {
        gradientStops = fill;
        gradient = gradientFill = fill != null;
    }

    boolean isHidden() {
        return hidden;
    }

    boolean isItalic() {
        return italic;
    }

    boolean isLocked() {
        return locked;
    }

    boolean isProtectionSet() {
        return protectionSet;
    }

    boolean isQuotePrefix() {
        return quotePrefix;
    }

    /** True when both formats hold the same settings (owner and index aside). */
    boolean isSameAs(TableStyleElement other) {
        if (other == null) {
            return false;
        }
        try {
            for (java.lang.reflect.Field f : TableStyleElement.class.getDeclaredFields()) {
                String n = f.getName();
                if (!java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !n.equals("owner") && !n.equals("index")
                        && !n.equals("xfIndex") && !same(f.get(this), f.get(other))) {
                    return false;
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /** Equal settings: arrays and lists item by item; colours, fonts and borders by what they hold. */
    private static boolean same(Object a, Object b) {
        if (a instanceof ListBase && b instanceof ListBase) {
            return same(((ListBase<?>) a).items.toArray(), ((ListBase<?>) b).items.toArray());
        }
        if (a instanceof Object[] && b instanceof Object[]) {
            Object[] x = (Object[]) a;
            Object[] y = (Object[]) b;
            boolean equal = x.length == y.length;
            for (int i = 0; equal && i < x.length; i++) {
                equal = same(x[i], y[i]);
            }
            return equal;
        }
        if (a instanceof Band && b instanceof Band) {
            return ((Band) a).sameAs((Band) b);
        }
        if (a instanceof Annotation2 && b instanceof Annotation2) {
            return ((Annotation2) a).matches((Annotation2) b);
        }
        if (a instanceof BorderSet && b instanceof BorderSet) {
            return ((BorderSet) a).sameAs((BorderSet) b);
        }
        return java.util.Objects.equals(a, b);
    }

    /** Whether the format gives its own protection (ImageFlags reads it then). */
    boolean isSet() {
        return protectionSet || applyProtection;
    }

    boolean isShrinkToFit() {
        return shrinkToFit;
    }

    /** The protection's locked flag (ImageFlags' name). */
    boolean isSizeFixed() {
        return locked;
    }

    /** The protection's hidden flag (ImageFlags' name). */
    boolean isStretched() {
        return hidden;
    }

    boolean isStrikeout() {
        return strikeout;
    }

    /** A cell format (rather than a named style's format). */
    boolean isStyleXf() {
        return cellFormat;
    }

    boolean isWrapText() {
        return wrapText;
    }

    /** Marks a border side as set (2 left, 3 right, 4 top, 5 bottom: the property numbers). */
    void markBorder(int a0) {
        markProperty(a0);
    }

    void markProperty(int a0) {
        propertyBits |= 1L << a0;
    }

    void setApplyAlignment(boolean a0) {
        applyAlignment = a0;
    }

    void setApplyBorder(boolean a0) {
        applyBorder = a0;
    }

    void setApplyFill(boolean a0) {
        applyFill = a0;
    }

    void setApplyFont(boolean a0) {
        applyFont = a0;
    }

    void setApplyNumberFormat(boolean a0) {
        applyNumberFormat = a0;
    }

    void setApplyProtection(boolean a0) {
        applyProtection = a0;
    }

    /** Sets the fill's background colour (one store with the writers' backgroundColor). */
    void setBackColor(Color a0) {
        backgroundColor = a0 == null ? new Band(false) : new Band(false, Band.ARGB, a0.toArgb());
        fillSet = true;
    }

    /** Sets the line style (e.g. "thin") and the colour (kind, value, tint) of one border side. */
    void setBorder(int side, String line, int kind, int value, double tint) {
        setBorderStyle(side, line);
        Band c = new Band(false, kind, value);
        c.setTint(tint);
        borderColors[side] = c;
        if (LINE_SIDES[side] != 0) {
            borders.getSide(LINE_SIDES[side]).color = c;
        }
    }

    /** Sets one border side (1 left, 2 right, 4 top, 8 bottom) to a line style and colour. */
    void setBorder(int side, int lineStyle, Color color) {
        BorderSide border = borders.getSide(side);
        border.setStyle(lineStyle);
        border.setColor(color);
        borderSet = true;
    }

    /** The BorderSet side of each border index the style tables pass: 0 bottom, 3 left, 4 right, 5 top, 7 inner horizontal, 8 inner vertical. */
    private static final int[] LINE_SIDES = {8, 0, 0, 1, 2, 4, 0, 128, 64};
    /** Line style names in BorderSide's style order. */
    private static final java.util.List<String> LINE_NAMES = java.util.List.of("none", "thin", "medium", "dashed", "dotted", "thick",
            "double", "hair", "mediumDashed", "dashDot", "mediumDashDot", "dashDotDot", "mediumDashDotDot", "slantDashDot");

    /** Sets the line style of a border index (see LINE_SIDES), in the border set the styling reads. */
    void setBorderStyle(int side, String line) {
        borderLines[side] = line;
        borderSet = true;
        if (LINE_SIDES[side] != 0) {
            borders.getSide(LINE_SIDES[side]).setStyle(Math.max(0, LINE_NAMES.indexOf(line)));
        }
    }

    void setBuiltinType(byte a0) {
        builtinType = a0;
    }

    void setCellFormat(boolean a0) {
        cellFormat = a0;
    }

    void setColor(Color a0) {
        color = a0;
    }

    /**
     * Sets a colour of this format: target 0 is the font colour, 1 the fill's foreground and 2 its
     * background; the colour is given as kind, value and tint.
     */
    void setColor(int target, int kind, int value, double tint) {
        Band c = new Band(false, kind, value);
        c.setTint(tint);
        if (target == 0) {
            fontColor = c;
            fontSet = true;
        } else if (target == 1) {
            foregroundColor = c;
            fillSet = true;
        } else {
            backgroundColor = c;
            fillSet = true;
        }
    }

    void setDefaultFlag(boolean a0) {
        defaultFlag = a0;
    }

    void setEdge(int a0, String a1) {
        setBorderStyle(a0, a1);
    }

    /** Same as setColor: the style pieces use this name for the fill colours. */
    void setFill(int target, int kind, int value, double tint) {
        setColor(target, kind, value, tint);
    }

    void setFillPattern(int a0) {
        fillPattern = a0;
        fillSet = true;
    }

    void setFirstAttr(Object a0) {
        firstAttr = a0;
    }

    void setFlag(int a0) {
        setFillPattern(a0);
    }

    /** Marks a property as set (the legacy DXF reader's name for markProperty: 24 the number format). */
    void setFontFlags(int a0) {
        markProperty(a0);
    }

    /** Sets the fill's pattern colour (one store with the writers' foregroundColor). */
    void setForeColor(Color a0) {
        foregroundColor = a0 == null ? new Band(false) : new Band(false, Band.ARGB, a0.toArgb());
        fillSet = true;
    }

    void setFormatCode(int a0) {
        formatCode = a0;
    }

    void setFormatIndex(int a0) {
        formatIndex = a0;
    }

    void setFormatString(String a0) {
        formatString = a0;
    }

    void setGradient(boolean a0) {
        gradient = a0;
    }

    void setGradientBackColor(Object a0) {
        gradientBackColor = a0;
    }

    void setGradientForeColor(Object a0) {
        gradientForeColor = a0;
    }

    void setGradientType(Object a0) {
        gradientType = a0;
    }

    void setGradientVariant(Object a0) {
        gradientVariant = a0;
    }

    void setHidden(boolean a0) {
        hidden = a0;
        protectionSet = true;
    }

    void setHorizontalAlignment(int a0) {
        horizontalAlignment = a0;
    }

    void setIndent(int a0) {
        indent = (byte) a0;
    }

    void setJustifyLast(boolean a0) {
        justifyLast = a0;
    }

    /** Same as setBorder. */
    void setLine(int a0, String a1, int a2, int a3, double a4) {
        setBorder(a0, a1, a2, a3, a4);
    }

    void setLineStyle(int a0) {
        lineStyle = a0;
    }

    void setLocked(boolean a0) {
        locked = a0;
        protectionSet = true;
    }

    void setMergeCells(boolean a0) {
        mergeCells = a0;
    }

    void setMode(int a0) {
        setFillPattern(a0);
    }

    void setName(String a0) {
        name = a0;
    }

    /** The binary reader's name for the number format id that the legacy reader sets as the format index. */
    void setNumberFormatId(short a0) {
        formatIndex = a0;
    }

    void setOwner(Workbook4 owner) {
        this.owner = owner;
    }

    void setPart(int a0) {
        part = a0;
    }

    void setQuotePrefix(boolean a0) {
        quotePrefix = a0;
    }

    void setReadingOrder(int a0) {
        readingOrder = a0;
    }

    void setRotation(byte a0) {
        rotation = a0;
    }

    void setRotation(int a0) {
        rotation = (byte) a0;
    }

    void setSecondAttr(Object a0) {
        secondAttr = a0;
    }

    void setShrinkToFit(boolean a0) {
        shrinkToFit = a0;
    }

    void setSizeFixed(boolean a0) {
        locked = a0;
    }

    void setStretched(boolean a0) {
        hidden = a0;
    }

    /** The style factories' name for setFillPattern. */
    void setStripe(int a0) {
        setFillPattern(a0);
    }

    void setStripeSize(int a0) {
        setFillPattern(a0);
    }

    /** Takes every setting of the book's format at index a1 (an index out of range leaves this one). */
    void setStyle(Workbook4 a0, int a1) {
        if (a1 >= 0 && a1 < a0.formats.size()) {
            copyFrom(a0.formats.get(a1));
        }
    }

    /** Same as setColor: the pivot style pieces use this name for it. */
    void setStyle(int target, int kind, int value, double tint) {
        setColor(target, kind, value, tint);
    }

    void setVerticalAlignment(int a0) {
        verticalAlignment = a0;
    }

    void setVisible(boolean a0) {
        visible = a0;
    }

    void setWeight(int a0) {
        weight = a0;
    }

    void setWrapText(boolean a0) {
        wrapText = a0;
    }

    /** Same as setForeColor. */
    void setForegroundColor(Color a0) {
        setForeColor(a0);
    }

    /** Same as setBackColor. */
    void setBackgroundColor(Color a0) {
        setBackColor(a0);
    }

    /** The name of the cell style this format belongs to ("" when none). */
    String styleName;
    private boolean invalid;
    private boolean standalone;

    void setKind(byte kind) {
        this.kind = kind;
    }

    /** Set when the record is followed by an extension record (more colours and fonts). */
    void setExtendedFlag(boolean extension) {
        this.extension = extension;
    }

    /** Marks a format read with a value the reader does not know (such as a border line style). */
    void markInvalid() {
        invalid = true;
    }

    boolean isInvalid() {
        return invalid;
    }

    /** True when the format sets attributes of its own (any used-attribute bit). */
    boolean isApplied() {
        return attributeFlags != 0;
    }

    /** A cell format that takes nothing from its parent style. */
    void setStandalone(boolean standalone) {
        this.standalone = standalone;
    }

    int getIndex() {
        return index;
    }

    /** The text direction (0 by context, 1 left to right, 2 right to left). */
    int textDirection;

    void setTextDirection(int textDirection) {
        this.textDirection = textDirection;
    }
}
