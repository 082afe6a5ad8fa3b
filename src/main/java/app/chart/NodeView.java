package app.chart;

/**
 * Node contract for formula evaluation. Evaluation queries take a Context, and text output takes a
 * FormulaFormatContext.
 */
interface NodeView extends NodeBase {
	int sizeOf(Context ctx);

	int sizeOfChecked(Context ctx, boolean strict);

	NumberValue getEntry(Context ctx, int index);

	NodeView withIndices(int[] indices, Context ctx);

	NodeView withIndicesAndFlag(int[] indices, Context ctx, boolean flag);

	/**
	 * toText returns the text, while appendTo writes the same kind of output into a builder the
	 * caller owns.
	 */
	String toText(FormulaFormatContext ctx);

	void accept(CallCache visitor);

	void appendTo(StringBuilder sb, FormulaFormatContext ctx);

	void setFlag(boolean flag);

	boolean containsRange(Context ctx, int start, int end, boolean strict);

	boolean sameAs(NodeView other);

	int getDepth();

	NodeView withEntry(Context ctx, int index);

	NodeView combine(NodeView other);

	NodeView removeIndices(int[] indices, Context ctx);

	Object getValue(Context ctx);

	void setEnabled(boolean enabled);

	boolean isEnabledFor(Context ctx, boolean includeChildren);

	int getIndexOf(Context ctx, int index);

	ViewConfig getStyle(Context ctx, boolean inherited);

	NodeView getChild(Context ctx);

	Object getData();

	boolean isEmpty();

	boolean isPresent(Context ctx);

	boolean isValid();

	boolean canBeUsed(Context ctx);

	boolean isReadOnly(Context ctx);

	NodeView getParent(Context ctx);

	BoolExpression getHandle(Context ctx);

	void reset();

	TextValue getOwner(Context ctx);

	boolean isClosed();

	CallCache getVisitor();

	boolean isDirty(Context ctx);

	boolean isOpen();

	boolean isNested();

	NodeView unwrap();

	void flush();
}
