package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.chart.common.util.ByteReader;
import org.junit.Test;

public class FillRecordTest {

    /** A cell format's pattern fill becomes the fill record (45): pattern code, then both colours. */
    @Test
    public void patternFillRecord() {
        TableStyleElement style = new TableStyleElement();
        style.setFillPattern(17);
        style.setColor(1, 2, 0x112233, 0);
        FillRecord fill = FillRecord.fromStyle(style);
        assertEquals("gray125", fill.patternFill.patternType);

        PathPacket record = new PathPacket(new Workbook3());
        record.writeEventPath(fill);
        assertEquals(45, record.recordType);
        assertEquals(68, record.data.length);
        assertEquals(17, ByteReader.readInt(record.data, 0));
        assertEquals(4, record.data[4]);           // RGB colour
        assertEquals(0x11, record.data[8]);
        assertEquals(0x33, record.data[10]);
        assertEquals(0, record.data[12]);          // an unset ground colour: automatic
        assertEquals(64, record.data[13]);
    }

    /** A gradient writes its type, rectangle and one colour and position per stop. */
    @Test
    public void gradientFillRecord() {
        GradientFill gradient = new GradientFill();
        gradient.type = "path";
        gradient.left = 0.5;
        gradient.right = 0.75;
        gradient.top = 0.25;
        gradient.positions = new double[] {0, 1};
        gradient.bands = new Band[] {new Band(false, 2, 0xFF0000), new Band(false, 2, 0x0000FF)};
        TableStyleElement style = new TableStyleElement();
        style.setGradientFill(gradient);

        PathPacket record = new PathPacket(new Workbook3());
        record.writeEventPath(FillRecord.fromStyle(style));
        assertEquals(68 + 32, record.data.length);
        assertEquals(0x28, record.data[0]);
        assertEquals(1, record.data[20]);
        // left, right, top, bottom: where the style readers (FontStreamParser) read them
        assertEquals(0.5, ByteReader.readDouble(record.data, 32), 0);
        assertEquals(0.75, ByteReader.readDouble(record.data, 40), 0);
        assertEquals(0.25, ByteReader.readDouble(record.data, 48), 0);
        assertEquals(2, ByteReader.readInt(record.data, 64));
        assertEquals((byte) 0xFF, record.data[68 + 4]);
        assertEquals(1.0, ByteReader.readDouble(record.data, 68 + 16 + 8), 0);
    }

    /** Equal fills are one entry; another pattern, colour or gradient is another. */
    @Test
    public void sameFill() {
        TableStyleElement a = new TableStyleElement();
        a.setFillPattern(1);
        a.setColor(1, 2, 0x112233, 0);
        TableStyleElement b = new TableStyleElement();
        b.setFillPattern(1);
        b.setColor(1, 2, 0x112233, 0);
        assertTrue(FillRecord.sameFill(FillRecord.fromStyle(a), FillRecord.fromStyle(b)));
        b.setColor(1, 2, 0x112234, 0);
        assertFalse(FillRecord.sameFill(FillRecord.fromStyle(a), FillRecord.fromStyle(b)));
        GradientFill gradient = new GradientFill();
        gradient.positions = new double[0];
        gradient.bands = new Band[0];
        b.setGradientFill(gradient);
        assertFalse(FillRecord.sameFill(FillRecord.fromStyle(a), FillRecord.fromStyle(b)));
    }
}
