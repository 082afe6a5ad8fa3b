package app.chart;

/**
 * Base of the shared-workbook revision entries. Each entry reports its kind code (0 BinaryChunk,
 * 1 RecordHeader, 2 FormatProperties, 3 FlagSet, 4 StyleVariant, 5 CommentRevision, 6 CatchDecl,
 * 7 ConfigRecord, 8 EncodedValue, 9 FormatSpec, 10 ModuleInfo, 11 TryBlock, 12 ColumnInfoRecord),
 * on which readers and writers dispatch.
 */
abstract class BaseStyle {
    /** The list that holds this entry (ItemList2.addItem). */
    Object parent;

    public abstract int getKind();

    public int getType() {
        return getKind();
    }

    public int typeCode() {
        return getKind();
    }
}
