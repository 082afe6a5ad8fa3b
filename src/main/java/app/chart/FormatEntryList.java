package app.chart;

/** The number formats a style element carries, by position (CellStyle.fromIndex). */
class FormatEntryList extends ListBase<FormatEntry> {

    FormatEntry entryAt(int index) {
        return get(index);
    }
}
