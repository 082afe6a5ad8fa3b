package app.chart;

/**
 * The character effects of a text run or a label: highlight, underline, superscript, subscript,
 * a baseline shift in percent of the font height, small or all capitals and strikethrough. A new
 * instance has none of them. The chart files read and set the eight effects under a second set of
 * names (top ... innerLeft, in the same order); each of those is one line that calls the one doing
 * the work.
 */
class CharacterEffects {
    private boolean highlight;
    private boolean underline;
    private boolean superscript;
    private boolean subscript;
    private float baselineShift;
    private boolean smallCaps;
    private boolean allCaps;
    private boolean strikethrough;

    boolean isHighlight() {
        return highlight;
    }

    void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    boolean isUnderline() {
        return underline;
    }

    void setUnderline(boolean underline) {
        this.underline = underline;
    }

    boolean isSuperscript() {
        return superscript;
    }

    void setSuperscript(boolean superscript) {
        this.superscript = superscript;
    }

    boolean isSubscript() {
        return subscript;
    }

    void setSubscript(boolean subscript) {
        this.subscript = subscript;
    }

    float getBaselineShift() {
        return baselineShift;
    }

    void setBaselineOffset(float baselineShift) {
        this.baselineShift = baselineShift;
    }

    /** Small capitals: the text is drawn upper case. */
    boolean isSmallCaps() {
        return smallCaps;
    }

    void setLowercase(boolean smallCaps) {
        this.smallCaps = smallCaps;
    }

    /** All capitals: the text is drawn upper case. */
    boolean isAllCaps() {
        return allCaps;
    }

    void setUppercase(boolean allCaps) {
        this.allCaps = allCaps;
    }

    boolean isStrikethrough() {
        return strikethrough;
    }

    void setStrikethrough(boolean strikethrough) {
        this.strikethrough = strikethrough;
    }

    /** Whether the run carries none of the effects: it is drawn as it is. */
    boolean isPlain() {
        return !highlight && !underline && !superscript && !subscript && baselineShift == 0.0f && !smallCaps
                && !allCaps && !strikethrough && !enlarged;
    }

    /** Enlarged text: drawn at 1.2 times its size (LabelRenderer). Nothing in the slice sets it. */
    private boolean enlarged;

    boolean isEnlarged() {
        return enlarged;
    }

    boolean getTop() { return isHighlight(); }
    void setTop(boolean value) { setHighlight(value); }
    boolean getRight() { return isUnderline(); }
    void setRight(boolean value) { setUnderline(value); }
    boolean getBottom() { return isSuperscript(); }
    void setBottom(boolean value) { setSuperscript(value); }
    boolean getLeft() { return isSubscript(); }
    void setLeft(boolean value) { setSubscript(value); }
    float getInnerTop() { return getBaselineShift(); }
    void setInnerTop(float value) { setBaselineOffset(value); }
    boolean getInnerRight() { return isSmallCaps(); }
    void setInnerRight(boolean value) { setLowercase(value); }
    boolean getInnerBottom() { return isAllCaps(); }
    void setInnerBottom(boolean value) { setUppercase(value); }
    boolean getInnerLeft() { return isStrikethrough(); }
    void setInnerLeft(boolean value) { setStrikethrough(value); }
    boolean isRelative() { return isAllCaps(); }
    boolean isFixed() { return isSmallCaps(); }
}
