package app.chart;

import java.util.ArrayList;

/**
 * Captions the document keeps by number (a pivot field's caption index; 0 means none). A number
 * with no caption gives the empty text.
 */
class CaptionList {
    private final ArrayList<String> names = new ArrayList<>();

    /** Adds a caption and returns its number (from 1). */
    int add(String name) {
        names.add(name);
        return names.size();
    }

    String getName(int index) {
        return index >= 1 && index <= names.size() ? names.get(index - 1) : "";
    }
}
