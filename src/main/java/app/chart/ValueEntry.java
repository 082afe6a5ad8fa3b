package app.chart;

/** One table a web query imports: a name (String), an index (Integer), or blank. */
class ValueEntry {
    boolean blank;
    Object value;
}
