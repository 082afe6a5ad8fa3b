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
}
