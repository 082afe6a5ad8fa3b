package app.chart;

import java.util.HashMap;

/**
 * Finds the formula cells that depend on one cell (a data table's input cell at row, column of
 * the sheet scope), directly or through other formula cells. insert(sheet, port) visits a port
 * once and keeps its state in states (by PortKey.pack(sheet, port.id)); visit walks the
 * references of the port's formula: a reference that covers the cell makes the port depend on
 * it, and every formula cell in a referenced area is inserted in turn. The ports found in an area
 * are kept (extract) and given again (restore) when another formula refers to the same area.
 * states maps "" to the number of dependent ports found.
 */
abstract class StateMapBase {
    protected final HashMap states;
    protected CellCalc context;
    private final int scope;
    private final int row;
    private final int column;
    private final HashMap<String, Object> areas = new HashMap<>();

    @SuppressWarnings("unchecked")
    StateMapBase(int scope, int row, int column, CellCalc context, HashMap states) {
        this.scope = scope;
        this.row = row;
        this.column = column;
        this.context = context;
        this.states = states;
        states.put("", 0);
    }

    int row() {
        return row;
    }

    int column() {
        return column;
    }

    /** The reference (on the tracked sheet, or naming none) covers the tracked cell. */
    boolean covers(CellRef2 ref) {
        ExternalSheetRef sheet = ref.resolveSheet(context);
        return (sheet == null || (sheet.firstSheet & 0xffff) <= scope && scope <= (sheet.lastSheet & 0xffff))
                && ref.getRow() <= row && row <= ref.getLastRow()
                && ref.getColumnIndex() <= column && column <= ref.getLastColumnIndex();
    }

    /** The tracked cell itself is not followed (its value is set, not calculated). */
    boolean isExcluded(int sheet, int row, int column) {
        return sheet == scope && row == this.row && column == this.column;
    }

    /** Visits the port the context stands on (a formula being calculated), if any. */
    void extract(CellCalc ctx) {
        if (ctx.value instanceof PortKey && ctx.cellIndex >= 0) {
            insert(ctx.cellIndex, (PortKey) ctx.value);
        }
    }

    /** Whether the port of sheet depends on the tracked cell (visiting it when new). */
    abstract boolean insert(int sheet, PortKey port);

    /** A mark of the ports found so far; extract(mark) gives those found after it, or null. */
    protected abstract Object currentValue();

    protected abstract Object extract(Object mark);

    /** Takes again the ports an area gave (extract's result). */
    protected abstract void restore(Object found);

    /** Takes the ports found in an area that lie in a smaller area. */
    protected abstract void filter(Object found, RangeBounds2 area);

    protected abstract void markAll(long[] keys);

    protected abstract void setPendingKeys(long[] keys, boolean flag);

    /**
     * Whether the port's formula depends on the tracked cell: a reference covering it, or a
     * formula cell in a referenced area that depends on it.
     */
    boolean visit(int sheet, PortKey port) {
        if (port.tokens == null) {
            return false;
        }
        CellCalc at = new CellCalc(context);
        at.setCellIndex(sheet);
        at.setPort(port);
        MoveEvent refs = new MoveEvent();
        InstructionIterator tokens = new InstructionReader();
        tokens.setData(port.tokens, 0, -1);
        FormulaConverter.collectRefs(refs, at, tokens);
        boolean dependent = false;
        for (ReferenceEvaluator reference : refs.references) {
            CellRef2 ref = reference.getRef();
            ExternalSheetRef entry = ref.resolveSheet(at);
            if (entry != null && (entry.bookIndex & 0xffff) != at.getSheets().getSelfBookIndex()) {
                // another book's cells do not follow this book's input cells
                continue;
            }
            int refSheet = entry == null ? sheet : entry.firstSheet & 0xffff;
            int lastSheet = entry == null ? sheet : entry.lastSheet & 0xffff;
            if (refSheet <= scope && scope <= lastSheet && ref.getRow() <= row && row <= ref.getLastRow()
                    && ref.getColumnIndex() <= column && column <= ref.getLastColumnIndex()) {
                dependent = true;
            }
            String area = refSheet + ":" + lastSheet + ":" + ref.getRow() + ":" + ref.getColumnIndex() + ":" + ref.getLastRow() + ":"
                    + ref.getLastColumnIndex();
            if (areas.containsKey(area)) {
                Object found = areas.get(area);
                if (found != null) {
                    restore(found);
                    dependent = true;
                }
                continue;
            }
            Object mark = currentValue();
            for (int s = refSheet; s <= lastSheet; s++) {
                if (insertArea(s, ref)) {
                    dependent = true;
                }
            }
            areas.put(area, extract(mark));
        }
        return dependent;
    }

    /** Inserts the formula cells of the reference's area; true when one of them depends. */
    private boolean insertArea(int sheet, CellRef2 ref) {
        if (sheet < 0 || sheet >= context.calcStack.book.getCount()) {
            return false;
        }
        ColorPalette rows = context.calcStack.book.get(sheet).getWorksheet().getCellTable();
        IndexIterator positions = rows.rangeIterator(ref.getRow(), ref.getLastRow(), false);
        boolean dependent = false;
        for (int p = positions.nextIndex(); p >= 0; p = positions.nextIndex()) {
            FrameView view = rows.rowAt(p);
            for (int c = 0, n = view.count(); c < n; c++) {
                int cellColumn = view.valueAt(c);
                if (cellColumn >= ref.getColumnIndex() && cellColumn <= ref.getLastColumnIndex()
                        && view.getType(c) == 5 && insert(sheet, (PortKey) view.getValue(c))) {
                    dependent = true;
                }
            }
        }
        return dependent;
    }

    /**
     * Whether a data table being calculated must calculate the port again: a tracker of the
     * table found it depending on an input cell (a settled state other than EMPTY_LONGS).
     */
    static boolean isDependent(TrackingFlags flags, int sheet, PortKey port) {
        long key = PortKey.pack(sheet, port.id);
        return flags.primaryEnabled && flags.primaryMap != null && isDependentState(flags.primaryMap.get(key))
                || flags.secondaryEnabled && flags.secondaryMap != null && isDependentState(flags.secondaryMap.get(key));
    }

    private static boolean isDependentState(Object state) {
        return state == StackStateMap.TOMBSTONE
                || state instanceof long[] && state != StackStateMap.EMPTY_LONGS && (((long[]) state)[0] & 4L) != 0;
    }
}
