package app.chart;

public class CellKey {
    short blockOffset;
    byte[] bytes;
    int chunk;
    int chunkIndex;
    /** The slot of the sheet's ObjectRegistry that holds this cell. */
    int id;
    short column;
    Object ref;
    String result;
    int resultType;
    int row;
    int rowIndex;
    static int slotIndex;
    byte[] tokens;
    int type;
    String value;
    int x;
    int y;
    private boolean active;
    private boolean array;
    private Object cell;
    private boolean deleted;
    private boolean link;
    private Object shared;
    private int state;
    private Object table;
    private short xChunk;
    private short zChunk;

    /** A formula cell at row a0, column a1. */
    CellKey(int a0, int a1) {
        row = a0;
        rowIndex = a0;
        column = (short) a1;
    }

    /** A formula cell at row a0, column a1 with the formula's token bytes a2. */
    CellKey(int a0, int a1, byte[] a2) {
        this(a0, a1);
        bytes = a2;
    }

    CellKey() {
    }

    void accept(CellVisitor a0) {
        
    }

    /** Takes the other cell's formula bytes, cached result and state (not its position). */
    void copyFrom(CellKey a0) {
        bytes = a0.bytes;
        tokens = a0.tokens;
        result = a0.result;
        resultType = a0.resultType;
        type = a0.type;
        value = a0.value;
        state = a0.state;
        active = a0.active;
    }

    /** A copy of this formula at row, column (the bytes as they are; mapper maps resources). */
    CellKey copyWithOffset(int row, int column, Workbook4 source, Workbook4 target, ResourceIdMapper mapper) {
        CellKey copy = new CellKey(row, column);
        copy.copyFrom(this);
        return copy;
    }

    /** Whether the formula can be evaluated on its own (a shared formula always can). */
    boolean canEvaluate(Worksheet worksheet) {
        return !array && table == null;
    }

    /** The shared-formula data, null for a formula of its own. */
    SharedFormulaInfo getFormulaData() {
        return null;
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

    void deleteRows(int a0, int a1, Sheet a2, boolean a3) {
        
    }

    Object getCell() {
        return cell;
    }

    Object getOptions(Worksheet a0) {
        return null;
    }

    Object getShared() {
        return shared;
    }

    int getState() {
        return state;
    }

    Object getTable() {
        return table;
    }

    boolean hasLink() {
        return link;
    }

    void insertRows(int a0, int a1, Sheet a2, boolean a3) {
        
    }

    boolean isActive() {
        return active;
    }

    boolean isArray() {
        return array;
    }

    boolean isDeleted() {
        return deleted;
    }

    static long keyOf(int a0, int a1) {
        return 0L;
    }

    void setState(byte a0) {
        
    }

    void setXChunk(short a0) {
        xChunk = a0;
    }

    void setZChunk(short a0) {
        zChunk = a0;
    }

    static void sheetIndex(long a0) {
        
    }

    static int slotIndex(long a0) {
        return 0;
    }
}
