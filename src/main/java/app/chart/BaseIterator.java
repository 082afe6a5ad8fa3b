package app.chart;

/**
 * The base of the walks over two views together (RangeUnion, GridIterator): their cells are
 * combined through a CombineStrategy as CompositeMatcher combines its children. onFirst and onSecond
 * tell which views stand on the current cell, firstValid and secondValid which still have
 * cells; a view not on the cell gives its default value.
 */
abstract class BaseIterator extends CompositeMatcher {
    protected ViewConfig first;
    protected ViewConfig second;
    protected CombineStrategy combiner;
    protected boolean firstValid;
    protected boolean secondValid;
    protected boolean onFirst;
    protected boolean onSecond;
    protected NodeView cachedValue;
    /**
     * Set when the view off the current cell settled it with its default value: the next step
     * moves the other view on to that view's next cell.
     */
    protected boolean pendingStart;

    BaseIterator(ViewConfig first, ViewConfig second, CombineStrategy combiner, CellCalc context) {
        super(new ViewConfig[] {first, second}, combiner, context);
        this.first = first;
        this.second = second;
        this.combiner = combiner;
    }

    /** Both views restart; the first step moves both. */
    @Override
    public void reset() {
        super.reset();
        cachedValue = null;
        pendingStart = false;
        onFirst = true;
        onSecond = true;
        firstValid = true;
        secondValid = true;
    }

    @Override
    public NodeView getCurrent() {
        if (cachedValue == null) {
            combiner.begin();
            boolean byFirst = combiner.accept(0, onFirst ? first.getCurrent() : first.getFocus());
            if (byFirst || combiner.accept(1, onSecond ? second.getCurrent() : second.getFocus())) {
                // a view off the cell settled it with its default value: the next step jumps to its next cell
                pendingStart = (byFirst ? !onFirst : !onSecond) && combiner.isFinal();
                cachedValue = combiner.getResult();
            } else {
                cachedValue = combiner.finish();
            }
        }
        return cachedValue;
    }
}
