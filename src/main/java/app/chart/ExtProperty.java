package app.chart;

/**
 * One extension property of a cell format: its type (4 fill foreground colour, 5 fill background
 * colour, 6 gradient fill, 7 top, 8 bottom, 9 left, 10 right and 11 diagonal border colour, 13 text
 * colour, 14 font scheme, 15 indent) and its value (a Band colour, the gradient, an Integer scheme,
 * a Short indent).
 */
class ExtProperty {
    int type;
    Object value;
}
