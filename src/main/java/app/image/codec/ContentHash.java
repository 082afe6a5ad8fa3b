package app.image.codec;

import java.util.Arrays;

/** A hash of the content of a byte array. */
public final class ContentHash {
    private ContentHash() {
    }

    public static int compute(byte[] data) {
        return Arrays.hashCode(data);
    }
}
