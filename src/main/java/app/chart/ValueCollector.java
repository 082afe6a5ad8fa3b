/*
 * Gathers one column's values across a list of ArgumentHolder rows, returning numbers as Doubles
 * and reporting counts through the one-element arrays countOut and hasDefined. The column comes
 * from attrs. When columnsFlags marks it, each cell holds an index into that field's value list in
 * chart; otherwise the cell holds the value itself. Both paths apply the same handling per kind.
 */
package app.chart;

import java.util.ArrayList;
import app.chart.common.util.collections.ListUtil;

class ValueCollector {
    /**
     * kind 1 only counts non-null values, and kind 6 counts Integer and Double values. Any other
     * kind converts Integer, Long and CalendarDate to Double, keeps Double, and counts each. It
     * sets hasDefined[0] for any other type without counting it. For example, kind 0 over 2, "x",
     * null and 1.5 gives [2.0, 1.5], count 2, hasDefined true.
     */
    static ArrayList collectValues(ArrayList instances, boolean skipDirty, Attributes attrs, boolean[] columnsFlags, int kind, ChartHolder chart, int reductionKind, ValueFormat valueFormat, int[] countOut, boolean[] hasDefined) {
        // Both outputs are reset first, so they are fresh even on the early returns.
        countOut[0] = 0;
        hasDefined[0] = false;
        int col = attrs.getColumn();
        ArrayList values = new ArrayList();
        // A column outside columnsFlags yields an empty list with zero count.
        if (col < 0 || col >= columnsFlags.length) {
            return values;
        }
        boolean dereference = columnsFlags[col];
        // Only this path honours skipDirty; when it is set, rows marked dirty are left out.
        if (dereference) {
            ArrayList items = ((ColumnInfo) chart.fields.get(col)).values;
            // A missing or empty value list for the field gives no values.
            if (items == null || items.size() == 0) {
                countOut[0] = 0;
                return values;
            }
            for (int idx = 0; idx < instances.size(); idx++) {
                ArgumentHolder instance = (ArgumentHolder) instances.get(idx);
                if (!skipDirty || !instance.dirty) {
                    Object[] cellValues = instance.values;
                    if (cellValues[col] != null) {
                        int itemIndex = ((Integer) cellValues[col]).intValue();
                        // Indices past the end of the value list are skipped, as are null cells
                        // and null item values.
                        if (itemIndex < items.size()) {
                            Object cellValue = ((CellValue) items.get(itemIndex)).value;
                            if (cellValue != null) {
                                if (kind != 1) {
                                    boolean isIntResult = cellValue instanceof Integer;
                                    if (kind != 6) {
                                        if (isIntResult) {
                                            ListUtil.add(values, Double.valueOf(((Integer) cellValue).intValue()));
                                            countOut[0] = countOut[0] + 1;
                                        } else if (cellValue instanceof Long) {
                                            ListUtil.add(values, Double.valueOf(((Long) cellValue).longValue()));
                                            countOut[0] = countOut[0] + 1;
                                        } else if (cellValue instanceof Double) {
                                            ListUtil.add(values, cellValue);
                                            countOut[0] = countOut[0] + 1;
                                        } else if (cellValue instanceof CalendarDate) {
                                            // Dates become serial numbers through
                                            // SerialDates.toSerial with false as its second
                                            // argument.
                                            ListUtil.add(values, Double.valueOf(SerialDates.toSerial((CalendarDate) cellValue, false)));
                                            countOut[0] = countOut[0] + 1;
                                        } else {
                                            hasDefined[0] = true;
                                        }
                                    } else if (isIntResult || (cellValue instanceof Double)) {
                                        countOut[0] = countOut[0] + 1;
                                    }
                                } else {
                                    countOut[0] = countOut[0] + 1;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Raw cell values are read directly; skipDirty has no effect here.
            for (int i = 0; i < instances.size(); i++) {
                Object cellValue2 = ((ArgumentHolder) instances.get(i)).values[col];
                if (cellValue2 != null) {
                    if (kind != 1) {
                        boolean isIntResult2 = cellValue2 instanceof Integer;
                        if (kind != 6) {
                            if (isIntResult2) {
                                ListUtil.add(values, Double.valueOf(((Integer) cellValue2).intValue()));
                                countOut[0] = countOut[0] + 1;
                            } else if (cellValue2 instanceof Long) {
                                ListUtil.add(values, Double.valueOf(((Long) cellValue2).longValue()));
                                countOut[0] = countOut[0] + 1;
                            } else if (cellValue2 instanceof Double) {
                                ListUtil.add(values, cellValue2);
                                countOut[0] = countOut[0] + 1;
                            } else if (cellValue2 instanceof CalendarDate) {
                                ListUtil.add(values, Double.valueOf(SerialDates.toSerial((CalendarDate) cellValue2, false)));
                                countOut[0] = countOut[0] + 1;
                            } else {
                                hasDefined[0] = true;
                            }
                        } else if (isIntResult2 || (cellValue2 instanceof Double)) {
                            countOut[0] = countOut[0] + 1;
                        }
                    } else {
                        countOut[0] = countOut[0] + 1;
                    }
                }
            }
        }
        return values;
    }
}
