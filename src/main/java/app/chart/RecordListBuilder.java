/*
 * Appends a record holding two ints to the inherited list and returns the list size minus one as
 * its position.
 */
package app.chart;

import app.chart.common.util.CollectionUtils;

class RecordListBuilder extends ListBase {
   int addRecord(int first, int second) {
      RecordEntry record = new RecordEntry();
      record.first = first;
      record.second = second;
      CollectionUtils.ListUtil.add(this.items, record);
      return this.items.size() - 1;
   }
}
