/*
 * Holds one set of numeric layout values, plus nine fixed presets, and identifies which preset an
 * instance equals. findSize maps type numbers 2 to 10 to the presets, and sameAs compares every
 * field except unset. chooseSize tries each preset in turn and returns the matching type number.
 * An instance built with no arguments keeps unset true, so chooseSize gives 0 for it until
 * copyFrom brings in values from a set instance.
 */
package app.chart;

public class PaperSize {
    /**
     * Presets for types 2 to 10 in findSize. Arguments follow the nine-parameter constructor, so
     * height, offset, ratio and mode stay 0 and maxA is 100000. Each pair of presets differs in at
     * least one of limit, weight, gap or indent.
     */
    static PaperSize sizeA = new PaperSize(6350, 52000, 300, 35000, 0, 5400000, -100000, 1, false);
    static PaperSize sizeB = new PaperSize(6350, 50000, 300, 55000, 0, 5400000, -100000, 1, false);
    static PaperSize sizeC = new PaperSize(6350, 50000, 300, 90000, 0, 5400000, -100000, 1, false);
    static PaperSize sizeD = new PaperSize(6350, 50000, 300, 38500, 50800, 5400000, -100000, 1, false);
    static PaperSize sizeE = new PaperSize(6350, 50000, 300, 55500, 50800, 5400000, -100000, 1, false);
    static PaperSize sizeF = new PaperSize(6350, 50000, 300, 90000, 50800, 5400000, -100000, 1, false);
    static PaperSize sizeG = new PaperSize(6350, 50000, 275, 40000, 101600, 5400000, -100000, 1, false);
    static PaperSize sizeH = new PaperSize(6350, 50000, 300, 55500, 101600, 5400000, -100000, 1, false);
    static PaperSize sizeI = new PaperSize(6350, 50000, 295, 92000, 101600, 5400000, -100000, 1, false);

    /**
     * Set by the field initializer and cleared only by the nine-parameter constructor or copyFrom;
     * while true, chooseSize returns 0 without comparing.
     */
    boolean unset = true;
    int indent;
    int width;
    int weight;
    int gap;
    double height;
    double offset;
    double ratio;
    double span;
    boolean flipped;
    int turn;
    int limit;
    int mode;
    double maxA;
    double maxB;

    PaperSize() {
        indent = 0;
        // Unlike the presets, this leaves width 0 and flipped true and sets gap, limit, maxA and
        // maxB to 100000.
        flipped = true;
        turn = 0;
        gap = 100000;
        limit = 100000;
        maxA = 100000.0D;
        maxB = 100000.0D;
    }

    /**
     * Parameters land in fields by position: wrap sets weight, clip sets gap, bias sets span,
     * serial sets maxB, priority sets turn and clean sets flipped; maxA is fixed at 100000.
     */
    PaperSize(int width, int limit, int wrap, int clip, int indent, int bias, int serial, int priority, boolean clean) {
        unset = false;
        this.width = width;
        this.limit = limit;
        weight = wrap;
        gap = clip;
        span = bias;
        maxA = 100000.0D;
        maxB = serial;
        turn = priority;
        flipped = clean;
        this.indent = indent;
    }

    // preset for the given type number, or null
    private static PaperSize findSize(int paperType) {
        // Returns null for any number outside 2 to 10; chooseSize asks only for numbers inside
        // that range, so sameAs never receives null.
        PaperSize size = null;

        switch (paperType) {
            case 2:
                size = sizeA;
                break;

            case 3:
                size = sizeB;
                break;

            case 4:
                size = sizeC;
                break;

            case 5:
                size = sizeD;
                break;

            case 6:
                size = sizeE;
                break;

            case 7:
                size = sizeF;
                break;

            case 8:
                size = sizeG;
                break;

            case 9:
                size = sizeH;
                break;

            case 10:
                size = sizeI;
        }

        return size;
    }

    // type number of the matching preset; 0 when unset, 1 when none matches
    public int chooseSize() {
        if (unset) {
            return 0;
        }

        PaperSize sz;

        // Presets are tried in the order 7, 10, 4, 6, 9, 3, 5, 8, 2. Since no two presets are
        // equal, at most one matches and the order does not change the answer; an instance
        // matching none yields 1.
        sz = findSize(7);

        if (sameAs(sz)) {
            return 7;
        } else {
            sz = findSize(10);

            if (sameAs(sz)) {
                return 10;
            } else {
                sz = findSize(4);

                if (sameAs(sz)) {
                    return 4;
                } else {
                    sz = findSize(6);

                    if (sameAs(sz)) {
                        return 6;
                    } else {
                        sz = findSize(9);

                        if (sameAs(sz)) {
                            return 9;
                        } else {
                            sz = findSize(3);

                            if (sameAs(sz)) {
                                return 3;
                            } else {
                                sz = findSize(5);

                                if (sameAs(sz)) {
                                    return 5;
                                } else {
                                    sz = findSize(8);

                                    if (sameAs(sz)) {
                                        return 8;
                                    } else {
                                        sz = findSize(2);
                                        return sameAs(sz) ? 2 : 1;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // copy all values from another item into this item
    void copyFrom(PaperSize src) {
        // unset is copied too, so copying from a preset makes this instance count as set.
        unset = src.unset;
        width = src.width;
        span = src.span;
        indent = src.indent;
        weight = src.weight;
        gap = src.gap;
        height = src.height;
        offset = src.offset;
        flipped = src.flipped;
        turn = src.turn;
        limit = src.limit;
        mode = src.mode;
        ratio = src.ratio;
        maxA = src.maxA;
        maxB = src.maxB;
    }

    // whether all values except the unset flag are equal
    boolean sameAs(PaperSize s) {
        // Doubles are compared exactly, so values that differ only by rounding do not match; unset
        // is not compared.
        if (width != s.width) {
            return false;
        } else if (span != s.span) {
            return false;
        } else if (indent != s.indent) {
            return false;
        } else if (weight != s.weight) {
            return false;
        } else if (gap != s.gap) {
            return false;
        } else if (height != s.height) {
            return false;
        } else if (offset != s.offset) {
            return false;
        } else if (flipped != s.flipped) {
            return false;
        } else if (turn != s.turn) {
            return false;
        } else if (limit != s.limit) {
            return false;
        } else if (mode != s.mode) {
            return false;
        } else if (ratio != s.ratio) {
            return false;
        } else if (maxA != s.maxA) {
            return false;
        } else {
            return maxB == s.maxB;
        }
    }
}
