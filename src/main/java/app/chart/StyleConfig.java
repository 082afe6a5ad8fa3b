package app.chart;

// 线型/笔刷配置
public class StyleConfig
{
    /**
     * Pen and brush stay null until set. Marker and guide have no setters.
     */
    private PenStyle pen = null;
    private BrushStyle brush = null;
    private char marker = '#', guide = '8';

    StyleConfig() { }

    public PenStyle getPen()
    { return pen; }
    public BrushStyle getBrush()
    { return brush; }
    public char getMarker()
    { return marker; }
    public char getGuide()
    { return guide; }

    /**
     * What a value shows when it cannot be shown (a date out of range, a fraction too large): no
     * text and a fill of the marker character, so the cell reads ######.
     */
    public CellValue2 getOverflowResult()
    {
        CellValue2 result = new CellValue2();
        result.setResult(0, CellValue2.EMPTY_CHARS);
        result.setMarkers(new int[] { CellValue2.createMarker(true, 0, marker) });
        return result;
    }

    public CellValue2 getDefaultFormat()
    { return getOverflowResult(); }

    public void setPen(PenStyle source)
    { pen = source; }
    public void setBrush(BrushStyle brush)
    { this.brush = brush; }
}
