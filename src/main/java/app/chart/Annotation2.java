package app.chart;

public class Annotation2 {
    Object book;
    byte kind;
    byte priority;
    byte rank;
    byte scale;
    private byte align;
    private Band background;
    private double baselineOffset;
    private boolean bold;
    private int borderStyle;
    private byte charset;
    private byte family;
    private boolean fixed;
    /** The font colour (the one store of setColor(Band) and setColor(Color)); automatic until set. */
    private Band colorSetting;
    private Object formula;
    private int id;
    private int index;
    private boolean italic;
    private Object key;
    private int level;
    private boolean locked;
    private int mode;
    private String name;
    private boolean noFrame;
    private boolean paraFormat;
    private ChartPlacement placement;
    private int pointSize;
    private int position;
    private boolean protectedFlag;
    private double size;
    private boolean strikeout;
    private boolean strikethrough;
    private int style;
    private boolean subscript;
    private boolean superscript;
    private int underline;
    private boolean visible;
    private Object width;

    Annotation2(Workbook4 workbook, Object owner, boolean a2) {
        book = workbook;
    }

    Annotation2() {
    }

    /** Caps mode of the run: 0 none, 1 all capitals, 2 small capitals (drawn lower case). */
    private int capsMode;
    /** The run's language tag, or null. */
    private String language;

    int getCapsMode() {
        return capsMode;
    }

    String getLanguage() {
        return language;
    }

    void setLanguage(String language) {
        this.language = language;
    }

    /** True when the run has a highlight (background) colour. */
    boolean getHighlight() {
        return background != null;
    }

    /** Copies the other format's font settings into this one. */
    void copyFrom(Annotation2 other, Object mapper) {
        name = other.name;
        size = other.size;
        pointSize = other.pointSize;
        bold = other.bold;
        italic = other.italic;
        underline = other.underline;
        strikeout = other.strikeout;
        strikethrough = other.strikethrough;
        subscript = other.subscript;
        superscript = other.superscript;
        family = other.family;
        charset = other.charset;
        colorSetting = other.colorSetting;
        style = other.style;
    }

    void copyFrom(Annotation2 other, ResourceIdMapper mapper) {
        copyFrom(other, (Object) mapper);
    }

    byte getAlign() {
        return align;
    }

    double getBaselineOffset() {
        return baselineOffset;
    }

    int getBorderStyle() {
        return borderStyle;
    }

    byte getFamily() {
        return family;
    }

    byte getCharset() {
        return charset;
    }

    /** The font colour resolved through the book's palette or theme; black when automatic. */
    Color getColor() {
        Workbook3 document = book instanceof Workbook4 ? ((Workbook4) book).getOptions()
                : book instanceof Workbook3 ? (Workbook3) book : null;
        Color color = colorSetting == null ? null : colorSetting.resolveColor(document);
        return color != null ? color : Color.black();
    }

    String getFontName() {
        return name;
    }

    /** The size in points. */
    double getFontSize() {
        return size;
    }

    double getSize() {
        return size;
    }

    /** The style bits as java.awt.Font takes them: 1 bold, 2 italic. */
    int getFontStyle() {
        return (bold ? 1 : 0) | (italic ? 2 : 0);
    }

    Object getFormula() {
        return formula;
    }

    int getId() {
        return id;
    }

    int getIndex() {
        return index;
    }

    /** The font's position in its book's font list (added there when the book lacks it). */
    int getFontIndex() {
        return ((Workbook4) book).getFonts().indexOf(this);
    }

    Object getKey() {
        return key;
    }

    byte getKind() {
        return kind;
    }

    int getLevel() {
        return level;
    }

    int getMode() {
        return mode;
    }

    String getName() {
        return name;
    }

    ChartPlacement getPlacement() {
        return null;
    }

    int getPosition() {
        return position;
    }

    int getStyle() {
        return style;
    }

    int getUnderline() {
        return underline;
    }

    Object getWidth() {
        return width;
    }

    /** Which properties the format sets, by bit number (12 size, 16 background, 17 frame ...). */
    private long flagBits;

    boolean hasFlag(int bit) {
        return (flagBits & 1L << bit) != 0;
    }

    void setFlag(int bit, boolean on) {
        flagBits = on ? flagBits | 1L << bit : flagBits & ~(1L << bit);
    }

    /** Takes the style's font settings. */
    void apply(Annotation2 style, Object mapper) {
        copyFrom(style, mapper);
    }

    /** Takes the font of a text element (its shading); one without a font changes nothing. */
    void setShading(Shading shading, Object mapper) {
        if (shading.getFont() != null) {
            apply(shading.getFont(), mapper);
        }
    }

    /**
     * Takes a text style's font: name, size (twips to points), bold, italic, single underline,
     * strikeout and palette colour (the automatic one when the style has the default colour).
     */
    void apply(TextStyle style) {
        name = style.getFontName();
        size = style.getFontSize();
        bold = style.isBold();
        italic = style.italic;
        underline = style.underline ? 1 : 0;
        strikeout = style.isStrikethrough();
        // Kind 3 is a palette index, as the readers set it and RecordBase.writeBand writes it.
        colorSetting = style.getColor() == Palette.defaultColor ? new Band(true)
                : new Band(false, Band.INDEXED, style.getColor());
    }

    boolean isFixed() {
        return fixed;
    }

    boolean isLocked() {
        return locked;
    }

    boolean isParaFormat() {
        return paraFormat;
    }

    boolean isProtected() {
        return protectedFlag;
    }

    boolean isStrikethrough() {
        return strikethrough;
    }

    boolean isStrikeout() {
        return strikeout;
    }

    boolean isBold() {
        return bold;
    }

    boolean isItalic() {
        return italic;
    }

    boolean isUnderlined() {
        return underline != 0;
    }

    /** The strike of the text: 1 struck through, 2 none. */
    int getStrikeType() {
        return strikethrough || strikeout ? 1 : 2;
    }

    boolean isSubscript() {
        return subscript;
    }

    boolean isSuperscript() {
        return superscript;
    }

    boolean isVisible() {
        return visible;
    }

    /** Whether the other format has the same font settings. */
    boolean matches(Annotation2 other) {
        return other != null && java.util.Objects.equals(name, other.name) && size == other.size
                && bold == other.bold && italic == other.italic && underline == other.underline
                && strikeout == other.strikeout && subscript == other.subscript
                && superscript == other.superscript && charset == other.charset
                && java.util.Objects.equals(getColor(), other.getColor());
    }

    void normalize() {
    }

    void refresh() {
    }

    void setBackground(Band value) {
        background = value;
    }

    void setBold(boolean on) {
        bold = on;
    }

    /** Same as setBold: the pivot style pieces use these names for the bold font. */
    void setEnabled(boolean on) {
        setBold(on);
    }

    void setShaded(boolean on) {
        setBold(on);
    }

    void setCharset(byte value) {
        charset = value;
    }

    /** Sets the colour as an ARGB colour setting. */
    void setColor(Color color) {
        colorSetting = color == null ? null : new Band(false, Band.ARGB, color.toArgb());
    }

    void setColor(Band value) {
        colorSetting = value;
    }

    void setFamily(byte value) {
        family = value;
    }

    void setFontName(String fontName, boolean a1, int schemeIndex) {
        setName(fontName, a1, schemeIndex);
    }

    void setItalic(boolean on) {
        italic = on;
    }

    void setKind(int value) {
        kind = (byte) value;
    }

    /** Sets the font name; the flag and the number that come with it (scheme or subtype) are not kept. */
    void setName(String fontName, boolean a1, int schemeIndex) {
        name = fontName;
    }

    /** Sets the size from a height in twentieths of a point. */
    void setHeight(int twips) {
        size = twips / 20.0;
    }

    /** The size in points when none is set yet (a font record with no height). */
    void setDefaultSize(int points) {
        if (size == 0) {
            size = points;
        }
    }

    /** Sets bold from a weight: 700 and above is bold. */
    void setWeight(int weight) {
        bold = weight >= 700;
    }

    void setNoFrame(boolean on) {
        noFrame = on;
    }

    void setPlacement(ChartPlacement value) {
        placement = value;
    }

    /** Whether this format follows a shared label format of the chart. */
    private boolean linked;
    /** Whether this format was taken from the chart's default label. */
    private boolean fromDefault;

    void setLinked(boolean on) {
        linked = on;
    }

    boolean isLinked() {
        return linked;
    }

    void markDefault() {
        fromDefault = true;
    }

    void setPointSize(int value) {
        pointSize = value;
    }

    void setSize(double value) {
        size = value;
    }

    void setSize(int value) {
        size = value;
    }

    void setStrikeout(boolean on) {
        strikeout = on;
    }

    void setSubscript(boolean on) {
        subscript = on;
    }

    void setSuperscript(boolean on) {
        superscript = on;
    }

    void setUnderline(int value) {
        underline = value;
    }

    void setVisible(boolean on) {
        visible = on;
    }

    /** The theme font scheme of the font: 0 none, 1 major, 2 minor. */
    short scheme;

    void setScheme(short scheme) {
        this.scheme = scheme;
    }

    /** Sets the scheme by its name: "major", "minor", else none. */
    void setScheme(String name) {
        setScheme((short) StyleMappings.parseVersionLevel(name));
    }

    /** The font colour as a colour setting (an empty automatic setting until one is given). */
    Band getColorSetting() {
        if (colorSetting == null) {
            colorSetting = new Band(false);
        }
        return colorSetting;
    }

    /** The font's number in the book (font records skip number 4). */
    void setPosition(int number) {
        index = number;
    }

    short getSchemeType() {
        return scheme;
    }

    void setName(String name) {
        this.name = name;
    }
}
