/*
 * Gives value nodes a fixed default answer for nearly every NodeView query, so a concrete subclass
 * only has to supply its type id, data, depth and text form. Equality (sameAs, combine), the
 * plain-value check and text output all run through the abstract getData, getDepth and appendTo.
 * The lookups getOwner, getHandle and getEntry ask getParent and recurse on the result; because
 * getParent returns the node itself here, each of them returns null at once unless a subclass
 * overrides getParent.
 */
package app.chart;

import app.chart.common.util.BuilderStrings;

/**
 * Default NodeView behaviour. Parent and child are the node itself, so inherited lookups stop here
 * instead of walking upward.
 */
abstract class AbstractType implements NodeView {
    @Override
    public abstract byte typeId();

    @Override
    public NodeView getParent(CellCalc context) {
        return this;
    }

    @Override
    public NodeView getChild(CellCalc context) {
        return this;
    }

    @Override
    public void flush() {
    }

    @Override
    public boolean containsRange(CellCalc context, int first, int second, boolean flag) {
        return false;
    }

    @Override
    public boolean canBeUsed(CellCalc context) {
        return true;
    }

    @Override
    public int getBitLength() {
        return 64;
    }

    @Override
    public boolean isNested() {
        return true;
    }

    /** A plain value (error, truth value, text, number or blank), not a reference or an array. */
    @Override
    public boolean isValid() {
        int depth = getDepth();
        // Depths 0 to 3 and depth 10 count as plain; any other depth, such as 4, gives false.
        return depth <= 3 || depth == 10;
    }

    @Override
    public boolean isClosed() {
        return false;
    }

    @Override
    public boolean isOpen() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean isReadOnly(CellCalc context) {
        return true;
    }

    @Override
    public NodeView combine(NodeView other) {
        // Combining only succeeds for an equal node (same depth and data), in which case this node
        // stands for both; otherwise null.
        return sameAs(other) ? this : null;
    }

    @Override
    public NodeView unwrap() {
        return this;
    }

    @Override
    public TextValue getOwner(CellCalc context) {
        NodeView parent = getParent(context);
        // The self-parent check stops the recursion; without it the default getParent would make
        // this call itself forever.
        if (parent == null || parent == this) {
            return null;
        }
        return parent.getOwner(context);
    }

    @Override
    public void accept(CallCache cache) {
    }

    @Override
    public int sizeOf(CellCalc context) {
        return getBitLength();
    }

    @Override
    public int sizeOfChecked(CellCalc context, boolean flag) {
        return 3;
    }

    @Override
    public NodeView withIndices(int[] indices, CellCalc context) {
        // The caller must pass an array of length at least 1; this variant and removeIndices write
        // 1 into slot 0 and leave the node unchanged.
        indices[0] = 1;
        return this;
    }

    @Override
    public NodeView removeIndices(int[] indices, CellCalc context) {
        indices[0] = 1;
        return this;
    }

    @Override
    public CallCache getVisitor() {
        return null;
    }

    @Override
    public boolean isDirty(CellCalc context) {
        return true;
    }

    @Override
    public void setFlag(boolean flag) {
    }

    /**
     * A missing parent gives BoolExpression.DEFAULT, but a self-parent gives null.
     */
    @Override
    public BoolExpression getHandle(CellCalc context) {
        NodeView parent = getParent(context);
        if (parent == null) {
            return BoolExpression.DEFAULT;
        }
        if (parent == this) {
            return null;
        }
        return parent.getHandle(context);
    }

    @Override
    public NodeView withEntry(CellCalc context, int i) {
        return this;
    }

    @Override
    public NodeView withIndicesAndFlag(int[] indices, CellCalc context, boolean flag) {
        // Needs an array of length at least 2, since both slot 0 and slot 1 are set to 1.
        indices[0] = 1;
        indices[1] = 1;
        return this;
    }

    @Override
    public NumberValue getEntry(CellCalc context, int i) {
        NodeView parent = getParent(context);
        if (parent == null) {
            // With no parent, a default entry is given only for indexes that ValuesEqual.matches
            // accepts; any other index gives null.
            return ValuesEqual.matches(i) ? NumberValue.DEFAULT : null;
        }
        if (parent == this) {
            return null;
        }
        return parent.getEntry(context, i);
    }

    @Override
    public void reset() {
    }

    @Override
    public int getIndexOf(CellCalc context, int i) {
        return 0;
    }

    @Override
    public ViewConfig getStyle(CellCalc context, boolean flag) {
        return new ConstantIterator(this);
    }

    @Override
    public boolean isPresent(CellCalc context) {
        return false;
    }

    @Override
    public boolean isEnabledFor(CellCalc context, boolean flag) {
        return false;
    }

    @Override
    public void setEnabled(boolean flag) {
    }

    @Override
    public Object getValue(CellCalc context) {
        return getData();
    }

    @Override
    public abstract Object getData();

    @Override
    public abstract int getDepth();

    @Override
    public boolean sameAs(NodeView other) {
        // The other node must not be null, as its depth is read first. Two null data values count
        // as equal, so nodes of the same depth that both hold null match.
        if (other.getDepth() != getDepth()) {
            return false;
        }
        Object data = getData();
        Object data2 = other.getData();
        if (data == null) {
            if (data2 != null) {
                return false;
            }
        } else if (data2 == null || !data.equals(data2)) {
            return false;
        }
        return true;
    }

    @Override
    public abstract void appendTo(StringBuilder sb, FormulaFormatContext formatContext);

    @Override
    public String toString() {
        return toText(null);
    }

    @Override
    public String toText(FormulaFormatContext formatContext) {
        StringBuilder sb = new StringBuilder();
        // toString passes a null format context, so appendTo implementations have to accept null.
        appendTo(sb, formatContext);
        return BuilderStrings.build(sb);
    }
}
