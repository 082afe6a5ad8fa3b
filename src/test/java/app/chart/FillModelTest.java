package app.chart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FillModelTest {

    private static FillModel gradient(Workbook3 book, int mode) {
        FillModel fill = new FillModel(null, book);
        // A two-colour gradient at 45 degrees, red to blue.
        fill.configure(3, new Band(false, Band.ARGB, 0xFFFF0000), 0.0, new Band(false, Band.ARGB, 0xFF0000FF), 1, mode);
        return fill;
    }

    private static String stops(Workbook3 book, FillModel fill) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < fill.getPoints().getCount(); i++) {
            ScaledAmount stop = fill.getPoints().get(i);
            int argb = stop.amount.evaluate(book, null).toArgb();
            text.append(Integer.toHexString(argb)).append('@').append((int) stop.getRate()).append(' ');
        }
        return text.toString().trim();
    }

    /**
     * A two-colour gradient gets its stops by mode (forward, reversed, and the two
     * three-stop mirrors), its angle from the colour model, and the first colour as its colour.
     */
    @Test
    public void buildsGradientStopsByMode() {
        Workbook3 book = new Workbook3();
        assertEquals("ffff0000@0 ff0000ff@100", stops(book, gradient(book, 1)));
        assertEquals("ff0000ff@0 ffff0000@100", stops(book, gradient(book, 2)));
        assertEquals("ffff0000@0 ff0000ff@50 ffff0000@100", stops(book, gradient(book, 3)));
        assertEquals("ff0000ff@0 ffff0000@50 ff0000ff@100", stops(book, gradient(book, 4)));
        FillModel fill = gradient(book, 2);
        assertEquals(45.0, fill.getAngle(), 0);
        assertEquals(0xFFFF0000, fill.computeColor().toArgb());
    }

    /** Shading darkens below the middle and lightens above it. */
    @Test
    public void shadesTowardBlackAndWhite() {
        Color orange = Color.fromRgb(200, 100, 0);
        assertEquals(0xFF643200, FillModel.shade(orange, 0.25).toArgb());
        assertEquals(0xFFE3B17F, FillModel.shade(orange, 0.75).toArgb());
        assertEquals(orange, FillModel.shade(orange, 0.5));
    }
}
