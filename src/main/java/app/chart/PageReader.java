package app.chart;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.awt.Rectangle;
import org.apache.poi.ddf.DefaultEscherRecordFactory;
import org.apache.poi.ddf.EscherChildAnchorRecord;
import org.apache.poi.ddf.EscherClientAnchorRecord;
import org.apache.poi.ddf.EscherClientDataRecord;
import org.apache.poi.ddf.EscherComplexProperty;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherProperty;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.ddf.EscherSimpleProperty;
import org.apache.poi.ddf.EscherSpRecord;
import org.apache.poi.ddf.EscherSpgrRecord;
import org.apache.poi.ddf.EscherTextboxRecord;
import org.apache.poi.hssf.record.CommonObjectDataSubRecord;
import org.apache.poi.hssf.record.EmbeddedObjectRefSubRecord;
import org.apache.poi.hssf.record.ObjRecord;
import org.apache.poi.hssf.record.RecordInputStream;
import org.apache.poi.hssf.record.SubRecord;
import org.apache.poi.hssf.record.TextObjectRecord;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;

/**
 * Reads a sheet's drawing: the drawing record whose id the reader has just read, then the
 * drawing, object, text object and continue records that follow it. Each shape container of the
 * drawing becomes a shape of the sheet's shape list (its type, shape record, property table and
 * cell anchor, or a group member's child anchor), with its object record (object id and kind, a
 * check box's state, an embedded object's storage) and its text with its font runs; the records
 * are parsed by Apache POI. The records are also kept
 * whole (id, length, body) among the sheet's raw records, which the sheet writer puts back
 * unchanged; the stream is left at the first record that is not part of the drawing.
 */
class PageReader {
    /** Drawing (236), object (93), text object (438) and continue (60) records. */
    private static final int[] DRAWING_RECORDS = {236, 93, 438, 60};

    private final Session session;
    private final RecordStream stream;
    private final Workbook4 book;
    private final Sheet sheet;
    private final Sheet target;
    /** The stream position after the drawing. */
    int position;

    /** The drawing records' data joined; the object and the text object records, each with its continue records. */
    private final ByteArrayOutputStream drawing = new ByteArrayOutputStream();
    private final ArrayList<byte[]> objects = new ArrayList<>();
    private final ArrayList<byte[]> texts = new ArrayList<>();

    PageReader(Session session, RecordStream stream, Workbook4 book, Sheet sheet, Sheet target) {
        this.session = session;
        this.stream = stream;
        this.book = book;
        this.sheet = sheet;
        this.target = target;
    }

    void read() {
        byte[] scratch = new byte[2];
        int id = 236;
        int owner = 236;
        while (true) {
            byte[] raw = keep(id, scratch);
            // a continue record goes on with the record before it
            owner = id == 60 ? owner : id;
            if (owner == 236) {
                drawing.write(raw, 4, raw.length - 4);
            } else {
                ArrayList<byte[]> list = owner == 93 ? objects : texts;
                if (id != 60) {
                    list.add(raw);
                } else {
                    byte[] last = list.get(list.size() - 1);
                    byte[] joined = Arrays.copyOf(last, last.length + raw.length);
                    System.arraycopy(raw, 0, joined, last.length, raw.length);
                    list.set(list.size() - 1, joined);
                }
            }
            id = stream.readShort(scratch) & 0xFFFF;
            if (!isDrawingRecord(id)) {
                stream.seekRelative(-2);
                break;
            }
        }
        position = (int) stream.getPosition();
        readShapes();
    }

    private byte[] keep(int id, byte[] scratch) {
        int length = stream.readShort(scratch) & 0xFFFF;
        byte[] raw = new byte[length + 4];
        raw[0] = (byte) id;
        raw[1] = (byte) (id >> 8);
        raw[2] = (byte) length;
        raw[3] = (byte) (length >> 8);
        stream.readFully(raw, 4, length);
        if (target.getRawChunks() == null) {
            target.setRawChunks(new ArrayList());
        }
        target.getRawChunks().add(raw);
        return raw;
    }

    /**
     * Walks the drawing's records in order: each shape container with client data takes the next
     * object record, and its client text box the next text object record.
     */
    private void readShapes() {
        byte[] data = drawing.toByteArray();
        DefaultEscherRecordFactory factory = new DefaultEscherRecordFactory();
        Iterator<byte[]> objectRecords = objects.iterator();
        Iterator<byte[]> textRecords = texts.iterator();
        int offset = 0;
        while (offset + 8 <= data.length) {
            EscherRecord record = factory.createRecord(data, offset);
            offset += record.fillFields(data, offset, factory);
            walk(record, null, objectRecords, textRecords);
        }
    }

    private void walk(EscherRecord record, ContainerNode group, Iterator<byte[]> objectRecords, Iterator<byte[]> textRecords) {
        if (record.getRecordId() == EscherContainerRecord.SP_CONTAINER) {
            readShape((EscherContainerRecord) record, group, objectRecords, textRecords);
        } else if (record.getRecordId() == EscherContainerRecord.SPGR_CONTAINER) {
            // a group's first shape container is the group itself
            ContainerNode inner = group;
            for (EscherRecord child : record.getChildRecords()) {
                if (inner == group && child.getRecordId() == EscherContainerRecord.SP_CONTAINER) {
                    DrawingShape shape = readShape((EscherContainerRecord) child, group, objectRecords, textRecords);
                    inner = shape instanceof ContainerNode ? (ContainerNode) shape : null;
                } else {
                    walk(child, inner, objectRecords, textRecords);
                }
            }
        } else {
            for (EscherRecord child : record.getChildRecords()) {
                walk(child, group, objectRecords, textRecords);
            }
        }
    }

    /** The shape of one shape container, null for one without an object record (the drawing's own) and for a chart. */
    private DrawingShape readShape(EscherContainerRecord container, ContainerNode group,
            Iterator<byte[]> objectRecords, Iterator<byte[]> textRecords) {
        ObjRecord object = container.getChildById(EscherClientDataRecord.RECORD_ID) == null || !objectRecords.hasNext()
                ? null : new ObjRecord(records(objectRecords.next()));
        TextObjectRecord text = container.getChildById(EscherTextboxRecord.RECORD_ID) == null || !textRecords.hasNext()
                ? null : new TextObjectRecord(records(textRecords.next()));
        if (object == null) {
            return null;
        }
        CommonObjectDataSubRecord common = (CommonObjectDataSubRecord) object.getSubRecords().get(0);
        if (common.getObjectType() == CommonObjectDataSubRecord.OBJECT_TYPE_CHART) {
            // a chart is its own substream after the object record, which the reader does not read
            return null;
        }
        EscherSpRecord record = container.getChildById(EscherSpRecord.RECORD_ID);
        int kind = record.getShapeType();
        ShapeList shapes = sheet.getShapeList();
        DrawingShape shape;
        CellComment comment = null;
        EmbeddedObjectRefSubRecord embedded = find(object, EmbeddedObjectRefSubRecord.class);
        if (common.getObjectType() == CommonObjectDataSubRecord.OBJECT_TYPE_COMMENT) {
            // the comment takes its cell and author from its note record (Session.readObjectRecord)
            comment = new CellComment(sheet.getComments(), 0, 0);
            shape = comment.getShape();
            shapes.registerShape(shape);
        } else if (embedded != null && embedded.getStreamId() != null) {
            OleObject ole = (OleObject) shapes.createShape(24, kind);
            ole.setObjectIndex(embedded.getStreamId());
            shape = ole;
        } else {
            shape = shapes.createShape(common.getObjectType(), kind);
        }
        if (group != null) {
            shape.setParent(group);
            group.addChild(shape);
        }
        shape.setZOrder(common.getObjectId());
        ShapeMask.ShapeInfo info = shape.getShapeData().getShapeInfo();
        info.setShapeType((short) kind);
        info.setShapeId(record.getShapeId());
        info.setShapeFlags(record.getFlags());
        EscherOptRecord options = container.getChildById(EscherOptRecord.RECORD_ID);
        if (options != null) {
            PropertyTable table = shape.getShapeData().getProperties();
            for (EscherProperty property : options.getEscherProperties()) {
                if (property instanceof EscherComplexProperty) {
                    table.setProperty(property.getId(), 4, ((EscherComplexProperty) property).getComplexData());
                } else if (property instanceof EscherSimpleProperty) {
                    table.setProperty(property.getId(), 0, ((EscherSimpleProperty) property).getPropertyValue());
                }
            }
        }
        EscherClientAnchorRecord anchor = container.getChildById(EscherClientAnchorRecord.RECORD_ID);
        if (anchor != null) {
            // the record's flag: 0 moves and sizes with the cells (type 2), 2 moves (1), 3 neither (0)
            int type = anchor.getFlag() == 0 ? 2 : anchor.getFlag() == 2 ? 1 : 0;
            // offsets are shares of the cell, 1024 of a column's width and 256 of a row's height:
            // in pixels here, over the sheet's column widths and row heights
            Worksheet layout = sheet.getChartLayout();
            CellCollector rows = layout.getCellStore().rowMetrics;
            int top = anchor.getDy1() * rows.sizeAt(anchor.getRow1()) / ShapeGeometry3.unitHeight;
            int bottom = anchor.getDy2() * rows.sizeAt(anchor.getRow2()) / ShapeGeometry3.unitHeight;
            int left = anchor.getDx1() * layout.rowMetrics.sizeAt(anchor.getCol1()) / ShapeGeometry3.unitWidth;
            int right = anchor.getDx2() * layout.rowMetrics.sizeAt(anchor.getCol2()) / ShapeGeometry3.unitWidth;
            shape.setAnchor(type, anchor.getRow1(), top, anchor.getCol1(), left, anchor.getRow2(), bottom, anchor.getCol2(), right);
            shape.setHeight(SpanMath.clampedSpanWide(shape, anchor.getRow1(), top, anchor.getRow2(), bottom));
            shape.setWidth(SpanMath.clampedSpanNarrow(shape, anchor.getCol1(), left, anchor.getCol2(), right));
        }
        EscherSpgrRecord space = container.getChildById(EscherSpgrRecord.RECORD_ID);
        if (space != null && shape instanceof ContainerNode) {
            // the coordinate space the group's members are placed in
            GroupInfo rect = shape.getClientRect();
            rect.left = space.getRectX1();
            rect.top = space.getRectY1();
            rect.right = space.getRectX2();
            rect.bottom = space.getRectY2();
        }
        EscherChildAnchorRecord member = container.getChildById(EscherChildAnchorRecord.RECORD_ID);
        if (member != null && group != null) {
            // a group member's place in the group's coordinates; its size in pixels, its share of the group's
            Rectangle bounds = new Rectangle(member.getDx1(), member.getDy1(), member.getDx2() - member.getDx1(), member.getDy2() - member.getDy1());
            shape.getTextFormat().getGeometry().clientBounds = bounds;
            GroupInfo rect = group.getClientRect();
            shape.setWidth(bounds.width * group.getWidth() / (rect.right - rect.left));
            shape.setHeight(bounds.height * group.getHeight() / (rect.bottom - rect.top));
        }
        if (shape instanceof VariableEntry) {
            // the check box's data (sub-record 10): its state first
            for (SubRecord sub : object.getSubRecords()) {
                byte[] bytes = sub.serialize();
                if ((bytes[0] & 0xFF) == 10 && bytes.length >= 6) {
                    ((VariableEntry) shape).checkState = (bytes[4] & 0xFF) | (bytes[5] & 0xFF) << 8;
                }
            }
        }
        if (text != null) {
            HSSFRichTextString string = text.getStr();
            StyledText styled = comment != null ? comment.getText() : shape.getStyledText();
            styled.setText(string.getString());
            // each formatting run takes the book's font by its number, up to the next run
            for (int i = 0; i < string.numFormattingRuns(); i++) {
                int start = string.getIndexOfFormattingRun(i);
                int end = i + 1 < string.numFormattingRuns() ? string.getIndexOfFormattingRun(i + 1) : string.length();
                Annotation2 font = book.getFonts().getFont(string.getFontOfFormattingRun(i));
                if (font != null) {
                    // the run's format sets the font (its size flag): all its settings are taken
                    Annotation2 run = new Annotation2(book, shape, true);
                    run.copyFrom(font, null);
                    run.setFlag(12, true);
                    styled.applyFormat(start, end - start, run, StyledText.buildCharStyle(run));
                }
            }
        }
        return shape;
    }

    private static <T extends SubRecord> T find(ObjRecord object, Class<T> kind) {
        for (SubRecord sub : object.getSubRecords()) {
            if (kind.isInstance(sub)) {
                return kind.cast(sub);
            }
        }
        return null;
    }

    /** A record (with its continue records) as POI's record stream, at its body. */
    private static RecordInputStream records(byte[] raw) {
        RecordInputStream in = new RecordInputStream(new ByteArrayInputStream(raw));
        in.nextRecord();
        return in;
    }

    private static boolean isDrawingRecord(int id) {
        for (int known : DRAWING_RECORDS) {
            if (known == id) {
                return true;
            }
        }
        return false;
    }
}
