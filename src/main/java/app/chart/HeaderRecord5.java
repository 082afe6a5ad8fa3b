package app.chart;

/** A connection's header: a name and its value. */
class HeaderRecord5 {
    String name;
    String value;
}
