package app.chart;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes bytes with one digest. Names such as "SHA1" or "SHA256" are taken as the JDK's "SHA-1"
 * and "SHA-256".
 */
class HashCalculator {
    private final MessageDigest digest;

    HashCalculator(String name) {
        String jdkName = name.startsWith("SHA") && name.indexOf('-') < 0 ? "SHA-" + name.substring(3) : name;
        try {
            this.digest = MessageDigest.getInstance(jdkName);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException("Not supported digest: " + name, e);
        }
    }

    byte[] hash(byte[] data) {
        return hashRange(data, 0, data.length);
    }

    byte[] hashRange(byte[] data, int offset, int length) {
        this.digest.reset();
        this.digest.update(data, offset, length);
        return this.digest.digest();
    }
}
