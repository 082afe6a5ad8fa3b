package app.chart;

import app.chart.common.util.ByteReader;

class ByteRecordParser
{
    static Attribute2 parseRecord( byte[] data, int offset, ReaderIndexMaps classFile )
    {
        // bit 0: a reference table follows, bit 1: text spans follow
        boolean hasObjectRef = ( data[offset] & 0xFF & 1 ) != 0;
        boolean hasTextSpan = ( data[offset] & 0xFF & 2 ) != 0;
        int[] nameOffsetRef = new int[] {offset + 1};
        String name = CryptoHelper.readStringAt( data, nameOffsetRef );
        int currentOffset = nameOffsetRef[0];
        byte[] referenceBytes = null;
        if ( hasObjectRef )
        {
            int referenceCount = ByteReader.readInt( data, currentOffset );
            referenceBytes = new byte[referenceCount * 4];
            currentOffset += 4;
            for ( int k = 0; k < referenceCount; k++ )
            {
                int targetOffset = k * 4;
                System.arraycopy( data, currentOffset, referenceBytes, targetOffset, 4 );
                int referenceIndex = ByteReader.readShort( data, currentOffset + 2 ) & 0xFFFF;
                if ( referenceIndex < classFile.getIndexMap().size() )
                {
                    byte[] packedReference = ByteReader.toBytes( classFile.getIndexMap().get( referenceIndex ) );
                    System.arraycopy( packedReference, 0, referenceBytes, targetOffset + 2, 2 );
                }
                currentOffset += 4;
            }
        }
        MessageRecord spanList = null;
        if ( hasTextSpan )
        {
            spanList = new MessageRecord();
            spanList.entries = new ItemList10();
            int[] stringOffsetRef = new int[] {currentOffset};
            String text = CryptoHelper.readStringAt( data, stringOffsetRef );
            int spanOffset = stringOffsetRef[0];

            int spanCount = ByteReader.readInt( data, spanOffset );
            spanOffset += 4;
            for ( int k = 0; k < spanCount; k++ )
            {
                Span2 span = new Span2();
                int textOffset = ByteReader.readShort( data, spanOffset ) & 0xFFFF;
                // each span entry takes 12 bytes
                int nextOffset = spanOffset + 12;
                if ( nextOffset < data.length )
                {
                    span.text = text.substring( textOffset );
                }
                else
                {
                    span.text = text.substring( textOffset, ( ByteReader.readShort( data, nextOffset ) & 0xFFFF ) - textOffset + 1 + textOffset );
                }
                span.start = ByteReader.readShort( data, spanOffset + 2 ) & 0xFFFF;
                span.length = ByteReader.readShort( data, spanOffset + 4 ) & 0xFFFF;
                if ( k == 0 )
                {
                    int classIndex = ByteReader.readShort( data, spanOffset + 6 ) & 0xFFFF;
                    if ( classIndex < classFile.getIndexMap().size() )
                    {
                        classIndex = classFile.getIndexMap().get( classIndex );
                    }
                    spanList.offset = classIndex;
                    spanList.flags = data[spanOffset + 8];
                }
                spanOffset = nextOffset;
            }
        }
        if ( spanList != null )
        {
            return new EncodedEntry( name, referenceBytes, spanList );
        }
        if ( referenceBytes != null )
        {
            return new FormattedString( name, referenceBytes, 0 );
        }
        return new Attribute2( name, 0 );
    }
}
