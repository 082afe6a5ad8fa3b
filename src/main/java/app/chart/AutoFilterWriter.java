package app.chart;

import app.chart.common.util.io.BufferedByteStream;

/**
 * The auto-filter block of a sheet or table part (moved as it was from SheetWriter2, which writes
 * it for a sheet; CodeEmitter and BlockEmitter write it for a table and a pivot table).
 */
final class AutoFilterWriter {

  private AutoFilterWriter() {
  }

  /**
   * Writes the auto-filter block: the range begin record, one group per filtered column, then 162
   * to close. Each column group is a column record, its criteria, and a closing 164.
   */
  static void writeRowRecords(ConstantTypeA table,BufferedByteStream writer) {
    new FilterRangeRecord(table.getRange()).write(writer);
    for (int i = 0;i < table.columns.getCount();i++) {
      FilterColumn mi = table.columns.getRowAt(i);
      // Type 6 columns are skipped whole, with neither a column record nor a closing 164. A type
      // missing from the switch still gets both, with no criteria between them.
      if (mi.getType() == 6) {
        continue;
      }
      new FilterColumnRecord(mi).write(writer);
      RecordBase rec;
      switch (mi.getType()) {
      case 0 :
        ColorCriteria cs = (ColorCriteria)mi.getCriteria();
        ColorFilterRecord colorRec = new ColorFilterRecord();
        rec = colorRec;
        colorRec.init(cs);
        rec.write(writer);
        break;
      case 1 :
        RuleGroup group = (RuleGroup)mi.getCriteria();
        // The join flag is 1 only for an AND group with more than one rule. A single rule is
        // always written as 0.
        rec = new RecordBase(172,
            group.isMatchAll() && group.getCount() > 1 ? 1 : 0);
        rec.write(writer);
        for (int j = 0;j < group.getCount();j++) {
          Rule crit = group.get(j);
          FormulaValueRecord ruleRec = new FormulaValueRecord();
          ruleRec.setValue(crit);
          ruleRec.write(writer);
        }
        // 173 closes the custom rule list opened by 172.
        rec = new RecordBase(173);
        rec.write(writer);
        break;
      case 2 :
        UrlResolver cr = (UrlResolver)mi.getCriteria();
        RangeRecordWriter rangeRec = new RangeRecordWriter();
        rec = rangeRec;
        rangeRec.write(cr);
        rec.write(writer);
        break;
      case 3 :
        RecordList v = 
            (RecordList)mi.getCriteria();
        new FilterValuesRecord(v).write(writer);
        for (int j = 0;j < v.getCount();j++) {
          Object o = v.get(j);
          // The value list mixes DateFilter entries and plain strings. Any other element type
          // fails the String cast.
          if (o instanceof DateFilter) {
            RecordHeader2 wrt = new RecordHeader2();
            rec = wrt;
            wrt.fillHeader((DateFilter)o);
          } else {
            rec = new FilterValueRecord((String)o);
          }
          rec.write(writer);
        }
        // 166 closes the value list opened by FilterValuesRecord.
        rec = new RecordBase(166);
        rec.write(writer);
        break;
      case 4 :
        Extent dynf = (Extent)mi.getCriteria();
        DynamicFilterRecord dynamicRec = new DynamicFilterRecord();
        rec = dynamicRec;
        dynamicRec.init(dynf);
        rec.write(writer);
        break;
      case 5 :
        CellValue4 top10f = (CellValue4)mi.getCriteria();
        FlagsValueRecord flagsRec = new FlagsValueRecord();
        rec = flagsRec;
        flagsRec.encode(top10f);
        rec.write(writer);
        break;
      }
      rec = new RecordBase(164);
      rec.write(writer);
    }
    new RecordBase(162).write(writer);
  }
}
