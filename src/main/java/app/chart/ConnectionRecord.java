package app.chart;

/**
 * A sheet's data connection (DCONN, 2166), in its plainest form: the slice shows the id (the
 * legacy globals reader's case) but no layout, and no reader takes these fields. The body repeats
 * the record type in a 4-byte head, as most of the slice's other future records do (RecordWriter5,
 * CommandBuilder, PropertyHeader), then fill's fields in fill's order: the source id (2 bytes),
 * the kind (1 byte), then the path, the name and the label, each as the legacy string TitleRecord
 * writes (the character count, the flag byte 1, the UTF-16 characters).
 */
class ConnectionRecord extends RecordBase2 {
    ConnectionRecord() {
        setRecordType(2166);
    }

    void fill(int sourceId, byte kind, String path, String name, String label) {
        java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
        body.write(2166 & 0xFF);
        body.write(2166 >> 8);
        body.write(0);
        body.write(0);
        body.write(sourceId);
        body.write(sourceId >> 8);
        body.write(kind);
        for (String text : new String[] {path, name, label}) {
            TitleRecord string = new TitleRecord();
            string.setTitle(text == null ? "" : text);
            body.write(string.data, 0, string.data.length);
        }
        setValue(body.toByteArray());
    }
}
