package app.chart;

/**
 * Record 245 (246 ends it): a calculated item of a pivot cache, its formula (a 4-byte length and
 * the formula bytes); its pivot areas follow.
 */
class CellReferenceRecord extends RecordBase {
    CellReferenceRecord(CalculatedItem item) {
        recordType = 245;
        byte[] formula = item.formula == null ? new byte[0] : item.formula;
        data = new byte[4 + formula.length];
        System.arraycopy(formula, 0, data, putInt(data, 0, formula.length), formula.length);
    }
}
