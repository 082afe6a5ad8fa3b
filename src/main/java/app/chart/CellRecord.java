package app.chart;

/** An auto filter column as the filter record (and its writer) keeps it: the field and up to two conditions. */
public class CellRecord {
    /** The second condition's value of an auto filter column (Double, Boolean, String or null). */
    Object altValue;
    int altValueType;
    int fieldIndex;
    int firstType;
    Object firstValue;
    int flags;
    byte index;
    short row;
    int secondType;
    Object secondValue;
    /** The first condition's value of an auto filter column (Double, Boolean, String or null). */
    Object value;
    int valueType;
    private boolean empty;

    /** The auto filter column of this index, as the filter record reads it. */
    CellRecord(int column) {
        this.fieldIndex = column;
    }

    /**
     * The auto filter record's form of a filter column (the writer's fields): a top-ten filter
     * keeps only the options and is empty; a custom filter, or a values filter of one or two
     * texts (as "equal" conditions joined by "or"), gives up to two conditions typed as in
     * resolve (6: none). A blank text condition has no value.
     */
    CellRecord(FilterColumn column) {
        index = (byte) column.getIndex();
        firstType = 6;
        secondType = 6;
        Object filter = column.getValue();
        if (filter instanceof CellValue4) {
            CellValue4 top = (CellValue4) filter;
            flags = 0x10 | (top.isHidden() ? 0x20 : 0) | (top.isLocked() ? 0x40 : 0) | top.getLevel() << 7;
            empty = true;
        } else if (filter instanceof RuleGroup) {
            RuleGroup rules = (RuleGroup) filter;
            flags = rules.isMatchAll() ? 0 : 1;
            if (rules.getCount() > 0) {
                firstType = rules.get(0).getKind();
                firstValue = "".equals(rules.get(0).getContent()) ? null : rules.get(0).getContent();
            }
            if (rules.getCount() > 1) {
                secondType = rules.get(1).getKind();
                secondValue = "".equals(rules.get(1).getContent()) ? null : rules.get(1).getContent();
            }
        } else if (filter instanceof RecordList) {
            RecordList texts = (RecordList) filter;
            flags = 1;
            if (texts.getCount() > 0) {
                firstType = 2;
                firstValue = texts.get(0);
            }
            if (texts.getCount() > 1) {
                secondType = 2;
                secondValue = texts.get(1);
            }
        }
        empty = empty || firstType == 6 && secondType == 6;
    }

    boolean isEmpty() {
        return empty;
    }

    /**
     * The filter column this auto filter record describes, in target: a top-ten filter (option
     * bit 4; bit 5 top, bit 6 percent, bits 7-15 the count) or a custom filter of the two
     * conditions (joined by "or" when option bits 0-1 are set). A condition's type is the
     * comparison (0 less or equal, 1 less, 2 equal, 3 greater, 4 not equal, 5 greater or equal,
     * 6 any); a condition without a value and of type 0 is unused, one of type 2 or 4 without a
     * value means blank or non-blank cells.
     */
    FilterColumn resolve(RowList target) {
        FilterColumn column = new FilterColumn(target, fieldIndex);
        int options = row & 0xFFFF;
        if ((options & 0x10) != 0) {
            column.setFilterType(5);
            column.setFilter(new CellValue4((options & 0x20) != 0, (options & 0x40) != 0, options >> 7));
            return column;
        }
        RuleGroup rules = new RuleGroup();
        rules.setMatchAll((options & 3) == 0);
        addRule(rules, value, valueType);
        addRule(rules, altValue, altValueType);
        column.setFilterType(1);
        column.setFilter(rules);
        return column;
    }

    private static void addRule(RuleGroup rules, Object value, int type) {
        if (value == null && type == 0) {
            return;
        }
        int[] operators = {5, 4, 1, 2, 8, 3, 6};
        int operator = type >= 0 && type < operators.length ? operators[type] : 6;
        Rule rule = new Rule();
        if (value instanceof Double) {
            rule.set(operator, 1, value);
        } else {
            // text, an error ("#N/A") or a boolean, compared as its text
            String text = value == null ? "" : value instanceof Boolean ? ((Boolean) value ? "TRUE" : "FALSE") : (String) value;
            rule.set(operator, 4, text);
        }
        rules.add(rule);
    }
}
