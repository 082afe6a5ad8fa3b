/*
 * Serializes a Scenario as record type 175. The constructor estimates the total size, writes a
 * fixed header, the encoded name, the optional description and comment, and a row and column for
 * each position, then writes each position's text. When the body would pass 8224 bytes, data is
 * cut at the point of overflow and the remainder goes into TextRecord chunks. write emits those
 * chunks after this record's header and data, so construction has to finish before write is
 * called.
 */
package app.chart;

import java.util.ArrayList;
import java.util.Arrays;
import app.chart.common.util.ByteReader;
import app.chart.common.util.collections.ListUtil;

class NameTable extends RecordBase2 {
  ArrayList chunks;
  
  NameTable(Scenario definition) {
    setRecordType(175);
    byte[] nameBytes = StringCodec.encodeString(definition.name);
    byte[] helpBytes = null, commentBytes = null;
    // The size estimate starts at the 8-byte header plus the name. Each non-empty optional string
    // adds its bytes plus 3, and each position adds 6 plus its text length plus 3; non-ASCII text
    // counts its length twice.
    int i = 8 + nameBytes.length;
    String comment = definition.getDescription();
    String empty = "";
    if (comment != null && !empty.equals(definition.getDescription())) {
      commentBytes = StringCodec.encodeString(definition.getDescription());
      i += commentBytes.length + 3;
    } 
    if (definition.getComment() != null && !empty.equals(definition.getComment())) {
      helpBytes = StringCodec.encodeString(definition.getComment());
      i += helpBytes.length + 3;
    } 
    int j = definition.getPositions().size();
    i += j * 6;
    for (int b = 0; b < j; b++) {
      TextPosition position = definition.getPositions().get(b);
      i += position.text.length() + 3;
      if (!StringCodec.isAscii(position.text))
        i += position.text.length(); 
    } 
    // 8224 is the largest body this record takes; a larger estimate is split into chunks further
    // down.
    if (i > 8224) {
      setLength((short)8224);
      this.data = new byte[8224];
    } else {
      setLength((short)i);
      this.data = new byte[getLength()];
    } 
    // The header holds the position count in two bytes, the locked and hidden flags, the character
    // lengths of name, comment and description, and a flag set when the encoded name has more
    // bytes than characters.
    System.arraycopy(ByteReader.toBytes(j), 0, this.data, 0, 2);
    this.data[2] = (byte)(definition.isLocked() ? 1 : 0);
    this.data[3] = (byte)(definition.isHidden() ? 1 : 0);
    this.data[4] = (byte)definition.name.length();
    this.data[5] = (definition.getComment() != null) ? (byte)definition.getComment().length() : 0;
    this.data[6] = (definition.getDescription() != null) ? (byte)definition.getDescription().length() : 0;
    this.data[7] = (byte)((nameBytes.length == definition.name.length()) ? 0 : 1);
    System.arraycopy(nameBytes, 0, this.data, 8, nameBytes.length);
    int k = 8 + nameBytes.length;
    // The description goes before the comment. Each takes 2 plus its encoded bytes plus 1, as the
    // offset steps show.
    if (commentBytes != null) {
      StringCodec.writeRawString(this.data, k,
          commentBytes, definition.getDescription());
      k += 2 + commentBytes.length + 1;
    } 
    if (helpBytes != null) {
      StringCodec.writeRawString(this.data, k,
          helpBytes, definition.getComment());
      k += 2 + helpBytes.length + 1;
    } 
    // Each position writes its row and then its column, two bytes each.
    for (int b1 = 0; b1 < j; b1++) {
      TextPosition position = definition.getPositions().get(b1);
      System.arraycopy(ByteReader.toBytes(position.row), 0, this.data, k, 2);
      System.arraycopy(ByteReader.toBytes(position.column), 0, this.data, k + 2, 2);
      k += 4;
    } 
    // 超出当前记录长度的部分写入后续的 TextRecord。
    byte[] buffer = this.data;
    for (int b2 = 0; b2 < j; b2++) {
      TextPosition position = definition.getPositions().get(b2);
      byte[] labelBytes = StringCodec.encodeString(position.text);
      int m = 2 + ((labelBytes == null) ? 0 : labelBytes.length) + 1;
      // On the first overflow, data is trimmed to the k bytes written, the length is set to k, and
      // a new buffer is sized to the remaining estimate, capped at 8224. Later overflows store the
      // filled buffer as a TextRecord chunk.
      if (k + m > buffer.length) {
        i -= k;
        if (buffer == this.data) {
          setLength((short)k);
          this.data = Arrays.copyOf(this.data, k);
          if (i > 8224) {
            buffer = new byte[8224];
          } else {
            buffer = new byte[i];
          } 
        } else {
          TextRecord record = new TextRecord();
          record.writeBytes(buffer, 0, k);
          if (this.chunks == null)
            this.chunks = new ArrayList(); 
          ListUtil.add(this.chunks, record);
        } 
        k = 0;
      } 
      StringCodec.writeRawString(buffer, k,
          labelBytes, position.text);
      k += m;
    } 
    // Counts 2 more bytes per position after the labels; any spill past the buffer becomes the
    // size of a fresh buffer.
    int n = k + j * 2;
    if (n > buffer.length) {
      int i1 = n - buffer.length;
      if (buffer == this.data) {
        setLength((short)8224);
        buffer = new byte[i1];
      } else {
        RecordBase2 record = new TextRecord();
        record.setData(buffer);
        if (this.chunks == null)
          this.chunks = new ArrayList(); 
        ListUtil.add(this.chunks, record);
        buffer = new byte[i1];
        k = i1;
      } 
      n = i1;
    } 
    // A buffer still open apart from data becomes the last chunk, holding its first n bytes.
    if (this.data != buffer) {
      TextRecord record = new TextRecord();
      record.writeBytes(buffer, 0, n);
      if (this.chunks == null)
        this.chunks = new ArrayList(); 
      ListUtil.add(this.chunks, record);
    } 
  }
  
  @Override
  void write(RecordVisitor visitor) {
    byte[] header = new byte[4];
    byte[] bytes = ByteReader.toBytes(getRecordType());
    System.arraycopy(bytes, 0, header, 0, 2);
    bytes = ByteReader.toBytes(getLength());
    System.arraycopy(bytes, 0, header, 2, 2);
    visitor.put(header);
    if (this.data != null && this.data.length != 0)
      visitor.put(this.data); 
    if (this.chunks != null)
      for (int b = 0; b < this.chunks.size(); b++) {
        TextRecord record = (TextRecord)this.chunks.get(b);
        record.write(visitor);
      }  
  }
}
