package app.chart;

import app.chart.common.util.ByteReader;

/**
 * A sheet's entry in the workbook part (156): its visibility, its tab id (value), the relationship
 * id of its part and its name.
 */
class NameRecord4 extends RecordBase {
   NameRecord4() {
      super.recordType = 156;
   }

   void encode(SheetPart record, int value) {
      String name = record.partId;
      // Size is an 8-byte head plus characters × 2 + 4 for each of the two strings.
      super.data = new byte[name.length() * 2 + 4 + 8 + (record.sheet.getName().length() * 2 + 4)];
      // Byte 0 stays 0 for a visible sheet. Otherwise it is 1, or 2 when the sheet is very hidden.
      if(record.sheet.getVisibility() != 0) {
         super.data[0] = 1;
         if(record.sheet.getVisibility() == 2) {
            super.data[0] = 2;
         }
      }

      System.arraycopy(ByteReader.toBytes(value), 0, super.data, 4, 4);
      int position = CryptoHelper.writeString(super.data, 8, name);
      CryptoHelper.writeString(super.data, position, record.sheet.getName());
   }
}
