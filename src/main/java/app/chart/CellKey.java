package app.chart;

public class CellKey {
    short blockOffset;
    byte[] bytes;
    int chunk;
    int chunkIndex;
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

    CellKey(int a0, int a1) {
    }

    CellKey(int a0, int a1, byte[] a2) {
    }

    CellKey() {
    }

    void accept(CellVisitor a0) {
        
    }

    void copyFrom(SharedFormulaCell a0) {
        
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
