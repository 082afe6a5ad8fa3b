package app.chart;

/**
 * A load option that TextStyle holds, copies and hands out (getCursor). Nothing in the slice
 * reads a member of it.
 */
public class CursorStyle {
}
