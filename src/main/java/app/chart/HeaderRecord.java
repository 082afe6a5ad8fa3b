package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Record of type 639, an OLE object as RecordParser.readFilter reads it: byte 0 is 4 (shown as
 * an icon) or 1, byte 4 auto update, the shape id from the title at offset 8, flag byte 12
 * carries bit 1 for a link (its data follows) and bit 2 for the third flag, the program id from 14.
 */
class HeaderRecord extends RecordBase {
    HeaderRecord(EntryInfo info) {
        this.recordType = 639;
        byte[] iconData = null;
        if (info.icon.hasImageData()) {
            iconData = info.icon.getImageData();
        }
        // Example: text "ab" with no image and summary "xyz" gives 18+4 = 22, then +3*2+4 = 32
        // bytes.
        int size = 18;
        if (info.icon.getProgId() != null && info.icon.getProgId().length() > 0) {
            size = info.icon.getProgId().length() * 2;
            size += 18;
        }
        if (info.icon.hasImageData()) {
            size += iconData.length;
        } else {
            size += (info.summary.length() * 2) + 4;
        }
        this.data = new byte[size];
        this.data[0] = (byte) (info.icon.getIndex() ? 4 : 1);
        if (info.icon.isAutoUpdate()) {
            this.data[4] = 1;
        }
        System.arraycopy(ByteReader.toBytes(InvariantText.compute(info.title)), 0, this.data, 8, 4);
        byte b = info.icon.hasImageData() ? (byte) 1 : (byte) 0;
        if (info.icon.hasThirdFlag()) {
            b = (byte) (b | 2);
        }
        this.data[12] = b;
        // Without text the image or summary starts at offset 18; otherwise it starts where
        // writeString leaves off.
        int i = 18;
        if (info.icon.getProgId() != null && info.icon.getProgId().length() > 0) {
            i = CryptoHelper.writeString(this.data, 14, info.icon.getProgId());
        }
        if (info.icon.hasImageData()) {
            System.arraycopy(iconData, 0, this.data, i, iconData.length);
        } else {
            CryptoHelper.writeString(this.data, i, info.summary);
        }
    }
}
