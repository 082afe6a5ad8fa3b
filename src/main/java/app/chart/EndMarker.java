package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Closes a chart object that a PacketBuilder record (0x852) opened: record 0x853 with the same
 * 12-byte layout, the object kind first (the other values are 0 where the callers close).
 */
class EndMarker extends RecordBase2
{
    EndMarker()
    {
        setType( 0x853 );
    }

    void setValues( int kind, int value2, int value3, int value4 )
    {
        setLength( 12 );
        data = new byte[getLength()];
        data[0] = 0x53;
        data[1] = 0x08;
        System.arraycopy( ByteReader.toBytes( kind ), 0, data, 4, 2 );
        System.arraycopy( ByteReader.toBytes( value2 ), 0, data, 6, 2 );
        System.arraycopy( ByteReader.toBytes( value3 ), 0, data, 8, 2 );
        System.arraycopy( ByteReader.toBytes( value4 ), 0, data, 10, 2 );
    }

    /** Same as setValues. */
    void setHeader( int kind, int value2, int value3, int value4 )
    {
        setValues( kind, value2, value3, value4 );
    }
}
