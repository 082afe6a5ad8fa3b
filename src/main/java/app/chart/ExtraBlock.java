package app.chart;

/** Drawing records kept as bytes that a drawing record writes after its shapes (null for none). */
class ExtraBlock {
    byte[] bytes;

    ExtraBlock(byte[] bytes) {
        this.bytes = bytes;
    }
}
