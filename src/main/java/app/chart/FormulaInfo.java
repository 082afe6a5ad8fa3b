/*
 * Holds the properties of one formula entry belonging to a row: name, description, order, parent
 * and own index, flag bits, level and kind. copyFrom takes every field except the owner and marks
 * the owner's workbook as modified. setFlag and hasFlag read and write bits in flags.
 */
package app.chart;

class FormulaInfo {
    String name;
    String description;
    short order;
    short parentIndex;
    short index;
    Row owner;
    int flags;
    byte level;
    byte kind;

    FormulaInfo(Row owner) {
        this.owner = owner;
        // New entries start with flags 0x141E, level 10, and both indexes at -1.
        this.flags = 0x141E;
        this.level = 10;
        this.parentIndex = -1;
        this.index = -1;
    }

    String getName() {
        return this.name;
    }

    void copyFrom(FormulaInfo f) {
        this.flags = f.flags;
        this.kind = f.kind;
        this.description = f.description;
        this.order = f.order;
        this.name = f.name;
        this.level = f.level;
        // The owner's sheet and workbook must be reachable here, or the copy stops partway, after
        // name and level but before the two indexes.
        this.owner.sheet.getWorkbook().markModified();
        this.parentIndex = f.parentIndex;
        this.index = f.index;
    }

    void setFlag(boolean enabled, int mask) {
        // The mask bits are cleared first and then set again only when enabled is true. For
        // example, flags 0x141E with setFlag(false, 0x2) gives 0x141C.
        this.flags &= ~mask;
        if(!enabled) {
            mask = 0;
        }

        this.flags |= mask;
    }

    boolean hasFlag(int mask) {
        // Only the low 16 bits of flags are tested, so mask bits above bit 15 never match.
        return (mask & (this.flags & 0xFFFF)) != 0;
    }

    short getIndex() {
        return this.index;
    }

    short getParentIndex() {
        return this.parentIndex;
    }
}
