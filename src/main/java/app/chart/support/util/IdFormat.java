package app.chart.support.util;

/** Names of the storages of embedded and linked objects: the id as eight upper-case hex digits. */
public final class IdFormat {
    private IdFormat() {
    }

    public static String format(int id) {
        return String.format("%08X", id);
    }
}
