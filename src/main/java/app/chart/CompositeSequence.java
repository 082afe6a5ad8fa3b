/*
 * Presents the leaf parts of a binary fragment tree as one flat sequence of cells, one column
 * wide. A linear index is mapped to a part by the running totals of part depths, then to that
 * part's row and column by its span. The constructors build the part array and the totals.
 * getCellAt and hasIndex translate indices, while reset, isVisible and getCurrent walk the parts
 * in order through activeIndex. getTotal and getRadius compute the sequence-wide start and end
 * lazily through seekStart, with -2 meaning not yet computed and -1 meaning none.
 */
package app.chart;

import app.chart.common.util.collections.ListUtil;
import java.util.ArrayList;

/**
 * Combines the parts of a binary fragment into one sequence, addressing
 * them by cumulative length.
 */
class CompositeSequence extends CellUtil {
    /**
     * Running totals of part depths: entry i is the summed depth of parts 0 to i, so depths 3, 2,
     * 4 give 3, 5, 9. Null when no part has depth; a copy shares this array with its source.
     */
    private int[] cumulativeLengths;
    private ViewConfig[] parts;
    /**
     * End position across the whole sequence, filled by seekStart: -2 until computed, -1 when no
     * part supplies one.
     */
    private int currentIndex;
    /**
     * Start position across the sequence, with the same -2 and -1 convention as currentIndex.
     */
    private int currentOffset;
    /**
     * Index of the part the walk stands on; -1 before reset or after the walk has run past the
     * last part.
     */
    private int activeIndex;

    /**
     * Collects the non-empty parts and records their cumulative lengths.
     */
    public CompositeSequence(BinaryFragment bin, CellCalc context, boolean something) {
        super();
        // -2 marks start and end as unresolved, so the first getTotal or getRadius call runs
        // seekStart.
        this.currentIndex = -2;
        this.currentOffset = -2;
        this.activeIndex = -1;

        ArrayList list = new ArrayList();
        collectParts(bin.left(), context, list, something);
        collectParts(bin.right(), context, list, something);

        if (list.size() > 0) {
            this.parts = new ViewConfig[list.size()];
            this.cumulativeLengths = new int[this.parts.length];
            int total = 0;

            for (int i = 0; i < this.parts.length; i++) {
                this.parts[i] = (ViewConfig) list.get(i);
                // Only parts with depth above zero were collected, so each total is strictly
                // larger than the one before it.
                total += this.parts[i].getDepth();
                this.cumulativeLengths[i] = total;
            }
        } else {
            this.parts = null;
            this.cumulativeLengths = null;
            // With no parts, start and end are marked as resolved to none, so getTotal and
            // getRadius never call seekStart, which indexes the part array.
            this.currentOffset = -1;
            this.currentIndex = -1;
        }
    }

    /**
     * Copies the source sequence, with each part copied for the given context.
     */
    CompositeSequence(CompositeSequence source, CellCalc context) {
        super();
        this.currentIndex = -2;
        this.currentOffset = -2;
        this.activeIndex = -1;

        this.parts = new ViewConfig[source.parts.length];

        for (int i = 0; i < this.parts.length; i++) {
            this.parts[i] = source.parts[i].withSource(context);
        }

        // The totals array is shared with the source rather than copied; only the parts are
        // rebuilt for the new context.
        this.cumulativeLengths = source.cumulativeLengths;
        this.currentIndex = source.currentIndex;
        this.currentOffset = source.currentOffset;
        this.activeIndex = source.activeIndex;
    }

    /**
     * Flattens nested binary fragments (kind 16) into the part list, skipping empty parts.
     */
    private void collectParts(NodeView fragment, CellCalc context, ArrayList sink, boolean refresh) {
        if (fragment != null) {
            // Kind 16 is itself a binary fragment, so its children are descended left then right
            // and the parts keep the tree's left-to-right order.
            if (fragment.typeId() == 16) {
                BinaryFragment bin = (BinaryFragment) fragment;
                this.collectParts(bin.left(), context, sink, refresh);
                this.collectParts(bin.right(), context, sink, refresh);
            } else {
                ViewConfig part = fragment.getStyle(context, refresh);

                if (part.getDepth() > 0) {
                    ListUtil.add(sink, part);
                }
            }
        }
    }

    /**
     * Resolves the start and end offsets across the parts.
     */
    private void seekStart() {
        // The first part whose getTotal is not -1 supplies the start, turned into a flat position
        // as total * span + height plus the depth of all earlier parts.
        for (int i = 0; i < this.parts.length; i++) {
            ViewConfig part = this.parts[i];
            this.currentOffset = part.getTotal();

            if (this.currentOffset > -1) {
                // Called on the starting part before its span and height are read; the result is
                // discarded.
                part.containsPoint(this.currentOffset, 0);
                // For example, with totals 3, 8 and the second part reporting total 2, span 1,
                // height 0, the start is 2 + 3 = 5.
                this.currentOffset = this.currentOffset * part.getSpan() + part.getHeight();

                if (i > 0) {
                    this.currentOffset += this.cumulativeLengths[i - 1];
                }

                boolean needsTail = false;
                int j = this.parts.length - 1;

                // The end comes from the last later part whose getRadius is not -1, scanned from
                // the back and converted the same way, but with stride instead of height.
                if (i < this.parts.length - 1) {
                    for (j = this.parts.length - 1; j > i; --j) {
                        part = this.parts[j];
                        this.currentIndex = part.getRadius();

                        if (this.currentIndex > -1) {
                            this.currentIndex = this.currentIndex * part.getSpan() + part.getStride() + this.cumulativeLengths[j - 1];
                            needsTail = true;
                            break;
                        }
                    }

                    part = this.parts[i];
                }

                // Without such a later part, the end is derived from the starting part itself as
                // start + stride - height.
                if (!needsTail) {
                    this.currentIndex = this.currentOffset + part.getStride() - part.getHeight();
                }

                return;
            }
        }

        // No part reports a start, so both values are resolved to none.
        this.currentOffset = -1;
        this.currentIndex = -1;
    }

    @Override
    public NodeView getCellAt(int index, int offset) {
        if (this.cumulativeLengths == null) {
            return null;
        }

        // A sequence of exactly one cell maps straight to the first part's cell at 0, 0.
        if (this.cumulativeLengths.length == 1 && this.cumulativeLengths[0] == 1) {
            return this.parts[0].getCellAt(0, 0);
        }

        for (int i = 0; i < this.cumulativeLengths.length; i++) {
            // Parts are scanned for the first total above index; subtracting the previous total
            // gives the part-local index, split into row and column by the part's span. With
            // totals 3, 8, index 5 and a second-part span of 2, the local index is 2 and the cell
            // is (1, 0). The offset argument is ignored, and an index at or past the last total
            // yields null.
            if (index < this.cumulativeLengths[i]) {
                if (i > 0) {
                    index -= this.cumulativeLengths[i - 1];
                }

                return this.parts[i].getCellAt(index / this.parts[i].getSpan(), index % this.parts[i].getSpan());
            }
        }

        return null;
    }

    @Override
    public void setAnimated(boolean enable) {
        for (int i = 0; i < this.parts.length; i++) {
            this.parts[i].setAnimated(enable);
        }
    }

    @Override
    public boolean isReady() {
        for (int i = 0; i < this.parts.length; i++) {
            if (!this.parts[i].isReady()) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean hasIndex(int index) {
        // Same index mapping as getCellAt, but it also moves the walk to the found part, so
        // getCurrent and isVisible continue from there.
        for (int i = 0; i < this.cumulativeLengths.length; i++) {
            if (index < this.cumulativeLengths[i]) {
                if (i > 0) {
                    index -= this.cumulativeLengths[i - 1];
                }

                // the part sought becomes the one the walk stands in
                this.activeIndex = i;
                this.parts[i].reset();
                return this.parts[i].containsPoint(index / this.parts[i].getSpan(), index % this.parts[i].getSpan());
            }
        }

        return false;
    }

    @Override
    public int getMode() {
        return 4;
    }

    @Override
    public ViewConfig withIndex(int i) {
        return new ConstantIterator(getCellAt(i, 0));
    }

    @Override
    public ViewConfig withSource(CellCalc c) {
        return new CompositeSequence(this, c);
    }

    @Override
    public boolean containsPoint(int index, int offset) {
        // A positive offset shifts the test to the next cell, index + 1.
        return hasIndex(offset > 0 ? index + 1 : index);
    }

    @Override
    public int getDepth() {
        // Total cell count: the last running total, or 0 with no parts.
        return this.cumulativeLengths == null ? 0 : this.cumulativeLengths[this.cumulativeLengths.length - 1];
    }

    @Override
    public ViewConfig withOffset(int i) {
        return this;
    }

    @Override
    public int getSpan() {
        return 1;
    }

    @Override
    public void reset() {
        // With no parts the walk stays at -1, so isVisible keeps reporting false.
        if (this.parts == null) {
            return;
        }

        this.activeIndex = 0;
        this.parts[0].reset();
    }

    /** One column: a row for each cell. */
    @Override
    public int getOffset() {
        return getDepth();
    }

    @Override
    public boolean isVisible() {
        // The walk stays on the active part while it is visible; otherwise it resets and asks each
        // following part in turn, stopping at the first visible one. Past the last part
        // activeIndex becomes -1 and later calls return false until reset.
        if (this.activeIndex < 0) {
            return false;
        }

        if (this.parts[this.activeIndex].isVisible()) {
            return true;
        }

        ++this.activeIndex;

        if (this.activeIndex >= this.parts.length) {
            this.activeIndex = -1;
            return false;
        }

        this.parts[this.activeIndex].reset();

        if (this.parts[this.activeIndex].isVisible()) {
            return true;
        }

        do {
            ++this.activeIndex;

            if (this.activeIndex >= this.parts.length) {
                this.activeIndex = -1;
                return false;
            }

            this.parts[this.activeIndex].reset();
        } while (!this.parts[this.activeIndex].isVisible());

        return true;
    }

    @Override
    public NodeView getCurrent() {
        return this.activeIndex >= 0 ? this.parts[this.activeIndex].getCurrent() : null;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public boolean isEnabled() {
        // True only for a sequence of zero or one cell.
        return this.getDepth() < 2;
    }

    @Override
    public int getAnchor() {
        return this.getPadding();
    }

    @Override
    public boolean isDirty() {
        // True once start and end are resolved, including the no-parts case set by the
        // constructor; a copy inherits the source's state.
        return this.currentIndex > -2;
    }

    @Override
    public int getPadding() {
        if (this.activeIndex < 0) {
            return -1;
        }

        // Converts the active part's padding to a flat position in the same way as seekStart. For
        // example, with active part 1, totals 3, 8, padding 1, span 2 and height 1, the result is
        // 1 * 2 + 1 + 3 = 6.
        int position = this.parts[this.activeIndex].getPadding() * this.parts[this.activeIndex].getSpan() + this.parts[this.activeIndex].getHeight();

        if (this.activeIndex > 0) {
            position += this.cumulativeLengths[this.activeIndex - 1];
        }

        return position;
    }

    @Override
    public int getMargin() {
        return 0;
    }

    @Override
    public boolean isPinned() {
        return this.getDepth() < 2;
    }

    @Override
    public boolean isSelected() {
        return true;
    }

    @Override
    public int getRadius() {
        // Only -2 triggers the computation; a resolved -1 is returned as is.
        if (this.currentIndex < -1) {
            this.seekStart();
        }

        return this.currentIndex;
    }

    @Override
    public int getStride() {
        return 0;
    }

    @Override
    public int getTotal() {
        // Resolved lazily like getRadius; one seekStart call fills both values.
        if (this.currentOffset < -1) {
            this.seekStart();
        }

        return this.currentOffset;
    }
}
