/*
 * Serializes a workbook's revision data into a stream of binary records handed to a RecordVisitor.
 * writeTo drives it: it stores the visitor, allocates a shared scratch buffer, emits three
 * document-level records, then walks each revision entry, and writeWorkbook dispatches that
 * entry's items by kind to a record writer. Most records start with an id byte, a version byte and
 * a two-byte length counting everything after those four bytes, with a RevisionHeader written at
 * offset 4. Cell, sheet and sheet-data records are built in the one shared buffer, so each is
 * emitted before a nested record reuses it; the other writers build their own arrays.
 */
package app.chart;

import c.b.a.ac.util.ByteConverter;
import app.chart.common.util.ByteReader;
import c.b.a.ac.util.StringUtils;
import java.util.ArrayList;

class RecordWriter3 {

  /**
   * Receiver of every record; it is null until writeTo sets it, so no write method may run before
   * that.
   */
  private RecordVisitor output;
  /**
   * Reused for every type-4 value; writeValue hands it the shared buffer and index and reads both
   * back afterwards.
   */
  private AttributeEncoder encoder = new AttributeEncoder();
  /**
   * Shared scratch array, 8228 bytes from writeTo, used by cell, sheet and sheet-data records and
   * their entries; writeValue may replace it with the encoder's array. It is not cleared between
   * records.
   */
  private byte[] buffer;
  /**
   * Revision list taken from the book at construction; it supplies the document-level fields and
   * the per-workbook entries that writeTo loops over.
   */
  private RevisionList header;
  private Workbook3 book;

  /** 初始化 */
  RecordWriter3(Workbook3 book) {
    this.book = book;
    // The list reference is read once here, so writeTo works on whatever list the book held at
    // construction.
    header = book.getBook().revisions;
  }

  /**
   * 写一个 Value, 并且返回新的下标
   */
  private int writeValue(FrameEntry item, int index, boolean flag) {
    byte[] bytes;
    // Writes the value's payload at index and returns the index just past it; a type outside 1 to
    // 6 writes nothing and returns index unchanged. A double takes 8 bytes, an int 4, types 2 and
    // 3 take 2, type 5 its token count plus one.
    switch (item.type) {
      case 1:
        // 双精度浮点数
        ByteConverter.writeDouble(buffer, index, (Double) item.value);
        index += 8;
        break;

      case 2:
        // Marker 1 then the boolean as 0 or 1; type 3 uses marker 0 then the value's own byte, so
        // both take the two bytes valueSize reports.
        buffer[index++] = 1;
        buffer[index++] = (byte) (((Boolean) item.value) ? 1 : 0);
        break;

      case 3:
        buffer[index++] = 0;
        buffer[index++] = (byte) item.value;
        break;

      case 4:
        Attribute2 attr;
        // The encoder writes into the shared buffer and may hand back a different array, so both
        // buffer and index must be read back before anything else writes.
        encoder.setBuffer(buffer);
        encoder.index = index;
        attr = (Attribute2) item.value;
        encoder.writeAttribute(attr, false, this.output);
        buffer = encoder.getBuffer();
        index = encoder.index;
        break;

      case 5:
        // 写到字节数组
        bytes = ((PortKey) item.value).tokens;
        System.arraycopy(bytes, 0, buffer, index, bytes.length);
        index += bytes.length;
        // A zero byte ends the token bytes, so this case advances by tokens.length + 1.
        buffer[index++] = 0;
        break;

      case 6:
        ByteConverter.writeInt(buffer, index, (Integer) item.value);
        index += 4;
        break;
    }

    return index;
  }

  /** 计算一个 Value 需要的存储空间 */
  private int valueSize(FrameEntry style, boolean flag) {
    int type;
    int length;

    // Gives the size the cell record stores for its foreground value; null yields 0, as does any
    // type outside 1 to 6.
    if (style == null)
      return 0;

    type = style.type;
    switch (type) {
      case 1:
        // 双精度浮点数
        return 8;

      case 2:
        return 2;

      case 3:
        return 2;

      // Two bytes per label character plus 6; a three-character label gives 12.
      case 4:
        // attr
        return ((Attribute2) style.value).label.length() * 2 + 6;

      case 5:
        // 字节数组
        length = ((PortKey) style.value).tokens.length;
        // The token count is floored at 24: 10 tokens report 24, 30 tokens report 30.
        if (length < 24)
          length = 24;
        return length;

      case 6:
        return 4;
    }

    return 0;
  }

  /**
   * Writes one FormatSpec at index in the shared buffer and returns the index after it: four zero
   * bytes, font size, format code, a flag byte, an optional 5-byte gap, an 8-byte reference area,
   * then a tail whose shape boldFlag selects.
   */
  private int writeEntry(FormatSpec spec, int index) {
    int temp;

    buffer[index++] = 0;
    buffer[index++] = 0;
    buffer[index++] = 0;
    buffer[index++] = 0;
    System.arraycopy(ByteReader.toBytes(spec.fontSize), 0, buffer, index, 2);
    index += 2;

    // 格式
    buffer[index++] = spec.formatCode;
    // 字体的标志
    temp = spec.boldFlag ? 1 : 0;
    // Bold sets bit 1 and italic bit 2; both together give 3.
    if (spec.italicFlag)
      temp |= 2;
    buffer[index++] = (byte) temp;

    // Only code 24 gets a 5-byte gap, left unwritten, before the reference area.
    if (spec.formatCode == 24)
      index += 5;

    // Only the low five bits choose the reference layout, so code 36 acts as 4. Codes 4 and 26
    // store just first and last column, 5 and 27 the whole rectangle, others nothing, yet the area
    // always advances 8 bytes.
    switch (spec.formatCode & 255 & 31) {
      case 4:
      case 26:
        System.arraycopy(ByteReader.toBytes(spec.fontRef.firstColumn), 0, buffer,
            index, 2);
        System.arraycopy(ByteReader.toBytes(spec.fontRef.lastColumn), 0, buffer,
            index + 2, 2);
        break;

      case 5:
      case 27:
        writeRect(spec.fontRef, buffer, index);
        break;
    }
    index += 8;

    // With boldFlag the tail is three two-byte values; otherwise it is lastIndex, a charset byte,
    // three zero bytes only when that charset is nonzero, and the font name, whose end index
    // StringCodec.writeString returns.
    if (spec.boldFlag) {
      System.arraycopy(ByteReader.toBytes(spec.lastIndex), 0, buffer, index,
          2);
      index += 2;

      System.arraycopy(ByteReader.toBytes(spec.numerator), 0, buffer, index,
          2);
      index += 2;
      System.arraycopy(ByteReader.toBytes(spec.denominator), 0, buffer, index,
          2);
      index += 2;
    } else {
      System.arraycopy(ByteReader.toBytes(spec.lastIndex), 0, buffer, index,
          2);
      index += 2;
      buffer[index++] = (byte) (spec.charSet & 255);
      if ((spec.charSet & 255) != 0) {
        buffer[index++] = 0;
        buffer[index++] = 0;
        buffer[index++] = 0;
      }
      index = StringCodec.writeString(buffer, index, spec.fontName);
    }

    return index;
  }

  /** 字符串小计 */
  private int stringSize(String text) {
    // Space reserved for one optional string as writeString lays it out: 0 when null or empty,
    // else two bytes per character plus 3 for length and encoding flag, so "abc" needs 9.
    return StringUtils.isEmpty(text) ? 0 : text.length() * 2 + 3;
  }

  private int writeList(ArrayList list, byte[] destination, int index) {
    // A two-byte count, 0 for a null list, then 8 bytes per range via writeRect; three ranges take
    // 26 bytes. Returns the index after the last range.
    System.arraycopy(ByteReader.toBytes(list == null ? 0 : list.size()), 0,
        destination, index, 2);
    index += 2;
    for (int k = 0; list != null && k < list.size(); k++) {
      writeRect((RangeBounds2) list.get(k), destination, index);
      index += 8;
    }
    return index;
  }

  private static int writeString(byte[] destination, int index, String text) {
    byte[] buffer;
    boolean flag;

    // Empty or null text writes nothing but still advances 3 bytes; the callers here pass only
    // non-empty text.
    if (StringUtils.isEmpty(text))
      return index + 3;

    System.arraycopy(ByteReader.toBytes(text.length()), 0, destination, index,
        2);
    index += 2;

    buffer = TextCodec.getInstance().encode(text);
    // The flag byte is 0 when the encoding used one byte per character and 1 otherwise, e.g. 5
    // characters encoding to 10 bytes give 1. stringSize reserves the two-byte case, so shorter
    // encodings leave spare room.
    flag = (buffer.length == text.length());
    destination[index++] = (byte) (flag ? 0 : 1);
    System.arraycopy(buffer, 0, destination, index, buffer.length);
    index += buffer.length;
    return index;
  }

  /** 写 Header */
  private void writeHeader() {
    // Fixed 54-byte record; the length byte 50 is the size minus the four leading bytes, and the
    // high length byte and bytes 6 and 7 stay zero from the fresh array.
    byte[] destination = new byte[54];
    int index = 0;
    int temp;

    // 0 1
    destination[index++] = -106; // 0x96, id
    destination[index++] = 1; // version
    // 2 3
    destination[index++] = 50; // length
    index++;
    // 4 5
    System.arraycopy(ByteReader.toBytes(header.fontSize), 0, destination, index,
        2);
    index += 2;
    // 6 7
    index += 2;
    // 8 9
    temp = 0;
    // Option bits: wrap 1, grid 2, print headers 4, auto filter 8, title 16; grid plus auto filter
    // gives 10.
    if (header.wrapText)
      temp |= 1;
    if (header.showGrid)
      temp |= 2;
    if (header.printHeaders)
      temp |= 4;
    if (header.autoFilter)
      temp |= 8;
    if (header.hasTitle)
      temp |= 16;
    System.arraycopy(ByteReader.toBytes((short) temp), 0, destination, index,
        2);
    index += 2;
    // 10 - 25
    System.arraycopy(header.docBytes, 0, destination, index, 16);
    // Without thumbnail bytes, the next 16-byte slot repeats the document bytes.
    index += 16;
    // 26 - 41
    System.arraycopy(header.thumbBytes != null ? header.thumbBytes
        : header.docBytes, 0, destination, index, 16);
    index += 16;
    // 42 - 45
    System.arraycopy(ByteReader.toBytes(header.startRow), 0, destination, index,
        4);
    index += 4;
    // 46 - 49
    System.arraycopy(ByteReader.toBytes(header.startColumn), 0, destination,
        index, 4);
    index += 4;
    // 50 - 51
    temp = !header.printHeaders ? 1 : 0;
    // Bit 1 here is the inverse of the print-headers bit above, and auto save adds 2.
    if (header.autoSave)
      temp |= 2;
    System.arraycopy(ByteReader.toBytes((short) temp), 0, destination, index,
        2);
    index += 2;
    // 52 - 53
    System.arraycopy(ByteReader.toBytes(header.maxDepth), 0, destination, index,
        2);
    index += 2;

    // index has reached 54 here, so the whole array is emitted.
    output.writeBytes(destination, 0, index);
  }

  private void writeSummary(FlagSet item) {
    // A fresh 32-byte array with length byte 28; the two bytes after flags are skipped and stay
    // zero, and only bytes up to index are emitted.
    byte[] destination = new byte[32];
    int index = 0;
    RevisionHeader record = new RevisionHeader(item);

    // 0 1
    destination[index++] = 8; // 0x08
    destination[index++] = 8; // 0x08
    // 2 3
    destination[index++] = 28; // length
    index++;
    // [4, 7]
    index = record.write(destination, index);
    // [8, 15]
    writeDateTime(item.anchor, destination, index);
    index += 8;
    // [16, 17]
    System.arraycopy(ByteReader.toBytes(item.extra), 0, destination, index,
        2);
    index += 2;
    // [18, 19]
    System.arraycopy(ByteReader.toBytes(item.flags), 0, destination, index,
        2);
    index += 2;

    index += 2;

    output.writeBytes(destination, 0, index);
  }

  private void writeCellRecord(FormatProperties item) {
    // Builds the record in the shared buffer; the length at offset 2 is left open and patched once
    // the variable-size tail is known.
    int index = 0;
    RevisionHeader record = new RevisionHeader(item);
    int temp;

    // 0 1
    buffer[index++] = 59; // 0x3b
    buffer[index++] = 1; // version
    // 2 3
    index += 2;
    // A zero record length becomes 76 before the header is written.
    if (record.length == 0)
      record.length = 76;
    // [4, length + 3]
    index = record.write(buffer, index);
    // [length + 4, length + 5]
    temp = 0;
    // Attribute word: the background type code ORed in directly, the foreground code shifted left
    // 3, then visible 64, locked 128, enabled 256 (plus 512 with no left border), merged 1024,
    // shrink 2048, bold 4096 (plus 8192 with no right border). Visible and enabled with no left
    // border give 832; two bytes are stored.
    if (item.background != null)
      temp |= CellTypes.codeOf(item.background.type);
    if (item.foreground != null)
      temp |= CellTypes.codeOf(item.foreground.type) << 3;
    if (item.visible)
      temp |= 64;
    if (item.locked)
      temp |= 128;
    if (item.enabled) {
      temp |= 256;
      if (item.leftBorder == null)
        temp |= 512;
    }
    if (item.merged)
      temp |= 1024;
    if (item.shrink)
      temp |= 2048;
    if (item.bold) {
      temp |= 4096;
      if (item.rightBorder == null)
        temp |= 8192;
    }
    System.arraycopy(ByteReader.toBytes(temp), 0, buffer, index, 2);
    // Angles 1 to 59 are kept in the next byte; 0, negatives and anything above 59 store 0.
    index += 2;
    // [length + 6]
    if (item.angle > 0 && item.angle <= 59)
      buffer[index++] = (byte) item.angle;
    else
      buffer[index++] = 0;
    // [length + 7]
    temp = item.wrapped ? 1 : 0;
    // Display flags: wrapped 1, hidden 2, underline 4.
    if (item.hidden)
      temp |= 2;
    if (item.underline)
      temp |= 4;
    buffer[index++] = (byte) temp;
    // [length + 8, length + 9]
    System.arraycopy(ByteReader.toBytes(item.size), 0, buffer, index, 2);
    index += 2;
    // [length + 10, length + 11]
    System.arraycopy(ByteReader.toBytes(item.count), 0, buffer, index, 2);
    // The next four bytes hold the foreground's size from valueSize, 0 when absent; no background
    // size is recorded.
    index += 2;
    // [length + 12 - length + 15]
    System.arraycopy(ByteReader.toBytes(valueSize(item.foreground, false)),
        0, buffer, index, 4);
    index += 4;
    // [length + 16 - length + 17]
    System.arraycopy(
        ByteReader.toBytes(item.fills == null ? 0 : item.fills.length),
        0, buffer, index, 2);
    index += 2;
    // Optional left and right border blocks follow in that order, each copied at its full encoded
    // size.
    if (item.leftBorder != null) {
      // [length + 18 - ...]
      ByteBlock borderBlock;
      borderBlock = new ByteBlock(item.leftBorder);
      System.arraycopy(borderBlock.toBytes(), 0, buffer, index,
          borderBlock.toBytes().length);
      index += borderBlock.toBytes().length;
    }

    if (item.rightBorder != null) {
      ByteBlock borderBlock;
      borderBlock = new ByteBlock(item.rightBorder);
      System.arraycopy(borderBlock.toBytes(), 0, buffer, index,
          borderBlock.toBytes().length);
      index += borderBlock.toBytes().length;
    }

    // Foreground is written before background, the reverse of their bit positions in the attribute
    // word; writeValue may swap in a larger buffer here.
    if (item.foreground != null)
      index = writeValue(item.foreground, index, false);
    if (item.background != null)
      index = writeValue(item.background, index, true);

    // 写后面的长度
    System.arraycopy(ByteReader.toBytes(index - 4), 0, buffer, 2, 2);
    // Emitted here so each fill's Name record, built in its own array, follows the cell record in
    // the stream.
    output.writeBytes(buffer, 0, index);

    // 准备 Name 记录
    if (item.fills != null) {
      for (int k = 0; k < item.fills.length; k++)
        writeName(item.fills[k]);
    }
  }

  private void writeComment(CommentRevision item) {
    // The text is encoded first because its byte length sizes the record: 4 leading bytes, 49
    // fixed, the text bytes and 2 trailing, so 20 encoded bytes give 75.
    byte[] buffer = StringCodec.encodeString(item.getText());
    int length = 4 + 49 + buffer.length + 2;
    byte[] destination = new byte[length];
    int index = 0;
    RevisionHeader record = new RevisionHeader(item);

    // 0 1
    destination[index++] = 28; // 0x1c
    destination[index++] = 0; // version
    // 2 3
    System.arraycopy(ByteReader.toBytes(length - 4), 0, destination, index,
        2);
    index += 2;
    // [4, 7]
    index = record.write(destination, index);
    // [8]
    destination[index++] = (byte) ((item.type == 0) ? 2 : 1);
    // [9]
    index++;
    // [10, 11]
    System.arraycopy(ByteReader.toBytes(item.rowIndex), 0, destination, index,
        2);
    index += 2;
    // [12, 13]
    System.arraycopy(ByteReader.toBytes(item.colIndex), 0, destination, index,
        2);
    index += 2;
    // [14, 15]
    int temp = 0;
    // bold sets 2, hidden 128, locked 256; all three give 386.
    if (item.bold)
      temp = 2;
    if (item.hidden)
      temp |= 128;
    if (item.locked)
      temp |= 256;
    System.arraycopy(ByteReader.toBytes(temp), 0, destination, index, 2);
    index += 2;
    // [16 - 31]
    System.arraycopy(item.key, 0, destination, index, 16);
    index += 16;
    // [32 - 35]
    System.arraycopy(ByteReader.toBytes(item.startOffset), 0, destination,
        index, 4);
    // The next four bytes store the span endOffset minus startOffset, not the end itself; 10 to 25
    // stores 15.
    index += 4;
    // [36 - 39]
    System.arraycopy(
        ByteReader.toBytes(item.endOffset - item.startOffset), 0,
        destination, index, 4);
    index += 4;
    // Comment
    index += StringCodec.writeRawString(destination, index, buffer,
        item.getText());

    // writeRawString returns the count it wrote, which is added rather than assigned; the two
    // trailing bytes stay zero.
    index += 2;
    output.writeBytes(destination, 0, index);
  }

  /** Sheet 作为节点 */
  private void writeSheet(EncodedValue sheet) {
    int index;

    // An empty write opens the sheet and another closes it after its children, bracketing the
    // nested records.
    output.writeBytes(new byte[] {});
    RevisionHeader record = new RevisionHeader(sheet);
    // Built in the shared buffer, with the length at offset 2 patched after the entries.
    byte[] destination = buffer;
    index = 0;

    // 0 1
    destination[index++] = 64; // id
    destination[index++] = 1; // version
    // [2, 3]
    index += 2;
    // [4, 7]
    index = record.write(destination, index);
    // [8, 15]
    writeDateTime(sheet.firstValue, destination, index);
    index += 8;
    // [16, 23]
    writeDateTime(sheet.secondValue, destination, index);
    index += 8;
    // [24, 25]
    System.arraycopy(ByteReader.toBytes(sheet.sizeValue), 0, destination,
        index, 2);
    index += 2;
    // [26, 29]
    ArrayList entries = new ArrayList();
    if (sheet.items != null) {
      for (BaseStyle style : (Iterable<BaseStyle>) sheet.items) {
        if (style.getKind() == 9)
          entries.add((FormatSpec) style);
      }
    }
    System.arraycopy(ByteReader.toBytes(entries.size()), 0, destination,
        index, 4);
    index += 4;
    for (FormatSpec spec : (ArrayList<FormatSpec>) entries)
      index = writeEntry(spec, index);
    // [2, 3]
    System.arraycopy(ByteReader.toBytes(index - 4), 0, destination, 2, 2);
    // The sheet record goes out before its children because writeCellRecord rebuilds the shared
    // buffer from offset 0.
    output.writeBytes(destination, 0, index);

    // Kind-2 items become cell records and kind-6 items range records, in list order; other kinds
    // write nothing here.
    if (sheet.items != null) {
      for (BaseStyle style : (Iterable<BaseStyle>) sheet.items) {
        switch (style.getKind()) {
          case 2:
            writeCellRecord((FormatProperties) style);
            break;
          case 6:
            writeRange((CatchDecl) style);
            break;
        }
      }
    }

    output.writeBytes(new byte[] {});
  }

  private void writeGuid(BinaryChunk guid) {
    // Fixed 34 bytes: length byte 30, header, then 16 data bytes.
    byte[] destination = new byte[4 + 30];
    int index = 0;
    RevisionHeader record = new RevisionHeader(guid);

    // 0 1
    destination[index++] = -84; // 0xac
    destination[index++] = 1; // version
    // 2 3
    destination[index++] = 30; // length
    index++;
    // [4, 7]
    index = record.write(destination, index);
    // [8, 23]
    System.arraycopy(guid.data, 0, destination, index, 16);
    index += 16;

    output.writeBytes(destination, 0, index);
  }

  private static void writeDateTime(CalendarDate date, byte[] destination,
      int index) {
    // Eight bytes from index: a two-byte year, then month, day, hour, minute and second as single
    // bytes, then the weekday.
    System.arraycopy(ByteReader.toBytes(date.getYear()), 0, destination, index,
        2);
    index += 2;

    destination[index++] = (byte) date.getMonth();
    destination[index++] = (byte) date.getDay();
    destination[index++] = (byte) date.getHour();
    destination[index++] = (byte) date.getMinute();
    destination[index++] = (byte) date.getSecond();
    // Weekday 0 is stored as 7; 3 stays 3.
    int weekday = date.getWeekday();
    destination[index++] = (byte) (weekday == 0 ? 7 : weekday);
  }

  /** Style */
  private void writeStyle(RecordHeader item) {
    int index;
    int length;
    byte[] pathBytes;

    // 固定部分
    index = (item.checksum != 0) ? 35 + 3 : 35;
    // The record is sized up front: 35 fixed bytes, 3 more with a checksum, the path bytes plus 3,
    // the raw and data tails beyond their two fixed-slot bytes, and stringSize per optional
    // string. No checksum, raw or data, a 10-byte path and only author "ab" give 35 + 13 + 7 = 55.
    pathBytes = StringCodec.encodeString(item.path);
    length = ((pathBytes == null) ? 0 : pathBytes.length) + 3;
    length = index + length;
    if (item.raw != null)
      length = length + item.raw.length - 2;

    // 把字符串计算进去
    length += stringSize(item.author) + stringSize(item.target)
        + stringSize(item.version) + stringSize(item.tag);
    if (item.data != null)
      length = length + item.data.length - 2;

    length += stringSize(item.source) + stringSize(item.encoding)
        + stringSize(item.extra) + stringSize(item.comment);

    byte[] destination = new byte[length];
    index = 0;
    RevisionHeader record = new RevisionHeader(item);
    int temp;
    int mask;

    destination[index++] = 83; // 0x53, S
    destination[index++] = 1; // version
    // [2, 3]
    System.arraycopy(ByteReader.toBytes(length - 4), 0, destination, index,
        2);
    index += 2;

    // [4, 7]
    index = record.write(destination, index);
    // [8, 9]
    System.arraycopy(ByteReader.toBytes(item.index), 0, destination, index,
        2);
    index += 2;
    // [10, 11]
    if (item.compressed != false)
      destination[index] = 1;

    // Bytes 10 and 11 are passed; byte 10 was set to 1 above only when compressed.
    index += 2;
    // [12, 13]
    if (item.raw != null)
      System.arraycopy(item.raw, 0, destination, index, 2);
    else
      destination[index] = destination[index + 1] = 0;
    // Slot 12 and 13 hold the first two raw bytes; the rest of raw is appended after the path.
    index += 2;
    // [14, 17]
    temp = 0;
    // The byte cast keeps only the low eight bits of kind shifted left 2; mode fills the high byte
    // and valid sets bit 1.
    temp |= (byte) ((item.getKindValue() & 255) << 2);
    temp |= (item.getMode() & 255) << 8;
    temp |= item.valid ? 2 : 0;
    mask = item.active ? 1 : 0;
    // Each present string sets one mask bit, author 2, target 4, version 8, tag 16, with active in
    // bit 0, and any present string sets bit 0 of the first word; active with author and tag gives
    // mask 19. The strings are later written in this bit order.
    if (!StringUtils.isEmpty(item.author)) {
      mask |= 2;
      temp |= 1;
    }

    if (!StringUtils.isEmpty(item.target)) {
      mask |= 4;
      temp |= 1;
    }

    if (!StringUtils.isEmpty(item.version)) {
      mask |= 8;
      temp |= 1;
    }
    if (!StringUtils.isEmpty(item.tag)) {
      mask |= 16;
      temp |= 1;
    }

    // Only two bytes of each word are stored.
    System.arraycopy(ByteReader.toBytes(temp), 0, destination, index, 2);
    index += 2;
    System.arraycopy(ByteReader.toBytes(mask), 0, destination, index, 2);
    index += 2;

    // [18, 19]
    if (item.data != null)
      System.arraycopy(item.data, 0, destination, index, 2);
    else
      destination[index] = destination[index + 1] = 0;
    index += 2;
    // [20, 23]
    temp = 0;
    // The second word and mask mirror the first for flags, level, ready, marked and the source,
    // encoding, extra and comment strings.
    temp |= (byte) ((item.getFlags() & 255) << 2);
    temp |= (item.getLevel() & 255) << 8;
    // 是不是 ready
    temp |= item.ready ? 2 : 0;
    mask = item.marked ? 1 : 0;
    if (!StringUtils.isEmpty(item.source)) {
      mask |= 2;
      temp |= 1;
    }
    if (!StringUtils.isEmpty(item.encoding)) {
      mask |= 4;
      temp |= 1;
    }
    if (!StringUtils.isEmpty(item.extra)) {
      mask |= 8;
      temp |= 1;
    }
    if (!StringUtils.isEmpty(item.comment)) {
      mask |= 16;
      temp |= 1;
    }

    System.arraycopy(ByteReader.toBytes(temp), 0, destination, index, 2);
    index += 2;
    System.arraycopy(ByteReader.toBytes(mask), 0, destination, index, 2);
    index += 2;
    // [24]
    destination[index] = item.checksum;
    index++;
    // A nonzero checksum is followed by three unwritten bytes, matching the 3 extra bytes counted
    // in the size.
    if (item.checksum != 0) {
      index += 3;
    }
    // 路径
    index += StringCodec.writeRawString(destination, index, pathBytes, item.path);
    // The raw tail follows the path; then come author, target, version, tag, the data tail, and
    // source, encoding, extra, comment, each string only when non-empty.
    if (item.raw != null) {
      System.arraycopy(item.raw, 2, destination, index, item.raw.length - 2);
      index += item.raw.length - 2;
    }

    if (!StringUtils.isEmpty(item.author))
      index = writeString(destination, index, item.author);
    if (!StringUtils.isEmpty(item.target))
      index = writeString(destination, index, item.target);

    if (!StringUtils.isEmpty(item.version))
      index = writeString(destination, index, item.version);
    if (!StringUtils.isEmpty(item.tag))
      index = writeString(destination, index, item.tag);

    if (item.data != null) {
      System.arraycopy(item.data, 2, destination, index, item.data.length - 2);
      index += item.data.length - 2;
    }

    if (!StringUtils.isEmpty(item.source))
      index = writeString(destination, index, item.source);
    if (!StringUtils.isEmpty(item.encoding))
      index = writeString(destination, index, item.encoding);
    if (!StringUtils.isEmpty(item.extra))
      index = writeString(destination, index, item.extra);
    if (!StringUtils.isEmpty(item.comment))
      index = writeString(destination, index, item.comment);

    // Only bytes up to index go out, so spare room left by strings encoded at one byte per
    // character is not emitted.
    output.writeBytes(destination, 0, index);
  }

  private void writeRange(CatchDecl item) {
    int length;
    int index;
    RecordBase2 block;

    // 先计算 length
    length = 4 + 18;
    // Size is 22 plus 8 per range plus the block's bytes when the block has text; two ranges and
    // no block give 38.
    if (item.items != null && item.items.size() > 0)
      length += (item.items.size() * 8);
    block = null;
    if (item.block != null) {
      if (item.block.text != null) {
        block = new ByteBlock(item.block);
        length += block.toBytes().length;
      }
    }
    byte[] destination = new byte[length];
    index = 0;

    // 0 1
    destination[index++] = 74; // 0x4a, J
    destination[index++] = 1; // version
    // 2 3
    System.arraycopy(ByteReader.toBytes(length - 4), 0, destination, index,
        2);
    index += 2;
    // [4, 7]
    RevisionHeader record = new RevisionHeader(item);
    // The header carries the total plus 2 as its length and its flags increased by one.
    record.length = length + 2;
    record.flags++;
    index = record.write(destination, index);
    // [8]
    int flags = 1;
    // The initial 1 is always overwritten: with hasFlags it becomes 1 when a block exists and 3
    // when not, without it 0; expanded adds 4, so hasFlags, no block and expanded give 7.
    if (item.hasFlags)
      flags = block != null ? 1 : 3;
    else
      flags = 0;
    if (item.expanded)
      flags |= 4;
    destination[index++] = (byte) flags;
    index++;
    // [10, ...]
    index = writeList(item.items, destination, index);

    // The block is not copied into the array; only bytes up to index go out, and the block follows
    // as its own write, though the length field counted it.
    output.writeBytes(destination, 0, index);
    if (block != null) {
      output.writeBytes(block.toBytes(), 0, block.toBytes().length);
    }
  }

  private void writeName(Annotation2 item) {
    // Fixed 94-byte record with length byte 90; the whole array is written, so unset bytes stay
    // zero.
    byte[] destination = new byte[4 + 90];
    int index = 0;
    byte[] nameBytes;

    // 0 1
    destination[index++] = 84; // 0x54, T
    destination[index++] = 1; // version
    destination[index++] = 90; // length
    index++;
    // [4, 5]
    System.arraycopy(ByteReader.toBytes(item.getId()), 0, destination, index,
        2);
    index += 2;
    // [6, 69]
    String name = item.getName();
    // Names longer than 31 characters are cut to 31; a length byte and a flag 1 precede two bytes
    // per character, so the encoder must yield at least that many bytes.
    if (name.length() > 31)
      name = name.substring(0, 31);
    destination[index++] = (byte) name.length();
    destination[index++] = 1;
    nameBytes = TextCodec.getInstance().encode(name);
    System.arraycopy(nameBytes, 0, destination, index, name.length() * 2);
    // The index jumps to 70 whatever the name length, leaving the rest of the name area zero.
    index = 70;
    // [70, 73]
    System.arraycopy(ByteReader.toBytes(item.getColor() == null ? 0 : item.getColor().toArgb()), 0, destination,
        index, 4);
    index += 4;
    // [74, 77]
    // 标志
    int flags = 0;
    // protected sets 2 and fixed 128, stored in four bytes; the width that follows is 0 unless it
    // is an Integer.
    if (item.isProtected())
      flags = 2;
    if (item.isFixed())
      flags |= 128;
    System.arraycopy(ByteReader.toBytes(flags), 0, destination, index, 4);
    index += 4;
    // [78, 79]
    System.arraycopy(ByteReader.toBytes(item.getWidth() instanceof Integer ? (Integer) item.getWidth() : 0), 0, destination,
        index, 2);
    index += 2;
    // [80]
    destination[index++] = item.getAlign();
    // [82]
    index++;

    // Border styles 0 to 2 map to themselves, 3 to 33 and 4 to 34; other values store 0.
    switch (item.getBorderStyle()) {
      case 0:
        destination[index++] = 0;
        break;

      case 1:
        destination[index++] = 1;
        break;

      case 2:
        destination[index++] = 2;
        break;

      case 3:
        destination[index++] = 33;
        break;

      case 4:
        destination[index++] = 34;
        break;

      default:
        destination[index++] = 0;
        break;
    }
    boolean b1;
    destination[index++] = item.kind;
    destination[index++] = item.priority;
    boolean[] b = new boolean[] { false };
    // The name's formula (stored tokens): only its length is written.
    int length = item.getFormula() instanceof PortKey ? ((PortKey) item.getFormula()).tokens.length : 0;
    b1 = b[0];
    // [86]
    index++;
    // Offset 85 is skipped and the token count goes at 86 as one byte, so counts above 255 keep
    // only their low eight bits.
    destination[index++] = (byte) length;

    output.writeBytes(destination, 0, 94);
  }

  private void writeSheetData(TryBlock item) {
    int index;
    ArrayList array;

    ListBase items = item.items;
    // The opening and closing empty writes appear only when the item list is non-empty, unlike
    // writeSheet, which always brackets.
    if (items != null && items.getCount() != 0) {
      output.writeBytes(new byte[] {});
    }

    RevisionHeader record;
    // Built with the extra true argument; the layout otherwise follows writeSheet, with an enabled
    // byte, a zero byte and one date before the entries.
    record = new RevisionHeader(item, true);
    byte[] destination = buffer;
    index = 0;

    // 0 1
    destination[index++] = 55; // 0x37
    destination[index++] = 1; // version
    // [2, 3]
    index += 2;
    // [4, 7]
    index = record.write(destination, index);
    // [8]
    destination[index] = (byte) (item.enabled ? 1 : 0);
    index++;
    // [9]
    destination[index] = 0;
    index++;
    // [10, 17]
    writeDateTime(item.date, destination, index);
    index += 8;
    // [18, 21]
    array = null;
    // A null list stores a count of 0 and writes no entries.
    if (item.items != null) {
      array = new ArrayList();
      for (BaseStyle b : (Iterable<BaseStyle>) item.items) {
        if (b.getKind() == 9)
          array.add((FormatSpec) b);
      }
    }
    System.arraycopy(
        ByteReader.toBytes(array == null ? 0 : array.size()), 0, buffer,
        index, 4);
    index += 4;
    if (array != null) {
      for (int i = 0; i < array.size(); i++)
        index = writeEntry((FormatSpec) array.get(i), index);
    }
    // [2, 3]
    System.arraycopy(ByteReader.toBytes(index - 4), 0, buffer, 2, 2);
    // Emitted before the children because writeCellRecord reuses the shared buffer from offset 0.
    output.writeBytes(buffer, 0, index);

    if (item.items != null) {
      for (BaseStyle style : (Iterable<BaseStyle>) item.items) {
        switch (style.getKind()) {
          case 2:
            writeCellRecord((FormatProperties) style);
            break;

          case 6:
            writeRange((CatchDecl) style);
            break;
        }
      }
    }

    if (item.items != null && item.items.getCount() != 0)
      output.writeBytes(new byte[] {});
  }

  private void writeSegment(ConfigRecord segment) {
    // Fixed 280-byte record with length 276; the label is written at offset 12 and its returned
    // index is ignored, since the full array is always emitted.
    byte[] destination = new byte[280];
    int index = 0;
    RevisionHeader record = new RevisionHeader(segment);

    // 0 1
    destination[index++] = 77; // 0x4d, M
    destination[index++] = 1; // version
    // 2 3
    System.arraycopy(ByteReader.toBytes(276), 0, destination, index, 2);
    index += 2;
    // [4, 7]
    index = record.write(destination, index);
    // [8, 9]
    System.arraycopy(ByteReader.toBytes(segment.level), 0, destination, index,
        2);
    index += 2;
    // [10, 11]
    index += 2;
    StringCodec.writeString(destination, index, segment.label);

    output.writeBytes(destination, 0, 280);
  }

  private void writePalette(ModuleInfo item) {
    // Payload length is 42 when the font size is 12 and 34 otherwise; the same test places the
    // header at offset 24 or 16.
    int length = (header.fontSize != 12) ? 34 : 42;
    byte[] destination = new byte[length + 4];
    int index = 0;
    RevisionHeader record;

    // 0 1
    destination[index++] = 8; // 0x08
    destination[index++] = 8; // 0x08
    // 2 3
    destination[index++] = (byte) length;
    index++;

    destination[index++] = 8; // 0x08
    destination[index++] = 8; // 0x08
    destination[index++] = 1;
    // The bounds list is written from offset 8 and the header at the chosen offset, so the list
    // must end before that point.
    index = header.fontSize == 12 ? 24 : 16;
    CryptoHelper.writeBoundsList(item.entries, destination, 8);
    record = new RevisionHeader(item);
    index = record.write(destination, index);
    System.arraycopy(ByteReader.toBytes(item.id), 0, destination, index, 4);
    index += 4;

    // Output stops at index, after the header and the four-byte id.
    output.writeBytes(destination, 0, index);
  }

  private void writeChart(ColumnInfoRecord item) {
    int index = 0;
    RevisionHeader record = new RevisionHeader(item);

    // Fixed 532 bytes: after the header, name and prefix each occupy a 257-byte slot whatever
    // their length; output stops at index after the second slot.
    int total = 532;
    byte[] destination = new byte[total];

    // 0 1
    destination[index++] = 62; // 0x3e, >
    destination[index++] = 1; // version
    // 2 3
    System.arraycopy(ByteReader.toBytes(total - 4), 0, destination, index, 2);
    index += 2;
    // [4, 7]
    index = record.write(destination, index);
    StringCodec.writeString(destination, index, item.name);
    index += 257;
    StringCodec.writeString(destination, index, item.prefix);
    index += 257;

    output.writeBytes(destination, 0, index);
  }

  private void writeWorkbook(ContextHolder context) {
    // Each workbook starts with its info record and width index, then its layout items in order.
    writeSheetInfo(context);
    writeIndex(context);

    for (int i = 0; i < context.layoutHelper.getCount(); i++) {
      BaseStyle b = (BaseStyle) context.layoutHelper.get(i);
      // Kinds not listed, such as 4 and 9, write nothing here; kind-9 specs appear only as entries
      // inside sheet and sheet-data records.
      switch (b.getKind()) {
        case 0:
          writeGuid((BinaryChunk) b);
          break;
        case 1:
          writeStyle((RecordHeader) b);
          break;
        case 2:
          writeCellRecord((FormatProperties) b);
          break;
        case 3:
          writeSummary((FlagSet) b);
          break;
        case 5:
          writeComment((CommentRevision) b);
          break;
        case 6:
          writeRange((CatchDecl) b);
          break;
        case 7:
          writeSegment((ConfigRecord) b);
          break;
        case 8:
          writeSheet((EncodedValue) b);
          break;
        case 10:
          writePalette((ModuleInfo) b);
          break;
        case 11:
          writeSheetData((TryBlock) b);
          break;
        case 12:
          writeChart((ColumnInfoRecord) b);
          break;
      }
    }
  }

  private static void writeRect(RangeBounds2 item3, byte[] destination,
      int index) {
    // Eight bytes at index: first column, first row, last column, last row, two bytes each; index
    // is local, so callers advance by 8 themselves.
    System.arraycopy(ByteReader.toBytes(item3.firstColumn), 0, destination, index,
        2);
    index += 2;
    System.arraycopy(ByteReader.toBytes(item3.firstRow), 0, destination, index,
        2);
    index += 2;
    System.arraycopy(ByteReader.toBytes(item3.lastColumn), 0, destination, index,
        2);
    index += 2;
    System.arraycopy(ByteReader.toBytes(item3.lastRow), 0, destination, index,
        2);
    index += 2;
  }

  private void writeProperties() {
    // Fixed 166 bytes; the length byte -94 reads as 162 unsigned, the size minus four.
    byte[] destination = new byte[4 + 162];
    int index = 0;
    String text;

    // 0 1
    destination[index++] = -107; // 0x95
    destination[index++] = 1; // version
    // 2 3
    destination[index++] = -94; // length
    index++;
    // [4, 5]
    System.arraycopy(ByteReader.toBytes(header.rowCount), 0, destination, index,
        2);
    index += 2;
    byte[] data2;
    // The sheet name is cut to 52 characters and written at offset 8, leaving bytes 6 and 7 zero;
    // a null name leaves the area zero, and the full array is emitted.
    text = header.sheetName;
    if (text != null && text.length() > 52)
      text = text.substring(0, 52);

    if (text != null) {
      data2 = StringCodec.encodeString(text);
      StringCodec.writeRawString(destination, 8, data2, text);
    }

    output.writeBytes(destination, 0, 166);
  }

  private void writeSheetInfo(ContextHolder header) {
    // The parameter shadows the header field, so header here is the workbook context, not the
    // revision list.
    int index = 0;
    byte[] destination = new byte[4 + 158];
    RevisionHeader record = new RevisionHeader(header);

    // 0 1
    destination[index++] = 56; // 0x38
    // The length byte -98 reads as 158 unsigned, the array size minus four.
    destination[index++] = 1; // version
    // 2 3
    destination[index++] = -98; // length
    index++;
    // [4, 7]
    index = record.write(destination, index);
    // [8, 23]
    System.arraycopy(header.spanTable.data, 0, destination, index, 16);
    index += 16;
    // [24, 25]
    System.arraycopy(ByteReader.toBytes(header.spanTable.codePage), 0,
        destination, index, 2);
    index += 2;
    // [26, 141]
    String b = header.spanTable.title;
    // The title is cut to 54 characters in a fixed 116-byte slot, so the index advances by 116
    // whatever its length.
    if (b != null && b.length() > 54)
      b = b.substring(0, 54);
    StringCodec.writeRawString(destination, index, StringCodec.encodeString(b), b);
    index += 116;
    // [142, 149]
    writeDateTime(header.spanTable.owner, destination, index);
    index += 8;
    // [150, 151]
    System.arraycopy(ByteReader.toBytes(header.spanTable.version), 0,
        destination, index, 2);
    index += 2;

    // Only bytes up to index are emitted, not the full array.
    output.writeBytes(destination, 0, index);
  }

  private void writeDocumentInfo() {
    // Fixed 166 bytes with length byte -94, 162 unsigned; byte 4 is 1 when dirty and bytes 5 to 7
    // are skipped.
    byte[] destination = new byte[4 + 162];
    int index = 0;
    CalendarDate item;
    long timestamp;
    byte[] data2;

    // 0 1
    destination[index++] = -108; // 0x94
    destination[index++] = 1; // version
    // 2 3
    destination[index++] = -94; // length
    index++;

    // [4]
    if (header.dirty)
      destination[index] = 1;

    index++;

    // [5, 7]
    index += 3;
    // [8, 15]
    timestamp = header.timestamp;
    // A nonzero timestamp is copied as eight bytes; zero means none, and the current time goes in
    // instead as year, month, day, hour, minute, second and a zero byte, unlike writeDateTime,
    // which stores the weekday last.
    if (timestamp != 0) {
      System.arraycopy(ByteReader.toBytes(timestamp), 0, destination, index,
          8);
      index += 8;
    } else {
      item = CalendarDate.now();
      // datetime
      ByteConverter.writeShort(destination, index, (short) item.getYear());
      index += 2;
      destination[index++] = (byte) item.getMonth();
      destination[index++] = (byte) item.getDay();
      destination[index++] = (byte) item.getHour();
      destination[index++] = (byte) item.getMinute();
      destination[index++] = (byte) item.getSecond();
      destination[index++] = 0;
    }

    // The owner name is cut to 54 characters and written at offset 16; the full 166 bytes are
    // emitted either way.
    String data3 = header.ownerName;
    if (data3 != null && data3.length() > 54)
      data3 = data3.substring(0, 54);

    if (data3 != null) {
      data2 = StringCodec.encodeString(data3);
      StringCodec.writeRawString(destination, index, data2, data3);
    }

    output.writeBytes(destination, 0, 166);
  }

  private void writeIndex(ContextHolder context) {
    int length = 0;
    int index;

    // Four leading bytes plus two per width; three widths give a 10-byte record with length field
    // 6, and a null array gives four bytes with length 0.
    if (context.spanTable.widths != null)
      length = 4 + context.spanTable.widths.length * 2;
    else
      length = 4;

    byte[] destination = new byte[length];
    index = 0;

    // 0 1
    destination[index++] = 61; // 0x3d
    destination[index++] = 1; // version
    // 2 3
    System.arraycopy(ByteReader.toBytes(length - 4), 0, destination, index,
        2);
    index += 2;
    if (context.spanTable.widths != null) {
      for (int i = 0; i < context.spanTable.widths.length; i++) {
        System.arraycopy(ByteReader.toBytes(context.spanTable.widths[i]), 0,
            destination, index, 2);
        index += 2;
      }
    }

    output.writeBytes(destination, 0, index);
  }

  void writeTo(RecordVisitor naming) {
    // The visitor and a fresh 8228-byte shared buffer must be in place before any record is
    // written.
    output = naming;
    buffer = new byte[8228];

    // Document header, properties and document info come first, then one group per revision entry.
    writeHeader();
    writeProperties();
    writeDocumentInfo();
    for (int i = 0; i < header.getCount(); i++) {
      writeWorkbook(header.get(i));
    }
    // A trailing empty write follows the last workbook, and finish is called only after it.
    output.writeBytes(new byte[] {});
    output.finish();
  }

}
