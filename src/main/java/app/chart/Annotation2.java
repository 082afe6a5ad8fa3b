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

    Annotation2(Workbook4 a0, Object a1, boolean a2) {
        book = a0;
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
    void copyFrom(Annotation2 a0, Object a1) {
        name = a0.name;
        size = a0.size;
        pointSize = a0.pointSize;
        bold = a0.bold;
        italic = a0.italic;
        underline = a0.underline;
        strikeout = a0.strikeout;
        strikethrough = a0.strikethrough;
        subscript = a0.subscript;
        superscript = a0.superscript;
        family = a0.family;
        charset = a0.charset;
        colorSetting = a0.colorSetting;
        style = a0.style;
    }

    void copyFrom(Annotation2 a0, ResourceIdMapper a1) {
        copyFrom(a0, (Object) a1);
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

    boolean hasFlag(int a0) {
        return (flagBits & 1L << a0) != 0;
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
    boolean matches(Annotation2 a0) {
        return a0 != null && java.util.Objects.equals(name, a0.name) && size == a0.size
                && bold == a0.bold && italic == a0.italic && underline == a0.underline
                && strikeout == a0.strikeout && subscript == a0.subscript
                && superscript == a0.superscript && charset == a0.charset
                && java.util.Objects.equals(getColor(), a0.getColor());
    }

    void normalize() {
    }

    void refresh() {
    }

    void setBackground(Band a0) {
        background = a0;
    }

    void setBold(boolean a0) {
        bold = a0;
    }

    /** Same as setBold: the pivot style pieces use these names for the bold font. */
    void setEnabled(boolean a0) {
        setBold(a0);
    }

    void setShaded(boolean a0) {
        setBold(a0);
    }

    void setCharset(byte a0) {
        charset = a0;
    }

    /** Sets the colour as an ARGB colour setting. */
    void setColor(Color color) {
        colorSetting = color == null ? null : new Band(false, Band.ARGB, color.toArgb());
    }

    void setColor(Band a0) {
        colorSetting = a0;
    }

    void setFamily(byte a0) {
        family = a0;
    }

    void setFontName(String a0, boolean a1, int a2) {
        setName(a0, a1, a2);
    }

    void setItalic(boolean a0) {
        italic = a0;
    }

    void setKind(int a0) {
        kind = (byte) a0;
    }

    /** Sets the font name; the flag and the number that come with it (scheme or subtype) are not kept. */
    void setName(String a0, boolean a1, int a2) {
        name = a0;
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

    void setNoFrame(boolean a0) {
        noFrame = a0;
    }

    void setPlacement(ChartPlacement a0) {
        placement = a0;
    }

    /** Whether this format follows a shared label format of the chart. */
    private boolean linked;
    /** Whether this format was taken from the chart's default label. */
    private boolean fromDefault;

    void setLinked(boolean a0) {
        linked = a0;
    }

    boolean isLinked() {
        return linked;
    }

    void markDefault() {
        fromDefault = true;
    }

    void setPointSize(int a0) {
        pointSize = a0;
    }

    void setSize(double a0) {
        size = a0;
    }

    void setSize(int a0) {
        size = a0;
    }

    void setStrikeout(boolean a0) {
        strikeout = a0;
    }

    void setSubscript(boolean a0) {
        subscript = a0;
    }

    void setSuperscript(boolean a0) {
        superscript = a0;
    }

    void setUnderline(int a0) {
        underline = a0;
    }

    void setVisible(boolean a0) {
        visible = a0;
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
