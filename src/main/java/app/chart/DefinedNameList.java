package app.chart;

/** The defined names of a book in file order; name tokens refer to them by index. */
class DefinedNameList extends ListBase<DefinedName> {

    void add(DefinedName name) {
        items.add(name);
    }

    /**
     * Adds the name and returns its index; with replace, a name of the same text and sheet scope already held is
     * replaced by it instead.
     */
    int add(DefinedName name, boolean replace) {
        if (replace) {
            for (int i = 0; i < items.size(); i++) {
                DefinedName held = items.get(i);
                if (held.name != null && held.name.equalsIgnoreCase(name.name) && held.sheetIndex == name.sheetIndex) {
                    items.set(i, name);
                    return i;
                }
            }
        }
        items.add(name);
        return items.size() - 1;
    }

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

    /** The name called name (ignoring case) that belongs to the sheet with that 0-based index (-1 the book), or null. */
    DefinedName find(String name, int sheetIndex) {
        for (DefinedName entry : items) {
            if (entry.name != null && entry.name.equalsIgnoreCase(name) && entry.getSheetIndex() - 1 == sheetIndex) {
                return entry;
            }
        }
        return null;
    }

    DefinedName lookup(String name) {
        return get(name);
    }

    /**
     * The index of the name with that scope (a 0-based sheet index, -1 for the book), or -1; with
     * globalFallback a name missing from the sheet is looked up among the book's names.
     */
    int indexOf(String name, int sheetIndex, boolean globalFallback) {
        for (int i = 0; i < items.size(); i++) {
            DefinedName n = items.get(i);
            if (n.getSheetScope() - 1 == sheetIndex && n.name != null && n.name.equalsIgnoreCase(name)) {
                return i;
            }
        }
        return globalFallback && sheetIndex != -1 ? indexOf(name, -1, false) : -1;
    }
}
