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

    @Test
    public void exportCachesImagesFontNamesAndBookmarks() throws Exception {
        ColumnEntry export = new ColumnEntry("/Resources") { };
        java.io.ByteArrayOutputStream bmp = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(3, 2, java.awt.image.BufferedImage.TYPE_INT_RGB), "bmp", bmp);
        ImageResource image = export.loadFont(bmp.toByteArray());
        // A BMP is stored as PNG; the same content again gives the stored resource.
        assertEquals("/Resources/image1.png", image.getName());
        assertEquals(true, app.chart.ImageTypes.detectType(image.getData()) == 6);
        assertEquals(image, export.loadFont(bmp.toByteArray().clone()));
        FontFile font = app.viewer.core.FontFiles.getInstance().find("DejaVu Sans", 0, false);
        String name = export.getFontName(font);
        assertEquals(true, name.startsWith("/Resources/") && name.endsWith(".odttf"));
        assertEquals(name, export.getFontName(font));
        // A character the font lacks is dropped.
        assertEquals("ab", export.encodeText(font, "a\uE000b"));
        assertEquals("bookmark_0", export.getBookmarkId("Sheet1!A1"));
        assertEquals("bookmark_1", export.getBookmarkId("Sheet2!A1"));
        assertEquals("bookmark_0", export.getBookmarkId("Sheet1!A1"));
    }
}
