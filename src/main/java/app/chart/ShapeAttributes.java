package app.chart;

import java.util.ArrayList;

/**
 * A shape's named attributes in the order they were read; ElementLayout takes the adjust values
 * from those named "val ...".
 */
class ShapeAttributes {

    private final ArrayList<Attribute> entries = new ArrayList<>();

    void add(Attribute attribute) {
        entries.add(attribute);
    }

    ArrayList<Attribute> getEntries() {
        return entries;
    }
}
