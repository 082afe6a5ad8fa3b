package app.chart;

import java.util.HashMap;

/**
 * A cell's styles after resolution: the effective style, the default style, and extensions keyed
 * by name ("ColorScaledStyle" holds the cell's ColorScaleStyle).
 */
class ResolvedStyles {
    TableStyleElement effectiveStyle;
    TableStyleElement defaultStyle;
    HashMap extensions;
}
