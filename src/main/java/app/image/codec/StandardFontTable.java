package app.image.codec;

import java.util.Comparator;

/** Keys compared exactly. */
final class StandardFontTable {
    static final Comparator<String> TABLE = Comparator.naturalOrder();

    private StandardFontTable() {
    }
}
