package app.chart;

import app.viewer.core.document.model.shape.Dash;

/**
 * One text run of a layout box (PageLayoutOptions' run list): its text, font, colour, run style
 * and vertical alignment, with the text effect (target), borders, shading, character spacing,
 * language, and the list item or field it stands for.
 */
class BoxTextRun {

    private final String text;
    private Dash font;
    private final Color color;
    private final CharacterEffects style;
    private final int kind;
    private final int verticalAlign;
    /** The text effect (fill and outline) the run is drawn with, or null. */
    LinkTarget target;
    private int borderMask;
    private final BorderLine leftBorder = new BorderLine();
    private final BorderLine topBorder = new BorderLine();
    private final BorderLine rightBorder = new BorderLine();
    private Color shading;
    private float charSpacing;
    private String language;
    private boolean listItem;
    private final ValueNode listInfo = new ValueNode();
    private FieldRun field;

    BoxTextRun(String text, Dash font, Color color, CharacterEffects style, int kind, int verticalAlign) {
        this.text = text;
        this.font = font;
        this.color = color;
        this.style = style;
        this.kind = kind;
        this.verticalAlign = verticalAlign;
    }

    String getText() {
        return text;
    }

    Dash getFont() {
        return font;
    }

    void setFont(Dash font) {
        this.font = font;
    }

    Color getColor() {
        return color;
    }

    CharacterEffects getStyle() {
        return style;
    }

    int getKind() {
        return kind;
    }

    int getVerticalAlign() {
        return verticalAlign;
    }

    /** Which of the left, top and right borders the run has. */
    int getBorderMask() {
        return borderMask;
    }

    void setBorderMask(int borderMask) {
        this.borderMask = borderMask;
    }

    BorderLine getLeftBorder() {
        return leftBorder;
    }

    BorderLine getTopBorder() {
        return topBorder;
    }

    BorderLine getRightBorder() {
        return rightBorder;
    }

    Color getShading() {
        return shading;
    }

    void setShading(Color shading) {
        this.shading = shading;
    }

    float getCharSpacing() {
        return charSpacing;
    }

    void setCharSpacing(float charSpacing) {
        this.charSpacing = charSpacing;
    }

    String getLanguage() {
        return language;
    }

    void setLanguage(String language) {
        this.language = language;
    }

    void setListItem(boolean listItem) {
        this.listItem = listItem;
    }

    ValueNode getListInfo() {
        return listInfo;
    }

    void setField(FieldRun field) {
        this.field = field;
    }
}
