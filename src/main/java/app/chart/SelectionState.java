package app.chart;

class SelectionState implements CellEvaluator
{
    private Workbook2 owner;
    private Node state;
    
    SelectionState(final Workbook2 owner) {
        this.state = EmptyCell.INSTANCE;
        this.owner = owner;
    }
    
    @Override
    public Evaluator bind(final Workbook2 workbook) {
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
    public void setFlag(final boolean flag) {
    }
    
    @Override
    public boolean isReady() {
        return true;
    }
    
    @Override
    public boolean reset(final Node state) {
        if (state == Boolean.RESET) {
            this.state = EmptyCell.INSTANCE;
            return true;
        }
        return false;
    }
    
    @Override
    public int getKind() {
        return 6;
    }
    
    @Override
    public Node getResult(final boolean flag) {
        return this.state;
    }
    
    @Override
    public void copyPosition(final Workbook2 workbook) {
        if (workbook != this.owner) {
            final Workbook2 owner = this.owner;
            owner.row = workbook.row;
            owner.column = workbook.column;
        }
    }
    
    @Override
    public boolean evaluate(final Node node) {
        final Node parent = node.getParent(this.owner);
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
    public Node getValue() {
        return this.state;
    }
    
    @Override
    public boolean isDone() {
        return true;
    }
    
    @Override
    public Node getCurrent() {
        return this.state;
    }
}
