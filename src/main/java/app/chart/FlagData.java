package app.chart;

/**
 * The password of a protected sheet: the 16-bit legacy hash ({@link #getLength}) and the stored
 * hash bytes (2 bytes for the legacy hash; a 20-byte hash is a stronger one that has no legacy
 * value).
 */
class FlagData {

    private int code;
    byte[] bytes = new byte[0];

    /** Sets the legacy hash; 0 means no password. */
    void setCode(int code) {
        this.code = code & 0xFFFF;
        this.bytes = new byte[] {(byte) code, (byte) (code >> 8)};
    }

    /** The legacy hash, 0 when there is no password. */
    int getLength() {
        return code;
    }

    /** Whether password gives the stored legacy hash; null and "" match no password. */
    boolean matches(String password) {
        return hash(password) == code;
    }

    /**
     * The legacy 16-bit password hash: each character, last first, is folded in with a 15-bit
     * left rotation; then the length and 0xCE4B. An empty password hashes to 0.
     */
    static int hash(String password) {
        if (password == null || password.isEmpty()) {
            return 0;
        }
        int hash = 0;
        for (int i = password.length() - 1; i >= 0; i--) {
            hash = rotate(hash) ^ (password.charAt(i) & 0xFF);
        }
        return rotate(hash) ^ password.length() ^ 0xCE4B;
    }

    private static int rotate(int hash) {
        return ((hash >> 14) & 1) | ((hash << 1) & 0x7FFF);
    }
}
