package app.chart;

/**
 * The room an entry of a block table asks for: the bytes its data needs plus a slack that is
 * left behind it when there is space, so it can grow in place. reserve tells whether the entry fits
 * a given space and fixes the size to take; a negative space always fits and takes the slack.
 */
class SizeHint {
    /** Bytes the data needs. */
    int need;
    /** Extra bytes taken when they fit. */
    int slack;
    private int size;

    void init(int slack) {
        this.slack = slack;
    }

    boolean reserve(int available) {
        if (available < 0 || available >= need + slack) {
            size = need + slack;
            return true;
        }
        if (available >= need) {
            size = need;
            return true;
        }
        return false;
    }

    int getSize() {
        return size;
    }
}
