package app.chart;

/**
 * Walks the formulas of the revision log items for a parse context (RevisionList.applyVisitor).
 * The mode says which pass it is; it changes no formula bytes, so every visit reports no change.
 */
class ChangeTracker implements CellVisitor {
    private final ParseContext context;
    private int mode;

    ChangeTracker(ParseContext context) {
        this.context = context;
    }

    void setMode(int mode) {
        this.mode = mode;
    }
}
