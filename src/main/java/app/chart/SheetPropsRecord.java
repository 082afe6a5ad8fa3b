package app.chart;

/**
 * The properties of a sheet part without cells, written as the sheet properties record (147: the
 * outline and fit flags, the tab colour and the code name).
 */
class SheetPropsRecord extends HeaderRecord4 {

    void setSheet(Sheet sheet) {
        writeHeader(sheet);
    }
}
