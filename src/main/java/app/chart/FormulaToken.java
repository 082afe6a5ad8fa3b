package app.chart;

/**
 * A token of formula text being parsed: it resolves its names and references against the parse
 * context, measures and then writes its stored bytes into a {@link ChunkBuffer}, builds the
 * evaluation node it stands for, takes the operands that follow it, and writes itself back as
 * formula text. Operands have priority 32; operators report theirs so the parser can order them.
 */
interface FormulaToken {
    /** The token type code. */
    byte getType();

    /** The token with its names and sheet references resolved, or null after an error. */
    FormulaToken resolve(char[] formula, ParseContext context);

    /** Counts the bytes this token will take in buffer; returns the token to write. */
    FormulaToken measure(char[] formula, ParseContext context, ChunkBuffer buffer);

    /** Writes the stored bytes of this token into buffer. */
    FormulaToken write(char[] formula, ParseContext context, ChunkBuffer buffer);

    /** The evaluation node this token stands for. */
    NodeView toToken(char[] formula, ParseContext context);

    /** Takes the operand that follows; false when this token takes none. */
    boolean addChild(FormulaToken token, ParseContext context);

    /** Writes the token's text without the formula source. */
    void appendTo(StringBuilder builder);

    /** Writes the token's text as it appears in formula. */
    void appendFormula(char[] formula, ParseContext context, StringBuilder builder);

    int getPriority();

    boolean isOperator();

    boolean isOperand();
}
