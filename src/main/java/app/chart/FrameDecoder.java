/*
 * Reads tagged records from a RecordStream into the owner's designs list. Each tag is a var-int.
 * Tag 399 either ends decoding or replaces the list with an empty WorkbookList. Tag 400 reads a
 * payload and appends a CacheEntry2 built from it. Tag 401 skips a length-prefixed block. Entries
 * from tag 400 go into whatever list the last 399 installed.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class FrameDecoder
{
    private RevisionList owner;
    private RecordStream source;
    private byte[] payload;
    private int rawSize;
    private int lastTag;
    
    FrameDecoder(RevisionList owner) {
        this.owner = owner;
    }
    
    /**
     * The payload layout is an int size at 0, 16 raw bytes from 4, a short header at 20, and a
     * long string from 28.
     */
    private void readPayload() {
        this.payload = this.source.readByteArray();
        final CacheEntry2 entry2 = new CacheEntry2();
        owner.designs.add(entry2);
        entry2.size = ByteReader.readInt(payload, 0);
        System.arraycopy(payload, 4, entry2.data = new byte[16], 0, 16);
        entry2.key = HeaderParser.readShortHeader(payload, 20);
        entry2.label = CryptoHelper.readLongString(payload, 28);
    }
    
    // Reads tagged records until tag 403, or until tag 399 carries a zero value.
    void decode(RecordStream source) {
        this.source = source;
        while (true) {
            // The tag is kept in lastTag.
            switch (lastTag = source.readVarInt()) {
                case 399: {
                    if (ByteReader.readShort(payload = source.readByteArray(), 0) == 0) {
                        return;
                    }
                    owner.designs = new WorkbookList();
                    break;
                }
                case 400: {
                    readPayload();
                    break;
                }
                case 401: {
                    // The int read here is the number of bytes to skip. It is kept in rawSize.
                    source.skip((long) (rawSize = source.readInt()));
                    break;
                }
                case 403: {
                    return;
                }
                // Unknown tags read nothing more, so the next read is taken as a tag.
                default: {
                    break;
                }
            }
        }
    }
}
