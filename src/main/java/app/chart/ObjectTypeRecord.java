/*
 * Builds a fixed six-byte record of type 4119. The constructor writes a negated id and an index as
 * two-byte values into bytes 0 to 3. setObjectType then fills byte 4 with a code chosen by type
 * group, and can also set bit 8.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class ObjectTypeRecord extends RecordBase2 {
   ObjectTypeRecord(int id, int index) {
      this.setRecordType(4119);
      this.setLength(6);
      this.data = new byte[6];
      // The id is stored negated and cut to 16 bits, so an id of 5 is written as the short -5.
      byte[] bytes = ByteReader.shortToBytes((short)(-id));
      System.arraycopy(bytes, 0, this.data, 0, 2);
      bytes = ByteReader.shortToBytes((short)index);
      System.arraycopy(bytes, 0, this.data, 2, 2);
   }

   /**
    * Byte 4 gets 1, 3 or 7 for the three five-member groups, 2 for types 15, 19, 22, 29 and 51,
    * and 6 for types 16, 20, 23, 30 and 52. Any other type leaves byte 4 as it is, which is 0 on a
    * new record.
    */
   void setObjectType(int type, boolean flagged) {
      done: {
         switch(type) {
         case 6:
         case 9:
         case 24:
         case 31:
         case 53:
            this.data[4] = 1;
            break done;
         case 7:
         case 10:
         case 25:
         case 32:
         case 54:
            this.data[4] = 3;
            break done;
         case 8:
         case 11:
         case 26:
         case 33:
         case 55:
            // There is no labeled break here, but the cases that follow only break, so byte 4
            // stays 7.
            this.data[4] = 7;
         case 12:
         case 13:
         case 14:
         case 17:
         case 18:
         case 21:
         case 27:
         case 28:
         case 34:
         case 35:
         case 36:
         case 37:
         case 38:
         case 39:
         case 40:
         case 41:
         case 42:
         case 43:
         case 44:
         case 45:
         case 46:
         case 47:
         case 48:
         case 49:
         case 50:
         default:
            break;
         case 15:
         case 22:
         case 29:
         case 51:
            this.data[4] = 2;
            break done;
         case 16:
         case 23:
         case 30:
         case 52:
            this.data[4] = 6;
            break done;
         case 19:
            this.data[4] = 2;
            break done;
         case 20:
            this.data[4] = 6;
            break done;
         }
      }

      // The flag is ORed in after the switch, so for example type 7 with flagged set gives 3 | 8 =
      // 11.
      if (flagged) {
         byte[] bytes = this.data;
         bytes[4] = (byte)(bytes[4] | 8);
      }

   }
}
