package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class StyleMappingsTest {

    @Test
    public void builtInStyleNamesAndIdsMapBothWays() {
        assertEquals(0, StyleMappings.parseBuiltinStyleIndex("Normal"));
        assertEquals(17, StyleMappings.parseBuiltinStyleIndex("Head 2"));
        assertEquals("Head 2", StyleMappings.buildConditionTypeName(17, 0));
        assertEquals("Title", StyleMappings.buildConditionTypeName(15, 0));
        assertEquals("RowLevel_3", StyleMappings.buildConditionTypeName(1, 3));
        // The ids 12 to 14 are unused, and the error literals behind the names are no style.
        assertNull(StyleMappings.buildConditionTypeName(13, 0));
        assertEquals(-1, StyleMappings.parseBuiltinStyleIndex("#N/A"));
        assertEquals(-1, StyleMappings.parseBuiltinStyleIndex("Heading"));
    }

    @Test
    public void patternAndTableElementCodesRoundTrip() {
        for (int code = 0; code <= 19; code++) {
            assertEquals(code, StyleMappings.mapPatternIndexInverse(StyleMappings.mapPatternIndex(code)));
        }
        // No pattern (-1) goes to 20, which has no way back.
        assertEquals(20, StyleMappings.mapPatternIndex(-1));
        assertEquals(-1, StyleMappings.mapPatternIndexInverse(20));

        for (int code = 0; code <= 27; code++) {
            int mapped = StyleMappings.mapTableStyleElementType(code);
            assertEquals(code, StyleMappings.mapTableStyleElementTypeReverse(mapped));
        }
        try {
            StyleMappings.mapTableStyleElementType(28);
            fail();
        } catch (FormulaException e) {
            assertEquals(6, e.getCode());
        }
    }

    @Test
    public void conditionRuleReadsTypeOperatorAndParameters() {
        byte[] data = new byte[29];
        data[16] = 25;

        ChunkHeader rule = new ChunkHeader();
        StyleMappings.readConditionRule(data, 2, 22, 0, rule);
        assertEquals(16, rule.kind);
        assertEquals(9, rule.type);

        rule = new ChunkHeader();
        StyleMappings.readConditionRule(data, 2, 8, 2, rule);
        assertEquals(10, rule.kind);

        // Top 10 percent: the rank takes the percent limits.
        rule = new ChunkHeader();
        StyleMappings.readConditionRule(data, 2, 29, 0, rule);
        assertEquals(17, rule.kind);
        assertTrue(rule.getTopRule().isPercentMode());
        assertTrue(rule.getTopRule().isAutoFit());
        assertEquals(25, rule.getTopRule().getZoomLevel());

        // Above average, not equal, from the flags at byte 28.
        data[28] = 8;
        rule = new ChunkHeader();
        StyleMappings.readConditionRule(data, 5, 0, 0, rule);
        assertEquals(5, rule.kind);
        assertTrue(rule.getSettings().isAutoFit());
        assertFalse(rule.getSettings().isPercentMode());

        rule = new ChunkHeader();
        rule.kind = 3;
        try {
            StyleMappings.readConditionRule(data, 7, 0, 0, rule);
            fail();
        } catch (FormulaException e) {
            assertEquals(6, e.getCode());
        }
        assertEquals(3, rule.kind);
    }
}
