package app.chart;

/**
 * A point of a custom geometry path command: each coordinate is an Integer (a literal) or a guide
 * name that ElementLayout resolves through the guide values.
 */
class ValuePair {

    Object first;
    Object second;

    ValuePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    /** The first coordinate as a number (0 when it is a guide name). */
    double getFirst() {
        return first instanceof Number ? ((Number) first).doubleValue() : 0;
    }

    double getSecond() {
        return second instanceof Number ? ((Number) second).doubleValue() : 0;
    }
}
