package app.chart;

/**
 * One geometry formula: {@code op} applied to three operands. Each operand is a literal, a
 * reference to an {@link Edge}, or a reference to a slot that {@link LayerData#fillTables} fills
 * (the 11 predefined values, then one slot per rule). {@code builtIn} marks the guides every
 * shape has (hd2, cd4...).
 */
class ShapeRule {
    final String name;
    final byte op;
    final long first;
    final long second;
    final long third;
    final boolean builtIn;

    ShapeRule(String name, byte op, long first, long second, long third, boolean builtIn) {
        this.name = name;
        this.op = op;
        this.first = first;
        this.second = second;
        this.third = third;
        this.builtIn = builtIn;
    }
}
