package app.chart;

/**
 * A token that stands for a value of its own (a number, text, array or missing argument): it
 * needs no resolving, takes no operand, and writes the same text with or without the formula.
 * ConstantToken (errors and booleans) is one too.
 */
interface LiteralToken extends FormulaToken {

    @Override
    default FormulaToken resolve(char[] formula, ParseContext context) {
        return this;
    }

    /** A literal takes no operand. */
    @Override
    default boolean addChild(FormulaToken token, ParseContext context) {
        return false;
    }

    @Override
    default void appendFormula(char[] formula, ParseContext context, StringBuilder builder) {
        appendTo(builder);
    }

    @Override
    default int getPriority() {
        return 32;
    }

    @Override
    default boolean isOperator() {
        return false;
    }

    @Override
    default boolean isOperand() {
        return true;
    }
}
