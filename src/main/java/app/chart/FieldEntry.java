package app.chart;

/** One field entry of a query table (record 1102): its index and two flag bits (1 and 2). */
class FieldEntry {
    final ElementList owner;
    int index;
    boolean primary;
    boolean secondary;

    FieldEntry(ElementList owner) {
        this.owner = owner;
    }
}
