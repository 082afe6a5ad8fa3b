package app.chart;

import java.util.ArrayList;

/**
 * Collects the values of a data field from pivot cache records: each record holds, for each cache
 * field, the item index into the field's cached values (or the value itself for a field that is
 * not indexed). The function decides which values count: 1 (count) counts every non-empty value,
 * the others take numbers only.
 */
final class RecordAggregator {

    /** The count function: every non-empty value counts. */
    static final int COUNT = 1;

    private RecordAggregator() {
    }

    /**
     * The values of field in records. counts[0] receives how many values were taken, flags[0]
     * whether an error value was met. Records whose item of field is hidden (hiddenFlags by cache
     * field) are left out unless includeAll is set.
     */
    static ArrayList aggregate(ArrayList records, boolean includeAll, Attributes field, boolean[] hiddenFlags,
            int function, ChartHolder cache, int row, PivotLine format, int[] counts, boolean[] flags) {
        ArrayList values = new ArrayList();
        int fieldIndex = field.getFieldIndex();
        ColumnInfo info = field.columnInfo;
        if (info == null && cache != null && cache.fields != null && fieldIndex >= 0 && fieldIndex < cache.fields.size()) {
            info = (ColumnInfo) cache.fields.get(fieldIndex);
        }
        boolean skipHidden = !includeAll && hiddenFlags != null && fieldIndex >= 0 && fieldIndex < hiddenFlags.length
                && hiddenFlags[fieldIndex];
        for (Object item : records) {
            Object[] recordValues = ((ArgumentHolder) item).values;
            if (recordValues == null || fieldIndex < 0 || fieldIndex >= recordValues.length) {
                continue;
            }
            Object value = recordValues[fieldIndex];
            if (value instanceof Integer && info != null && info.values != null) {
                int index = (Integer) value;
                if (index < 0 || index >= info.values.size()) {
                    continue;
                }
                CellValue cached = (CellValue) info.values.get(index);
                if (skipHidden && cached.hidden) {
                    continue;
                }
                value = cached.value;
            }
            if (value == null || "".equals(value)) {
                continue;
            }
            if (value instanceof ErrorValue) {
                flags[0] = true;
                continue;
            }
            if (function == COUNT || value instanceof Number) {
                values.add(value);
                counts[0]++;
            }
        }
        return values;
    }
}
