package app.chart;

/**
 * A formatting run of a text object: the character position it starts at (start) and its second
 * value (end), each written as 2 bytes of an 8-byte entry.
 */
class TextRange {

    int start;
    int end;

    TextRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
