package app.chart;

import static app.chart.ShapeListTest.newShapeList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.chart.common.util.io.BufferedByteStream;
import java.io.ByteArrayInputStream;
import java.util.List;
import org.apache.poi.hssf.record.CommonObjectDataSubRecord;
import org.apache.poi.hssf.record.EndSubRecord;
import org.apache.poi.hssf.record.ObjRecord;
import org.apache.poi.hssf.record.RecordInputStream;
import org.apache.poi.hssf.record.SubRecord;
import org.junit.Test;

/**
 * Legacy object records (93) of form controls written by ClassFileWriter and read back with an
 * independent reader of the format (POI's ObjRecord).
 */
public class ObjectRecordWriterTest {

    private static List<SubRecord> read(ClassFileWriter writer) {
        BufferedByteStream out = new BufferedByteStream();
        writer.writeTo(new RecordVisitor(out));
        RecordInputStream in = new RecordInputStream(new ByteArrayInputStream(out.toArray()));
        in.nextRecord();
        assertEquals(93, in.getSid());
        ObjRecord record = new ObjRecord(in);
        List<SubRecord> subs = record.getSubRecords();
        assertTrue(subs.get(subs.size() - 1) instanceof EndSubRecord);
        return subs;
    }

    private static int word(byte[] b, int pos) {
        return (b[pos] & 0xFF) | (b[pos + 1] & 0xFF) << 8;
    }

    @Test
    public void scrollBarCarriesItsScrollData() {
        FieldData bar = (FieldData) newShapeList().createShape(17, 0);
        bar.value = 5;
        bar.minimum = 1;
        bar.maximum = 50;
        bar.increment = 2;
        bar.page = 7;
        bar.horizontal = true;
        ClassFileWriter writer = new ClassFileWriter();
        writer.writeConstant(bar);

        List<SubRecord> subs = read(writer);
        CommonObjectDataSubRecord common = (CommonObjectDataSubRecord) subs.get(0);
        assertEquals(17, common.getObjectType());
        assertTrue(common.isAutofill());
        byte[] sbs = subs.get(1).serialize();
        assertEquals(12, word(sbs, 0));
        assertEquals(5, word(sbs, 8));
        assertEquals(1, word(sbs, 10));
        assertEquals(50, word(sbs, 12));
        assertEquals(2, word(sbs, 14));
        assertEquals(7, word(sbs, 16));
        assertEquals(1, word(sbs, 18));
        // No 3-D shading: drawn flat (fDraw | fNo3d).
        assertEquals(9, word(sbs, 22));
    }

    @Test
    public void checkBoxCarriesItsStateAndShading() {
        VariableEntry box = (VariableEntry) newShapeList().createShape(11, 0);
        box.checkState = 1;
        box.threeD = true;
        ClassFileWriter writer = new ClassFileWriter();
        writer.writeVariableEntry(box);

        List<SubRecord> subs = read(writer);
        assertEquals(11, ((CommonObjectDataSubRecord) subs.get(0)).getObjectType());
        byte[] link = subs.get(1).serialize();
        assertEquals(10, word(link, 0));
        assertEquals(1, word(link, 4));
        byte[] data = subs.get(2).serialize();
        assertEquals(18, word(data, 0));
        assertEquals(1, word(data, 4));
        assertEquals(2, word(data, 10));
    }

    @Test
    public void checkBoxWritesEveryKeptSubRecord() {
        VariableEntry box = (VariableEntry) newShapeList().createShape(11, 0);
        box.getSheetFormat().subRecords = new java.util.ArrayList();
        box.getSheetFormat().subRecords.add(new byte[] {0x11, 0, 4, 0, 1, 0, 2, 0});
        box.getSheetFormat().subRecords.add(new byte[] {0x07, 0, 2, 0, 2, 0});
        ClassFileWriter writer = new ClassFileWriter();
        writer.writeVariableEntry(box);

        List<SubRecord> subs = read(writer);
        assertEquals(6, subs.size());
        assertEquals(0x11, word(subs.get(3).serialize(), 0));
        assertEquals(0x07, word(subs.get(4).serialize(), 0));
    }

    @Test
    public void dropDownWritesEveryKeptSubRecord() {
        IndexedNameEntry dropDown = (IndexedNameEntry) newShapeList().createShape(20, 0);
        dropDown.getSheetFormat().subRecords = new java.util.ArrayList();
        dropDown.getSheetFormat().subRecords.add(new byte[] {0x11, 0, 4, 0, 1, 0, 2, 0});
        dropDown.getSheetFormat().subRecords.add(new byte[] {0x07, 0, 2, 0, 2, 0});
        ClassFileWriter writer = new ClassFileWriter();
        writer.writeInvokeEntry(dropDown);

        BufferedByteStream out = new BufferedByteStream();
        writer.writeTo(new RecordVisitor(out));
        RecordInputStream in = new RecordInputStream(new ByteArrayInputStream(out.toArray()));
        in.nextRecord();
        List<SubRecord> subs = new ObjRecord(in).getSubRecords();
        // the list data (19) runs to the record's end, so the kept records go before it
        assertEquals(0x11, word(subs.get(2).serialize(), 0));
        assertEquals(0x07, word(subs.get(3).serialize(), 0));
        assertEquals(19, word(subs.get(4).serialize(), 0));
    }
}
