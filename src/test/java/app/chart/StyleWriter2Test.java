package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

import app.chart.common.util.ByteReader;

public class StyleWriter2Test {

    private final Workbook4 book = new Workbook3().getBook();
    private final Sheet sheet = new Sheet(book, "Data");
    private final Workbook2 chart;
    private final Series series;

    public StyleWriter2Test() {
        book.sheets.add(sheet);
        chart = new Workbook2(sheet);
        chart.series.addSeriesFromText("Data!A1:C2", false);
        series = chart.series.get(0);
        // Five book fonts, Arial 10: font number 5 is list position 4 (number 4 is never used).
        for (int i = 0; i < 5; i++) {
            Annotation2 font = new Annotation2(book, null, true);
            font.setName("Arial");
            font.setSize(10.0);
            book.getFonts().addFont(font);
        }
    }

    /** A style on font number 5 whose text style is italic (the book's font 5 is not). */
    private StyleWriter2 italicStyle() {
        StyleWriter2 style = new StyleWriter2(book, chart);
        style.setSecondaryId(5);
        TextStyle italic = new TextStyle();
        italic.italic = true;
        style.setFilter(italic);
        return style;
    }

    private static ArrayList slotsOf(Object key) {
        ArrayList slots = new ArrayList();
        slots.add(new TileSlot(key, (byte) 0));
        return slots;
    }

    /**
     * A stored data-label style reaches the point label it names (series slot 0, point
     * 2): show options from its option bits, the separator, shadow and no-fill flags, fixed text,
     * alignment and rotation, and its font (font number 5 with the style's italic text) with its
     * manual layout.
     */
    @Test
    public void drawToWritesTheStyleOnThePointLabelItNames() {
        PointFormat point = new PointFormat(series, 2);
        series.getPointFormat().add(point);
        StyleWriter2 style = italicStyle();
        style.getStyle().seriesIndex = 0;
        style.getStyle().pointIndex = 2;
        style.getStyle().hasOptions = true;
        style.getStyle().optionBits = 4 | 8;
        style.getStyle().separator = "; ";
        style.flags = 16 | 64;
        style.autoSize = false;
        style.setLabel("Total");
        style.setWrapped(true);
        style.setTextAlign(3);
        style.setRotation(45);
        style.frame = new ChartPlacement(chart, 0, false);

        style.drawTo(chart, slotsOf(series), null);

        ElementWriter label = point.getElement();
        assertTrue(label.isShowOption(ElementWriter.SHOW_VALUE));
        assertTrue(label.isShowOption(ElementWriter.SHOW_CATEGORY_NAME));
        assertFalse(label.isShowOption(ElementWriter.SHOW_SERIES_NAME));
        assertFalse(label.isShowOption(ElementWriter.SHOW_LEGEND_KEY));
        assertEquals(3, label.getSeparator());
        assertTrue(label.isShadowed());
        assertTrue(label.isNoFill());
        assertEquals("Total", label.getLabel());
        assertTrue(label.isWrapped());
        assertEquals(3, label.getTextAlign());
        assertEquals(45, label.getRotation());
        assertEquals(5, label.getReferenceIndex());
        assertSame(style.frame, label.getPlacement());
        assertTrue(label.getReference().isItalic());
        assertEquals("Arial", label.getReference().getName());
        assertEquals(10.0, label.getReference().getSize(), 0);
    }

    /** A style naming a point that has no format of its own lands on a format made for that point. */
    @Test
    public void drawToMakesTheFormatOfAPointThatHasNone() {
        StyleWriter2 style = new StyleWriter2(book, chart);
        style.getStyle().pointIndex = 4;
        style.autoSize = false;
        style.setLabel("Peak");

        style.drawTo(chart, slotsOf(series), null);

        assertEquals(1, series.getPointFormat().count());
        PointFormat point = series.getPointFormat().get(0);
        assertEquals(4, point.pointIndex);
        assertEquals("Peak", point.getElement().getLabel());
    }

    /**
     * A series-wide style (point 65535) writes the series' default label and passes its settings
     * on to the point labels, except points with a style entry of their own (0 and 3 here); show
     * options are only switched on.
     */
    @Test
    public void aSeriesWideStyleReachesThePointLabelsWithoutTheirOwnEntry() {
        for (int i = 0; i < 5; i++) {
            PointFormat point = new PointFormat(series, i);
            point.getLabel().setShowPercent(true);
            series.getPointFormat().add(point);
        }
        StyleWriter2 style = new StyleWriter2(book, chart);
        style.getStyle().pointIndex = 65535;
        style.getStyle().hasOptions = true;
        style.getStyle().optionBits = 4;
        style.setTextAlign(2);
        ArrayList entries = new ArrayList();
        for (int point : new int[] {0, 3, 65535}) {
            StyleData entry = new StyleData();
            entry.pointIndex = point;
            entries.add(entry);
        }

        style.drawTo(chart, slotsOf(series), entries);

        assertTrue(series.getDataPoints().isShowValue());
        for (int i = 0; i < 5; i++) {
            ElementWriter label = series.getPointFormat().find(i).getElement();
            boolean copied = i != 0 && i != 3;
            assertEquals(copied, label.isShowValue());
            assertEquals(copied ? 2 : 0, label.getTextAlign());
            assertTrue(label.isShowOption(ElementWriter.SHOW_PERCENT));
        }
    }

    /**
     * A style whose text style equals the book's font of its number leaves the label on the shared
     * font (no font of its own). Font numbers 4 and 5 both read list position 4.
     */
    @Test
    public void theStyleFontIsAppliedOnlyWhereItDiffersFromTheBooksFont() {
        book.getFonts().get(4).setItalic(true);
        ElementWriter label = series.getDefaultLabel();
        italicStyle().applyTo(label, -1, null);
        assertEquals(5, label.getReferenceIndex());
        assertNull(label.getReference());

        StyleWriter2 four = italicStyle();
        four.setSecondaryId(4);
        four.applyTo(label, -1, null);
        assertNull(label.getReference());

        StyleWriter2 three = italicStyle();
        three.setSecondaryId(3);
        three.applyTo(label, -1, null);
        assertEquals(3, label.getReferenceIndex());
        assertTrue(label.getReference().isItalic());
    }

    /**
     * A series' default label takes the style's option bits (1 legend key, 2 series
     * name, 4 value, 8 category name, 0x10 percent) and the separator character (';' is 3).
     * Without options, an element that shows options takes the flag bits instead.
     */
    @Test
    public void applyToSetsTheSeriesLabelsShowOptions() {
        StyleWriter2 style = new StyleWriter2(book, chart);
        style.getStyle().hasOptions = true;
        style.getStyle().optionBits = 1 | 0x10;
        style.getStyle().separator = ";";
        ElementWriter label = series.getDefaultLabel();
        style.applyTo(label, -1, null);
        assertTrue(label.isShowOption(ElementWriter.SHOW_LEGEND_KEY));
        assertTrue(label.isShowOption(ElementWriter.SHOW_PERCENT));
        assertFalse(label.isShowValue());
        assertEquals(3, label.getSeparator());

        StyleWriter2 flags = new StyleWriter2(book, chart);
        flags.flags = 4 | 16384;
        flags.applyTo(label, -1, null);
        assertTrue(label.isShowValue());
        assertTrue(label.isShowSeriesName());
        assertFalse(label.isShowCategoryName());
    }

    /**
     * In a pie chart, flag 16384 on a label without option bits shows the legend key and turns
     * the series name off; in a column chart it shows the series name.
     */
    @Test
    public void drawToShowsTheLegendKeyInsteadOfTheSeriesNameInPieCharts() {
        StyleWriter2 style = new StyleWriter2(book, chart);
        style.getStyle().pointIndex = 65535;
        style.flags = 16384;
        ElementWriter label = series.getDefaultLabel();
        label.setShowSeriesName(true);

        series.getChartGroup().setChartType(44);
        style.drawTo(chart, slotsOf(series), null);
        assertTrue(label.isShowOption(ElementWriter.SHOW_LEGEND_KEY));
        assertFalse(label.isShowSeriesName());

        series.getChartGroup().setChartType(0);
        label.setShowOption(ElementWriter.SHOW_LEGEND_KEY, false);
        style.drawTo(chart, slotsOf(series), null);
        assertTrue(label.isShowSeriesName());
        assertFalse(label.isShowOption(ElementWriter.SHOW_LEGEND_KEY));
    }

    /**
     * writeBody's position rules: a chart-level text (kind 3) is moved only when left and top are
     * above -2000; a moved text with a non-zero origin takes units 2003 with its edges as offsets
     * and loses its width and height flags unless sizing is kept (the legend's draw keeps it; its
     * left and top are what its position record writes, its font number what the chart writer
     * writes for its font).
     */
    @Test
    public void positionsATextByItsKind() {
        StyleWriter2 style = new StyleWriter2(book, chart);
        style.setLeft(-2500);
        style.setTop(100);
        style.setRight(900);
        style.setBottom(700);
        style.setWidthValue(true);
        style.setHeightValue(true);
        PlotElement title = new PlotElement(chart);
        style.writeBody(title, false, false);
        assertEquals(0, title.getLeft());
        assertEquals(0, title.getRight());

        style.setLeft(300);
        style.writeBody(title, false, false);
        assertEquals(300, title.getLeft());
        assertEquals(700, title.getBottom());
        assertEquals(2003, title.getUnits());
        assertEquals(300, title.getOffsetX());
        assertEquals(100, title.getOffsetY());
        assertEquals(900, title.getExtentX());
        assertEquals(700, title.getExtentY());
        assertFalse(title.getWidthValue());
        assertFalse(title.getHeightValue());

        PlayerState legend = new PlayerState(chart);
        legend.setFixed(true);
        style.setSecondaryId(5);
        style.draw(legend, false);
        assertTrue(legend.getWidthValue());
        assertTrue(legend.getHeightValue());
        assertEquals(5, legend.getAnchorIndex());
        PositionPacket position = new PositionPacket(false);
        position.writeActorPosition(legend);
        assertEquals(300, ByteReader.readInt(position.data, 4));
        assertEquals(100, ByteReader.readInt(position.data, 8));
    }

    /**
     * A title or axis text made from a style: with flag 64 its fill is cleared; a
     * locked style ends with the border hidden and area mode 1 whatever writeBody copied, an
     * unlocked one keeps the copied area.
     */
    @Test
    public void initViewLocksTheTextsBorderAndArea() {
        StyleWriter2 style = new StyleWriter2(book, chart);
        style.flags = 64;
        style.getRange().setMode(2);
        PlotElement locked = new PlotElement(chart);
        style.initView(locked);
        assertNull(locked.getFillIndex());
        assertTrue(locked.getDepthValue());
        assertEquals(1, locked.getRange().getMode());
        Font hidden = new Font();
        hidden.setVisible(false);
        assertTrue(hidden.sameAs(locked.getBorderSet()));

        style.unlocked = true;
        PlotElement unlocked = new PlotElement(chart);
        style.initView(unlocked);
        assertEquals(2, unlocked.getRange().getMode());
        assertTrue(new Font().sameAs(unlocked.getBorderSet()));
    }

    /**
     * A legend entry takes the style's font number, layout flag and font; an empty
     * value stops before the border and metrics, which writeFrame still writes.
     */
    @Test
    public void writeStateGivesALegendEntryTheStyleFont() {
        StyleWriter2 style = italicStyle();
        style.setEmptyValue(true);
        style.getBorderSet().setVisible(false);
        style.setMetrics("metrics");
        SectionState entry = new SectionState(new PlayerState(chart), 0);
        style.writeState(entry);
        assertEquals(5, entry.getPageIndex());
        assertFalse(entry.isPlaced());
        assertTrue(entry.buildRange().isItalic());
        assertEquals("Arial", entry.buildRange().getName());
        assertTrue(new Font().sameAs(entry.getBorderSet()));
        assertNull(entry.getMetrics());

        style.writeFrame(entry);
        assertEquals("metrics", entry.getMetrics());
    }
}
