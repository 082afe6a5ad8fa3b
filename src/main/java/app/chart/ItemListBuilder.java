/*
 * When built, collects one ChartTag for each pivot table among the sheet's reports, each tagged
 * with "0".
 */
package app.chart;

import app.chart.common.util.collections.ListUtil;
import java.util.ArrayList;
import java.util.Iterator;

class ItemListBuilder {
    Sheet chart;
    ArrayList items;

    ItemListBuilder(Sheet chart) {
        this.chart = chart;
        this.populateItems();
    }

    /**
     * items stays null when the sheet has no reports or an empty list, so readers must allow for
     * null rather than expect an empty list.
     */
    private void populateItems() {
        ListBase pivotTables = this.chart.getReports();
        if (pivotTables != null && pivotTables.getCount() != 0) {
            this.items = new ArrayList();
            Iterator iterator = pivotTables.iterator();

            while (iterator.hasNext()) {
                PivotTable pivotTable = (PivotTable) iterator.next();
                ChartTag tag = new ChartTag(pivotTable, "0");
                ListUtil.add(this.items, tag);
            }

        }
    }
}
