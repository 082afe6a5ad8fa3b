package app.chart.util.core;

import java.util.Base64;

public final class Base64Util {
    private Base64Util() {
    }

    /** Standard Base64 with padding; null gives null. */
    public static String encode(byte[] data) {
        return data == null ? null : Base64.getEncoder().encodeToString(data);
    }
}
