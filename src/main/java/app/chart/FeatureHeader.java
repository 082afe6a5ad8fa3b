package app.chart;

import java.util.ArrayList;

/**
 * A shared feature of a sheet (such as a list or an ignored-error set): its name, flags, the
 * cell ranges (RangeBounds2) it covers and optional extra bytes written after the name.
 */
class FeatureHeader {

    final ArrayList ranges = new ArrayList();
    byte[] extra;
    private String name;
    private int flags;

    FeatureHeader(String name, int flags) {
        this.name = name;
        this.flags = flags;
    }

    String getName() {
        return name;
    }

    int getFlags() {
        return flags;
    }
}
