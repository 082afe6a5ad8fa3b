package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FormatSpecTest {

    @Test
    public void encodeFlagsPicksCodeByPriority() {
        assertEquals(2, FormatSpec.encodeFlags(true, true, true));
        assertEquals(1, FormatSpec.encodeFlags(true, true, false));
        assertEquals(4, FormatSpec.encodeFlags(false, true, false));
        assertEquals(0, FormatSpec.encodeFlags(true, false, false));
        assertEquals(3, FormatSpec.encodeFlags(false, false, false));
    }

    @Test
    public void formatCodeRoundTripsThroughDecode() {
        FormatSpec spec = new FormatSpec();
        // code 0 (b8) with b4: 61 -> decodes as code 60/61 with the odd flag
        spec.setFormatCode(false, false, false, true, 0);
        assertEquals(61, spec.formatCode);
        assertArrayEquals(new boolean[] {false, false, false, true, true, true, false}, spec.decodeFlags());

        // code 2 wins over the others: 38
        spec.setFormatCode(true, false, false, true, 2);
        assertEquals(38, spec.formatCode);
        assertArrayEquals(new boolean[] {false, false, false, false, true, false, true}, spec.decodeFlags());

        // b2 adds 0x60, which decodes to the second flag alone
        spec.setFormatCode(false, true, false, false, 3);
        assertEquals(36 | 0x60, spec.formatCode & 0xFF);
        assertArrayEquals(new boolean[] {false, true, false, false, false, false, false}, spec.decodeFlags());
    }

    @Test
    public void entriesReportTheirKindToTheDispatch() {
        BaseStyle[] entries = {new BinaryChunk(), new FlagSet(), new StyleVariant(), new ConfigRecord(),
                new FormatSpec(), new ColumnInfoRecord()};
        int[] kinds = {0, 3, 4, 7, 9, 12};
        for (int i = 0; i < entries.length; i++) {
            assertEquals(kinds[i], entries[i].getKind());
            assertEquals(kinds[i], entries[i].typeCode());
            assertEquals(kinds[i], entries[i].getType());
        }
    }
}
