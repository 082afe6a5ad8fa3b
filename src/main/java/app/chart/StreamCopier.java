package app.chart;

import app.chart.common.util.io.ArchiveInput;

/** Copies what is left of one stream into another. */
final class StreamCopier {

    private StreamCopier() {
    }

    static void copy(ArchiveInput from, ArchiveInput to) {
        byte[] buffer = new byte[65536];
        int n;
        while ((n = from.read(buffer, 0, buffer.length)) > 0) {
            to.write(buffer, 0, n);
        }
    }
}
