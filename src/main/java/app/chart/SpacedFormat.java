package app.chart;

/**
 * The denominator of a fraction code with '?' placeholders. It is laid out as a number code,
 * except that the blanks go after the digits instead of before them, so the denominator is
 * aligned to the left: "??" shows 4 as "4" and a blank.
 */
class SpacedFormat extends WrappedTextLayout {
    SpacedFormat(EncoderState state, String pattern) {
        super(state, pattern);
    }

    @Override
    public void format(StyleConfig style, double value, CellValue2 result) {
        super.format(style, value, result);
        int end = result.getChars().length;
        for (int i = 0; i < result.getMarkerCount(); i++) {
            result.setMarker(i, end);
        }
    }
}
