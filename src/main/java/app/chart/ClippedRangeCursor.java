package app.chart;

/**
 * Walks a count by size grid. Rows below start come from the source, and
 * the rest read as blanks.
 */
class ClippedRangeCursor extends AbstractRangeView {
    public ClippedRangeCursor(ViewConfig source, int extent) {
        super(source, extent);
    }

    @Override
    public int getFlags() {
        // For example, 3 rows by 4 columns gives last index 11.
        return this.count * this.size - 1;
    }

    @Override
    public ViewConfig withSource(CellCalc context) {
        return new ClippedRangeCursor(this.source.withSource(context), this.count);
    }

    @Override
    public boolean containsPoint(int row, int column) {
        // Always accepts the point. Below start it follows the source, or skips to (start, 0) when
        // the source lacks the point.
        if (row < start) {
            if (source.containsPoint(row, column)) {
                resetFlag = true;
                this.position = source.getPadding();
                this.lastIndex = source.getHeight();
            } else {
                resetFlag = false;
                this.position = start;
                this.lastIndex = 0;
            }
        } else {
            this.position = row;
            this.lastIndex = column;
            resetFlag = false;
        }
        return true;
    }

    // Advances to the next position; returns false once the rows are exhausted.
    @Override
    public boolean isVisible() {
        if (resetFlag) {
            if (source.isVisible()) {
                position = source.getPadding();
                lastIndex = source.getHeight();
                return true;
            }
            // Once the source runs out, iteration resumes at column 0 of the first row past start.
            resetFlag = false;
            position = start;
        } else {
            if (++lastIndex < size) {
                return true;
            }
            position++;
            if (position >= count) {
                return false;
            }
        }
        lastIndex = 0;
        return true;
    }

    @Override
    public NodeView getCurrent() {
        if (resetFlag) {
            return source.getCurrent();
        }
        return ErrorValue.BLANK;
    }

    @Override
    public NodeView getPrimary() {
        return source.getPrimary();
    }

    @Override
    public boolean isDirty() {
        return source.isDirty();
    }

    @Override
    public int getMargin() {
        return 0;
    }

    @Override
    public int getRadius() {
        return count - 1;
    }

    @Override
    public int getStride() {
        return size - 1;
    }

    @Override
    public int getTotal() {
        int pos = source.getTotal();
        // A negative source value falls back to start, and getWeight below falls back to start
        // times size.
        if (pos < 0) {
            pos = start;
        }
        return pos;
    }

    @Override
    public int getWeight() {
        int pos = source.getWeight();
        if (pos < 0) {
            pos = start * size;
        }
        return pos;
    }

    @Override
    public NodeView getFocus() {
        return source.getFocus();
    }
}
