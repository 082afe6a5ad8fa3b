package app.chart;

import static org.junit.Assert.assertEquals;

import app.chart.common.util.ByteReader;
import java.util.HashMap;
import org.junit.Test;

public class SharedStringCellHeaderTest {

    /** A string cell's record header: column (record 7 only), the cell's style (15's when unmapped), string index. */
    @Test
    public void sharedStringCellHeaderAsTheCellReaderReadsIt() {
        Cell2 cell = new Cell2();
        cell.setColumn(4);
        cell.setValue((Object) Integer.valueOf(9));
        cell.setStyleIndex(20);
        HashMap styles = new HashMap();
        styles.put(15, 3);
        styles.put(20, 5);
        byte[] b = new byte[14];

        assertEquals(14, AttributeWriter.writeHeader(b, true, cell, styles));
        assertEquals(7, b[0]);
        assertEquals(12, b[1]);
        assertEquals(4, ByteReader.readInt(b, 2));
        assertEquals(5, ByteReader.readInt(b, 6));
        assertEquals(9, ByteReader.readInt(b, 10));

        styles.remove(20);
        assertEquals(10, AttributeWriter.writeHeader(b, false, cell, styles));
        assertEquals(18, b[0]);
        assertEquals(3, ByteReader.readInt(b, 2));
        assertEquals(9, ByteReader.readInt(b, 6));
    }
}
