package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.chart.common.util.io.BufferedByteStream;
import org.junit.Test;

/** Writing the binary style sheet (StylesWriter + DocumentSerializer) and reading it back. */
public class DocumentSerializerTest {

    private static Workbook3 read(byte[] bytes) {
        Workbook3 document = new Workbook3();
        new FontStreamParser(new ParseContext2(document, document, new ReaderIndexMaps())).parseFont(new ByteReader(bytes));
        return document;
    }

    private static byte[] write(Workbook3 document) {
        StylesWriter styles = StylesWriter.create(new WorkbookHandle(document));
        DocumentSerializer serializer = new DocumentSerializer(new StylesPart(document, styles));
        serializer.target = new BufferedByteStream();
        serializer.writeContent();
        return serializer.target.toByteArray();
    }

    @Test
    public void styleSheetSurvivesAWriteAndARead() {
        Workbook3 first = read(FontStreamParserTest.styleSheet());
        TableStyleElement cell = first.getBook().getCellStyles().get(15);
        cell.getBorders().getSide(1).setStyle(2);
        cell.getBorders().getSide(16).setStyle(1);
        cell.setLocked(false);
        cell.setHidden(true);
        cell.setRotation(-45);
        cell.setReadingOrder(2);
        cell.setQuotePrefix(true);

        Workbook3 second = read(write(first));
        Workbook4 book = second.getBook();
        assertEquals("Normal", book.getCellStyles().get(0).getName());
        TableStyleElement copy = book.getCellStyles().get(15);
        assertTrue(copy.getFont().isItalic());
        assertTrue(copy.getFont().isBold());
        assertEquals(11.0, copy.getFont().getSize(), 0.0);
        assertEquals("Arial", copy.getFont().getName());
        assertEquals(1, copy.getFillPattern());
        assertEquals(0x00FF00, copy.foregroundColor.getValue() & 0xFFFFFF);
        assertTrue(copy.isWrapText());
        assertEquals(StyleMappings.mapPatternCode(2), copy.getHorizontalAlignment());
        assertEquals(-45, copy.getRotation());
        assertEquals(2, copy.getReadingOrder());
        assertEquals(2, copy.getBorders().getSide(1).getStyle());
        assertEquals(1, copy.getBorders().getSide(16).getStyle());
        assertEquals(0, copy.getBorders().getSide(32).getStyle());
        assertFalse(copy.getLocked());
        assertTrue(copy.getHidden());
        assertTrue(copy.isQuotePrefix());
        assertEquals(first.getBook().getNumberFormat(14), book.getNumberFormat(copy.getNumFmt()));
    }

    /** Equal fills and borders share one entry; the two fixed fills come first. */
    @Test
    public void equalFillsAndBordersAreWrittenOnce() {
        Workbook3 document = read(FontStreamParserTest.styleSheet());
        Workbook4 book = document.getBook();
        TableStyleElement twin = new TableStyleElement(book);
        twin.copyFrom(book.getCellStyles().get(15));
        book.addFormat(twin);
        StylesWriter styles = StylesWriter.create(new WorkbookHandle(document));
        assertEquals("none", ((FillRecord) styles.cellXfs.get(0)).patternFill.patternType);
        assertEquals("gray125", ((FillRecord) styles.cellXfs.get(1)).patternFill.patternType);
        CellXfRecord a = (CellXfRecord) styles.borders.get(0);
        CellXfRecord b = (CellXfRecord) styles.borders.get(styles.borders.size() - 1);
        assertTrue(a != b);
        assertEquals(a.fillId, b.fillId);
        assertEquals(a.borderId, b.borderId);
        assertEquals(a.fontIndex, b.fontIndex);
        assertEquals(2, a.fillId);
    }

    /** Cell slot 0 stands for the default format (slot 15) unless formats keep their own ids. */
    @Test
    public void slotZeroMapsToTheDefaultCellFormat() {
        Workbook3 document = read(FontStreamParserTest.styleSheet());
        StylesWriter byPosition = StylesWriter.create(new WorkbookHandle(document));
        assertEquals(0, byPosition.xfIndexMap.get(15));
        assertEquals(0, byPosition.xfIndexMap.get(0));
        WorkbookHandle direct = new WorkbookHandle(document);
        direct.useDirectIds = true;
        StylesWriter byId = StylesWriter.create(direct);
        assertEquals(0, byId.xfIndexMap.get(15));
        assertFalse(byId.xfIndexMap.containsKey(0));
        // Named styles: "Normal" first, pointing at the first style format.
        assertEquals("Normal", ((NamedCellStyle) byId.namedStyles.get(0)).name);
        assertEquals(0, ((NamedCellStyle) byId.namedStyles.get(0)).xfId);
    }

    /** Cell formats store the parts they apply; the named styles' formats store them inverted. */
    @Test
    public void styleFormatsInvertTheirApplyBits() {
        CellXfRecord xf = new CellXfRecord();
        xf.applyFont = true;
        xf.styleXf = true;
        StyleElementWriter cell = new StyleElementWriter();
        cell.setEntry(xf);
        assertEquals(2, cell.data[14]);
        xf.styleXf = false;
        StyleElementWriter style = new StyleElementWriter();
        style.setEntry(xf);
        assertEquals(63 & ~2, style.data[14]);
        // Locked unless protection says otherwise.
        assertEquals(0x10, style.data[13] & 0x30);
    }
}
