package app.chart;

import app.chart.common.util.ByteReader;

class IvHeader extends RecordBase
{
    IvHeader( RangeBounds2 range )
    {
        recordType = 176;
        data = new byte[16];
        System.arraycopy( ByteReader.toBytes( range.firstRow ), 0, data, 0, 4 );
        System.arraycopy( ByteReader.toBytes( range.lastRow ), 0, data, 4, 4 );
        System.arraycopy( ByteReader.toBytes( range.firstColumn ), 0, data, 8, 4 );
        System.arraycopy( ByteReader.toBytes( range.lastColumn ), 0, data, 12, 4 );
    }
}
