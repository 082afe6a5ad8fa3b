package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.chart.common.util.io.BufferedByteStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.apache.poi.ddf.EscherDggRecord;
import org.apache.poi.hssf.model.DrawingManager2;
import org.apache.poi.hssf.model.InternalSheet;
import org.apache.poi.hssf.model.RecordStream;
import org.apache.poi.hssf.record.CommonObjectDataSubRecord;
import org.apache.poi.hssf.record.EscherAggregate;
import org.apache.poi.hssf.record.ObjRecord;
import org.apache.poi.hssf.record.Record;
import org.apache.poi.hssf.record.RecordFactory;
import org.apache.poi.hssf.record.SubRecord;
import org.apache.poi.hssf.usermodel.HSSFChildAnchor;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFComment;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFShape;
import org.apache.poi.hssf.usermodel.HSSFShapeGroup;
import org.apache.poi.hssf.usermodel.HSSFSimpleShape;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.util.LittleEndianByteArrayInputStream;
import org.junit.Test;

/** A legacy book's sheet shapes, read from its drawing, object and text object records. */
public class PageReaderTest {

    private static HSSFClientAnchor at(int column, int row) {
        return new HSSFClientAnchor(0, 0, 0, 0, (short) column, row, (short) (column + 2), row + 2);
    }

    /** The outlines, polylines and text drawn in a shape group and its groups. */
    private static int drawn(Object item) {
        int n = item instanceof app.image.codec.PathShape || item instanceof app.image.codec.PolylineItem
                || item instanceof ScaleMapper.Text ? 1 : 0;
        if (item instanceof app.image.codec.ShapeGroup) {
            for (Object child : ((app.image.codec.ShapeGroup) item).getChildren()) {
                n += drawn(child);
            }
        }
        return n;
    }

    /** The outlines' points and the texts (with font name and style) drawn in a shape group and its groups. */
    private static String painted(Object item) {
        String drawn = item instanceof app.image.codec.PolylineItem
                ? java.util.Arrays.toString(((app.image.codec.PolylineItem) item).getCoordinates()) + " " : "";
        if (item instanceof ScaleMapper.Text) {
            ScaleMapper.Text text = (ScaleMapper.Text) item;
            drawn = text.text + "/" + text.font.getName() + "/" + text.font.getStyle() + " ";
        }
        if (item instanceof app.image.codec.ShapeGroup) {
            for (Object child : ((app.image.codec.ShapeGroup) item).getChildren()) {
                drawn += painted(child);
            }
        }
        return drawn;
    }

    /** Each shape container becomes a shape of the sheet, painted, and written back as POI reads it. */
    @Test
    public void drawingRecordsBecomeTheSheetsShapes() throws Exception {
        HSSFWorkbook file = new HSSFWorkbook();
        file.createSheet("Shapes").createRow(0).createCell(0);
        HSSFPatriarch patriarch = file.getSheetAt(0).createDrawingPatriarch();
        HSSFSimpleShape oval = patriarch.createSimpleShape(new HSSFClientAnchor(512, 128, 256, 64, (short) 1, 2, (short) 3, 4));
        oval.setShapeType(HSSFSimpleShape.OBJECT_TYPE_OVAL);
        oval.setFillColor(255, 0, 0);
        HSSFSimpleShape rectangle = patriarch.createSimpleShape(at(5, 1));
        rectangle.setShapeType(HSSFSimpleShape.OBJECT_TYPE_RECTANGLE);
        rectangle.setString(new HSSFRichTextString("Boxed"));
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13, 'I', 'H', 'D', 'R', 0, 0, 0, 1, 0, 0, 0, 1, 8, 2, 0, 0, 0};
        int picture = file.addPicture(png, Workbook.PICTURE_TYPE_PNG);
        patriarch.createPicture(at(1, 6), picture);
        HSSFComment comment = patriarch.createCellComment(at(4, 6));
        comment.setString(new HSSFRichTextString("Note text"));
        comment.setAuthor("Ann");
        file.getSheetAt(0).getRow(0).getCell(0).setCellComment(comment);
        patriarch.createTextbox(at(8, 1)).setString(new HSSFRichTextString("In a box"));
        // a check box (object kind 11, checked): POI has no maker for one, so a shape's object record is made one
        java.lang.reflect.Method objectRecord = HSSFShape.class.getDeclaredMethod("getObjRecord");
        objectRecord.setAccessible(true);
        ObjRecord box = (ObjRecord) objectRecord.invoke(patriarch.createSimpleShape(at(12, 1)));
        ((CommonObjectDataSubRecord) box.getSubRecords().get(0)).setObjectType((short) 11);
        box.addSubRecord(1, SubRecord.createSubRecord(new LittleEndianByteArrayInputStream(new byte[] {10, 0, 12, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}), 11));
        patriarch.createObjectData(at(8, 6), file.addOlePackage("hello".getBytes(), "label", "file.txt", "file.txt"), picture);

        Sheet sheet = read(file);
        ShapeList shapes = sheet.getShapeList();
        assertEquals(7, shapes.getCount());
        DrawingShape read = shapes.get(0);
        // an oval (kind 3), moved and sized with its cells; offsets in pixels (64 by 17 cells)
        assertEquals(3, read.getShapeType());
        assertEquals("2 2 8 1 32 4 4 3 16", read.getAnchorType() + " " + read.getTopRow() + " " + read.getFirstRowOffset() + " "
                + read.getColumnIndex() + " " + read.getFirstColumnOffset() + " " + read.getBottomRow() + " "
                + read.getLastRowOffset() + " " + read.getRightEdge() + " " + read.getLastColumnOffset());
        assertEquals(0x0000FF, read.getShapeData().getProperties().getIntProperty(0x181, -1));
        assertEquals("Boxed", shapes.get(1).getStyledText().getText());
        assertArrayEquals(png, ((NamedTag) shapes.get(2)).findItem().getBytes());
        CellComment note = sheet.getComments().get(0);
        assertEquals("0 0 Ann Note text", note.getRow() + " " + note.getColumn() + " " + note.getName() + " " + note.getText().getText());
        assertEquals("In a box", shapes.get(4).getStyledText().getText());
        assertEquals(1, ((VariableEntry) shapes.get(5)).getCheckState());
        OleObject embedded = (OleObject) shapes.get(6);
        assertEquals("file.txt hello", embedded.getFileName() + " " + new String(embedded.getData()));
        for (int i = 0; i < shapes.getCount(); i++) {
            assertTrue(drawn(NodeConverter.measureNode(shapes.get(i))) > 0);
            assertTrue(drawn(ElementLayout.buildSize(shapes.get(i)).getShapeGroup()) > 0);
        }

        List<Record> records = RecordFactory.createRecords(new ByteArrayInputStream(ClassFileWriter2Test.write(sheet.getDocument(), sheet)));
        InternalSheet written = InternalSheet.createSheet(new RecordStream(records, 0));
        written.aggregateDrawingRecords(new DrawingManager2(new EscherDggRecord()), false);
        List<Integer> kinds = new ArrayList<>();
        for (Record record : ((EscherAggregate) written.findFirstRecordBySid(EscherAggregate.sid)).getShapeToObjMapping().values()) {
            if (record instanceof ObjRecord) {
                kinds.add((int) ((CommonObjectDataSubRecord) ((ObjRecord) record).getSubRecords().get(0)).getObjectType());
            }
        }
        kinds.sort(null);
        assertEquals("[6, 8, 8, 11, 25, 30, 30]", kinds.toString());
    }

    /** The sheet of a legacy book written by POI, read through the workbook reader. */
    private static Sheet read(HSSFWorkbook file) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        file.write(bytes);
        Workbook3 document = new Workbook3();
        document.getBook().formats.add(new TableStyleElement(document.getBook()));
        new WorkbookReader(document).loadWorkbook("shapes.xls", new BufferedByteStream(bytes.toByteArray()), null);
        return document.getBook().get(0);
    }

    /** A group's members take their child anchors in the group's coordinates, sized and painted within the group. */
    @Test
    public void groupMembersTakeTheirChildAnchors() throws Exception {
        HSSFWorkbook file = new HSSFWorkbook();
        HSSFShapeGroup group = file.createSheet("Group").createDrawingPatriarch()
                .createGroup(new HSSFClientAnchor(0, 0, 0, 0, (short) 1, 2, (short) 5, 10));
        // the group's own coordinates are twice its pixels (256 by 136)
        group.setCoordinates(100, 100, 612, 372);
        group.createShape(new HSSFChildAnchor(100, 100, 356, 236)).setShapeType(HSSFSimpleShape.OBJECT_TYPE_RECTANGLE);
        group.createShape(new HSSFChildAnchor(356, 236, 612, 372)).setShapeType(HSSFSimpleShape.OBJECT_TYPE_OVAL);

        ContainerNode read = (ContainerNode) read(file).getShapeList().get(0);
        GroupInfo space = read.getClientRect();
        assertEquals("100 100 612 372", space.left + " " + space.top + " " + space.right + " " + space.bottom);
        DrawingShape oval = read.getChildren().get(1);
        assertEquals(new java.awt.Rectangle(356, 236, 256, 136), oval.getTextFormat().getGeometry().getClientBounds());
        assertEquals("128 68", oval.getWidth() + " " + oval.getHeight());
        // in points: the rectangle at the group's corner, the oval's outline from its top centre, 96 by 51 into the group
        String rectangle = "[0.0, 0.0, 96.0, 0.0, 96.0, 51.0, 0.0, 51.0]";
        String ovalStart = "[144.0, 51.0, 144.0, 51.0]";
        for (String drawn : new String[] {painted(NodeConverter.measureNode(read)), painted(ElementLayout.buildSize(read).getShapeGroup())}) {
            assertTrue(drawn, drawn.contains(rectangle) && drawn.contains(ovalStart));
        }
    }

    /** The text object's formatting runs give the shape's text runs the book's fonts. */
    @Test
    public void textRunsTakeTheBooksFonts() throws Exception {
        HSSFWorkbook file = new HSSFWorkbook();
        HSSFFont font = file.createFont();
        font.setFontName("Courier New");
        font.setBold(true);
        HSSFRichTextString string = new HSSFRichTextString("Bold plain");
        string.applyFont(0, 4, font);
        HSSFSimpleShape box = file.createSheet("Text").createDrawingPatriarch().createSimpleShape(at(1, 1));
        box.setShapeType(HSSFSimpleShape.OBJECT_TYPE_RECTANGLE);
        box.setString(string);

        DrawingShape read = read(file).getShapeList().get(0);
        StyledText text = read.getStyledText();
        Annotation2 bold = text.get(1).getFormat();
        assertEquals("0 4 Courier New 1", text.get(1).getStart() + " " + text.get(1).getEnd() + " " + bold.getFontName() + " " + bold.getFontStyle());
        assertEquals("4 6 Arial 0", text.get(2).getStart() + " " + text.get(2).getEnd() + " " + text.get(2).getFormat().getFontName() + " " + text.get(2).getFormat().getFontStyle());
        String drawn = painted(NodeConverter.measureNode(read));
        assertTrue(drawn, drawn.contains("Bold/Courier New/1 plain/Arial/0"));
        drawn = painted(ElementLayout.buildSize(read).getShapeGroup());
        assertTrue(drawn, drawn.contains("Bold/Courier New/1  /Arial/0 plain/Arial/0"));
    }
}
