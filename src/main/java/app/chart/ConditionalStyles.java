package app.chart;

/**
 * Combines the elements of a table or pivot style that apply to one cell (the whole table first,
 * then stripes, first and last columns, header and total rows... each over the ones before) into
 * the cell's format. The mask returned keeps, for each side of the cell (1 left, 2 right, 4 top,
 * 8 bottom), the weight (element kind) of the element whose border that side took, one byte a
 * side; -1 is a mask with no side taken. Where two cells share an edge, the side with the higher
 * weight draws it.
 */
final class ConditionalStyles {

    private static final int[] SIDES = {1, 2, 4, 8};
    /** The style element's inside edges: vertical (between columns) and horizontal (between rows). */
    private static final int INSIDE_VERTICAL = 64;
    private static final int INSIDE_HORIZONTAL = 128;

    private ConditionalStyles() {
    }

    /**
     * The calculation that evaluates the conditional formats of a whole book's pages while they
     * are rendered (type 3, every formula evaluated, no stack kept); the caller releases it.
     */
    static CellCalc forWorkbook(Workbook3 document) {
        return new CellCalc(document, 3, renderContext());
    }

    /** The same for the pages of one sheet. */
    static CellCalc forSheet(Sheet sheet) {
        return new CellCalc(sheet, 3, renderContext());
    }

    private static CalcContext renderContext() {
        CalcContext context = new CalcContext();
        context.evaluateAll = true;
        context.collectStack = false;
        return context;
    }

    /** The weight kept for the side in the mask, -1 for none. */
    static int getChannel(int mask, int side) {
        return mask < 0 ? -1 : (mask >>> (8 * Integer.numberOfTrailingZeros(side))) & 0xFF;
    }

    private static int withChannel(int mask, int side, int weight) {
        int shift = 8 * Integer.numberOfTrailingZeros(side);
        int base = mask < 0 ? 0 : mask;
        return (base & ~(0xFF << shift)) | ((weight & 0xFF) << shift);
    }

    /**
     * Takes the element's font, fill and the borders the flags give the cell (an outer edge where
     * the cell lies on the element's edge, the inside edge where it has a neighbour of the element
     * on that side) into target, and returns the mask with the weight of each side taken.
     */
    static int mergeOverrides(TableStyleElement target, TableStyleElement style, BorderFlags flags, int kind, int mask) {
        if (style == null) {
            return mask;
        }
        if (style.isFontSet()) {
            target.getFont().copyFrom(style.getFont(), null);
            target.setApplyFont(true);
        }
        if (style.isFillSet()) {
            copyFill(target, style);
        }
        if (flags != null) {
            for (int side : SIDES) {
                int from = sourceSide(flags, side);
                if (from == 0) {
                    continue;
                }
                BorderSide line = style.getBorders().getSide(from);
                if (line != null && line.getStyle() != 0) {
                    target.getBorders().getSide(side).assign(line);
                    target.markBorder(markIndex(side));
                    target.setApplyBorder(true);
                    mask = withChannel(mask, side, kind);
                }
            }
        }
        return mask;
    }

    /**
     * Lays the table style under the cell's own format: each part the cell's format leaves as the
     * default format has it (font, fill, a border side without a line) takes the table style's.
     */
    static void applyStyleOverride(TableStyleElement current, TableStyleElement tableStyle, TableStyleElement defaultStyle) {
        if (current == null || tableStyle == null) {
            return;
        }
        if (tableStyle.isFontSet() && (defaultStyle == null || current.getFont().matches(defaultStyle.getFont()))) {
            current.getFont().copyFrom(tableStyle.getFont(), null);
        }
        if (tableStyle.isFillSet() && (defaultStyle == null || current.fillPattern == defaultStyle.fillPattern)) {
            copyFill(current, tableStyle);
        }
        for (int side : SIDES) {
            BorderSide own = current.getBorders().getSide(side);
            BorderSide line = tableStyle.getBorders().getSide(side);
            if (own.getStyle() == 0 && line != null && line.getStyle() != 0) {
                own.assign(line);
                current.markBorder(markIndex(side));
            }
        }
    }

    /**
     * Lays a cell's own format over the table style it is given: the font, fill, border sides and
     * number format that the own format sets replace the style's. A cell without a format of its
     * own leaves the style as it is.
     */
    static void copyStyle(TableStyleElement style, TableStyleElement own) {
        if (own == null) {
            return;
        }
        if (own.isFontSet()) {
            style.getFont().copyFrom(own.getFont(), null);
            style.setApplyFont(true);
        }
        if (own.isFillSet()) {
            copyFill(style, own);
        }
        for (int side : SIDES) {
            BorderSide line = own.getBorders().getSide(side);
            if (line.getStyle() != 0) {
                style.getBorders().getSide(side).assign(line);
                style.markBorder(markIndex(side));
            }
        }
        if (own.getFormatIndex() != 0) {
            style.setFormatIndex(own.getFormatIndex());
        }
    }

    /** The side of the element the cell's side takes, 0 for none. */
    private static int sourceSide(BorderFlags flags, int side) {
        switch (side) {
            case 1:
                return flags.left ? 1 : flags.innerLeft ? INSIDE_VERTICAL : 0;
            case 2:
                return flags.right ? 2 : flags.innerRight ? INSIDE_VERTICAL : 0;
            case 4:
                return flags.top ? 4 : flags.innerTop ? INSIDE_HORIZONTAL : 0;
            default:
                return flags.bottom ? 8 : flags.innerBottom ? INSIDE_HORIZONTAL : 0;
        }
    }

    /** The border mark of a side as the style element counts them (left 2, right 3, top 4, bottom 5). */
    private static int markIndex(int side) {
        return Integer.numberOfTrailingZeros(side) + 2;
    }

    private static void copyFill(TableStyleElement target, TableStyleElement style) {
        target.setFillPattern(style.fillPattern);
        target.foregroundColor = new Band(false);
        target.foregroundColor.copyFrom(style.foregroundColor);
        target.backgroundColor = new Band(false);
        target.backgroundColor.copyFrom(style.backgroundColor);
        if (style.getGradientFill() != null) {
            target.setGradientFill(style.getGradientFill());
        }
        target.setApplyFill(true);
    }
}
