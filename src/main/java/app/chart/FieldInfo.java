package app.chart;

import java.util.ArrayList;

/**
 * How a pivot cache field groups the values of another field (its base, fieldIndex): the kind of
 * grouping (ranges of numbers, or date parts such as 6 for quarters) and the group items in order
 * (values; the first and the last stand for values below and above the grouped range).
 */
class FieldInfo {
    int kind;
    int fieldIndex = -1;
    ArrayList values = new ArrayList();
    /** A discrete grouping: the group item of each base item, by position (Integer or its text). */
    ArrayList tokens;
}
