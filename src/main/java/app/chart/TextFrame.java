package app.chart;

/**
 * The text frame of a drawing shape: its text (null for none), the format its line breaks take
 * and the font attribute (theme scheme and colour) of its text.
 */
class TextFrame {

    String content;
    Annotation2 format;
    Attribute fontAttribute;
}
