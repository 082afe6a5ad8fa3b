package app.chart;

import java.util.ArrayList;

/**
 * Records of a pivot table kept as read (each a byte block, its first two bytes telling its kind)
 * and written back in order, with the table's visible-rows flag.
 */
class ImageList {
    private final ArrayList<byte[]> blocks = new ArrayList<>();
    private boolean flag;

    int getCount() {
        return blocks.size();
    }

    byte[] get(int index) {
        return blocks.get(index);
    }

    void add(byte[] block) {
        blocks.add(block);
    }

    boolean getFlag() {
        return flag;
    }

    void setFlag(boolean flag) {
        this.flag = flag;
    }
}
