/*
 * Serializes one sheet into a stream of binary records through a RecordVisitor, starting from
 * writeWithBuffer. That method writes a version record, a header record whose row-block offsets
 * are zero placeholders, the sheet-level settings from writeClassHeader, a zeroed dimension record
 * and the row blocks from the RowBlockWriter. It then seeks back through writeOffsets to fill the
 * placeholders, and writeClass emits the remaining sheet content before an end record. The private
 * helpers each write one group of records and are reached through writeClassHeader and writeClass,
 * in a fixed order that sets the order of records in the output. Most fields are set once in the
 * constructor; binaryWriter and flags are replaced on each call of writeWithBuffer.
 */
package app.chart;

import app.chart.common.util.ByteReader;
import c.b.a.ac.util.StringUtils;
import app.chart.common.util.collections.ListUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class ClassFileWriter2 {
   /**
    * Supplies the row blocks, their relative row offsets, first and last rows, first column,
    * maxLevel and an optional string table. Its rowOffsets size fixes how many placeholder ints
    * the header record gets.
    */
   private RowBlockWriter layout;
   private Workbook3 context;
   /**
    * The document's book, passed to ChartWriter and to Rounding.scaleOf for the default column
    * value.
    */
   private Workbook4 constantPool;
   /**
    * Shared writer for query-table objects. writeWithBuffer sets it, and writeClass creates one
    * with the argument 8224 only while it is still null.
    */
   private BinaryWriter binaryWriter;
   private Worksheet header;
   private Sheet project;
   private BaseSettings options;
   /**
    * Starts at 3 and is overwritten with byte 13 of the version record in writeWithBuffer; it is
    * handed to every RecordWriter2.
    */
   private byte flags = 3;

   /**
    * Caches the sheet's worksheet, its document and the document's book once, so later helpers
    * read them through these fields.
    */
   ClassFileWriter2(Sheet project, RowBlockWriter layout, BaseSettings options) {
      this.project = project;
      this.header = project.getWorksheet();
      this.context = project.getDocument();
      this.constantPool = this.context.getBook();
      this.layout = layout;
      this.options = options;
   }

   /**
    * Writes nothing for a null header or one without entries. Otherwise it writes a TabInfoRecord
    * over the header's range, then one HeaderEntryRecord per entry cell in iteration order.
    * Example: a row-oriented header over columns 2 to 5 and a cell with index 7 give bounds of
    * rows 7..7 and columns 2..5.
    */
   private void writeEntries(Header entryHeader, RecordVisitor visitor) {
      if (entryHeader != null && entryHeader.getEntries().getCount() > 0) {
         RangeBounds2 range = entryHeader.getRange();
         TabInfoRecord tabInfo = new TabInfoRecord();
         tabInfo.fillRecord(entryHeader, range);
         tabInfo.write(visitor);
         Iterator iterator = entryHeader.getEntries().iterator();

         while(iterator.hasNext()) {
            Cell cell = (Cell)iterator.next();
            HeaderEntryRecord entryRecord = new HeaderEntryRecord();
            RangeBounds2 bounds = new RangeBounds2();
            // Each entry spans a single row or column of the header's range: its index, as the
            // legacy reader sets it from the condition's area
            if (entryHeader.isRowOriented()) {
               bounds.firstRow = cell.getIndex();
               bounds.lastRow = cell.getIndex();
               bounds.firstColumn = range.firstColumn;
               bounds.lastColumn = range.lastColumn;
            } else {
               bounds.firstRow = range.firstRow;
               bounds.lastRow = range.lastRow;
               bounds.firstColumn = cell.getIndex();
               bounds.lastColumn = cell.getIndex();
            }

            entryRecord.fillRecord(cell, bounds);
            entryRecord.write(visitor);
         }
      }

   }

   /**
    * Writes record id 523 with a body of four zero ints plus one zero int per row-block offset, so
    * the declared length is 4 * offsetCount + 16; three offsets give 28. writeOffsets later
    * patches the ints at start + 8 and the offsets from start + 20, and writeCheckpoint patches
    * start + 16, so this layout must stay fixed.
    */
   private void writeCodeHeader(RecordVisitor visitor, int offsetCount) {
      visitor.write((short)523);
      visitor.write((short)(4 * offsetCount + 16));
      visitor.write(0);
      visitor.write(0);
      visitor.write(0);
      visitor.write(0);

      // Placeholders, filled in later by writeOffsets
      for(int i = 0; i < offsetCount; ++i) {
         visitor.write(0);
      }

   }

   /**
    * Writes the break list as one AnnotationRecord, or nothing when it is empty. It is used for
    * the sheet's row breaks and for each custom view's row breaks.
    */
   private void writeAnnotations(RecordVisitor visitor, PageBreakList breaks) {
      if (breaks.getCount() > 0) {
         AnnotationRecord record = new AnnotationRecord();
         record.fill(breaks);
         record.write(visitor);
      }

   }

   /**
    * Writes the break list as one SignatureRecord, or nothing when it is empty. It is used for the
    * sheet's column breaks and for each custom view's column breaks.
    */
   private void writeSignatures(RecordVisitor visitor, PageBreakList signatures) {
      if (signatures.getCount() > 0) {
         SignatureRecord record = new SignatureRecord();
         record.fill(signatures);
         record.write(visitor);
      }

   }

   /**
    * Patches the placeholders left by writeCodeHeader and the zeroed dimension record, then
    * returns to the saved position. dataStart - 14 is the start of the 14-byte dimension body,
    * which writeWithBuffer wrote just before dataStart.
    */
   private void writeOffsets(RowBlockWriter block, RecordVisitor visitor, long start, int dataStart) {
      int savedPosition = (int)visitor.position();
      visitor.seek((long)(dataStart - 14));
      visitor.write(block.firstRow);
      visitor.write(block.lastRow);
      visitor.write((short)this.layout.firstCol);
      visitor.write((short)this.layout.maxLevel);
      // start + 8 skips the 2-byte id, the 2-byte length and the first int of the header record,
      // landing on the slots for the block's first and last rows.
      visitor.seek(start + 8L);
      visitor.write(block.firstRow);
      visitor.write(block.lastRow);
      // Offsets are stored relative to the row data and made absolute here: with dataStart 600, an
      // offset of 40 is written as 640. writeWithBuffer passes this.layout here and to
      // writeCodeHeader, so the count written equals the count of placeholders.
      visitor.seek(start + 20L);
      int offsetCount = block.rowOffsets.size();

      for(int i = 0; i < offsetCount; ++i) {
         visitor.write(block.rowOffsets.get(i) + dataStart);
      }

      // Restoring the position matters because writeClass appends its records after the row
      // blocks, not inside the header.
      visitor.seek((long)savedPosition);
   }

   /**
    * Writes nothing without tables. Otherwise it writes one TableHeaderRecord, then for each table
    * in list order: the RecordWriter5 records, a style ListObjectRecord, any per-column list
    * records, and the caption and totals records.
    */
   private void writeFields(RecordVisitor visitor) {
      TableList tables = this.project.tables;
      if (tables != null && tables.getCount() > 0) {
         TableHeaderRecord tableHeader = new TableHeaderRecord();
         tableHeader.write(visitor);

         for(int i = 0; i < tables.getCount(); ++i) {
            Table2 table = tables.get(i);
            RecordWriter5 tableWriter = new RecordWriter5();
            tableWriter.initialize(i, table);
            tableWriter.write(visitor);
            ListObjectRecord styleRecord = new ListObjectRecord();
            styleRecord.fill(table);
            styleRecord.write(visitor);
            // extrasByShape is filled by the RecordWriter5 and looked up by column object. Columns
            // with no entry, or whose formula has no listRecord, add nothing.
            HashMap extras = tableWriter.extrasByShape;
            if (extras != null) {
               Iterator iterator = table.getColumns().iterator();

               while(iterator.hasNext()) {
                  TextRunStyle column = (TextRunStyle)iterator.next();
                  FormulaRecord formula = (FormulaRecord)extras.get(column);
                  if (formula != null && formula.listRecord != null) {
                     formula.listRecord.visit(visitor);
                  }
               }
            }

            ListObjectRecord captionRecord = new ListObjectRecord();
            captionRecord.fillCaption(table);
            captionRecord.write(visitor);
            ListObjectRecord totalsRecord = new ListObjectRecord();
            totalsRecord.fillTotals(table);
            totalsRecord.write(visitor);
         }
      }

   }

   /**
    * Stores the absolute position reached so far into the int at start + 16 of the header record,
    * then writes a ColumnCountRecord at that position. The mask keeps the low 32 bits of start,
    * and the position is stored truncated to an int.
    */
   private void writeCheckpoint(RecordVisitor visitor, long start) {
      long position = visitor.position();
      // Store the current position at start + 16, then continue from it
      visitor.seek((start & 4294967295L) + 16L);
      visitor.write((int)position);
      visitor.seek(position);
      // lastValue is the reader's width, (8w - 5) / 7 characters for a record of w: back to w.
      ColumnCountRecord columnCount = new ColumnCountRecord((int)Math.round((this.header.getColumns().lastValue * 7 + 5) / 8));
      columnCount.write(visitor);
   }

   /**
    * For each custom view in order, writes a ViewBeginRecord, its selections, its row and column
    * breaks, and the same page-setup sequence that writeClassHeader writes for the sheet, but
    * built from the view's page setup and guid. It then writes the view's auto-filter count and
    * filter columns, closed by a BlendRecord. It iterates getCustomViews() without a null check,
    * so writeClass checks for null first.
    */
   private void writeMethods(RecordVisitor visitor) {
      for(int i = 0; i < this.project.getCustomViews().size(); ++i) {
         Worksheet2 worksheet = this.project.getCustomViews().get(i);
         ViewBeginRecord sheetInfo = new ViewBeginRecord();
         sheetInfo.fill(worksheet);
         sheetInfo.write(visitor);
         SelectionList selections = worksheet.selections;
         if (selections != null && selections.size() > 0) {
            Iterator iterator = selections.iterator();

            while(iterator.hasNext()) {
               HeaderSpec spec = (HeaderSpec)iterator.next();
               CellSelectionRecord headerRecord = new CellSelectionRecord();
               headerRecord.fill(spec);
               headerRecord.write(visitor);
            }
         }

         Spec spec = worksheet.getPageSetup();
         this.writeAnnotations(visitor, worksheet.getRowBreaks());
         this.writeSignatures(visitor, worksheet.getColumnBreaks());
         EdgeRecord firstEdge = new EdgeRecord(true);
         firstEdge.setText(spec.getText(true, 1));
         firstEdge.write(visitor);
         EdgeRecord secondEdge = new EdgeRecord(false);
         secondEdge.setText(spec.getText(false, 1));
         secondEdge.write(visitor);
         // Each of these is a 2-byte id, a 2-byte length and the value. Id 131 holds 1 or 0 for
         // horizontal centering, and 132 does the same for vertical centering.
         visitor.writeWord(131);
         visitor.writeWord(2);
         if (spec.isCenterHorizontally()) {
            visitor.writeWord(1);
         } else {
            visitor.writeWord(0);
         }

         visitor.writeWord(132);
         visitor.writeWord(2);
         if (spec.isCenterVertically()) {
            visitor.writeWord(1);
         } else {
            visitor.writeWord(0);
         }

         // A margin record is written only for a margin of zero or more, so a negative margin
         // leaves it out. Each record carries 8 bytes from the matching value getter.
         if (spec.getLeftMargin() >= 0.0D) {
            visitor.writeWord(38);
            visitor.writeWord(8);
            visitor.write(spec.getLeftMarginValue());
         }

         if (spec.getRightMargin() >= 0.0D) {
            visitor.writeWord(39);
            visitor.writeWord(8);
            visitor.write(spec.getRightMarginValue());
         }

         if (spec.getTopMargin() >= 0.0D) {
            visitor.writeWord(40);
            visitor.writeWord(8);
            visitor.write(spec.getTopMarginValue());
         }

         if (spec.getBottomMargin() >= 0.0D) {
            visitor.writeWord(41);
            visitor.writeWord(8);
            visitor.write(spec.getBottomMarginValue());
         }

         if (spec.getHeaderFooter() != null) {
            PrinterSettingsRecord headerFooter = new PrinterSettingsRecord();
            headerFooter.setText(spec.getHeaderFooter());
            headerFooter.write(visitor);
         }

         RecordBase2 reserved = new ReservedRecord();
         reserved.setValue(spec.getPrintOptions());
         reserved.write(visitor);
         PrintSetupRecord printSetup = new PrintSetupRecord();
         printSetup.fill(spec, worksheet.guid);
         printSetup.write(visitor);
         // The count record 157 appears only for a nonzero total. The filter columns below are
         // written on their own test, and null columns are skipped.
         if (worksheet.getAutoFilter().getTotalCount() != 0) {
            visitor.writeWord(157);
            visitor.writeWord(2);
            visitor.writeWord(worksheet.getAutoFilter().getTotalCount());
         }

         if (worksheet.getAutoFilter() != null && worksheet.getAutoFilter().columns != null && worksheet.getAutoFilter().columns.getCount() > 0) {
            RowList rows = worksheet.getAutoFilter().columns;

            for(int rowIndex = 0; rowIndex < rows.getCount(); ++rowIndex) {
               FilterColumn row = rows.getRowAt(rowIndex);
               if (row != null) {
                  FormulaRecord formula = new FormulaRecord();
                  formula.writeFormula(row);
                  formula.writeTo(visitor);
               }
            }
         }

         BlendRecord blend = new BlendRecord();
         blend.write(visitor);
      }

   }

   /**
    * Writes the column settings as the ColumnSpan chunks returned by toChunks, in that order.
    */
   private void writeExtras(RecordVisitor visitor) {
      Iterator iterator = this.header.getColumns().toChunks().iterator();

      while(iterator.hasNext()) {
         ColumnSpan chunk = (ColumnSpan)iterator.next();
         chunk.write(visitor);
      }

   }

   /**
    * The record is always written. It is filled from the header's flags and default row height
    * only when that height is zero or more; otherwise it is written as constructed.
    */
   private void writeSourceFile(RecordVisitor visitor) {
      SourceFileRecord record = new SourceFileRecord();
      if (this.header.getDefaultRowHeight() >= 0) {
         record.fill(this.header.getFlags(), this.header.getDefaultRowHeight());
      }

      record.write(visitor);
   }

   /**
    * Clears one bit of a BitMask per column, using the column item's value cast to a byte, so a
    * value of 200 becomes -56. It then writes the mask, and adds a DefaultValueRecord scaled by
    * the book when the columns have a default set.
    */
   private void writeExceptions(RecordVisitor visitor) {
      BitMask mask = new BitMask();
      ValueCurve columns = this.header.getColumns();

      for(int i = 0; i < columns.getCount(); ++i) {
         mask.clearBit((byte)columns.getItemAt(i).getValue());
      }

      mask.write(visitor);
      if (this.header.getColumns().defaultSet) {
         DefaultValueRecord defaultValue = new DefaultValueRecord(this.header.getColumns().getDefaultValue(), Rounding.scaleOf(this.constantPool));
         defaultValue.write(visitor);
      }

   }

   /**
    * Writes the merged areas as one record when there are at most 1024. Otherwise it writes
    * consecutive records, each given a start and an end index into the list.
    */
   private void writeChunks(RecordVisitor visitor) {
      if (this.header.mergedAreas.getCount() > 0) {
         int mergedCount = this.header.mergedAreas.getCount();
         int end = 1024;
         if (mergedCount <= 1024) {
            MergedAreaRecord record = new MergedAreaRecord(this.header.mergedAreas);
            record.write(visitor);
         } else {
            // Write the merged areas in blocks of at most 1024
            int start = 0;
            // With 2500 areas the records get (0, 1024), (1024, 2048) and (2048, 2500). The next
            // end is capped at the count, so start then reaches 2500 and the loop stops.
            while(start < this.header.mergedAreas.getCount()) {
               MergedAreaRecord record = new MergedAreaRecord(this.header.mergedAreas, start, end);
               record.write(visitor);
               int next = end + 1024;
               if (next >= this.header.mergedAreas.getCount()) {
                  next = this.header.mergedAreas.getCount();
               }

               start = end;
               end = next;
            }
         }
      }

   }

   /**
    * Writes the conditional formats in two passes. First it splits any format with more than 1026
    * areas into extra formats appended to the sheet's own list. Then, for each format, it builds
    * Chunks from its rules and writes either a ShapePacket with PointRecords or a BlockShapeRecord
    * with ChunkRecords. Chunks that pass does not consume are kept and written at the end with
    * TerminalRecords.
    */
   private void writeStackMapFrames(RecordVisitor visitor) {
      SpanList spanTokens = this.project.getConditionalFormats();
      if (spanTokens != null && spanTokens.getCount() != 0) {
         SpanList spans = this.project.getConditionalFormats();
         // count is read before the split loop, so formats appended by the split are not visited
         // by it.
         int count = spans.getCount();
         if (count < 1) {
            return;
         }

         Sheet host = spans.host;
         ResourceIdMapper mapper = new ResourceIdMapper(0, host, host);

         // Formats with more than 1026 areas (one record's worth) are split into parts of at most
         // 1026 areas
         for(int ruleIndex = 0; ruleIndex < count; ++ruleIndex) {
            ConditionalRule rule = spans.get(ruleIndex);
            int total = rule.getTotal();
            // With 2500 areas the format keeps areas 0 to 1025, and two new formats are appended
            // holding areas 1026 to 2051 and 2052 to 2499.
            if (total > 1026) {
               int partStart = 1026;

               while(partStart < total) {
                  int partSize = total - partStart;
                  if (partSize > 1026) {
                     partSize = 1026;
                  }

                  // Each part starts as a copy of the whole rule through the mapper. The two
                  // removals then cut it down to areas partStart through partEnd - 1.
                  ConditionalRule part = new ConditionalRule(spans);
                  part.copyPart(rule, mapper);
                  int partEnd = partStart + partSize;
                  if (partEnd < total) {
                     // Areas past this part are dropped before the leading areas, so that partEnd
                     // still indexes the full copy.
                     ListUtil.removeRange(part.areas, partEnd, total - partEnd);
                  }

                  ListUtil.removeRange(part.areas, 0, partStart);
                  spans.appendRow(part);
                  partStart = partEnd;
               }

               // The original is trimmed only after its loop, since every part is copied from its
               // full area list.
               ListUtil.removeRange(rule.areas, 1026, total - 1026);
            }
         }

         // Reread here because the split appended new formats; these are not re-split, since each
         // already holds at most 1026 areas.
         int ruleCount = spans.getCount();
         ArrayList chunks = new ArrayList();

         for(int ruleIndex = 0; ruleIndex < ruleCount; ++ruleIndex) {
            ConditionalRule rule = spans.get(ruleIndex);
            // firstChunk marks where this format's chunks begin in the shared list; every later
            // lookup for this format uses firstChunk + i.
            int firstChunk = chunks.size();
            int rangeCount = rule.getRuleCount();
            int flaggedCount = 0;

            for(int i = 0; i < rangeCount; ++i) {
               // The flaggedCount passed in is the number of flagged chunks among this format's
               // earlier rules.
               Chunk chunk = new Chunk(ruleIndex, rule.getRule(i), flaggedCount);
               if (i != 0) {
                  // A new chunk is compared only with the chunk in the slot before it, and is
                  // placed ahead of it when its priority is lower. Priorities 5 then 3 give the
                  // order 3, 5.
                  int order = chunk.entry.getPriority();
                  int previous = firstChunk + i - 1;
                  if (order < ((Chunk)chunks.get(previous)).entry.getPriority()) {
                     chunks.add(previous, chunk);
                  } else {
                     ListUtil.add(chunks, chunk);
                  }
               } else {
                  ListUtil.add(chunks, chunk);
               }

               if (chunk.isFlagged()) {
                  ++flaggedCount;
               }
            }

            // Without flagged chunks, every chunk is written here as a PointRecord after the
            // ShapePacket and then removed from the shared list.
            if (flaggedCount < 1) {
               ShapePacket shape = new ShapePacket();
               shape.writeShape(rule, rule.getRuleCount(), ruleIndex);
               shape.write(visitor);

               for(int i = 0; i < rangeCount; ++i) {
                  PointRecord point = new PointRecord();
                  point.fill((Chunk)chunks.get(firstChunk + i));
                  point.write(visitor);
               }

               for(int i = chunks.size() - 1; i >= firstChunk; --i) {
                  chunks.remove(i);
               }
            } else {
               BlockShapeRecord blockShape = new BlockShapeRecord();
               blockShape.fill(rule, flaggedCount, ruleIndex);
               blockShape.write(visitor);
               // This format's chunks are dropped only when every one is flagged and none is a
               // tail. Otherwise all of them stay for the final pass.
               boolean dropChunks = true;

               for(int i = 0; i < rangeCount; ++i) {
                  Chunk chunk = (Chunk)chunks.get(firstChunk + i);
                  if (chunk.isFlagged()) {
                     ChunkRecord chunkRecord = new ChunkRecord();
                     chunkRecord.writeRecord(chunk);
                     chunkRecord.write(visitor);
                     if (dropChunks && chunk.isTail()) {
                        dropChunks = false;
                     }
                  } else {
                     dropChunks = false;
                  }
               }

               if (dropChunks) {
                  for(int i = chunks.size() - 1; i >= firstChunk; --i) {
                     chunks.remove(i);
                  }
               }
            }
         }

         // In the final pass, a flagged chunk gives one TerminalRecord filled from it. An
         // unflagged chunk gives a TerminalRecord holding only its index, followed by a
         // PointRecord.
         Iterator iterator = chunks.iterator();

         while(iterator.hasNext()) {
            Chunk chunk = (Chunk)iterator.next();
            TerminalRecord terminal = new TerminalRecord();
            RecordBase2 record = terminal;
            if (chunk.isFlagged()) {
               terminal.fill(chunk);
            } else {
               terminal.setIndex(chunk.index);
               record.write(visitor);
               PointRecord point = new PointRecord();
               record = point;
               point.fill(chunk);
            }

            record.write(visitor);
         }

      }
   }

   /**
    * Writes a HyperlinkRecord for each link whose address is not empty by StringUtils.isEmpty. A
    * TargetRecord follows when the link also has a non-empty target; other links are skipped.
    */
   private void writeDebugInfo(RecordVisitor visitor) {
      HyperlinkList tokens = this.project.getHyperlinks();
      if (tokens != null && tokens.getCount() != 0) {
         for(int i = 0; i < this.project.getHyperlinks().getCount(); ++i) {
            Hyperlink link = this.project.getHyperlinks().get(i);
            if (!StringUtils.isEmpty(link.getAddress())) {
               HyperlinkRecord linkRecord = new HyperlinkRecord(link.getLocation(), link.text, link.getAddress(), link);
               linkRecord.write(visitor);
               if (!StringUtils.isEmpty(link.getTarget())) {
                  TargetRecord targetRecord = new TargetRecord();
                  targetRecord.fill(link.getLocation(), link.getTarget());
                  targetRecord.write(visitor);
               }
            }
         }
      }

   }

   /**
    * Nothing is written for a sheet without an auto filter.
    */
   private void writeRuntimeAnnotations(RecordVisitor visitor) {
      if (this.project.hasAutoFilter()) {
         if (this.project.getAutoFilter().hasFlag()) {
            // The value 155 is written only when the auto filter has its flag set, and it comes
            // before the count record.
            visitor.write(155);
         }

         // Record 157 with a 2-byte count is always written for an auto-filtered sheet, even when
         // the count is zero.
         visitor.writeWord(157);
         visitor.writeWord(2);
         visitor.writeWord(this.project.getAutoFilter().getTotalCount());
         if (this.project.getAutoFilter().columns != null && this.project.getAutoFilter().columns.getCount() > 0) {
            // A pending filter is refreshed before its columns are read, so the formulas are built
            // from the refreshed columns.
            if (this.project.getAutoFilter().pending) {
               this.project.getAutoFilter().refresh();
            }

            RowList rows = this.project.getAutoFilter().columns;

            for(int i = 0; i < rows.getCount(); ++i) {
               FilterColumn row = rows.getRowAt(i);
               if (row != null) {
                  FormulaRecord formula = new FormulaRecord();
                  formula.writeFormula(row);
                  formula.writeTo(visitor);
               }
            }
         }

         // The extension target's entries follow the filter columns; writeEntries writes nothing
         // when the target is null or empty.
         this.writeEntries(this.project.getAutoFilter().getExtensionTarget(), visitor);
      }
   }

   /**
    * Writes the sheet content that follows the row blocks, in this order: charts,
    * calculation-chain pictures, enabled connections, pivot tables, the sheet view, zoom, pane,
    * page options, selections, column settings, custom views, merged areas, conditional formats,
    * hyperlinks, extended records, the string table, query tables, the code name, raw chunks,
    * tables, protection settings, series lists, named ranges and page setup. Most groups are
    * skipped when their source is absent or empty, but the sheet view and the column mask are
    * always written.
    */
   void writeClass(RecordVisitor visitor) {
      if (this.project.getCharts() != null && this.project.getCharts().getCount() != 0) {
         ChartWriter chartWriter = new ChartWriter(this.constantPool, this.project, this.project.getCharts(), visitor);
         chartWriter.write();
      }

      if (this.project.getWorksheet().getCalcChain().getPictures() != null && this.project.getWorksheet().getCalcChain().getPictures().getCount() != 0) {
         CalcChainRecord calcChain = new CalcChainRecord();
         calcChain.fill(this.header.getCalcChain().getPictures());
         calcChain.writeTo(visitor);
      }

      Iterable connections = this.project.getConnections();
      if (this.project.getConnections().getCount() > 0) {
         // Only enabled links are written, and each link's kind is narrowed to a byte.
         for (ExternalLink link : (Iterable<ExternalLink>) connections) {
            if (link.isEnabled()) {
               ConnectionRecord connectionRecord = new ConnectionRecord();
               connectionRecord.fill(link.getSourceId(), (byte)link.getKind(), link.getDescriptor().getPath(), link.getName(), link.getLabel());
               connectionRecord.write(visitor);
            }
         }
      }

      if (this.project.getReports() != null && this.project.getReports().getCount() != 0) {
         Iterator iterator = this.project.getReports().iterator();

         while(iterator.hasNext()) {
            PivotTable pivotTable = (PivotTable)iterator.next();
            pivotTable.writeRecords(visitor);
         }
      }

      SheetViewRecord sheetView = new SheetViewRecord();
      sheetView.fill(this.project);
      sheetView.write(visitor);
      // Zoom is written only when it differs from 100.
      if (this.project.getZoomScale() != 100) {
         ZoomRecord zoom = new ZoomRecord(this.project.getZoomScale());
         zoom.write(visitor);
      }

      if (this.project.getPaneRecord() != null) {
         PaneRecord protection = new PaneRecord();
         protection.fill(this.project);
         protection.write(visitor);
      }

      if (this.project.getPageOptions() != null) {
         PageOptionsRecord pageOptions = new PageOptionsRecord();
         // A macro sheet passes its page options through setFormat; any other sheet uses
         // setDefault.
         if (this.project.isMacroSheet()) {
            pageOptions.setFormat(this.project.getPageOptions());
         } else {
            pageOptions.setDefault(this.project.getPageOptions());
         }

         pageOptions.write(visitor);
      }

      SelectionList selections = this.project.getSelections();
      if (selections != null && selections.size() > 0) {
         Iterator iterator = selections.iterator();

         while(iterator.hasNext()) {
            HeaderSpec spec = (HeaderSpec)iterator.next();
            CellSelectionRecord headerRecord = new CellSelectionRecord();
            headerRecord.fill(spec);
            headerRecord.write(visitor);
         }
      }

      this.writeExceptions(visitor);
      // writeMethods reads getCustomViews() without its own null check, so this check is required.
      if (this.project.getCustomViews() != null) {
         this.writeMethods(visitor);
      }

      this.writeChunks(visitor);
      this.writeStackMapFrames(visitor);
      this.writeDebugInfo(visitor);
      if (this.project.getExtendedRecords().getCount() != 0) {
         ArrayList codecs = new ArrayList();
         int blockCount = 0;

         for(int i = 0; i < this.project.getExtendedRecords().getCount(); ++i) {
            ExtendedRecord extendedRecord = this.project.getExtendedRecords().get(i);
            // A fresh codec is made for each extended record. Only codecs whose encode returns
            // true are kept and counted.
            ChunkCodec codec = new ChunkCodec(this.project);
            if (codec.encode(extendedRecord)) {
               ListUtil.add(codecs, codec);
               int totalCount = codec.totalCount;
               int batchSize = codec.batchSize;
               // Number of batches, rounded up
               blockCount += totalCount / batchSize;
               // With totalCount 10 and batchSize 4: 10 / 4 = 2, remainder 2, so 3 blocks.
               // batchSize must be nonzero here.
               if (totalCount % batchSize != 0) {
                  ++blockCount;
               }
            }
         }

         // The header carries the total block count of all kept codecs and is written only when
         // that count is at least one. Each codec then writes once per successful appendEntries.
         if (blockCount > 0) {
            ChunkHeaderRecord chunkHeader = new ChunkHeaderRecord();
            chunkHeader.fill(this.project.getExtendedRecords(), blockCount);
            chunkHeader.write(visitor);

            for(int i = 0; i < codecs.size(); ++i) {
               ChunkCodec codec = (ChunkCodec)codecs.get(i);

               while(codec.appendEntries()) {
                  codec.write(visitor);
               }
            }
         }
      }

      if (this.layout.stringTable != null) {
         StringTableRecord stringTable = new StringTableRecord();
         stringTable.writeTable(this.layout.stringTable, visitor);
      }

      if (this.project.getQueryTables() != null && this.project.getQueryTables().getCount() > 0) {
         for(int i = 0; i < this.project.getQueryTables().getCount(); ++i) {
            SheetObject sheetObject = this.project.getQueryTables().get(i);
            // One writer is shared by all query tables and kept in the field afterwards.
            if (this.binaryWriter == null) {
               this.binaryWriter = new BinaryWriter(visitor, 8224);
            }

            RecordWriter2 objectWriter = new RecordWriter2(this.context, sheetObject, this.binaryWriter, this.flags);
            objectWriter.writeRecords();
         }
      }

      if (!StringUtils.isEmpty(this.project.codeName)) {
         TitleRecord title = new TitleRecord();
         title.setTitle(this.project.codeName);
         title.write(visitor);
      }

      // Raw chunks are written as they are, in list order.
      if (this.project.getRawChunks() != null) {
         Iterator iterator = this.project.getRawChunks().iterator();

         while(iterator.hasNext()) {
            byte[] rawChunk = (byte[])iterator.next();
            visitor.write(rawChunk);
         }
      }

      this.writeFields(visitor);
      if (this.project.getProtection() != null) {
         SheetSettingsRecord settingsRecord = new SheetSettingsRecord();
         settingsRecord.fill(this.project.getProtection());
         settingsRecord.write(visitor);
      }

      if (this.project.seriesLists != null && this.project.seriesLists.getCount() > 0) {
         for(int i = 0; i < this.project.seriesLists.getCount(); ++i) {
            SeriesListRecord seriesRecord = new SeriesListRecord();
            seriesRecord.serialize(this.project.seriesLists.get(i));
            seriesRecord.visit(visitor);
         }
      }

      if (this.project.getNamedRanges() != null) {
         java.util.ArrayList<ProtectedRange> namedRanges = this.project.getNamedRanges();

         for(int i = 0; i < namedRanges.size(); ++i) {
            ProtectedRange entry = namedRanges.get(i);
            RecordWriter4 entryWriter = new RecordWriter4();
            entryWriter.writeRecord(entry);
            entryWriter.write(visitor);
         }
      }

      if (!this.project.pageSetup.isEmpty()) {
         int pageType = this.project.getPageType();
         // Any page type other than 64 is passed straight to PageSetupRecord with the setup. Type
         // 64 instead looks up the sheet's page range in the book's page index.
         if (pageType != 64) {
            PageSetupRecord pageSetup = new PageSetupRecord(pageType, this.project.pageSetup);
            pageSetup.write(visitor);
         } else if (pageType == 64) {
            Sheet sheet = this.project;
            // The workbook's index in the page setup list selects the page start, and the end is
            // then looked up from that start.
            int setupIndex = sheet.pageSetup.indexOf(sheet.getWorkbook());
            int pageStart = sheet.getBook().getPageIndex().getPageStart(setupIndex);
            int pageEnd = sheet.getBook().getPageIndex().getPageEnd(pageStart);
            PageSetupRecord pageSetup = new PageSetupRecord(pageStart, pageEnd, this.project.pageSetup);
            pageSetup.write(visitor);
         }
      }

   }

   /**
    * Writes the sheet-level settings that come before the dimension record: calculation settings
    * from the workbook's chart types, print headers and gridlines, sheet flags, breaks, page
    * setup, payload, validations, protection, column widths and settings, segments, auto filter
    * and extra header entries. start is the position of the header record; it is used only by
    * writeCheckpoint to patch that record.
    */
   void writeClassHeader(RecordVisitor visitor, long start) {
      visitor.writeWord(13);
      visitor.writeWord(2);
      // Mode 1 is written as 2 and mode 2 as 0; any other mode is written as 1.
      switch(this.project.getWorkbook().getChartTypes().getMode()) {
      case 1:
         visitor.writeWord(2);
         break;
      case 2:
         visitor.writeWord(0);
         break;
      default:
         visitor.writeWord(1);
      }

      visitor.writeWord(12);
      visitor.writeWord(2);
      visitor.writeWord(this.project.getWorkbook().getChartTypes().getCount());
      visitor.writeWord(15);
      visitor.writeWord(2);
      // Written inverted: 0 for reference style, 1 otherwise.
      visitor.writeWord(this.project.getWorkbook().getChartTypes().isReferenceStyle() ? 0 : 1);
      visitor.writeWord(17);
      visitor.writeWord(2);
      if (this.project.getWorkbook().getChartTypes().isIterative()) {
         visitor.writeWord(1);
      } else {
         visitor.writeWord(0);
      }

      visitor.writeWord(16);
      visitor.writeWord(8);
      visitor.write(this.project.getWorkbook().getChartTypes().getDelta());
      visitor.writeWord(95);
      visitor.writeWord(2);
      if (this.project.getWorkbook().getChartTypes().isRecalcOnSave()) {
         visitor.writeWord(1);
      } else {
         visitor.writeWord(0);
      }

      Worksheet worksheet = this.project.getWorksheet();
      Spec spec = worksheet.getCalcChain();
      visitor.writeWord(42);
      visitor.writeWord(2);
      if (spec.isPrintHeaders()) {
         visitor.writeWord(1);
      } else {
         visitor.writeWord(0);
      }

      visitor.writeWord(43);
      visitor.writeWord(2);
      if (spec.isPrintGridlines()) {
         visitor.writeWord(1);
      } else {
         visitor.writeWord(0);
      }

      visitor.writeWord(130);
      visitor.writeWord(2);
      visitor.writeWord(1);
      // Only the low byte of each flag value counts. Example: a style low byte of 2 sets the high
      // word to 2 * 12 + 17 = 41 and the code byte to 3. The print flags fill the low word and
      // flag byte the same way.
      if ((worksheet.getDefaultStyleFlags() & 255) > 0 || (worksheet.getPrintFlags() & 255) > 0) {
         PacketHeader2 packetHeader = new PacketHeader2();
         if ((worksheet.getDefaultStyleFlags() & 255) > 0) {
            packetHeader.setWordHigh((worksheet.getDefaultStyleFlags() & 255) * 12 + 17);
            packetHeader.setCodeByte((byte)((worksheet.getDefaultStyleFlags() & 255) + 1));
         }

         if ((worksheet.getPrintFlags() & 255) > 0) {
            packetHeader.setWordLow((worksheet.getPrintFlags() & 255) * 12 + 17);
            packetHeader.setFlagByte((byte)((worksheet.getPrintFlags() & 255) + 1));
         }

         packetHeader.write(visitor);
      }

      this.writeSourceFile(visitor);
      visitor.write(131201);
      // The sheet's stored flags are turned into two bytes and adjusted bit by bit before writing.
      // Bit 0 of byte 1 is the inverse of the hidden flag, and bit 4 of byte 0 is set for sheet
      // type 5 but never cleared here.
      byte[] sheetFlagBytes = ByteReader.toBytes((short) this.project.flagsValue);
      if (spec.isHiddenFlag()) {
         sheetFlagBytes[1] &= 0xfe;
      } else {
         sheetFlagBytes[1] |= 1;
      }

      if (this.project.getSheetType() == 5) {
         sheetFlagBytes[0] |= 0x10;
      }

      // Summary rows below owns bit 6 and summary columns right bit 7 of byte 0. Each bit is set or
      // cleared explicitly, so the stored value for these bits never carries through.
      if (this.project.summaryBelow) {
         sheetFlagBytes[0] |= 0x40;
      } else {
         sheetFlagBytes[0] &= 0xbf;
      }

      if (this.project.summaryRight) {
         sheetFlagBytes[0] |= 0x80;
      } else {
         sheetFlagBytes[0] &= 0x7f;
      }

      visitor.write(sheetFlagBytes);
      this.writeAnnotations(visitor, this.project.getRowBreaks());
      this.writeSignatures(visitor, this.project.getColumnBreaks());
      EdgeRecord firstEdge = new EdgeRecord(true);
      firstEdge.setText(spec.getText(true, 1));
      firstEdge.write(visitor);
      EdgeRecord secondEdge = new EdgeRecord(false);
      secondEdge.setText(spec.getText(false, 1));
      secondEdge.write(visitor);
      visitor.writeWord(131);
      visitor.writeWord(2);
      if (spec.isCenterHorizontally()) {
         visitor.writeWord(1);
      } else {
         visitor.writeWord(0);
      }

      visitor.writeWord(132);
      visitor.writeWord(2);
      if (spec.isCenterVertically()) {
         visitor.writeWord(1);
      } else {
         visitor.writeWord(0);
      }

      if (spec.getLeftMargin() >= 0.0D) {
         visitor.writeWord(38);
         visitor.writeWord(8);
         visitor.write(spec.getLeftMarginValue());
      }

      if (spec.getRightMargin() >= 0.0D) {
         visitor.writeWord(39);
         visitor.writeWord(8);
         visitor.write(spec.getRightMarginValue());
      }

      if (spec.getTopMargin() >= 0.0D) {
         visitor.writeWord(40);
         visitor.writeWord(8);
         visitor.write(spec.getTopMarginValue());
      }

      if (spec.getBottomMargin() >= 0.0D) {
         visitor.writeWord(41);
         visitor.writeWord(8);
         visitor.write(spec.getBottomMarginValue());
      }

      if (spec.getHeaderFooter() != null) {
         PrinterSettingsRecord headerFooter = new PrinterSettingsRecord();
         headerFooter.setText(spec.getHeaderFooter());
         headerFooter.write(visitor);
      }

      RecordBase2 reserved = new ReservedRecord();
      reserved.setValue(spec.getPrintOptions());
      reserved.write(visitor);
      // Unlike the custom views, the sheet's own print setup is filled with a null guid.
      PrintSetupRecord printSetup = new PrintSetupRecord();
      printSetup.fill(spec, null);
      printSetup.write(visitor);
      // A list payload is written as its raw byte arrays, in order. A single byte array is decoded
      // as an image and rewritten through IconData, and any other payload type writes nothing.
      Object payload = this.project.getPayload();
      if (payload != null) {
         if (payload instanceof ArrayList) {
            Iterator iterator = ((ArrayList)payload).iterator();

            while(iterator.hasNext()) {
               byte[] part = (byte[])iterator.next();
               visitor.write(part);
            }
         } else if (payload instanceof byte[]) {
            IconData icon = new IconData();
            icon.decodeImage((byte[])payload);
            icon.writeTo(visitor);
         }
      }

      // One ValidationRecord is written per data item, only when getExtras() is non-null.
      if (this.project.getExtras() != null && this.project.getDataItems().getCount() > 0) {
         for(int i = 0; i < this.project.getDataItems().getCount(); ++i) {
            DataItem dataItem = this.project.getDataItems().get(i);
            ValidationRecord validation = new ValidationRecord(dataItem);
            validation.write(visitor);
         }
      }

      if (this.project.getProtection() != null) {
         // Records 18, 221 and 99 each carry the value 1 and are written only when the matching
         // permission is denied. The hash record 19 follows only if at least one of them was
         // written and the low 16 bits of the password are nonzero.
         boolean protectionWritten = false;
         if (!this.project.getProtection().allowsContents()) {
            visitor.writeWord(18);
            visitor.writeWord(2);
            visitor.writeWord(1);
            protectionWritten = true;
         }

         if (!this.project.getProtection().allowsScenarios()) {
            visitor.writeWord(221);
            visitor.writeWord(2);
            visitor.writeWord(1);
            protectionWritten = true;
         }

         if (!this.project.getProtection().allowsObjects()) {
            visitor.writeWord(99);
            visitor.writeWord(2);
            visitor.writeWord(1);
            protectionWritten = true;
         }

         if (protectionWritten && (this.project.getProtection().getPassword() & 0xffff) != 0) {
            visitor.writeWord(19);
            visitor.writeWord(2);
            visitor.write(ByteReader.toBytes((short)(this.project.getProtection().getPasswordHash() & 0xffff)));
         }
      }

      // A negative lastValue leaves the checkpoint int at start + 16 as zero and writes no
      // ColumnCountRecord.
      if (worksheet.getColumns().lastValue >= 0.0D) {
         this.writeCheckpoint(visitor, start);
      }

      this.writeExtras(visitor);
      if (this.project.getSegment() != null && this.project.getSegment().getCount() > 0) {
         SubtableRecord subtableRecord = new SubtableRecord(this.project.getSegment());
         subtableRecord.write(visitor);

         for(int i = 0; i < this.project.getSegment().getCount(); ++i) {
            NameTable nameTable = new NameTable(this.project.getSegment().get(i));
            nameTable.write(visitor);
         }
      }

      this.writeRuntimeAnnotations(visitor);
      boolean hasExtra = false;
      // The extra header entries are written only when the ExtraWriter reports hasExtra, whether
      // or not it accepted the header and wrote its own record.
      if (this.project.extraHeader != null) {
         ExtraWriter extraWriter = new ExtraWriter();
         if (extraWriter.accepts(this.project.extraHeader)) {
            extraWriter.write(visitor);
         }

         hasExtra = extraWriter.hasExtra;
      }

      if (hasExtra) {
         this.writeEntries(this.project.extraHeader, visitor);
      }

   }

   /**
    * Entry point that writes the whole sheet and closes it with an end record. Column metrics are
    * installed on the worksheet for the duration of the write; a sheet with charts also gets row
    * metrics and a reset cell store. The finally block restores these even when writing throws,
    * and the end record is written only when no exception escapes. writer replaces any earlier
    * shared BinaryWriter.
    */
   void writeWithBuffer(RecordVisitor visitor, BinaryWriter writer) {
      this.binaryWriter = writer;
      RecordBase2 versionRecord = new VersionRecord(this.project.getSheetType());
      // Byte 13 of the version record's encoding becomes the flags passed to every query-table
      // writer.
      this.flags = versionRecord.getBytes()[13];
      versionRecord.write(visitor);
      boolean hasCharts = false;
      if (this.project.getCharts() != null && this.project.getCharts().getCount() > 0) {
         hasCharts = true;
      }

      try {
         this.header.columnMetrics = new AspectTable(this.header, 255);
         if (hasCharts) {
            this.header.rowMetrics = new MetricsAdapter(this.header, 255);
            this.header.getCellStore().reset(0);
         }

         // start is the position of the header record and the base for the later patches at start
         // + 8, + 16 and + 20.
         long start = visitor.position();
         this.writeCodeHeader(visitor, this.layout.rowOffsets.size());
         this.writeClassHeader(visitor, start);
         // Dimension record with zeroed contents; filled in by writeOffsets
         visitor.writeWord(512);
         visitor.writeWord(14);

         for(int i = 0; i < 14; ++i) {
            visitor.write((byte)0);
         }

         // dataStart lies just past the dimension body, so writeOffsets finds that body at
         // dataStart - 14 and adds dataStart to each relative row offset.
         int dataStart = (int)visitor.position();
         this.layout.writeTo(visitor);
         // This must run after the row blocks are written, because it patches their first and last
         // rows and offsets. It restores the position, so writeClass appends at the end.
         this.writeOffsets(this.layout, visitor, start, dataStart);
         this.writeClass(visitor);
         // The worksheet is cleared only when the options report dirty, and this happens before
         // the finally block restores the columns.
         if (this.options.isDirty()) {
            this.header.clear();
         }
      } finally {
         this.header.initColumns();
         if (hasCharts) {
            this.header.initRowMetrics();
            this.header.getCellStore().release();
         }

      }

      // Closes the sheet's records after the metrics have been restored.
      EofRecord eof = new EofRecord();
      eof.write(visitor);
   }
}
