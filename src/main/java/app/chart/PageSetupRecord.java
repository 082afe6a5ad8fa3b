package app.chart;

import java.util.List;

/**
 * Stand-in for the sheet's last page list record, which the slice lacks: neither its id nor its
 * layout is shown by any line of the slice or by a library here, and nothing fills the sheet's
 * page list (Sheet.pageSetup) or the book's page index. It writes nothing and refuses the save,
 * as GenericFormatWriter does.
 */
class PageSetupRecord {
    PageSetupRecord(int pageType, List pages) {
    }

    PageSetupRecord(int pageStart, int pageEnd, List pages) {
    }

    void write(RecordVisitor visitor) {
        throw new FormulaException(4, "Writing the sheet's page list record is not supported.");
    }
}
