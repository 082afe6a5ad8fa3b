package app.image.codec;

import java.util.Comparator;

/** Keys compared ignoring case. */
final class AlternateFontTable {
    static final Comparator<String> TABLE = String.CASE_INSENSITIVE_ORDER;

    private AlternateFontTable() {
    }
}
