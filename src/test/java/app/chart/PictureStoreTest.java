package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import static app.chart.PictureBlipTest.png;

import org.junit.Test;

/** The book's picture store: pictures kept once by their digest, with reference counts. */
public class PictureStoreTest {

    @Test
    public void samePictureIsKeptOnceAndCounted() throws Exception {
        PivotCacheRecordList store = new PivotCacheRecordList();
        assertEquals(0, store.readRecord(png(3, 2), "a.png"));
        int first = store.recordAt(0).getRefCount();
        assertEquals(0, store.readRecord(png(3, 2), "b.png"));
        assertEquals(first + 1, store.recordAt(0).getRefCount());
        assertEquals(1, store.readRecord(png(5, 5), "c.png"));
        assertEquals(2, store.getCount());

        // a reference added to a stored picture; an index out of range gives 0
        assertEquals(first + 3, store.getFieldValue(0, 2));
        assertEquals(0, store.getFieldValue(2, 1));

        // a picture from elsewhere: found by digest (position + 1), or a copy is appended
        PictureBlip same = new PictureBlip();
        same.setImageData(png(5, 5), 96, 96, "png");
        assertEquals(2, store.indexOrAdd(same, 7, false));
        PictureBlip other = new PictureBlip();
        other.setImageData(png(7, 1), 96, 96, "png");
        assertEquals(3, store.indexOrAdd(other, 7, false));
        assertNotSame(other, store.recordAt(2));
        assertEquals(0, store.indexOrAdd(null, 7, false));
    }
}
