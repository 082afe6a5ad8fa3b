/*
 * Unary formula nodes (parentheses, negation, percent, unary plus) that wrap one operand token and
 * forward each pass to it. fromToken or the create methods build a node, setOperand or addChild
 * attaches the operand, and then resolve, measure and write recurse into that operand, so the
 * operand must be set first. measure reserves one buffer slot for the node's own type byte, and
 * write stores that byte after the operand's bytes, giving postfix order. appendTo and
 * appendFormula produce text: percent is a suffix, the sign nodes are prefixes, and parentheses
 * wrap the operand.
 */
package app.chart;

import app.chart.common.util.BuilderStrings;

abstract class FormulaNode2 implements FormulaToken {
  protected FormulaToken operand;

  /**
   * Maps a token byte to the subclass whose getType returns that same byte; any other byte throws
   * FormulaException with code 7.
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
  public abstract byte getType();

  @Override
  public FormulaToken resolve(char[] source, ParseContext context) {
    // The operand's result replaces the operand, because resolve may return a different token.
    operand = operand.resolve(source, context);
    return this;
  }

  @Override
  public FormulaToken measure(char[] source, ParseContext context, ChunkBuffer buffer) {
    // Counts the one byte that write later stores for getType, before the operand's own bytes are
    // counted.
    buffer.offset++;
    operand = operand.measure(source, context, buffer);
    return this;
  }

  public void setOperand(FormulaToken token) {
    operand = token;
  }

  @Override
  public abstract void appendTo(StringBuilder builder);

  @Override
  public boolean addChild(FormulaToken token, ParseContext context) {
    operand = token;
    return true;
  }

  @Override
  public FormulaToken write(char[] source, ParseContext context, ChunkBuffer buffer) {
    // The operand is written in mode 64 unless the caller is in mode 96, which is kept. The saved
    // mode is restored afterwards so later tokens see the caller's mode.
    int mode = context.mode;
    if (mode != 96) {
      context.mode = 64;
    }
    operand = operand.write(source, context, buffer);
    context.mode = mode;
    // The type byte goes after the operand's bytes, into the slot that measure counted.
    buffer.data[(buffer.offset++)] = getType();
    return this;
  }

  public FormulaToken getOperand() {
    return operand;
  }

  @Override
  public int getPriority() {
    return 64;
  }

  @Override
  public boolean isOperator() {
    return false;
  }

  @Override
  public boolean isOperand() {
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
    public NodeView toToken(char[] source, ParseContext context) {
      UnaryNode node = UnaryNode.createParen();
      node.setOperand(operand.toToken(source, context));
      return node;
    }

    @Override
    public byte getType() {
      return 21;
    }

    @Override
    public void appendTo(StringBuilder builder) {
      builder.append("(");
      operand.appendTo(builder);
      builder.append(")");
    }

    @Override
    public FormulaToken write(char[] source, ParseContext context, ChunkBuffer buffer) {
      operand = operand.write(source, context, buffer);
      buffer.data[(buffer.offset++)] = getType();
      return this;
    }

    @Override
    public void appendFormula(char[] source, ParseContext context, StringBuilder builder) {
      builder.append("(");
      operand.appendFormula(source, context, builder);
      builder.append(")");
    }

    @Override
    public int getPriority() {
      return operand.getPriority();
    }
  }

  private static class Percent extends FormulaNode2 {
    @Override
    public NodeView toToken(char[] source, ParseContext context) {
      UnaryNode node = UnaryNode.createPercent();
      node.setOperand(operand.toToken(source, context));
      return node;
    }

    @Override
    public byte getType() {
      return 20;
    }

    @Override
    public void appendTo(StringBuilder builder) {
      // The percent sign follows the operand, so an operand that prints 5 yields 5%.
      operand.appendTo(builder);
      builder.append('%');
    }

    @Override
    public void appendFormula(char[] source, ParseContext context, StringBuilder builder) {
      operand.appendFormula(source, context, builder);
      builder.append('%');
    }
  }

  private static class Negate extends FormulaNode2 {
    @Override
    public NodeView toToken(char[] source, ParseContext context) {
      UnaryNode node = UnaryNode.createNegate();
      node.setOperand(operand.toToken(source, context));
      return node;
    }

    @Override
    public byte getType() {
      return 19;
    }

    @Override
    public void appendTo(StringBuilder builder) {
      builder.append('-');
      operand.appendTo(builder);
    }

    @Override
    public void appendFormula(char[] source, ParseContext context, StringBuilder builder) {
      builder.append("-");
      operand.appendFormula(source, context, builder);
    }
  }

  private static class Plus extends FormulaNode2 {
    @Override
    public NodeView toToken(char[] source, ParseContext context) {
      UnaryNode node = UnaryNode.createPlus();
      node.setOperand(operand.toToken(source, context));
      return node;
    }

    @Override
    public byte getType() {
      return 18;
    }

    @Override
    public void appendTo(StringBuilder builder) {
      builder.append('+');
      operand.appendTo(builder);
    }

    @Override
    public void appendFormula(char[] source, ParseContext context, StringBuilder builder) {
      builder.append("+");
      operand.appendFormula(source, context, builder);
    }
  }
}
