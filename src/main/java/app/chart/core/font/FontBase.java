package app.chart.core.font;

import java.util.Comparator;
import java.util.TreeMap;

/**
 * A table keyed by text, with the key comparison the owner chooses (exact, or ignoring case).
 */
public class FontBase extends TreeMap<String, Object> {
    public FontBase(Comparator<String> keyComparison) {
        super(keyComparison);
    }
}
