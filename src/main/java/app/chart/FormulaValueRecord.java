/*
 * Builds the data bytes of a record that holds a cached formula result taken from a Rule. The
 * content's type decides the size and the leading type byte: Boolean, Integer or Double, String,
 * or a plain ten-byte block for anything else. Byte 1 takes the kind mapped through StyleMappings.
 */
package app.chart;

import app.chart.common.text.lookup.ChunkIdTable;
import app.chart.common.util.ByteReader;

class FormulaValueRecord extends RecordBase {

   static {
      new ChunkIdTable("#DIV/0!", "#N/A", "#NAME?", "#NULL!", "#NUM!", "#REF!", "#VALUE!");
   }

   FormulaValueRecord() {
      this.recordType = 174;
   }

   void setValue(Rule result) {
      byte kind = StyleMappings.mapVerticalAlignment(result.getKind());
      Object value = result.getContent();
      if(value != null) {
         int typeCode = TypeCodes2.codeOf(value.getClass());
         if(typeCode != 3) {
            if(typeCode != 9 && typeCode != 14) {
               if(typeCode != 18) {
                  this.data = new byte[10];
               } else {
                  String text = (String)value;
                  // A String takes two bytes per char plus 14 and is written from offset 10, so
                  // "abc" gives a 20-byte array.
                  byte[] bytes = new byte[text.length() * 2 + 4 + 10];
                  this.data = bytes;
                  this.data[0] = 6;
                  CryptoHelper.writeString(this.data, 10, text);
               }
            } else {
               this.data = new byte[10];
               this.data[0] = 4;
               System.arraycopy(ByteReader.toBytes(((Number)value).doubleValue()), 0, this.data, 2, 8);
            }
         } else {
            this.data = new byte[10];
            this.data[0] = 8;
            if(((Boolean)value).booleanValue()) {
               this.data[2] = 1;
            }
         }

         this.data[1] = kind;
      } else {
         // A null content leaves all ten bytes zero, including the kind byte.
         this.data = new byte[10];
      }

   }
}
