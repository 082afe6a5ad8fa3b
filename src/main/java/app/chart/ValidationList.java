package app.chart;

import java.util.ArrayList;

/** The data validations of a sheet (ExtendedRecord), each covering its own cell areas. */
class ValidationList extends ArrayList<ExtendedRecord> {

    private final Sheet sheet;

    ValidationList(Sheet sheet) {
        this.sheet = sheet;
    }

    Sheet getSheet() {
        return sheet;
    }

    /** The list's header record as read (input window position and options), written back as is. */
    byte[] header;

    void setHeader(byte[] data) {
        header = data.clone();
    }

    int getCount() {
        return size();
    }
}
