package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.Rect;
import app.chart.core.graphics.ColorGrid;
import app.image.codec.ImageShape;
import app.image.codec.ShapeGroup;

/** A cell's conditional-format icon, picked by the set's thresholds and drawn. */
public class IconSetPainterTest {

    private IconSetPainter painterFor(int row) {
        Workbook3 document = new Workbook3();
        Sheet sheet = new Sheet(document.getBook(), "S1");
        document.getBook().sheets.add(sheet);
        Worksheet cells = sheet.getWorksheet();
        double[] values = {10, 50, 90};
        for (int r = 0; r < values.length; r++) {
            cells.getOrCreateCell(r, 0).setValue(values[r]);
        }
        FrameEntry cell = new FrameEntry();
        cell.row = row;
        cell.column = 0;
        cell.index = -1;
        // three levels at 0, 33 and 67 percent of the range 10..90
        NumberingFormat icons = NumberingFormat.create(new Request());
        return new IconSetPainter(icons, new CellCalc(sheet, 0, null), cell, new ArrayList<Object>(Arrays.asList(10.0, 50.0, 90.0)));
    }

    private static boolean hasImage(Object item) {
        if (item instanceof ImageShape) {
            return true;
        }
        if (item instanceof ShapeGroup) {
            for (Object child : ((ShapeGroup) item).getChildren()) {
                if (hasImage(child)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void eachCellGetsTheIconOfTheHighestThresholdItReaches() {
        assertEquals(0, painterFor(0).getIconIndex());
        assertEquals(1, painterFor(1).getIconIndex());
        assertEquals(2, painterFor(2).getIconIndex());

        IconSetPainter top = painterFor(2);
        assertTrue(hasImage(top.createDrawing(new Rect(0, 0, 64, 20), new double[] {1, 1}, 7, 1)));
        List data = top.createIconData(new Rect(0, 0, 64, 20));
        assertEquals(16, data.get(1));
        // the icon is cut from its place in the set's strip: the lowest and highest icons differ
        byte[] png = NumberParser.fromBase64((String) data.get(0));
        assertNotNull(png);
        ColorGrid high = ColorGrid.decode(png, png.length);
        byte[] low = IconSetPainter.renderIcon(6, 0).toByteArray();
        ColorGrid lowIcon = ColorGrid.decode(low, low.length);
        assertTrue(!high.getPixel(8, 8).equals(lowIcon.getPixel(8, 8)));
    }

    /**
     * Thresholds by number, by percentile of the range, by the range's minimum and maximum (the
     * readers' types: 1 highest, 2 lowest, 3 number, 5 percentile); an "above" level needs a value
     * greater than its threshold, an "at least" one an equal value is enough.
     */
    @Test
    public void thresholdsOfEachKindAndStrictLevels() {
        IconSetPainter painter = painterFor(1);
        LevelItemList levels = painter.source.getItems();
        levels.items.clear();
        levels.add(new ValueItem(null, 2, 0));
        levels.add(new ValueItem(null, 5, 50));
        ValueItem number = new ValueItem(null, 3, 50);
        levels.add(number);
        // the cell holds 50: the 50th percentile of 10, 50, 90 is 50 too, so the number level wins
        assertEquals(2, painter.getIconIndex());
        number.setGreaterOrEqual(false);
        assertEquals(1, painter.getIconIndex());
        // a "highest" level (type 1, as the readers type it) is the range's maximum, 90: not reached
        levels.items.set(2, new ValueItem(null, 1, 0));
        assertEquals(1, painter.getIconIndex());
    }

    /** With per-level icons (type 21) a level whose icon set is 20 shows no icon: an empty drawing. */
    @Test
    public void aLevelWithoutAnIconDrawsNothing() {
        IconSetPainter top = painterFor(2);
        top.source.getListLevels().items.set(2, new LevelOverride(20, 0));
        assertEquals(21, top.source.getNumberingType());
        ShapeGroup drawing = top.createDrawing(new Rect(0, 0, 64, 20), new double[] {1, 1}, 7, 1);
        assertNotNull(drawing);
        assertEquals(0, drawing.getChildren().size());
        assertEquals(null, top.createIconData(new Rect(0, 0, 64, 20)).get(0));
    }

    /**
     * An icon set written with its own icon per level (the extension block)
     * is read back into the sheet's rule, and the painter shows the level's own icon.
     */
    @Test
    public void readIconSetShowsEachLevelsOwnIcon() {
        Workbook3 document = new Workbook3();
        Sheet sheet = new Sheet(document.getBook(), "S1");
        document.getBook().sheets.add(sheet);
        ConditionalRule format = new ConditionalRule(sheet.getConditionalFormats());
        format.areas.add(RangeBounds2.of(0, 0, 2, 0));
        Request rule = new Request(format);
        NumberingFormat written = new NumberingFormat(rule);
        written.setOutlineLevel(6);
        written.getListLevels().items.set(2, new LevelOverride(8, 0));

        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        RecordParserTest.record(out, 1135, new byte[0]);
        ConditionalFormatting14Record begin = new ConditionalFormatting14Record();
        begin.init(format);
        RecordParserTest.record(out, 1046, begin.data);
        RecordEncoder2 header = new RecordEncoder2();
        header.encodeRecord(rule);
        RecordParserTest.record(out, 1048, header.data);
        IconSetRecord set = new IconSetRecord(true);
        set.init(written);
        RecordParserTest.record(out, 1052, set.data);
        for (int i = 0; i < 3; i++) {
            RecordParserTest.record(out, 1050, new DrawingReferenceRecord(written.getItems().get(i), true).data);
        }
        for (int i = 0; i < 3; i++) {
            RecordParserTest.record(out, 1112, new CustomIconRecord(written.getListLevels().get(i)).data);
        }
        for (int id : new int[] {1155, 1049, 1047, 1136}) {
            RecordParserTest.record(out, id, new byte[0]);
        }
        RecordParserTest.varint(out, 130);
        out.write(0);
        SheetContext context = new SheetContext();
        context.sheet = sheet;
        new RecordParser(new ParseContext2(document, document, new ReaderIndexMaps()))
                .parse(context, new RecordStream(new app.chart.common.util.io.BufferedByteStream(out.toByteArray())));

        NumberingFormat read = sheet.getConditionalFormats().get(0).getRule(0).getIconSet();
        assertEquals(3, read.getItems().getCount());
        assertEquals(21, read.getNumberingType());
        assertEquals(8, read.getListLevels().get(2).getIconSet());

        Worksheet cells = sheet.getWorksheet();
        double[] values = {10, 50, 90};
        for (int r = 0; r < values.length; r++) {
            cells.getOrCreateCell(r, 0).setValue(values[r]);
        }
        FrameEntry cell = new FrameEntry();
        cell.row = 2;
        cell.index = -1;
        IconSetPainter painter = new IconSetPainter(read, new CellCalc(sheet, 0, null), cell,
                new ArrayList<Object>(Arrays.asList(10.0, 50.0, 90.0)));
        byte[] drawn = NumberParser.fromBase64((String) painter.createIconData(new Rect(0, 0, 64, 20)).get(0));
        assertTrue(Arrays.equals(drawn, NumberParser.fromBase64(NumberParser.decodeString(
                IconSetPainter.renderIcon(8, 0).toByteArray(), 0, IconSetPainter.renderIcon(8, 0).size()))));
    }
}
