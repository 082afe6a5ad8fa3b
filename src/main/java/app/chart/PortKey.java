package app.chart;

/**
 * A formula cell in the calculation: where it is, its formula tokens, its last result and its
 * calculation state (0 to calculate, 1 being calculated, 2 calculated). A sheet and a cell
 * index pack into one long key: the sheet in the high 32 bits, the cell in the low 32.
 */
class PortKey {

    int row;
    short column;
    /** The slot in the registry that holds this key. */
    int id;
    /** The position in its sheet's table of formula cells. */
    int index;
    byte[] tokens;
    int resultType;
    Object result;
    /** The kind's value and data, as a snapshot saves and restores them. */
    int value;
    Object data;
    Object payload;
    private byte kind;
    private byte state;
    private boolean array;
    /** Set when a recalculation gave a new result; event 0 clears it. */
    private boolean changed;
    /** The cell's place in its range's block grid (set when the range is walked on release). */
    short xChunk;
    short zChunk;
    short blockOffset;

    PortKey(int row, int column) {
        this.row = row;
        this.column = (short) column;
    }

    /** A formula cell at row, column with the formula's token bytes. */
    PortKey(int row, int column, byte[] tokens) {
        this(row, column);
        this.tokens = tokens;
    }

    /** The registry key of a port: its sheet and its slot. */
    static long keyOf(int sheet, int slot) {
        return pack(sheet, slot);
    }

    static int sheetIndex(long key) {
        return sheetOf(key);
    }

    static int slotIndex(long key) {
        return cellOf(key);
    }

    static long pack(int sheet, int cell) {
        return ((long) sheet << 32) | (cell & 0xFFFFFFFFL);
    }

    static int sheetOf(long key) {
        return (int) (key >>> 32);
    }

    static int cellOf(long key) {
        return (int) key;
    }

    static int high(long key) {
        return sheetOf(key);
    }

    static int low(long key) {
        return cellOf(key);
    }

    /**
     * Calculates the formula with the cursor standing on it; a port met again while it is being
     * calculated (state 1) closes a circular reference. The stored tokens (their length stored in
     * front) become an evaluation tree whose value is the port's result; a formula whose tokens
     * the tree has no node for keeps the result read with it.
     */
    void calculate(CellCalc calc) {
        if (state == 1) {
            throw new CircularException("Circular references", calc.cellIndex, this);
        }
        state = 1;
        calc.setPort(this);
        if (table != null) {
            // a data table's cell: the tracer calculates the table's cells together
            new BranchTracer(this, calc).execute(this);
            state = 2;
            return;
        }
        if (tokens != null) {
            NodeView tree = null;
            try {
                InstructionIterator iterator = sharedTokens(calc);
                tree = new FormulaParser(calc, iterator, array).parse();
            } catch (FormulaException e) {
                // no node for a token: the stored result stays
            }
            if (tree != null) {
                setResult(calc.evalExpr(tree), calc);
            }
        }
        state = 2;
    }

    /**
     * The tokens to evaluate, loaded: the cell's own, or, when they are only a reference to a
     * shared formula (0x01: the row and column of its first cell), the shared formula's tokens,
     * whose relative references the calculation standing on this cell resolves. An array
     * formula's cells keep their own (its value is not spread over its range).
     */
    private InstructionIterator sharedTokens(CellCalc calc) {
        InstructionIterator iterator = calc.newResult();
        iterator.load(tokens, 0, -1);
        int at = iterator.position();
        if (iterator.hasNext() && iterator.opcode() == 1 && calc.cells != null) {
            int rowSize = iterator.getRowSize();
            int row = rowSize == 2 ? app.chart.common.util.ByteReader.readShort(tokens, at + 1) & 0xffff
                    : app.chart.common.util.ByteReader.readInt(tokens, at + 1);
            int column = app.chart.common.util.ByteReader.readShort(tokens, at + 1 + rowSize) & 0xffff;
            Cell2 first = calc.cells.getCellOrNull(row, column, false);
            PortKey master = first != null && first.getValue() instanceof PortKey ? (PortKey) first.getValue() : null;
            // an array formula's cells keep their stored results (it is not spread over its range)
            if (master != null && !master.isArray() && master.getFormulaData() != null
                    && master.getFormulaData().tokens != null) {
                iterator.load(master.getFormulaData().tokens, 0, -1);
            }
        }
        return iterator;
    }

    /** The formula covers a range of cells (its data is the range). */
    boolean hasRange() {
        return data instanceof RangeBounds2;
    }

    byte getState() {
        return state;
    }

    void setState(byte state) {
        this.state = state;
    }

    /** Calculated since the last change. */
    boolean isUpToDate() {
        return state == 2;
    }

    byte getKind() {
        return kind;
    }

    void setKind(byte kind) {
        this.kind = kind;
    }

    /** Hands the formula tokens to the visitor; a visitor that rewrote them returns true. */
    void accept(CellVisitor visitor) {
        if (visitor.visitKey(this, tokens, 0, -1)) {
            tokens = visitor.getResult();
        }
    }

    /** Takes the other cell's formula, cached result and state (not its position). */
    void copyFrom(PortKey other) {
        tokens = other.tokens;
        result = other.result;
        resultType = other.resultType;
        value = other.value;
        data = other.data;
        payload = other.payload;
        kind = other.kind;
        state = other.state;
        array = other.array;
    }

    /** A copy of this formula at row, column, its tokens rewritten through mapper for the target book. */
    PortKey copyWithOffset(int row, int column, Workbook4 source, Workbook4 target, ResourceIdMapper mapper) {
        PortKey copy = new PortKey(row, column);
        copy.copyFrom(this);
        if (tokens != null) {
            copy.tokens = CodeRewriter2.rewriteCode(tokens, -1, 0, 0, mapper);
        }
        return copy;
    }

    /** Whether the formula can be evaluated on its own: not part of an array or data table. */
    boolean canEvaluate(Worksheet worksheet) {
        return !array && getTable() == null;
    }

    /** The shared-formula data, null for a formula of its own (SharedFormulaCell overrides). */
    SharedFormulaInfo getFormulaData() {
        return null;
    }

    /** The shared or array formula this cell belongs to, null for a formula of its own. */
    SharedFormulaInfo getShared() {
        return getFormulaData();
    }

    /** The data table this cell belongs to; a formula of its own has none. */
    Linkable table;

    Object getTable() {
        return table;
    }

    /** The data table of the cell (BranchEvaluator reads its range and input cells). */
    Linkable links() {
        return table;
    }

    /**
     * The formula's evaluation tree, for the cursor standing on the formula (a data table
     * evaluates it again for each input value); a formula the tree has no node for gives its
     * stored result. The flag is not read.
     */
    NodeView evaluate(CellCalc calc, boolean flag) {
        if (tokens != null) {
            try {
                InstructionIterator iterator = sharedTokens(calc);
                return new FormulaParser(calc, iterator, array).parse();
            } catch (FormulaException e) {
                // no node for a token: the stored result stands
            }
        }
        return result instanceof NodeView ? (NodeView) result : EmptyCell.INSTANCE;
    }

    /**
     * Takes the value as the cell's calculated result (a reference gives its cell's value); its
     * type in the cell codes the readers take (0 none, 1 number, 2 truth value, 3 error, 4 text).
     */
    void setResult(NodeView value, CellCalc calc) {
        result = value.getParent(calc);
        resultType = typeOf((NodeView) result);
        state = 2;
    }

    /** The cell code of a formula value (by its depth: 3 number, 1 truth value, 0 error, 2 text). */
    static int typeOf(NodeView value) {
        switch (value.getDepth()) {
            case 3: return 1;
            case 1: return 2;
            case 0: return 3;
            case 2: return 4;
            default: return 0;
        }
    }

    /** Takes the value of a data table whose cells all share it (a constant corner) as the result. */
    void setDeferredResult(NodeView value, CellCalc calc) {
        setResult(value, calc);
    }

    boolean isVolatile(Worksheet worksheet) {
        return false;
    }

    boolean isShared() {
        return false;
    }

    /** The range a shared formula covers, null for a formula of its own. */
    RangeBounds2 getSharedRef() {
        return null;
    }

    boolean isArray() {
        return array;
    }

    void setArray(boolean array) {
        this.array = array;
    }

    /** The formula record's option bits: 1 recalculate always, 8 part of a shared formula. */
    int getOptions(Worksheet worksheet) {
        return (isVolatile(worksheet) ? 1 : 0) | (isShared() ? 8 : 0);
    }

    /** A key whose formula is gone (no tokens left) is not followed any more. */
    boolean isDeleted() {
        return tokens == null;
    }

    /** The key takes part in the calculation (it has a kind). */
    boolean isActive() {
        return kind != 0;
    }

    /** The formula covers a range of cells (array or table): its range is getCell(). */
    boolean hasLink() {
        return hasRange();
    }

    RangeBounds2 getCell() {
        return hasRange() ? (RangeBounds2) data : null;
    }

    void setXChunk(short x) {
        xChunk = x;
    }

    void setZChunk(short z) {
        zChunk = z;
    }

    /** Moves the row references of the formula after count rows were inserted at start on sheet. */
    void insertRows(int start, int count, Sheet sheet, boolean local) {
        if (tokens != null) {
            CodeWalker.shiftRangeRefs(sheet, local, start, count, row, row, -1, -1, tokens);
        }
    }

    /** Moves the column references of the formula by count columns from start on sheet. */
    void deleteRows(int start, int count, Sheet sheet, boolean local) {
        if (tokens != null) {
            CodeWalker.shiftColumnRangeRefs(sheet, local, start, count, column, column, -1, -1, tokens);
        }
    }

    /** A name formula (kind 1) keeps its own tokens in the payload. */
    boolean hasNameFormula() {
        return kind == 1 && payload instanceof byte[];
    }

    /** An operation formula (kind 2) keeps its own tokens in the payload. */
    boolean hasOperationFormula() {
        return kind == 2 && payload instanceof byte[];
    }

    /** The key holds the name or operation formula itself (getTokens/setTokens on the payload). */
    PortKey getFormulaHolder() {
        return this;
    }

    byte[] getTokens() {
        return (byte[]) payload;
    }

    void setTokens(byte[] tokens) {
        payload = tokens;
    }

    /** Calculates the formula again and marks the key changed. */
    void recalculate(CellCalc calc) {
        state = 0;
        calculate(calc);
        changed = true;
    }

    boolean hasChanged() {
        return changed;
    }

    /** Event 0 acknowledges a change; any other event makes the key calculate again. */
    void onEvent(byte event) {
        if (event == 0) {
            changed = false;
        } else {
            state = 0;
        }
    }
}
