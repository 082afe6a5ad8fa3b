/*
 * Combines child views into one sequence view, tracking which children match the current index and
 * which share the smallest anchor. children[0] fixes orientation and length at construction.
 * hasIndex seeks to an index and isVisible advances; both update the started and finished flags
 * and count inherited from CompositeMatcher. The children's weight minimum and flags maximum are
 * computed lazily by the first getter or rebind that needs them, and copies carry that range over.
 */
package app.chart;

class SequenceView extends CompositeMatcher {
    /**
     * True once computeRange has filled minValue and maxValue; getFlags and getWeight read those
     * fields without checking, so they return 0 before then.
     */
    private boolean computed;
    private int length;
    private int maxValue;
    private int minValue;
    /**
     * Taken from children[0].isSelected(); decides which axis each orientation-dependent method
     * uses.
     */
    private boolean transposed;

    /**
     * Copy used by withSource and rebind: children and strategy are re-created for matcher, while
     * lastMatch, orientation, length and any computed range are taken over.
     */
    SequenceView(SequenceView prototype, CellCalc matcher) {
        super(prototype.cloneChildren(matcher), prototype.strategy.copyFor(matcher), matcher);
        this.lastMatch = prototype.lastMatch;
        this.transposed = prototype.transposed;
        this.length = prototype.length;
        if (prototype.computed) {
            this.computed = true;
            this.minValue = prototype.minValue;
            this.maxValue = prototype.maxValue;
            return;
        }
        this.computed = false;
    }

    public SequenceView(ViewConfig[] inner, CombineStrategy strategy, CellCalc matcher) {
        super(inner, strategy, matcher);
        this.transposed = this.children[0].isSelected();
        this.length = this.children[0].getDepth();
        this.computed = false;
    }

    public SequenceView(ViewConfig[] inner, CombineStrategy strategy, CellCalc matcher, NodeView lastMatch) {
        super(inner, strategy, matcher);
        this.lastMatch = lastMatch;
        this.transposed = this.children[0].isSelected();
        this.length = this.children[0].getDepth();
        this.computed = false;
    }

    // smallest non-negative minimum and largest maximum over all children
    private void computeRange() {
        this.computed = true;
        ViewConfig firstChild = this.children[0];
        this.minValue = firstChild.getWeight();
        this.maxValue = firstChild.getFlags();
        for (int i = 1; i < this.children.length; i++) {
            ViewConfig child = this.children[i];
            // A negative running minimum is replaced by the next child's weight whatever its sign.
            // Weights [-1, 5, 3] give 5 then 3, while [2, -1] stays 2.
            if (this.minValue < 0) {
                this.minValue = child.getWeight();
            } else {
                int cur = child.getWeight();
                if (cur > -1 && cur < this.minValue) {
                    this.minValue = cur;
                }
            }
            this.maxValue = Math.max(this.maxValue, child.getFlags());
        }
    }

    @Override
    public int getFlags() {
        return this.maxValue;
    }

    @Override
    public boolean hasIndex(int index) {
        // Fast path: if the child at count already sits at index, the previous state stands and
        // nothing is recomputed.
        if (this.count < this.children.length && index == this.children[this.count].getAnchor()) {
            return true;
        }
        this.cachedResult = null;
        boolean result = true;
        // maxCount starts at length and drops to the smallest anchor seen. Children above it are
        // not started and children equal to it are. A smaller anchor clears started on earlier
        // children from count up and moves count to it. Length 10 with anchors 7, 3, 5 leaves
        // count at 1, with only child 1 started.
        int maxCount = this.length;
        this.count = 0;
        for (int i = 0; i < this.children.length; i++) {
            ViewConfig child = this.children[i];
            if (child.hasIndex(index)) {
                this.finished[i] = true;
                int diff = child.getAnchor() - maxCount;
                if (diff > 0) {
                    this.started[i] = false;
                } else {
                    this.started[i] = true;
                    if (diff < 0) {
                        maxCount += diff;
                        if (this.count < i) {
                            do {
                                this.started[this.count] = false;
                                this.count++;
                            } while (this.count != i);
                        }
                    }
                }
            } else {
                this.finished[i] = false;
                this.started[i] = false;
                // A child lacking index is stepped over by count if count was on it.
                if (this.count == i) {
                    this.count++;
                }
            }
        }
        // False once count has passed every child.
        if (this.count >= this.children.length) {
            result = false;
        }
        return result;
    }

    @Override
    public ViewConfig withIndex(int index) {
        // Horizontal views select a constant range; withOffset does the opposite.
        return this.transposed ? new ConstantIterator(getCellAt(index, 0)) : this;
    }

    @Override
    public ViewConfig withSource(CellCalc matcher) {
        return new SequenceView(this, matcher);
    }

    /**
     * Tests the row in transposed mode and the column otherwise.
     */
    @Override
    public boolean containsPoint(int rowIndex, int colIndex) {
        return hasIndex(this.transposed ? rowIndex : colIndex);
    }

    /**
     * getOffset and getSpan report length along one axis and 1 along the other, swapped by
     * transposed.
     */
    @Override
    public int getOffset() {
        return this.transposed ? this.length : 1;
    }

    @Override
    public ViewConfig withOffset(int index) {
        return this.transposed ? this : new ConstantIterator(getCellAt(0, index));
    }

    @Override
    public int getSpan() {
        return this.transposed ? 1 : this.length;
    }

    @Override
    public ViewConfig rebind(CellCalc matcher) {
        // The range is filled in first because both the cursor and the fresh copy bound to matcher
        // take it.
        if (!this.computed) {
            computeRange();
        }
        ItemCursor2 cursor = new ItemCursor2(this, this.lastMatch, this.minValue, this.maxValue, this.length, this.transposed);
        return new FilteredCursor(new SequenceView(this, matcher), cursor, matcher);
    }

    @Override
    public int getDepth() {
        return this.length;
    }

    @Override
    public boolean isVisible() {
        boolean z;
        // With no lastIndex, this advances. Started children move on through isVisible and are
        // dropped when exhausted. Finished but unstarted ones start when their anchor is at or
        // below the bound, and count ends on the smallest anchor as in hasIndex.
        if (this.lastIndex <= -1) {
            this.cachedResult = null;
            boolean result = true;
            int maxCount2 = this.length;
            this.count = 0;
            for (int i = 0; i < this.children.length; i++) {
                ViewConfig child2 = this.children[i];
                if (this.started[i]) {
                    if (!child2.isVisible()) {
                        this.finished[i] = false;
                        this.started[i] = false;
                        if (this.count == i) {
                            this.count++;
                        }
                    } else {
                        int diff = child2.getAnchor() - maxCount2;
                        if (diff > 0) {
                            this.started[i] = false;
                        } else if (diff < 0) {
                            maxCount2 += diff;
                            if (this.count < i) {
                                do {
                                    this.started[this.count] = false;
                                    this.count++;
                                } while (this.count != i);
                            }
                        }
                    }
                } else if (this.finished[i]) {
                    int diff2 = child2.getAnchor() - maxCount2;
                    if (diff2 == 0) {
                        this.started[i] = true;
                    } else if (diff2 < 0) {
                        this.started[i] = true;
                        maxCount2 += diff2;
                        if (this.count < i) {
                            do {
                                this.started[this.count] = false;
                                this.count++;
                            } while (this.count != i);
                        }
                    }
                } else if (this.count == i) {
                    this.count++;
                }
            }
            if (this.count >= this.children.length) {
                z = false;
            } else {
                z = true;
            }
            return z;
        }
        // With lastIndex set, that one child decides: if still finished, the view seeks again to
        // its anchor through hasIndex, otherwise it reports false. lastIndex is reset either way.
        ViewConfig child3 = this.children[this.lastIndex];
        boolean alive = this.finished[this.lastIndex];
        this.lastIndex = -1;
        if (alive) {
            return hasIndex(child3.getAnchor());
        }
        return false;
    }

    @Override
    public boolean isDirty() {
        return this.computed;
    }

    /**
     * getMargin and getStride give minValue and maxValue for non-transposed views and 0 otherwise;
     * getTotal and getRadius do the same for transposed views.
     */
    @Override
    public int getMargin() {
        if (this.transposed) {
            return 0;
        }
        if (!this.computed) {
            computeRange();
        }
        return this.minValue;
    }

    @Override
    public boolean isPinned() {
        return !this.transposed;
    }

    @Override
    public boolean isSelected() {
        return this.transposed;
    }

    @Override
    public int getRadius() {
        if (!this.transposed) {
            return 0;
        }
        if (!this.computed) {
            computeRange();
        }
        return this.maxValue;
    }

    @Override
    public int getStride() {
        if (this.transposed) {
            return 0;
        }
        if (!this.computed) {
            computeRange();
        }
        return this.maxValue;
    }

    @Override
    public int getTotal() {
        if (!this.transposed) {
            return 0;
        }
        if (!this.computed) {
            computeRange();
        }
        return this.minValue;
    }

    @Override
    public int getWeight() {
        return this.minValue;
    }
}
