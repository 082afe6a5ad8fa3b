package app.chart;

import java.nio.charset.StandardCharsets;

/**
 * What the writers of one chart share while it is written: whether a picture fill is shared by
 * its series (set by the first series' picture).
 */
class ChartStyle {
    boolean sharedPicture;
    /** Whether the chart's first start-block record (kind 13) has been written. */
    boolean chartBegun;

    /**
     * The bytes that identify a linked text target: the target font's name followed by the five
     * coordinates of its text (4 bytes each, little-endian).
     */
    static byte[] createReference(Annotation2 target, int a, int b, int c, int d, int e) {
        byte[] name = target == null || target.getFontName() == null ? new byte[0]
                : target.getFontName().getBytes(StandardCharsets.UTF_16LE);
        byte[] out = new byte[name.length + 20];
        System.arraycopy(name, 0, out, 0, name.length);
        int[] values = {a, b, c, d, e};
        for (int i = 0; i < 5; i++) {
            for (int k = 0; k < 4; k++) {
                out[name.length + 4 * i + k] = (byte) (values[i] >> (8 * k));
            }
        }
        return out;
    }
}
