package app.chart;

/** The defined names of a book in file order; name tokens refer to them by index. */
class DefinedNameList extends ListBase<DefinedName> {

    int size() {
        return items.size();
    }
}
