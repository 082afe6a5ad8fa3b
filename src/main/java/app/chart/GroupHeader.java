package app.chart;

/**
 * A legend entry that differs from the default (record 0x1043, 4 bytes): the entry index (0xFFFF
 * for the whole legend) and flags (1 the entry is deleted, 2 it has its own text format).
 */
class GroupHeader extends RecordBase2 {

    GroupHeader(boolean deleted, int entry) {
        setRecordType(0x1043);
        setDataLength(4);
        data = new byte[4];
        data[0] = (byte) entry;
        data[1] = (byte) (entry >> 8);
        data[2] = (byte) (deleted ? 1 : 2);
    }
}
