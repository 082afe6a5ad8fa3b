package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PageSizeAdapterTest {

    /** Indents default without a text holder and are kept as the holder's insets once set. */
    @Test
    public void indentsDefaultThenFollowTheTextHolder() {
        DrawingShape shape = ShapeListTest.newShapeList().addShape(1, 0, 0, 2, 2, 0, 0);
        PageSizeAdapter page = new PageSizeAdapter(shape);
        assertEquals((int) (DateConstants.emuPerPoint * 7.2 + 0.5), page.getLeftIndent());
        assertEquals((int) (DateConstants.emuPerPoint * 306.0 + 0.5), page.getTopIndent());
        assertFalse(page.isVisible());
        assertTrue(page.isHidden());

        page.setLeftIndentTwips(1234);
        page.setTopIndentTwips(99);
        assertEquals(1234, page.getLeftIndent());
        assertEquals(99, page.getTopIndent());
        page.setLeftIndentFlag(true);
        assertTrue(shape.getChartHolder().getFormatState().isDefaultEnabled());
    }
}
