package app.chart;

/**
 * A delimiter (type 10): its children between an opening and a closing sign, with the separator
 * between one child and the next.
 */
class SubSuperNode extends LayoutNode {
    String open = "(";
    String close = ")";
    String separator = "|";

    SubSuperNode(Workbook3 book, TextNode parent) {
        super(book, parent, 10);
    }
}
