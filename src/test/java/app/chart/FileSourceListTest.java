package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class FileSourceListTest {

    /** A picture from a file that is not there is refused with error 6, and nothing is added. */
    @Test
    public void missingPictureFileIsRefused() {
        FileSourceList pictures = new FileSourceList(ShapeListTest.newShapeList());
        try {
            pictures.addFile(0, 0, "/no/such/dir/picture.png");
            fail("a missing file is refused");
        } catch (FormulaException expected) {
            assertEquals(6, expected.getCode());
        }
        assertEquals(0, pictures.getCount());
    }
}
