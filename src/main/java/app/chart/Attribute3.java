package app.chart;

/**
 * An attribute node (type 2); name and value are written as name="value".
 */
public class Attribute3 extends Element2 {
    public Attribute3(Element2 parent) {
        super(parent, 2);
    }

    /** The qualified name, by which attributes are looked up. */
    public String getKey() {
        return getName();
    }
}
