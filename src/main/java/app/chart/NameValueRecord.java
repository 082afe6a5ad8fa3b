package app.chart;

/** A connection's header (record 1068): its name from byte 4, then its value. */
class NameValueRecord extends RecordBase {

    NameValueRecord(HeaderRecord5 header) {
        recordType = 1068;
        int nameLength = header.name == null ? 0 : header.name.length() * 2;
        data = new byte[12 + nameLength + (header.value == null ? 0 : header.value.length() * 2)];
        CryptoHelper.writeString(data, 4, header.name);
        CryptoHelper.writeString(data, 8 + nameLength, header.value);
    }
}
