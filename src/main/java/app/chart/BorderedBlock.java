/*
 * Record of type 418 that keeps the workbook content passed to it.
 */
package app.chart;

class BorderedBlock extends RecordBase {
    Workbook3 content;

    BorderedBlock(ModuleInfo moduleInfo, Workbook3 content) {
        this.content = content;
        recordType = 418;
    }
}
