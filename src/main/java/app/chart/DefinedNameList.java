package app.chart;

/** The defined names of a book in file order; name tokens refer to them by index. */
class DefinedNameList extends ListBase<DefinedName> {

    int size() {
        return items.size();
    }

    /** The name with that text (any case), or null. */
    DefinedName get(String name) {
        for (DefinedName n : items) {
            if (n.name != null && n.name.equalsIgnoreCase(name)) {
                return n;
            }
        }
        return null;
    }

    /** Adds a book-level name with that text and returns its index. */
    int add(String name) {
        DefinedName n = new DefinedName();
        n.name = name;
        items.add(n);
        return items.size() - 1;
    }

    /** The name called name (ignoring case) that belongs to the sheet with that index, or null. */
    DefinedName find(String name, int sheetIndex) {
        for (DefinedName entry : items) {
            if (entry.name != null && entry.name.equalsIgnoreCase(name) && entry.getSheetIndex() == sheetIndex) {
                return entry;
            }
        }
        return null;
    }
}
