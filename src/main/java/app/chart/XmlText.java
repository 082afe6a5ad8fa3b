package app.chart;

/**
 * A text node (type 3) of the markup tree.
 */
class XmlText extends Element2 {
    XmlText(Element2 parent) {
        super(parent, 3);
    }
}
