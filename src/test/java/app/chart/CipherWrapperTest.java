package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class CipherWrapperTest {
    private static final byte[] KEY = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] IV = "fedcba9876543210".getBytes(StandardCharsets.US_ASCII);

    private static CipherWrapper aes() {
        CipherWrapper wrapper = new CipherWrapper("AES/CBC/PKCS5Padding");
        wrapper.setKey(KEY);
        wrapper.setIv(IV);
        return wrapper;
    }

    @Test
    public void encryptsAndDecryptsBytes() throws Exception {
        byte[] plain = "chart sheet payload".getBytes(StandardCharsets.UTF_8);
        CipherWrapper wrapper = aes();
        byte[] sealed = wrapper.encrypt(plain);
        assertEquals(32, sealed.length);
        assertFalse(Arrays.equals(plain, Arrays.copyOf(sealed, plain.length)));
        // The key spec takes "AES" from the text before '/': the JDK agrees byte for byte.
        Cipher jdk = Cipher.getInstance("AES/CBC/PKCS5Padding");
        jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        assertArrayEquals(jdk.doFinal(plain), sealed);
        // The one cipher is re-initialised per call, so the same wrapper decrypts next.
        assertArrayEquals(plain, wrapper.decrypt(sealed));
    }

    @Test
    public void wrongKeyFailsToDecrypt() throws Exception {
        byte[] sealed = aes().encrypt(new byte[20]);
        CipherWrapper other = aes();
        other.setKey("another key 1234".getBytes(StandardCharsets.US_ASCII));
        try {
            byte[] out = other.decrypt(sealed);
            assertFalse(Arrays.equals(new byte[20], out));
        } catch (BadPaddingException expected) {
            // the usual outcome: the padding of the last block does not check
        }
    }

    @Test
    public void checkedCryptoErrorsPassOutUnwrapped() {
        CipherWrapper wrapper = new CipherWrapper("AES/CBC/NoPadding");
        wrapper.setKey(KEY);
        wrapper.setIv(IV);
        try {
            wrapper.encrypt(new byte[5]);
            fail();
        } catch (Exception e) {
            assertEquals("javax.crypto.IllegalBlockSizeException", e.getClass().getName());
        }
    }
}
