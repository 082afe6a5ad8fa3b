package app.chart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StandardRelationshipTypesTest {
    private static final String BASE = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";

    @Test
    public void suppliesTheTransitionalTypeUris() {
        RelationshipTypes types = new StandardRelationshipTypes();
        assertEquals(BASE + "chart", types.chartType());
        assertEquals(BASE + "printerSettings", types.printerSettingsType());
        assertEquals(BASE + "extended-properties", types.extendedPropertiesType());
        // the one type under package/2006 rather than officeDocument/2006
        assertEquals("http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties",
                types.corePropertiesType());
    }
}
