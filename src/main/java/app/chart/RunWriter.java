package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Writes a cell format's extension properties (RunList) as the legacy reader takes them
 * (Session.readExtendedData): each property is its type (2 bytes), its size including this 4-byte
 * head (2 bytes) and its value: a colour as 8 bytes (kind 0 automatic, 1 indexed, 2 RGB, 3 theme,
 * the tint times 32767 at 2, the index or the red, green and blue bytes at 4), a gradient, a font
 * scheme byte or a 2-byte indent.
 */
final class RunWriter {

    private RunWriter() {
    }

    /** The bytes writeRuns writes for runs. */
    static int sizeOf(RunList runs) {
        int size = 0;
        for (int i = 0; i < runs.getCount(); i++) {
            size += sizeOf(runs.get(i));
        }
        return size;
    }

    private static int sizeOf(ExtProperty property) {
        Object value = property.value;
        if (value instanceof Band) {
            return 12;
        }
        if (value instanceof Color) {
            return 8;
        }
        if (value instanceof FillModel) {
            return 4 + 4 + 8 + 32 + 4 + ((FillModel) value).getPoints().getCount() * 22;
        }
        if (value instanceof Short) {
            return 6;
        }
        if (value instanceof Integer) {
            return 5;
        }
        return 0;
    }

    /** Writes the properties at off and returns the offset after them. */
    static int writeRuns(RunList runs, byte[] bytes, int off) {
        for (int i = 0; i < runs.getCount(); i++) {
            ExtProperty property = runs.get(i);
            int size = sizeOf(property);
            if (size == 0) {
                continue;
            }
            System.arraycopy(ByteReader.toBytes((short) property.type), 0, bytes, off, 2);
            System.arraycopy(ByteReader.toBytes((short) size), 0, bytes, off + 2, 2);
            Object value = property.value;
            int pos = off + 4;
            if (value instanceof Band) {
                writeColor((Band) value, bytes, pos);
            } else if (value instanceof Color) {
                Color color = (Color) value;
                bytes[pos] = color.getRed();
                bytes[pos + 1] = color.getGreen();
                bytes[pos + 2] = color.getBlue();
            } else if (value instanceof FillModel) {
                writeGradient((FillModel) value, bytes, pos);
            } else if (value instanceof Short) {
                System.arraycopy(ByteReader.toBytes((Short) value), 0, bytes, pos, 2);
            } else {
                bytes[pos] = (byte) ((Integer) value).intValue();
            }
            off += size;
        }
        return off;
    }

    private static void writeColor(Band band, byte[] bytes, int pos) {
        int kind = 0;
        if (!band.isAuto() && !band.isEmpty()) {
            switch (band.getKind()) {
                case Band.SYSTEM:
                case Band.INDEXED:
                    kind = 1;
                    System.arraycopy(ByteReader.toBytes(band.getValue()), 0, bytes, pos + 4, 4);
                    break;
                case Band.ARGB:
                    kind = 2;
                    bytes[pos + 4] = (byte) (band.getValue() >> 16);
                    bytes[pos + 5] = (byte) (band.getValue() >> 8);
                    bytes[pos + 6] = (byte) band.getValue();
                    break;
                case Band.THEME:
                    kind = 3;
                    System.arraycopy(ByteReader.toBytes(band.getValue()), 0, bytes, pos + 4, 4);
                    break;
                default:
                    break;
            }
        }
        bytes[pos] = (byte) kind;
        System.arraycopy(ByteReader.toBytes((short) Math.round(band.getTint() * 32767.0)), 0, bytes, pos + 2, 2);
    }

    /**
     * A gradient: its type (0 linear, 1 path), the angle (degrees), the fill rectangle (left,
     * right, top, bottom as fractions), the stop count and each stop (a 6-byte colour, its
     * position in percent and its tint).
     */
    private static void writeGradient(FillModel fill, byte[] bytes, int pos) {
        AngleSpec angle = fill.getAngleValue();
        Bounds2 bounds = angle != null ? fill.getFallbackColor() : fill.getColorValue();
        bytes[pos] = (byte) (angle != null ? 0 : 1);
        pos += 4;
        System.arraycopy(ByteReader.toBytes(angle != null ? angle.angle / 60000.0 : 0.0), 0, bytes, pos, 8);
        pos += 8;
        int[] sides = bounds == null ? new int[4]
                : new int[] {bounds.left, bounds.right, bounds.top, bounds.bottom};
        for (int side : sides) {
            System.arraycopy(ByteReader.toBytes(side / 100000.0), 0, bytes, pos, 8);
            pos += 8;
        }
        ByteFilter stops = fill.getPoints();
        System.arraycopy(ByteReader.toBytes(stops.getCount()), 0, bytes, pos, 4);
        pos += 4;
        for (int i = 0; i < stops.getCount(); i++) {
            ScaledAmount stop = stops.get(i);
            Band color = stop.amount;
            switch (color.getKind()) {
                case Band.INDEXED:
                    bytes[pos] = 1;
                    System.arraycopy(ByteReader.toBytes(color.getValue()), 0, bytes, pos + 2, 4);
                    break;
                case Band.ARGB:
                    bytes[pos] = 2;
                    bytes[pos + 2] = (byte) (color.getValue() >> 16);
                    bytes[pos + 3] = (byte) (color.getValue() >> 8);
                    bytes[pos + 4] = (byte) color.getValue();
                    break;
                case Band.THEME:
                    bytes[pos] = 3;
                    System.arraycopy(ByteReader.toBytes(color.getValue()), 0, bytes, pos + 2, 4);
                    break;
                default:
                    break;
            }
            pos += 6;
            System.arraycopy(ByteReader.toBytes(stop.getRate() / 100.0), 0, bytes, pos, 8);
            pos += 8;
            System.arraycopy(ByteReader.toBytes(color.getTint()), 0, bytes, pos, 8);
            pos += 8;
        }
    }
}
