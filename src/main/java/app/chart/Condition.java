package app.chart;

/**
 * One condition of a calculated item's term: records match when their item of cache field
 * fieldIndex is itemIndex. value is the condition's operand where it compares a value.
 */
class Condition {
    int fieldIndex;
    int itemIndex;
    Object value;

    Condition(int fieldIndex, int itemIndex) {
        this.fieldIndex = fieldIndex;
        this.itemIndex = itemIndex;
    }

    Object getValue() {
        return value;
    }
}
