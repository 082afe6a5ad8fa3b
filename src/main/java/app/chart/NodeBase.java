package app.chart;

/**
 * What every formula value and evaluation node reports about itself without a context: its
 * token type id and the bit length of its stored form.
 */
interface NodeBase {
    byte typeId();

    /** The operand class of the node's token: 32 reference, 64 value, 96 array. */
    default int getTokenType() {
        return ArgEvaluator.fromToken(typeId());
    }

    int getBitLength();
}
