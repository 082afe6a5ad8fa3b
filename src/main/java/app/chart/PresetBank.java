package app.chart;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Arrays;

/**
 * The 24 preset fill textures, by number 0 to 23 (24 is none). The slice holds no texture art:
 * each is a placeholder, a small solid-colour PNG (resources app/chart/textures/textureN.png),
 * 24 distinct colours.
 */
final class PresetBank {

    static final int COUNT = 24;

    private static final byte[][] CACHE = new byte[COUNT][];

    private PresetBank() {
    }

    static byte[] preset0() {
        return load(0);
    }

    static byte[] preset1() {
        return load(1);
    }

    static byte[] preset2() {
        return load(2);
    }

    static byte[] preset3() {
        return load(3);
    }

    static byte[] preset4() {
        return load(4);
    }

    static byte[] preset5() {
        return load(5);
    }

    static byte[] preset6() {
        return load(6);
    }

    static byte[] preset7() {
        return load(7);
    }

    static byte[] preset8() {
        return load(8);
    }

    static byte[] preset9() {
        return load(9);
    }

    static byte[] preset10() {
        return load(10);
    }

    static byte[] preset11() {
        return load(11);
    }

    static byte[] preset12() {
        return load(12);
    }

    static byte[] preset13() {
        return load(13);
    }

    static byte[] preset14() {
        return load(14);
    }

    static byte[] preset15() {
        return load(15);
    }

    static byte[] preset16() {
        return load(16);
    }

    static byte[] preset17() {
        return load(17);
    }

    static byte[] preset18() {
        return load(18);
    }

    static byte[] preset19() {
        return load(19);
    }

    static byte[] preset20() {
        return load(20);
    }

    static byte[] preset21() {
        return load(21);
    }

    static byte[] preset22() {
        return load(22);
    }

    static byte[] preset23() {
        return load(23);
    }

    /** The bytes of preset n (a copy). */
    static synchronized byte[] load(int n) {
        if (CACHE[n] == null) {
            try (InputStream in = PresetBank.class.getResourceAsStream("textures/texture" + n + ".png")) {
                if (in == null) {
                    throw new IllegalStateException("missing preset texture " + n);
                }
                CACHE[n] = in.readAllBytes();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return CACHE[n].clone();
    }

    /** The number of the preset whose image these bytes are, or 24 when they are none. */
    static int detectType(byte[] data) {
        for (int n = 0; n < COUNT; n++) {
            if (Arrays.equals(load(n), data)) {
                return n;
            }
        }
        return COUNT;
    }
}
