package app.chart;

import static org.junit.Assert.assertEquals;

import app.chart.common.util.Guid;
import java.util.Arrays;
import org.junit.Test;

/**
 * A pivot table's conditional format start record (1147), read back at the offsets and with the
 * codes of the pivot table reader (SheetRecordParser2) and the sheet reader's rule id (1146).
 */
public class PivotConditionalFormatRecordTest {

    @Test
    public void carriesTheRuleIdScopeTypeAndPriority() {
        ConditionalRule format = new ConditionalRule();
        Request rule = new Request(format);
        String id = Guid.newGuid().toString();
        rule.setId(id);
        format.add(rule);
        RowDescriptor pivotFormat = new RowDescriptor();
        pivotFormat.rule = format;
        pivotFormat.scope = 1;
        pivotFormat.type = 3;
        pivotFormat.priority = 7;

        HeaderBuilder2 record = new HeaderBuilder2(pivotFormat);
        assertEquals(1147, record.recordType);
        assertEquals(id, new Guid(Arrays.copyOfRange(record.data, 4, 20)).toString());
        assertEquals(1, StyleMappings.mapBinaryFlag(ByteArrays.readIntAt(record.data, 20)));
        assertEquals(3, StyleMappings.toOneTwoThree(ByteArrays.readIntAt(record.data, 24)));
        assertEquals(7, ByteArrays.readIntAt(record.data, 28));

        // A pivot format not bound to a sheet format leaves the id empty.
        pivotFormat.rule = null;
        pivotFormat.scope = 0;
        record = new HeaderBuilder2(pivotFormat);
        assertEquals(Guid.DEFAULT, new Guid(Arrays.copyOfRange(record.data, 4, 20)));
        assertEquals(0, StyleMappings.mapBinaryFlag(ByteArrays.readIntAt(record.data, 20)));
    }
}
