package app.chart;

import app.chart.common.util.ByteReader;

/**
 * The start of a sheet's drawing as its drawing record writes it: the drawing container's header,
 * the drawing record (the drawing id as instance, the shape count with the group shape, the last
 * shape id), the group container's header and the group shape itself (its group rectangle and
 * its shape record). The shapes follow it.
 */
class DrawingHeader {
    /** The drawing record (16) and the group container's header (8). */
    static final int HEADER_SIZE = 24;
    /** The group shape: its container header, group record and shape record. */
    static final int GROUP_SHAPE_SIZE = 48;

    private final ShapeList shapes;

    DrawingHeader(ShapeList shapes) {
        this.shapes = shapes;
    }

    int getHeaderSize() {
        return HEADER_SIZE;
    }

    /** The group container's content: the group shape and each shape's container. */
    long getChildrenSize() {
        long size = GROUP_SHAPE_SIZE;
        for (int i = 0; i < shapes.getCount(); i++) {
            size += shapes.get(i).getEncodedSize();
        }
        return size;
    }

    /**
     * Writes the header at offset: total is the drawing container's length, childrenSize the
     * group container's. Returns the offset after the group shape.
     */
    int write(byte[] data, int offset, int total, int childrenSize) {
        ShapeIndex index = shapes.getIndexes();
        int drawingId = index.getDrawingId();
        offset = writeHeader(data, offset, 0x0F, 0xF002, total);
        offset = writeHeader(data, offset, drawingId << 4, 0xF008, 8);
        offset = put(data, offset, shapes.getCount() + 1);
        offset = put(data, offset, drawingId * 1024 + index.getLastShapeId());
        offset = writeHeader(data, offset, 0x0F, 0xF003, childrenSize);
        offset = writeHeader(data, offset, 0x0F, 0xF004, GROUP_SHAPE_SIZE - 8);
        offset = writeHeader(data, offset, 0x01, 0xF009, 16);
        offset += 16;
        offset = writeHeader(data, offset, 0x02, 0xF00A, 8);
        offset = put(data, offset, drawingId * 1024);
        // The group shape is the drawing's top group (0x1) and its patriarch (0x4).
        return put(data, offset, 0x5);
    }

    private static int writeHeader(byte[] data, int offset, int verInstance, int type, int length) {
        System.arraycopy(ByteReader.toBytes((short) verInstance), 0, data, offset, 2);
        System.arraycopy(ByteReader.toBytes((short) type), 0, data, offset + 2, 2);
        return put(data, offset + 4, length);
    }

    private static int put(byte[] data, int offset, int value) {
        System.arraycopy(ByteReader.toBytes(value), 0, data, offset, 4);
        return offset + 4;
    }
}
