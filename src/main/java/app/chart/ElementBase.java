package app.chart;

/**
 * An element of a drawing tree, told apart by its type code.
 */
abstract class ElementBase {

    public abstract int getTypeCode();
}
