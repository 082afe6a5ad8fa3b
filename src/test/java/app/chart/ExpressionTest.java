package app.chart;

import static org.junit.Assert.assertSame;

import org.junit.Test;

/** Job: comparison operators evaluate their operands to TRUE/FALSE. */
public class ExpressionTest {

    private final CellCalc calc = new CellCalc(new Workbook3(), 0, null);

    private NodeView compare(Expression op, NodeView left, NodeView right) {
        op.setLeft(left);
        op.setRight(right);
        return calc.evalExpr(op);
    }

    @Test
    public void comparisonsGiveBooleansAcrossValueKinds() {
        assertSame(BoolExpression.TRUE, compare(Expression.lessThan(), new NumberValue(1), new NumberValue(2)));
        assertSame(BoolExpression.FALSE, compare(Expression.greaterOrEqual(), new NumberValue(2), new NumberValue(3)));
        // numbers sort below text, text below booleans; text compares without case
        assertSame(BoolExpression.TRUE, compare(Expression.lessThan(), new NumberValue(9), new TextValue("a")));
        assertSame(BoolExpression.TRUE, compare(Expression.greaterThan(), BoolExpression.TRUE, new TextValue("z")));
        assertSame(BoolExpression.TRUE, compare(Expression.equal(), new TextValue("abc"), new TextValue("ABC")));
        assertSame(BoolExpression.FALSE, compare(Expression.notEqual(), new TextValue("abc"), new TextValue("ABC")));
        assertSame(BoolExpression.TRUE, compare(Expression.lessOrEqual(), EmptyCell.INSTANCE, new NumberValue(0)));
        // an error operand passes through
        assertSame(ErrorValue.DIV0, compare(Expression.lessThan(), ErrorValue.DIV0, new NumberValue(1)));
    }
}
