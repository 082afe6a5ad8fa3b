package app.text.layout.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.chart.core.common.drawing.TextStyle;
import app.viewer.core.FontFiles;
import app.viewer.core.document.model.shape.Dash;
import app.viewer.core.graphics.text.DrawTarget;
import c.b.a.ac.util.PathUtil;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextLayoutTest {
    private static final Dash FONT = new Dash("DejaVu Sans", 10f);
    private static final float NO_LIMIT = Float.POSITIVE_INFINITY;

    /** The width the layout itself measures for text: with the installed font file, else the paint. */
    private static float width(TextLayout layout, String text) {
        return PathUtil.measureWidth(layout.getPaint(), FontFiles.getInstance().find(FONT.getName(), 0, false),
                text, FONT.getName(), FONT.getSize(), 0);
    }

    private static List<String> lines(String text, TextStyle style, float width, float height) {
        TextLayout layout = new TextLayout(text, FONT, style, width, height, null);
        List<String> out = new ArrayList<>();
        for (TextLine line = layout.nextLine(); line != null; line = layout.nextLine()) {
            out.add(line.getContent());
        }
        return out;
    }

    private static float widthOf(String text) {
        return width(new TextLayout("", FONT, null, 1, 1, null), text);
    }

    @Test
    public void paragraphWrapsAtSpacesToFitWidth() {
        float w = widthOf("alpha beta") + 0.5f;
        // The line keeps the space it broke at.
        assertEquals(List.of("alpha beta ", "gamma"), lines("alpha beta gamma", null, w, NO_LIMIT));
    }

    @Test
    public void newlineEndsLineAndBlankLinesStay() {
        assertEquals(List.of("alpha", "", "beta"), lines("alpha\n\nbeta", null, 1000, NO_LIMIT));
    }

    @Test
    public void wordWiderThanLineIsSplitAndTooNarrowGivesNoLine() {
        float w = widthOf("abcd") + 0.1f;
        assertEquals(List.of("abcd", "efgh"), lines("abcdefgh", null, w, NO_LIMIT));
        assertEquals(List.of(), lines("abcdefgh", null, 0.01f, NO_LIMIT));
    }

    @Test
    public void lineLimitDropsLinesPastHeightButKeepsFirst() {
        TextStyle limit = new TextStyle();
        limit.setFormatFlags(TextStyle.LINE_LIMIT);
        TextLayout first = new TextLayout("a", FONT, null, 1000, NO_LIMIT, null);
        first.nextLine();
        float height = first.getUsedWidth() + 1;
        assertEquals(List.of("a"), lines("a\nb\nc", limit, 1000, height));
        assertEquals(List.of("a", "b"), lines("a\nb\nc", null, 1000, height));
    }

    @Test
    public void noWrapGivesOneLinePerParagraph() {
        TextStyle single = new TextStyle();
        single.setFormatFlags(TextStyle.NO_WRAP);
        float w = widthOf("alpha") + 0.5f;
        assertEquals(List.of("alpha ", "delta"), lines("alpha beta\ndelta", single, w, NO_LIMIT));
    }

    @Test
    public void lineIsDrawnAtBaselineBelowItsTop() {
        TextLayout layout = new TextLayout("alpha", FONT, null, 1000, NO_LIMIT, null);
        TextLine line = layout.nextLine();
        List<float[]> calls = new ArrayList<>();
        DrawTarget target = (text, x, y) -> calls.add(new float[] {x, y});
        line.draw(target, 5, 7);
        assertEquals(1, calls.size());
        assertEquals(5 + line.getSpacing() / 2, calls.get(0)[0], 1e-3);
        assertEquals(7 + line.getAscent(), calls.get(0)[1], 1e-3);
    }

    @Test
    public void centredAnchorShiftsByHalfTheSpareHeight() {
        TextStyle centred = new TextStyle();
        centred.setLineAlignment(1);
        TextLayout layout = new TextLayout("alpha", FONT, centred, 1000, 100, null);
        layout.nextLine();
        float[] m = layout.computeOffset().getMatrix();
        assertEquals((100 - layout.getUsedWidth()) / 2, m[5], 1e-3);
        assertNull(new TextLayout("alpha", FONT, null, 1000, 100, null).computeOffset());
    }
}
