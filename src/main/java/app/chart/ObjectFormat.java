package app.chart;

import java.util.ArrayList;

/**
 * What a shape's legacy object record (93) carries beyond its common data: the sub-records kept as
 * read (each a whole sub-record, id and size first), the bytes that end the record, and the
 * common-data flags for a user-interface object, automatic fill and automatic line.
 */
class ObjectFormat {
    /** The kept sub-records (byte[] each), written back after the common data; null for none. */
    ArrayList subRecords;
    /** The bytes written after the common data of a shape without controls; null for none. */
    byte[] trailer;
    boolean uiObject;
    boolean autoFill = true;
    boolean autoLine = true;

    boolean isUiObject() {
        return uiObject;
    }

    boolean isAutoFill() {
        return autoFill;
    }

    boolean isAutoLine() {
        return autoLine;
    }
}
