package app.chart;

import java.util.Comparator;
import java.util.Locale;

/**
 * Orders storage entry names as compound files do: shorter names first, then by their upper-case
 * form, so names differing only in case are the same entry.
 */
class EntryNameComparator implements Comparator<String> {
    @Override
    public int compare(String a, String b) {
        if (a.length() != b.length()) {
            return a.length() - b.length();
        }
        return a.toUpperCase(Locale.ROOT).compareTo(b.toUpperCase(Locale.ROOT));
    }
}
