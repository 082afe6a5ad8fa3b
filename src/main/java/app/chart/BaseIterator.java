package app.chart;

/**
 * The base of the walks over two views together (RangeUnion, GridIterator): their cells are
 * combined through a Comparator2 as CompositeMatcher combines its children. onFirst and onSecond
 * tell which views stand on the current cell, firstValid and secondValid which still have
 * cells; a view not on the cell gives its default value.
 */
abstract class BaseIterator extends CompositeMatcher {
    protected ViewConfig first;
    protected ViewConfig second;
    protected Comparator2 combiner;
    protected boolean firstValid;
    protected boolean secondValid;
    protected boolean onFirst;
    protected boolean onSecond;
    protected NodeView cachedValue;
    /** Set when one view alone settled the current cell: the next step brings the other view to it. */
    protected boolean pendingStart;

    BaseIterator(ViewConfig first, ViewConfig second, Comparator2 combiner, CellCalc context) {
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
            if (combiner.accept(0, onFirst ? first.getCurrent() : first.getFocus())
                    || combiner.accept(1, onSecond ? second.getCurrent() : second.getFocus())) {
                pendingStart = combiner.isFinal();
                cachedValue = combiner.getResult();
            } else {
                cachedValue = combiner.finish();
            }
        }
        return cachedValue;
    }
}
