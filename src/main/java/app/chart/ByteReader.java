/*
 * Reads values from a byte array kept by reference, advancing one position cursor; seek and skip
 * move the cursor freely, and reading past the array end throws from the array access.
 */
package app.chart;

/*
 * Класс для работы с двоичными
 * данными времени исполнения
 * 
 */
class ByteReader {
    
    
    private int position = 0;
    private byte[] data = null;
    
    ByteReader(byte[] buf) {
        data = buf;
    }
    
    
    /**
     * One byte when under 128; otherwise its low 7 bits plus the next byte shifted left 7, so 0x85
     * 0x02 gives 5 + 256 = 261.
     */
    int readVarInt() {
        int v = readByte() & 0xFF;
        if( v >= 128 ) {
            v &= 0x7F;
            v |= (readByte() & 0xFF) << 7;
        }
        return v;
    }
    
    
    void skip(long offset) {
        position += (int)offset;
    }
    
    // читаем массив байт
    byte[] readBytes(int lengthBytes) {
        byte[] bytes = new byte[lengthBytes];
        System.arraycopy(data, position, bytes, 0, lengthBytes);
        position += lengthBytes;
        return bytes;
    }
    
    /**
     * Up to four bytes of 7 bits each, lowest group first, stopping at a byte under 128: 0x81 0x01
     * gives 1 + 128 = 129.
     */
    int readInt() {
        int bout, iresp = 0, od = 0;
        for(int i = 0;i < 4; i++) {
            bout = readByte() & 0xFF;
            if( bout < 128 ) {
                iresp |= (bout << od);
                break;
            }
            else {
                bout &= 0x7F;
                iresp |= (bout << od);
                od += 7;
            }
        }
        return iresp;
    }
    
    
    void seek(int n) {
        position = n;
    }

    /** The offset of the next byte to read. */
    int position() {
        return position;
    }
    
    byte readByte() {
        return data[position++];
    }
    
    byte[] readByteArray() {
        int length = readInt();
        return readBytes(length);
    }
    
    
}
