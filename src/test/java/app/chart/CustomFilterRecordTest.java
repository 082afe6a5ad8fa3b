package app.chart;

import static org.junit.Assert.assertEquals;

import app.chart.common.util.ByteReader;
import org.junit.Test;

public class CustomFilterRecordTest {

    /** Each custom filter condition's operator survives the record's coding, with its operand. */
    @Test
    public void conditionOperatorsAndOperandsSurviveTheRecord() {
        int[] operators = {1, 2, 3, 4, 5, 8};
        for (int operator : operators) {
            Rule rule = new Rule();
            rule.set(operator, 1, 2.5);
            FormulaValueRecord record = new FormulaValueRecord();
            record.setValue(rule);
            assertEquals(4, record.data[0]);
            assertEquals(operator, TypeCodes.filterOperator(record.data[1]));
            assertEquals(2.5, ByteReader.readDouble(record.data, 2), 0);
        }
        Rule text = new Rule();
        text.set(1, 4, "abc");
        FormulaValueRecord record = new FormulaValueRecord();
        record.setValue(text);
        assertEquals(6, record.data[0]);
        assertEquals("abc", CryptoHelper.readLongString(record.data, 10));
    }
}
