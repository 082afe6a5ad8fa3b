package app.chart;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The legend of a chart drawn through TableLayout: a pie's legend keys get their border format. */
public class TableLayoutTest {

    /** Renders a pie of 1 and 3, with or without its legend, and counts what is drawn. */
    private static int drawn(boolean legend) {
        AutoFitTextItem chart = PieLabelLayoutTest.chart();
        chart.setShapeType(44);
        chart.setGridVisible(legend);
        PieLabelLayoutTest.pie(chart, 44, 1, 3);
        chart.render();
        return ListOpsTest.count(((ScaleMapper) chart.getCanvas()).getShapeGroup(), app.image.codec.PathShape.class);
    }

    @Test
    public void pieWithItsLegendDrawsTheLegendKeys() {
        assertTrue(drawn(true) > drawn(false));
    }
}
