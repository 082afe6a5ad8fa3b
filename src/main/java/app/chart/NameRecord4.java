package app.chart;

import app.chart.common.util.ByteReader;

class NameRecord4 extends RecordBase {
   NameRecord4() {
      super.recordType = 156;
   }

   void encode(Record record, int value) {
      String name = record.name;
      // Size is an 8-byte head plus characters × 2 + 4 for each of the two strings.
      super.data = new byte[name.length() * 2 + 4 + 8 + (record.cell.getText().length() * 2 + 4)];
      // Byte 0 stays 0 for an auto cell. Otherwise it is 1, or 2 when the cell is also locked.
      if(!record.cell.isAuto()) {
         super.data[0] = 1;
         if(record.cell.isLocked()) {
            super.data[0] = 2;
         }
      }

      System.arraycopy(ByteReader.toBytes(value), 0, super.data, 4, 4);
      int position = CryptoHelper.writeString(super.data, 8, name);
      CryptoHelper.writeString(super.data, position, record.cell.getText());
   }
}
