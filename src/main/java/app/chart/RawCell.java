package app.chart;

/** A cell value as read, with its type code (2 error, 3 blank, 5 boolean...). */
class RawCell {
    int type;
    Object value;
}
