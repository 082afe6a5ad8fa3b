package app.chart;

import static app.chart.PivotStyleFactoryTest.slot;
import static app.chart.PivotStyleFactoryTest.theme;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TableStyleFactoryTest {

    @Test
    public void buildsBuiltInTableStyleByName() {
        Workbook4 workbook = new Workbook4();
        TableStyle style = TableStyleFactory.create(workbook, "TableStyleMedium2");

        assertEquals("TableStyleMedium2", style.getName());
        TableStyleElement header = slot(style, 9);
        assertEquals(1, header.getFont().getFontStyle() & 1);
        assertTrue(theme(0, 0.0).sameAs(header.getFontColor()));
        assertTrue(theme(4, 0.0).sameAs(header.foregroundColor));
        TableStyleElement whole = slot(style, 0);
        assertTrue(whole.getBorders().getSide(128).getStyle() != 0);
        assertTrue(slot(style, 10).getBorders().getSide(4).getStyle() != 0);
        assertNull(slot(style, 1));
        assertNotSame(header, slot(TableStyleFactory.create(workbook, "TableStyleMedium2"), 9));
        assertNull(TableStyleFactory.create(workbook, "PivotStyleMedium2"));
    }

    /**
     * The built-in slicer styles: the header part is bold, selected items (slot 1) are filled
     * with the theme's accent 1 (a light tint in Light1, full in Dark1, whose text is theme dark
     * 1), and the hovered slots 4 to 7 share one vertical two-stop gradient.
     */
    @Test
    public void buildsBuiltInSlicerStyles() {
        Workbook4 workbook = new Workbook4();
        SlicerStyle light = SlicerStyles.createLight1(workbook);
        assertEquals("SlicerStyleLight1", light.getName());
        assertEquals(1, slot(light, 9).getFont().getFontStyle() & 1);
        assertTrue(theme(1, 0.0).sameAs(slot(light, 0).getFontColor()));
        assertTrue(theme(4, 0.5999938962981048).sameAs(light.getElement(1).foregroundColor));
        assertTrue(new Band(false, 2, 0xFFFFFFFF).sameAs(light.getElement(0).backgroundColor));
        GradientFill hover = light.getElement(4).getGradientFill();
        assertEquals(90, hover.angle, 0.0);
        assertTrue(new Band(false, 2, 0xFFF8E162).sameAs(hover.bands[0]));
        assertTrue(hover == light.getElement(7).getGradientFill());

        SlicerStyle dark = SlicerStyles.createDark1(workbook);
        assertEquals("SlicerStyleDark1", dark.getName());
        assertTrue(theme(0, 0.0).sameAs(dark.getElement(1).getFontColor()));
        assertTrue(theme(4, 0.0).sameAs(dark.getElement(1).backgroundColor));
        assertTrue(new Band(false, 2, 0xFFC0C0C0).sameAs(dark.getElement(0).foregroundColor));
    }
}
