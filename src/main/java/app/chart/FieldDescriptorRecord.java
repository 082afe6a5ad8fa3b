package app.chart;

/**
 * Record 207 (208 ends it): a consolidation source, the number of its ranges and of its page
 * fields (4 bytes each) and a flag byte (1: the pages keep one label list only).
 */
class FieldDescriptorRecord extends RecordBase {
    FieldDescriptorRecord(FieldDescriptor source) {
        recordType = 207;
        data = new byte[9];
        putInt(data, 0, source.maps.length);
        putInt(data, 4, source.labels == null ? 0 : source.labels.length);
        data[8] = (byte) (source.textOnly ? 1 : 0);
    }
}
