package app.chart.imaging.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The 16-byte uid of a picture's bytes: equal pictures get equal uids (an MD5 digest). */
public final class DigestUtil {

    private DigestUtil() {
    }

    public static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
