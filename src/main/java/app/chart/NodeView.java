/*
 * Interface for nodes evaluated against a CellCalc context. A node reports its depth, size,
 * entries, value, style and parent. It yields variants with indices added or removed, or with one
 * entry selected. It renders itself as text through a FormulaFormatContext and accepts a CallCache
 * visitor.
 */
package app.chart;

interface NodeView extends NodeBase {
	int sizeOf(CellCalc ctx);

	int sizeOfChecked(CellCalc ctx, boolean strict);

	NumberValue getEntry(CellCalc ctx, int index);

	NodeView withIndices(int[] indices, CellCalc ctx);

	NodeView withIndicesAndFlag(int[] indices, CellCalc ctx, boolean flag);

	String toText(FormulaFormatContext ctx);

	void accept(CallCache visitor);

	void appendTo(StringBuilder sb, FormulaFormatContext ctx);

	void setFlag(boolean flag);

	boolean containsRange(CellCalc ctx, int start, int end, boolean strict);

	boolean sameAs(NodeView other);

	int getDepth();

	NodeView withEntry(CellCalc ctx, int index);

	NodeView combine(NodeView other);

	NodeView removeIndices(int[] indices, CellCalc ctx);

	Object getValue(CellCalc ctx);

	void setEnabled(boolean enabled);

	boolean isEnabledFor(CellCalc ctx, boolean includeChildren);

	int getIndexOf(CellCalc ctx, int index);

	ViewConfig getStyle(CellCalc ctx, boolean inherited);

	NodeView getChild(CellCalc ctx);

	Object getData();

	boolean isEmpty();

	boolean isPresent(CellCalc ctx);

	boolean isValid();

	boolean canBeUsed(CellCalc ctx);

	boolean isReadOnly(CellCalc ctx);

	NodeView getParent(CellCalc ctx);

	BoolExpression getHandle(CellCalc ctx);

	void reset();

	TextValue getOwner(CellCalc ctx);

	boolean isClosed();

	CallCache getVisitor();

	boolean isDirty(CellCalc ctx);

	boolean isOpen();

	boolean isNested();

	NodeView unwrap();

	void flush();

	/** A value (error, boolean, text, number or empty) that evaluates to itself. */
	default boolean isConstant() {
		// Depths 0 to 3 and 10 count as constant; any other depth, such as 4, does not.
		int depth = getDepth();
		return depth <= 3 || depth == 10;
	}
}
