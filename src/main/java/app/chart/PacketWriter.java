/*
 * Builds records describing a filter condition over a sheet range. Each write method grows size
 * from the current size() and allocates a fresh data array of that size. It then writes the common
 * 12-byte header, taking the filter range from the column's owner, and then its own payload. The
 * first call on a new writer gives 12 plus the payload, while a second call starts from the larger
 * size.
 */
package app.chart;

import app.chart.common.util.BuilderStrings;
import app.chart.common.util.ByteReader;

class PacketWriter extends RecordBase2 {

    PacketWriter(){ setRecordId( 2175 ); setSize( 12 ); }

    /**
     * Writes three fixed header bytes, then the range's rows and columns as four 2-byte fields at
     * bytes 4 to 11; returns 12, where the payload starts.
     */
    private int writeHeader(RangeBounds2 rangeBounds2)
    {
        data[0] = (byte) 127;
        data[1] = (byte) 8;
        data[2] = (byte) 1;
        System.arraycopy(ByteReader.toBytes(rangeBounds2.firstRow), 0, data, 4, 2);
        System.arraycopy(ByteReader.toBytes(rangeBounds2.lastRow), 0, data, 6, 2);
        System.arraycopy(ByteReader.toBytes(rangeBounds2.firstColumn), 0, data, 8, 2);
        System.arraycopy(ByteReader.toBytes(rangeBounds2.lastColumn), 0, data, 10, 2);
        return 12;
    }

    void writeTerminator(FilterColumn connection)
    {
        // 12 + 10 = 22 bytes on a new writer: the header, two type bytes, then zeros.
        setSize( size() + 10 );
        data = new byte[size()];
        int offset = writeHeader(connection.getOwner().getFilter().getRange());
        data[offset] = (byte) 12;
        data[offset + 1] = (byte) 2;
    }

    void writeItem(FilterColumn connection, DateFilter dateFilter)
    {
        setSize( size() + 24 );
        data = new byte[size()];
        int offset = writeHeader(connection.getOwner().getFilter().getRange());
        System.arraycopy(ByteReader.toBytes((short) dateFilter.getYear()), 0, data, offset, 2);
        System.arraycopy(ByteReader.toBytes((short) dateFilter.getMonth()), 0, data, offset + 2, 2);
        System.arraycopy(ByteReader.toBytes(dateFilter.getDay()), 0, data, offset + 4, 4);
        System.arraycopy(ByteReader.toBytes((short) dateFilter.getHour()), 0, data, offset + 8, 2);
        System.arraycopy(ByteReader.toBytes((short) dateFilter.getMinute()), 0, data, offset + 10, 2);
        System.arraycopy(ByteReader.toBytes((short) dateFilter.getSecond()), 0, data, offset + 12, 2);
        int kind = dateFilter.getKind();
        // Maps kinds 0 to 4 to a nonzero value and any other kind to 0. Only whether the value is
        // zero is used, so kinds 0 to 4 repeat the day at offset 20.
        int i = kind != 0 ? kind != 1 ? kind != 2 ? kind != 3 ? kind != 4 ? 0 : 5 : 1 : 4 : 3 : 2;
        if (i != 0) {
            System.arraycopy(ByteReader.toBytes(dateFilter.getDay()), 0, data, offset + 20, 4);
        }
    }

    void writeText(FilterColumn connection, Object obj)
    {
        String text = BuilderStrings.toText(obj);
        byte[] encoded = TextCodec.getInstance().encode(text);
        // The payload is 11 bytes plus the text: two type bytes, a character count taken as half
        // the encoded length, a flag, a marker byte at offset 10, and the text from offset 11.
        setSize( size() + (short) (encoded.length + 11) );
        data = new byte[size()];
        int offset = writeHeader(connection.getOwner().getFilter().getRange());
        data[offset] = (byte) 6;
        data[offset + 1] = (byte) 2;
        data[offset + 2] = (byte) (encoded.length / 2);
        // no '?' and no '*' wildcard in the text
        if (text.indexOf(63) < 0 && text.indexOf(42) < 0) {
            data[offset + 3] = (byte) 1;
        }
        int i = offset + 10;
        data[i] = (byte) 1;
        System.arraycopy(encoded, 0, data, i + 1, encoded.length);
    }
}
