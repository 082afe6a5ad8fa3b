package app.chart;

/**
 * What every formula value and evaluation node reports about itself without a context: its
 * token type id and the bit length of its stored form.
 */
interface NodeBase {
    byte typeId();

    int getBitLength();
}
