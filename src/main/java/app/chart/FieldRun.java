package app.chart;

/**
 * A field run (type 2) of a styled text: it takes its place after the last paragraph run and
 * formats like the run it is built from.
 */
class FieldRun extends TextNode {

    /** The field type (a page number or a date, say); ElementLayout aligns types 2 and 3 apart. */
    int kind;

    FieldRun(Workbook3 styles, CellStyle3 paragraph, CellStyle3 formatSource) {
        super(0, 0, styles.getDocument(), paragraph.parent);
        if (formatSource.format != null) {
            copyFormat(formatSource, null);
        }
    }

    @Override
    public int getType() {
        return 2;
    }
}
