package app.chart;

/** A text value of a ValueLookup entry (kind 4). */
class LookupText {
    String text;

    LookupText(String text) {
        this.text = text;
    }
}
