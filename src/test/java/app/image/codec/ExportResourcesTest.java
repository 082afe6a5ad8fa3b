package app.image.codec;

import static org.junit.Assert.assertEquals;

import app.chart.common.util.geom.Size2;
import org.junit.Test;

public class ExportResourcesTest {

    @Test
    public void paperSizeNamedWithinTwoMillimetres() {
        assertEquals("psk:ISOA4", PaperSizes.nameOf(new Size2(595.25f, 841.85f)));
        assertEquals("psk:ISOA4", PaperSizes.nameOf(new Size2(600f, 846f)));
    }

    @Test
    public void unknownOrRotatedPaperIsCustom() {
        assertEquals("psk:CustomMediaSize", PaperSizes.nameOf(new Size2(100f, 100f)));
        assertEquals("psk:CustomMediaSize", PaperSizes.nameOf(new Size2(841.85f, 595.25f)));
    }

    @Test
    public void rightToLeftTextIsReversedWhole() {
        assertEquals("x\u05D1\u05D0", RtlText.reverseBidi("\u05D0\u05D1x"));
        assertEquals("abc", RtlText.reverseBidi("abc"));
    }

    @Test
    public void relationshipIdsAreReusedPerTarget() {
        RelationshipTable rels = new RelationshipTable("/xl/drawings/drawing1.xml");
        String image = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image";
        assertEquals("rId1", rels.addOrGetId(image, "../media/a.png", false));
        assertEquals("rId1", rels.addOrGetId(image, "/xl/media/a.png", false));
        assertEquals("rId2", rels.addOrGetId(image, "C:\\my files\\b.png", true));
        assertEquals("rId2", rels.addOrGetId(image, "file:///C:/my%20files/b.png", true));
        assertEquals(2, rels.size());
        java.util.List<String> targets = new java.util.ArrayList<>();
        for (Object rel : rels) {
            targets.add(((app.chart.Relationship) rel).getTarget());
        }
        assertEquals(java.util.Arrays.asList("/xl/media/a.png", "file:///C:/my%20files/b.png"), targets);
    }
}
