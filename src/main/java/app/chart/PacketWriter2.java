/*
 * Serializes a table style element into record 507 as a list of tagged packets. buildPackets tests
 * the element's property flags in a fixed order (font, number format, fill, alignment, borders,
 * protection) and adds packets from the small builders for each set flag. It then joins them
 * behind a 6-byte header that carries the packet count. Every packet starts with its 2-byte index
 * and has its total size at offset 2, with the payload at offset 4 or later. buildBlock instead
 * fills data with a fixed 12-byte cell block.
 */
package app.chart;

import app.chart.common.util.ByteReader;
import app.chart.common.util.collections.ListUtil;
import java.util.ArrayList;
import java.util.Iterator;

class PacketWriter2 extends RecordBase {
  /**
   * Packet arrays gathered by buildPackets in write order; a new list is made on each call.
   */
  private ArrayList packets;

  PacketWriter2() {
    this.recordType = 507;
  }

  /**
   * Five-byte packet with one value byte at offset 4; offset 3 stays zero.
   */
  private byte[] buildPacket(int index, byte value) {
    byte[] buffer = new byte[5];
    System.arraycopy(ByteReader.toBytes(index), 0, buffer, 0, 2);
    buffer[2] = 5;
    buffer[4] = value;
    return buffer;
  }

  /**
   * Gradient stop packet of 22 bytes: the position as an 8-byte double at 6 and its color band,
   * written by writeBand, from 14; bytes 4 and 5 stay zero.
   */
  private byte[] buildPositionPacket(int index, double position, Band color, Workbook3 context) {
    byte[] buffer = new byte[22];
    System.arraycopy(ByteReader.toBytes(index), 0, buffer, 0, 2);
    buffer[2] = 22;
    System.arraycopy(ByteReader.toBytes(position), 0, buffer, 6, 8);
    writeBand(buffer, 14, color, 64, context);
    return buffer;
  }

  /**
   * Six-byte packet whose payload is the first two bytes of ByteReader.toBytes(value), placed at
   * offset 4.
   */
  private byte[] buildPacket(int index, int value) {
    byte[] buffer = new byte[6];
    System.arraycopy(ByteReader.toBytes(index), 0, buffer, 0, 2);
    buffer[2] = 6;
    System.arraycopy(ByteReader.toBytes(value), 0, buffer, 4, 2);
    return buffer;
  }

  /**
   * Border packet of 14 bytes built in the data field: the side's color band at 4 (or just the
   * value 4 there when empty) and the mapped style code at 12. Each call makes a new array, so the
   * list keeps it after data is reassigned.
   */
  private byte[] buildLayerPacket(
          int index, int side, BorderSide border, TableStyleElement style, boolean empty, Workbook3 context) {
    this.data = new byte[14];
    System.arraycopy(ByteReader.toBytes(index), 0, this.data, 0, 2);
    this.data[2] = 14;
    if (empty) {
      this.data[4] = 4;
    } else {
      writeBand(this.data, 4, border.color, 64, context);
    }
    System.arraycopy(ByteReader.toBytes(StyleMappings.borderStyleCode(border.getStyle())), 0, this.data, 12, 2);
    return this.data;
  }

  /**
   * 48-byte gradient header: a 4-byte type at 4 (1 for a path gradient, else 0), then angle, left,
   * right, top and bottom as 8-byte doubles at 8 through 40.
   */
  private byte[] buildPacket(int index, GradientFill fill) {
    byte[] buffer = new byte[48];
    System.arraycopy(ByteReader.toBytes(index), 0, buffer, 0, 2);
    buffer[2] = 48;
    if ("path".equals(fill.type)) {
      System.arraycopy(ByteReader.toBytes(1), 0, buffer, 4, 4);
    }

    System.arraycopy(ByteReader.toBytes((double) fill.angle), 0, buffer, 8, 8);
    System.arraycopy(ByteReader.toBytes(fill.left), 0, buffer, 16, 8);
    System.arraycopy(ByteReader.toBytes(fill.right), 0, buffer, 24, 8);
    System.arraycopy(ByteReader.toBytes(fill.top), 0, buffer, 32, 8);
    System.arraycopy(ByteReader.toBytes(fill.bottom), 0, buffer, 40, 8);
    return buffer;
  }

  /**
   * Color packet of 12 bytes, built in the data field like buildLayerPacket; for an ARGB band, bit
   * 0 of byte 4 and all of byte 5 are set after writeBand runs.
   */
  private byte[] buildEntityPacket(
          int index, Band color, int colorIndex, boolean empty, Workbook3 context) {
    this.data = new byte[12];
    System.arraycopy(ByteReader.toBytes(index), 0, this.data, 0, 2);
    this.data[2] = 12;
    if (empty) {
      this.data[4] = 4;
    } else {
      writeBand(this.data, 4, color, 64, context);
      if (color.getKind() == Band.ARGB) {
        byte[] target = this.data;
        target[4] = (byte) (target[4] | 1);
        this.data[5] = -1;
      }
    }

    return this.data;
  }

  /**
   * Text packet of 6 bytes plus two per character, with the size at 2 and the character count at
   * 4; "Arial" gives a 16-byte packet.
   */
  private byte[] buildPacket(int index, String text) {
    int length = text.length() * 2 + 6;
    byte[] buffer = new byte[length];
    System.arraycopy(ByteReader.toBytes(index), 0, buffer, 0, 2);
    System.arraycopy(ByteReader.toBytes(length), 0, buffer, 2, 2);
    System.arraycopy(ByteReader.toBytes(text.length()), 0, buffer, 4, 2);
    TextCodec codec = TextCodec.getInstance();
    byte[] encoded = codec.encode(text);
    System.arraycopy(encoded, 0, buffer, 6, encoded.length);
    return buffer;
  }

  private byte[] buildPacket(int index, boolean value) {
    return this.buildPacket(index, (byte) (value ? 1 : 0));
  }

  /**
   * Eight-byte packet holding a full 4-byte value at offset 4.
   */
  private byte[] buildIntPacket(int index, int value) {
    byte[] buffer = new byte[8];
    System.arraycopy(ByteReader.toBytes(index), 0, buffer, 0, 2);
    buffer[2] = 8;
    System.arraycopy(ByteReader.toBytes(value), 0, buffer, 4, 4);
    return buffer;
  }

  /**
   * A block that names one cell (SheetWriter3 writes it between records 505 and 506): the 6-byte
   * header with no packets, then the row (4 bytes) and the column (2 bytes). PLAINEST: no reader in
   * the slice shows this block.
   */
  void buildBlock(int row, int column, Workbook3 context) {
    this.data = new byte[12];
    System.arraycopy(ByteReader.toBytes(row), 0, this.data, 6, 4);
    System.arraycopy(ByteReader.toBytes(column), 0, this.data, 10, 2);
  }

  /**
   * Packets come out in the order the flags are tested here, and unset flags add nothing, so an
   * element with no flags yields a 6-byte record with count 0. A true flagged sets the high bit of
   * header byte 1.
   */
  void buildPackets(TableStyleElement style, boolean flagged, Workbook3 context) {
    this.packets = new ArrayList<>();
    // Font packets need a font and flag 11; the scheme packet is only reached inside this block.
    if (style.getFont() != null && style.hasProperty(11)) {
      Annotation2 font = style.getFont();
      if (style.hasProperty(16)) {
        boolean[] resolved = {false};
        int colorIndex = font.getColorSetting().getValue();
        boolean wasResolved = resolved[0];
        ListUtil.add(this.packets, this.buildEntityPacket(5, font.getColorSetting(), colorIndex, false, context));
      }

      if (style.hasProperty(13) && font.getName() != null) {
        ListUtil.add(this.packets, this.buildPacket(24, font.getName()));
      }

      if (style.hasProperty(17)) {
        // Bold is written as weight 700, anything else as 400.
        ListUtil.add(this.packets, this.buildPacket(25, font.isBold() ? 700 : 400));
      }

      if (style.hasProperty(19)) {
        ListUtil.add(this.packets, this.buildPacket(26, StyleMappings.underlineCode(font.getUnderline())));
      }

      if (style.hasProperty(23)) {
        // Superscript wins when both are set: 1 superscript, 2 subscript, 0 neither.
        ListUtil.add(this.packets, this.buildPacket(27, font.isSuperscript() ? 1 : font.isSubscript() ? 2 : 0));
      }

      // Written whenever the scheme is nonzero, with no flag of its own.
      if (style.getFont().scheme != 0) {
        ListUtil.add(this.packets, this.buildPacket(37, (byte) style.getFont().scheme));
      }

      if (style.hasProperty(18)) {
        ListUtil.add(this.packets, this.buildPacket(28, font.isItalic()));
      }

      if (style.hasProperty(20)) {
        ListUtil.add(this.packets, this.buildPacket(29, font.isStrikeout()));
      }

      if (style.hasProperty(14)) {
        ListUtil.add(this.packets, this.buildPacket(35, font.getFamily()));
      }

      if (style.hasProperty(12)) {
        // Size in twentieths of a point, rounded: 10.5 becomes 210.
        ListUtil.add(this.packets, this.buildIntPacket(36, (int) Math.round(font.getSize() * 20)));
      }
    }

    if (style.hasProperty(24)) {
      int formatId = style.getFormatId();
      // the format's own code (a DXF's custom code need not be in the book's list)
      String code = style.getFormat().getFormatString();
      ListUtil.add(this.packets, this.buildPacket(38, code != null ? code : context.getBook().getNumberFormat(formatId)));
      // Packet 38 holds the format string and packet 41 the format id.
      ListUtil.add(this.packets, this.buildPacket(41, formatId));
    }

    // When isGradientFill is true, flags 33 to 35 add no pattern packets.
    if (style.hasProperty(33) || style.hasProperty(34) || style.hasProperty(35) || style.isGradientFill()) {
      if (style.isGradientFill()) {
        GradientFill gradient = style.getGradientFill();
        // Packet 3 is the gradient header; one packet 4 follows per stop.
        ListUtil.add(this.packets, this.buildPacket(3, gradient));
        double[] stops = gradient.positions;
        // Writes one position packet per stop. bands must have at least as many entries as
        // positions.
        if (stops != null) {
          int length = stops.length;
          for (int i = 0; i < length; i++) {
            ListUtil.add(this.packets,
                    this.buildPositionPacket(4, gradient.positions[i], gradient.bands[i], context));
          }
        }
      } else {
        int pattern = StyleMappings.patternCode(style.getFillPattern());
        if (style.hasProperty(33)) {
          ListUtil.add(this.packets, this.buildPacket(0, (byte) pattern));
        }

        // Packets 1 and 2 carry the foreground and background color bands.
        if (style.hasProperty(34)) {
          ListUtil.add(this.packets,
                  this.buildEntityPacket(1, style.foregroundColor, style.foregroundColor.getValue(), false, context));
        }

        if (style.hasProperty(35)) {
          ListUtil.add(this.packets,
                  this.buildEntityPacket(2, style.backgroundColor, style.backgroundColor.getValue(), false, context));
        }
      }
    }

    if (style.hasProperty(31)) {
      // Flag 31 always writes alignment, rotation, indent, wrap and shrink packets; packet 19 only
      // for reading order 1 or 2.
      ListUtil.add(this.packets,
              this.buildPacket(15, (byte) StyleMappings.horizontalAlignmentCode(style.getHorizontalAlignment())));
      ListUtil.add(this.packets,
              this.buildPacket(16, (byte) StyleMappings.verticalAlignmentCode(style.getVerticalAlignment())));
      int rotation = style.getRotation();
      // negative angles are stored as 90 plus their magnitude
      int rotationCode = rotation < 0 ? 90 - rotation : rotation;
      // For example, -45 becomes 135 while 30 stays 30, stored in one byte.
      ListUtil.add(this.packets, this.buildPacket(17, (byte) rotationCode));
      ListUtil.add(this.packets, this.buildPacket(18, style.getIndent()));
      if (style.getReadingOrder() == 1) {
        ListUtil.add(this.packets, this.buildPacket(19, (byte) 1));
      } else if (style.getReadingOrder() == 2) {
        ListUtil.add(this.packets, this.buildPacket(19, (byte) 2));
      }

      ListUtil.add(this.packets, this.buildPacket(20, style.getWrapText()));
      ListUtil.add(this.packets, this.buildPacket(22, style.getShrinkToFit()));
    }

    // Border packets need flag 1 and a border set, then each side's own flag.
    if (style.hasProperty(1) && style.getBorders() != null) {
      BorderSet borders = style.getBorders();
      // Borders are looked up whether or not their flag is set. Packets 6, 7, 8, 9 take the borders
      // keyed 4, 8, 1, 2; a diagonal is its direction flag (14 down, 13 up) then packet 10.
      BorderSide border4 = borders.get(4);
      if (style.hasProperty(4)) {
        ListUtil.add(this.packets, this.buildLayerPacket(6, 4, border4, style, false, context));
      }

      BorderSide border8 = borders.get(8);
      if (style.hasProperty(5)) {
        ListUtil.add(this.packets, this.buildLayerPacket(7, 8, border8, style, false, context));
      }

      BorderSide border1 = borders.get(1);
      if (style.hasProperty(2)) {
        ListUtil.add(this.packets, this.buildLayerPacket(8, 1, border1, style, false, context));
      }

      BorderSide border2 = borders.get(2);
      if (style.hasProperty(3)) {
        ListUtil.add(this.packets, this.buildLayerPacket(9, 2, border2, style, false, context));
      }

      BorderSide border16 = borders.get(16);
      if (style.hasProperty(9)) {
        ListUtil.add(this.packets, this.buildPacket(14, true));
        ListUtil.add(this.packets, this.buildLayerPacket(10, 16, border16, style, false, context));
      }

      BorderSide border32 = borders.get(32);
      if (style.hasProperty(10)) {
        ListUtil.add(this.packets, this.buildPacket(13, true));
        ListUtil.add(this.packets, this.buildLayerPacket(10, 32, border32, style, false, context));
      }
    }

    if (style.hasProperty(36)) {
      // Flag 36 writes both protection packets: 43 locked, 44 hidden.
      ListUtil.add(this.packets, this.buildPacket(43, style.getLocked()));
      ListUtil.add(this.packets, this.buildPacket(44, style.getHidden()));
    }

    // 6-byte header with the packet count at offset 4, followed by the packets
    Iterator iterator = this.packets.iterator();
    // offset is where the next packet goes; total starts at the header size.
    int offset = 6;
    int total = 6;
    while (iterator.hasNext()) {
      total += ((byte[]) iterator.next()).length;
    }

    // With packets of 5 and 16 bytes, total is 27 and the count at 4 is 2.
    byte[] buffer = this.data = new byte[total];
    if (flagged) {
      buffer[1] = -128;
    }

    System.arraycopy(ByteReader.toBytes(this.packets.size()), 0, this.data, 4, 2);
    for (byte[] packet : (ArrayList<byte[]>) this.packets) {
      System.arraycopy(packet, 0, this.data, offset, packet.length);
      offset += packet.length;
    }
  }
}
