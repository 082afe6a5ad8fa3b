/*
 * Builds the byte payload of a record of type 158 from a FilterColumn. load clears earlier state
 * and resets the length to 24. It then sends kinds 1 and 5, and plain-text lists of up to two
 * entries, to writeCell; every other column gets a fixed header, and lists of kind 3 that are not
 * written as a cell also get an attached ListRecord. writeCell sizes the record for any appended
 * text, allocates it, and calls writeValue for the two 10-byte value slots at offsets 4 and 14,
 * then writes text from offset 24. accept visits this record first and then the attached
 * ListRecord.
 */
package app.chart;

import app.chart.common.text.lookup.ChunkIdTable;
import app.chart.common.util.ByteReader;

class FormulaRecord extends RecordBase2 {
   /**
    * Set only for kind 3 lists that cannot be written as a cell; it stays null otherwise, so
    * accept adds nothing.
    */
   ListRecord listRecord;
   /**
    * An error literal's index in this table picks the error byte in writeCell; text that is not
    * found falls to the default branch and is stored as ordinary text.
    */
   private static final ChunkIdTable ERROR_CODES = new ChunkIdTable("#DIV/0!", "#N/A", "#NAME?", "#NULL!", "#NUM!", "#REF!", "#VALUE!");

   /**
    * The base length of 24 is later reset by load and grown by writeCell for each text value.
    */
   FormulaRecord() {
      super.setType(158);
      super.setLength(24);
   }

   /**
    * Byte offset+1 gets a code mapped from the cell type (0→3, 1→1, 2→2, 3→4, 4→5, 5→6; other
    * types leave it zero), and byte offset gets a value kind chosen from the error code, then from
    * null, then from the value's class.
    */
   private void writeValue(int offset, int type, Object value, int errorCode) {
      switch(type) {
      case 0:
         super.data[offset + 1] = 3;
         break;
      case 1:
         super.data[offset + 1] = 1;
         break;
      case 2:
         super.data[offset + 1] = 2;
         break;
      case 3:
         super.data[offset + 1] = 4;
         break;
      case 4:
         super.data[offset + 1] = 5;
         break;
      case 5:
         super.data[offset + 1] = 6;
      }

      // An error code overrides the value: kind 8, the code at offset+2 and 1 at offset+3.
      if(errorCode != -1) {
         super.data[offset] = 8;
         super.data[offset + 2] = (byte)errorCode;
         super.data[offset + 3] = 1;
      } else if(value == null) {
         switch(type) {
         case 2:
            super.data[offset] = 12;
            break;
         case 3:
         default:
            super.data[offset] = 6;
            super.data[offset + 6] = 0;
            break;
         case 4:
            super.data[offset] = 14;
         }
      } else {
         // Type codes other than 3, 9, 14 and 18 leave the kind byte at zero.
         switch(TypeCodes2.codeOf(value.getClass())) {
         case 3:
            super.data[offset] = 8;
            // A Boolean shares kind 8 with errors but leaves offset+3 at 0, which is what tells it
            // apart from an error.
            super.data[offset + 2] = (byte)(((Boolean)value).booleanValue()?1:0);
            break;
         case 9:
            super.data[offset] = 4;
            // The Integer is widened to double, so both numeric types share the same 8-byte layout
            // at offset+2 to offset+9.
            byte[] intBytes = ByteReader.toDoubleBytes((double)((Integer)value).intValue());
            System.arraycopy(intBytes, 0, super.data, offset + 2, 8);
            break;
         case 14:
            super.data[offset] = 4;
            byte[] doubleBytes = ByteReader.toDoubleBytes(((Double)value).doubleValue());
            System.arraycopy(doubleBytes, 0, super.data, offset + 2, 8);
            break;
         case 18:
            super.data[offset] = 6;
            // Only the length is stored here; writeCell appends the characters after offset 24.
            // The cast keeps the low 8 bits, so a 300-character string stores 44.
            super.data[offset + 6] = (byte)((String)value).length();
         }
      }

   }

   /** Same as load (the legacy sheet writers' name). */
   void writeFormula(FilterColumn column) {
      this.load(column);
   }

   /**
    * Runs two passes: sizing, then writing. Each non-error text grows the length by one flag byte
    * plus two bytes per character; "abc" adds 7, so 24 becomes 31. Error literals set errorCode
    * and add nothing.
    */
   private void writeCell(CellRecord cell) {
      String firstText = null;
      String secondText = null;
      int errorCode = -1;
      if(!cell.isEmpty()) {
         String text;
         // Only values whose type is not 6 and that are Strings count as text.
         if(cell.firstType != 6 && cell.firstValue != null && cell.firstValue instanceof String) {
            Object value = cell.firstValue;
            text = (String)value;
            // error literals are stored as their error code, other text is appended to the record
            if(text.length() > 0 && text.charAt(0) == 35) {
               switch(ERROR_CODES.indexOf(text)) {
               case 0:
                  errorCode = 7;
                  break;
               case 1:
                  errorCode = 42;
                  break;
               case 2:
                  errorCode = 29;
                  break;
               case 3:
                  errorCode = 0;
                  break;
               case 4:
                  errorCode = 36;
                  break;
               case 5:
                  errorCode = 23;
                  break;
               case 6:
                  errorCode = 15;
                  break;
               default:
                  super.setLength(super.getLength() + (short)(1 + 2 * text.length()));
               }
            } else {
               super.setLength(super.getLength() + (short)(1 + 2 * text.length()));
            }
         } else {
            text = null;
         }

         // The second value follows the same rule; if both are error literals, the second code
         // wins because it is assigned last.
         if(cell.secondType != 6 && cell.secondValue != null && cell.secondValue instanceof String) {
            Object value = cell.secondValue;
            secondText = (String)value;
            if(secondText.length() > 0 && secondText.charAt(0) == 35) {
               switch(ERROR_CODES.indexOf(secondText)) {
               case 0:
                  errorCode = 7;
                  break;
               case 1:
                  errorCode = 42;
                  break;
               case 2:
                  errorCode = 29;
                  break;
               case 3:
                  errorCode = 0;
                  break;
               case 4:
                  errorCode = 36;
                  break;
               case 5:
                  errorCode = 23;
                  break;
               case 6:
                  errorCode = 15;
                  break;
               default:
                  super.setLength(super.getLength() + (short)(1 + 2 * secondText.length()));
               }
            } else {
               super.setLength(super.getLength() + (short)(1 + 2 * secondText.length()));
            }
         }

         // firstText stays null for empty cells, which later skips the text writing.
         firstText = text;
      }

      // The array is allocated only after both sizing passes, so it fits any appended text.
      super.data = new byte[super.getLength()];
      super.data[0] = cell.index;
      byte[] flagBytes = ByteReader.toShortBytes(cell.flags);
      System.arraycopy(flagBytes, 0, super.data, 2, 2);
      // An empty cell with no first value keeps only the index at 0 and the flags at bytes 2 to 3.
      if(cell.isEmpty() && cell.firstValue == null) {
         return;
      }

      Object firstValue = cell.firstValue;
      // With no first value, no writeValue call is made; fixed bytes are set directly, with the
      // kind and type at bytes 4 and 5 chosen from the first type.
      if(firstValue == null) {
         super.data[2] = 4;
         switch(cell.firstType) {
         case 2:
            super.data[4] = 12;
            super.data[5] = 2;
            break;
         case 4:
            super.data[4] = 14;
            super.data[5] = 5;
            break;
         default:
            super.data[5] = 2;
         }

      } else {
         // A slot whose type is 6 is left zeroed.
         if(cell.firstType != 6) {
            this.writeValue(4, cell.firstType, firstValue, errorCode);
         }

         if(cell.secondType != 6) {
            // The second slot starts at 14, right after the first slot's 10 bytes (4 to 13); the
            // error code applies only to the first slot.
            this.writeValue(14, cell.secondType, cell.secondValue, -1);
         }

         // textOffset marks where the second text starts: after "abc" it is 24 + 1 + 6 = 31.
         int textOffset = 24;
         // Text is written only when no error code was found; each entry is a flag byte of 1
         // followed by two encoded bytes per character.
         if(errorCode == -1 && firstText != null) {
            super.data[24] = 1;
            byte[] firstBytes = TextCodec.getInstance().encode(firstText);
            System.arraycopy(firstBytes, 0, super.data, 25, 2 * firstText.length());
            textOffset = firstText.length() * 2 + 1 + 24;
         }

         if(errorCode == -1 && secondText != null) {
            super.data[textOffset] = 1;
            byte[] secondBytes = TextCodec.getInstance().encode(secondText);
            System.arraycopy(secondBytes, 0, super.data, textOffset + 1, 2 * secondText.length());
            secondText.length();
         }

      }
   }

   /**
    * Clearing listRecord and the length first keeps a reused record from carrying state from an
    * earlier column.
    */
   void load(FilterColumn connection) {
      this.listRecord = null;
      super.setLength(24);
      int kind = connection.getKind();
      if(kind == 1 || kind == 5) {
         this.writeCell(new CellRecord(connection));
         return;
      }

      if(kind == 3) {
         RecordList list = (RecordList)connection.getValue();
         if(list.getCount() < 1) {
            this.writeCell(new CellRecord(connection));
            return;
         }

         // plain text lists of one or two entries are written as a cell
         switch(list.getCount()) {
         case 0:
            this.writeCell(new CellRecord(connection));
            return;
         case 1:
            if(!list.hasReferences() && list.get(0) instanceof String) {
               this.writeCell(new CellRecord(connection));
               return;
            }
            break;
         case 2:
            if(!list.hasReferences() && list.get(0) instanceof String && list.get(1) instanceof String) {
               this.writeCell(new CellRecord(connection));
               return;
            }
            break;
         default:
            break;
         }

         // Lists with references, with non-string entries, or with more than two entries are
         // handed to a separate ListRecord.
         this.listRecord = new ListRecord();
         this.listRecord.writeRecords(connection);
      }

      // Non-cell kinds get a header of the length set at the start: the column index at byte 0 and
      // fixed constants at bytes 2, 5, 12 and 13.
      super.data = new byte[super.getLength()];
      super.data[0] = (byte)connection.getIndex();
      super.data[2] = 1;
      super.data[5] = 2;
      super.data[12] = 40;
      super.data[13] = 64;
   }

   @Override
   void accept(RecordVisitor visitor) {
      // The base record is visited before the list, so the list data follow this record.
      super.accept(visitor);
      if(this.listRecord != null) {
         this.listRecord.visit(visitor);
      }

   }
}
