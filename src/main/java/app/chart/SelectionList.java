package app.chart;

import java.util.ArrayList;

/** The selections of a sheet window, one HeaderSpec per pane. */
class SelectionList extends ArrayList<HeaderSpec> {
    private final Sheet sheet;

    SelectionList(Sheet sheet) {
        this.sheet = sheet;
    }

    Sheet getSheet() {
        return sheet;
    }

    /** The selection of the pane, or null. */
    HeaderSpec findByPane(int pane) {
        for (HeaderSpec spec : this) {
            if (spec.getPane() == pane) {
                return spec;
            }
        }
        return null;
    }
}
