/*
 * Assembles the bytes of a record of type 236 in data and writes them out through a visitor. data
 * is built either whole, by writeBody, or piece by piece: fillBuffer sizes the buffer and writes
 * the drawing header, writeStack writes a shape's container, text format and anchor, and
 * writeTemplate, writeTagged and writeEntry stamp a fixed 90-byte block. size is shared by every
 * writer, and writeTo emits exactly size bytes.
 */
package app.chart;

import java.util.ArrayList;
import java.util.Iterator;
import app.chart.common.util.ByteReader;
import app.chart.common.util.collections.ListUtil;

class PacketEncoder2 extends RecordBase2 {
	int size;
	ExtraBlock context;

	PacketEncoder2(ExtraBlock context) {
		setRecordType(236);
		this.context = context;
	}

	/**
	 * Writes an 8-byte header, a 2-byte anchor flag, 16 bytes of position and an 8-byte trailing
	 * header, hence the fixed return of 34; only some header bytes are set, and the rest keep what
	 * the buffer held.
	 */
	int writeFrameHeader(DrawingShape shape, byte[] buffer, int offset) {
		int i = offset;
		buffer[(i + 2)] = 16;
		buffer[(i + 3)] = -16;
		buffer[(i + 4)] = 18;
		int pos = i + 8;
		// Anchor type 0 stores 3 and type 1 stores 2; any other type stores 1 when the geometry is
		// locked and leaves the byte as it was otherwise.
		switch (shape.getTextFormat().getGeometry().getAnchorType()) {
		case 0:
			buffer[pos] = 3;
			break;
		case 1:
			buffer[pos] = 2;
			break;
		default:
			if (shape.getTextFormat().getGeometry().isLocked())
				buffer[pos] = 1;
			break;
		}
		pos += 2;
		// The geometry is copied here and restored after the bounds are written, so whatever
		// setLayoutState or the bounds calls change in it is undone.
		ShapeGeometry3 saved = new ShapeGeometry3(shape.getTextFormat());
		saved.copyFrom(shape.getTextFormat().getGeometry());
		shape.setLayoutState(2);
		if (shape.isInGroup()) {
			double[] bounds = shape.getAnchorBounds(false);
			// Adding 0.5 before the cast rounds non-negative bounds half up, e.g. 12.5 to 13 and
			// 12.4 to 12.
			System.arraycopy(ByteReader.toBytes((int) (bounds[0] + 0.5D)), 0, buffer, pos, 4);
			pos += 4;
			System.arraycopy(ByteReader.toBytes((int) (bounds[1] + 0.5D)), 0, buffer, pos, 4);
			pos += 4;
			System.arraycopy(ByteReader.toBytes((int) (bounds[2] + 0.5D)), 0, buffer, pos, 4);
			pos += 4;
			System.arraycopy(ByteReader.toBytes((int) (bounds[3] + 0.5D)), 0, buffer, pos, 4);
			pos += 4;
		} else {
			pos = writeLimits(shape, buffer, pos);
		}
		shape.getTextFormat().getGeometry().copyFrom(saved);
		buffer[(pos + 2)] = 17;
		buffer[(pos + 3)] = -16;
		return 34;
	}

	int fillBuffer(ShapeList shapes, DrawingShape shape) {
		DrawingHeader header = shapes.getHeader();
		int headerSize = header.getHeaderSize();
		// The header plus 56 fixed bytes, plus the shape's encoded size less 8 when it has its own
		// container header; e.g. a 16-byte header and a 100-byte shape with that header give 164.
		this.size = headerSize + 8 + 48;
		if (shapes.getCount() != 0) {
			this.size += shape.getEncodedSize();
			if (shape.hasContainerHeader()) {
				this.size -= 8;
			}
		}
		this.data = new byte[this.size];
		int childrenSize = (int) (header.getChildrenSize() & 0xFFFFFFFFL);
		int total = headerSize + childrenSize;
		if ((this.context != null) && (this.context.bytes != null)) {
			total += this.context.bytes.length;
		}
		// Returns what header.write returns; the total passed counts the header, the children and
		// any context bytes.
		return header.write(this.data, 0, total, childrenSize);
	}

	/**
	 * Writes an 8-byte header, the left, top, right and bottom edges as 4-byte ints, and an 8-byte
	 * trailing header, 32 bytes in all.
	 */
	int writeGeometry(ShapeGeometry3 geometry, byte[] buffer, int offset, GroupInfo frame) {
		int i = offset;
		buffer[(i + 2)] = 15;
		buffer[(i + 3)] = -16;
		buffer[(i + 4)] = 16;
		i += 8;
		int left = geometry.getX();
		int top = geometry.getY();
		int right = left + geometry.getWidth();
		int bottom = top + geometry.getHeight();
		// Client bounds, when set, replace the geometry's own rectangle entirely.
		if (geometry.getClientBounds() != null) {
			left = geometry.getClientBounds().x;
			top = geometry.getClientBounds().y;
			right = left + geometry.getClientBounds().width;
			bottom = top + geometry.getClientBounds().height;
		}
		System.arraycopy(ByteReader.toBytes(left), 0, buffer, i, 4);
		i += 4;
		System.arraycopy(ByteReader.toBytes(top), 0, buffer, i, 4);
		i += 4;
		System.arraycopy(ByteReader.toBytes(right), 0, buffer, i, 4);
		i += 4;
		System.arraycopy(ByteReader.toBytes(bottom), 0, buffer, i, 4);
		i += 4;
		buffer[(i + 2)] = 17;
		buffer[(i + 3)] = -16;
		return 32;
	}

	/**
	 * The shape id goes into bytes 16-19 of the block. At offset 0 the block becomes data and size
	 * becomes 90; otherwise it is copied into data, which must have 90 bytes free from offset.
	 */
	void writeTemplate(int offset, DrawingShape shape) {
		byte[] template = { 15, 0, 4, -16, 82, 0, 0, 0, -110, 12, 10, -16, 8, 0, 0, 0, 5, 8, 0, 0, 0, 10, 0, 0, 67, 0, 11, -16,
				24, 0, 0, 0, 127, 0, 4, 1, 4, 1, -65, 0, 8, 0, 8, 0, -1, 1, 0, 0, 8, 0, -65, 3, 0, 0, 2, 0, 0, 0, 16,
				-16, 18, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 17, -16, 0, 0, 0, 0 };

		System.arraycopy(ByteReader.toBytes(shape.getTextFormat().getShapeInfo().getShapeId()), 0, template, 16, 4);
		if (offset == 0) {
			this.size = 90;
			this.data = template;
		} else {
			System.arraycopy(template, 0, this.data, offset, 90);
		}
	}

	void writeTagged(DrawingShape shape, int offset, int id, byte tag) {
		writeTemplate(offset, shape);
		// pos is counted back from size, the whole buffer's length, so these writes land in the
		// template only when the template ends the buffer.
		int pos = size - 24;
		byte[] buffer = this.data;
		buffer[pos] = tag;
		// e.g. tag 5 and id 7 put 6 at pos+8, 7 at pos+4 and 8 at pos+12; tag plus one is cast
		// back to a byte, so 255 becomes 0.
		buffer[(pos + 8)] = (byte) ((tag & 0xFF) + 1);
		buffer[(pos + 11)] = 1;
		System.arraycopy(ByteReader.toBytes(id), 0, this.data, pos + 4, 2);
		System.arraycopy(ByteReader.toBytes(id + 1), 0, this.data, pos + 12, 2);
	}

	void writeEntry(DrawingShape shape, int offset, int id, int tag, int count) {
		// At offset 0, an existing buffer of at most 90 bytes is reused and only its shape id is
		// refreshed, which keeps fields written earlier; a larger or absent buffer gets a fresh
		// template.
		if (offset != 0) {
			writeTemplate(offset, shape);
		} else if ((this.size <= 90) && (this.data != null)) {
			System.arraycopy(ByteReader.toBytes(shape.getTextFormat().getShapeInfo().getShapeId()), 0, this.data, 16, 4);
		} else {
			writeTemplate(0, shape);
		}
		int pos = size - 24;
		byte[] buffer = this.data;
		buffer[pos] = ((byte) tag);
		// A count over 255 doesn't fit its byte, so byte 9 of data is set to 1 instead and the
		// count byte is left alone.
		if (count > 255) {
			this.data[9] = 1;
		} else {
			buffer[(pos + 8)] = ((byte) count);
		}
		System.arraycopy(ByteReader.toBytes(id), 0, this.data, pos + 4, 2);
		System.arraycopy(ByteReader.toBytes((id & 0xFFFF) + 1), 0, this.data, pos + 12, 2);
	}

	void writeStack(DrawingShape shape, int offset, ArrayList frames) {
		// Without a buffer, one is sized for this shape alone, and writing starts at 0 whatever
		// offset was given.
		if (this.data == null) {
			this.size = shape.getEncodedSize();
			if (shape.hasContainerHeader()) {
				this.size -= 8;
			}
			this.data = new byte[this.size];
			offset = 0;
		}
		GroupInfo frame = null;
		if (shape.isGroup()) {
			byte[] buffer = this.data;
			buffer[offset] = 15;
			buffer[(offset + 2)] = 3;
			buffer[(offset + 3)] = -16;
			ContainerNode container = (ContainerNode) shape;
			System.arraycopy(ByteReader.toBytes(container.getTotalSize()), 0, this.data, offset + 4, 4);
			offset += 8;
			frame = container.getClientRect();
			// Group frames are pushed and not popped here, so the caller unwinds frames.
			ListUtil.append(frames, frame);
		}
		offset = shape.getTextFormat().write(this.data, offset, frame);
		if (shape.usesChildAnchor()) {
			// A child-anchored shape reads its parent's frame: the last one in frames, or the one
			// before it for a group, whose own frame was just pushed; frames must hold that
			// parent.
			GroupInfo parentFrame = (GroupInfo) frames
					.get(shape.isGroup() ? frames.size() - 2 : frames.size() - 1);
			writeGeometry(shape.getTextFormat().getGeometry(), this.data, offset, parentFrame);
		} else {
			writeFrameHeader(shape, this.data, offset);
		}
	}

	void writeBody(ShapeList shapes) {
		int pos = 0;
		DrawingHeader header = shapes.getHeader();
		int total = header.getHeaderSize();
		// Each shape takes 48 bytes plus its property size, matching its 8-byte container header
		// plus the 40-plus-properties length that header declares.
		int childrenSize = DrawingHeader.GROUP_SHAPE_SIZE;
		for (int m = 0; m < shapes.getCount(); m++) {
			childrenSize += 48 + shapes.get(m).getTextFormat().getProperties().getSize();
		}
		total = total + childrenSize;
		if ((this.context != null) && (this.context.bytes != null)) {
			total += this.context.bytes.length;
		}
		this.size = (total + 8);
		this.data = new byte[this.size];
		int next = header.write(this.data, 0, total, childrenSize);
		Iterator iterator = shapes.iterator();
		while (iterator.hasNext()) {
			DrawingShape shape = (DrawingShape) iterator.next();
			// Every shape in the list must also be a NamedTag.
			NamedTag tagged = (NamedTag) shape;
			byte[] containerHeader = this.data;
			pos = next;
			containerHeader[(pos + 0)] = 15;
			containerHeader[(pos + 2)] = 4;
			containerHeader[(pos + 3)] = -16;
			System.arraycopy(ByteReader.toBytes(tagged.getTextFormat().getProperties().getSize() + 40), 0, this.data, pos + 4, 4);
			pos += 8;
			byte[] shapeHeader = this.data;
			shapeHeader[(pos + 0)] = -78;
			shapeHeader[(pos + 1)] = 4;
			shapeHeader[(pos + 2)] = 10;
			shapeHeader[(pos + 3)] = -16;
			shapeHeader[(pos + 4)] = 8;
			pos += 8;
			System.arraycopy(ByteReader.toBytes(tagged.getTextFormat().getShapeInfo().getShapeId()), 0, this.data, pos, 4);
			System.arraycopy(ByteReader.toBytes(tagged.getTextFormat().getShapeInfo().getFlags()), 0, this.data, pos + 4, 4);
			pos += 8;
			pos += tagged.getTextFormat().getProperties().write(shape, this.data, pos, false);
			byte[] anchorHeader = this.data;
			anchorHeader[(pos + 2)] = 16;
			anchorHeader[(pos + 3)] = -16;
			anchorHeader[(pos + 4)] = 8;
			pos += 8;
			System.arraycopy(ByteReader.toBytes(tagged.getAnchorFrom()), 0, this.data, pos, 4);
			System.arraycopy(ByteReader.toBytes(tagged.getAnchorTo()), 0, this.data, pos + 4, 4);
			next = pos + 8;
		}
		if ((this.context != null) && (this.context.bytes != null)) {
			System.arraycopy(this.context.bytes, 0, this.data, next, this.context.bytes.length);
		}
	}

	@Override
	void writeTo(RecordVisitor visitor) {
		byte[] recordHeader = new byte[4];
		System.arraycopy(ByteReader.toBytes(getRecordType()), 0, recordHeader, 0, 2);
		int remaining = size;
		int pos;
		// e.g. a size of 20000 goes out as 8224 bytes under the record type, then 8224 more, then
		// a final 3552; exactly 8224 stays one record, and 16448 makes two full chunks with no
		// empty tail.
		if (remaining > 8224) {
			// data beyond 8224 bytes goes out in continue records (type 60)
			System.arraycopy(ByteReader.toBytes((short) 8224), 0, recordHeader, 2, 2);
			visitor.write(recordHeader);
			visitor.write(this.data, 0, 8224);
			remaining -= 8224;
			System.arraycopy(ByteReader.toBytes(60), 0, recordHeader, 0, 2);
			pos = 8224;
			while (remaining > 8224) {
				// These headers reuse the 8224 length set for the first chunk.
				visitor.write(recordHeader);
				visitor.write(this.data, pos, 8224);
				remaining -= 8224;
				pos += 8224;
			}
			System.arraycopy(ByteReader.toBytes(remaining), 0, recordHeader, 2, 2);
			visitor.write(recordHeader);
			visitor.write(this.data, pos, remaining);
		} else {
			System.arraycopy(ByteReader.toBytes(remaining), 0, recordHeader, 2, 2);
			visitor.write(recordHeader);
			if ((this.data != null) && (this.data.length != 0)) {
				visitor.write(this.data);
			}
		}
	}

	void setData(byte[] source, int offset, int length) {
		this.size = length;
		this.data = new byte[length];
		System.arraycopy(source, offset, this.data, 0, length);
	}

	/**
	 * Writes four 4-byte fields: first column, first row, last column and last row, each as a
	 * 2-byte value and its 2-byte offset. A column above 255 or a row above 65535 gets a fixed
	 * 4-byte pattern in place of both. Returns offset plus 16.
	 */
	int writeLimits(DrawingShape shape, byte[] buffer, int offset) {
		int limit = shape.getTextFormat().getGeometry().getFirstColumn();
		int inset = shape.getFirstColumnOffset();
		if (limit > 255) {
			buffer[offset] = -1;
			buffer[(offset + 1)] = 0;
			buffer[(offset + 2)] = 0;
			buffer[(offset + 3)] = 4;
		} else {
			System.arraycopy(ByteReader.toBytes(limit), 0, buffer, offset, 2);
			System.arraycopy(ByteReader.toBytes(inset), 0, buffer, offset + 2, 2);
		}
		offset += 4;
		limit = shape.getTextFormat().getGeometry().getFirstRow();
		inset = shape.getFirstRowOffset();
		if (limit > 65535) {
			buffer[offset] = -1;
			buffer[(offset + 1)] = -1;
			buffer[(offset + 2)] = 0;
			buffer[(offset + 3)] = 1;
		} else {
			System.arraycopy(ByteReader.toBytes(limit), 0, buffer, offset, 2);
			System.arraycopy(ByteReader.toBytes(inset), 0, buffer, offset + 2, 2);
		}
		offset += 4;
		limit = shape.getTextFormat().getGeometry().getLastColumn();
		int endInset;
		if (limit > 255) {
			buffer[offset] = -1;
			buffer[(offset + 1)] = 0;
			buffer[(offset + 2)] = 0;
			buffer[(offset + 3)] = 4;
		} else {
			endInset = shape.getLastColumnOffset();
			System.arraycopy(ByteReader.toBytes(limit), 0, buffer, offset, 2);
			System.arraycopy(ByteReader.toBytes(endInset), 0, buffer, offset + 2, 2);
		}
		offset += 4;
		limit = shape.getTextFormat().getGeometry().getLastRow();
		if (limit > 65535) {
			buffer[offset] = -1;
			buffer[(offset + 1)] = -1;
			buffer[(offset + 2)] = 0;
			buffer[(offset + 3)] = 1;
		} else {
			endInset = shape.getLastRowOffset();
			System.arraycopy(ByteReader.toBytes(limit), 0, buffer, offset, 2);
			System.arraycopy(ByteReader.toBytes(endInset), 0, buffer, offset + 2, 2);
		}
		offset += 4;
		return offset;
	}

	void initEmpty() {
		this.size = 8;
		this.data = new byte[] { 0, 0, 13, -16, 0, 0, 0, 0 };
	}
}
