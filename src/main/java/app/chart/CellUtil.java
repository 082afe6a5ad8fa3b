package app.chart;

public class CellUtil {
    private boolean evaluated;
    private boolean shared;
    private int valueType;

    BaseCalculator evaluate(CellCalc a0) {
        return null;
    }

    boolean isEvaluated() {
        return evaluated;
    }

    static boolean isSameNode(Node a0, Node a1) {
        return false;
    }

    static boolean isSameNode(Node a0, Object a1) {
        return false;
    }

    static boolean matches(NodeView a0, Node a1) {
        return false;
    }

    static boolean matches(NodeView a0, NodeView a1) {
        return false;
    }

    static boolean matches(NodeView a0, Object a1) {
        return false;
    }

    static boolean matches(Node a0, Node a1) {
        return false;
    }

    static boolean matches(Node a0, Object a1) {
        return false;
    }

    static boolean sameNode(Node a0, Node a1) {
        return false;
    }

    void setShared(boolean a0) {
        shared = a0;
    }

    void setValueType(int a0) {
        valueType = a0;
    }
}
