/*
 * Fills caller buffers from one SecureRandom created with each instance.
 */
package c.b.a.ac.util;

import java.security.SecureRandom;

public class RandomSource {
    private SecureRandom random = new SecureRandom();

    public void fillRandom(byte[] buffer) {
        this.random.nextBytes(buffer);
    }
}
