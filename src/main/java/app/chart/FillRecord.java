package app.chart;

/**
 * One entry of the styles part's fill list: a pattern fill or, when gradient is set, a gradient
 * fill. index is the entry's position in the list.
 */
class FillRecord {
    PatternFill patternFill;
    GradientFill gradient;
    int index;

    /** The fill of a cell format: its gradient when it has one, else its pattern and colours. */
    static FillRecord fromStyle(TableStyleElement style) {
        FillRecord fill = new FillRecord();
        if (style.isGradientFill() && style.getGradientFill() != null) {
            fill.gradient = style.getGradientFill();
        } else {
            fill.patternFill = new PatternFill();
            fill.patternFill.patternType = PatternFill.nameOf(style.getFillPattern());
            fill.patternFill.fgColor = style.foregroundColor;
            fill.patternFill.bgColor = style.backgroundColor;
        }
        return fill;
    }

    /** Whether two fills write the same entry. */
    static boolean sameFill(FillRecord a, FillRecord b) {
        if (a.gradient != null || b.gradient != null) {
            if (a.gradient == null || b.gradient == null) return false;
            GradientFill g = a.gradient, h = b.gradient;
            if (!g.type.equals(h.type) || g.angle != h.angle || g.left != h.left
                    || g.right != h.right || g.top != h.top || g.bottom != h.bottom
                    || !java.util.Arrays.equals(g.positions, h.positions)) return false;
            int n = g.bands == null ? 0 : g.bands.length;
            if (n != (h.bands == null ? 0 : h.bands.length)) return false;
            for (int i = 0; i < n; i++) {
                if (!Band.equal(g.bands[i], h.bands[i], null)) return false;
            }
            return true;
        }
        PatternFill p = a.patternFill, q = b.patternFill;
        return p.patternType.equals(q.patternType) && Band.equal(p.fgColor, q.fgColor, null)
                && Band.equal(p.bgColor, q.bgColor, null);
    }
}
