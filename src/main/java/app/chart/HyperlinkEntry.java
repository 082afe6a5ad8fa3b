package app.chart;

/**
 * A hyperlink as the sheet writer hands it to its record (494): the link, the relationship id of
 * its target (null for a place in the book) and its mode (2: the link's address is a location in
 * the book and is written into the record).
 */
class HyperlinkEntry {
    Hyperlink ref;
    String name;
    int mode;
}
