package app.chart.common.util;

/** A value that sorts among others of its kind. */
public interface SortedValue extends Comparable<Object> {
}
