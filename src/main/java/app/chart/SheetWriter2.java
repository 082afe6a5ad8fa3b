/*
 * Serializes one worksheet into a sequence of binary records written to the inherited target
 * stream, driven by writeContent, which calls the private writers in a fixed order between an
 * opening and a closing record. Many helpers follow one pattern: they skip when their source
 * collection is null or empty, and otherwise write an opening record, one or more records per
 * item, then a closing record. The sheet model and its side lists come from the SheetPart. Styles
 * and format resources come from the WorkbookHandle. Conditional formatting is written twice:
 * writeAutoFilters passes false to the color scale, data bar and icon set helpers, and
 * writePivotCaches passes true.
 */
package app.chart;

import app.chart.common.util.CollectionUtils;
import app.chart.common.util.io.BufferedByteStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

class SheetWriter2 extends EntryWriter {
  
  /**
   * Source of the save options and of formatInfo.resources, which are handed to the row, cell and
   * column run encoders.
   */
  private WorkbookHandle workbook;
  
  /**
   * Taken from the workbook handle's context at construction. It is passed to BlockWriter for
   * colors and to SheetFormatRecord, and it supplies the book used for the column run padding.
   */
  private Workbook3 styles;
  
  /**
   * The sheet part being written. It supplies the sheet model, the side lists (shared strings,
   * sort states, row and column breaks, relationships) and the optional identifier strings written
   * near the end.
   */
  private SheetPart context;
  
  SheetWriter2(WorkbookHandle wb,SheetPart v) {
    this.workbook = wb;
    this.styles = wb.context;
    this.context = v;
  }
  
  /**
   * Writes one non-empty row. A row header is built by RecordBuilder2 over the span from the
   * view's first key index to its last, and one record per cell follows in iterator order.
   */
  private void writeCells(Worksheet m,LinesEvent snapshot) {
    FrameView cells = snapshot.view;
    RecordBuilder2 visitor = new RecordBuilder2();
    HashMap resources = this.workbook.formatInfo.resources;
    visitor.fillRecord(cells,cells.indexOf(cells.keyAt(0)),
        cells.indexOf(cells.keyAt(cells.size() - 1)),resources);
    visitor.write(this.target);
    m.getCellStore();
    // Scratch buffer shared by the fixed-size encoders; each one returns how many bytes it filled,
    // and only that prefix is written.
    byte[] buffer = new byte[18];
    IndexIterator it = 
        cells.iterator(-1,-1,false);
    Cell2 previousRef = null;
    for (int clIndex;(clIndex = it.next()) >= 0; ) {
      Cell2 ref = 
          new Cell2(snapshot,clIndex);
      // True for the first cell and whenever a column is skipped. After a cell in column 3, a cell
      // in column 4 gives false, while one in column 6 gives true. The blank encoder does not
      // receive it.
      boolean useRKNumber = previousRef == null ||
          (previousRef.getColumn() + 1 != ref.getColumn());
      int len;
      switch (ref.value.type) {
      case 0 :
        len = NumberCellEncoder.encode(buffer,
            useRKNumber,ref,resources);
        this.target.write(buffer,0,len);
        break;
      case 3 :
        len = BlankCellEncoder.encode(buffer,
            ref,resources);
        this.target.write(buffer,0,len);
        break;
      // Types 6 and 1 share the string encoder.
      case 6 :
      case 1 :
        len = StringCellEncoder.encode(buffer,
            useRKNumber,ref,resources);
        this.target.write(buffer,0,len);
        break;
      case 2 :
        len = BooleanCellEncoder.encode(buffer,
            useRKNumber,ref,resources);
        this.target.write(buffer,0,len);
        break;
      case 4 :
        len = ErrorCellEncoder.encode(buffer,
            useRKNumber,ref,resources);
        this.target.write(buffer,0,len);
        break;
      // Formulas do not use the scratch buffer; FormulaCellRecord sizes and writes itself.
      case 5 :
        FormulaCellRecord rec = new FormulaCellRecord();
        rec.init(ref,resources);
        rec.write(this.target);
        break;
      }
      // Array and shared formulas get one more record, carrying the formula range, directly after
      // the cell record.
      if (ref.isFormula()) {
        if (ref.isArrayFormula()) {
          RecordBase rec = new ArrayFormulaRecord(ref.getFormulaRange());
          rec.write(this.target);
        } else if (ref.isSharedFormula()) {
          RecordBase rec = new SharedFormulaRecord(ref.getFormulaRange());
          rec.write(this.target);
        }
      }
      // Adjacency is judged against the previous cell written, including blanks and formulas.
      previousRef = ref;
    }
  }
  
  /**
   * Writes one MetadataRecord per selection entry; null writes nothing, and there are no framing
   * records.
   */
  private void writeHyperlinks(SelectionList links) {
    if (links == null) {
      return;
    }
    for (int i = 0;i < links.size();i++) {
      HeaderSpec link = links.get(i);
      MetadataRecord rec = new MetadataRecord();
      rec.encode(link);
      rec.write(this.target);
    }
  }
  
  /**
   * Writes the RecordBuilder payload for the range spec, followed by record 480.
   */
  private void writeMergedCells(Spec ranges) {
    RecordBuilder rec = new RecordBuilder();
    rec.buildData(ranges);
    rec.write(this.target);
    new RecordBase(480).write(this.target);
  }
  
  /**
   * Writes the page setup records for the sheet or for a custom view. With non-null ranges, three
   * records come first and the merged records come last. The vertical and then the horizontal
   * break lists sit between them. A break list is written only when it has entries: a header
   * record, one PageBreakRecord per break, then 393 for vertical or 395 for horizontal.
   */
  private void writeTableParts(Spec ranges,String pn,PageBreakList vbreaks,PageBreakList hbreaks) {
    if (ranges != null) {
      new TextFlagsRecord(ranges).write(this.target);
      new MatrixRecord(ranges).write(this.target);
      new DimensionRecord(ranges,pn).write(this.target);
    }
    if (vbreaks != null && vbreaks.getCount() > 0) {
      new VerticalBreaksRecord(vbreaks).write(this.target);
      for (int i = 0;i < vbreaks.getCount();i++) {
        PageBreakRecord pb = new PageBreakRecord();
        pb.init(vbreaks.get(i));
        pb.write(this.target);
      }
      RecordBase rec = new RecordBase(393);
      rec.write(this.target);
    }
    if (hbreaks != null && hbreaks.getCount() > 0) {
      new HorizontalBreaksRecord(hbreaks).write(this.target);
      for (int i = 0;i < hbreaks.getCount();i++) {
        PageBreakRecord pb = new PageBreakRecord();
        pb.init(hbreaks.get(i));
        pb.write(this.target);
      }
      RecordBase rec = new RecordBase(395);
      rec.write(this.target);
    }
    if (ranges != null) {
      writeMergedCells(ranges);
    }
  }
  
  /**
   * Single record; the flag is forwarded unchanged.
   */
  private void writeDrawingRef(ValueItem a,boolean slicer) {
    new DrawingReferenceRecord(a,slicer).write(this.target);
  }
  
  /**
   * A null pane writes nothing. The split state is read from the sheet itself, even when the pane
   * belongs to a custom view.
   */
  private void writeChart(SpanTracker chart,
      boolean slicer) {
    if (chart == null) {
      return;
    }
    GeometryRecord odraw = new GeometryRecord();
    odraw.fillFrom(chart,slicer,
        this.context.sheet.isSplit());
    odraw.write(this.target);
  }
  
  /**
   * Icon set payload for a type 4 rule on the non-extended path: an icon set record, one value
   * reference per item, then record 466.
   */
  private void writePivotTable(Request drawing) {
    NumberingFormat cache = drawing.getIconSet();
    IconSetRecord f = new IconSetRecord(false);
    f.init(cache);
    f.write(this.target);
    for (int i = 0;i < cache.getItems().getCount();i++) {
      ValueItem ref = cache.getItems().get(i);
      this.writeDrawingRef(ref,false);
    }
    RecordBase rec = new RecordBase(466);
    rec.write(this.target);
  }
  
  /**
   * Used for rows whose view is empty. The row header is built with a fixed 0..0 span instead of
   * key indices, and no cell records follow.
   */
  private void writeColumnInfo(FrameView cells) {
    RecordBuilder2 visitor = new RecordBuilder2();
    visitor.fillRecord(cells,0,0,
        this.workbook.formatInfo.resources);
    visitor.write(this.target);
  }
  
  /**
   * Writes nothing for an empty list. Otherwise the opening record is initialised from the whole
   * list, each item gets its own encoding, and 574 closes the block.
   */
  private void writeDataValidations(Sheet telem) {
    if (telem.getValidations().getCount() == 0) {
      return;
    }
    ColorScaleFormatRecord begin = new ColorScaleFormatRecord();
    begin.init(telem.getValidations());
    begin.write(this.target);
    for (int i = 0;i < telem.getValidations().getCount();i++) {
      ExtendedRecord item = telem.getValidations().get(i);
      BinaryRecordEncoder enc = new BinaryRecordEncoder();
      enc.encode(item);
      enc.write(this.target);
    }
    RecordBase rec = new RecordBase(574);
    rec.write(this.target);
  }
  
  private void writeConditionalFormats(Sheet telem,Workbook3 o) {
    new SheetFormatRecord(telem,o).write(this.target);
  }
  
  /**
   * Extended counterpart of writePivotTable: the icon set record and the references use the true
   * flag, custom icon overrides follow when present, and 1155 closes the block.
   */
  private void writeSlicerCaches(Request items) {
    NumberingFormat cache = items.getIconSet();
    IconSetRecord f = new IconSetRecord(true);
    f.init(cache);
    f.write(this.target);
    for (int i = 0;i < cache.getItems().getCount();i++) {
      ValueItem ref = cache.getItems().get(i);
      this.writeDrawingRef(ref,true);
    }
    if (cache.hasLevelOverrides()) {
      for (int i = 0;i < cache.getListLevels().getCount();i++) {
        LevelOverride item = cache.getListLevels().get(i);
        new CustomIconRecord(item).write(this.target);
      }
    }
    RecordBase rec = new RecordBase(1155);
    rec.write(this.target);
  }
  
  /**
   * Writes the non-extended conditional formatting entries. The sort reorders the sheet's own
   * list, so writePivotCaches later walks the same order. Rules whose getExtendedCount(false) is
   * nonzero are skipped here.
   */
  private void writeAutoFilters(Sheet telem) {
    if (telem.getConditionalFormats().getCount() == 0) {
      return;
    }
    telem.getConditionalFormats().sort();
    for (int i = 0;i < telem.getConditionalFormats().getCount();i++) {
      ConditionalRule t = telem.getConditionalFormats().get(i);
      if (t.getExtendedCount(false) != 0) {
        continue;
      }
      ConditionalFormattingRecord ab = new ConditionalFormattingRecord();
      ab.init(t);
      ab.write(this.target);
      // Each rule entry is followed by 464 and each written rule by 462. The entry's type decides
      // which payload sits between the rule record and 464.
      for (int j = 0;j < t.getRuleCount();j++) {
        Request open = t.getRule(j);
        ConditionalRuleRecord ad = new ConditionalRuleRecord();
        ad.init(open);
        ad.write(this.target);
        if (open.getType() == 4) {
          this.writePivotTable(open);
        } else if (open.getType() == 3) {
          // Data bars also carry a PrologRecord, the rule's extension id and record 36 after their
          // payload.
          this.writeDrawingObject(open);
          new PrologRecord().write(this.target);
          new ExtensionIdRecord(open.getId()).write(this.target);
          RecordBase rec = new RecordBase(36);
          rec.write(this.target);
        } else if (open.getType() == 2) {
          this.writeChartGroup(open);
        }
        RecordBase rec = new RecordBase(464);
        rec.write(this.target);
      }
      RecordBase rec = new RecordBase(462);
      rec.write(this.target);
    }
  }
  
  /**
   * Data bar payload on the non-extended path: the bar record, the min and max references, one bar
   * color, then 468.
   */
  private void writeDrawingObject(Request drawing) {
    DataBar sheetEs = drawing.getDataBar();
    new DataBarRecord(sheetEs,false).write(this.target);
    this.writeDrawingRef(sheetEs.minValue,false);
    this.writeDrawingRef(sheetEs.maxValue,false);
    new BlockWriter(
        sheetEs.getColor(),this.styles,false).write(this.target);
    RecordBase rec = new RecordBase(468);
    rec.write(this.target);
  }
  
  /**
   * The opening record carries the region count, so that count must match the number of IvHeader
   * records written before 178.
   */
  private void writeMergeCells(Sheet sheet) {
    MergedRegionList list = 
        sheet.getCells().mergedAreas;
    RecordBase rec = new RecordBase(177,
        list.getCount());
    rec.write(this.target);
    for (int i = 0;i < list.getCount();i++) {
      RangeBounds2 range = list.getItem(i);
      IvHeader elem = 
          new IvHeader(range);
      elem.write(this.target);
    }
    rec = new RecordBase(178);
    rec.write(this.target);
  }
  
  /**
   * Extended data bar. After the references, up to four extra colors are gathered in a fixed
   * order: border, negative fill, negative border, axis. Each color is added only when its mode or
   * position test passes, and each is then written through BlockWriter.
   */
  private void writeSlicer(Request items) {
    DataBar sheetEs = items.getDataBar();
    new DataBarRecord(sheetEs,true).write(this.target);
    this.writeDrawingRef(sheetEs.minValue,true);
    this.writeDrawingRef(sheetEs.maxValue,true);
    ArrayList entries = new ArrayList();
    if (sheetEs.getBorder().getMode() == 1) {
      CollectionUtils.add(entries,
          sheetEs.getBorder().getColor());
    }
    if (sheetEs.getNegativeBar().getFillMode() == 0) {
      CollectionUtils.add(entries,
          sheetEs.getNegativeBar().getFillColor());
    }
    if (sheetEs.getNegativeBar().getBorderMode() == 0) {
      CollectionUtils.add(entries,
          sheetEs.getNegativeBar().getBorderColor());
    }
    if (sheetEs.getAxisPosition() != 2) {
      CollectionUtils.add(entries,sheetEs.getAxisColor());
    }
    for (Band entry : (ArrayList<Band>) entries) {
      new BlockWriter(entry,this.styles,
          true).write(this.target);
    }
    RecordBase rec = new RecordBase(1156);
    rec.write(this.target);
  }
  
  /**
   * Writes one ProtectedRangeRecord per protected range of the sheet, with no opening or closing
   * record.
   */
  private void writeHeaderFooter() {
    java.util.ArrayList<ProtectedRange> hf = 
        this.context.sheet.getProtectedRanges();
    if (hf.size() == 0) {
      return;
    }
    for (int i = 0;i < hf.size();i++) {
      ProtectedRange elem = 
          hf.get(i);
      ProtectedRangeRecord rec = new ProtectedRangeRecord(elem);
      rec.write(this.target);
    }
  }
  
  /**
   * Color scale on the non-extended path, between 469 and 470. References are written as min,
   * optional mid, then max, and the colors follow in the same order. The mid color is written only
   * when midValue is non-null, so a two-point scale gives two references and two colors.
   */
  private void writeChartGroup(Request drawing) {
    ColorScale oc = drawing.getColorScale();
    RecordBase rec = new RecordBase(469);
    rec.write(this.target);
    this.writeDrawingRef(oc.minValue,false);
    ValueItem trendRef = oc.midValue;
    if (trendRef != null) {
      this.writeDrawingRef(trendRef,false);
    }
    this.writeDrawingRef(oc.maxValue,false);
    new BlockWriter(
        oc.minColor,this.styles,false).write(this.target);
    if (oc.midValue != null) {
      new BlockWriter(
          oc.midColor,this.styles,false).write(this.target);
    }
    new BlockWriter(
        oc.maxColor,this.styles,false).write(this.target);
    rec = new RecordBase(470);
    rec.write(this.target);
  }
  
  /**
   * Writes the used-range bounds. If either row bound is negative, all four bounds are zero,
   * because the column variables keep their initial 0.
   */
  private void writeDimensions() {
    int firstColumn = 0;
    int lastColumn = 0;
    int firstRow = 0;
    int lastRow = 0;
    Worksheet m = this.context.sheet.getCells();
    firstRow = m.getFirstRow();
    // The last row is -1 when the sheet has no cells.
    lastRow = m.getMaxRowIndex();
    if (firstRow >= 0 && lastRow >= 0) {
      firstColumn = m.getMinColumnWithCells();
      lastColumn = m.getLastUsedColumn();
    } else {
      firstRow = 0;
      lastRow = 0;
    }
    // three header bytes followed by the 16-byte bounds
    byte[] buffer = new byte[19];
    buffer[0] = (byte)0x94;
    buffer[1] = 1;
    buffer[2] = 0x10;
    CryptoHelper.writeBounds(
        RangeBounds2.of(firstRow,
        firstColumn,lastRow,lastColumn),buffer,3);
    this.target.write(buffer,0,buffer.length);
  }
  
  /**
   * Same layout as writeChartGroup, but with the true flag and records 1157 and 1158.
   */
  private void writeSlicerStyle(Request items) {
    RecordBase rec = new RecordBase(1157);
    rec.write(this.target);
    ColorScale oc = items.getColorScale();
    this.writeDrawingRef(oc.minValue,true);
    ValueItem trendRef = oc.midValue;
    if (trendRef != null) {
      this.writeDrawingRef(trendRef,true);
    }
    this.writeDrawingRef(oc.maxValue,true);
    new BlockWriter(
        oc.minColor,this.styles,true).write(this.target);
    if (oc.midValue != null) {
      new BlockWriter(
          oc.midColor,this.styles,true).write(this.target);
    }
    new BlockWriter(
        oc.maxColor,this.styles,true).write(this.target);
    rec = new RecordBase(1158);
    rec.write(this.target);
  }
  
  /**
   * Writes nothing for a null or empty segment. Each scenario is followed by its position elements
   * and an empty 503, and the block ends with an empty 501.
   */
  private void writeTableStyles() {
    ScenarioManager styles = 
        this.context.sheet.getSegment();
    if (styles == null || styles.getCount() == 0) {
      return;
    }
    TableStylesRecord rec = new TableStylesRecord(styles);
    rec.write(this.target);
    for (Scenario style : (Iterable<Scenario>) styles.scenarios) {
      ScenarioRecord elem = new ScenarioRecord(style);
      elem.write(this.target);
      for (TextPosition header : (Iterable<TextPosition>) style.getPositions()) {
        TableStyleElementRecord elem2 = new TableStyleElementRecord(header);
        elem2.write(this.target);
      }
      RecordBase.writeEmpty(503,this.target);
    }
    RecordBase.writeEmpty(501,this.target);
  }
  
  /**
   * Writes the custom views between 422 and 425. Each view gets its feature record, its pane and
   * selections when present, its page setup and breaks through writeTableParts, then 424.
   */
  private void writeHyperlinkList() {
    Sheet sheet = this.context.sheet;
    ListBase links = sheet.customViews;
    if (links == null || links.getCount() == 0) {
      return;
    }
    RecordBase rec = new RecordBase(422);
    rec.write(this.target);
    for (Worksheet2 range : (Iterable<Worksheet2>) sheet.customViews) {
      new FeatureRecord(range).write(this.target);
      SpanTracker chart = range.paneSettings;
      if (chart != null) {
        // The view's frozen flag is passed as writeChart's second argument.
        this.writeChart(chart,range.isFrozen());
      }
      SelectionList hs = range.selections;
      if (hs != null) {
        this.writeHyperlinks(hs);
      }
      this.writeTableParts(range.getPageSetup(),range.pageSetupRelId,
          range.getRowBreaks(),range.getColumnBreaks());
      rec = new RecordBase(424);
      rec.write(this.target);
    }
    rec = new RecordBase(425);
    rec.write(this.target);
  }
  
  /**
   * Writes the extended conditional formatting block: a PrologRecord and 1135 open it, and 1136
   * plus 36 close it. Only rules for which hasExtended(true) holds are written. Each entry picks
   * its payload by type (2 color scale, 3 data bar, 4 icon set) and is closed by 1049. Each rule
   * is closed by 1047.
   */
  private void writePivotCaches() {
    Sheet sheet = this.context.sheet;
    if (!sheet.getConditionalFormats().hasExtendedRules()) {
      return;
    }
    new PrologRecord().write(this.target);
    RecordBase rec = new RecordBase(1135);
    rec.write(this.target);
    for (int i = 0;i < sheet.getConditionalFormats().getCount();i++) {
      ConditionalRule t = sheet.getConditionalFormats().get(i);
      if (!t.hasExtended(true)) {
        continue;
      }
      ConditionalFormatting14Record item = new ConditionalFormatting14Record();
      item.init(t);
      item.write(this.target);
      for (int j = 0;j < t.getRuleCount();j++) {
        Request open = t.getRule(j);
        RecordEncoder2 encoder = new RecordEncoder2();
        encoder.encodeRecord(open);
        encoder.write(this.target);
        switch (open.getType()) {
        case 2 :
          this.writeSlicerStyle(open);
          break;
        case 3 :
          this.writeSlicer(open);
          break;
        case 4 :
          this.writeSlicerCaches(open);
          break;
        }
        rec = new RecordBase(1049);
        rec.write(this.target);
      }
      rec = new RecordBase(1047);
      rec.write(this.target);
    }
    rec = new RecordBase(1136);
    rec.write(this.target);
    rec = new RecordBase(36);
    rec.write(this.target);
  }
  
  /**
   * Sparkline groups, framed like the other extended blocks by a PrologRecord, 1058, 1059 and 36.
   * Each group writes the group record, 1056, its sparklines, 1057 and 1042.
   */
  private void writeComments() {
    Sheet sheet = this.context.sheet;
    if (sheet.getSparklineGroups() == null
        || sheet.getSparklineGroups().getCount() == 0) {
      return;
    }
    new PrologRecord().write(this.target);
    RecordBase rec = new RecordBase(1058);
    rec.write(this.target);
    for (SparklineGroup ti : sheet.getSparklineGroups()) {
      new ChartFormatRecord(ti).write(this.target);
      rec = new RecordBase(1056);
      rec.write(this.target);
      for (DataRange tc : ti.getSparklines()) {
        new SparklineRecord(tc).write(this.target);
      }
      rec = new RecordBase(1057);
      rec.write(this.target);
      rec = new RecordBase(1042);
      rec.write(this.target);
    }
    rec = new RecordBase(1059);
    rec.write(this.target);
    rec = new RecordBase(36);
    rec.write(this.target);
  }
  
  /**
   * Collects the relationships whose type equals the fixed string below, in the iteration order of
   * the relations values. Each match gets a SlicerRecord with its id plus 1082. Nothing is written
   * when the set is null or no relationship matches.
   */
  private void writeExternalLinks() {
    RelationshipSet tcol = this.context.relationships;
    if (tcol != null) {
      ArrayList list = new ArrayList();
      for (Relationship tr : (Collection<Relationship>) tcol.relations.values()) {
        if (tr.type.equals("http://schemas.microsoft.com/office/2007/relationships/slicer")) {
          CollectionUtils.add(list,tr);
        }
      }
      int count = list.size();
      if (count > 0) {
        new PrologRecord().write(this.target);
        RecordBase rec = new RecordBase(1079);
        rec.write(this.target);
        for (int i = 0;i < count;i++) {
          Relationship tr = (Relationship)list.get(i);
          new SlicerRecord(tr.id).write(this.target);
          rec = new RecordBase(1082);
          rec.write(this.target);
        }
        rec = new RecordBase(1080);
        rec.write(this.target);
        rec = new RecordBase(36);
        rec.write(this.target);
      }
    }
  }
  
  /**
   * sharedStrings must be non-null, since size() is called on it directly. Writes one HeaderRecord
   * per entry between 638 and 640.
   */
  private void writeSharedStrings() {
    ArrayList list = this.context.sharedStrings;
    if (list.size() == 0) {
      return;
    }
    RecordBase rec = new RecordBase(638);
    rec.write(this.target);
    for (int i = 0;i < list.size();i++) {
      EntryInfo g = (EntryInfo)list.get(i);
      HeaderRecord rel = new HeaderRecord(g);
      rel.write(this.target);
    }
    rec = new RecordBase(640);
    rec.write(this.target);
  }
  
  /**
   * Same framing pattern with 643 and 645; sortStates must be non-null.
   */
  private void writeSortStates() {
    if (this.context.sortStates.size() == 0) {
      return;
    }
    RecordBase rec = new RecordBase(643);
    rec.write(this.target);
    ArrayList list = this.context.sortStates;
    for (int i = 0;i < list.size();i++) {
      SortStateEntry sortState = (SortStateEntry)list.get(
          i);
      new SortStateRecord(sortState).write(this.target);
    }
    rec = new RecordBase(645);
    rec.write(this.target);
  }
  
  /**
   * The opening record carries the entry count, and each entry contributes the id of its part.
   */
  private void writeRowBreaks() {
    int count = this.context.rowBreaks.size();
    if (count == 0) {
      return;
    }
    RecordBase rec = new RecordBase(660,
        count);
    rec.write(this.target);
    for (RowBreakEntry tb : (ArrayList<RowBreakEntry>) this.context.rowBreaks) {
      new StringRecord5(tb.part.id).write(this.target);
    }
    rec = new RecordBase(662);
    rec.write(this.target);
  }
  
  /**
   * Writes no framing records; writeContent calls it only for a non-null, non-empty list.
   */
  private void writeColumnBreaks() {
    for (int i = 0;i < this.context.columnBreaks.size();i++) {
      HyperlinkEntry column = 
          (HyperlinkEntry)this.context.columnBreaks.get(i);
      NameRecordEncoder rec = new NameRecordEncoder();
      rec.encodeRecord(column);
      rec.write(this.target);
    }
  }
  
  /**
   * Writes column formatting as runs of consecutive mergeable columns. Gaps after a splittable
   * head position are filled with a default-valued run. Example: a splittable head at 5, mergeable
   * columns 2 and 3, and a column at 8 give the runs 2..3, default 5..7, 8..8, and default
   * 9..MAX_COLUMN.
   */
  private void writeRanges() {
    ValueCurve oct = this.context.sheet.getCells()
        .getColumns();
    // With no columns and no splittable head, nothing is written, not even the framing records.
    // With a splittable head, the loop is skipped and one default run covers the head position to
    // MAX_COLUMN.
    if (oct.getCount() == 0) {
      HorizontalMetric placeholder = oct.head;
      if (placeholder == null || !placeholder.isSplittable()) {
        return;
      }
    }
    RecordBase rec = new RecordBase(390);
    rec.write(this.target);
    int max = RangeBounds2.MAX_COLUMN;
    int prev = 0;
    HorizontalMetric placeholder = oct.head;
    if (placeholder != null) {
      if (!placeholder.isSplittable()) {
        placeholder = null;
      } else {
        // A new metric is built so that the setPosition calls below move it and not oct.head. max
        // becomes the first column the default run may cover.
        placeholder = new HorizontalMetric(
            placeholder.getPosition(),this.context.sheet,
            oct.getDefaultValue(),placeholder);
        max = placeholder.getPosition();
      }
    }
    for (int i = 0;i < oct.getCount();i++) {
      HorizontalMetric ot = oct.getItemAt(i);
      // A default run is written only when there is a gap before this column and the column lies
      // beyond max. Its start is raised to max when prev is lower, and it ends just before this
      // column.
      if (ot.getPosition() - prev != 0 && 
          placeholder != null && 
          ot.getPosition() > max) {
        if (prev < max) {
          prev = max;
        }
        placeholder.setPosition(prev);
        ColumnRunRecord wrt = 
            new ColumnRunRecord();
        wrt.init(placeholder,ot.getPosition() - 1,
            Rounding.getPadding(this.styles.getBook()),
            this.workbook.formatInfo.resources);
        wrt.write(this.target);
      }
      ot.prepare();
      // extend the run over the following adjacent columns that match this one
      i++;
      int ct = 0;
      for (;i < oct.getCount();i++) {
        HorizontalMetric next = oct.getItemAt(i);
        if (next.getPosition() != ot.getPosition() + ct + 1 ||
            !ot.canMerge(next)) {
          i--;
          break;
        }
        ct++;
      }
      ColumnRunRecord wrt = new ColumnRunRecord();
      wrt.init(ot,ot.getPosition() + ct,
          Rounding.getPadding(this.styles.getBook()),
          this.workbook.formatInfo.resources);
      wrt.write(this.target);
      // prev is now the first column not yet covered by a run.
      prev = ot.getPosition() + ct + 1;
    }
    if (placeholder != null) {
      // The trailing default run is skipped when the last run already reached past MAX_COLUMN.
      if (prev <= RangeBounds2.MAX_COLUMN) {
        placeholder.setPosition(prev >= max ? prev 
          : max);
        ColumnRunRecord wrt = 
            new ColumnRunRecord();
        wrt.init(placeholder,RangeBounds2.MAX_COLUMN,
            Rounding.getPadding(this.styles.getBook()),
            this.workbook.formatInfo.resources);
        wrt.write(this.target);
      }
    }
    rec = new RecordBase(391);
    rec.write(this.target);
  }
  
  /**
   * Writes the cell table between 145 and 146, one row at a time in iterator order; a row with an
   * empty view gets only a row header.
   */
  private void writeSheetRows() {
    RecordBase rec = new RecordBase(145);
    rec.write(this.target);
    Worksheet m = this.context.sheet.getCells();
    ColorPalette rowRange = m.getCellTable();
    if (rowRange.count() > 0) {
      CellStore snapshot = m.getCellStore();
      IndexIterator it = 
          rowRange.iterator(-1,-1,false);
      for (int clIndex;(clIndex = it.next()) >= 0; ) {
        LinesEvent row = snapshot.rowAt(
            clIndex,false);
        if (row.view.size() == 0) {
          this.writeColumnInfo(row.view);
        } else {
          this.writeCells(m,row);
        }
      }
    }
    rec = new RecordBase(146);
    rec.write(this.target);
  }
  
  /**
   * Window settings block: 133, the window view record, the sheet's pane and selections, then 138
   * and 134.
   */
  private void writeSheetProperties() {
    RecordBase rec = new RecordBase(133);
    rec.write(this.target);
    WindowViewRecord wrt = new WindowViewRecord();
    wrt.init(this.context.sheet);
    wrt.write(this.target);
    this.writeChart(this.context.sheet.getPane()
        ,this.context.sheet.isFrozen());
    this.writeHyperlinks(this.context.sheet
        .getSelections());
    rec = new RecordBase(138);
    rec.write(this.target);
    rec = new RecordBase(134);
    rec.write(this.target);
  }
  
  /**
   * Writes the whole sheet between 129 and 130. The order of the calls below is the order of the
   * records in the output, so moving a call moves its records.
   */
  @Override
  void writeContent() {
    Sheet sheet = this.context.sheet;
    RecordBase rec = new RecordBase(129);
    rec.write(this.target);
    HeaderRecord4 rec1 = 
        new HeaderRecord4();
    rec1.writeHeader(sheet);
    rec1.write(this.target);
    this.writeDimensions();
    this.writeSheetProperties();
    this.writeConditionalFormats(sheet,this.styles);
    this.writeRanges();
    this.writeSheetRows();
    if (this.context.sheet.getProtection() != null) {
      new FlagsRecord(
          sheet.getProtection()).write(this.target);
    }
    writeHeaderFooter();
    this.writeTableStyles();
    if (sheet.hasAutoFilter()) {
      AutoFilterWriter.writeRowRecords(sheet.getAutoFilter(),this.target);
    }
    this.writeHyperlinkList();
    if (sheet.getCells().mergedAreas != null
        && sheet.getCells().mergedAreas.getCount() != 0) {
      this.writeMergeCells(sheet);
    }
    // The sort inside writeAutoFilters happens only when both checks pass.
    if (sheet.conditionalFormatStore != null
        && sheet.getConditionalFormats().getCount() != 0) {
      this.writeAutoFilters(sheet);
    }
    if (sheet.getValidations().getCount() != 0) {
      this.writeDataValidations(sheet);
    }
    ArrayList rangeBreaks = this.context.columnBreaks;
    if (rangeBreaks != null && rangeBreaks.size() > 0) {
      this.writeColumnBreaks();
    }
    this.writeTableParts(sheet.getPageSetup(),
        this.context.pageSetupId,sheet.getRowBreaks(),sheet.getColumnBreaks());
    // title must be non-null. Each of the four optional strings adds its record only when it is
    // set.
    String id = this.context.title.text;
    if (id != null) {
      new DrawingRecord(id).write(this.target);
    }
    id = this.context.name;
    if (id != null) {
      new NamePacket(id).write(this.target);
    }
    id = this.context.footer;
    if (id != null) {
      new StringRecord6(id).write(this.target);
    }
    id = this.context.label;
    if (id != null) {
      new BackgroundPictureRecord(id).write(this.target);
    }
    this.writeSharedStrings();
    this.writeSortStates();
    this.writeRowBreaks();
    this.writePivotCaches();
    this.writeComments();
    this.writeExternalLinks();
    rec = new RecordBase(130);
    rec.write(this.target);
    // Clearing the cells must stay the last step, since writeDimensions, writeRanges,
    // writeSheetRows and writeMergeCells all read the cells.
    if (this.workbook.saveOptions.isReleaseAfterWrite()) {
      this.context.sheet.getCells().clear();
    }
  }
}
