/*
 * Formula node with one operand, created through four factory methods: plus and parentheses pass
 * their operand through, while negate and percent compute a number. Most queries delegate straight
 * to the operand. Rewrites such as withIndices run on the operand first. They then return this
 * node when info[0] is 1, or else a fresh copy from copyNode holding the new operand, leaving the
 * original untouched; the pass-through kinds return the operand's result instead of a copy.
 * withEntry differs in that it replaces the operand in place.
 */
package app.chart;

abstract class UnaryNode extends OperatorNode2 {
    /**
     * Null until setOperand is called; most methods dereference it without a check, and setEnabled
     * is the only one that tests for null.
     */
    protected NodeView operand;

    /** The node's one operand. */
    NodeView operand() {
        return operand;
    }

    public static UnaryNode createParen() {
        return new ParenNode();
    }

    public static UnaryNode createPercent() {
        return new PercentNode();
    }

    public static UnaryNode createNegate() {
        return new NegateNode();
    }

    public static UnaryNode createPlus() {
        return new PlusNode();
    }

    UnaryNode() {
    }

    /**
     * A size of 96 from the operand is passed up and any other size becomes 64; getBitLength
     * follows the same rule.
     */
    @Override
    public int sizeOf(CellCalc cell) {
        if (operand.sizeOf(cell) == 96) {
            return 96;
        } else {
            return 64;
        }
    }

    @Override
    public int sizeOfChecked(CellCalc cell, boolean discardSingleResults) {
        return operand.sizeOfChecked(cell, discardSingleResults);
    }

    @Override
    public NodeView withIndices(int[] info, CellCalc cell) {
        NodeView result = this.operand.withIndices(info, cell);
        if (info[0] == 1) {
            return this;
        } else {
            UnaryNode node = this.copyNode();
            node.operand = result;
            return node;
        }
    }

    /**
     * The node is kept only when both info[0] and info[1] are 1.
     */
    @Override
    public NodeView withIndicesAndFlag(int[] info, CellCalc cell, boolean offset) {
        NodeView result = this.operand.withIndicesAndFlag(info, cell, offset);
        if (info[0] == 1 && info[1] == 1) {
            return this;
        } else {
            UnaryNode node = this.copyNode();
            node.operand = result;
            return node;
        }
    }

    /**
     * Prefix form, symbol then operand, so negating A1 prints -A1; parentheses and percent
     * override this.
     */
    @Override
    public void appendTo(StringBuilder buffer, FormulaFormatContext connector) {
        this.appendSymbol(buffer, connector);
        this.operand.appendTo(buffer, connector);
    }

    @Override
    public boolean containsRange(CellCalc cell, int start, int end, boolean deep) {
        return this.operand.containsRange(cell, start, end, deep);
    }

    /**
     * Matches only nodes of depth 4 whose operator code equals this one, then compares the two
     * operands.
     */
    @Override
    public boolean sameAs(NodeView other) {
        if (other.getDepth() != 4) {
            return false;
        } else if (((OperatorNode2) other).getOperatorCode() != this.getOperatorCode()) {
            return false;
        } else {
            UnaryNode node = (UnaryNode) other;
            return this.operand.sameAs(node.operand);
        }
    }

    @Override
    public NodeView withEntry(CellCalc offset, int slot) {
        this.operand = this.operand.withEntry(offset, slot);
        return this;
    }

    /**
     * An equal node merges into this one; otherwise the operand combines with other and this
     * operator is left out of the result.
     */
    @Override
    public NodeView combine(NodeView other) {
        return this.sameAs(other) ? this : this.operand.combine(other);
    }

    @Override
    public NodeView removeIndices(int[] info, CellCalc cell) {
        NodeView result = this.operand.removeIndices(info, cell);
        if (info[0] == 1) {
            return this;
        } else {
            UnaryNode node = this.copyNode();
            node.operand = result;
            return node;
        }
    }

    /**
     * Only enabling is forwarded; setEnabled(false) leaves the operand unchanged.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (enabled && this.operand != null) {
            this.operand.setEnabled(true);
        }

    }

    @Override
    public boolean isEnabledFor(CellCalc cell, boolean recursive) {
        return this.operand.isEnabledFor(cell, recursive);
    }

    @Override
    public int getIndexOf(CellCalc cell, int index) {
        return this.operand.getIndexOf(cell, index);
    }

    /**
     * When the cell has a range or the operand is 96 bits wide, and the operand's style is not
     * enabled, the result is a SingleSelection at the cell's row and column. Otherwise the
     * operand's flag is cleared and this node is wrapped in a ConstantIterator. Plus and
     * parentheses skip this and return the operand's style.
     */
    @Override
    public ViewConfig getStyle(CellCalc cell, boolean flag) {
        if (cell.hasRange || this.operand.getBitLength() == 96) {
            ViewConfig axis = this.operand.getStyle(cell, false);
            if (!axis.isEnabled()) {
                return new SingleSelection(axis, new NodeLocation(cell, this, cell.row, cell.column), cell);
            }
        }
        this.operand.setFlag(false);
        return new ConstantIterator(this);
    }

    public void setOperand(NodeView child) {
        this.operand = child;
    }

    @Override
    public boolean isPresent(CellCalc cell) {
        return this.operand.isPresent(cell);
    }

    @Override
    public boolean canBeUsed(CellCalc cell) {
        return this.operand.canBeUsed(cell);
    }

    @Override
    public boolean isUnary() {
        return true;
    }

    @Override
    public boolean isReadOnly(CellCalc cell) {
        return this.operand.isReadOnly(cell);
    }

    @Override
    public int getBitLength() {
        if (this.operand.getBitLength() == 96) {
            return 96;
        } else {
            return 64;
        }
    }

    @Override
    public void reset() {
        this.operand.reset();
    }

    @Override
    public boolean isDirty(CellCalc cell) {
        return this.operand.isDirty(cell);
    }

    /**
     * Returns a new node of the same kind with no operand; the caller assigns the operand
     * afterwards.
     */
    public abstract UnaryNode copyNode();

    public NodeView getOperand() {
        return this.operand;
    }

    @Override
    public NodeView unwrap() {
        // Builds a new node of the same kind around the operand's unwrapped form.
        UnaryNode result = this.copyNode();
        result.operand = this.operand.unwrap();
        return result;
    }

    /**
     * Unary plus, operator code 18: it prints "+" before the operand and takes its value and style
     * from the operand.
     */
    private static class PlusNode extends PassThroughNode {
        private PlusNode() {
        }

        @Override
        public byte getOperatorCode() {
            return 18;
        }

        @Override
        public void appendTo(StringBuilder buffer, FormulaFormatContext connector) {
            this.appendSymbol(buffer, connector);
            this.operand.appendTo(buffer, connector);
        }

        @Override
        public void appendSymbol(StringBuilder buffer, FormulaFormatContext connector) {
            buffer.append("+");
        }

        @Override
        public ViewConfig getStyle(CellCalc cell, boolean flag) {
            return this.operand.getStyle(cell, flag);
        }

        @Override
        public String symbol() {
            return "+";
        }

        @Override
        public UnaryNode copyNode() {
            return new PlusNode();
        }
    }

    /**
     * Negation, operator code 19: an operand of 5 evaluates to -5, and A1 prints as -A1.
     */
    private static class NegateNode extends NumericUnaryNode {
        private NegateNode() {
        }

        @Override
        public byte getOperatorCode() {
            return 19;
        }

        @Override
        public double applyNumeric(double number) {
            return -number;
        }

        @Override
        public void appendSymbol(StringBuilder buffer, FormulaFormatContext connector) {
            buffer.append("-");
        }

        @Override
        public String symbol() {
            return "-";
        }

        @Override
        public UnaryNode copyNode() {
            return new NegateNode();
        }
    }

    /**
     * Parentheses, operator code 21: appendTo wraps the operand, giving (A1+1), while appendSymbol
     * alone writes "()".
     */
    private static class ParenNode extends PassThroughNode {
        private ParenNode() {
        }

        @Override
        public byte getOperatorCode() {
            return 21;
        }

        @Override
        public void appendTo(StringBuilder buffer, FormulaFormatContext connector) {
            buffer.append('(');
            this.operand.appendTo(buffer, connector);
            buffer.append(')');
        }

        @Override
        public void appendSymbol(StringBuilder buffer, FormulaFormatContext connector) {
            buffer.append("()");
        }

        @Override
        public ViewConfig getStyle(CellCalc cell, boolean flag) {
            return this.operand.getStyle(cell, flag);
        }

        @Override
        public String symbol() {
            return "()";
        }

        @Override
        public UnaryNode copyNode() {
            return new ParenNode();
        }
    }

    /**
     * Percent, operator code 20, printed after its operand: A1% with A1 holding 50 evaluates to
     * 0.5.
     */
    private static class PercentNode extends NumericUnaryNode {
        private PercentNode() {
        }

        @Override
        public byte getOperatorCode() {
            return 20;
        }

        @Override
        public double applyNumeric(double number) {
            return number / 100.0D;
        }

        @Override
        public void appendTo(StringBuilder buffer, FormulaFormatContext connector) {
            this.operand.appendTo(buffer, connector);
            this.appendSymbol(buffer, connector);
        }

        @Override
        public void appendSymbol(StringBuilder buffer, FormulaFormatContext connector) {
            buffer.append("%");
        }

        @Override
        public String symbol() {
            return "%";
        }

        @Override
        public UnaryNode copyNode() {
            return new PercentNode();
        }
    }

    private abstract static class NumericUnaryNode extends UnaryNode {
        private NumericUnaryNode() {
        }

        public abstract double applyNumeric(double value);

        /**
         * Evaluates the operand. A depth-0 result is returned unchanged and an empty cell yields
         * NumberValue.DEFAULT. Anything else is converted with getEntry(cell, 7), and a value that
         * cannot be converted gives ErrorValue.INVALID; negating a cell that holds 3 yields
         * NumberValue(-3).
         */
        @Override
        public NodeView getChild(CellCalc cell) {
            NodeView result = this.operand.getParent(cell);
            if (result.getDepth() == 0) {
                return result;
            } else if (result == EmptyCell.INSTANCE) {
                return NumberValue.DEFAULT;
            } else {
                NumberValue num = result.getEntry(cell, 7);
                if (num != null) {
                    return new NumberValue(this.applyNumeric(num.getValue()));
                }
                return ErrorValue.INVALID;
            }
        }
    }

    /**
     * Base of plus and parentheses: rewrites return the operand's rewritten node itself, so the
     * wrapper disappears unless info[0] is 1 (together with info[1] for the flagged form), in
     * which case this node is kept.
     */
    private abstract static class PassThroughNode extends UnaryNode {
        private PassThroughNode() {
        }

        @Override
        public NodeView withIndices(int[] info, CellCalc cell) {
            NodeView result = this.operand.withIndices(info, cell);
            return info[0] == 1 ? this : result;
        }

        @Override
        public NodeView withIndicesAndFlag(int[] info, CellCalc cell, boolean offset) {
            NodeView result = this.operand.withIndicesAndFlag(info, cell, offset);
            return info[0] == 1 && info[1] == 1 ? this : result;
        }

        @Override
        public NodeView removeIndices(int[] info, CellCalc cell) {
            NodeView result = this.operand.removeIndices(info, cell);
            return info[0] == 1 ? this : result;
        }

        @Override
        public NodeView getChild(CellCalc cell) {
            // The operand's child is reported as this node's own.
            return this.operand.getChild(cell);
        }

        @Override
        public boolean isClosed() {
            return this.operand.isClosed();
        }

        @Override
        public boolean isWrapper() {
            return true;
        }

        /** A reference or union in parentheses still stands for its cells (SUM((A1,C1))). */
        @Override
        public boolean isNested() {
            return this.operand.isNested();
        }

        /** The operand's value: a reference in parentheses gives its cell's ((A1)+1). */
        @Override
        public NodeView getParent(CellCalc cell) {
            return this.operand.getParent(cell);
        }
    }
}
