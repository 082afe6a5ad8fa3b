/*
 * Holds up to four optional sections and converts them to and from a flagged binary layout:
 * anchors (an index plus 16 bytes of bounds), groups of cell areas, length-prefixed byte blobs,
 * and a text label. Each constructor fills only some sections from one kind of source object.
 * Several of them rearrange a buffer from [len1][data1][len2][data2] into
 * [len1][len2][data1][data2]. flags() records which sections are non-null, and writeTo emits
 * exactly those sections in the order readFrom expects. sizeOf gives the byte count writeTo will
 * use, so a caller can size the buffer first.
 */
package app.chart;

import app.chart.common.util.ByteReader;
import app.chart.common.util.collections.ListUtil;
import java.util.ArrayList;

class BinaryBlock {
   Anchor[] records;
   Lookup[] groups;
   byte[][] blobs;
   String label;

   BinaryBlock() {
   }

   /**
    * Leaves every field null when the source has no blob. Worked example with blobLen 3: len1 sits
    * at 0..3, data1 at 4..6, len2 at 7..10 and data2 from 11. So pos is 11, secondLen is read at
    * 7, and temp ends up as len1, len2, data1 (8..10), data2 (from 11).
    */
   BinaryBlock(BlobSource p) {
      if (!p.hasBlob() || p.getBlob() == null) {
         return;
      }

      this.blobs = new byte[1][];
      byte[] binaryData = p.getBlob();
      byte[] temp = new byte[binaryData.length];
      int blobLen = ByteReader.readInt(binaryData, 0);
      int pos = 8 + blobLen;
      int secondLen = ByteReader.readInt(binaryData, pos - 4);
      System.arraycopy(binaryData, 0, temp, 0, 4);
      System.arraycopy(binaryData, blobLen + 4, temp, 4, 4);
      System.arraycopy(binaryData, 4, temp, 8, blobLen);
      System.arraycopy(binaryData, blobLen + 8, temp, pos, secondLen);

      this.blobs[0] = temp;
   }

   /**
    * Builds one group (count 2) holding a single-cell area at the record's row and column. A blob
    * is added only when formula bytes exist.
    */
   BinaryBlock(DataRange record) {
      this.groups = new Lookup[1];
      Lookup lookup = new Lookup();
      this.groups[0] = lookup;
      lookup.count = 2;
      lookup.items = new RangeBounds2[1];
      RangeBounds2 area = new RangeBounds2();
      area.firstRow = area.lastRow = record.getRow();
      area.firstColumn = area.lastColumn = record.getCol();
      lookup.items[0] = area;

      byte[] formulaData = record.formulaBytes;
      if (formulaData != null) {
         this.blobs = new byte[1][];
         this.blobs[0] = reorder(formulaData);
      }

   }

   /**
    * Sets only the blob section, and only when the entry carries a payload.
    */
   BinaryBlock(SparklineGroup entry) {
      byte[] data = entry.payload;
      if (data != null) {
         this.blobs = new byte[1][];
         this.blobs[0] = reorder(data);
      }
   }

   /**
    * Counts the non-null blobs first so the array has no empty slots; the primary blob, when
    * present, comes before the secondary one.
    */
   BinaryBlock(ChunkHeader header) {
      byte[] bar = header.getPrimaryBlob();
      int cnt = 0;
      if (bar != null) {
         ++cnt;
      }
      byte[] scriptData = header.getSecondaryBlob();
      if (scriptData != null) {
         ++cnt;
      }

      if (cnt == 0) {
         return;
      }

      this.blobs = new byte[cnt][];
      cnt = 0;

      if (header.getPrimaryBlob() != null) {
         this.blobs[cnt++] = header.getPrimaryBlob();
      }

      if (header.getSecondaryBlob() != null) {
         this.blobs[cnt++] = header.getSecondaryBlob();
      }

      // Each blob is rebuilt into the len1, len2, data1, data2 order in a new array; the source
      // array is only read, and the reordered copy replaces its slot.
      for (int i = 0; i < this.blobs.length; ++i) {
         byte[] bf = this.blobs[i];
         byte[] temp = new byte[bf.length];
         int len1 = ByteReader.readInt(bf, 0);
         int len2 = ByteReader.readInt(bf, 4 + len1);
         System.arraycopy(bf, 0, temp, 0, 4);
         System.arraycopy(bf, 4 + len1, temp, 4, 4);
         System.arraycopy(bf, 4, temp, 8, len1);
         System.arraycopy(bf, 8 + len1, temp, 4 + len1 + 4, len2);
         this.blobs[i] = temp;
      }
   }

   /**
    * Copies every area of the rule into one group with count 2; a rule with no areas gives a
    * zero-length item array.
    */
   BinaryBlock(ConditionalRule condFormatRule) {
      this.groups = new Lookup[1];
      Lookup lookup = new Lookup();
      this.groups[0] = lookup;
      lookup.count = 2;
      lookup.items = new RangeBounds2[condFormatRule.areas.size()];

      for (int i = 0; i < condFormatRule.areas.size(); ++i) {
         lookup.items[i] = (RangeBounds2) condFormatRule.areas.get(i);
      }
   }

   // Turns [len1][data1][len2][data2] into [len1][len2][data1][data2].
   static byte[] reorder(byte[] data) {
      byte[] r = new byte[data.length];
      int len1 = ByteReader.readInt(data, 0);
      // 8 + len1 is where data2 starts in both layouts. With len1 3 and len2 2, data2 moves from
      // input 11..12 to output 11..12, and the output keeps the input's length.
      int foff = 8 + len1;
      int len2 = ByteReader.readInt(data, foff - 4);
      System.arraycopy(data, 0, r, 0, 4);
      System.arraycopy(data, 4 + len1, r, 4, 4);
      System.arraycopy(data, 4, r, 8, len1);
      // When len2 is zero only the two length words and data1 are copied, and the tail stays zero.
      if (len2 != 0) {
         System.arraycopy(data, 8 + len1, r, foff, len2);
      }
      return r;
   }

   // The flag byte (padded to 4 bytes) tells which sections follow:
   // 1 anchors, 2 groups of areas, 4 blobs, 8 label.
   int readFrom(byte[] data, int off) {
      int bits = 0xff & data[off];
      int pos = off + 4;
      if ((bits & 1) != 0) {
         int cnt = ByteReader.readInt(data, pos);
         pos += 4;
         this.records = new Anchor[cnt];

         // Each anchor takes 20 bytes: a 4-byte index followed by 16 bytes of bounds.
         for (int i = 0; i < cnt; ++i) {
            Anchor anchor = new Anchor();
            anchor.index = ByteReader.readInt(data, pos);
            pos += 4;
            anchor.bounds = CryptoHelper.readBounds(data, pos);
            pos += 16;
            this.records[i] = anchor;
         }
      }

      int cnt;
      int i;
      if ((bits & 2) != 0) {
         cnt = ByteReader.readInt(data, pos);
         pos += 4;
         this.groups = new Lookup[cnt];

         for (i = 0; i < cnt; ++i) {
            Lookup lookup = new Lookup();
            this.groups[i] = lookup;
            lookup.count = ByteReader.readInt(data, pos);
            pos += 4;
            int n = ByteReader.readInt(data, pos);
            pos += 4;
            // A non-positive area count leaves a zero-length array rather than null, so later
            // loops over items stay valid.
            lookup.items = new RangeBounds2[0];
            if (n > 0) {
               lookup.items = new RangeBounds2[n];

               for (int j = 0; j < n; ++j) {
                  RangeBounds2 bounds = new RangeBounds2();
                  bounds.firstRow = ByteReader.readInt(data, pos);
                  bounds.lastRow = ByteReader.readInt(data, pos + 4);
                  bounds.firstColumn = ByteReader.readInt(data, pos + 8);
                  bounds.lastColumn = ByteReader.readInt(data, pos + 12);
                  lookup.items[j] = bounds;
                  pos += 16;
               }
            }
         }
      }

      if ((bits & 4) != 0) {
         cnt = ByteReader.readInt(data, pos);
         this.blobs = new byte[cnt][];
         pos += 4;

         for (i = 0; i < cnt; ++i) {
            // Skips the 4-byte slot that writeTo fills with the value 2 ahead of each blob.
            pos += 4;
            int lenA = ByteReader.readInt(data, pos);
            int lenB = ByteReader.readInt(data, pos + 4);
            pos += 8;
            int totalLen = lenA + lenB;
            // The stored form is [lenA][lenB][dataA][dataB], and the blob is rebuilt as
            // [lenA][dataA][lenB][dataB]. Example with lenA 3 and lenB 2: the blob is 13 bytes,
            // with lenA at 0, dataA at 4..6, lenB at 7 and dataB at 11..12.
            byte[] blob = new byte[totalLen + 8];
            this.blobs[i] = blob;
            System.arraycopy(ByteReader.toBytes(lenA), 0, blob, 0, 4);
            System.arraycopy(data, pos, blob, 4, lenA);
            pos += lenA;
            int ba = 4 + lenA;
            if (lenB != 0) {
               System.arraycopy(ByteReader.toBytes(lenB), 0, blob, ba, 4);
               System.arraycopy(data, pos, blob, 4 + ba, lenB);
               pos += lenB;
            }
         }
      }

      if ((bits & 8) != 0) {
         this.label = CryptoHelper.readLongString(data, pos);
         // Advances past a 4-byte length and two bytes per character, the same amount sizeOf
         // counts for the label.
         pos += 4 + this.label.length() * 2;
      }

      return pos;
   }

   ArrayList collectItems() {
      // Returns null when there is no group section, which differs from an empty list for groups
      // that hold no areas.
      if (this.groups == null) {
         return null;
      }

      ArrayList items = new ArrayList();

      for (int i = 0; i < this.groups.length; ++i) {
         Lookup group = this.groups[i];
         if (group.items != null) {
            for (int j = 0; j < group.items.length; ++j) {
               ListUtil.add(items, group.items[j]);
            }
         }
      }

      return items;
   }

   /**
    * The bit values match the ones readFrom tests: 1 anchors, 2 groups, 4 blobs, 8 label.
    */
   byte flags() {
      byte flags = 0;
      if (this.records != null) {
         flags = (byte)(flags | 1);
      }

      if (this.groups != null) {
         flags = (byte)(flags | 2);
      }

      if (this.blobs != null) {
         flags = (byte)(flags | 4);
      }

      if (this.label != null) {
         flags = (byte)(flags | 8);
      }

      return flags;
   }

   /**
    * buf needs at least sizeOf() bytes from offset. Only the first byte of the 4-byte flag word is
    * written, so the other three keep whatever buf already held. The method returns the position
    * after the last byte written.
    */
   int writeTo(byte[] buf, int offset) {
      buf[offset] = this.flags();
      int pos = offset + 4;
      int i;
      int lenPos;
      int cnt;
      int itemPos;
      int j;
      if (this.records != null) {
         System.arraycopy(ByteReader.toBytes(this.records.length), 0, buf, pos, 4);
         pos += 4;

         for (i = 0; i < this.records.length; ++i) {
            Anchor record = this.records[i];
            System.arraycopy(ByteReader.toBytes(record.index), 0, buf, pos, 4);
            pos += 4;
            CryptoHelper.writeBounds(record.bounds, buf, pos);
            pos += 16;
         }
      }

      if (this.groups != null) {
         System.arraycopy(ByteReader.toBytes(this.groups.length), 0, buf, pos, 4);
         pos += 4;

         for (j = 0; j < this.groups.length; ++j) {
            Lookup lookup = this.groups[j];
            lenPos = pos;
            System.arraycopy(ByteReader.toBytes(lookup.count), 0, buf, lenPos, 4);
            pos += 4;
            System.arraycopy(ByteReader.toBytes(lookup.items.length), 0, buf, pos, 4);
            pos += 4;

            for (cnt = 0; cnt < lookup.items.length; ++cnt) {
               itemPos = pos;
               CryptoHelper.writeBounds(lookup.items[cnt], buf, itemPos);
               pos += 16;
            }
         }
      }

      if (this.blobs != null) {
         System.arraycopy(ByteReader.toBytes(this.blobs.length), 0, buf, pos, 4);
         pos += 4;

         for (j = 0; j < this.blobs.length; ++j) {
            // Marks each blob slot with 2 in its first byte; readFrom skips this whole 4-byte
            // slot.
            buf[pos] = 2;
            pos += 4;
            byte[] blob = this.blobs[j];
            // Blobs are written unchanged, in whatever byte order they hold in memory.
            System.arraycopy(blob, 0, buf, pos, blob.length);
            pos += blob.length;
         }
      }

      if (this.label != null) {
         pos = CryptoHelper.writeString(buf, pos, this.label);
      }

      return pos;
   }

   /**
    * Example: one group with one area plus one 20-byte blob gives 4 + (4 + 8 + 16) + (4 + 4 + 20)
    * = 60 bytes.
    */
   int sizeOf() {
      int size = 4;
      int i;
      if (this.records != null) {
         size += 4 + 20 * this.records.length;
      }

      if (this.groups != null) {
         size += 4;

         for (i = 0; i < this.groups.length; ++i) {
            size += 8 + 16 * this.groups[i].items.length;
         }
      }

      if (this.blobs != null) {
         size += 4;

         for (i = 0; i < this.blobs.length; ++i) {
            size += 4 + this.blobs[i].length;
         }
      }

      if (this.label != null) {
         size += 4 + this.label.length() * 2;
      }

      return size;
   }
}
