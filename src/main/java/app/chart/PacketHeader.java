/*
 * Builds a fixed 12-byte record with id 2134. writeHeader fills set bytes with constants, bytes 4
 * and 5 with packetId, and byte 8 with the hasReply choice.
 */
package app.chart;

import app.chart.common.util.ByteReader;

// 12 字节的固定头部
class PacketHeader extends RecordBase2
{
    PacketHeader()
    {
        setId( 2134 );
        setLength( 12 );
        data = new byte[ 12 ];
    }

    void writeHeader( int packetId, boolean hasReply )
    {
        data[ 0 ] = 86;
        data[ 1 ] = 8;

        // 序号写入第 4~5 字节
        System.arraycopy( ByteReader.toBytes( packetId ), 0, data, 4, 2 );

        data[ 6 ] = 2;
        // Byte 8 is the only byte whose value depends on hasReply.
        data[ 8 ] = hasReply ? (byte) 0xF9 : (byte) 0xF8;
        data[ 9 ] = (byte) (131);
    }
}
