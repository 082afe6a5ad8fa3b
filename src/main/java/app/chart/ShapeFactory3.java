package app.chart;

import java.util.HashMap;

/**
 * The shape properties of one chart part (a series' marker, outline or data labels, a marker's
 * stroke): a set of property values by id, made for the part kind given at creation (4 stroke,
 * 8 marker, 9 session, 15 outline, 18 view, 19 data labels).
 */
class ShapeFactory3 {
    private final Workbook2 workbook;
    private final Object parent;
    private final int kind;
    private final HashMap<Integer, Object> properties = new HashMap<>();

    ShapeFactory3(Workbook2 workbook, Object parent, int kind) {
        this.workbook = workbook;
        this.parent = parent;
        this.kind = kind;
    }

    Workbook2 getWorkbook() {
        return workbook;
    }

    Object getParent() {
        return parent;
    }

    int getKind() {
        return kind;
    }

    Object getProperty(int id) {
        return properties.get(id);
    }

    void setProperty(int id, Object value) {
        properties.put(id, value);
    }

    /** Takes over the other part's properties (the kind stays). */
    void copyFrom(ShapeFactory3 other, ResourceIdMapper mapper) {
        properties.clear();
        properties.putAll(other.properties);
    }

    /** Same as copyFrom: takes over the other session's properties. */
    void merge(ShapeFactory3 other, ResourceIdMapper mapper) {
        copyFrom(other, mapper);
    }

    boolean sameAs(ShapeFactory3 other, ResourceIdMapper mapper) {
        return other != null && properties.equals(other.properties);
    }
}
