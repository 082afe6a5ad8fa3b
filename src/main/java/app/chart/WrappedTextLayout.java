/*
 * Builds a pattern formatter from a pattern string, or from the parser state's default when it is
 * null. layoutText applies the context's symbols, runs prepare over the pattern into a buffer, and
 * walks that buffer with parseSymbol into a SegmentBuilder. It then closes the last block and
 * applies the result.
 */
package app.chart;

import app.chart.common.util.BuilderStrings;
import app.chart.numeric.math.DecimalMath;

class WrappedTextLayout extends PatternFormatter
{
    public WrappedTextLayout(final EncoderState parserState_, String pattern) {
        super(parserState_);
        if (pattern == null) {
            pattern = parserState_.getDefaultPattern();
        }
        final char[] buf = pattern.toCharArray();
        this.layoutText(buf, 0, buf.length);
    }
    
    private void layoutText(final char[] buf, final int start, final int end) {
        this.applySymbols(this.context.getSymbols());
        final StringBuilder sb1 = new StringBuilder(end - start);
        super.prepare(buf, start, end, sb1);
        final char[] buf2 = BuilderStrings.asString(sb1).toCharArray();
        sb1.setLength(0);
        final int length = buf2.length;
        final StringBuilder sb2 = new StringBuilder(length + 0);
        final SegmentBuilder r = new SegmentBuilder(this.context, sb1, sb2);
        // The index starts at -1. If parsing leaves it negative, the block closes at the full
        // output length; otherwise it closes just after the recorded index.
        this.search.setIndex(-1);
        int movePos_ = 0;
        while (movePos_ < length) {
            movePos_ = this.parseSymbol(buf2, movePos_, length, r);
        }
        if (this.search.getIndex() < 0) {
            r.closeBlock(true, r.getOutput().length());
        }
        else {
            r.closeBlock(false, this.search.getIndex() + 1);
        }
        this.applyPattern(r, BuilderStrings.asString(sb2));
    }
    
    @Override
    protected char[] insertMarkers(final char[] val_, final int[] buf, final int[] elementCount_) {
        for (int i = 0; i < val_.length; ++i) {
            if (val_[i] == this.getDecimalSeparator()) {
                // Only the first separator is recorded, in slot 1 of both arrays; if there is
                // none, both arrays stay as they were.
                buf[1] = i;
                elementCount_[1] = 1;
                break;
            }
        }
        return val_;
    }
    
    @Override
    protected double roundValue(final double val_) {
        double ret = val_;
        // Zero is returned as it is, without going through DecimalMath.
        if (ret != 0.0) {
            ret = DecimalMath.round(ret, this.search.getScale());
        }
        return ret;
    }
}
