/*
 * Reads and writes fixed binary layouts in byte arrays. Range bounds are four 4-byte ints (first
 * row, last row, first column, last column), and bounds lists carry a 4-byte count. Strings have a
 * prefix that counts characters, with two bytes per character. The write and read methods share
 * these layouts, so a change on one side must be mirrored on the other. Only readStringAt moves
 * its caller's offset, through a one-element array.
 */
package app.chart;

import app.chart.common.util.ByteReader;
import app.chart.common.util.CollectionUtils;
import java.util.ArrayList;

class CryptoHelper
{
  static void writeBounds(RangeBounds2 area, byte[] dst, int offset)
  {
    System.arraycopy(ByteReader.toBytes(area.firstRow), 0, dst, offset, 4);
    System.arraycopy(ByteReader.toBytes(area.lastRow), 0, dst, offset + 4, 4);
    System.arraycopy(ByteReader.toBytes(area.firstColumn), 0, dst, offset + 8, 4);
    System.arraycopy(ByteReader.toBytes(area.lastColumn), 0, dst, offset + 12, 4);
  }

  static void writeBoundsList(ArrayList areas, byte[] dst, int offset)
  {
    // A null or empty list is written as the count -1 alone, which readBoundsList reads back as an
    // empty list. n areas take 4 + 16n bytes, so 3 areas use 52.
    if (areas == null || areas.size() == 0)
      System.arraycopy(ByteReader.toBytes(-1), 0, dst, offset, 4);
    else
    {
      System.arraycopy(ByteReader.toBytes(areas.size()), 0, dst, offset, 4);
      offset += 4;
      for (int i = 0; i < areas.size(); i++)
      {
        RangeBounds2 area = (RangeBounds2)areas.get(i);
        System.arraycopy(ByteReader.toBytes(area.firstRow), 0, dst, offset, 4);
        System.arraycopy(ByteReader.toBytes(area.lastRow), 0, dst, offset + 4, 4);
        System.arraycopy(ByteReader.toBytes(area.firstColumn), 0, dst, offset + 8, 4);
        System.arraycopy(ByteReader.toBytes(area.lastColumn), 0, dst, offset + 12, 4);
        offset += 16;
      }

    }
  }

  static ArrayList readBoundsList(byte[] data, int offset)
  {
    int elCount = ByteReader.readInt(data, offset);
    ArrayList out = new ArrayList();
    offset += 4;
    // Stops when fewer than 16 bytes remain, so a count larger than the data yields only the
    // complete entries.
    for (int i = 0; i < elCount && offset + 16 <= data.length; i++)
    {
      RangeBounds2 area = new RangeBounds2();
      area.firstRow = ByteReader.readInt(data, offset);
      area.lastRow = ByteReader.readInt(data, offset + 4);
      area.firstColumn = ByteReader.readInt(data, offset + 8);
      area.lastColumn = ByteReader.readInt(data, offset + 12);
      CollectionUtils.ListUtil.add(out, area);
      offset += 16;
    }

    return out;
  }

  static CalendarDate readDate(byte[] data, int offset)
  {
    // Year and month are 2-byte values at offset and offset + 2. A zero byte at offset + 4 gives
    // the first of that month; otherwise the four bytes from offset + 4 onward, that byte
    // included, become the further date fields.
    int year = ByteReader.readUnsignedShort(data, offset + 0) & 0xFFFF;
    int month = ByteReader.readUnsignedShort(data, offset + 2) & 0xFFFF;
    offset += 4;
    byte kind = data[offset];
    CalendarDate date = new CalendarDate(1900, 1, 1);
    if (kind == 0)
      date = new CalendarDate(year, month, 1);
    else
      date = new CalendarDate(year, month, data[offset] & 0xFF, data[offset + 1] & 0xFF, data[offset + 2] & 0xFF,
        data[offset + 3] & 0xFF);
    return date;
  }

  private static boolean fitsChars(byte[] data, int offset, int size)
  {
    // Dividing the remaining length by two, rather than multiplying size, keeps a huge size from
    // overflowing. With 10 bytes left, at most 5 characters fit.
    return offset >= 0 && offset <= data.length && size <= (data.length - offset) / 2;
  }

  static String readLongString(byte[] buffer, int offset)
  {
    // A negative count reads as null and zero as "". A count that would run past the buffer also
    // gives null.
    int size = ByteReader.readInt(buffer, offset);
    offset += 4;
    String name = null;
    if (size < 0)
      name = null;
    else if (size == 0)
      name = "";
    else if (!fitsChars(buffer, offset, size))
      name = null;
    else
      name = TextCodec.getInstance().decode(buffer, offset, size * 2);
    return name;
  }

  static String readShortString(byte[] buffer, int offset)
  {
    // Same as readLongString, but with a 2-byte count prefix.
    int size = ByteReader.readShort(buffer, offset);
    offset += 2;
    String name = null;
    if (size < 0)
      name = null;
    else if (size == 0)
      name = "";
    else if (!fitsChars(buffer, offset, size))
      name = null;
    else
      name = TextCodec.getInstance().decode(buffer, offset, size * 2);
    return name;
  }

  static int writeString(byte[] dst, int offset, String value)
  {
    // Null becomes four 0xFF bytes (count -1) and "" becomes four zero bytes, matching how the
    // readers treat negative and zero counts. Returns the offset just past the written bytes.
    if (value == null)
      for (int i = 0; i < 4; i++)
      {
        dst[offset] = -1;
        offset++;
      }
    else if (value.length() == 0)
      for (int i = 0; i < 4; i++)
      {
        dst[offset] = 0;
        offset++;
      }
    else
    {
      System.arraycopy(ByteReader.toBytes(value.length()), 0, dst, offset, 4);
      offset += 4;
      byte[] b = TextCodec.getInstance().encode(value);
      System.arraycopy(b, 0, dst, offset, b.length);
      offset += b.length;
    }
    return offset;
  }

  static String readStringChecked(byte[] data, int offset, boolean complete)
  {
    int size = ByteReader.readInt(data, offset);
    offset += 4;
    if (size < 0)
      return null;
    if (size == 0)
      return "";
    if (complete)
    {
      // The length is checked only when complete is true; otherwise size * 2 bytes are decoded
      // unchecked.
      if (offset + size * 2 > data.length)
        return null;
    }
    return TextCodec.getInstance().decode(data, offset, size * 2);
  }

  static String readStringAt(byte[] data, int[] offset)
  {
    // At the end of the data this returns null without moving the offset. A decoded string
    // advances offset[0] past both prefix and characters, so repeated calls read consecutive
    // strings.
    if (offset[0] >= data.length)
      return null;
    int size = ByteReader.readInt(data, offset[0]);
    offset[0] += 4;
    if (size < 0)
      return null;
    if (size == 0)
      return "";
    if (!fitsChars(data, offset[0], size))
      return null;
    else
    {
      String value = TextCodec.getInstance().decode(data, offset[0], size * 2);
      offset[0] = offset[0] + size * 2;
      return value;
    }
  }

  static RangeBounds2 readBounds(byte[] data, int offset)
  {
    RangeBounds2 reg = new RangeBounds2();
    reg.firstRow = ByteReader.readInt(data, offset);
    reg.lastRow = ByteReader.readInt(data, offset + 4);
    reg.firstColumn = ByteReader.readInt(data, offset + 8);
    reg.lastColumn = ByteReader.readInt(data, offset + 12);
    return reg;
  }
}
