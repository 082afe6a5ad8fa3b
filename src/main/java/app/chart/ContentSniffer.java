package app.chart;

import app.chart.common.io.BinaryReader;
import app.chart.common.util.io.ArchiveInput;

/**
 * Stand-in for content sniffing of the formats whose importers the slice lacks (1: load type
 * 15, 2: type 12, 3: type 17): it recognizes none of them (0), so such input is told by its file
 * extension.
 */
final class ContentSniffer {

    private ContentSniffer() {
    }

    /** first8 is the input's first eight bytes (little-endian), read through reader. */
    static int sniff(ArchiveInput input, BinaryReader reader, long first8) {
        return 0;
    }
}
