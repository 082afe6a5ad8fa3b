package app.chart;

import app.chart.common.util.ByteReader;

/**
 * The start of a pivot cache definition (179): version bytes, flags, the number of the cache's
 * records stream, the refresh date (scale), the record count, the refreshing user (title) and the
 * relationship id of the records part (the source's description).
 */
class TitledRecord extends RecordBase {
    TitledRecord(PivotCacheDefinition source) {
        ChartHolder holder = source.holder;
        this.recordType = 179;
        String title = holder.title;
        // Allows 2 bytes per character plus 4 for each string after a 21-byte header. For example,
        // title "Ab" gives 29, and the array is 4 bytes longer. title must not be null.
        int size = title.length() * 2 + 4 + 21;
        String description = source.description;
        if (description != null) {
            size += description.length() * 2 + 4;
        }

        this.data = new byte[size + 4];
        this.data[0] = 4;
        this.data[1] = 3;
        this.data[2] = 4;
        byte flags = 0;
        if (holder.getKind() == 1 && holder.hasFlag(16)) {
            flags = 1;
        }

        if (holder.autoRefresh) {
            flags = (byte) (flags | 4);
        }

        // Bit 16 is always set. Bit 1 comes from a range source (kind 1) with flag 16, and bit 4
        // from a cache refreshed when the book opens.
        this.data[3] = (byte) (flags | 16);
        byte[] idBytes = ByteReader.intToBytes(holder.streamId);
        System.arraycopy(idBytes, 0, this.data, 4, 4);
        double scale = holder.scale;
        // With no positive scale, bytes 8..15 stay zero.
        if (scale > 0.0D) {
            byte[] scaleBytes = ByteReader.doubleToBytes(scale);
            System.arraycopy(scaleBytes, 0, this.data, 8, 8);
        }

        byte textFlags = 1;
        // An empty description sets no bit 2 but is still written after the title.
        if (description != null && !"".equals(description)) {
            textFlags = (byte) (textFlags | 2);
        }

        this.data[16] = textFlags;
        byte[] flagBytes = ByteReader.intToBytes(holder.getRowCount());
        System.arraycopy(flagBytes, 0, this.data, 17, 4);
        // The description starts at the offset where the title ends.
        int offset = CryptoHelper.writeString(this.data, 21, title);
        if (description != null) {
            CryptoHelper.writeString(this.data, offset, description);
        }

    }
}
