/*
 * Writes one sheet's records to the target inherited from EntryWriter, in a fixed order. The order
 * is marker 129, sheet properties, view options framed by markers 139 and 140, matrix and
 * dimension records, spec data, and marker 480. Then come the optional selection, title, name,
 * footer and label records, and finally marker 130.
 */
package app.chart;

class WorksheetRecordWriter extends EntryWriter {
   private SheetPart options;
   private WorkbookHandle sheet;
   private Workbook3 output;

   WorksheetRecordWriter(WorkbookHandle handle, SheetPart record) {
      this.sheet = handle;
      this.output = handle.context;
      this.options = record;
   }

   /**
    * The spec's data is written before marker 480 closes that block.
    */
   private void writeTrailer(Spec spec) {
      RecordBuilder builder = new RecordBuilder();
      builder.buildData(spec);
      builder.write(this.target);
      RecordBase trailer = new RecordBase(480);
      trailer.write(this.target);
   }

   private void writeSheetPreamble(Sheet worksheet) {
      Spec spec = worksheet.getSpec();
      MatrixRecord matrix = new MatrixRecord(worksheet.getSpec());
      matrix.write(this.target);
      DimensionRecord dimensions = new DimensionRecord(worksheet.getSpec());
      dimensions.write(this.target);
      this.writeTrailer(spec);
   }

   /**
    * The flags record, built from the options' sheet, sits between markers 139 and 142.
    */
   private void writeViewOptions() {
      RecordBase marker = new RecordBase(139);
      marker.write(this.target);
      FlagsRecord3 flags = new FlagsRecord3();
      flags.init(this.options.sheet);
      flags.write(this.target);
      marker = new RecordBase(142);
      marker.write(this.target);
      marker = new RecordBase(140);
      marker.write(this.target);
   }

   @Override
   void writeContent() {
      Sheet worksheet = this.options.sheet;
      RecordBase marker = new RecordBase(129);
      marker.write(this.target);
      SheetPropsRecord props = new SheetPropsRecord();
      props.setSheet(worksheet);
      props.write(this.target);
      this.writeViewOptions();
      this.writeSheetPreamble(worksheet);
      // Each optional record is written only when its value is non-null, so an empty string still
      // produces a record.
      if(worksheet.getSelection() != null) {
         SelectionRecord selection = new SelectionRecord(worksheet.getSelection());
         selection.write(this.target);
      }

      String text = this.options.title.text;
      if(text != null) {
         DrawingRecord drawing = new DrawingRecord(text);
         drawing.write(this.target);
      }

      text = this.options.name;
      if(text != null) {
         NamePacket namePacket = new NamePacket(text);
         namePacket.write(this.target);
      }

      text = this.options.footer;
      if(text != null) {
         StringRecord6 footerRecord = new StringRecord6(text);
         footerRecord.write(this.target);
      }

      text = this.options.label;
      if(text != null) {
         BackgroundPictureRecord labelRecord = new BackgroundPictureRecord(text);
         labelRecord.write(this.target);
      }

      // Marker 130 closes the sheet after all optional records.
      marker = new RecordBase(130);
      marker.write(this.target);
   }
}
