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
    private Object charset;
    private Color color;
    private byte family;
    private boolean fixed;
    private Object fontName;
    private Object fontSize;
    private Object fontStyle;
    private Object formula;
    private int id;
    private int index;
    private boolean italic;
    private Object key;
    private Object level;
    private boolean locked;
    private int mode;
    private String name;
    private boolean noFrame;
    private boolean paraFormat;
    private ChartPlacement placement;
    private int pointSize;
    private Object position;
    private boolean protectedFlag;
    private double size;
    private boolean strikeout;
    private boolean strikethrough;
    private int style;
    private boolean subscript;
    private boolean superscript;
    private Object title;
    private int underline;
    private boolean visible;
    private Object width;

    Annotation2(Workbook4 a0, Object a1, boolean a2) {
    }

    Annotation2() {
    }

    void copyFrom(Annotation2 a0, Object a1) {
        
    }

    void copyFrom(Annotation2 a0, ResourceIdMapper a1) {
        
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

    Object getCharset() {
        return charset;
    }

    Color getColor() {
        return color;
    }

    Object getFontName() {
        return fontName;
    }

    Object getFontSize() {
        return fontSize;
    }

    Object getFontStyle() {
        return fontStyle;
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

    Object getKey() {
        return key;
    }

    byte getKind() {
        return kind;
    }

    Object getLevel() {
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

    Object getPosition() {
        return position;
    }

    int getStyle() {
        return style;
    }

    Object getTitle() {
        return title;
    }

    int getUnderline() {
        return underline;
    }

    Object getWidth() {
        return width;
    }

    boolean hasFlag(int a0) {
        return false;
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

    boolean isSubscript() {
        return subscript;
    }

    boolean isSuperscript() {
        return superscript;
    }

    boolean isVisible() {
        return visible;
    }

    boolean matches(Annotation2 a0) {
        return false;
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

    void setCharset(byte a0) {
        
    }

    void setColor(Band a0) {
        
    }

    void setFamily(byte a0) {
        family = a0;
    }

    void setFontName(String a0, boolean a1, int a2) {
        
    }

    void setItalic(boolean a0) {
        italic = a0;
    }

    void setKind(int a0) {
        
    }

    void setName(String a0, boolean a1, int a2) {
        
    }

    void setNoFrame(boolean a0) {
        noFrame = a0;
    }

    void setPlacement(ChartPlacement a0) {
        placement = a0;
    }

    void setPointSize(int a0) {
        pointSize = a0;
    }

    void setSize(double a0) {
        size = a0;
    }

    void setSize(int a0) {
        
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
        
    }
}
