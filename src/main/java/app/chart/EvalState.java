package app.chart;

import java.util.Arrays;
import java.util.HashMap;

/**
 * One calculation run over a document, shared by the cursors (CellCalc) of the run: the book, its
 * calculation settings, the run's options (CalcContext) and the stack of the formula ports being
 * calculated. A port is on the stack as PortKey.pack(sheet, port) from the start of its
 * calculation to its end, so a port met again while on the stack closes a circular reference. A
 * calculation that asks for a retry leaves its entries on the stack; the cycle walk then takes them
 * from the top down to floor, and entries below floor belong to an outer walk.
 */
class EvalState {
    final Workbook3 document;
    final Workbook4 book;
    /** The same book, under the name the table and name functions read. */
    final Workbook4 workbook;
    /** What the run is for (3: formulas calculated for their values). */
    final int type;
    final CalcContext context;
    /** The same options, under the name the comparison functions read. */
    final CalcContext config;
    /** The book, under the name the branch tracer reads. */
    final Workbook4 sheets;
    /** The code page CODE and CHAR convert with; null converts through Unicode. */
    TextCodec textCodec;
    /** The byte-counting text functions (LENB, LEFTB...) count a double-byte character as two. */
    boolean doubleByte;
    /** The book's own index in its external book list, which references name to mean this book. */
    final int localBookIndex;
    final int index;
    final int currentIndex;
    final boolean iterative;
    final int maxIterations;
    /** Formula tokens are stored in the alternate layout (two-byte rows). */
    final boolean volatileMode;
    /** Serial dates count from 1904. */
    final boolean dateSystem;
    /** Serial numbers from this one on lie past the last date (9999-12-31). */
    final double limit = 2958466.0;
    /** The date of serial number 0. */
    final CalendarDate zeroValue;
    boolean iterating;
    /** Calculated ports are recorded in their sheet's table of changed ports. */
    boolean tracking;
    long[] stack = new long[16];
    int size;

    /** Records key among the changed ports of the sheet at sheetIndex (a change met while tracking). */
    void register(int sheetIndex, PortKey key) {
        book.get(sheetIndex).getLayout().portTable.changed.add(key);
    }
    int floor;

    /**
     * The data table being calculated (BranchTracer): whether its row input cell (primary) and
     * column input cell (secondary) are set, their slot keys and its trackers' dependency maps.
     */
    final TrackingFlags trackingFlags = new TrackingFlags();
    /** The ports' saved states while a data table is calculated, by sheet and slot. */
    StateSnapshot[][] snapshots;
    /** Counts the input rows a data table has stepped through. */
    short generation;
    /** The deepest the calculation stack goes before a data table's cell asks for a retry. */
    int depthLimit = 4096;
    /** The cell (PortKey.pack) where a data table ran out of stack, -1 for none. */
    long overflowKey = -1;
    /** The values set for a data table's input cells, by cell key (Cell2.of). */
    private final HashMap<Long, NodeView> slots = new HashMap<>();

    void setSlot(long key, NodeView value) {
        slots.put(key, value);
    }

    /** The value set for the cell while a data table sets it, else null. */
    NodeView slotAt(long key) {
        TrackingFlags f = trackingFlags;
        if ((f.primaryEnabled && key == f.inputIndex) || (f.secondaryEnabled && key == f.outputIndex)) {
            return slots.get(key);
        }
        return null;
    }

    void overflow(long key) {
        overflowKey = key;
    }
    /** One past the stack position where the last cycle walk asked for a retry. */
    int resumePoint;
    /** References built for the run that the book's reference table lacks, by packed key. */
    HashMap<Long, Object> refCache;
    /** The date text settings of the run (DATEVALUE, TIMEVALUE), in its date system. */
    final FormatContext formats = new FormatContext();
    /** The run's reader of date text; it keeps the last text read as its result. */
    final DateParser dateParser;
    /** The random numbers of the run (RAND, RANDBETWEEN). */
    private final java.util.Random random = new java.util.Random();
    /** Cell results kept for the run (Cell2.makeKey), read while useCache is set. */
    boolean useCache;
    final HashMap<Object, Object> cacheMap = new HashMap<>();
    /** The formula writer the run's cursors share (CellCalc.getSumCalc binds it to the cursor). */
    FormulaRenderer formatContext;
    /** The expanded-form formula writer the run's cursors share (CellCalc.getCountCalc). */
    FormulaCountContext countContext;
    /** The calculations CellCalc runs at a port: evaluate to text, to a target, into the port. */
    final StringListener stringListener = new StringListener();
    final TargetListener targetListener = new TargetListener();
    final NodeListener nodeListener = new NodeListener();

    EvalState(Workbook3 document, int type, CalcContext context) {
        this.document = document;
        this.book = document.getWorkbook();
        this.workbook = this.book;
        this.type = type;
        this.context = context != null ? context : new CalcContext();
        this.config = this.context;
        this.sheets = this.book;
        this.localBookIndex = this.book.getOwnBookIndex();
        this.index = this.localBookIndex;
        this.currentIndex = this.localBookIndex;
        CalcSettings settings = this.book.getChartTypes();
        this.iterative = settings.isIterative();
        this.maxIterations = settings.getCount();
        this.dateSystem = settings.isDate1904();
        this.formats.setDate1904(this.dateSystem);
        this.dateParser = this.formats.getDateParser();
        // the book's formulas are in the legacy token layout (a binary book: Workbook3.getVersion() 0)
        this.volatileMode = document.getVersion() == 0;
        this.zeroValue = SerialDates.fromSerial(0.0, this.dateSystem);
    }

    /** The last row index of a sheet (0-based). */
    int getMaxRow() {
        return 1048575;
    }

    void push(long entry) {
        if (size == stack.length) {
            stack = Arrays.copyOf(stack, size * 2);
        }
        stack[size++] = entry;
    }

    void pop() {
        size--;
    }

    /** The entry on top of the stack. */
    long peekCursor() {
        return stack[size - 1];
    }

    /** The entries from position from to the top: the members of a cycle that closes there. */
    long[] slice(int from) {
        return Arrays.copyOfRange(stack, from, size);
    }

    /** The stack size a retried attempt starts again from; restoreTo returns the stack to it. */
    int savePoint(int at) {
        return Math.min(at, size);
    }

    void restoreTo(int point) {
        if (size > point) {
            size = point;
        }
    }

    /** The current stack position, where the next entry goes. */
    int currentPoint() {
        return size;
    }

    /** Drops what a cycle walk pushed above the size it started at (floor - 1). */
    void unwind() {
        if (size > floor - 1) {
            size = Math.max(floor - 1, 0);
        }
    }

    /** Takes the entries from position from up to (not including) to off the stack. */
    void clearRange(int from, int to) {
        if (from >= to || from >= size) {
            return;
        }
        to = Math.min(to, size);
        System.arraycopy(stack, to, stack, from, size - to);
        size -= to - from;
    }

    /** Ends a cycle walk: the run no longer iterates over a cycle. */
    void settle() {
        iterating = false;
    }

    /** Ends the run: the stack and the cached references are dropped. */
    void release() {
        size = 0;
        floor = 0;
        refCache = null;
        formatContext = null;
    }

    /** The random number source of the run. */
    java.util.Random getRegistry() {
        return random;
    }

    /**
     * A value written in a number format code (TEXT) by the book's format engine: numbers in the
     * section for their sign, dates as their serial in this run's date system, truth values as
     * TRUE and FALSE, text as it is; type 0 when the code cannot show the value (a negative date).
     */
    CellValue2 formatValue(String pattern, int type, Object value) {
        Object shown = value;
        if (value instanceof CalendarDate) {
            shown = SerialDates.toSerial((CalendarDate) value, dateSystem);
        } else if (value instanceof Boolean) {
            shown = ((Boolean) value).booleanValue() ? "TRUE" : "FALSE";
        }
        return LabelFormatter.formatResult(null, shown, pattern, false, dateSystem);
    }
}
