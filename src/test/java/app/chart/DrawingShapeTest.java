package app.chart;

import static org.junit.Assert.assertEquals;

import app.chart.common.util.io.BufferedByteStream;
import org.apache.poi.ddf.DefaultEscherRecordFactory;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.util.LittleEndian;
import org.junit.Test;

/** A sheet shape's anchor: rows moved with the cells, the used range it spans, a chart shape's bounds. */
public class DrawingShapeTest {

    private final Workbook4 book = new Workbook3().getBook();
    private final Sheet sheet = new Sheet(book, "S1");

    public DrawingShapeTest() {
        book.sheets.add(sheet);
    }

    private DrawingShape shape(ShapeList shapes, int anchorType) {
        AutoShape shape = new AutoShape(shapes, 1);
        shapes.registerShape(shape);
        shape.setPosition(4, 0, 2, 0, 100, 200);
        shape.getProperties().getAnchor().setType(anchorType);
        shape.getProperties().getAnchor().setBottomRow(8);
        return shape;
    }

    /** Anchor type 2 moves and sizes with the rows, type 1 moves its top row only, type 0 stays. */
    @Test
    public void shapesMoveWithInsertedAndRemovedRows() {
        ShapeList shapes = sheet.getShapeList();
        DrawingShape sized = shape(shapes, 2);
        DrawingShape moved = shape(shapes, 1);
        DrawingShape fixed = shape(shapes, 0);
        shapes.shiftRows(2, 3, sheet, true);
        assertEquals(7, sized.getTopRow());
        assertEquals(11, sized.getBottomRow());
        assertEquals(7, moved.getTopRow());
        assertEquals(8, moved.getBottomRow());
        assertEquals(4, fixed.getTopRow());

        // rows 8 and 9 removed: the bottom row falls into the gap and goes to its start
        shapes.shiftRows(8, -2, sheet, true);
        assertEquals(7, sized.getTopRow());
        assertEquals(9, sized.getBottomRow());
    }

    /**
     * Copied rows take the shapes lying wholly in them, the last row being the one the bottom
     * offset reaches into (none at offset 0), with their rows and offsets moved to the copy.
     */
    @Test
    public void copiedRowsTakeTheShapesLyingInThem() {
        DrawingShape shape = shape(sheet.getShapeList(), 2);
        shape.setAnchor(2, 2, 5, 1, 0, 4, 10, 3, 0);
        DrawingShape endsAtRow = shape(sheet.getShapeList(), 2);
        endsAtRow.setAnchor(2, 2, 0, 1, 0, 5, 0, 3, 0);
        Sheet target = new Sheet(book, "S2");
        book.sheets.add(target);
        target.getWorksheet().copyRows(sheet.getWorksheet(), 2, 10, 2);
        assertEquals(0, target.getShapeList().getCount());

        target.getWorksheet().copyRows(sheet.getWorksheet(), 2, 20, 3);
        assertEquals(2, target.getShapeList().getCount());
        DrawingShape copy = target.getShapeList().get(0);
        assertEquals(20, copy.getTopRow());
        assertEquals(5, copy.getFirstRowOffset());
        assertEquals(22, copy.getBottomRow());
        assertEquals(10, copy.getLastRowOffset());
        assertEquals(3, copy.getRightEdge());
    }

    /** A shape reaching below the last cell makes the used range reach its bottom row. */
    @Test
    public void usedRangeReachesAShapesBottomRow() {
        sheet.getWorksheet().getOrCreateCell(2, 1).setValue(1.0);
        DrawingShape shape = shape(sheet.getShapeList(), 2);
        shape.setBottomRow(30);
        assertEquals(31, sheet.getWorksheet().getUsedRange().getRowCount());
    }

    /**
     * A shape made from its pixel bounds is anchored at the cells and offsets those bounds fall
     * in, over the rows' heights and the columns' widths, and the used range reaches its last column.
     */
    @Test
    public void shapeMadeFromBoundsIsAnchoredAtItsCells() {
        Worksheet cells = sheet.getWorksheet();
        cells.getOrCreateCell(2, 0).setValue(1.0);
        cells.setRowHeightPixels(3, 40);
        // top 50 and left 70 to bottom 125 and right 200: rows 20 px (row 2 holding a cell too),
        // row 3 40 px, columns 64 px
        DrawingShape shape = sheet.getShapeList().newShape(2, 1, 50, 70, 125, 200);
        assertEquals(1, shape.getAnchorType());
        assertEquals(2, shape.getTopRow());
        assertEquals(10, shape.getFirstRowOffset());
        assertEquals(1, shape.getColumnIndex());
        assertEquals(6, shape.getFirstColumnOffset());
        assertEquals(5, shape.getBottomRow());
        assertEquals(5, shape.getLastRowOffset());
        assertEquals(3, shape.getRightEdge());
        assertEquals(8, shape.getLastColumnOffset());
        assertEquals(75, shape.getHeight());
        assertEquals(130, shape.getWidth());
        assertEquals(4, cells.getUsedRange().getColumnCount());
    }

    /** A shape on a chart is anchored by its bounds in the chart (left, top, right, bottom). */
    @Test
    public void chartShapeIsAnchoredByItsBounds() {
        ShapeList shapes = new ShapeList(book, sheet, new DrawingGroup(), new Workbook2(), 0);
        AutoShape shape = new AutoShape(shapes, 1);
        shapes.registerShape(shape);
        shape.setCoordinates(0, false, 10, 20, 300, 150);

        PacketEncoder2 record = new PacketEncoder2(new ExtraBlock(null));
        int offset = record.fillBuffer(shapes, shape);
        record.writeStack(shape, offset, new java.util.ArrayList());
        DefaultEscherRecordFactory factory = new DefaultEscherRecordFactory();
        EscherRecord root = factory.createRecord(record.data, 0);
        root.fillFields(record.data, 0, factory);
        EscherContainerRecord container = ((EscherContainerRecord) root).getChildContainers().get(0)
                .getChildContainers().get(1);
        byte[] anchor = container.getChildById((short) 0xF010).serialize();
        assertEquals(10, LittleEndian.getInt(anchor, 10));
        assertEquals(20, LittleEndian.getInt(anchor, 14));
        assertEquals(310, LittleEndian.getInt(anchor, 18));
        assertEquals(170, LittleEndian.getInt(anchor, 22));
    }
}
