package app.chart;

import app.chart.common.util.ByteReader;

class PacketBuilder extends RecordBase2
{
    PacketBuilder()
    {
        setType( 0x852 );
    }

    void buildHeader( int type1, int type2, int type3, int type4 )
    {
        setLength( 12 );
        data = new byte[getLength()];
        data[0] = 0x52;
        data[1] = 0x08;
        System.arraycopy( ByteReader.toBytes( type1 ), 0, data, 4, 2 );
        System.arraycopy( ByteReader.toBytes( type2 ), 0, data, 6, 2 );
        System.arraycopy( ByteReader.toBytes( type3 ), 0, data, 8, 2 );
        System.arraycopy( ByteReader.toBytes( type4 ), 0, data, 10, 2 );
    }

    void buildDefaultHeader()
    {
        setLength( 12 );
        data = new byte[getLength()];
        data[0] = 0x52;
        data[1] = 0x08;
        data[4] = 2;
        data[6] = 2;
        data[8] = -1;
        data[9] = -1;
    }
}
