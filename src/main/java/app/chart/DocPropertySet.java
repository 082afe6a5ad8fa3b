package app.chart;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The document properties of a book by name (the built-in summary properties, or the custom
 * ones), in the order they were added; names compare without case.
 */
class DocPropertySet implements Iterable<DocProperty> {
    private final ArrayList<DocProperty> properties = new ArrayList<>();

    int getCount() {
        return properties.size();
    }

    boolean contains(String name) {
        return indexOf(name) >= 0;
    }

    /** The property of that name, or null. */
    DocProperty get(String name) {
        int i = indexOf(name);
        return i < 0 ? null : properties.get(i);
    }

    /** Sets the property of that name, adding it when missing. */
    DocProperty set(String name, Object value) {
        DocProperty property = get(name);
        if (property == null) {
            property = new DocProperty(name, DocProperty.typeOf(value), value);
            properties.add(property);
        } else {
            property.setValue(value);
        }
        return property;
    }

    void remove(String name) {
        int i = indexOf(name);
        if (i >= 0) {
            properties.remove(i);
        }
    }

    /** The base address relative hyperlinks start from. */
    void setHyperlinkBase(String base) {
        set("HyperlinkBase", base);
    }

    private int indexOf(String name) {
        for (int i = 0; i < properties.size(); i++) {
            if (properties.get(i).getName().equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Iterator<DocProperty> iterator() {
        return properties.iterator();
    }
}
