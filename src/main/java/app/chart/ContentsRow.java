package app.chart;

/** A row of a contents list: its text, and whether it is a header row and bold. */
class ContentsRow {
    String text;
    boolean header;
    boolean bold;

    String getText() {
        return text;
    }

    boolean isHeader() {
        return header;
    }

    boolean isBold() {
        return bold;
    }
}
