package app.chart;

import static org.junit.Assert.assertEquals;

import app.chart.common.util.io.BufferedByteStream;
import java.util.List;
import org.apache.poi.ddf.DefaultEscherRecordFactory;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherDgRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherProperty;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.ddf.EscherSimpleProperty;
import org.apache.poi.ddf.EscherSpRecord;
import org.apache.poi.util.LittleEndian;
import org.junit.Test;

/**
 * The drawing record (236) of a list of pictures (PacketEncoder2.writeBody), read back with an
 * independent reader of the drawing format (POI's escher records).
 */
public class DrawingRecordWriterTest {

    @Test
    public void picturesDrawingReadsBackWithIdsPropertiesAndSizes() {
        Workbook4 book = new Workbook3().getBook();
        Sheet sheet = new Sheet(book, "S1");
        book.sheets.add(sheet);
        ShapeList shapes = new ShapeList(book, sheet, new DrawingGroup(), sheet, 0);
        for (int i = 0; i < 2; i++) {
            NamedTag picture = new NamedTag(shapes);
            shapes.registerShape(picture);
            picture.getShapeData().getShapeInfo().setShapeFlags(0xA00);
            picture.getShapeData().getProperties().setProperty(0x0104, 0, Integer.valueOf(i + 1));
            picture.setCoordinates(0, false, 0, 0, 300 + i, 200 + i);
        }

        PacketEncoder2 record = new PacketEncoder2(null);
        record.writeBody(shapes);
        BufferedByteStream out = new BufferedByteStream();
        record.writeTo(new RecordVisitor(out));
        byte[] bytes = out.toArray();
        assertEquals(236, LittleEndian.getUShort(bytes, 0));
        assertEquals(bytes.length - 4, LittleEndian.getUShort(bytes, 2));

        DefaultEscherRecordFactory factory = new DefaultEscherRecordFactory();
        EscherRecord root = factory.createRecord(bytes, 4);
        assertEquals(bytes.length - 4, root.fillFields(bytes, 4, factory));
        EscherContainerRecord drawing = (EscherContainerRecord) root;
        EscherDgRecord dg = drawing.getChildById(EscherDgRecord.RECORD_ID);
        assertEquals(3, dg.getNumShapes());
        assertEquals(1, dg.getDrawingGroupId());
        assertEquals(1024 + 2, dg.getLastMSOSPID());

        EscherContainerRecord group = drawing.getChildContainers().get(0);
        List<EscherContainerRecord> containers = group.getChildContainers();
        assertEquals(3, containers.size());
        EscherSpRecord top = containers.get(0).getChildById(EscherSpRecord.RECORD_ID);
        assertEquals(0x5, top.getFlags());
        for (int i = 0; i < 2; i++) {
            EscherContainerRecord container = containers.get(i + 1);
            EscherSpRecord sp = container.getChildById(EscherSpRecord.RECORD_ID);
            assertEquals(i + 1, sp.getShapeId());
            assertEquals(0xA00, sp.getFlags());
            EscherOptRecord opt = container.getChildById(EscherOptRecord.RECORD_ID);
            EscherProperty blip = opt.getEscherProperties().get(0);
            assertEquals(0x0104, blip.getPropertyNumber());
            assertEquals(i + 1, ((EscherSimpleProperty) blip).getPropertyValue());
            byte[] anchor = container.getChildRecords().get(2).serialize();
            assertEquals(0xF010, LittleEndian.getUShort(anchor, 2));
            assertEquals(300 + i, LittleEndian.getInt(anchor, 8));
            assertEquals(200 + i, LittleEndian.getInt(anchor, 12));
        }
    }

    @Test
    public void sheetShapeGoesAfterTheDrawingHeaderWithItsCellAnchor() {
        Workbook4 book = new Workbook3().getBook();
        Sheet sheet = new Sheet(book, "S1");
        book.sheets.add(sheet);
        ShapeList shapes = new ShapeList(book, sheet, new DrawingGroup(), sheet, 0);
        AutoShape shape = new AutoShape(shapes, 1);
        shapes.registerShape(shape);
        shape.setPosition(3, 10, 2, 20, 100, 200);
        shape.setBottomRow(6);
        shape.getShapeData().getProperties().setProperty(0x0181, 0, Integer.valueOf(0xFF));

        PacketEncoder2 record = new PacketEncoder2(new ExtraBlock(null));
        int offset = record.fillBuffer(shapes, shape);
        record.writeStack(shape, offset, new java.util.ArrayList());
        assertEquals(record.size, record.data.length);

        DefaultEscherRecordFactory factory = new DefaultEscherRecordFactory();
        EscherRecord root = factory.createRecord(record.data, 0);
        assertEquals(record.size, root.fillFields(record.data, 0, factory));
        EscherContainerRecord group = ((EscherContainerRecord) root).getChildContainers().get(0);
        EscherContainerRecord container = group.getChildContainers().get(1);
        EscherSpRecord sp = container.getChildById(EscherSpRecord.RECORD_ID);
        assertEquals(shape.getId(), sp.getShapeId());
        assertEquals(1, sp.getShapeType());
        EscherOptRecord opt = container.getChildById(EscherOptRecord.RECORD_ID);
        assertEquals(0xFF, ((EscherSimpleProperty) opt.lookup(0x0181)).getPropertyValue());
        org.apache.poi.ddf.EscherClientAnchorRecord anchor =
                container.getChildById(org.apache.poi.ddf.EscherClientAnchorRecord.RECORD_ID);
        assertEquals(2, anchor.getCol1());
        assertEquals(20, anchor.getDx1());
        assertEquals(3, anchor.getRow1());
        assertEquals(10, anchor.getDy1());
        assertEquals(6, anchor.getRow2());
    }

    /** A group's container length (writeStack) counts its own shape container, header and all. */
    @Test
    public void groupContainerHoldsItsWholeShapeContainer() {
        ContainerNode group = (ContainerNode) ShapeListTest.newShapeList().createShape(0, 0);
        assertEquals(group.getEncodedSize(), group.getTotalSize());
    }
}
