package app.chart;

/** The thresholds of one rule's colour scale, in the order the sheet reader reads them. */
class ListHolder extends ListBase<ValueItem> {
    final Request rule;

    ListHolder(Request rule) {
        this.rule = rule;
    }

    void add(ValueItem value) {
        items.add(value);
    }
}
