package app.chart;

/**
 * A run of text waiting to be placed: its text, its attributes (null takes the block's default)
 * and its kind (1 starts a paragraph, 4 is placed but not drawn, 0x10 forces a column break).
 */
class TextMeasure {

    String text;
    Annotation2 attributes;
    int kind;

    TextMeasure(String text, Annotation2 attributes, int kind) {
        this.text = text;
        this.attributes = attributes;
        this.kind = kind;
    }
}
