package app.chart.common.util;

import java.security.SecureRandom;
import java.util.Arrays;

/**
 * A 16-byte globally unique identifier. Its bytes are in the stored layout, where the first
 * three groups of the text form are little-endian: "00020820-0000-0000-c000-000000000046"
 * starts with the bytes 20 08 02 00.
 */
public final class Guid {
    /** The all-zero identifier. */
    public static final Guid DEFAULT = new Guid(new byte[16]);

    private static final SecureRandom RANDOM = new SecureRandom();

    private final byte[] id;

    /** Takes the 16 bytes in stored layout. */
    public Guid(byte[] id) {
        if (id.length != 16) {
            throw new IllegalArgumentException("A Guid has 16 bytes, not " + id.length);
        }
        this.id = id.clone();
    }

    /** Takes the text form, 8-4-4-4-12 hexadecimal digits, braces optional. */
    public Guid(String text) {
        String hex = text.replace("{", "").replace("}", "");
        if (hex.length() != 36 || hex.charAt(8) != '-' || hex.charAt(13) != '-' || hex.charAt(18) != '-' || hex.charAt(23) != '-') {
            throw new IllegalArgumentException("Not a Guid: " + text);
        }
        hex = hex.replace("-", "");
        byte[] bytes = new byte[16];
        for (int i = 0; i < 16; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        this.id = toStoredLayout(bytes);
    }

    /** A new random (version 4) identifier. */
    public static Guid newGuid() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        bytes[6] = (byte) ((bytes[6] & 0x0F) | 0x40);
        bytes[8] = (byte) ((bytes[8] & 0x3F) | 0x80);
        return new Guid(toStoredLayout(bytes));
    }

    /** Swaps the first three groups between text order and stored order (the swap is its own inverse). */
    private static byte[] toStoredLayout(byte[] b) {
        byte[] r = b.clone();
        r[0] = b[3];
        r[1] = b[2];
        r[2] = b[1];
        r[3] = b[0];
        r[4] = b[5];
        r[5] = b[4];
        r[6] = b[7];
        r[7] = b[6];
        return r;
    }

    /** The 16 bytes in stored layout (a copy). */
    public byte[] getId() {
        return id.clone();
    }

    public byte[] toBytes() {
        return getId();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Guid && Arrays.equals(id, ((Guid) other).id);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(id);
    }

    @Override
    public String toString() {
        byte[] b = toStoredLayout(id);
        StringBuilder sb = new StringBuilder(36);
        for (int i = 0; i < 16; i++) {
            if (i == 4 || i == 6 || i == 8 || i == 10) {
                sb.append('-');
            }
            sb.append(Character.forDigit((b[i] >> 4) & 0xF, 16)).append(Character.forDigit(b[i] & 0xF, 16));
        }
        return sb.toString();
    }
}
