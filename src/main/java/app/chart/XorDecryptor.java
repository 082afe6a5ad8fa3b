package app.chart;

import org.apache.poi.poifs.crypt.CryptoFunctions;

/**
 * XOR obfuscation (method 1) of a legacy workbook stream (record 47 with type 0): the password
 * gives a 16-bit key, a 16-bit verifier and a 16-byte XOR array. A byte is decrypted by rotating
 * it left 3 bits and XOR-ing it with the array entry at (its stream position + its record's size)
 * modulo 16. The key functions are POI's.
 */
class XorDecryptor implements RecordCopier.Decryptor {
    private final byte[] xorArray;

    XorDecryptor(String password) {
        this.xorArray = CryptoFunctions.createXorArray1(password);
    }

    /** True when the password gives the record's key and verifier (both 16-bit). */
    static boolean verify(String password, int verifier, int key) {
        return (CryptoFunctions.createXorKey1(password) & 0xFFFF) == (key & 0xFFFF)
                && (CryptoFunctions.createXorVerifier1(password) & 0xFFFF) == (verifier & 0xFFFF);
    }

    /**
     * The bytes given run to the end of their record (RecordCopier leaves only a record's head
     * clear), so the record's size is offset + length.
     */
    @Override
    public void decrypt(byte[] data, int offset, int length, long position) {
        long index = position + offset + length;
        for (int i = 0; i < length; i++) {
            int value = data[offset + i] & 0xFF;
            value = (value << 3 | value >>> 5) & 0xFF;
            data[offset + i] = (byte) (value ^ xorArray[(int) ((index + i) & 15)]);
        }
    }
}
