package app.chart;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The words formulas are written with in the user's language: TRUE and FALSE, and the item labels
 * of structured references (#All, #Headers, #Data, #Totals). The formula writer marks the
 * function names, defined names and texts (error values) it writes localized, so the set of words
 * a formula text depends on is known. The slice holds no translations: these are the English words.
 */
class LocaleNames {
    private final Set<String> functions = new LinkedHashSet<>();
    private final Set<String> names = new LinkedHashSet<>();
    private final Set<String> texts = new LinkedHashSet<>();

    void markFunction(String name) {
        functions.add(name);
    }

    void markName(String name) {
        names.add(name);
    }

    void markText(String text) {
        texts.add(text);
    }

    String getBooleanText(boolean value) {
        return value ? "TRUE" : "FALSE";
    }

    /** The label of an empty item (a pivot field's blank value). */
    String getBlankLabel() {
        return "(blank)";
    }

    String getAllLabel() {
        return "All";
    }

    String getHeadersLabel() {
        return "Headers";
    }

    String getDataLabel() {
        return "Data";
    }

    String getTotalsLabel() {
        return "Totals";
    }
}
