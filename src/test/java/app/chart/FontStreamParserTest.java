package app.chart;

import static app.chart.RecordParserTest.record;
import static app.chart.RecordParserTest.varint;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

/** Reading the binary style sheet stream (FontStreamParser) into the book's fonts and formats. */
public class FontStreamParserTest {

    private static void rgb(byte[] b, int offset, int red, int green, int blue) {
        b[offset] = 4; // kind 2: an RGB colour at offset + 4
        b[offset + 4] = (byte) red;
        b[offset + 5] = (byte) green;
        b[offset + 6] = (byte) blue;
    }

    private static byte[] font(String name) {
        byte[] text = name.getBytes(StandardCharsets.UTF_16LE);
        byte[] b = new byte[25 + text.length];
        b[0] = (byte) 220; // 11 points in twips
        b[2] = 2; // italic
        b[4] = (byte) (700 & 0xFF);
        b[5] = (byte) (700 >> 8);
        rgb(b, 12, 255, 0, 0);
        b[21] = (byte) name.length();
        System.arraycopy(text, 0, b, 25, text.length);
        return b;
    }

    private static byte[] xf(int parent, int numberFormat, int alignment, int applied) {
        byte[] b = new byte[16];
        b[0] = (byte) parent;
        b[2] = (byte) numberFormat;
        b[12] = (byte) alignment;
        b[14] = (byte) applied;
        return b;
    }

    static byte[] styleSheet() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        record(out, 43, font("Arial"));
        byte[] fill = new byte[20];
        fill[0] = 1; // solid
        rgb(fill, 4, 0, 255, 0);
        record(out, 45, fill);
        record(out, 46, new byte[41]);
        record(out, 626, new byte[0]);
        record(out, 47, xf(0, 0, 0, 0));
        record(out, 617, new byte[0]);
        // centred (code 2) and wrapped (bit 6), number format 14, all parts applied
        record(out, 47, xf(0, 14, 2 | 0x40, 0x3F));
        varint(out, 279);
        out.write(0);
        return out.toByteArray();
    }

    private static byte[] styleName(int styleRecord, boolean builtIn, int builtInId, String name) {
        byte[] text = name == null ? new byte[0] : name.getBytes(StandardCharsets.UTF_16LE);
        byte[] b = new byte[12 + text.length];
        b[0] = (byte) styleRecord;
        b[4] = (byte) (builtIn ? 1 : 0);
        b[6] = (byte) builtInId;
        b[8] = (byte) (name == null ? 0 : name.length());
        System.arraycopy(text, 0, b, 12, text.length);
        return b;
    }

    /**
     * Style records: the first is "Normal" in slot 0 whatever its name record says, a named one is
     * added as a style (a built-in name is made from its id), and a cell format's parent is the
     * slot its style record got.
     */
    @Test
    public void namesStylesAndLinksCellFormatsToThem() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        record(out, 43, font("Arial"));
        record(out, 45, new byte[20]);
        record(out, 46, new byte[41]);
        record(out, 626, new byte[0]);
        record(out, 47, xf(0, 0, 0, 0));
        record(out, 47, xf(0, 0, 0, 0));
        record(out, 47, xf(0, 0, 0, 0));
        record(out, 48, styleName(0, false, 0, "Default"));
        record(out, 48, styleName(1, false, 0, "Heading"));
        record(out, 48, styleName(2, true, 3, null));
        record(out, 617, new byte[0]);
        record(out, 47, xf(0, 0, 0, 0x3F));
        record(out, 47, xf(1, 0, 0, 0x3F));
        varint(out, 279);
        out.write(0);
        Workbook3 document = new Workbook3();
        new FontStreamParser(new ParseContext2(document, document, new ReaderIndexMaps())).parseFont(new ByteReader(out.toByteArray()));
        java.util.ArrayList<TableStyleElement> formats = document.getBook().getCellStyles();
        assertEquals("Normal", formats.get(0).getName());
        int heading = -1;
        boolean comma = false;
        for (int i = 0; i < formats.size(); i++) {
            if ("Heading".equals(formats.get(i).getName())) {
                heading = i;
            }
            comma |= "Comma".equals(formats.get(i).getName());
        }
        assertTrue(heading > 0);
        assertTrue(comma);
        TableStyleElement second = formats.get(formats.size() - 1);
        assertEquals(heading, second.parentIndex);
        assertEquals(0, formats.get(15).parentIndex);
    }

    @Test
    public void readsFontsFillsAndCellFormats() {
        Workbook3 document = new Workbook3();
        FontStreamParser parser = new FontStreamParser(new ParseContext2(document, document, new ReaderIndexMaps()));
        parser.parseFont(new ByteReader(styleSheet()));
        Workbook4 book = document.getBook();
        TableStyleElement normal = book.getCellStyles().get(0);
        assertEquals("Normal", normal.getName());
        TableStyleElement cell = book.getCellStyles().get(15);
        assertTrue(cell.getFont().isItalic());
        assertTrue(cell.getFont().isBold());
        assertEquals(11.0, cell.getFont().getSize(), 0.0);
        assertEquals(1, cell.getFillPattern());
        assertEquals(0x00FF00, cell.foregroundColor.getValue() & 0xFFFFFF);
        assertTrue(cell.isWrapText());
        assertEquals(StyleMappings.mapPatternCode(2), cell.getHorizontalAlignment());
        assertFalse(cell == normal);
    }

    /** Byte 13 of a cell format holds locked in bit 0x10 and hidden in bit 0x20. */
    @Test
    public void readsLockedAndHiddenFromTheirOwnBits() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        record(out, 43, font("Arial"));
        record(out, 45, new byte[20]);
        record(out, 46, new byte[41]);
        record(out, 626, new byte[0]);
        record(out, 47, xf(0, 0, 0, 0));
        record(out, 617, new byte[0]);
        byte[] cell = xf(0, 0, 0, 0x3F);
        cell[13] = 0x10;
        record(out, 47, cell);
        varint(out, 279);
        out.write(0);
        Workbook3 document = new Workbook3();
        new FontStreamParser(new ParseContext2(document, document, new ReaderIndexMaps())).parseFont(new ByteReader(out.toByteArray()));
        TableStyleElement read = document.getBook().getCellStyles().get(15);
        assertTrue(read.getLocked());
        assertFalse(read.getHidden());
    }
}
