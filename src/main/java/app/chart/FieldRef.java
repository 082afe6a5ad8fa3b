package app.chart;

/** A reference to a field by its index, optionally within the table with the given index. */
class FieldRef {

    int tableIndex = -1;
    int fieldIndex;

    FieldRef(int fieldIndex) {
        this.fieldIndex = fieldIndex;
    }

    FieldRef(int tableIndex, int fieldIndex) {
        this.tableIndex = tableIndex;
        this.fieldIndex = fieldIndex;
    }
}
