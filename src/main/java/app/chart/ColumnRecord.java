package app.chart;

/**
 * Record 183 (184 ends it): a pivot cache field, its flags (4 bytes: 1 its items come from a
 * grouping, 2 a calculated field, 4 hidden), its number format (4 bytes), its name, then the
 * formula of a calculated field (a 4-byte length and the formula bytes; 0 for none).
 */
class ColumnRecord extends RecordBase {
    ColumnRecord(ColumnInfo field) {
        recordType = 183;
        byte[] formula = field.formula == null ? new byte[0] : field.formula;
        data = new byte[16 + TableRecord.length(field.name) + formula.length];
        int flags = (field.computed ? 1 : 0) | (field.isCalculated() ? 2 : 0) | (field.isHidden() ? 4 : 0);
        int pos = putInt(data, 0, flags);
        pos = putInt(data, pos, field.getStyleIndex());
        pos = CryptoHelper.writeString(data, pos, field.name);
        pos = putInt(data, pos, formula.length);
        System.arraycopy(formula, 0, data, pos, formula.length);
    }
}
