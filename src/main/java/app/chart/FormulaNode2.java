package app.chart;

import app.chart.common.util.BuilderStrings;

/**
 * A unary formula token with one operand. Subclasses fix the token code and the text form.
 */
abstract class FormulaNode2 implements FormulaToken {
  protected FormulaToken operand;

  /**
   * 18 is plus, 19 negate, 20 percent and 21 parentheses. Any other byte throws error 7.
   */
  public static FormulaNode2 fromToken(byte token) {
    switch (token) {
      case 21:
        return new Paren();
      case 19:
        return new Negate();
      case 20:
        return new Percent();
      case 18:
        return new Plus();
    }
    throw new FormulaException(7, "Invalid formula token for unary operator");
  }

  public static FormulaNode2 createParen() {
    return new Paren();
  }

  public static FormulaNode2 createPercent() {
    return new Percent();
  }

  public static FormulaNode2 createNegate() {
    return new Negate();
  }

  public static FormulaNode2 createPlus() {
    return new Plus();
  }

  @Override
  public abstract byte getTokenCode();

  @Override
  public FormulaToken normalize(char[] source, ParseContext context) {
    // Assumes the operand is set; isComplete reports whether it is.
    operand = operand.normalize(source, context);
    return this;
  }

  @Override
  public FormulaToken countTokens(char[] source, ParseContext context, ChunkBuffer buffer) {
    // Counts one slot for this token's code, matching the single byte that writeTokens emits.
    buffer.offset++;
    operand = operand.countTokens(source, context, buffer);
    return this;
  }

  public void setOperand(FormulaToken token) {
    operand = token;
  }

  @Override
  public abstract void appendTo(StringBuilder builder);

  @Override
  public boolean acceptOperand(FormulaToken token, ParseContext context) {
    // Always accepts, replacing any earlier operand.
    operand = token;
    return true;
  }

  @Override
  public FormulaToken writeTokens(char[] source, ParseContext context, ChunkBuffer buffer) {
    // The mode is set to 64 while the operand is written, unless it is 96, and then restored. The
    // operator code follows its operand, so -A writes A's tokens and then 19.
    int mode = context.mode;
    if (mode != 96) {
      context.mode = 64;
    }
    operand = operand.writeTokens(source, context, buffer);
    context.mode = mode;
    buffer.data[(buffer.offset++)] = getTokenCode();
    return this;
  }

  public FormulaToken getOperand() {
    return operand;
  }

  @Override
  public int getPrecedence() {
    // All unary operators share precedence 64, except parentheses.
    return 64;
  }

  @Override
  public boolean isTerminal() {
    return false;
  }

  @Override
  public boolean isComplete() {
    return (operand != null);
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    appendTo(builder);
    return BuilderStrings.asString(builder);
  }

  private static class Paren extends FormulaNode2 {
    @Override
    public Node toNode(char[] source, ParseContext context) {
      UnaryNode node = UnaryNode.createParen();
      node.setOperand(operand.toNode(source, context));
      return node;
    }

    @Override
    public byte getTokenCode() {
      return 21;
    }

    @Override
    public void appendTo(StringBuilder builder) {
      builder.append("(");
      operand.appendTo(builder);
      builder.append(")");
    }

    /**
     * Parentheses write their operand without changing the mode.
     */
    @Override
    public FormulaToken writeTokens(char[] source, ParseContext context, ChunkBuffer buffer) {
      operand = operand.writeTokens(source, context, buffer);
      buffer.data[(buffer.offset++)] = getTokenCode();
      return this;
    }

    @Override
    public void appendSource(char[] source, ParseContext context, StringBuilder builder) {
      builder.append("(");
      operand.appendSource(source, context, builder);
      builder.append(")");
    }

    @Override
    public int getPrecedence() {
      // Parentheses report the precedence of their operand rather than a fixed value.
      return operand.getPrecedence();
    }
  }

  private static class Percent extends FormulaNode2 {
    @Override
    public Node toNode(char[] source, ParseContext context) {
      UnaryNode node = UnaryNode.createPercent();
      node.setOperand(operand.toNode(source, context));
      return node;
    }

    @Override
    public byte getTokenCode() {
      return 20;
    }

    @Override
    public void appendTo(StringBuilder builder) {
      // Percent is written after its operand, as in "A%".
      operand.appendTo(builder);
      builder.append('%');
    }

    @Override
    public void appendSource(char[] source, ParseContext context, StringBuilder builder) {
      operand.appendSource(source, context, builder);
      builder.append('%');
    }
  }

  private static class Negate extends FormulaNode2 {
    @Override
    public Node toNode(char[] source, ParseContext context) {
      UnaryNode node = UnaryNode.createNegate();
      node.setOperand(operand.toNode(source, context));
      return node;
    }

    @Override
    public byte getTokenCode() {
      return 19;
    }

    @Override
    public void appendTo(StringBuilder builder) {
      builder.append('-');
      operand.appendTo(builder);
    }

    @Override
    public void appendSource(char[] source, ParseContext context, StringBuilder builder) {
      builder.append("-");
      operand.appendSource(source, context, builder);
    }
  }

  private static class Plus extends FormulaNode2 {
    @Override
    public Node toNode(char[] source, ParseContext context) {
      UnaryNode node = UnaryNode.createPlus();
      node.setOperand(operand.toNode(source, context));
      return node;
    }

    @Override
    public byte getTokenCode() {
      return 18;
    }

    @Override
    public void appendTo(StringBuilder builder) {
      builder.append('+');
      operand.appendTo(builder);
    }

    @Override
    public void appendSource(char[] source, ParseContext context, StringBuilder builder) {
      builder.append("+");
      operand.appendSource(source, context, builder);
    }
  }
}
