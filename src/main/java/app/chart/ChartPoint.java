/*
 * Sortable chart point that holds a source cell, a kind code, a style rectangle, an offset and a
 * float value. compareTo orders points by value, and getCellValue reads the source cell.
 */
package app.chart;

import app.chart.common.util.BuilderStrings;
import app.chart.common.util.CastUtils;
import app.chart.common.util.SortedValue;
import app.chart.common.util.geom.Rect;

class ChartPoint implements SortedValue {

    private int kind = 0;

    private RawCell source;

    private Rect style = Rect.empty();

    private float offset = 0.0f;

    private ChartPoint() {
    }

    private float value = 0.0f;

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public void setStyle(Rect style) {
        this.style = style;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public float getOffset() {
        return offset;
    }

    /**
     * Returns -1, 0 or 1 by value; if either value is NaN, every test except != fails, so the
     * result is 0.
     */
    @Override
    public int compareTo(Object other) {
        ChartPoint oth = CastUtils.cast(other, ChartPoint.class);
        int r = getValue() > oth.getValue() ? 1 : 0;
        int result = getValue() != oth.getValue() ? r : 0;
        return getValue() < oth.getValue() ? -1 : result;
    }

    public float getValue() {
        return value;
    }

    public ChartPoint(int kind, RawCell source) {
        this.kind = kind;
        this.source = source;
    }

    /**
     * True only for a type-2 source that reads #N/A, which is the same cell getCellValue maps to
     * null.
     */
    public boolean isNotAvailable() {
        RawCell s = source;
        return s != null && s.type == 2
                && "#N/A".equals(BuilderStrings.asText(s.value));
    }

    public Object getCellValue() {
        RawCell s = source;
        if (s == null) {
            return null;
        }
        // Other type-2 values and type 5 read as 0.0, and type 3 with kind 1 falls through to case
        // 5; every other type returns the raw value.
        switch (s.type) {
            case 2:
                if ("#N/A".equals(BuilderStrings.asText(s.value))) {
                    return null;
                }
                return Double.valueOf(0.0d);
            case 3:
                // blank cells only count as zero for kind 1
                if (kind != 1) {
                    return null;
                }
            case 5:
                return Double.valueOf(0.0d);
            default:
                return s.value;
        }
    }

    public Rect getStyle() {
        return style;
    }
}
