package app.chart;

import app.chart.common.util.ByteReader;

class CacheEntryRecord extends RecordBase
{
    CacheEntryRecord(final CacheEntry2 cacheEntry2) {
        this.recordType = 400;
        // 32-byte fixed part followed by the label as two bytes per character
        this.data = new byte[(cacheEntry2.label != null) ? (32 + cacheEntry2.label.length() * 2) : 32];
        // Size goes in bytes 0–3 and data fills bytes 4–19, so data needs at least 16 bytes.
        System.arraycopy(ByteReader.toBytes(cacheEntry2.size), 0, this.data, 0, 4);
        System.arraycopy(cacheEntry2.data, 0, this.data, 4, 16);
        this.write(cacheEntry2.key, 20);
        // The label starts at offset 28. With no label the record is exactly 32 bytes.
        this.writeString(cacheEntry2.label, 28);
    }
}
