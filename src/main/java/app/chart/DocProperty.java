package app.chart;

/**
 * One document property: its name and value. The type says what the value holds: 1 text,
 * 2 boolean, 3 integer, 4 number, 5 binary data (byte[]), 6 date (java.util.Date).
 */
class DocProperty {
    private final String name;
    private int type;
    private Object value;

    DocProperty(String name, int type, Object value) {
        this.name = name;
        this.type = type;
        this.value = value;
    }

    String getName() {
        return name;
    }

    int getType() {
        return type;
    }

    Object getValue() {
        return value;
    }

    int getIntValue() {
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** Replaces the value; the type follows it. */
    void setValue(Object value) {
        this.value = value;
        this.type = typeOf(value);
    }

    static int typeOf(Object value) {
        if (value instanceof Boolean) {
            return 2;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return 3;
        }
        if (value instanceof Number) {
            return 4;
        }
        if (value instanceof byte[]) {
            return 5;
        }
        if (value instanceof java.util.Date) {
            return 6;
        }
        return 1;
    }

    @Override
    public String toString() {
        return value == null ? "" : value.toString();
    }
}
