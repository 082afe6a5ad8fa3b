package app.chart;

import java.util.ArrayList;

/**
 * The defined names of a workbook, in the order they were added. A name's scope is given as a
 * 0-based sheet index, -1 for the workbook; names match without regard to case.
 */
class NameTable2 {
    private final ArrayList<Message> names = new ArrayList<>();

    int getCount() {
        return names.size();
    }

    Message get(int index) {
        return names.get(index);
    }

    /**
     * The index of the name with that scope, or -1. With globalFallback, a name missing from the
     * sheet scope is looked up among the workbook names.
     */
    int indexOf(String name, int sheetIndex, boolean globalFallback) {
        for (int i = 0; i < names.size(); i++) {
            Message m = names.get(i);
            if (m.getSheetNumber() - 1 == sheetIndex && m.getName().equalsIgnoreCase(name)) {
                return i;
            }
        }
        return globalFallback && sheetIndex != -1 ? indexOf(name, -1, false) : -1;
    }

    /** The index of the name with that scope, added first when it is not there yet. */
    int create(int sheetIndex, String name) {
        int index = indexOf(name, sheetIndex, false);
        return index != -1 ? index : append(sheetIndex, name);
    }

    /** Adds a new name with that scope and returns its index. */
    int append(int sheetIndex, String name) {
        names.add(new Message(name, sheetIndex + 1));
        return names.size() - 1;
    }
}
