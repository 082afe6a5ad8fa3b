package app.chart;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Shape properties copy their fill, line and bounds, and compare part by part. */
public class ShapeProperties2Test {

    @Test
    public void copyIsEqualUntilOnePartChanges() {
        ShapeProperties2 source = new ShapeProperties2(null);
        source.ensureFillProps().setFillColor(Color.red());
        source.getLineProps().setColor(Color.navy());
        source.getExtraProps().setScaleFactor(10);

        ShapeProperties2 copy = new ShapeProperties2(null);
        copy.copyFrom(source);
        assertTrue(copy.isEqualTo(source));

        copy.getLineProps().setColor(Color.red());
        assertFalse(copy.isEqualTo(source));

        // a named source copies its name and stops there
        ShapeProperties2 onlyName = new ShapeProperties2(null);
        source.name = "style";
        onlyName.copyFrom(source);
        assertFalse(onlyName.isEqualTo(source));
    }
}
