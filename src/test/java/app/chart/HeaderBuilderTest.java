package app.chart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HeaderBuilderTest {

    /**
     * A cell format becomes a 20-byte format record (type 224): number format,
     * protection, wrap, rotation (negative as 90 + angle), indent (over 15 kept as an extension
     * property), border styles as nibbles.
     */
    @Test
    public void packsACellFormatIntoItsRecord() {
        TableStyleElement format = new TableStyleElement(new Workbook3().getBook());
        format.setCellFormat(true);
        format.setFormatIndex(14);
        format.setLocked(false);
        format.setHidden(true);
        format.setWrapText(true);
        format.setRotation(-45);
        format.setIndent(20);
        format.getBorders().getBorder(1).setStyle(1);
        format.getBorders().getBorder(2).setStyle(2);
        format.getBorders().getBorder(8).setStyle(5);

        HeaderBuilder record = new HeaderBuilder();
        RunList extras = record.buildHeader(format, 0);

        assertEquals(224, record.getRecordType());
        assertEquals(20, record.getDataSize());
        byte[] data = record.data;
        assertEquals(14, data[2]);
        assertEquals(0x02, data[4]); // a cell format, unlocked, hidden
        assertEquals(0x28, data[6]); // wrap text
        assertEquals((byte) 135, data[7]);
        assertEquals(0x0F, data[8]);
        assertEquals(0x21, data[10]);
        assertEquals(0x50, data[11]);
        assertEquals(1, extras.getCount());
        assertEquals(15, extras.get(0).type);
        assertEquals((short) 20, extras.get(0).value);
    }

    /** A fill's colour is written by its palette index as the reader set it: 0-63 (kind 3) and 64 on (kind 1). */
    @Test
    public void fillColoursKeepTheirPaletteIndex() {
        TableStyleElement format = new TableStyleElement(new Workbook3().getBook());
        format.setCellFormat(true);
        format.setFillPattern(1);
        format.foregroundColor = new Band(false, 3, 10);
        HeaderBuilder record = new HeaderBuilder();
        record.buildHeader(format, 0);
        assertEquals(10, record.data[18] & 127);

        format.foregroundColor = new Band(false, 1, 64);
        record = new HeaderBuilder();
        record.buildHeader(format, 0);
        assertEquals(64, record.data[18] & 127);
    }

    /** A pattern fill's background colour is written as its palette index (byte 18 bit 7, byte 19). */
    @Test
    public void patternFillsKeepTheirBackgroundIndex() {
        TableStyleElement format = new TableStyleElement(new Workbook3().getBook());
        format.setCellFormat(true);
        format.setFillPattern(3);
        format.foregroundColor = new Band(false, 3, 10);
        format.backgroundColor = new Band(false, 3, 13);
        HeaderBuilder record = new HeaderBuilder();
        record.buildHeader(format, 0);
        assertEquals(13, (record.data[18] & 128) >> 7 | (record.data[19] & 63) << 1);
        assertEquals(10, record.data[18] & 127);
    }
}
