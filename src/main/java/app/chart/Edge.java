package app.chart;

/**
 * A named adjust value of a shape geometry (for example "adj1" = 50000). {@link LayerData} reads
 * it through a reference above 27273042316900: the first one above maps to the first Edge.
 */
class Edge {
    final String name;
    private final long value;

    Edge(String name, long value) {
        this.name = name;
        this.value = value;
    }

    /** A copy, so that a layer can keep its own values. */
    Edge(Edge source) {
        this(source.name, source.value);
    }

    long getValue() {
        return value;
    }
}
