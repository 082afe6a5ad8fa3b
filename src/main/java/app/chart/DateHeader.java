package app.chart;

import app.chart.common.util.ByteReader;

class DateHeader extends RecordBase
{
    DateHeader( StyleEntry style )
    {
        recordType = 0x200;
        data = new byte[12];
        if ( style.getType() == 0x1D )
        {
            System.arraycopy( ByteReader.toBytes( StyleMappings.mapTableStyleElementTypeReverse( 0xA ) ), 0, data, 0, 4 );
        }
        else if ( style.getType() == 0x1C )
        {
            System.arraycopy( ByteReader.toBytes( StyleMappings.mapTableStyleElementTypeReverse( 7 ) ), 0, data, 0, 4 );
        }
        else
        {
            System.arraycopy( ByteReader.toBytes( StyleMappings.mapTableStyleElementTypeReverse( style.getType() ) ), 0, data, 0, 4 );
        }
        System.arraycopy( ByteReader.toBytes( style.getSize() ), 0, data, 4, 4 );
        System.arraycopy( ByteReader.toBytes( style.formatIndex ), 0, data, 8, 4 );
    }
}
