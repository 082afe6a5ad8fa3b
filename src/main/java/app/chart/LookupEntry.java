package app.chart;

/** One value of a ValueLookup: its code (key), kind (4 text attribute, 5 typed value) and value. */
class LookupEntry {
    final int code;
    int kind;
    Object value;

    LookupEntry(int code) {
        this.code = code;
    }
}
