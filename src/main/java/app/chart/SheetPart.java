package app.chart;

/**
 * A sheet part being written: the sheet and the relationship ids of the parts it points to (its
 * drawing, legacy drawing, header and footer drawing and background picture), each null when the
 * sheet has none.
 */
class SheetPart {
    Sheet sheet;
    /** The drawing's relationship id (text). */
    final Title title = new Title();
    /** The legacy drawing's relationship id. */
    String name;
    /** The header and footer drawing's relationship id. */
    String footer;
    /** The background picture's relationship id. */
    String label;
    /** The sheet part's own relationship id in the workbook part. */
    String partId;
    /** The printer settings part's relationship id, or null. */
    String pageSetupId;
    /** The sheet part's relationships. */
    RelationshipSet relationships;
    /** The hyperlinks (HyperlinkEntry) the sheet writer writes as records 494. */
    java.util.ArrayList columnBreaks = new java.util.ArrayList();
    /** The embedded objects (EntryInfo, records 638 to 640). */
    java.util.ArrayList sharedStrings = new java.util.ArrayList();
    /** The controls (records 643 to 645). */
    java.util.ArrayList sortStates = new java.util.ArrayList();
    /** The table parts (RowBreakEntry, records 660 to 662). */
    java.util.ArrayList rowBreaks = new java.util.ArrayList();

    SheetPart(Sheet sheet) {
        this.sheet = sheet;
    }

    /** A relationship id that the sheet part always carries, its text null when unset. */
    static final class Title {
        String text;
    }
}
