package app.chart;

/**
 * A node of a TreeNodeList: the chart item it belongs to, its list and its style code.
 */
class TreeNode implements Node4 {
    private final AutoFitTextItem context;
    private final TreeNodeList list;
    private int style;

    TreeNode(AutoFitTextItem context, TreeNodeList list) {
        this.context = context;
        this.list = list;
    }

    int getStyle() {
        return style;
    }

    void setStyle(int style) {
        this.style = style;
    }
}
