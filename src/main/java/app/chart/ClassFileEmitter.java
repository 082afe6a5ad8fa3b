/*
 * Serializes a pivot cache definition's holder into byte records. writeTo streams either the
 * holder's precomputed bytes or a fixed sequence of writer objects: class header, access, then
 * each member with its methods, params, code, handlers and attributes, then fields and array data,
 * ending with byte 10. emit builds a header buffer sized by computeSize, starting with a stream id
 * record and a kind record. For kind 1 the buffer also holds the first block, and for kind 4 a
 * field descriptor body; other kinds send the external source's raw bytes instead. computeSize and
 * computeAttributesSize must count exactly the bytes the write methods produce, because the buffer
 * is allocated from them.
 */
package app.chart;

import java.util.Iterator;
import app.chart.common.util.ByteReader;
import app.chart.common.util.io.BufferedByteStream;

class ClassFileEmitter {
   private PivotCacheDefinition source;
   /**
    * The source's holder, cached at construction; the kind checks and all record data are read
    * from it.
    */
   private ChartHolder model;

   ClassFileEmitter(PivotCacheDefinition source) {
      this.source = source;
      this.model = source.holder;
   }

   /**
    * Writes a 6-byte record and returns 6. Byte 0 is a fixed leading byte, byte 1 is zero, bytes
    * 2-3 hold 2 (the payload length), and bytes 4-5 hold the value. writeShortConst and
    * writeShortTag use the same layout with a different leading byte.
    */
   static int writeByteConst(byte[] buffer, int start, byte value) {
      int position = start + 1;
      buffer[start] = -29;
      int sizeLow = position + 1;
      buffer[position] = 0;
      int sizeHigh = sizeLow + 1;
      buffer[sizeLow] = 2;
      buffer[sizeHigh] = 0;
      int valuePosition = sizeHigh + 1;
      // The cast from byte to short sign-extends, so a value of -1 is stored as 0xFFFF.
      System.arraycopy(ByteReader.toBytes((short)value), 0, buffer, valuePosition, 2);
      return 6;
   }

   /**
    * The int is cast to short, so only its low 16 bits are kept; for example 70000 is stored as
    * 4464.
    */
   static int writeShortConst(byte[] buffer, int start, int value) {
      int position = start + 1;
      buffer[start] = -47;
      int sizeLow = position + 1;
      buffer[position] = 0;
      int sizeHigh = sizeLow + 1;
      buffer[sizeLow] = 2;
      buffer[sizeHigh] = 0;
      int valuePosition = sizeHigh + 1;
      System.arraycopy(ByteReader.toBytes((short)value), 0, buffer, valuePosition, 2);
      return 6;
   }

   /**
    * emit uses this form for the stream id.
    */
   static int writeShortTag(byte[] buffer, int start, int value) {
      int position = start + 1;
      buffer[start] = -43;
      int sizeLow = position + 1;
      buffer[position] = 0;
      int sizeHigh = sizeLow + 1;
      buffer[sizeLow] = 2;
      buffer[sizeHigh] = 0;
      int valuePosition = sizeHigh + 1;
      System.arraycopy(ByteReader.toBytes((short)value), 0, buffer, valuePosition, 2);
      return 6;
   }

   /**
    * The base of 12 covers the two 6-byte records emit always writes first, for the stream id and
    * the kind. Kinds other than 1 and 4 get no body bytes in the header.
    */
   int computeSize() {
      byte kind = this.model.source.getKind();
      int size = 12;
      switch(kind) {
      case 1:
         size = 12 + this.source.blocks[0].size();
         break;
      case 4:
         int attributesSize = this.computeAttributesSize();
         size = 12 + attributesSize;
      }

      return size;
   }

   /**
    * Lays out the kind-4 body in the same order computeAttributesSize counts it: the 10-byte field
    * header, every block, one index record per map, then the label groups when present. Returns
    * the bytes written.
    */
   int writeBody(byte[] buffer, int start) {
      FieldDescriptor descriptor = (FieldDescriptor)this.model.source;
      int position = this.writeFieldHeader(buffer, start, descriptor) + start;

      for(int i = 0; i < this.source.blocks.length; ++i) {
         position += this.source.blocks[i].write(buffer, position);
      }

      position += this.writeArrayFields(buffer, position, descriptor);
      if(descriptor.labels != null) {
         position += this.writeStringPairs(buffer, position, descriptor.labels);
      }

      return position - start;
   }

   /**
    * Writes 10 bytes: a 4-byte prefix whose third byte is 6 (the payload length), then the map
    * count, the first map's index count and the name count. maps must be non-empty, since maps[0]
    * is read.
    */
   int writeFieldHeader(byte[] buffer, int start, FieldDescriptor descriptor) {
      // the high bit marks a flagged descriptor
      short nameCount = (short)((descriptor.labels == null?0:descriptor.labels.length) | (descriptor.textOnly?32768:0));
      int position = start + 1;
      buffer[start] = -48;
      int sizeLow = position + 1;
      buffer[position] = 0;
      int sizeHigh = sizeLow + 1;
      buffer[sizeLow] = 6;
      int valuePosition = sizeHigh + 1;
      buffer[sizeHigh] = 0;
      System.arraycopy(ByteReader.toBytes((short)descriptor.maps.length), 0, buffer, valuePosition, 2);
      int indicesPosition = valuePosition + 2;
      // Only maps[0]'s index count goes in the header; every map carries its own count in
      // writeArrayFields.
      System.arraycopy(ByteReader.toBytes((short)(descriptor.maps[0].indices == null?0:descriptor.maps[0].indices.length)), 0, buffer, indicesPosition, 2);
      int namesPosition = indicesPosition + 2;
      System.arraycopy(ByteReader.toBytes(nameCount), 0, buffer, namesPosition, 2);
      return 10;
   }

   /**
    * For each label group, writes a 6-byte count record and then each name through
    * ColumnInfo.writeName. computeAttributesSize budgets 6 plus StringCodec.sizeOf for each name,
    * so writeName must use that many bytes or the buffer will be too small.
    */
   int writeStringPairs(byte[] buffer, int start, String[][] names) {
      int position = start;

      for(int i = 0; i < names.length; ++i) {
         int count = names[i].length;
         position += writeShortConst(buffer, position, count);

         for(int j = 0; j < count; ++j) {
            position += ColumnInfo.writeName(buffer, position, names[i][j]);
         }
      }

      return position - start;
   }

   /**
    * Streams everything through one RecordVisitor; the order of the writer calls below is the
    * order in which the records appear.
    */
   void writeTo(BufferedByteStream stream) {
      RecordVisitor visitor = new RecordVisitor(stream);
      // precomputed bytes replace the generated records
      if(this.model.rawBytes != null) {
         visitor.writeBytes(this.model.rawBytes);
      } else {
         (new ClassHeaderWriter(this.model)).write(visitor);
         (new AccessWriter(this.model)).write(visitor);
         if(this.model.header != null) {
            // Each header reference emits its member record, then each of its methods followed by
            // that method's params, then its code, handlers and attributes, so one reference's
            // records stay together.
            Iterator iterator = this.model.header.iterator();

            while(iterator.hasNext()) {
               CellReference reference = (CellReference)iterator.next();
               (new MemberWriter(reference)).write(visitor);
               if(reference.refList != null) {
                  for(int i = 0; i < reference.refList.getCount(); ++i) {
                     FieldRef fieldRef = reference.refList.get(i);
                     (new MethodHeaderWriter(fieldRef)).write(visitor);

                     for(int j = 0; j < fieldRef.getItems().getCount(); ++j) {
                        FieldRef.Item local = fieldRef.getItems().get(j);
                        (new ParamWriter(local)).write(visitor);
                     }
                  }
               }

               (new CodeWriter(reference.entries)).write(visitor);
               byte[] valueRecord;
               if(reference.entries.groups != null) {
                  for(int i = 0; i < reference.entries.groups.size(); ++i) {
                     GroupEntry group = (GroupEntry)reference.entries.groups.get(i);
                     (new HandlerWriter(group)).write(visitor);
                     // One 6-byte record per handler index. The array is built once per group and
                     // bytes 4-5 are overwritten for each index, so only the first two bytes of
                     // each int's encoding are kept.
                     valueRecord = new byte[]{(byte)-11, 0, 2, 0, 0, 0};

                     for(int j = 0; j < group.indexes.size(); ++j) {
                        System.arraycopy(ByteReader.toBytes(((Integer)group.indexes.get(j)).intValue()), 0, valueRecord, 4, 2);
                        visitor.writeBytes(valueRecord);
                     }
                  }
               }

               (new AttributeWriter2(reference)).write(visitor);
            }
         }

         if(this.model.fields != null) {
            for(int i = 0; i < this.model.fields.size(); ++i) {
               ((ColumnInfo)this.model.fields.get(i)).write(visitor);
            }
         }

         ArrayRecordWriter arrayRecord = this.model.getData();
         if(arrayRecord != null && arrayRecord.rows != null) {
            arrayRecord.write(visitor);
         }

         // A single byte 10 closes the generated sequence; the raw-bytes path writes no such byte.
         visitor.writeByte(10);
      }
   }

   /**
    * The header is exactly computeSize bytes. Kinds 1 and 4 fill the body after the first 12 bytes
    * and then send operands. Every other kind sends only the 12-byte header plus the external
    * source's bytes and returns without sending operands.
    */
   void emit(RecordVisitor visitor) {
      byte[] header = new byte[this.computeSize()];
      byte kind = this.model.source.getKind();
      int start = 0;
      int position = start + writeShortTag(header, start, this.model.streamId);
      int bodyStart = position + writeByteConst(header, position, kind);
      switch(kind) {
      case 1:
         this.source.blocks[0].write(header, bodyStart);
         break;
      case 4:
         this.writeBody(header, bodyStart);
         break;
      default:
         visitor.writeBytes(header);
         // Here the holder's source must be an ExternalSource, or the cast throws
         // ClassCastException.
         byte[] rawBytes = ((ExternalSource)this.source.holder.source).getBytes();
         if(rawBytes != null) {
            visitor.writeBytes(rawBytes);
         }

         return;
      }

      visitor.writeBytes(header);
      FieldIndex fieldIndex = this.model.fieldIndex;
      // One operand is sent per field index entry; when the index is empty, the holder itself is
      // sent as the single operand.
      if(fieldIndex.getCount() > 0) {
         for(int i = 0; i < fieldIndex.getCount(); ++i) {
            PacketEncoder.sendOperand(visitor, fieldIndex.get(i));
         }
      } else {
         PacketEncoder.sendOperand(visitor, this.model);
      }

   }

   /**
    * Counts the 10-byte field header, every block's size, 4 + 2n bytes per map and the label
    * records. Example: one 20-byte block and maps with 3 indices and with none, with no labels,
    * gives 10 + 20 + (4+6) + (4+0) = 44, so computeSize returns 56.
    */
   int computeAttributesSize() {
      FieldDescriptor descriptor = (FieldDescriptor)this.model.source;
      int size = 10;

      int index;
      for(index = 0; index < this.source.blocks.length; ++index) {
         size += this.source.blocks[index].size();
      }

      for(index = 0; index < descriptor.maps.length; ++index) {
         int indicesSize = descriptor.maps[index].indices == null?0:descriptor.maps[index].indices.length * 2;
         int entrySize = indicesSize + 4;
         size += entrySize;
      }

      if(descriptor.labels != null) {
         for(index = 0; index < descriptor.labels.length; ++index) {
            int count = descriptor.labels[index].length;
            size += 6;

            for(int j = 0; j < count; ++j) {
               // Each group adds 6 for its count record and each name adds its StringCodec size
               // plus 6, which is what writeStringPairs writes.
               size += StringCodec.sizeOf(descriptor.labels[index][j]) + 6;
            }
         }
      }

      return size;
   }

   /**
    * For each map, writes a fixed leading byte, a zero, a 2-byte length (indices times 2, or 0
    * when indices is null) and then each index in 2 bytes. That is 4 + 2n bytes, as
    * computeAttributesSize counts.
    */
   int writeArrayFields(byte[] buffer, int start, FieldDescriptor descriptor) {
      int position = start;

      for(int mapIndex = 0; mapIndex < descriptor.maps.length; ++mapIndex) {
         buffer[position++] = -46;
         buffer[position++] = 0;
         if(descriptor.maps[mapIndex].indices == null) {
            buffer[position++] = 0;
            buffer[position++] = 0;
         } else {
            int count = descriptor.maps[mapIndex].indices.length;
            System.arraycopy(ByteReader.toBytes((short)(count * 2)), 0, buffer, position, 2);
            position += 2;

            for(int i = 0; i < count; ++i) {
               // The cast to short keeps only the low 16 bits of each index.
               System.arraycopy(ByteReader.toBytes((short)descriptor.maps[mapIndex].indices[i]), 0, buffer, position, 2);
               position += 2;
            }
         }
      }

      return position - start;
   }
}
