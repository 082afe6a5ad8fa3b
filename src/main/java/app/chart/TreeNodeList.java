/*
 * Keeps TreeNode items in the inherited items list, creating each with the shared context and this
 * list as its owner. It offers indexed access, a sorted copy and the raw list.
 */
package app.chart;

import app.chart.common.util.collections.ListUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class TreeNodeList extends BaseTokenList implements NodeContainer {
    private AutoFitTextItem context;
    private ChartModel model;

    TreeNodeList(AutoFitTextItem context, ChartModel model) {
        this.context = context;
        this.model = model;
    }

    public ChartModel getModel() {
        return model;
    }

    @Override
    public Node4 getNode(int index) {
        return (Node4) this.items.get(index);
    }

    @Override
    public int addNode(int style) {
        TreeNode node = new TreeNode(context, this);
        node.setStyle(style);
        ListUtil.add(this.items, node);
        // Returns size minus one, the last index after the add.
        return this.items.size() - 1;
    }

    /**
     * Hands out the backing list itself, so changes made through it change this container.
     */
    List rawList() {
        return this.items;
    }

    public ArrayList sortedCopy() {
        // Sorting a separate copy leaves the stored order untouched.
        ArrayList copy = new ArrayList<>();
        ListUtil.addAll(copy, this.items);
        Collections.sort(copy, new TreeNodeComparator());
        return copy;
    }

    TreeNode nodeAt(int index) {
        return (TreeNode) this.items.get(index);
    }

    @Override
    public Object get(int index) {
        return getNode(index);
    }
}
