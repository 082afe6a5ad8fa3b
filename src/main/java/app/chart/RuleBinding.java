package app.chart;

import app.chart.common.util.model.rules.RuleTarget;
import app.image.codec.Brush;

/**
 * Holds a brush type and two rule targets. All start null and no setter checks its argument.
 */
class RuleBinding
{
    private Brush type;
    private RuleTarget first;
    private RuleTarget second;
    
    Brush getType() {
        return this.type;
    }
    
    void setType(final Brush type) {
        this.type = type;
    }
    
    void setFirst(final RuleTarget first) {
        this.first = first;
    }
    
    RuleTarget getFirst() {
        return this.first;
    }
    
    void setSecond(final RuleTarget second) {
        this.second = second;
    }
    
    RuleTarget getSecond() {
        return this.second;
    }
}
