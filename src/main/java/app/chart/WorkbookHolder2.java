/*
 * Empty holder whose constructor accepts a Workbook4 and ignores it.
 */
package app.chart;

class WorkbookHolder2 {
  WorkbookHolder2(Workbook4 book) {
  }
}
