package app.chart;

class WorksheetRecordWriter extends EntryWriter {
   private Record options;
   private WorkbookHandle sheet;
   private Workbook3 output;

   WorksheetRecordWriter(WorkbookHandle var1, Record var2) {
      this.sheet = var1;
      this.output = var1.context;
      this.options = var2;
   }

   /**
    * Record 480 is always written after the builder's data.
    */
   private void writeTrailer(Spec var1) {
      RecordBuilder var2 = new RecordBuilder();
      var2.buildData(var1);
      var2.write(this.target);
      RecordBase var3 = new RecordBase(480);
      var3.write(this.target);
   }

   private void writeSheetPreamble(Sheet var1) {
      Spec var2 = var1.getSpec();
      MatrixRecord var3 = new MatrixRecord(var1.getSpec());
      var3.write(this.target);
      DimensionRecord var4 = new DimensionRecord(var1.getSpec());
      var4.write(this.target);
      this.writeTrailer(var2);
   }

   private void writeViewOptions() {
      RecordBase var1 = new RecordBase(139);
      var1.write(this.target);
      FlagsRecord3 var2 = new FlagsRecord3();
      var2.init(this.options.sheet);
      var2.write(this.target);
      var1 = new RecordBase(142);
      var1.write(this.target);
      var1 = new RecordBase(140);
      var1.write(this.target);
   }

   @Override
   void writeContent() {
      Sheet var1 = this.options.sheet;
      RecordBase var2 = new RecordBase(129);
      var2.write(this.target);
      SheetPropsRecord var3 = new SheetPropsRecord();
      var3.setSheet(var1);
      var3.write(this.target);
      this.writeViewOptions();
      this.writeSheetPreamble(var1);
      // The selection record is written only when the sheet has one.
      if(var1.getSelection() != null) {
         SelectionRecord var4 = new SelectionRecord(var1.getSelection());
         var4.write(this.target);
      }

      // The title itself must be non-null; only its text may be missing.
      String var5 = this.options.title.text;
      // Each optional string record is skipped when its text is null.
      if(var5 != null) {
         DrawingRecord var6 = new DrawingRecord(var5);
         var6.write(this.target);
      }

      var5 = this.options.name;
      if(var5 != null) {
         NamePacket var7 = new NamePacket(var5);
         var7.write(this.target);
      }

      var5 = this.options.footer;
      if(var5 != null) {
         StringRecord6 var8 = new StringRecord6(var5);
         var8.write(this.target);
      }

      var5 = this.options.label;
      if(var5 != null) {
         BackgroundPictureRecord var9 = new BackgroundPictureRecord(var5);
         var9.write(this.target);
      }

      var2 = new RecordBase(130);
      var2.write(this.target);
   }
}
