package app.chart;

/** A block of record data kept as read (a record's body joined with its continue records). */
class RawBlock {
    byte[] data;
}
