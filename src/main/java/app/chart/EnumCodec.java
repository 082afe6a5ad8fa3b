package app.chart;

/**
 * Converts a connection's type between the stored code and the code the model hands out. The
 * slice holds no table that tells the two apart, so both directions keep the code as it is.
 */
class EnumCodec {
    private EnumCodec() {
    }

    static int decode(int stored) {
        return stored;
    }

    static int encode(int type) {
        return type;
    }
}
