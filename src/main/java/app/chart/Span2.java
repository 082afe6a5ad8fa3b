package app.chart;

/**
 * A phonetic run of a rich text: the characters of the base text it covers (start and length)
 * and its reading text.
 */
class Span2 {
    int start;
    int length;
    String text;
}
