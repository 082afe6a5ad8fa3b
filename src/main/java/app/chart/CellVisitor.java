package app.chart;

/**
 * Visits the cells, tokens or shapes that a collection hands it; each method has a neutral default so
 * that a visitor overrides only the steps it takes part in. visit returns true to stop the walk.
 */
public interface CellVisitor {
    default boolean visit(FrameView frame, int index) { return false; }

    /** Enters a stage of the walk; a visitor that takes part in it returns true (neutral: false). */
    default boolean enterStage(int stage) { return false; }

    default Workbook2 getCursor() { return null; }

    default Operand getOperand() { return null; }

    default byte[] getResult() { return null; }

    default boolean isDone() { return false; }

    /** A range a part refers to (a pivot cache's source range); a visitor that moves references takes part. */
    default boolean visit(CellRange range) { return false; }

    default boolean isFinished() { return false; }

    default boolean isStopped() { return false; }

    default boolean match(byte[] bytes, int offset, int length) { return false; }

    default boolean matchColumn(TextRunStyle column, byte[] bytes, int offset, int length) { return false; }

    default byte[] result() { return null; }

    default boolean visit(byte[] bytes, int offset, int length) { return false; }

    default boolean visit(DrawingShape shape, byte[] bytes, int offset, int length) { return false; }

    default boolean visit(DataRange range, byte[] bytes, int offset, int length) { return false; }

    default boolean visit(SparklineGroup group, byte[] bytes, int offset, int length) { return false; }

    default boolean visitKey(PortKey key, byte[] bytes, int offset, int length) { return false; }
}
