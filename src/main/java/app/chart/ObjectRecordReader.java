/*
 * Reads the object records of one sheet from a RecordStream. Records of type 1083 each become a
 * Worksheet3 that is added to the sheet's object list. Its page setup is also registered in the
 * SheetContext, keyed by the series' sheetName. Every other record type is skipped using its
 * length, and type 1116 ends the read.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class ObjectRecordReader {
   private String sheetName;
   private RecordStream stream;
   private int recordType;
   private int recordLength;
   private byte[] buffer;
   private Worksheet3 series;
   private ObjectList book;
   private Sheet sheet;
   private ParseContext2 workbook;
   private Workbook3 styles;
   private ReaderIndexMaps helper;
   private SheetContext context;

   ObjectRecordReader(ParseContext2 iw, SheetContext cs) {
      this.workbook = iw;
      this.styles = iw.styles;
      this.helper = iw.helper;
      this.context = cs;
   }

   /**
    * Reads one byte array: byte 0 holds flags (0x01 visible, 0x02 label present, 0x04 value
    * present, 0x08 locked), four ints sit at offsets 1, 5, 9 and 13, and strings start at offset
    * 17.
    */
   private void buildSeries() {
      this.series = new Worksheet3(this.book);
      if (this.sheetName != null) {
         this.series.guid = this.sheetName;
      }

      this.book.add(this.series);
      this.buffer = this.stream.readByteArray();
      this.series.setVisible((this.buffer[0] & 255 & 1) != 0);
      boolean hasLabel = (this.buffer[0] & 255 & 2) != 0;
      boolean hasValue = (this.buffer[0] & 255 & 4) != 0;
      this.series.setLocked((this.buffer[0] & 255 & 8) != 0);
      this.series.setRow(ByteReader.readInt(this.buffer, 1));
      this.series.columnCount = ByteReader.readInt(this.buffer, 5);
      this.series.column = ByteReader.readInt(this.buffer, 9);
      this.series.setColumnWidth(ByteReader.readInt(this.buffer, 13));
      // the string readers advance the offset held in the one-element array
      int[] nameOffset = new int[]{17};
      this.series.setSheetName(CryptoHelper.readStringAt(this.buffer, nameOffset));
      int[] headerOffset = new int[]{nameOffset[0]};
      this.series.setHeaderText(CryptoHelper.readStringAt(this.buffer, headerOffset));
      int position = headerOffset[0];
      // The label and value strings appear only when their flag bits are set, and each starts
      // where the previous string ended, so they must be read in this order.
      if (hasLabel) {
         int[] labelOffset = new int[]{position};
         this.series.setLabel(CryptoHelper.readStringAt(this.buffer, labelOffset));
         position = labelOffset[0];
      }

      if (hasValue) {
         int[] valueOffset = new int[]{position};
         this.series.setValue(CryptoHelper.readStringAt(this.buffer, valueOffset));
         position = valueOffset[0];
      }

      // Overwrites any earlier page setup stored under the same sheetName.
      this.context.pageSetups.put(this.series.sheetName, this.series.pageSetup);
   }

   void parse(SheetContext cs, RecordStream stream, String name, String
           sheetName) {
      // Resets styles once at the start of each parse, before any record is read.
      this.styles.reset();
      this.stream = stream;
      this.sheet = cs.sheet;
      this.book = this.sheet.getObjectList();
      this.sheetName = sheetName;

      // The loop exits only on record type 1116, which is followed by a single byte and no length
      // int. Every other non-1083 record is read as an int length followed by that many skipped
      // bytes.
      while (true) {
         this.recordType = this.stream.readVarInt();
         if (this.recordType == 1083) {
            this.buildSeries();
         } else if (this.recordType == 1116) {
            this.stream.skip(1L);
            return;
         } else {
            this.recordLength = this.stream.readInt();
            this.stream.skip((long) this.recordLength);
         }
      }
   }
}
