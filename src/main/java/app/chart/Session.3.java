package app.chart;

import app.chart.common.util.ByteReader;
import app.chart.common.util.CollectionUtils;
import c.b.a.ac.util.StringUtils;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

// Readers for code block, range group, table and name records.
class Session {
   private CellCollector reader;
   private SheetBuilder sheetBuilder;
   private HashMap valueMap;
   private String sheetName;
   private String label;
   private int recordId;
   private int recordLength;
   private byte[] recordData;
   private Worksheet context;
   Sheet self;
   private boolean enabled;
   private int fitMaxY;
   private boolean fitOuterHeight;
   private int maxLevel = 15;
   private int[] codeMap = null;
   private int fieldCount;
   private Workbook3 book;
   Workbook4 workbook;
   private byte[] headerBuffer;
   int featureFlags;
   private boolean loaded;

   private void readCodeHeader(RecordStream stream) {
      stream.skip((this.recordLength = stream.readShort(this.headerBuffer)) & '\uffff');
      if(((this.recordId = stream.readShort(this.headerBuffer)) & '\uffff') != 93) {
         stream.skip(-2);
      } else {
         this.recordLength = stream.readShort(this.headerBuffer);
         stream.skip(4);
         stream.readFully(this.headerBuffer);
         stream.skip((this.recordLength & '\uffff') - 6);
         if(this.headerBuffer[0] != 5) {
            return;
         }

         this.skipUntilEnd(stream);
      }

   }

   private void readCodeBlocks(RecordStream stream) {
      this.readRecordBody(stream);
      int blockCount = ByteReader.readUShort(this.recordData, 0) & '\uffff';
      Segment segment = this.context.getWorkbook().getSegment();
      segment.primaryValue = ByteReader.readUShort(this.recordData, 2) & '\uffff';
      segment.secondaryValue = ByteReader.readUShort(this.recordData, 4) & '\uffff';
      int rangeCount = ByteReader.readUShort(this.recordData, 6) & '\uffff';
      if(rangeCount > 0) {
         segment.ranges = new ArrayList();
         int rangeOffset = 8;

         for(int r = 0; r < rangeCount; ++r) {
            RangeBounds2 range = new RangeBounds2();
            range.firstRow = ByteReader.readUShort(this.recordData, rangeOffset) & '\uffff';
            range.lastRow = ByteReader.readUShort(this.recordData, rangeOffset + 2) & '\uffff';
            range.firstColumn = ByteReader.readShort(this.recordData, rangeOffset + 4);
            range.lastColumn = ByteReader.readShort(this.recordData, rangeOffset + 6);
            rangeOffset += 8;
            CollectionUtils.ListUtil.add(segment.ranges, range);
         }
      }

      while(blockCount > 0) {
         this.recordId = stream.readShort(this.headerBuffer);
         if(this.recordId != 60 && this.recordId != 175) {
            stream.skip(-2);
            return;
         }

         this.readRecordBody(stream);
         CodeBlock block = new CodeBlock();
         segment.addBlock(block);
         int cellCount = ByteReader.readUShort(this.recordData, 0) & '\uffff';
         block.setLocked(this.recordData[2] != 0);
         block.setHidden(this.recordData[3] != 0);
         int flagsA = this.recordData[4] & 255;
         int flagsB = this.recordData[5] & 255;
         int flagsC = this.recordData[6] & 255;
         boolean compact = this.recordData[7] == 0;
         int pos = 7 + (block.name = StringCodec.decode(this.recordData, 8, compact, flagsA)).length() + (compact?0:block.name.length()) + 1;
         int cellIndex;
         if(flagsC != 0) {
            cellIndex = this.recordData[pos + 2] == 0?1:0;
            block.description = StringCodec.readString(this.recordData, pos);
            pos += block.getDescription().length() + (cellIndex != 0?0:block.getDescription().length()) + 3;
         }

         if(flagsB != 0) {
            cellIndex = this.recordData[pos + 2] == 0?1:0;
            block.comment = StringCodec.readString(this.recordData, pos);
            pos += block.getComment().length() + (cellIndex != 0?0:block.getComment().length()) + 3;
         }

         TextPosition cell;
         for(cellIndex = 0; cellIndex < cellCount; ++cellIndex) {
            cell = new TextPosition();
            block.getPositions().append(cell);
            cell.id = ByteReader.readUShort(this.recordData, pos) & '\uffff';
            cell.offset = ByteReader.readShort(this.recordData, pos + 2) & 16383;
            cell.marked = (this.recordData[pos + 3] & 255 & 64) != 0;
            pos += 4;
         }

         for(cellIndex = 0; cellIndex < cellCount; ++cellIndex) {
            cell = block.getPositions().get(cellIndex);
            if(pos >= (this.recordLength & '\uffff')) {
               this.recordId = stream.readShort(this.headerBuffer);
               if((this.recordId & '\uffff') != 60 && (this.recordId & '\uffff') != 175) {
                  stream.skip(-2);
                  return;
               }

               this.readRecordBody(stream);
               pos = 0;
            }

            if(pos + 3 > (this.recordLength & '\uffff')) {
               // The label header is split across a continuation record.
               int partLength = (this.recordLength & '\uffff') - pos;
               byte[] head = new byte[3];
               System.arraycopy(this.recordData, pos, head, 0, partLength);
               this.recordId = stream.readShort(this.headerBuffer);
               if((this.recordId & '\uffff') != 60 && (this.recordId & '\uffff') != 175) {
                  stream.skip(-2);
                  return;
               }

               this.readRecordBody(stream);
               System.arraycopy(this.recordData, 0, head, partLength, 3 - partLength);
               int labelLength = ByteReader.readUShort(head, 0) & '\uffff';
               boolean plain = head[2] == 0;
               pos = 3 - partLength + (cell.label = StringCodec.decode(this.recordData, 3 - partLength, plain, labelLength)).length() + (plain?0:cell.label.length());
            } else {
               int labelLength = ByteReader.readUShort(this.recordData, pos) & '\uffff';
               boolean plain = this.recordData[pos + 2] == 0;
               int span = 3 + labelLength + (plain?0:labelLength);
               if(pos + span > (this.recordLength & '\uffff')) {
                  // The label text is split across a continuation record.
                  int partLength = (this.recordLength & '\uffff') - pos;
                  byte[] head = new byte[span];
                  System.arraycopy(this.recordData, pos, head, 0, partLength);
                  this.recordId = stream.readShort(this.headerBuffer);
                  if((this.recordId & '\uffff') != 60 && (this.recordId & '\uffff') != 175) {
                     stream.skip(-2);
                     return;
                  }

                  this.readRecordBody(stream);
                  pos = span - partLength;
                  System.arraycopy(this.recordData, 0, head, partLength, pos);
                  cell.label = StringCodec.decode(head, 3, plain, labelLength);
               } else {
                  cell.label = StringCodec.decode(this.recordData, pos + 3, plain, labelLength);
                  pos += span;
               }
            }
         }

         if(pos + cellCount * 2 >= (this.recordLength & '\uffff')) {
            --blockCount;
         } else {
            if((this.recordId & '\uffff') != 60 && (this.recordId & '\uffff') != 175) {
               stream.skip(-2);
               return;
            }

            this.readRecordBody(stream);
            --blockCount;
         }
      }

   }

   private void readRangeGroup(RecordStream stream) {
      int current = this.self.getRangeGroups().currentIndex();
      RangeGroup group = this.self.getRangeGroups().get(current);
      int count = ByteReader.readUShort(this.recordData, 19) & '\uffff';
      int offset = 27;

      for(int index = 0; index < count; ++index) {
         RangeBounds2 range = new RangeBounds2();
         range.firstRow = ByteReader.readUShort(this.recordData, offset) & '\uffff';
         offset += 2;
         range.lastRow = ByteReader.readUShort(this.recordData, offset) & '\uffff';
         offset += 2;
         byte[] data = this.recordData;
         if(offset == data.length - 1) {
            // The column value is split across a continuation record.
            int low = data[offset] & 255;
            this.recordId = stream.readShort(this.headerBuffer);
            this.readRecordBody(stream);
            range.firstColumn = low | (this.recordData[4] & 255) << 8;
            offset = 5;
         } else {
            range.firstColumn = ByteReader.readShort(data, offset);
            offset += 2;
         }

         range.lastColumn = ByteReader.readShort(this.recordData, offset);
         offset += 2;
         group.add(range);
      }

      group.reference = ByteReader.readInt(this.recordData, offset);
   }

   private void readStyleEntry(RecordStream stream) {
      if((this.featureFlags & 16384) == 0) {
         this.skipRecord(stream);
      } else {
         this.readRecordBody(stream);
         short kind = ByteReader.readShort(this.recordData, 12);
         int index = ByteReader.readInt(this.recordData, 14);
         Table2 table = this.self.getTables().find(index);
         if(table == null) {
            return;
         }

         if(kind == 0) {
            int topLength = ByteReader.readInt(this.recordData, 18);
            ByteReader.readInt(this.recordData, 22);
            int bottomLength = ByteReader.readInt(this.recordData, 26);
            ByteReader.readInt(this.recordData, 30);
            int leftLength = ByteReader.readInt(this.recordData, 34);
            ByteReader.readInt(this.recordData, 38);
            ByteReader.readInt(this.recordData, 42);
            ByteReader.readInt(this.recordData, 46);
            ByteReader.readInt(this.recordData, 50);
            int cursor = 54;
            TableStyleElement style;
            if(topLength != 0) {
               style = new TableStyleElement(this.workbook);
               style.setKind((byte)0);
               cursor = this.parseFormulaAtLength(54, style, topLength);
               table.setTopStyle(style);
            }

            if(bottomLength != 0) {
               style = new TableStyleElement(this.workbook);
               style.setKind((byte)0);
               cursor = this.parseFormulaAtLength(cursor, style, bottomLength);
               table.setBottomStyle(style);
            }

            if(leftLength != 0) {
               style = new TableStyleElement(this.workbook);
               style.setKind((byte)0);
               this.parseFormulaAtLength(cursor, style, leftLength);
               table.setLeftStyle(style);
            }
         } else if(kind == 1) {
            int bits = this.recordData[18] & 255;
            table.setReadOnly((bits & 1) != 0);
            table.setVisible((bits & 2) != 0);
            table.setFrozen((bits & 4) != 0);
            table.setPrinted((bits & 8) != 0);
            int[] position = new int[]{20};
            String value = readCompressedString(this.recordData, position);
            int end = position[0];
            if(StringUtils.isEmpty(value)) {
               table.setDefaultValueIndex(0);
            } else {
               table.setDefaultValue(value);
            }
         } else if(kind == 2) {
            int[] position = new int[]{18};
            table.setName(readCompressedString(this.recordData, position));
            position[0] = position[0];
            table.setFormula(readCompressedString(this.recordData, position));
            int end = position[0];
         }

      }
   }

   private void readTableRecord(RecordStream stream) {
      if((this.featureFlags & 16384) == 0) {
         this.skipRecord(stream);
      } else {
         this.recordData = this.readContinuedData(stream);
         Table2 table = new Table2(this.self.getTables());
         table.setDefaultValueIndex(0);
         this.self.getTables().add(table);
         if(this.recordData[12] != 5) {
            table.blob = this.recordData;
         } else {
            int count = ByteReader.readUShort(this.recordData, 19) & '\uffff';
            ByteReader.readInt(this.recordData, 21);
            int offset = 27;
            ArrayList ranges = new ArrayList();

            for(int rangeIndex = 0; rangeIndex < count; ++rangeIndex) {
               RangeBounds2 range = new RangeBounds2();
               range.firstRow = ByteReader.readUShort(this.recordData, offset) & '\uffff';
               range.lastRow = ByteReader.readUShort(this.recordData, offset + 2) & '\uffff';
               range.firstColumn = ByteReader.readUShort(this.recordData, offset + 4) & '\uffff';
               range.lastColumn = ByteReader.readUShort(this.recordData, offset + 6) & '\uffff';
               offset += 8;
               CollectionUtils.ListUtil.add(ranges, range);
            }

            RangeBounds2 first = (RangeBounds2)ranges.get(0);
            table.setFirstRow(first.firstRow);
            table.setLastRow(first.lastRow);
            table.setFirstColumn(first.firstColumn);
            table.setLastColumn(first.lastColumn);
            int kind = this.recordData[offset];
            switch(kind) {
            case 1:
               table.kind = 1;
               table.blob = this.recordData;
               return;
            case 3:
               table.kind = 3;
               table.blob = this.recordData;
               return;
            case 2:
               table.kind = 2;
               break;
            default:
               table.kind = 0;
            }

            table.setIndexAndTrack(ByteReader.readInt(this.recordData, offset + 4));
            boolean grouped = this.recordData[offset + 8] == 1;
            table.setGrouped(grouped);
            boolean hidden = this.recordData[offset + 12] == 1;
            table.setFlags(ByteReader.readInt(this.recordData, offset + 28));
            if((table.getFlags() & 2) != 0) {
               table.getRenderer().apply(table.describeRange());
            }

            table.setHidden(hidden);
            table.setOffset(ByteReader.readInt(this.recordData, offset + 32));
            table.setRowSpan(ByteReader.readInt(this.recordData, offset + 36));
            table.setColumnSpan(ByteReader.readInt(this.recordData, offset + 40));
            table.setExtent(ByteReader.readInt(this.recordData, offset + 44));
            table.setRawBytes(new byte[16]);
            System.arraycopy(this.recordData, offset + 48, table.getRawBytes(), 0, 16);
            offset += 64;
            int[] namePosition = new int[]{offset};
            table.setDefaultName(readCompressedString(this.recordData, namePosition));
            offset = namePosition[0];
            int columnCount = ByteReader.readUShort(this.recordData, offset) & '\uffff';
            offset += 2;
            if(table.isItalic()) {
               int[] sourcePosition = new int[]{offset};
               table.setSourceName(readCompressedString(this.recordData, sourcePosition));
               offset = sourcePosition[0];
            }

            if(table.isUnderlined()) {
               int[] commentPosition = new int[]{offset};
               table.setComment(readCompressedString(this.recordData, commentPosition));
               offset = commentPosition[0];
            }

            for(int column = 0; column < columnCount; ++column) {
               TextRunStyle run = new TextRunStyle(table.getColumns());
               table.getColumns().add(run);
               run.id = ByteReader.readInt(this.recordData, offset);
               run.valueType = ByteReader.readInt(this.recordData, offset + 4);
               int unit = ByteReader.readInt(this.recordData, offset + 8);
               run.setOptions(this.recordData[offset + 12] & 255);
               int markerLength = ByteReader.readInt(this.recordData, offset + 16);
               ByteReader.readInt(this.recordData, offset + 20);
               long bits = ByteReader.readUInt(this.recordData, offset + 24);
               int lengthB = ByteReader.readInt(this.recordData, offset + 28);
               ByteReader.readInt(this.recordData, offset + 32);
               offset += 36;
               int[] textPosition = new int[]{offset};
               String text = readCompressedString(this.recordData, textPosition);
               offset = textPosition[0];
               run.setName(text);
               run.setCaption(text);
               if(!table.isWrapAll()) {
                  int[] altPosition = new int[]{offset};
                  String altText = readCompressedString(this.recordData, altPosition);
                  offset = altPosition[0];
                  run.setName(altText);
               }

               TableStyleElement style;
               if(markerLength > 0) {
                  style = new TableStyleElement(this.workbook);
                  offset = this.parseFormulaAtLength(offset, style, markerLength);
                  run.setDataStyle(style);
               }

               if(lengthB > 0) {
                  style = new TableStyleElement(this.workbook);
                  offset = this.parseFormulaAtLength(offset, style, lengthB);
                  run.setHeaderStyle(style);
               }

               long bitsLow = bits & 4294967295L;
               if((bitsLow & 1L) != 0L) {
                  int operandLength = ByteReader.readInt(this.recordData, offset);
                  if(operandLength != 0) {
                     this.skipPtgOperand(offset + 6, table.getFormulaContext());
                  }

                  operandLength += 6;
                  offset += operandLength;
               }

               if((bitsLow & 4L) != 0L) {
                  int pageCount = ByteReader.readUShort(this.recordData, offset) & '\uffff';
                  offset += 2;
                  if(pageCount > 0) {
                     PageInfo page = new PageInfo();
                     page.setUnit(Units.fromCode(unit));
                     page.enabled = (this.recordData[offset] & 255 & 4) != 0;
                     offset += 4;
                     page.setValue(ByteReader.readInt(this.recordData, offset));
                     int[] pageTextPosition = new int[]{offset + 4};
                     page.setText(StringCodec.readStringAt(this.recordData, pageTextPosition));
                     offset = pageTextPosition[0];
                     run.setPageInfo(page);
                  }
               }

               if((bitsLow & 8L) != 0L) {
                  int blockLength = (ByteReader.readUShort(this.recordData, offset) & '\uffff') + 2;
                  run.dataBlock = new byte[blockLength];
                  System.arraycopy(this.recordData, offset, run.dataBlock, 0, blockLength);
                  offset += blockLength;
               }

               if((bitsLow & 128L) != 0L) {
                  int blockLength = (ByteReader.readUShort(this.recordData, offset) & '\uffff') + 2;
                  run.formatBlock = new byte[blockLength];
                  System.arraycopy(this.recordData, offset, run.formatBlock, 0, blockLength);
                  run.formatShared = (bitsLow & 256L) != 0L;
                  offset += blockLength;
               }

               if((bitsLow & 1024L) != 0L) {
                  int[] notePosition = new int[]{offset};
                  run.setNote(readCompressedString(this.recordData, notePosition));
                  offset = notePosition[0];
               }

               if(this.recordData[12] == 1) {
                  ByteReader.readInt(this.recordData, offset);
                  offset += 4;
                  ByteReader.readInt(this.recordData, offset);
                  offset += 4;
                  ByteReader.readUInt(this.recordData, offset);
                  offset += 4;
                  long valueBits = ByteReader.readUInt(this.recordData, offset) & 4294967295L;
                  offset += 4;
                  if((valueBits & 16L) != 0L) {
                     // Skip the cached value, whose size depends on the value type.
                     switch(run.valueType) {
                     case 1:
                     case 8:
                     case 11:
                        int textLength = ByteReader.readUShort(this.recordData, offset) & '\uffff';
                        offset += 2;
                        if(this.recordData[offset + 2] == 0) {
                           textLength += 3;
                        } else {
                           textLength = textLength * 2 + 3;
                        }

                        offset += textLength;
                        break;
                     case 2:
                        offset += 8;
                        break;
                     case 3:
                        offset += 4;
                        break;
                     case 4:
                     case 6:
                        offset += 8;
                        break;
                     default:
                        break;
                     }
                  }

                  if((valueBits & 64L) != 0L) {
                     offset += (ByteReader.readUShort(this.recordData, offset) & '\uffff') + 2;
                  }

                  offset += 4;
               }

               if(this.recordData[12] == 3) {
                  offset += 4;
               }

               if(!grouped && !table.isWrapAll()) {
                  int styleLength = ByteReader.readInt(this.recordData, offset);
                  offset += 4;
                  if(styleLength != 0) {
                     style = new TableStyleElement(this.workbook);
                     offset = this.parseFormulaAtLength(offset, style, styleLength);
                     run.setTotalStyle(style);
                  }

                  if((512L & bitsLow) != 0L) {
                     StringCodec.readString(this.recordData, offset);
                  }
               }
            }
         }

      }
   }

   private void readTableRecords(RecordStream stream) {
      while(true) {
         this.recordId = stream.readShort(this.headerBuffer);
         if((this.recordId & '\uffff') != 2162 && (this.recordId & '\uffff') != 2168) {
            stream.skip(-2);
            return;
         }

         this.readTableRecord(stream);
      }
   }

   private byte[] readContinuedData(RecordStream stream) {
      this.readRecordBody(stream);
      byte[] data = this.recordData;

      while(((this.recordId = stream.readShort(this.headerBuffer)) & '\uffff') == 2165) {
         this.readRecordBody(stream);
         byte[] merged = new byte[data.length + (this.recordLength & '\uffff') - 12];
         System.arraycopy(data, 0, merged, 0, data.length);
         System.arraycopy(this.recordData, 12, merged, data.length, (this.recordLength & '\uffff') - 12);
         data = merged;
      }

      stream.skip(-2);
      return data;
   }

   private void readNameEntry(RecordStream stream) {
      this.readRecordBody(stream);
      int aux = ByteReader.readInt(this.recordData, 2);
      int nameLength = this.recordData[6] & 255;
      if(aux < 0 || 7 + nameLength > (this.recordLength & '\uffff')) {
         return;
      }

      String name = TextCodec.forNames().decode(this.recordData, 7, nameLength);
      int remaining = (this.recordLength & '\uffff') - (nameLength + 7);
      String value;
      if(aux > remaining) {
         ByteArrayOutputStream buffer = new ByteArrayOutputStream(remaining);
         buffer.write(this.recordData, 7 + nameLength, remaining);

         while(remaining < aux) {
            this.recordId = stream.readShort(this.headerBuffer);
            if((this.recordId & '\uffff') != 1084 && (this.recordId & '\uffff') != 60) {
               break;
            }

            this.readRecordBody(stream);
            int part = Math.min(this.recordLength & '\uffff', aux - remaining);
            buffer.write(this.recordData, 0, part);
            remaining += part;
         }

         value = TextCodec.forValues().decode(buffer.toByteArray(), 0, buffer.size());
      } else {
         value = TextCodec.forValues().decode(this.recordData, 7 + nameLength, aux);
      }

      this.self.getDefinedNames().put(name, value);
   }
}
