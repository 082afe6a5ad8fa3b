package app.chart;

import java.util.Comparator;

/** Orders tree nodes by their style code, lowest first. */
class TreeNodeComparator implements Comparator<Object> {

    @Override
    public int compare(Object a, Object b) {
        return Integer.compare(((TreeNode) a).getStyle(), ((TreeNode) b).getStyle());
    }
}
