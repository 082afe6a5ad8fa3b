package app.chart;

/**
 * Record 217 (218 ends it): one range of a consolidation, the number of its page items (4 bytes)
 * and the item it stands for in each page field (4 bytes each), then its reference and the
 * relationship id of the book it is in (each a 4-byte count and UTF-16LE characters, -1 for none).
 */
class NamedEntryRecord extends RecordBase {
    NamedEntryRecord(PixelMap map, String relationshipId) {
        recordType = 217;
        int[] items = map.indices == null ? new int[0] : map.indices;
        String reference = map.buffer.reference;
        data = new byte[4 + 4 * items.length + 8 + TableRecord.length(reference) + TableRecord.length(relationshipId)];
        int pos = putInt(data, 0, items.length);
        for (int item : items) {
            pos = putInt(data, pos, item);
        }
        CryptoHelper.writeString(data, CryptoHelper.writeString(data, pos, reference), relationshipId);
    }
}
