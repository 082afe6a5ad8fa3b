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
        assertEquals((int) (DateConstants.emuPerPoint * 3.6 + 0.5), page.getTopIndent());
        assertFalse(page.isVisible());
        assertTrue(page.isHidden());

        page.setLeftIndentTwips(1234);
        page.setTopIndentTwips(99);
        assertEquals(1234, page.getLeftIndent());
        assertEquals(99, page.getTopIndent());
        page.setLeftIndentFlag(true);
        assertTrue(shape.getChartHolder().getFormatState().isDefaultEnabled());
    }

    /** An indent set in inches goes to the inset of its own side. */
    @Test
    public void inchSettersSetTheirOwnSide() {
        PageSizeAdapter page = new PageSizeAdapter(ShapeListTest.newShapeList().addShape(1, 0, 0, 2, 2, 0, 0));
        page.setLeftIndentInches(1);
        page.setRightIndentInches(2);
        page.setTopIndentInches(3);
        page.setBottomIndentInches(4);
        assertEquals(12700, page.getLeftIndent());
        assertEquals(25400, page.getRightIndent());
        assertEquals(38100, page.getTopIndent());
        assertEquals(50800, page.getBottomIndent());
    }
}
