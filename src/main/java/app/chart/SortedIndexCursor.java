/*
 * Answers membership questions against a sorted int key array through a window: keys from offset
 * up to but not including offset + width, located by binary search into startIndex and endIndex. A
 * key inside the window reports matchValue, and any other position reports missValue; positions
 * are relative, meaning key minus offset. descending picks whether keys follow rows or columns,
 * and which getter of each pair returns real bounds. bind moves the window with the anchor, while
 * reset, isVisible and hasIndex walk cursorPos across it and expose currentKey through getAnchor.
 */
package app.chart;

import java.util.Arrays;

class SortedIndexCursor extends CellUtil {

    @Override
    public void bind(CellCalc context) {
        if (!hasRange) return;
        // Does nothing without hasRange. The anchor change is folded into offset: anchor 10 moving
        // to 12 lowers offset by 2, so each key's relative position grows by 2. The window is then
        // searched again, as in the constructor.
        int i = descending ? context.row : context.column;
        if (i == anchor) return;
        offset = offset + (anchor - i);
        anchor = i;
        startIndex = Arrays.binarySearch(keys, 0, keys.length, offset);
        if (startIndex < 0) startIndex = -startIndex - 1;
        endIndex = Arrays.binarySearch(
          keys,
          startIndex,
          keys.length,
          offset + width);
        if (endIndex < 0) endIndex = -endIndex - 1;
        span = endIndex - startIndex;
    }

    @Override
    public boolean isActive() {
        return hasRange && !descending;
    }

    @Override
    public boolean isVisible()  {
        // reset places cursorPos just before startIndex, so the first call reads the window's
        // first key. Past the window, currentKey becomes -1.
        if (++cursorPos < endIndex) {
            currentKey = keys[cursorPos] - offset;
            return true;
        }
        currentKey = -1;
        return false;
    }

    @Override
    public boolean hasIndex(int item)  {
        // item is relative. Returns true when some key at or after item lies in the window, and
        // sets currentKey to that key, which may exceed item. It tries the slot after cursorPos
        // first. If that overshoots and so does the slot before, it searches back from startIndex;
        // if it undershoots, it searches forward to endIndex; once the walk has run out, it
        // searches the whole window.
        if (item == currentKey) return true;
        int value = item + offset;
        if (++cursorPos < endIndex) {
            if (keys[cursorPos] > value) {
                if (cursorPos > 0 && keys[(cursorPos - 1)] > value) {
                    // The upper bound works out to cursorPos - 1, so the search stops before the
                    // slot just behind cursorPos.
                    cursorPos = Arrays.binarySearch(keys, startIndex, cursorPos - startIndex - 1 + startIndex, value);
                    if (cursorPos < 0) cursorPos = -cursorPos - 1;
                }
                currentKey = (keys[cursorPos] - offset);
                return true;
            }
            if (keys[cursorPos] == value) {
                currentKey = value - offset;
                return true;
            }
            cursorPos++;
            if (cursorPos >= endIndex) {
                currentKey = -1;
                return false;
            } else {
                cursorPos = Arrays.binarySearch(keys, cursorPos, endIndex - cursorPos + cursorPos, value);
            }
        } else {
            cursorPos = Arrays.binarySearch(keys, startIndex, startIndex + span, value);
        }
        // A negative result becomes the insertion point, the first key above value. That counts as
        // a hit unless it falls at or past endIndex.
        if (cursorPos < 0 && (cursorPos = -cursorPos - 1) >= endIndex) {
            currentKey = -1;
            return false;
        }
        currentKey = keys[cursorPos] - offset;
        return true;
    }

    @Override
    public boolean isLocked() {
        return hasRange && descending;
    }

    @Override
    public ViewConfig withIndex(int i) {
        // When descending, the row is fixed into a constant of matchValue or missValue by
        // searching i + offset; otherwise the cursor returns itself. withOffset does the reverse.
        return descending ? new ConstantIterator(
          Arrays.binarySearch(
            keys,
            startIndex,
            startIndex + span,
            i + offset) > -1 ?
          matchValue : missValue, bucket) : this;
    }

    @Override
    public NodeView getFocus() {
        return (width == 1 && (span > 0)) ? matchValue : missValue;
    }

    @Override
    public int getTotal() {
        // The bound getters give the relative first key (keys[startIndex]) or last key
        // (keys[endIndex - 1]). They give 0 for the dimension the orientation does not key on, and
        // -1 when the window is empty.
        return span > 0 ? (descending ? keys[startIndex] - offset : 0) : -1;
    }

    @Override
    public int getMargin() {
        return span > 0 ? (descending ? 0 : keys[startIndex] - offset) : -1;
    }

    @Override
    public int getMode() {
        return bucket;
    }

    @Override
    public int getWeight() {
        return span > 0 ? keys[startIndex] - offset : -1;
    }

    @Override
    public NodeView getCellAt(int i, int j) {
        return Arrays.binarySearch(
          keys,
          startIndex,
          startIndex + span,
          (descending ? i : j) + offset) > -1 ? matchValue : missValue;
    }

    @Override
    public int getStride() {
        return span > 0 ? (descending ? 0 : keys[(endIndex - 1)] - offset) : -1;
    }

    @Override
    public void reset() {
        cursorPos = startIndex - 1;
        currentKey = -1;
    }

    @Override
    public boolean containsPoint(int latitude, int longitude)  {
        return hasIndex(descending ? latitude : longitude);
    }

    @Override
    public int getDepth() {
        return width;
    }

    @Override
    public int getAnchor() {
        return currentKey;
    }

    @Override
    public NodeView getCurrent() {
        return matchValue;
    }

    @Override
    public ViewConfig withOffset(int offset) {
        return descending ? this : new ConstantIterator(
          Arrays.binarySearch(
            keys,
            startIndex,
            startIndex + span,
            offset + this.offset) > -1 ?
          matchValue : missValue, bucket);
    }

    @Override
    public int getPadding() {
        return descending ? currentKey : 0;
    }

    @Override
    public int getSpan() {
        return descending ? 1 : width;
    }

    @Override
    public int getFlags() {
        return span > 0 ? keys[(endIndex - 1)] - offset : -1;
    }

    @Override
    public boolean isEnabled() {
        return width == 1;
    }

    @Override
    public NodeView getPrimary() {
        return (width == 1 && (span > 0)) ? matchValue : missValue;
    }

    @Override
    public int getRadius() {
        return span > 0 ? (descending ? keys[(endIndex - 1)] - offset : 0) : -1;
    }

    @Override
    public boolean isDirty() {
        return true;
    }

    @Override
    public boolean isPinned() {
        return !descending;
    }

    @Override
    public ViewConfig withSource(CellCalc context) {
        // The copy ignores the context, shares the same keys array and keeps the window and walk
        // state.
        return new SortedIndexCursor(this);
    }

    @Override
    public boolean isSelected() {
        return descending;
    }

    @Override
    public int getOffset() {
        return descending ? width : 1;
    }

    @Override
    public int getHeight() {
        return descending ? 0 : currentKey;
    }

    SortedIndexCursor(SortedIndexCursor source)  {
        missValue = source.missValue;
        matchValue = source.matchValue;
        bucket = source.bucket;
        keys = source.keys;
        descending = source.descending;
        width = source.width;
        hasRange = source.hasRange;
        anchor = source.anchor;
        offset = source.offset;
        startIndex = source.startIndex;
        endIndex = source.endIndex;
        span = source.span;
        cursorPos = source.cursorPos;
        currentKey = source.currentKey;
    }

    public SortedIndexCursor(NodeView missValue, NodeView matchValue, int bucket, int[] keys, int offset, int width, boolean descending, int anchor, boolean hasRange)  {
        this.missValue = missValue;
        this.matchValue = matchValue;
        this.bucket = bucket;
        this.keys = keys;
        this.offset = offset;
        this.anchor = anchor;
        this.hasRange = hasRange;
        this.width = width;
        this.descending = descending;
        // Arrays.binarySearch needs keys sorted ascending. Example: keys 3, 5, 8, 12 with offset 4
        // and width 6 search for 4 and 10, giving startIndex 1, endIndex 3 and span 2, with
        // relative keys 1 and 4.
        startIndex = Arrays.binarySearch(keys, 0, keys.length, offset);
        if (startIndex < 0) startIndex = -startIndex - 1;
        endIndex = Arrays.binarySearch(
          keys,
          startIndex,
          keys.length,
          offset + width);
        if (endIndex < 0) endIndex = -endIndex - 1;
        span = endIndex - startIndex;
    }

    private NodeView missValue;
    private NodeView matchValue;
    private int bucket;
    private int[] keys;
    private boolean hasRange;
    private int anchor;
    private int offset;
    private int width;
    private int startIndex;
    private int endIndex;
    private boolean descending;
    private int cursorPos;
    private int currentKey;
    private int span;
}
