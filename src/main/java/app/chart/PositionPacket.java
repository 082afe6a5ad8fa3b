/*
 * Builds record 4175, a fixed 20-byte position payload. Byte 0 marks group or single and byte 2
 * carries a flag. Bytes 4 and 8 hold an x/y position, and bytes 12 and 16 hold an x/y extent. Each
 * write method fills those slots from a different source type. Absolute-positioned items are
 * converted into thousandths of a grid cell using the sheet's unit metrics; others copy their
 * stored offsets as they are.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class PositionPacket extends RecordBase2 {
    PositionPacket(boolean is_group) {
        setRecordType((short)4175);
        setDataSize((short)20);
        data = new byte[20];

        // Byte 0 is 5 for a group and 2 otherwise, while byte 2 starts at 2. writeActorPosition
        // may later overwrite byte 2 with 1.
        if (is_group)
            data[0] = (byte)5;
        else
            data[0] = (byte)2;
        data[2] = (byte)2;
    }

    /** The plot area's position and size. */
    void setFrame(ChartFrame frame) {
        System.arraycopy(ByteReader.toBytes(frame.x), 0, data, 4, 4);
        System.arraycopy(ByteReader.toBytes(frame.y), 0, data, 8, 4);
        System.arraycopy(ByteReader.toBytes(frame.width), 0, data, 12, 4);
        System.arraycopy(ByteReader.toBytes(frame.height), 0, data, 16, 4);
    }

    void writeEntityPosition(ElementWriter el) {
        byte[] buf;
        int x;
        int y;

        if (el.isAbsoluteX() || el.isAbsoluteY()) {
            x = (el.getRight() - el.getLeft());
            y = (el.getBottom() - el.getTop());
            float w, h;
            // Span in raw units is scaled by unit size divided by 4000, then taken as thousandths
            // of one grid cell with rounding. For example, a span of 8000 with unit width 1 gives
            // w = 2.0; a grid width of 4000 gives smm = 1.0; so x = (int)(2000 + 0.5) = 2000.
            w = x*el.getSheetContext().getMetrics().getUnitWidth()/4000.0F;
			h = y*el.getSheetContext().getMetrics().getUnitHeight()/4000.0F;
            float smm, dmm;
            smm = el.getSheetContext().getGrid().getWidthValue()*el.getSheetContext().getMetrics().getUnitWidth()/4000.0F;
            dmm = el.getSheetContext().getGrid().getHeightValue()*el.getSheetContext().getMetrics().getUnitHeight()/4000.0F;
			x = (int)(w*1000.0F/smm + 0.5);
			y = (int)(h*1000.0F/dmm + 0.5);
			// Shape type 6 stores both converted offsets negated, for example 2000 becomes -2000.
			if (el.getShapeType() == 6) {
				x = -x;
				y = -y;
			}
            buf = ByteReader.toBytes(x);
            System.arraycopy(buf, 0, data, 4, 4);
            buf = ByteReader.toBytes(y);
            System.arraycopy(buf, 0, data, 8, 4);
        } else {
            buf = ByteReader.toBytes(el.getOffsetX());
            System.arraycopy(buf, 0, data, 4, 4);
            buf = ByteReader.toBytes(el.getOffsetY());
            System.arraycopy(buf, 0, data, 8, 4);
        }

        // Extents are written as the element reports them, without the grid conversion applied to
        // offsets.
        x = el.getExtentX();
        y = el.getExtentY();
        if (x == 0 || y == 0) {
            x = el.getExtentX();
            y = el.getExtentY();
        }
        buf = ByteReader.toBytes(x);
        System.arraycopy(buf, 0, data, 12, 4);
        buf = ByteReader.toBytes(y);
        System.arraycopy(buf, 0, data, 16, 4);
    }

    /**
     * The short value fills bytes 4–5 only, so bytes 6–7 keep whatever the constructor left, which
     * is zero. The int value, row and column then take 8, 12 and 16.
     */
    void writeTilePosition(TilePosition cf) {
        int r = cf.getRow();
        int c = cf.getColumn();

        byte[] buf = ByteReader.toBytes(cf.getShortValue());
        System.arraycopy(buf, 0, data, 4, 2);

        buf = ByteReader.toBytes(cf.getIntValue());
        System.arraycopy(buf, 0, data, 8, 4);

        buf = ByteReader.toBytes(cf.getRow());
        System.arraycopy(buf, 0, data, 12, 4);

        /* col */
        buf = ByteReader.toBytes(cf.getColumn());
        System.arraycopy(buf, 0, data, 16, 4);
    }

    /**
     * Uses the same conversion as writeEntityPosition, but reads metrics through the object's
     * layer sheet and never negates the result.
     */
    void writeObjectPosition(ObjectInfo bi) {
        byte[] buf;
        int x, y;

        if (bi.isAbsoluteX() || bi.isAbsoluteY()) {
            x = (bi.getRight() - bi.getLeft());
            y = (bi.getBottom() - bi.getTop());
            var ml = bi.getLayer();
            float w, h;
            w = x*ml.getSheet().getMetrics().getUnitWidth()/4000.0F;
			h = y*ml.getSheet().getMetrics().getUnitHeight()/4000.0F;
            float smm, dmm;
            smm = ml.getSheet().getGrid().getWidthValue()*ml.getSheet().getMetrics().getUnitWidth()/4000.0F;
            dmm = ml.getSheet().getGrid().getHeightValue()*ml.getSheet().getMetrics().getUnitHeight()/4000.0F;
			x = (int)(w*1000.0F/smm + 0.5);
            y = (int)(h*1000.0F/dmm + 0.5);
            buf = ByteReader.toBytes(x);
            System.arraycopy(buf, 0, data, 4, 4);
            buf = ByteReader.toBytes(y);
            System.arraycopy(buf, 0, data, 8, 4);
        } else {
            buf = ByteReader.toBytes(bi.getOffsetX());
            System.arraycopy(buf, 0, data, 4, 4);
            buf = ByteReader.toBytes(bi.getOffsetY());
            System.arraycopy(buf, 0, data, 8, 4);
        }

        x = bi.getExtentX();
        y = bi.getExtentY();
        if (x == 0 || y == 0) {
            x = bi.getExtentX();
            y = bi.getExtentY();
        }
        buf = ByteReader.toBytes(bi.getExtentX());
        System.arraycopy(buf, 0, data, 12, 4);
        buf = ByteReader.toBytes(bi.getExtentY());
        System.arraycopy(buf, 0, data, 16, 4);
    }

    void writeEntityTarget(PlotElement el) {
        // Kind 3 with absolute placement stores width minus left and height minus top as they are,
        // unconverted. Kind 4 is converted only when its owner is a MapLayer. All other cases copy
        // the stored offsets.
        if (el.getKind() == 3 && (el.isAbsoluteX() || el.isAbsoluteY())) {
            var x = el.getWidth()-el.getLeft();
            var y = el.getHeight()-el.getTop();
            var buf = ByteReader.toBytes(x);
            System.arraycopy(buf, 0, data, 4, 4);
            buf = ByteReader.toBytes(y);
            System.arraycopy(buf, 0, data, 8, 4);
        } else if (el.getKind() == 4 && (el.isAbsoluteX() || el.isAbsoluteY())) {
            if (el.owner != null && el.owner instanceof MapLayer) {
                var x = el.getWidth()-el.getLeft();
                var y = el.getHeight()-el.getTop();
                float w, h, dmm, smm;
                var c = el.owner;
                w = x*c.getSheet().getMetrics().getUnitWidth()/4000.0F;
                h = y*c.getSheet().getMetrics().getUnitHeight()/4000.0F;
                smm = c.getSheet().getGrid().getWidthValue()*c.getSheet().getMetrics().getUnitWidth()/4000.0F;
                dmm = c.getSheet().getGrid().getHeightValue()*c.getSheet().getMetrics().getUnitHeight()/4000.0F;
                x = (int)(w*1000.0F/smm + 0.5);
                y = (int)(h*1000.0F/dmm + 0.5);
                byte[] buf;
                // map the offsets to the layer's rotation
                if (c.getRotation() == 0) {
                    y = -y;
                } else if (c.getRotation() == 1) {
                    x = -x;
                    y = -y;
                } else if (c.getRotation() == 2) {
                    int tmp = x;
                    x = y;
                    y = tmp;
                } else if (c.getRotation() == 3) {
                    int tmp = x;
                    x = -y;
                    y = tmp;
                } else {
                    x = 0;
                    y = 0;
                }
                buf = ByteReader.toBytes(x);
                System.arraycopy(buf, 0, data, 4, 4);
                buf = ByteReader.toBytes(y);
                System.arraycopy(buf, 0, data, 8, 4);

            } else {
                var buf = ByteReader.toBytes(el.getOffsetX());
                System.arraycopy(buf, 0, data, 4, 4);
                buf = ByteReader.toBytes(el.getOffsetY());
                System.arraycopy(buf, 0, data, 8, 4);
            }
        } else {
            var buf = ByteReader.toBytes(el.getOffsetX());
            System.arraycopy(buf, 0, data, 4, 4);
            buf = ByteReader.toBytes(el.getOffsetY());
            System.arraycopy(buf, 0, data, 8, 4);
        }

        // A zero X extent writes the two fixed bytes 0x19 and 0x17 into the low byte of each
        // extent slot instead of real extents. A non-zero X extent paired with a zero Y extent
        // triggers a sheet recalculation and one re-read before writing.
        if (el.getExtentX() == 0) {
            data[12] = 0x19;
            data[16] = 0x17;
        } else {
            int ext_x = el.getExtentX();
            int ext_y = el.getExtentY();
            if (ext_x == 0 || ext_y == 0) {
                el.getSheet().recalculate(false, false);
                ext_x = el.getExtentX();
                ext_y = el.getExtentY();
            }
            var buf = ByteReader.toBytes(ext_x);
            System.arraycopy(buf, 0, data, 12, 4);
            buf = ByteReader.toBytes(ext_y);
            System.arraycopy(buf, 0, data, 16, 4);
        }

    }

    /**
     * Left and top are always written. Only a non-fixed actor gets extents, and those are computed
     * as raw size / 4000 * scale minus the level (width) or row start (height). The method returns
     * them, so a fixed actor yields {0, 0} and leaves bytes 12–19 and byte 2 unchanged.
     */
    int[] writeActorPosition(PlayerState nd) {
        int[] props = new int[2];
        byte[] buf = ByteReader.toBytes(nd.getLeftPos());
        System.arraycopy(buf, 0, data, 4, 4);
        buf = ByteReader.toBytes(nd.getTopPos());
        System.arraycopy(buf, 0, data, 8, 4);
        if (!nd.isFixed()) {
            var tl = nd.getLevel();
            props[0] = (int)(nd.getWidthRaw()/4000.0F*nd.getSheetContext().getMetrics().getScaleX() - tl);
            var tt = nd.getRowStart();
            props[1] = (int)(nd.getHeightRaw()/4000.0F*nd.getSheetContext().getMetrics().getScaleY() - tt);
            // Computed values snap to a known nonzero column start within 4 and row end within 1.
            // For example, widthRaw 8000, scaleX 100 and level 10 give 190; a column start of 193
            // differs by 3, so 193 is used.
            if (nd.getColStart() != 0) {
                if (Math.abs(nd.getColStart()-props[0]) < 5) {
                    props[0] = nd.getColStart();
                }
            }
            if (nd.getRowEnd() != 0) {
                if (Math.abs(nd.getRowEnd()-props[1]) < 2) {
                    props[1] = nd.getRowEnd();
                }
            }
            buf = ByteReader.toBytes(props[0]);
            System.arraycopy(buf, 0, data, 12, 4);
            buf = ByteReader.toBytes(props[1]);
            System.arraycopy(buf, 0, data, 16, 4);
            data[2] = (byte)1;
        }
        return props;
    }


}
