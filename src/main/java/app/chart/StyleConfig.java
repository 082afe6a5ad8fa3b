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

    public void setPen(PenStyle source)
    { pen = source; }
    public void setBrush(BrushStyle brush)
    { this.brush = brush; }
}
