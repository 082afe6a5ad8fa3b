package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.archive.zip.ZipArchive;
import app.chart.common.util.io.BufferedByteStream;
import app.chart.core.graphics.ColorGrid;

/** The pictures of a page export are written to its zip, the unused ones left out. */
public class ImageExtractorTest {

    private static byte[] png(int width) {
        BufferedByteStream out = new BufferedByteStream();
        ColorGrid image = new ColorGrid(width, 4);
        image.setPixel(0, 0, Color.red());
        image.encode(out, ChartType.getPng());
        return out.toByteArray();
    }

    @Test
    public void writesThePicturesTheExportedSheetsShow() {
        Workbook3 document = new Workbook3();
        Sheet sheet = FormulaCellsTest.sheet(document);
        NamedTag picture = (NamedTag) sheet.getShapeList().createShape(8, 0);
        picture.setData(png(4));
        sheet.getPictures().add(picture);
        // a second picture in the store that no shape shows
        document.getDrawing().getImageStore().addImage(png(6), null);

        ExportContext context = new ExportContext(document, "out");
        context.addSheet(sheet);
        BufferedByteStream zipBytes = new BufferedByteStream();
        ZipWriter zip = new ZipWriter(zipBytes);
        new ImageExtractor(context).exportImages(zip, "page_files", "page_files/", "", null, true);
        zip.finish();

        // the PNG is written converted to GIF, under the next free number
        assertEquals("page_files/image000.gif", context.getImagePaths().get(0));
        assertNull(context.getImagePaths().get(1));
        zipBytes.seek(0);
        ZipArchive archive = ZipArchive.of(zipBytes);
        assertNotNull(archive.findEntry("page_files/image000.gif"));
        assertEquals(-1, archive.contains("page_files/image001.gif", false));
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Without a zip the pictures go to the output folder as files; the selection keeps one type. */
    @Test
    public void writesPictureFilesWhenThereIsNoZip() throws Exception {
        Workbook3 document = new Workbook3();
        Sheet sheet = FormulaCellsTest.sheet(document);
        NamedTag picture = (NamedTag) sheet.getShapeList().createShape(8, 0);
        picture.setData(png(4));
        sheet.getPictures().add(picture);

        ExportContext context = new ExportContext(document, folder.getRoot().getPath());
        context.addSheet(sheet);
        new ImageExtractor(context).exportImages(null, "page_files", "", "", null, false);
        java.io.File file = new java.io.File(folder.getRoot(), "image000.gif");
        assertEquals(true, file.isFile());
        byte[] written = java.nio.file.Files.readAllBytes(file.toPath());
        assertEquals('G', written[0]);

        // a selection of JPEG pictures leaves the PNG (type 6) out
        ExportContext jpegOnly = new ExportContext(document, folder.newFolder("jpeg").getPath());
        jpegOnly.addSheet(sheet);
        jpegOnly.getOptions().getImageSelection().enabled = true;
        jpegOnly.getOptions().getImageSelection().imageType = 5;
        new ImageExtractor(jpegOnly).exportImages(null, "page_files", "", "", null, false);
        assertEquals(0, new java.io.File(jpegOnly.outputDir).list().length);
    }
}
