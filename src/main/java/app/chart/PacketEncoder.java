/*
 * Builds small fixed-layout binary records and hands each one to a RecordVisitor. Every record
 * starts with an eight-byte header whose bytes 2 and 3 receive the record width minus four,
 * followed by the two selector bytes a and b and then a body chosen by that pair. sizeOf and
 * encode must agree on the width for each pair, because every send method allocates a buffer of
 * sizeOf's length and lets encode fill it. dispatch maps a selector pair to one send method, and
 * sendCellAll and sendOperand call dispatch for a fixed sequence of pairs.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class PacketEncoder {
    /**
     * Returns the buffer length that encode needs for the pair a, b, and only the text kinds
     * depend on the object. For a = 0, b = 30 with the text "abc" the width is 20 + 3 * 2 = 26,
     * and with null it is 20. Under a = 0, (byte)255 is compared as -1 against the signed b, so
     * callers must pass the same cast. Pairs that are not listed fall back to 10, which is the
     * bare header plus the two selectors.
     */
    static int sizeOf(byte a, byte b, Object o)
    {
        int total = 0;
        switch (a) {
            case 0:
                if (b == 2) {
                    total = 16;
                } else if (b == (byte)30) {
                    total = (o != null) ? 20 + ((String)o).length() * 2 : 20;
                } else if (b == 0) {
                    total = 18 + StringCodec.sizeOf((String)o);
                } else if (b == (byte)25) {
                    total = 16;
                } else if (b == (byte)255) {
                    total = 16;
                } else {
                    total = 10;
                }
                break;
            case 3:
                if ((b & 255) == 2) {
                    total = 32;
                } else {
                    total = 16;
                }
                break;
            case 23:
                if ((b & 255) == 25)
                    total = 16;
                else
                    total = 10;
                break;
            default:
                total = 10;
        }
        return total;
    }

    /**
     * Writes one record at offset and returns its width. The body is written by advancing n, so
     * skipped positions keep whatever the buffer already held; for the freshly allocated buffers
     * the send methods pass, that is zero. The width is patched back into the header only after
     * the body is done.
     */
    static int encode(byte[] buf, int offset, byte a, byte b, Object o, double c)
    {
        int n = offset;
        // The header is two fixed byte pairs, with bytes 2 and 3 left open for the length written
        // at the end.
        buf[n++] = 100;
        buf[n++] = 8;
        buf[n++] = 0;
        buf[n++] = 0;
        buf[n++] = 100;
        buf[n++] = 8;
        buf[n++] = 0;
        buf[n++] = 0;
        buf[n++] = a;
        buf[n++] = b;

        if (a == 0)
        {
            if ((b & 255) == 2) {
                if (o instanceof PivotTable) {
                    PivotTable sp = (PivotTable)o;
                    // A refreshed table gives flag 0 and the byte 65, otherwise flag 1 is shifted
                    // to 4 and gives 69. Three more bytes are skipped, so the record is 16 bytes,
                    // matching sizeOf.
                    byte flag = (byte) ((sp.isRefreshedFlag()) ? 0 : 1);
                    buf[n++] = 2;
                    buf[n++] = (byte) (65 + (flag << 2));
                    buf[n++] = 64;
                    n += 3;
                }
            }
            else if ((b & 255) == (byte)30) {
                // Six reserved bytes, the byte 50 and one more reserved byte come before the text
                // count, so the fixed part is 20 bytes.
                n += 6;
                buf[n++] = 50;
                n++;
                if (o != null) {
                    String text = (String)o;
                    // The character count goes first as a two-byte short, followed by the
                    // TextCodec bytes. With null text only the zeroed count slot is left.
                    System.arraycopy(ByteReader.toBytes((short)text.length()), 0, buf, n, 2);
                    n += 2;
                    byte[] bytes = TextCodec.getInstance().encode(text);
                    System.arraycopy(bytes, 0, buf, n, bytes.length);
                    n += bytes.length;
                }
                else {
                    n += 2;
                }
            }
            else if ((b & 255) == 0) {
                // The layout is the count, four zero bytes, the count again, and then whatever
                // StringCodec.writeFlaggedString writes. The length it returns advances n.
                if (o instanceof String) {
                    String text = (String)o;
                    System.arraycopy(ByteReader.toBytes((short)text.length()), 0, buf, n, 2);
                    n += 2;
                    System.arraycopy(ByteReader.toBytes(0), 0, buf, n, 4);
                    n += 4;
                    System.arraycopy(ByteReader.toBytes((short)text.length()), 0, buf, n, 2);
                    n += 2;
                    n = n + StringCodec.writeFlaggedString(buf, n, text);
                }
                else {
                    // A null text gets its zero counts too, so the width matches sizeOf's 18.
                    n += 8;
                }
            }
            else if ((b & 255) == (byte)25) {
                // A constant flag byte is followed by 0 and 64 and then three reserved bytes,
                // which makes 16 bytes in total.
                byte flag = (byte) (-97);
                buf[n++] = flag;
                buf[n++] = 0;
                buf[n++] = 64;
                n += 3;
            }
            else {
                // Any other b under a = 0, including (byte)255, gets six zero bytes, which makes a
                // 16-byte record.
                n += 6;
            }
        }
        else if (a == 3)
        {
            // Each a = 3 body here is six bytes long, so each of these records is 16 bytes.
            if ((b & 255) == 255) {
                buf[n++] = 0;
                n += 5;
            }
            else if ((b & 255) == 0) {
                // The int fills four bytes, and two zero bytes pad the body out to six.
                int value = ((Integer)o).intValue();
                System.arraycopy(ByteReader.toBytes(value), 0, buf, n, 4);
                n += 6;
            }
            else if ((b & 255) == 52) {
                buf[n++] = 1;
                n += 5;
            }
        }
        else if (a == (byte)23)
        {
            if ((b & 255) == 25) {
                if (o instanceof Attributes) {
                    Attributes instr = (Attributes)o;
                    // An unlocked object sets bit 5 (32) and a hidden one sets bit 3 (8). Unlocked
                    // and hidden gives 40, while locked and shown gives 0.
                    byte flag = (byte) ((!instr.isLocked()) ? 1 : 0);
                    flag = (byte) (flag << 5);
                    flag += (byte) ((instr.isHidden() ? 1 : 0) << 3);
                    buf[n++] = flag;
                    n += 5;
                }
                else {
                    n += 6;
                }
            }
        }
        // The stored length leaves out the first four header bytes, so a 16-byte record stores 12.
        int width = n - offset;
        System.arraycopy(ByteReader.toBytes((short)(width - 4)), 0, buf, offset + 2, 2);
        return width;
    }

    public static boolean enabled = true;

    /**
     * Sends the 16-byte a = 3, b = 52 record, whose body starts with the byte 1.
     */
    static void sendEndMarker(RecordVisitor visitor)
    {
        byte a = 3;
        byte b = 52;
        byte[] buf = new byte[sizeOf(a, b, null)];
        encode(buf, 0, a, b, null, 0.0D);
        visitor.write(buf);
    }

    static void sendIntValue(RecordVisitor visitor, int value)
    {
        byte a = 3;
        byte b = 0;
        Object o = (Object)Integer.valueOf(value);
        double c = 0.0D;
        byte[] buf = new byte[sizeOf(a, b, o)];
        encode(buf, 0, a, b, o, c);
        visitor.write(buf);
    }

    /**
     * Routes a selector pair to its send method, and unmatched pairs send nothing. b is an int
     * here, so (byte)255 arrives as -1 and matches case -1. Only the argument the chosen method
     * reads must be non-null: sp for a = 0 with b of 0, 2 or 30, ch for a = 3 with b = 0, and
     * attributes for a = 23.
     */
    static void dispatch(RecordVisitor visitor, int a, int b, PivotTable sp, ChartHolder ch, Attributes attributes)
    {
        switch (a) {
            case 0:
                switch (b) {
                    case 0:
                        sendString(visitor, sp.getRowTitle());
                        break;
                    case 2:
                        sendCell(visitor, sp);
                        break;
                    case 30:
                        sendText(visitor, sp.getCaptionString());
                        break;
                    case 25:
                        sendFlagged(visitor);
                        break;
                    case -1:
                        sendNone(visitor);
                }

                break;
            case 23:
                switch (b) {
                    case 25:
                        sendAttributes(visitor, attributes);
                        break;
                }

                break;
            case 3:
                switch (b) {
                    case 0:
                        sendIntValue(visitor, ch.cacheId);
                        break;
                    case -1:
                        sendTerminator(visitor);
                        break;
                    case 52:
                        sendEndMarker(visitor);
                }

                break;
        }
    }

    /**
     * Sends the five a = 0 records in the order 0, 2, 25, 30, -1. The row title, refresh flag and
     * caption are all read from the one table.
     */
    static void sendCellAll(RecordVisitor visitor, PivotTable ppfa)
    {
        byte a = 0;
        dispatch(visitor, a, 0, ppfa, null, null);
        dispatch(visitor, a, 2, ppfa, null, null);
        dispatch(visitor, a, 25, ppfa, null, null);
        dispatch(visitor, a, 30, ppfa, null, null);
        dispatch(visitor, a, (byte)255, ppfa, null, null);
    }

    /**
     * Sends three a = 3 records in order: the cache id of ch, then the end marker, then the
     * terminator.
     */
    static void sendOperand(RecordVisitor visitor, ChartHolder ch)
    {
        byte a = 3;
        dispatch(visitor, a, 0, null, ch, null);
        dispatch(visitor, a, 52, null, ch, null);
        dispatch(visitor, a, (byte)255, null, ch, null);
    }

    /**
     * Sizing passes null because sizeOf ignores the object for a = 23. encode gets the attributes
     * and writes a zero flag byte when they are not an Attributes.
     */
    static void sendAttributes(RecordVisitor visitor, Attributes attributes)
    {
        byte a = 23;
        byte b = 25;
        Object o = (Object)null;
        double c = 0.0D;
        byte[] buf = new byte[sizeOf(a, b, o)];
        encode(buf, 0, a, b, attributes, c);
        visitor.write(buf);
    }

    static void sendString(RecordVisitor visitor, String text)
    {
        byte a = 0;
        byte b = 0;
        Object o = (Object)text;
        double c = 0.0D;
        byte[] buf = new byte[sizeOf(a, b, o)];
        encode(buf, 0, a, b, text, c);
        visitor.write(buf);
    }

    /**
     * Wraps raw bytes in the same header but with no selector bytes. The length field gets
     * data.length + 4, which again equals the width minus four, and bytes 6 and 7 stay zero.
     */
    static void sendFrame(RecordVisitor visitor, byte[] data)
    {
        byte[] buf = new byte[8 + data.length];
        buf[0] = 100;
        buf[1] = 8;
        System.arraycopy(ByteReader.toBytes(data.length + 4), 0, buf, 2, 2);
        buf[4] = 100;
        buf[5] = 8;
        System.arraycopy(data, 0, buf, 8, data.length);
        visitor.write(buf);
    }

    static void sendFlagged(RecordVisitor visitor)
    {
        byte a = 0;
        byte b = 25;
        Object o = (Object)null;
        byte[] buf = new byte[sizeOf(a, b, o)];
        encode(buf, 0, a, b, null, 0.0D);
        visitor.write(buf);
    }

    /**
     * Sizing with null is enough here, since sizeOf gives 16 for a = 0, b = 2 whatever the object
     * is.
     */
    static void sendCell(RecordVisitor visitor, PivotTable ppfa)
    {
        byte a = 0;
        byte b = 2;
        Object o = (Object)null;
        byte[] buf = new byte[sizeOf(a, b, o)];
        encode(buf, 0, a, b, ppfa, 0.0D);
        visitor.write(buf);
    }

    /**
     * Sized from the text, because the width grows with its length.
     */
    static void sendText(RecordVisitor visitor, String text)
    {
        byte a = 0;
        byte b = 30;
        byte[] buf = new byte[sizeOf(a, b, text)];
        encode(buf, 0, a, b, text, 0.0D);
        visitor.write(buf);
    }

    static void sendNone(RecordVisitor visitor)
    {
        byte a = 0;
        byte b = (byte)255;
        Object o = (Object)null;
        byte[] buf = new byte[sizeOf(a, b, o)];
        encode(buf, 0, a, b, null, 0.0D);
        visitor.write(buf);
    }

    /**
     * Works like sendNone but under a = 3, and the body is six zero bytes.
     */
    static void sendTerminator(RecordVisitor visitor)
    {
        byte a = 3;
        byte b = (byte)255;
        Object o = (Object)null;
        byte[] buf = new byte[sizeOf(a, b, o)];
        encode(buf, 0, a, b, null, 0.0D);
        visitor.write(buf);
    }

}
