/*
 * Serialises a pivot cache definition's holder as a stream of records on the writer's target.
 * writeContent writes a titled record for the source, the source block, one block per field, the
 * calculated items, a header group and a final record 180. Nested groups follow one pattern: a
 * record carrying the child count, each child's records closed by a per-child record, then a
 * record closing the group. A null or empty list of array values, labels, maps, fields, field
 * refs, calculated items or field items writes no group at all.
 */
package app.chart;

import java.util.ArrayList;

import app.chart.common.util.io.BufferedByteStream;

class RecordEncoder3 extends EntryWriter
{
  private PivotCacheDefinition source;
  private ChartHolder model;
  
  /**
   * The model is the source's holder; writeContent writes nothing when it is null.
   */
  RecordEncoder3(PivotCacheDefinition source)
  {
    this.source = source;

    this.model = source.holder;
  }

  /**
   * Writes record 221 with the value count, one handler-built record per value, then closes with
   * 222.
   */
  void writeArrayFormula(FieldInfo formula, BufferedByteStream target)
  {
    ArrayList items;

    if (((items = formula.values) == null) || (items.size() == 0))
      return;

    new RecordBase(221, formula.values.size()).write(target);

    for (int i = 0; i < formula.values.size(); i++)
    {
      ValueHandlerFactory.getInstance().createHandler((CellValue)formula.values.get(i)).write(target);
    }

    new RecordBase(222).write(target);
  }

  /**
   * Writes a prolog record, a statement built from the model, and two records constructed from a
   * type alone.
   */
  void writeHeader(BufferedByteStream target)
  {
    new PrologRecord().write(target);

    new StatementRecord(model).write(target);

    RecordBase r = new RecordBase(1067);
    r.write(target);
    r = new RecordBase(36);
    r.write(target);
  }

  void writeStrings(BufferedByteStream target, FieldDescriptor ef)
  {
    if ((ef.labels == null) || (ef.labels.length == 0))
      return;

    // The count is the full row count: an empty row writes its 211/212 pair with no items, so
    // each page field keeps its place.
    new RecordBase(209, ef.labels.length).write(target);

    for (int row = 0; row < ef.labels.length; row++)
    {
      String[] v = ef.labels[row];

      new RecordBase(211, v.length).write(target);

      // Each label becomes a name record followed by record 214.
      for (int col = 0; col < v.length; col++)
      {
        new PageItemNameRecord(v[col]).write(target);
        new RecordBase(214).write(target);
      }

      new RecordBase(212).write(target);
    }

    new RecordBase(210).write(target);
  }

  /**
   * Writes a jump header and a sheet count for the unit. Each entry then gets a cell record, a
   * JumpIndexRecord plus 383 per index, and a closing 252. Unlike the other groups, an empty entry
   * list still writes the headers and the closing 250 and 248.
   */
  void writeRowBlocks(CodingUnit unit, BufferedByteStream target)
  {
    new JumpHeaderRecord(unit).write(target);
    new SheetCountRecord(unit).write(target);

    for (int i = 0; i < unit.records.size(); i++)
    {
      GroupEntry crb = (GroupEntry)unit.records.get(i);

      new JumpCellRecord(crb).write(target);

      RecordBase r;

      ArrayList values = crb.indices;
      for (int vi = 0; vi < values.size(); vi++)
      {
        Integer x = (Integer)values.get(vi);
        new JumpIndexRecord(x).write(target);

        r = new RecordBase(383);
        r.write(target);
      }

      r = new RecordBase(252);
      r.write(target);
    }

    new RecordBase(250).write(target);
    new RecordBase(248).write(target);
  }

  /**
   * For computed columns only, writes a body record closed by 224 when there are no tokens.
   * Otherwise it writes 225 with the token count, one 26 per token and a closing 226, then the
   * array values. Record 220 always ends the cell.
   */
  void writeCell(ColumnInfo cs, BufferedByteStream target)
  {
    FieldInfo formula = cs.fieldInfo;
    new FieldGroupRecord(formula).write(target);

    RecordBase r = null;

    if (cs.computed)
    {
      ArrayList tokens;

      if (((tokens = formula.tokens) == null) || (tokens.size() == 0))
      {
        new FormulaBodyRecord(formula).write(target);
        r = new RecordBase(224);
      }
      else
      {
        new RecordBase(225, formula.tokens.size()).write(target);

        for (int i = 0; i < formula.tokens.size(); i++)
        {
          // String tokens go through UnitConverter.toIntValue, while any other token is cast to
          // Integer and written as is.
          Object obj = formula.tokens.get(i);
          if ((obj instanceof String)) {
            r = new RecordBase(26, UnitConverter.toIntValue((String)obj));
          }
          else
          {
            Integer x = (Integer)obj;
            r = new RecordBase(26, x.intValue());
          }
          r.write(target);
        }

        r = new RecordBase(226);
      }

      r.write(target);

      writeArrayFormula(formula, target);
    }
    
    r = new RecordBase(220);
    r.write(target);
  }

  /**
   * The field ref record is always written and closed by 256. The item group 257 to 258, with a
   * 260 after each item, is written only when items exist.
   */
  void writeFormulaTokens(FieldRef ref, BufferedByteStream target)
  {
    new FieldRefRecord(ref).write(target);

    RecordBase r;

    FieldRef.Items il = ref.getItems();

    if ((il != null) && (il.getCount() != 0))
    {
      r = new RecordBase(257, il.getCount());
      r.write(target);

      for (int i = 0; i < il.getCount(); i++)
      {
        FieldRef.Item fi = il.get(i);
        new FieldItemRecord(fi).write(target);

        r = new RecordBase(260);
        r.write(target);
      }

      r = new RecordBase(258);
      r.write(target);
    }

    r = new RecordBase(256);
    r.write(target);
  }

  /**
   * Each column writes its record. A column that is not computed adds a detail record, its cell
   * values and 190. A column with field info then gets its cell, and field refs form a 253 to 254
   * group. Record 184 closes the column and 182 closes the list.
   */
  void writeRows(BufferedByteStream target)
  {
    RecordBase r;
    ArrayList cols;
    if (((cols = model.fields) == null) || (cols.size() == 0))
      return;

    new RecordBase(181, model.fields.size()).write(target);

    for (int i = 0; i < model.fields.size(); i++)
    {
      ColumnInfo cs = (ColumnInfo)model.fields.get(i);
      new ColumnRecord(cs).write(target);

      if (!cs.computed)
      {
        new ColumnDetailRecord(cs).write(target);

        writeCellArrays(cs, target);

        r = new RecordBase(190);
        r.write(target);
      }

      if (cs.fieldInfo != null) {
        writeCell(cs, target);
      }

      ArrayList dd = cs.fieldRefs;
      if ((dd != null) && (dd.size() != 0))
      {
        new RecordBase(253, cs.fieldRefs.size()).write(target);

        for (int ii = 0; ii < cs.fieldRefs.size(); ii++)
          writeFormulaTokens((FieldRef)cs.fieldRefs.get(ii), target);

        r = new RecordBase(254);
        r.write(target);
      }

      r = new RecordBase(184);
      r.write(target);
    }
    
    r = new RecordBase(182);
    r.write(target);
  }

  /**
   * maps[i] is paired with source.values[i], so source.values must hold at least as many entries
   * as maps.
   */
  void writeNumbers(BufferedByteStream target, FieldDescriptor ef)
  {
    if ((ef.maps == null) || (ef.maps.length == 0))
      return;

    new RecordBase(215, ef.maps.length).write(target);

    for (int i = 0; i < ef.maps.length; i++)
    {
      PixelMap pi = ef.maps[i];
      
      new NamedEntryRecord(pi, this.source.values[i]).write(target);
      RecordBase r = new RecordBase(218);
      r.write(target);
    }

    new RecordBase(216).write(target);
  }

  void writeCellArrays(ColumnInfo cs, BufferedByteStream target)
  {
    ArrayList items;

    if (((items = cs.values) == null) || (items.size() == 0))
      return;

    for (int i = 0; i < cs.values.size(); i++)
    {
      ValueHandlerFactory.getInstance().createHandler((CellValue)cs.values.get(i)).write(target);
    }
  }

  /**
   * Each calculated item writes a reference record, the row blocks of its group if present, the
   * row blocks of each unit, and a closing 246. Record 244 closes the list.
   */
  void writeSheets(BufferedByteStream target) {
    BaseTokenList sl = model.calculatedItems;

    if ((sl == null) || (sl.getCount() == 0)) {
      return;
    }

    new RecordBase(243, model.calculatedItems.getCount()).write(target);

    for (int i = 0; i < model.calculatedItems.getCount(); i++)
    {
      CalculatedItem ws = model.calculatedItems.get(i);
      new CellReferenceRecord(ws).write(target);

      CodingUnit gi = ws.group;
      if (gi != null) {
        writeRowBlocks(gi, target);
      }
      
      BaseTokenList csl = ws.units;
      if ((csl != null) && (csl.getCount() != 0)) {
        for (int j = 0; j < ws.units.getCount(); j++)
          writeRowBlocks(ws.units.get(j), target);
      }
      
      RecordBase r = new RecordBase(246);
      r.write(target);
    }

    new RecordBase(244).write(target);
  }

  @Override
  void writeContent()
  {
    if (model == null) {
      return;
    }

    // The cache is loaded (its kept records parsed) before any record is written, so every record
    // sees its fields.
    model.getData();

    BufferedByteStream target = this.target;

    new TitledRecord(source).write(target);
 
    writeValues(target);

    writeRows(target);

    writeSheets(target);

    writeHeader(target);

    new RecordBase(180).write(target);
  }

  /**
   * The source kind selects the body: 1 writes a range source, 4 writes an external field
   * descriptor, and any other kind writes only the values record and the closing 186.
   */
  void writeValues(BufferedByteStream target)
  {
    new ValuesRecord(model).write(target);

    int type = model.source.getKind();

    if (type == 1)
      writeNames(target);
    else if (type == 4) {
      writeExterns(target);
    }

    RecordBase r = new RecordBase(186);
    r.write(target);
  }

  /**
   * A range source is paired with the first of the source's values.
   */
  void writeNames(BufferedByteStream target)
  {
    new RangeSourceRecord((SourceRange)model.source, this.source.values[0]).write(target);
    RecordBase r = new RecordBase(188);
    r.write(target);
  }

  /**
   * Writes the descriptor record, then its label and map groups, closed by 208.
   */
  void writeExterns(BufferedByteStream target)
  {
    FieldDescriptor ef = (FieldDescriptor)model.source;

    new FieldDescriptorRecord(ef).write(target);

    writeStrings(target, ef);

    writeNumbers(target, ef);

    RecordBase r = new RecordBase(208);
    r.write(target);
  }
}
