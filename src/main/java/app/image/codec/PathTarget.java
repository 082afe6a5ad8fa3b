package app.image.codec;

/** Receives content stream operators, one line of text at a time. */
public interface PathTarget {
    void emit(String line);

    /** Writes one operator with its operands. */
    default void writeOperator(String operator) {
        emit(operator);
    }
}
