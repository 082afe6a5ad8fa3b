package app.chart;

import java.util.HashMap;

/**
 * What FontEntry.resolveFont picks fonts against: the default font name, the index of each font
 * name in the document's font table, and the document (a sheet, whose resources give the table).
 */
class FontContext {
    String defaultFontName;
    HashMap fontIndexMap = new HashMap();
    Sheet document;
}
