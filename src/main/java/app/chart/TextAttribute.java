package app.chart;

/** A text value of a ValueLookup entry (kind 4). */
class TextAttribute {
    String text;

    TextAttribute(String text) {
        this.text = text;
    }
}
