package app.chart;

/**
 * A record of a fixed kind: its size in bytes and a copy of another record's contents.
 */
public abstract class RecordItem {

    public abstract int getSize();

    abstract void copyFrom(RecordItem other);
}
