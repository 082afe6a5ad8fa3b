package app.chart;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * PBKDF2 with HMAC-SHA1 over a binary password (the JDK's key factory takes only chars).
 */
final class Pbkdf2 {
    private Pbkdf2() {
    }

    /**
     * Returns keySize bytes derived from the password bytes, salt and iteration count.
     */
    static byte[] deriveKey(byte[] password, byte[] salt, int iterations, int keySize) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(password, "HmacSHA1"));
            int hashLength = mac.getMacLength();
            byte[] key = new byte[keySize];
            for (int block = 1, offset = 0; offset < keySize; block++, offset += hashLength) {
                mac.update(salt);
                mac.update(new byte[] {(byte) (block >>> 24), (byte) (block >>> 16), (byte) (block >>> 8), (byte) block});
                byte[] u = mac.doFinal();
                byte[] t = u.clone();
                for (int i = 1; i < iterations; i++) {
                    u = mac.doFinal(u);
                    for (int j = 0; j < t.length; j++) {
                        t[j] ^= u[j];
                    }
                }
                System.arraycopy(t, 0, key, offset, Math.min(hashLength, keySize - offset));
            }
            return key;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
