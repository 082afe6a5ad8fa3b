package app.chart;

import app.chart.core.system.drawing.shapes.LineCap;
import app.image.codec.Brush;

/**
 * Holds a brush type and two line caps. All start null and no setter checks its argument.
 */
class RuleBinding
{
    private Brush type;
    private LineCap first;
    private LineCap second;
    
    Brush getType() {
        return this.type;
    }
    
    void setType(final Brush type) {
        this.type = type;
    }
    
    void setFirst(final LineCap first) {
        this.first = first;
    }
    
    LineCap getFirst() {
        return this.first;
    }
    
    void setSecond(final LineCap second) {
        this.second = second;
    }
    
    LineCap getSecond() {
        return this.second;
    }
}
