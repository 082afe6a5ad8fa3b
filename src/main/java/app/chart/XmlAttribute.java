package app.chart;

/** An attribute of a pass-through XML element. */
class XmlAttribute {
    String name;
    String value;

    XmlAttribute(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
