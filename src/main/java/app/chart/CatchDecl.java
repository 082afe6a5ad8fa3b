package app.chart;

import java.util.ArrayList;

/**
 * A revision entry (kind 6): a change to a list of cell ranges (RangeBounds2), with the cell whose
 * block it carries (null for none), whether it has flags and whether it is shown expanded.
 */
class CatchDecl extends BaseStyle {
    ArrayList items;
    TextPosition block;
    boolean hasFlags;
    boolean expanded;

    @Override
    public int getKind() {
        return 6;
    }
}
