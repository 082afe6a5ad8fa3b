package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.chart.common.util.ByteReader;
import app.chart.common.util.Guid;
import java.util.Arrays;
import org.junit.Test;

public class CustomViewRecordTest {

    /** The custom view record carries the view's id, zoom, flags and top-left cell. */
    @Test
    public void customViewRecordCarriesTheViewSettings() {
        Sheet sheet = new Sheet(new Workbook3().getBook(), "S1");
        Worksheet2 view = new Worksheet2(sheet);
        view.guid = Guid.DEFAULT;
        view.tabId = 3;
        view.setZoom(85);
        view.setShowGridlines(false);
        view.setShowFormulas(true);
        view.getPageSetup().setPrintHeadings(true);
        view.setObjectDisplay(2);
        view.setCommentDisplay(1);
        view.setTabSelected(true);
        view.setTopRow(10);
        view.setLeftColumn(2);

        byte[] body = new FeatureRecord(view).data;

        assertArrayEquals(Guid.DEFAULT.toBytes(), Arrays.copyOf(body, 16));
        assertEquals(3, ByteReader.readInt(body, 16));
        assertEquals(85, ByteReader.readInt(body, 20));
        int flags = ByteReader.readInt(body, 28);
        assertEquals(0, flags & 4);
        assertEquals(2, flags & 2);
        assertEquals(0x100, flags & 0x100);
        assertEquals(0x800000, flags & 0xC00000);
        assertEquals(0x4000000, flags & 0xC000000);
        assertEquals(0x20000000, flags & 0x20000000);
        RangeBounds2 area = CryptoHelper.readBounds(body, 32);
        assertEquals(10, area.firstRow);
        assertEquals(2, area.firstColumn);
    }
}
