package app.chart;

/**
 * One custom filter rule of a filter column: an operator and the value the cell is compared
 * with (getContent). Operators as in NumericCondition: 1 equal, 2 greater, 3 greater or equal,
 * 4 less, 5 less or equal, 6 any value, 8 not equal. Text is compared without case; a text
 * operand never matches a number and the other way round, except under "not equal".
 */
class Rule {
    private int operator;
    private int valueType;
    private Object content;

    Rule() {
    }

    /** The operator, the kind of the operand (1 number, 4 text) and the operand. */
    void set(int operator, int valueType, Object content) {
        this.operator = operator;
        this.valueType = valueType;
        this.content = content;
    }

    int getOperator() {
        return operator;
    }

    int getValueType() {
        return valueType;
    }

    Object getContent() {
        return content;
    }

    /**
     * The operator in the order the filter record writer codes it: 0 less or equal, 1 less,
     * 2 equal, 3 greater, 4 not equal, 5 greater or equal; 6 (no condition) for any value.
     */
    int getKind() {
        switch (operator) {
            case 1: return 2;
            case 2: return 3;
            case 3: return 5;
            case 4: return 1;
            case 5: return 0;
            case 8: return 4;
            default: return 6;
        }
    }

    void copyFrom(Rule other) {
        operator = other.operator;
        valueType = other.valueType;
        content = other.content;
    }

    /** Tests the cell at index of the column view (a negative index is an empty cell). */
    boolean matches(Layout layout, FrameView view, int index, FrameEntry entry) {
        if (index < 0) {
            return matchesValue(null, false);
        }
        FrameEntry cell = view.getEntry(index, entry);
        return matchesValue(cell.type == 1 ? (Object) cell.asDouble() : cell.value, false);
    }

    /** Dates are compared as serial numbers in the 1900 or (date1904) 1904 system. */
    boolean matchesValue(Object value, boolean date1904) {
        if (operator == 6) {
            return true;
        }
        if (value instanceof CalendarDate) {
            value = SerialDates.toSerial((CalendarDate) value, date1904);
        }
        if (content instanceof Number && value instanceof Number) {
            return new NumericCondition(operator, ((Number) content).doubleValue())
                    .test(((Number) value).doubleValue());
        }
        if (content instanceof String && value instanceof String) {
            int order = ((String) value).compareToIgnoreCase((String) content);
            switch (operator) {
                case 1: return order == 0;
                case 2: return order > 0;
                case 3: return order >= 0;
                case 4: return order < 0;
                case 5: return order <= 0;
                case 8: return order != 0;
                default: return false;
            }
        }
        return operator == 8;
    }
}
