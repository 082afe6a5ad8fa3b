package app.chart;

/**
 * A formula (type 0): the root of a formula tree, or a formula nested in another one, laid out
 * by a FormulaLayouter of its own.
 */
class FormulaNode extends LayoutNode {

    FormulaNode(Workbook3 book, TextNode parent) {
        super(book, parent, 0);
    }
}
