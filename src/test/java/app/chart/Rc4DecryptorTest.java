package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;

public class Rc4DecryptorTest {

    /** Builds record 47's verifier fields with the JDK's own RC4 for the given password. */
    private static byte[][] encrypt(String password, byte[] salt, byte[] verifier) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] h0 = md5.digest(password.getBytes(StandardCharsets.UTF_16LE));
        for (int i = 0; i < 16; i++) {
            md5.update(h0, 0, 5);
            md5.update(salt);
        }
        byte[] h1 = Arrays.copyOf(Arrays.copyOf(md5.digest(), 5), 9);
        byte[] key = md5.digest(h1);
        Cipher rc4 = Cipher.getInstance("ARCFOUR");
        rc4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "ARCFOUR"));
        byte[] encVerifier = rc4.update(verifier);
        byte[] encHash = rc4.update(md5.digest(verifier));
        return new byte[][] {encVerifier, encHash};
    }

    @Test
    public void verifiesTheRc4PasswordOfARecord47() throws Exception {
        byte[] salt = new byte[16];
        byte[] verifier = new byte[16];
        for (int i = 0; i < 16; i++) {
            salt[i] = (byte) (i * 7 + 1);
            verifier[i] = (byte) (200 - i * 3);
        }
        byte[][] fields = encrypt("VelvetSweatshop", salt, verifier);
        Rc4Decryptor info = new Rc4Decryptor();
        assertTrue(info.verify("VelvetSweatshop", salt, fields[0], fields[1]));
        assertArrayEquals(salt, info.getSalt());
        assertFalse(new Rc4Decryptor().verify("secret", salt, fields[0], fields[1]));
    }
}
