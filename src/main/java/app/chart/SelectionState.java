/*
 * Evaluator that tracks a single NodeView result for an owning CellCalc, starting from
 * EmptyCell.INSTANCE. multiply resolves a node's parent against the owner and stores it, and apply
 * resets the result on BoolExpression.FALSE. finish, getResult and getFallback all return the
 * stored result.
 */
package app.chart;

class SelectionState implements Evaluator
{
    private CellCalc owner;
    private NodeView state;
    
    SelectionState(final CellCalc owner) {
        this.state = EmptyCell.INSTANCE;
        this.owner = owner;
    }
    
    @Override
    public CombineStrategy copyFor(final CellCalc workbook) {
        SelectionState instance;
        if (workbook == null) {
            instance = this;
        }
        else {
            instance = new SelectionState(workbook);
        }
        return instance;
    }
    
    @Override
    public void setEnabled(final boolean flag) {
    }
    
    @Override
    public boolean isEnabled() {
        return true;
    }
    
    @Override
    public boolean apply(final NodeView state) {
        if (state == BoolExpression.FALSE) {
            this.state = EmptyCell.INSTANCE;
            return true;
        }
        return false;
    }
    
    @Override
    public int getType() {
        return 6;
    }
    
    @Override
    public NodeView getFallback(final boolean flag) {
        return this.state;
    }
    
    @Override
    public void copyFrom(final CellCalc workbook) {
        // Copies row and column into the owner unless the two are the same object.
        if (workbook != this.owner) {
            this.owner.row = workbook.row;
            this.owner.column = workbook.column;
        }
    }
    
    @Override
    public boolean multiply(final NodeView node) {
        // Returns false only for an empty parent, which is still stored. A valid parent is stored
        // and returns true, and an invalid one is replaced by EmptyCell.INSTANCE and also returns
        // true.
        final NodeView parent = node.getParent(this.owner);
        if (parent.isEmpty()) {
            this.state = parent;
            return false;
        }
        if (parent.isValid()) {
            this.state = parent;
            return true;
        }
        this.state = EmptyCell.INSTANCE;
        return true;
    }
    
    @Override
    public NodeView finish() {
        return this.state;
    }
    
    @Override
    public boolean isFinal() {
        return true;
    }
    
    @Override
    public NodeView getResult() {
        return this.state;
    }
}
