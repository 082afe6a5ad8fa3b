package app.chart;

/**
 * How a pivot cache field is tied to others when it is grouped: the field whose values it groups
 * (sourceIndex) and the field that groups it in turn (targetIndex); -1 for none.
 */
class FieldLink {
    int sourceIndex = -1;
    int targetIndex = -1;
}
