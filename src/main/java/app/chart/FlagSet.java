/*
 * Holds a style of kind 3 whose options are single bits of `flags`; the other fields are plain
 * data. Bits 0x2, 0x4, 0x8 and 0x10 each have a setter and a getter, while bits 0x1 and 0x20 can
 * only be read here.
 */
package app.chart;

class FlagSet extends BaseStyle {

    /**
     * Each setter changes only its own bit and leaves the rest as they are.
     */
    int flags;
    int extra;
    CalendarDate anchor;
    int count;

    @Override
    public int getKind() {
        return 3;
    }

    void setBitTwo(boolean b) {
        // Setting ORs the mask in, and clearing ANDs with its complement. For example, `flags` 0x6
        // becomes 0x4 after `setBitTwo(false)`.
        if (b)
            this.flags |= 2;
        else
            this.flags &= ~2;
    }

    void setBitFour(boolean b) {
        if (b) {
            this.flags |= 4;
        } else {
            this.flags &= ~4;
        }
    }

    boolean isBitOne() {
        return ((this.flags & 1)!=0);
    }

    void setBitEight(boolean b) {
        if (b) {
            this.flags |= 8;
        } else {
            this.flags &= ~8;
        }
    }

   boolean isBitTwo() {
        return ((this.flags & 2) != 0);
    }

    void setBitSixteen(boolean b) {
        if (b) {
            this.flags |= 0x10;
        } else {
            this.flags &= ~0x10;
        }
    }

    boolean isBitFour() {
        return ((this.flags & 4) != 0);
    }

    boolean isBitEight() {
        return ((this.flags & 8) != 0);
    }

    boolean isBitSixteen() {
        return ((this.flags & 0x10) != 0);
    }

    boolean isBitThirtyTwo() {
        return ((this.flags & 0x20) != 0);
    }

}
