package app.chart;

/** The ordered nodes of one of a sheet object's two node lists. */
class FontData extends ListBase<Node> {

    void add(Node node) {
        items.add(node);
    }

    Node getItem(int index) {
        return items.get(index);
    }

    /** Puts node at index; later nodes move up one. */
    void insertField(int index, Node node) {
        items.add(index, node);
    }
}
