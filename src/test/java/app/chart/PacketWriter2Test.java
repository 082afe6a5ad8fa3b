package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A differential format written as property packets (record 507) reads back the same. */
public class PacketWriter2Test {

    @Test
    public void writtenPacketsReadBackAsTheSameFormat() {
        Workbook3 document = new Workbook3();
        Workbook4 book = document.getBook();
        TableStyleElement style = new TableStyleElement(book);
        style.getFont().setItalic(true);
        style.getFont().setWeight(700);
        style.getFont().setHeight(240);
        style.setFillPattern(1);
        style.foregroundColor.setColor(2, 0x336699);
        style.setWrapText(true);
        style.setHorizontalAlignment(StyleMappings.mapPatternCode(2));
        style.setHidden(true);
        style.getBorders().getSide(4).setStyle(1);
        // a side's colour starts automatic; setting one (as the readers do) makes it the side's own
        style.getBorders().getSide(4).color.setColor(2, 0xFF0000);
        // the properties the format sets: font (11: italic 18, bold 17, size 12), fill (pattern
        // 33, colour 34), alignment 31, borders (1: top 4), protection 36
        for (int property : new int[] {11, 18, 17, 12, 33, 34, 31, 1, 4, 36}) {
            style.markProperty(property);
        }

        PacketWriter2 writer = new PacketWriter2();
        writer.buildPackets(style, false, document);
        DxfParseState read = FontStreamParser.parseCharProgram(writer.data, 0, book);

        assertTrue(read.getFont().isItalic());
        assertTrue(read.getFont().isBold());
        assertEquals(12.0, read.getFont().getSize(), 0.0);
        assertEquals(1, read.format.getFillPattern());
        assertEquals(0x336699, read.format.foregroundColor.getValue());
        assertTrue(read.format.isWrapText());
        assertEquals(StyleMappings.mapPatternCode(2), read.format.getHorizontalAlignment());
        assertTrue(read.format.getHidden());
        assertFalse(read.format.getLocked());
        assertEquals(1, read.format.getBorders().getSide(4).getStyle());
        assertEquals(0xFF0000, read.format.getBorders().getSide(4).color.getValue());

        // the format read back marks what it sets, so writing it again gives the same packets
        PacketWriter2 again = new PacketWriter2();
        again.buildPackets(read.format, false, document);
        assertArrayEquals(writer.data, again.data);
    }

    /**
     * A diagonal is written as its direction flag (13 up, 14 down) and then the diagonal packet
     * 10, as the reader takes it; both diagonals read back onto their own sides.
     */
    @Test
    public void diagonalBordersReadBackOnTheirSides() {
        Workbook3 document = new Workbook3();
        Workbook4 book = document.getBook();
        TableStyleElement style = new TableStyleElement(book);
        style.getBorders().getSide(32).setStyle(1);
        style.getBorders().getSide(16).setStyle(2);
        for (int property : new int[] {1, 9, 10}) {
            style.markProperty(property);
        }
        PacketWriter2 writer = new PacketWriter2();
        writer.buildPackets(style, false, document);
        DxfParseState read = FontStreamParser.parseCharProgram(writer.data, 0, book);
        assertEquals(1, read.format.getBorders().getSide(32).getStyle());
        assertEquals(2, read.format.getBorders().getSide(16).getStyle());
        PacketWriter2 again = new PacketWriter2();
        again.buildPackets(read.format, false, document);
        assertArrayEquals(writer.data, again.data);
    }

    /** A number format (24) is written as its code (38) and its id (41) and reads back as both. */
    @Test
    public void numberFormatReadsBackWithItsIdAndCode() {
        Workbook3 document = new Workbook3();
        Workbook4 book = document.getBook();
        TableStyleElement style = new TableStyleElement(book);
        // as the reader sets them
        style.setNumberFormatId((short) 164);
        style.setFormatString("0.0\"k\"");
        style.markProperty(24);
        PacketWriter2 writer = new PacketWriter2();
        writer.buildPackets(style, false, document);
        DxfParseState read = FontStreamParser.parseCharProgram(writer.data, 0, book);
        assertEquals(164, read.format.getNumFmt());
        assertEquals("0.0\"k\"", read.format.getFormat().getFormatString());
    }
}
