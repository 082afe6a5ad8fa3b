package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class Rc4CipherTest {
    private static byte[] hex(String s) {
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    @Test
    public void encryptsPublishedVector() {
        ShapeText ctx = Rc4Cipher.createCipher(RtlCipherAlgorithm.rtl_Cipher_AlgorithmARCFOUR,
                CipherMode.rtl_Cipher_ModeStream);
        byte[] key = ascii("Key");
        assertEquals(CipherError.rtl_Cipher_E_None, Rc4Cipher.encrypt(ctx,
                CipherDirection.rtl_Cipher_DirectionEncode, key, key.length, null, 0));
        byte[] in = ascii("Plaintext");
        byte[] out = new byte[in.length];
        assertEquals(CipherError.rtl_Cipher_E_None,
                Rc4Cipher.encryptRange(ctx, in, 0, in.length, out, 0, out.length));
        assertArrayEquals(hex("BBF316E8D940AF0AD3"), out);
    }

    @Test
    public void bothKeySchedulesGiveTheSameStream() {
        byte[] key = ascii("Secret");
        byte[] cipher = hex("45A01F645FC35B383552544B9BF5");
        ShapeText ctx = Rc4Cipher.createCipher(RtlCipherAlgorithm.rtl_Cipher_AlgorithmARCFOUR,
                CipherMode.rtl_Cipher_ModeStream);
        assertEquals(CipherError.rtl_Cipher_E_None, Rc4Cipher.decrypt(ctx,
                CipherDirection.rtl_Cipher_DirectionDecode, key, key.length, null, 0));
        byte[] out = new byte[cipher.length];
        // The stream continues across calls: two pieces give the same bytes as one.
        assertEquals(CipherError.rtl_Cipher_E_None, Rc4Cipher.decryptRange(ctx, cipher, 0, 6, out, 0, 6));
        assertEquals(CipherError.rtl_Cipher_E_None,
                Rc4Cipher.decryptRange(ctx, cipher, 6, cipher.length - 6, out, 6, cipher.length - 6));
        assertArrayEquals(ascii("Attack at dawn"), out);
    }

    @Test
    public void rejectsOtherAlgorithmsModesAndBadCalls() {
        assertNull(Rc4Cipher.createCipher(RtlCipherAlgorithm.rtl_Cipher_AlgorithmBF, CipherMode.rtl_Cipher_ModeStream));
        assertNull(Rc4Cipher.createCipher(RtlCipherAlgorithm.rtl_Cipher_AlgorithmARCFOUR, CipherMode.rtl_Cipher_ModeECB));
        byte[] key = ascii("Key");
        byte[] buf = new byte[4];
        assertEquals(CipherError.rtl_Cipher_E_Argument, Rc4Cipher.encrypt(null,
                CipherDirection.rtl_Cipher_DirectionEncode, key, 3, null, 0));
        assertEquals(CipherError.rtl_Cipher_E_Argument, Rc4Cipher.decryptRange(null, buf, 0, 4, buf, 0, 4));

        ShapeText ctx = Rc4Cipher.createCipher(RtlCipherAlgorithm.rtl_Cipher_AlgorithmARCFOUR,
                CipherMode.rtl_Cipher_ModeStream);
        // No key yet: the direction is still invalid.
        assertEquals(CipherError.rtl_Cipher_E_Direction, Rc4Cipher.encryptRange(ctx, buf, 0, 4, buf, 0, 4));
        assertEquals(CipherError.rtl_Cipher_E_Direction, Rc4Cipher.encrypt(ctx,
                CipherDirection.rtl_Cipher_DirectionInvalid, key, 3, null, 0));
        assertEquals(CipherError.rtl_Cipher_E_Argument, Rc4Cipher.decrypt(ctx,
                CipherDirection.rtl_Cipher_DirectionDecode, key, 0, null, 0));
        assertEquals(CipherError.rtl_Cipher_E_None, Rc4Cipher.encrypt(ctx,
                CipherDirection.rtl_Cipher_DirectionBoth, key, 3, null, 0));
        assertEquals(CipherError.rtl_Cipher_E_BufferSize, Rc4Cipher.encryptRange(ctx, buf, 0, 4, buf, 0, 3));
        assertEquals(CipherError.rtl_Cipher_E_BufferSize, Rc4Cipher.encryptRange(ctx, buf, 0, 0, buf, 0, 4));
        assertEquals(CipherError.rtl_Cipher_E_Argument, Rc4Cipher.encryptRange(ctx, null, 0, 4, buf, 0, 4));
    }
}
