package app.chart;

/**
 * Record 352: a table column's totals row formula, a flag byte (2 when the formula is an array
 * formula) and the compiled formula bytes, as SizedRecord (351) writes the calculated column's.
 */
class AttributeRecord extends RecordBase {

    AttributeRecord(TextRunStyle column) {
        recordType = 352;
        int length = column.fontDataBold.length;
        data = new byte[length + 1];
        if (column.isTypefaceBold()) {
            data[0] = 2;
        }
        System.arraycopy(column.fontDataBold, 0, data, 1, length);
    }
}
