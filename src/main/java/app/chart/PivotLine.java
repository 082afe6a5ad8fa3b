package app.chart;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One line (row or column) of a pivot table's body axis, read from the int[] that the layout walk
 * builds: [0] the first level that the line shows (levels before it repeat the line above), [1]
 * its kind (0 data, 1 default subtotal, 2 to 12 the subtotal functions, 13 grand total, 14 blank
 * line), [2] the number of levels, [3] flags (bit 0: the data field lies on this axis; the data
 * field index in bits 1 to 8, its high part from bit 16), then one item index a level (32767
 * where a level has no item). The array is copied, so later changes by the walk don't reach it.
 * The callers name the same values two ways: start and level, end and depth, indices and path.
 */
class PivotLine {

    final int start;
    final int level;
    final int kind;
    final int end;
    final int depth;
    /** The level of the field whose subtotal this line is. */
    final int totalLevel;
    final int flags;
    final int[] indices;
    final int[] path;
    /** Same array as indices (PivotTable's name for it). */
    final int[] fieldIndexes;
    /** A subtotal line that applies its own function instead of the data field's. */
    final boolean hasFunction;
    /** The data field function of the subtotal (0 sum, 1 count, 2 average ... 10 varp). */
    final int function;
    /** The source records of the line, or null. */
    ArrayList values;

    PivotLine(int[] state) {
        start = level = state[0];
        kind = state[1];
        end = depth = state[2];
        totalLevel = end - 1;
        flags = state[3];
        indices = path = fieldIndexes = Arrays.copyOfRange(state, 4, state.length);
        hasFunction = kind >= 2 && kind <= 12;
        function = hasFunction ? kind - 2 : -1;
    }

    /** A line of the header range with the records it sums. */
    PivotLine(int[] state, ArrayList records, boolean withRecords) {
        this(state);
        values = withRecords ? records : null;
    }

    /** A line of the axis item list; the state holds the whole path, so the list adds nothing. */
    PivotLine(int[] state, ArrayList items) {
        this(state);
    }

    /** The index of the data field that the line shows. */
    int getIndex() {
        return (flags >> 1 & 0xFF) | (flags >>> 16) << 8;
    }

    int getDataIndex() {
        return getIndex();
    }

    /**
     * The data field lies on this axis, so the line names the data field it shows: the walk marks
     * the data field's axis with 0x1000 (buildAxes) and a total line on it with bit 0.
     */
    boolean isDynamic() {
        return (flags & 0x1001) != 0;
    }

    boolean isBlank() {
        return kind == 14;
    }

    /**
     * The line carries the walk's subtotal marker (bit 0x200): a subtotal line, default or by
     * function, or the grand total line. Its records are its own, not filtered by its items.
     */
    boolean isSubtotal() {
        return (flags & 0x200) != 0;
    }

    boolean isTotal() {
        return isSubtotal();
    }

    boolean isGrandTotal() {
        return kind == 13;
    }

    /** The axis position of the field whose subtotal this line is (same as totalLevel). */
    int getFieldIndex() {
        return totalLevel;
    }
}
