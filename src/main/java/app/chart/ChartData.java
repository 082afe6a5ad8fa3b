package app.chart;

/**
 * One level of a multi-level category of a ChartModel chart: its raw value, the name (number
 * format) it is written with, whether the value is a date, and the level above it (null at the
 * top).
 */
class ChartData {
    private final Object raw;
    private final String name;
    private final boolean date;
    private final ChartData parent;

    ChartData(Object raw, String name, boolean date, ChartData parent) {
        this.raw = raw;
        this.name = name == null ? "" : name;
        this.date = date;
        this.parent = parent;
    }

    Object getRaw() {
        return raw;
    }

    String getName() {
        return name;
    }

    boolean isDate() {
        return date;
    }

    ChartData getParent() {
        return parent;
    }
}
