package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Record 349: the XML mapping of a table column: whether it is shown (1), the map index and the
 * data size (4 bytes each at 4 and 8) and the path (a 4-byte count and UTF-16LE characters).
 */
class XmlColumnRecord extends RecordBase {

    XmlColumnRecord(PageInfo mapping) {
        recordType = 349;
        data = new byte[16 + TableRecord.length(mapping.getLabel())];
        data[0] = (byte) (mapping.visible ? 1 : 0);
        System.arraycopy(ByteReader.toBytes(mapping.getIndex()), 0, data, 4, 4);
        System.arraycopy(ByteReader.toBytes(mapping.getSize()), 0, data, 8, 4);
        CryptoHelper.writeString(data, 12, mapping.getLabel());
    }
}
