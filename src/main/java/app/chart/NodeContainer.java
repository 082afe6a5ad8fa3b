package app.chart;

/** A list of nodes that adds a node of a given style and hands nodes out by index. */
interface NodeContainer {

    Node4 getNode(int index);

    int addNode(int style);
}
