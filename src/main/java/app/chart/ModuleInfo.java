package app.chart;

import java.util.ArrayList;

/**
 * A revision entry (kind 10): a list of cell ranges (RangeBounds2) under one id.
 */
class ModuleInfo extends BaseStyle {
    ArrayList<RangeBounds2> entries = new ArrayList<>();
    int id;

    @Override
    public int getKind() {
        return 10;
    }
}
