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

    TableStyleElement(Workbook4 book) {
        owner = book;
    }

    TableStyleElement() {
    }

    /** Same as setColor. */
    void addColor(int target, int kind, int value, double tint) {
        setColor(target, kind, value, tint);
    }

    void addColor(int target, int kind, int value, int tint) {
        setColor(target, kind, value, tint);
    }

    /** Same as setBorder. */
    void addLine(int side, String line, int kind, int value, int tint) {
        setBorder(side, line, kind, value, tint);
    }

    void addLine(int side, String line, int kind, int value, double tint) {
        setBorder(side, line, kind, value, tint);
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

    void fetchFormatCode(int[] codeOut, String[] nameOut) {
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
    boolean hasBorder(int property) {
        return hasProperty(property);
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

    boolean hasProperty(int property) {
        return (propertyBits & (1L << property)) != 0;
    }

    void init(Workbook4 book, int a1) {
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
    void markBorder(int property) {
        markProperty(property);
    }

    void markProperty(int property) {
        propertyBits |= 1L << property;
    }

    void setApplyAlignment(boolean apply) {
        applyAlignment = apply;
    }

    void setApplyBorder(boolean apply) {
        applyBorder = apply;
    }

    void setApplyFill(boolean apply) {
        applyFill = apply;
    }

    void setApplyFont(boolean apply) {
        applyFont = apply;
    }

    void setApplyNumberFormat(boolean apply) {
        applyNumberFormat = apply;
    }

    void setApplyProtection(boolean apply) {
        applyProtection = apply;
    }

    /** Sets the fill's background colour (one store with the writers' backgroundColor). */
    void setBackColor(Color backColor) {
        backgroundColor = backColor == null ? new Band(false) : new Band(false, Band.ARGB, backColor.toArgb());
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

    void setBuiltinType(byte type) {
        builtinType = type;
    }

    void setCellFormat(boolean value) {
        cellFormat = value;
    }

    void setColor(Color value) {
        color = value;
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

    void setDefaultFlag(boolean value) {
        defaultFlag = value;
    }

    void setEdge(int side, String line) {
        setBorderStyle(side, line);
    }

    /** Same as setColor: the style pieces use this name for the fill colours. */
    void setFill(int target, int kind, int value, double tint) {
        setColor(target, kind, value, tint);
    }

    void setFillPattern(int patternType) {
        fillPattern = patternType;
        fillSet = true;
    }

    void setFirstAttr(Object value) {
        firstAttr = value;
    }

    void setFlag(int patternType) {
        setFillPattern(patternType);
    }

    /** Marks a property as set (the legacy DXF reader's name for markProperty: 24 the number format). */
    void setFontFlags(int property) {
        markProperty(property);
    }

    /** Sets the fill's pattern colour (one store with the writers' foregroundColor). */
    void setForeColor(Color foreColor) {
        foregroundColor = foreColor == null ? new Band(false) : new Band(false, Band.ARGB, foreColor.toArgb());
        fillSet = true;
    }

    void setFormatCode(int value) {
        formatCode = value;
    }

    void setFormatIndex(int formatId) {
        formatIndex = formatId;
    }

    void setFormatString(String value) {
        formatString = value;
    }

    void setGradient(boolean value) {
        gradient = value;
    }

    void setGradientBackColor(Object value) {
        gradientBackColor = value;
    }

    void setGradientForeColor(Object value) {
        gradientForeColor = value;
    }

    void setGradientType(Object value) {
        gradientType = value;
    }

    void setGradientVariant(Object value) {
        gradientVariant = value;
    }

    void setHidden(boolean value) {
        hidden = value;
        protectionSet = true;
    }

    void setHorizontalAlignment(int alignment) {
        horizontalAlignment = alignment;
    }

    void setIndent(int value) {
        indent = (byte) value;
    }

    void setJustifyLast(boolean value) {
        justifyLast = value;
    }

    /** Same as setBorder. */
    void setLine(int side, String line, int kind, int value, double tint) {
        setBorder(side, line, kind, value, tint);
    }

    void setLineStyle(int style) {
        lineStyle = style;
    }

    void setLocked(boolean value) {
        locked = value;
        protectionSet = true;
    }

    void setMergeCells(boolean value) {
        mergeCells = value;
    }

    void setMode(int patternType) {
        setFillPattern(patternType);
    }

    void setName(String value) {
        name = value;
    }

    /** The binary reader's name for the number format id that the legacy reader sets as the format index. */
    void setNumberFormatId(short formatId) {
        formatIndex = formatId;
    }

    void setOwner(Workbook4 owner) {
        this.owner = owner;
    }

    void setPart(int value) {
        part = value;
    }

    void setQuotePrefix(boolean value) {
        quotePrefix = value;
    }

    void setReadingOrder(int order) {
        readingOrder = order;
    }

    void setRotation(byte value) {
        rotation = value;
    }

    void setRotation(int value) {
        rotation = (byte) value;
    }

    void setSecondAttr(Object value) {
        secondAttr = value;
    }

    void setShrinkToFit(boolean value) {
        shrinkToFit = value;
    }

    void setSizeFixed(boolean value) {
        locked = value;
    }

    void setStretched(boolean value) {
        hidden = value;
    }

    /** The style factories' name for setFillPattern. */
    void setStripe(int patternType) {
        setFillPattern(patternType);
    }

    void setStripeSize(int patternType) {
        setFillPattern(patternType);
    }

    /** Takes every setting of the book's format at index i (an index out of range leaves this one). */
    void setStyle(Workbook4 book, int i) {
        if (i >= 0 && i < book.formats.size()) {
            copyFrom(book.formats.get(i));
        }
    }

    /** Same as setColor: the pivot style pieces use this name for it. */
    void setStyle(int target, int kind, int value, double tint) {
        setColor(target, kind, value, tint);
    }

    void setVerticalAlignment(int alignment) {
        verticalAlignment = alignment;
    }

    void setVisible(boolean value) {
        visible = value;
    }

    void setWeight(int value) {
        weight = value;
    }

    void setWrapText(boolean value) {
        wrapText = value;
    }

    /** Same as setForeColor. */
    void setForegroundColor(Color foreColor) {
        setForeColor(foreColor);
    }

    /** Same as setBackColor. */
    void setBackgroundColor(Color backColor) {
        setBackColor(backColor);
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
