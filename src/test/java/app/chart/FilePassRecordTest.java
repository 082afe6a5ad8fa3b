package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.chart.common.util.ByteReader;
import java.security.MessageDigest;
import java.util.Arrays;
import org.junit.Test;

/** The legacy file password record (47) written by RecordEncoder4 and checked as the reader does. */
public class FilePassRecordTest {

    private static byte[] salt() {
        byte[] salt = new byte[16];
        for (int i = 0; i < 16; i++) {
            salt[i] = (byte) (i * 7 + 3);
        }
        return salt;
    }

    @Test
    public void xorObfuscationKeyAndVerifierPassTheReadersCheck() {
        RecordEncoder4 record = new RecordEncoder4();
        record.writeName("secret");
        assertEquals(6, record.data.length);
        int key = ByteReader.readWord(record.data, 2);
        int verifier = ByteReader.readWord(record.data, 4);
        assertTrue(XorDecryptor.verify("secret", verifier, key));
        assertFalse(XorDecryptor.verify("other", verifier, key));
    }

    @Test
    public void rc4HeaderKeepsSaltAndVerifierWhereTheReaderFindsThem() throws Exception {
        byte[] salt = salt();
        Rc4Decryptor keyed = new Rc4Decryptor();
        keyed.verify("pw", salt, new byte[16], new byte[16]);
        byte[] plain = Arrays.copyOf("0123456789abcdef".getBytes("US-ASCII"), 32);
        System.arraycopy(MessageDigest.getInstance("MD5").digest(Arrays.copyOf(plain, 16)), 0, plain, 16, 16);
        keyed.decrypt(plain, 0, 32, 0);
        Rc4Decryptor info = new Rc4Decryptor();
        assertTrue(info.verify("pw", salt, Arrays.copyOf(plain, 16), Arrays.copyOfRange(plain, 16, 32)));

        RecordEncoder4 record = new RecordEncoder4();
        record.writeHeader(info);
        assertEquals(1, record.data[0]);
        assertEquals(1, record.data[2]);
        assertTrue(new Rc4Decryptor().verify("pw", Arrays.copyOfRange(record.data, 6, 22),
                Arrays.copyOfRange(record.data, 22, 38), Arrays.copyOfRange(record.data, 38, 54)));
        assertFalse(new Rc4Decryptor().verify("wrong", Arrays.copyOfRange(record.data, 6, 22),
                Arrays.copyOfRange(record.data, 22, 38), Arrays.copyOfRange(record.data, 38, 54)));
    }

    @Test
    public void cryptoApiHeaderReadsBackAndVerifies() throws Exception {
        byte[] salt = salt();
        String csp = "Microsoft Enhanced Cryptographic Provider v1.0";
        RecordData keyed = new RecordData("pw", salt, csp, 1, 0, 32772, 26625, 128);
        byte[] plain = new byte[36];
        for (int i = 0; i < 16; i++) {
            plain[i] = (byte) (100 + i);
        }
        System.arraycopy(MessageDigest.getInstance("SHA-1").digest(Arrays.copyOf(plain, 16)), 0, plain, 16, 20);
        keyed.decrypt(plain, 0, 36, 0);
        assertTrue(keyed.verify(Arrays.copyOf(plain, 16), Arrays.copyOfRange(plain, 16, 36)));

        RecordEncoder4 record = new RecordEncoder4();
        record.writeRecord(keyed);
        byte[] d = record.data;
        assertEquals(d.length, record.getLength());
        // The reader's offsets (the legacy reader's CryptoAPI branch).
        int headerSize = ByteReader.readInt(d, 10);
        assertEquals(26625, ByteReader.readInt(d, 22));
        assertEquals(32772, ByteReader.readInt(d, 26));
        assertEquals(128, ByteReader.readInt(d, 30));
        assertEquals(1, ByteReader.readInt(d, 34));
        assertEquals(csp, new String(d, 46, headerSize - 34, "UTF-16LE"));
        int offset = headerSize + 14;
        int saltSize = ByteReader.readInt(d, offset);
        offset += 4;
        byte[] readSalt = Arrays.copyOfRange(d, offset, offset + saltSize);
        byte[] verifier = Arrays.copyOfRange(d, offset + saltSize, offset + 2 * saltSize);
        offset += 2 * saltSize;
        int hashSize = ByteReader.readInt(d, offset);
        byte[] hash = Arrays.copyOfRange(d, offset + 4, offset + 4 + hashSize);
        assertEquals(d.length, offset + 4 + hashSize);
        assertArrayEquals(salt, readSalt);
        assertTrue(new RecordData("pw", readSalt, csp, 1, 0, 32772, 26625, 128).verify(verifier, hash));
        assertFalse(new RecordData("no", readSalt, csp, 1, 0, 32772, 26625, 128).verify(verifier, hash));
    }
}
