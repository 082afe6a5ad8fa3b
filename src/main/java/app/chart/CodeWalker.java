/*
 * Walks byte streams of variable-length tokens and either rewrites fields in place, rebuilds the
 * stream, tests it for certain references or reads a single constant from it. The first byte of
 * each token is a code, and that code fixes how many bytes the token takes. In each method that
 * takes a start, a start of -1 means the array begins with a length prefix and the tokens begin at
 * offset 4; otherwise the caller's start and end are used. Each walk ends at the first code its
 * switch does not list, so every step size must equal the token's real length. countPatternRefs
 * sizes the array that rebuildCode fills, shiftBounded and shiftBoundedPair do the clamped
 * arithmetic for the two range walkers, and collectMarked sets marks entries to true, which
 * hasBlockedRef treats as blocking.
 */
package app.chart;

import app.chart.common.util.ByteReader;
import java.util.HashMap;

/**
 * Walks and rewrites encoded token streams.
 */
class CodeWalker {

   /**
    * Shifts row numbers at or after firstRow by delta, in place, walking tokens from startAt to
    * endAt. Codes 1 and 2 and the 36, 37, 44 and 45 families are touched only when includeLocal is
    * set; the 58 and 59 families are touched only when their sheet reference resolves to the given
    * sheet. A reference pushed out of range is not removed but recoded: its code byte is raised or
    * lowered to a code that every walker skips as a plain token of the same length.
    */
   static void shiftRangeRefs(Sheet sheet, boolean includeLocal, int firstRow, int delta, int originRow, int targetRow, int startAt, int endAt, byte[] bytes) {
      // a start of -1 means the stream begins with its 4-byte length
      if (startAt == -1) {
         // The prefix counts only the token bytes, so the end is offset by the 4 prefix bytes; a
         // length of 10 walks offsets 4 through 13.
         endAt = ByteReader.readInt(bytes, 0) + 4;
         startAt = 4;
      }

      // One token per pass; stepSize must equal the token's encoded length, or the next pass reads
      // a code from inside a token.
      while (startAt < endAt) {
         int stepSize;
         switch (bytes[startAt]) {
         case 1:
         case 2:
            if (includeLocal) {
               int fieldPos = startAt + 1;
               // The row is a raw 4-byte value at offset 1; rows before firstRow are left alone,
               // so an insertion at row 100 leaves row 99 unchanged.
               int row = ByteReader.readInt(bytes, fieldPos);
               if (row >= firstRow) {
                  int shifted = row + delta;
                  // Only the upper end is clamped: row 1048570 with delta 10 gives 1048580, which
                  // is written as 1048575.
                  int clamped = 1048575;
                  if (shifted <= 1048575) {
                     clamped = shifted;
                  }

                  ByteFieldCodec.writeFieldA(bytes, fieldPos, clamped, 0, false, false);
               }
            }

            stepSize = 7;
            break;
         case 3:
         case 4:
         case 5:
         case 6:
         case 7:
         case 8:
         case 9:
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
         case 15:
         case 16:
         case 17:
         case 18:
         case 19:
         case 20:
         case 21:
         case 22:
            stepSize = 1;
            break;
         case 23:
            // The length is 3 header bytes plus two bytes per unit of the count read at offset 1;
            // a count of 5 steps 13 bytes.
            stepSize = (ByteReader.readShort(bytes, startAt + 1) & 0xffff) * 2 + 3;
            break;
         case 24:
            // The second byte picks the length: 25 means a 14-byte token, 29 a 6-byte one, and
            // anything else a single byte.
            if (bytes[startAt + 1] == 25) {
               stepSize = 14;
            } else if (bytes[startAt + 1] == 29) {
               stepSize = 6;
            } else {
               stepSize = 1;
            }
            break;
         case 25:
            if (bytes[startAt + 1] == 4) {
               // With second byte 4 the length is the 2-byte count at offset 4 plus 4; any other
               // second byte means a 4-byte token.
               stepSize = (ByteReader.readShort(bytes, startAt + 4) & 0xffff) + 4;
            } else {
               stepSize = 4;
            }
            break;
         case 28:
         case 29:
            stepSize = 2;
            break;
         case 30:
         case 33:
         case 41:
         case 65:
         case 73:
         case 97:
         case 105:
            stepSize = 3;
            break;
         case 31:
         case 60:
         case 92:
         case 124:
            stepSize = 9;
            break;
         case 32:
         case 61:
         case 64:
         case 93:
         case 96:
         case 125:
            stepSize = 15;
            break;
         case 34:
         case 66:
         case 98:
            stepSize = 4;
            break;
         case 35:
         case 67:
         case 99:
            stepSize = 5;
            break;
         case 36:
         case 68:
         case 100:
            if (includeLocal) {
               int fieldPos = startAt + 1;
               int[] rows = new int[]{ByteReader.readInt(bytes, fieldPos)};
               // shiftBounded moves the row only if it is at or after firstRow, and reports true
               // when the move lands before firstRow; firstRow 10, delta -5 and row 12 give 7 and
               // true.
               boolean invalid = shiftBounded(firstRow, delta, rows, 1048575);
               if (invalid) {
                  // The code rises by 6, so 36, 68 and 100 become 42, 74 and 106, which every
                  // walker skips as 7-byte tokens; the row bytes keep their old value.
                  bytes[startAt] = (byte)((bytes[startAt] & 0xff) + 6);
               } else {
                  ByteFieldCodec.writeFieldA(bytes, fieldPos, rows[0], 0, false, false);
               }
            }

            stepSize = 7;
            break;
         case 37:
         case 69:
         case 101:
            if (includeLocal) {
               int firstPos = startAt + 1;
               int first = ByteReader.readInt(bytes, firstPos);
               int lastPos = startAt + 5;
               int last = ByteReader.readInt(bytes, lastPos);
               // A range spanning rows 0 through 1048575 is left as it is, so a full-height range
               // survives any shift.
               if (first != 0 || last != 1048575) {
                  int[] firsts = new int[]{first};
                  int[] lasts = new int[]{last};
                  // shiftBoundedPair shifts each end on its own and reports true when the last end
                  // ends up before the first; the clamping rules are given at that method.
                  boolean invalid = shiftBoundedPair(firstRow, delta, firsts, lasts, 1048575);
                  if (invalid) {
                     // Adding 6 turns 37, 69 and 101 into 43, 75 and 107, all 13-byte skip codes,
                     // so stepSize 13 still fits.
                     bytes[startAt] = (byte)((bytes[startAt] & 0xff) + 6);
                  } else {
                     ByteFieldCodec.writeFieldA(bytes, firstPos, firsts[0], 0, false, false);
                     ByteFieldCodec.writeFieldA(bytes, lastPos, lasts[0], 0, false, false);
                  }
               }
            }

            stepSize = 13;
            break;
         case 38:
         case 39:
         case 40:
         case 42:
         case 57:
         case 70:
         case 71:
         case 72:
         case 74:
         case 89:
         case 102:
         case 103:
         case 104:
         case 106:
         case 121:
            stepSize = 7;
            break;
         case 43:
         case 75:
         case 107:
            stepSize = 13;
            break;
         case 44:
         case 76:
         case 108:
            if (includeLocal) {
               int flagPos = startAt + 6;
               // The flag byte at offset 6 is passed to readFieldB together with originRow, and
               // its relative bit also decides how writeFieldA stores the new row.
               boolean relative = CodeFlags.isRowRelative(bytes[flagPos]);
               int fieldPos = startAt + 1;
               int row = ByteFieldCodec.readFieldB(bytes, fieldPos, originRow, bytes[flagPos]);
               // Taken before the shift, because a reference that resolved to originRow keeps its
               // code even when the shift makes it invalid.
               boolean atOrigin = row == originRow;
               int[] rows = new int[]{row};
               boolean invalid = shiftBounded(firstRow, delta, rows, 1048575);
               if (invalid) {
                  if (!atOrigin) {
                     // Lowering by 2 turns 44, 76 and 108 into 42, 74 and 106, skip codes of the
                     // same 7-byte length.
                     bytes[startAt] = (byte)((bytes[startAt] & 0xff) - 2);
                  }
               } else {
                  // The row is written against targetRow, with the negated relative flag as the
                  // fourth argument; the same pairing is used for every 44- and 45-family write in
                  // this file.
                  ByteFieldCodec.writeFieldA(bytes, fieldPos, rows[0], targetRow, !relative, true);
               }
            }

            stepSize = 7;
            break;
         case 45:
         case 77:
         case 109:
            if (includeLocal) {
               // Each end of a 45-family area has its own flag byte, at offset 10 for the first
               // row and at 12 for the last, so the two ends can differ.
               int firstFlagPos = startAt + 10;
               boolean firstRelative = CodeFlags.isRowRelative(bytes[firstFlagPos]);
               int lastFlagPos = startAt + 12;
               boolean lastRelative = CodeFlags.isRowRelative(bytes[lastFlagPos]);
               int firstPos = startAt + 1;
               int first = ByteFieldCodec.readFieldB(bytes, firstPos, originRow, bytes[firstFlagPos]);
               int lastPos = startAt + 5;
               int last = ByteFieldCodec.readFieldB(bytes, lastPos, originRow, bytes[lastFlagPos]);
               int[] firsts = new int[]{first};
               int[] lasts = new int[]{last};
               boolean invalid = shiftBoundedPair(firstRow, delta, firsts, lasts, 1048575);
               if (invalid) {
                  // Unlike the single-cell case there is no origin check here: an inverted area
                  // always drops by 2 to the 13-byte skip codes 43, 75 and 107.
                  bytes[startAt] = (byte)((bytes[startAt] & 0xff) - 2);
               } else {
                  ByteFieldCodec.writeFieldA(bytes, firstPos, firsts[0], targetRow, !firstRelative, true);
                  ByteFieldCodec.writeFieldA(bytes, lastPos, lasts[0], targetRow, !lastRelative, true);
               }
            }

            stepSize = 13;
            break;
         case 58:
         case 90:
         case 122: {
            int sheetRef = ByteReader.readShort(bytes, startAt + 1) & 0xffff;
            // Only the 2-byte sheet reference at offset 1 decides whether these tokens move;
            // includeLocal is not consulted.
            if (sheet.getWorkbook().getSheetRefs().refersToSheet(sheetRef, sheet)) {
               int fieldPos = startAt + 3;
               // The row sits at offset 3, right after the sheet reference.
               int[] rows = new int[]{ByteReader.readInt(bytes, fieldPos)};
               boolean invalid = shiftBounded(firstRow, delta, rows, 1048575);
               if (invalid) {
                  // Adding 2 turns 58, 90 and 122 into 60, 92 and 124, which the walkers skip as
                  // 9-byte tokens.
                  bytes[startAt] = (byte)((bytes[startAt] & 0xff) + 2);
               } else {
                  ByteFieldCodec.writeFieldA(bytes, fieldPos, rows[0], 0, false, false);
               }
            }

            stepSize = 9;
            break;
         }
         case 59:
         case 91:
         case 123: {
            int sheetRef = ByteReader.readShort(bytes, startAt + 1) & 0xffff;
            if (sheet.getWorkbook().getSheetRefs().refersToSheet(sheetRef, sheet)) {
               int firstPos = startAt + 3;
               int first = ByteReader.readInt(bytes, firstPos);
               int lastPos = startAt + 7;
               int last = ByteReader.readInt(bytes, lastPos);
               // The rows sit at offsets 3 and 7; as in the 37 family, a full-height range from 0
               // to 1048575 is not shifted.
               if (first != 0 || last != 1048575) {
                  int[] firsts = new int[]{first};
                  int[] lasts = new int[]{last};
                  boolean invalid = shiftBoundedPair(firstRow, delta, firsts, lasts, 1048575);
                  if (invalid) {
                     // Adding 2 turns 59, 91 and 123 into 61, 93 and 125, which are skipped as
                     // 15-byte tokens.
                     bytes[startAt] = (byte)((bytes[startAt] & 0xff) + 2);
                  } else {
                     ByteFieldCodec.writeFieldA(bytes, firstPos, firsts[0], 0, false, false);
                     ByteFieldCodec.writeFieldA(bytes, lastPos, lasts[0], 0, false, false);
                  }
               }
            }

            stepSize = 15;
            break;
         }
         // Any unlisted code, such as 26 or 27, ends the walk and leaves the remaining bytes
         // untouched.
         default:
            return;
         }

         startAt += stepSize;
      }
   }

   /**
    * Column counterpart of shiftRangeRefs with an upper bound of 16383. Column fields are read
    * through readFieldA and written through writeFieldB at offsets 5, 9, 11, 7 and 13 instead of
    * the row offsets. It also rewrites the 14-byte table tokens (code 24 followed by 25) that
    * resolve to this sheet, recomputing their stored column indices against the shifted table
    * bounds.
    */
   static void shiftColumnRangeRefs(Sheet sheet, boolean includeLocal, int firstColumn, int delta, int originColumn, int targetColumn, int startAt, int endAt, byte[] bytes) {
      if (startAt == -1) {
         endAt = ByteReader.readInt(bytes, 0) + 4;
         startAt = 4;
      }

      while (startAt < endAt) {
         int stepSize;
         switch (bytes[startAt]) {
         case 1:
         case 2:
            if (includeLocal) {
               int fieldPos = startAt + 5;
               // The column field starts at offset 5, right after the 4-byte row.
               int column = ByteFieldCodec.readFieldA(bytes, fieldPos);
               if (column >= firstColumn) {
                  int shifted = column + delta;
                  // Clamped only at the top: column 16380 with delta 10 is written as 16383.
                  int clamped = 16383;
                  if (shifted <= 16383) {
                     clamped = shifted;
                  }

                  ByteFieldCodec.writeFieldB(bytes, fieldPos, clamped, 0, false, false);
               }
            }

            stepSize = 7;
            break;
         case 3:
         case 4:
         case 5:
         case 6:
         case 7:
         case 8:
         case 9:
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
         case 15:
         case 16:
         case 17:
         case 18:
         case 19:
         case 20:
         case 21:
         case 22:
            stepSize = 1;
            break;
         case 23:
            stepSize = (ByteReader.readShort(bytes, startAt + 1) & 0xffff) * 2 + 3;
            break;
         case 24: {
            byte kind = bytes[startAt + 1];
            // Code 24 forms other than the table token are stepped over without touching their
            // bytes.
            if (kind != 25) {
               if (kind != 29) {
                  stepSize = 1;
               } else {
                  stepSize = 6;
               }
               break;
            }

            // The table token carries a sheet reference at offset 2, an options short at 4 and a
            // 4-byte table id at 6.
            int sheetRef = ByteReader.readShort(bytes, startAt + 2) & 0xffff;
            int optionsPos = startAt + 4;
            ByteReader.readShort(bytes, optionsPos);
            int tablePos = startAt + 6;
            int tableId = ByteReader.readInt(bytes, tablePos);
            // The reference must resolve, within this book, to this very sheet's index; any other
            // token is stepped over unchanged.
            int sheetIndex = sheet.getWorkbook().getSheetRefs().getSheetIndex(sheetRef, sheet.getWorkbook().getBookIndex());
            if (sheetIndex >= 0 && sheetIndex <= sheet.getWorkbook().getCount() && sheet.getIndex() == sheetIndex) {
               Table2 table = sheet.getWorkbook().get(sheetIndex).getTables().findById(tableId);
               if (table != null) {
                  int flagsPos = startAt + 5;
                  // A token whose byte at offset 5 already has any 0x30 bit set is left alone; the
                  // invalid branch below sets those same bits, so a token is never invalidated
                  // twice.
                  if ((bytes[flagsPos] & 0xff & 0x30) == 0) {
                     // The low two bits of the options byte give the span: 0 skips the token, 2
                     // allows a second column index at offset 12, and any other nonzero value
                     // means one column.
                     int span = bytes[optionsPos] & 0xff & 3;
                     if (span != 0) {
                        int columnPos = startAt + 10;
                        int column = ByteReader.readShort(bytes, columnPos) & 0xffff;
                        if (column < table.getColumns().getCount()) {
                           // Stored indices are relative to the table: with the table starting at
                           // column 3, index 2 means absolute column 5.
                           int first = column + table.getFirstColumn();
                           int lastColumn;
                           int last;
                           // The second index is used only for span 2, and only if it lies within
                           // the table's column count; otherwise the range collapses to the first
                           // column alone.
                           if (span == 2 && (lastColumn = 0xffff & ByteReader.readShort(bytes, startAt + 12)) < table.getColumns().getCount()) {
                              last = lastColumn + table.getFirstColumn();
                           } else {
                              last = first;
                           }

                           int[] firsts = new int[]{first};
                           int[] lasts = new int[]{last};
                           // Shifted as absolute columns, so the same clamping rules as for other
                           // ranges apply.
                           boolean invalid = shiftBoundedPair(firstColumn, delta, firsts, lasts, 16383);
                           if (invalid) {
                              // When the shifted range inverts, the 0x30 bits are set and the
                              // 4-byte table id at offsets 6 to 9 is overwritten with 0xFF bytes.
                              bytes[flagsPos] |= 0x30;
                              bytes[tablePos] = -1;
                              bytes[startAt + 7] = -1;
                              bytes[startAt + 8] = -1;
                              bytes[startAt + 9] = -1;
                           } else {
                              // The table's own bounds are shifted in local arrays, leaving the
                              // table object unchanged, so the stored indices can be made relative
                              // to the moved first column. Example: the table starts at column 3
                              // and the reference covers columns 5 to 6; inserting two columns at
                              // column 0 gives a table start of 5 and columns 7 to 8, so the
                              // stored indices stay 2 and 3.
                              int[] tableFirst = new int[]{table.getFirstColumn()};
                              int[] tableLast = new int[]{table.getLastColumn()};
                              shiftBoundedPair(firstColumn, delta, tableFirst, tableLast, 16383);
                              // Only the first 2 bytes from toBytes are copied, to fit the 2-byte
                              // index fields at offsets 10 and 12.
                              System.arraycopy(ByteReader.toBytes(firsts[0] - tableFirst[0]), 0, bytes, columnPos, 2);
                              System.arraycopy(ByteReader.toBytes(lasts[0] - tableFirst[0]), 0, bytes, startAt + 12, 2);
                           }
                        }
                     }
                  }
               }
            }

            stepSize = 14;
            break;
         }
         case 25:
            if (bytes[startAt + 1] == 4) {
               stepSize = (ByteReader.readShort(bytes, startAt + 4) & 0xffff) + 4;
            } else {
               stepSize = 4;
            }
            break;
         case 28:
         case 29:
            stepSize = 2;
            break;
         case 30:
         case 33:
         case 41:
         case 65:
         case 73:
         case 97:
         case 105:
            stepSize = 3;
            break;
         case 31:
         case 60:
         case 92:
         case 124:
            stepSize = 9;
            break;
         case 32:
         case 61:
         case 64:
         case 93:
         case 96:
         case 125:
            stepSize = 15;
            break;
         case 34:
         case 66:
         case 98:
            stepSize = 4;
            break;
         case 35:
         case 67:
         case 99:
            stepSize = 5;
            break;
         case 36:
         case 68:
         case 100:
            if (includeLocal) {
               int fieldPos = startAt + 5;
               int[] columns = new int[]{ByteFieldCodec.readFieldA(bytes, fieldPos)};
               // The invalid rule is the same as for single rows: a column moved before
               // firstColumn turns the token into a 7-byte skip code by adding 6.
               boolean invalid = shiftBounded(firstColumn, delta, columns, 16383);
               if (invalid) {
                  bytes[startAt] = (byte)((bytes[startAt] & 0xff) + 6);
               } else {
                  ByteFieldCodec.writeFieldB(bytes, fieldPos, columns[0], 0, false, false);
               }
            }

            stepSize = 7;
            break;
         case 37:
         case 69:
         case 101:
            if (includeLocal) {
               int firstPos = startAt + 9;
               int first = ByteFieldCodec.readFieldA(bytes, firstPos);
               int lastPos = startAt + 11;
               int last = ByteFieldCodec.readFieldA(bytes, lastPos);
               // A range spanning columns 0 to 16383 is not shifted, as in the full-height row
               // case.
               if (first != 0 || last != 16383) {
                  int[] firsts = new int[]{first};
                  int[] lasts = new int[]{last};
                  boolean invalid = shiftBoundedPair(firstColumn, delta, firsts, lasts, 16383);
                  if (invalid) {
                     bytes[startAt] = (byte)((bytes[startAt] & 0xff) + 6);
                  } else {
                     ByteFieldCodec.writeFieldB(bytes, firstPos, firsts[0], firstColumn, false, false);
                     ByteFieldCodec.writeFieldB(bytes, lastPos, lasts[0], firstColumn, false, false);
                  }
               }
            }

            stepSize = 13;
            break;
         case 38:
         case 39:
         case 40:
         case 42:
         case 57:
         case 70:
         case 71:
         case 72:
         case 74:
         case 89:
         case 102:
         case 103:
         case 104:
         case 106:
         case 121:
            stepSize = 7;
            break;
         case 43:
         case 75:
         case 107:
            stepSize = 13;
            break;
         case 44:
         case 76:
         case 108:
            if (includeLocal) {
               int flagPos = startAt + 6;
               boolean relative = CodeFlags.isColumnRelative(bytes[flagPos]);
               int fieldPos = startAt + 5;
               // readFieldC resolves the column field at offset 5 from originColumn and the flag
               // byte at offset 6.
               int[] columns = new int[]{ByteFieldCodec.readFieldC(bytes, fieldPos, originColumn, bytes[flagPos])};
               boolean invalid = shiftBounded(firstColumn, delta, columns, 16383);
               if (invalid) {
                  // Unlike the row walk there is no origin check here: any invalid column lowers
                  // the code by 2 to a 7-byte skip code.
                  bytes[startAt] = (byte)((bytes[startAt] & 0xff) - 2);
               } else {
                  ByteFieldCodec.writeFieldB(bytes, fieldPos, columns[0], targetColumn, !relative, true);
               }
            }

            stepSize = 7;
            break;
         case 45:
         case 77:
         case 109:
            if (includeLocal) {
               int firstFlagPos = startAt + 10;
               boolean firstRelative = CodeFlags.isColumnRelative(bytes[firstFlagPos]);
               int lastFlagPos = startAt + 12;
               boolean lastRelative = CodeFlags.isColumnRelative(bytes[lastFlagPos]);
               int firstPos = startAt + 9;
               int first = ByteFieldCodec.readFieldC(bytes, firstPos, originColumn, bytes[firstFlagPos]);
               int lastPos = startAt + 11;
               int last = ByteFieldCodec.readFieldC(bytes, lastPos, originColumn, bytes[lastFlagPos]);
               int[] firsts = new int[]{first};
               int[] lasts = new int[]{last};
               boolean invalid = shiftBoundedPair(firstColumn, delta, firsts, lasts, 16383);
               if (invalid) {
                  bytes[startAt] = (byte)((bytes[startAt] & 0xff) - 2);
               } else {
                  ByteFieldCodec.writeFieldB(bytes, firstPos, firsts[0], targetColumn, !firstRelative, true);
                  ByteFieldCodec.writeFieldB(bytes, lastPos, lasts[0], targetColumn, !lastRelative, true);
               }
            }

            stepSize = 13;
            break;
         case 58:
         case 90:
         case 122: {
            int sheetRef = ByteReader.readShort(bytes, startAt + 1) & 0xffff;
            if (sheet.getWorkbook().getSheetRefs().refersToSheet(sheetRef, sheet)) {
               // The column is at offset 7, behind the sheet reference and the 4-byte row.
               int fieldPos = startAt + 7;
               int[] columns = new int[]{ByteFieldCodec.readFieldA(bytes, fieldPos)};
               boolean invalid = shiftBounded(firstColumn, delta, columns, 16383);
               if (invalid) {
                  bytes[startAt] = (byte)((bytes[startAt] & 0xff) + 2);
               } else {
                  ByteFieldCodec.writeFieldB(bytes, fieldPos, columns[0], 0, false, false);
               }
            }

            stepSize = 9;
            break;
         }
         case 59:
         case 91:
         case 123: {
            int sheetRef = ByteReader.readShort(bytes, startAt + 1) & 0xffff;
            if (sheet.getWorkbook().getSheetRefs().refersToSheet(sheetRef, sheet)) {
               // The columns are at offsets 11 and 13; the two rows fill offsets 3 through 10.
               int firstPos = startAt + 11;
               int first = ByteFieldCodec.readFieldA(bytes, firstPos);
               int lastPos = startAt + 13;
               int last = ByteFieldCodec.readFieldA(bytes, lastPos);
               if (first != 0 || last != 16383) {
                  int[] firsts = new int[]{first};
                  int[] lasts = new int[]{last};
                  boolean invalid = shiftBoundedPair(firstColumn, delta, firsts, lasts, 16383);
                  if (invalid) {
                     bytes[startAt] = (byte)((bytes[startAt] & 0xff) + 2);
                  } else {
                     ByteFieldCodec.writeFieldB(bytes, firstPos, firsts[0], 0, false, false);
                     ByteFieldCodec.writeFieldB(bytes, lastPos, lasts[0], 0, false, false);
                  }
               }
            }

            stepSize = 15;
            break;
         }
         default:
            return;
         }

         startAt += stepSize;
      }
   }

   /**
    * Moves rows by rowDelta and columns by columnDelta, clamped to 0..1048575 and 0..16383. A
    * field moves only when its flag byte passes CodeFlags.isRowRelative (rows) or CodeFlags.isColumnRelative
    * (columns). minRow and minColumn act only on the 59-family tokens, and only for a negative
    * delta.
    */
   static void shiftOffsets(int reserved, int rowDelta, int minRow, int columnValue, int columnDelta, int minColumn, byte[] bytes, int startAt, int endAt) {
      if (startAt == -1) {
         endAt = ByteReader.readInt(bytes, 0) + 4;
         startAt = 4;
      }

      while (startAt < endAt) {
         int stepSize;
         switch (bytes[startAt]) {
         case 1:
            // Token 1 moves both parts without checking any flag and is clamped at both ends: row
            // 3 with rowDelta -5 becomes 0, and column 16380 with columnDelta 10 becomes 16383.
            if (rowDelta != 0) {
               int fieldPos = startAt + 1;
               int row = ByteReader.readInt(bytes, fieldPos) + rowDelta;
               ByteFieldCodec.writeFieldA(bytes, fieldPos, row < 0 ? 0 : row > 1048575 ? 1048575 : row, 0, true, false);
            }

            if (columnDelta != 0) {
               int fieldPos = startAt + 5;
               int column = ByteFieldCodec.readFieldA(bytes, fieldPos) + columnDelta;
               ByteFieldCodec.writeFieldB(bytes, fieldPos, column < 0 ? 0 : column > 16383 ? 16383 : column, 0, true, false);
            }

            stepSize = 7;
            break;
         // Token 2 is stepped over unchanged here, unlike in the two range walkers.
         case 2:
            stepSize = 7;
            break;
         case 3:
         case 4:
         case 5:
         case 6:
         case 7:
         case 8:
         case 9:
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
         case 15:
         case 16:
         case 17:
         case 18:
         case 19:
         case 20:
         case 21:
         case 22:
            stepSize = 1;
            break;
         case 23:
            stepSize = (ByteReader.readShort(bytes, startAt + 1) & 0xffff) * 2 + 3;
            break;
         case 24:
            if (bytes[startAt + 1] == 25) {
               stepSize = 14;
            } else if (bytes[startAt + 1] == 29) {
               stepSize = 6;
            } else {
               stepSize = 1;
            }
            break;
         case 25:
            if (bytes[startAt + 1] == 4) {
               // In this walker the count at offset 2 is doubled and 6 is added, so a count of 3
               // steps 12 bytes.
               stepSize = (ByteReader.readShort(bytes, startAt + 2) & 0xffff) * 2 + 6;
            } else {
               stepSize = 4;
            }
            break;
         case 28:
         case 29:
            stepSize = 2;
            break;
         case 30:
         case 33:
         case 41:
         case 65:
         case 73:
         case 97:
         case 105:
            stepSize = 3;
            break;
         case 31:
         case 60:
         case 92:
         case 124:
            stepSize = 9;
            break;
         case 32:
         case 61:
         case 64:
         case 93:
         case 96:
         case 125:
            stepSize = 15;
            break;
         case 34:
         case 66:
         case 98:
            stepSize = 4;
            break;
         case 35:
         case 67:
         case 99:
            stepSize = 5;
            break;
         case 36:
         case 68:
         case 100: {
            // stepSize is set first because both invalid branches below leave the switch early
            // with break.
            stepSize = 7;
            int flagPos = startAt + 6;
            // Only the two top bits (0xc0) of the flag byte at offset 6 are kept and tested.
            byte flags = (byte)(bytes[flagPos] & 0xff & 0xc0);
            if (rowDelta != 0 && CodeFlags.isRowRelative(flags)) {
               int fieldPos = startAt + 1;
               int row = ByteReader.readInt(bytes, fieldPos) + rowDelta;
               // A row past 1048575 is left unwritten rather than clamped; a negative row raises
               // the code by 6 to a 7-byte skip code and skips the column step.
               if (row <= 1048575) {
                  if (row < 0) {
                     bytes[startAt] = (byte)((bytes[startAt] & 0xff) + 6);
                     break;
                  }

                  ByteFieldCodec.writeFieldA(bytes, fieldPos, row, 0, false, false);
               }
            }

            if (columnDelta != 0 && CodeFlags.isColumnRelative(flags)) {
               int fieldPos = startAt + 5;
               int column = ByteFieldCodec.readFieldA(bytes, fieldPos) + columnDelta;
               // A negative column also raises the code by 6 and ends this token; a column past
               // 16383 is clamped.
               if (column < 0) {
                  bytes[startAt] = (byte)((bytes[startAt] & 0xff) + 6);
                  break;
               }

               ByteFieldCodec.writeFieldC(bytes, fieldPos, column > 16383 ? 16383 : column, 0, false, false);
            }

            // ORs the two top flag bits saved before the writes back into the flag byte, so they
            // stay set whatever the write at the neighbouring offset left there.
            bytes[flagPos] |= flags;
            break;
         }
         case 37:
         case 69:
         case 101:
            if (rowDelta != 0) {
               // Each end of a 37-family area moves only if its own flag byte, at offset 10 or 12,
               // reports a relative row; rows are clamped to 0..1048575, and the columns at
               // offsets 9 and 11 to 0..16383.
               if (CodeFlags.isRowRelative(bytes[startAt + 10])) {
                  int fieldPos = startAt + 1;
                  int row = ByteReader.readInt(bytes, fieldPos) + rowDelta;
                  ByteFieldCodec.writeFieldA(bytes, fieldPos, row > 1048575 ? 1048575 : row < 0 ? 0 : row, 0, false, false);
               }

               if (CodeFlags.isRowRelative(bytes[startAt + 12])) {
                  int fieldPos = startAt + 5;
                  int row = ByteReader.readInt(bytes, fieldPos) + rowDelta;
                  ByteFieldCodec.writeFieldA(bytes, fieldPos, row > 1048575 ? 1048575 : row < 0 ? 0 : row, 0, false, false);
               }
            }

            if (columnDelta != 0) {
               if (CodeFlags.isColumnRelative((byte)(bytes[startAt + 10] & 0xff & 0xc0))) {
                  int fieldPos = startAt + 9;
                  int column = ByteFieldCodec.readFieldA(bytes, fieldPos) + columnDelta;
                  ByteFieldCodec.writeFieldC(bytes, fieldPos, column < 0 ? 0 : column > 16383 ? 16383 : column, 0, false, false);
               }

               if (CodeFlags.isColumnRelative((byte)(bytes[startAt + 12] & 0xff & 0xc0))) {
                  int fieldPos = startAt + 11;
                  int column = ByteFieldCodec.readFieldA(bytes, fieldPos) + columnDelta;
                  ByteFieldCodec.writeFieldC(bytes, fieldPos, column < 0 ? 0 : column > 16383 ? 16383 : column, 0, false, false);
               }
            }

            stepSize = 13;
            break;
         case 38:
         case 39:
         case 40:
         case 42:
         case 44:
         case 57:
         case 70:
         case 71:
         case 72:
         case 74:
         case 76:
         case 89:
         case 102:
         case 103:
         case 104:
         case 106:
         case 108:
         case 121:
            stepSize = 7;
            break;
         case 43:
         case 45:
         case 75:
         case 77:
         case 107:
         case 109:
            stepSize = 13;
            break;
         case 58:
         case 90:
         case 122:
            // For the 58 family the row is at offset 3 and the flag byte at 8; row and column are
            // both clamped at both ends.
            if (rowDelta != 0 && CodeFlags.isRowRelative((byte)(bytes[startAt + 8] & 0xff & 0xc0))) {
               int fieldPos = startAt + 3;
               int row = ByteReader.readInt(bytes, fieldPos) + rowDelta;
               ByteFieldCodec.writeFieldA(bytes, fieldPos, row > 1048575 ? 1048575 : row < 0 ? 0 : row, 0, false, false);
            }

            if (columnDelta != 0) {
               int flagPos = startAt + 8;
               byte flags = (byte)(bytes[flagPos] & 0xff & 0xc0);
               if (CodeFlags.isColumnRelative(flags)) {
                  int fieldPos = startAt + 7;
                  int column = ByteFieldCodec.readFieldA(bytes, fieldPos) + columnDelta;
                  ByteFieldCodec.writeFieldC(bytes, fieldPos, column > 16383 ? 16383 : column < 0 ? 0 : column, 0, false, false);
                  // Restores the saved top flag bits after the column at offset 7 is written.
                  bytes[flagPos] |= flags;
               }
            }

            stepSize = 9;
            break;
         case 59:
         case 91:
         case 123:
            // In the 59 family the first end uses the flag at offset 12 and the last end the flag
            // at 14, for rows and columns alike.
            if (rowDelta != 0) {
               if (CodeFlags.isRowRelative((byte)(bytes[startAt + 12] & 0xff & 0xc0))) {
                  int fieldPos = startAt + 3;
                  int row = ByteReader.readInt(bytes, fieldPos) + rowDelta;
                  // minRow is a floor only for a negative rowDelta: row 10 with rowDelta -8 and
                  // minRow 5 gives 2, which is raised to 5; with a positive delta minRow is
                  // ignored. The range checks run first, so a negative row is written as 0 even
                  // when minRow is higher.
                  ByteFieldCodec.writeFieldA(bytes, fieldPos,
                        row > 1048575 ? 1048575
                        : row < 0 ? 0
                        : row < minRow && rowDelta < 0 ? minRow
                        : row, 0, false, false);
               }

               if (CodeFlags.isRowRelative((byte)(bytes[startAt + 14] & 0xff & 0xc0))) {
                  int fieldPos = startAt + 7;
                  int row = ByteReader.readInt(bytes, fieldPos) + rowDelta;
                  int clamped;
                  if (row > 1048575) {
                     clamped = 1048575;
                  } else if (row < 0) {
                     clamped = 0;
                  } else {
                     clamped = row < minRow && rowDelta < 0 ? minRow : row;
                  }

                  ByteFieldCodec.writeFieldA(bytes, fieldPos, clamped, 0, false, false);
               }
            }

            if (columnDelta != 0) {
               int firstFlagPos = startAt + 12;
               byte firstFlags = (byte)(bytes[firstFlagPos] & 0xff & 0xc0);
               if (CodeFlags.isColumnRelative(firstFlags)) {
                  int fieldPos = startAt + 11;
                  int column = ByteFieldCodec.readFieldA(bytes, fieldPos) + columnDelta;
                  if (column > 16383) {
                     column = 16383;
                  } else if (column < 0) {
                     column = 0;
                  }

                  // For columns the floor is applied after clamping, so a column pushed below 0
                  // ends at minColumn: column 1 with columnDelta -3 and minColumn 2 gives 0, which
                  // is written as 2.
                  ByteFieldCodec.writeFieldC(bytes, fieldPos, column < minColumn && columnDelta < 0 ? minColumn : column, 0, false, false);
                  bytes[firstFlagPos] |= firstFlags;
               }

               int lastFlagPos = startAt + 14;
               byte lastFlags = (byte)(bytes[lastFlagPos] & 0xff & 0xc0);
               if (CodeFlags.isColumnRelative(lastFlags)) {
                  int fieldPos = startAt + 13;
                  int column = ByteFieldCodec.readFieldA(bytes, fieldPos) + columnDelta;
                  int clamped = 16383;
                  if (column <= 16383) {
                     if (column < 0) {
                        clamped = 0;
                     } else {
                        clamped = column;
                     }
                  }

                  ByteFieldCodec.writeFieldC(bytes, fieldPos, clamped < minColumn && columnDelta < 0 ? minColumn : clamped, 0, false, false);
                  bytes[lastFlagPos] |= lastFlags;
               }
            }

            stepSize = 15;
            break;
         default:
            return;
         }

         startAt += stepSize;
      }
   }

   /**
    * Returns a copy of the stream in which every 14-byte table token (code 24 then 25) is replaced
    * by a 15-byte token; when countPatternRefs finds none, the source array itself is returned. A
    * table found by id becomes an area token over that table's column, headed by a sheet reference
    * to this sheet. An unknown table or an out-of-range column becomes a 61 token.
    */
   static byte[] rebuildCode(byte[] source, int startAt, int endAt, Sheet sheet) {
      // Each replacement grows the stream by exactly one byte, so this count sizes the new array.
      int extra = countPatternRefs(source, startAt, endAt);
      if (extra == 0) {
         return source;
      }

      byte[] bytes = new byte[source.length + extra];
      int outAt;
      if (startAt == -1) {
         int length = ByteReader.readInt(source, 0);
         endAt = length + 4;
         // For example, a 30-byte stream with two table tokens gets a prefix of 32.
         int newLength = length + extra * 1;
         System.arraycopy(ByteReader.toBytes(newLength), 0, bytes, 0, 4);
         // Bytes after the stream are moved by extra, so they stay right behind the grown stream.
         if (endAt <= source.length) {
            System.arraycopy(source, endAt, bytes, newLength + 4, source.length - endAt);
         }

         outAt = 4;
         startAt = 4;
      } else {
         outAt = 0;
      }

      // Every generated area token starts from this 3-byte header: code 91 and the 2-byte sheet
      // reference that points at this sheet in its own book.
      int sheetRef = sheet.getWorkbook().getSheetRefs().indexOf(sheet.getWorkbook().getBookIndex(), sheet.getIndex());
      byte[] areaHeader = new byte[3];
      areaHeader[0] = 91;
      System.arraycopy(ByteReader.toBytes(sheetRef), 0, areaHeader, 1, 2);

      while (startAt < endAt) {
         int copyLength;
         switch (source[startAt]) {
         case 1:
            copyLength = 7;
            break;
         case 3:
         case 4:
         case 5:
         case 6:
         case 7:
         case 8:
         case 9:
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
         case 15:
         case 16:
         case 17:
         case 18:
         case 19:
         case 20:
         case 21:
         case 22:
            // One-byte tokens are copied directly, and the loop continues without the block copy
            // below.
            bytes[outAt++] = source[startAt++];
            continue;
         case 23:
            copyLength = (ByteReader.readShort(source, startAt + 1) & 0xffff) * 2 + 3;
            break;
         case 24: {
            int next = startAt + 1;
            if (source[next] == 25) {
               // a table column reference becomes a 15-byte area reference
               int tableId = ByteReader.readInt(source, startAt + 6);
               int column = ByteReader.readShort(source, startAt + 10) & 0xffff;
               // The table is looked up by id among the passed sheet's tables.
               Table2 table = sheet.getTables().findById(tableId);
               if (table != null && column < table.getColumns().getCount()) {
                  System.arraycopy(areaHeader, 0, bytes, outAt, 3);
                  int flagsPos = startAt + 5;
                  // Bits of the byte at offset 5 choose the new code: 8 gives 123, otherwise 4
                  // gives 91, otherwise 59; this overwrites the header's first byte.
                  if ((source[flagsPos] & 0xff & 8) != 0) {
                     bytes[outAt] = 123;
                  } else if ((source[flagsPos] & 0xff & 4) != 0) {
                     bytes[outAt] = 91;
                  } else {
                     bytes[outAt] = 59;
                  }

                  int absoluteColumn = table.getFirstColumn() + column;
                  int firstRow = table.getFirstRow();
                  // The row range narrows: a mode above 0 drops the first row and the hidden flag
                  // drops the last, so rows 2 to 10 with both set become 3 to 9.
                  if (table.getMode() > 0) {
                     ++firstRow;
                  }

                  int lastRow = table.getLastRow();
                  if (table.isHidden()) {
                     --lastRow;
                  }

                  // Area layout: first row at offset 3, last row at 7, first column at 11 and last
                  // column at 13, with both columns set to the same table column.
                  ByteFieldCodec.writeFieldA(bytes, outAt + 3, firstRow, 0, true, false);
                  ByteFieldCodec.writeFieldA(bytes, outAt + 7, lastRow, 0, true, false);
                  ByteFieldCodec.writeFieldC(bytes, outAt + 11, absoluteColumn, 0, true, false);
                  ByteFieldCodec.writeFieldC(bytes, outAt + 13, absoluteColumn, 0, true, false);
               } else {
                  // Only the code byte is written; the other 14 bytes keep the zeros of the new
                  // array, and the other walkers skip 61 as a 15-byte code.
                  bytes[outAt] = 61;
               }

               // The output moves 15 bytes while the input moves 14; this is the one byte per
               // token that countPatternRefs counted.
               outAt += 15;
               startAt += 14;
               continue;
            }

            if (source[next] == 29) {
               copyLength = 6;
               break;
            }

            // Other code-24 forms are one byte long and are copied alone.
            bytes[outAt++] = source[startAt];
            startAt = next;
            continue;
         }
         case 25:
            if (source[startAt + 1] != 4) {
               copyLength = 4;
               break;
            }

            copyLength = (ByteReader.readShort(source, startAt + 2) & 0xffff) * 2 + 6;
            break;
         case 26:
         case 27:
            // Codes 26 and 27 copy their code byte and end the rebuild at once, leaving the rest
            // of the token area zero.
            bytes[outAt] = source[startAt];
            return bytes;
         case 28:
         case 29:
            copyLength = 2;
            break;
         case 30:
         case 33:
         case 41:
         case 65:
         case 73:
         case 97:
         case 105:
            copyLength = 3;
            break;
         case 37:
         case 43:
         case 45:
         case 69:
         case 75:
         case 77:
         case 101:
         case 107:
         case 109:
            copyLength = 13;
            break;
         case 32:
         case 59:
         case 61:
         case 64:
         case 91:
         case 93:
         case 96:
         case 123:
         case 125:
            copyLength = 15;
            break;
         case 34:
         case 66:
         case 98:
            copyLength = 4;
            break;
         case 35:
         case 67:
         case 99:
            copyLength = 5;
            break;
         case 36:
         case 38:
         case 39:
         case 40:
         case 42:
         case 44:
         case 57:
         case 68:
         case 70:
         case 71:
         case 72:
         case 74:
         case 76:
         case 89:
         case 100:
         case 102:
         case 103:
         case 104:
         case 106:
         case 108:
         case 121:
            copyLength = 7;
            break;
         case 31:
         case 58:
         case 60:
         case 90:
         case 92:
         case 122:
         case 124:
            copyLength = 9;
            break;
         default:
            // An unlisted code, including 2, ends the copy and returns what has been built so far.
            return bytes;
         }

         System.arraycopy(source, startAt, bytes, outAt, copyLength);
         outAt += copyLength;
         startAt += copyLength;
      }

      return bytes;
   }

   /**
    * Encodes a Short, Integer, Double, CalendarDate or String, as chosen by TypeCodes2.codeOf,
    * into a length-prefixed stream with one constant token; other types give null. The numeric
    * forms share one 17-byte layout: byte 0 set to 9, the size of a 31 token, then the 31 token at
    * offset 4 with its 8-byte double at offset 5, then zero bytes.
    */
   static byte[] encodeValue(Object value) {
      byte[] bytes;
      // The switch is on the value's runtime class, so a null value fails at getClass with a
      // NullPointerException.
      switch (TypeCodes2.codeOf(value.getClass())) {
      case 7:
         bytes = new byte[17];
         bytes[0] = 9;
         bytes[4] = 31;
         // Shorts and Integers are widened to double, so all numeric forms store the same 8-byte
         // layout.
         System.arraycopy(ByteReader.toBytes((double)((Short)value).shortValue()), 0, bytes, 5, 8);
         break;
      case 9:
         bytes = new byte[17];
         bytes[0] = 9;
         bytes[4] = 31;
         System.arraycopy(ByteReader.toBytes((double)((Integer)value).intValue()), 0, bytes, 5, 8);
         break;
      case 14:
         bytes = new byte[17];
         bytes[0] = 9;
         bytes[4] = 31;
         System.arraycopy(ByteReader.toBytes(((Double)value).doubleValue()), 0, bytes, 5, 8);
         break;
      case 16:
         bytes = new byte[17];
         bytes[0] = 9;
         bytes[4] = 31;
         // A date is stored as the serial number from SerialDates.toSerial, called with false as
         // its second argument.
         System.arraycopy(ByteReader.toBytes(SerialDates.toSerial((CalendarDate)value, false)), 0, bytes, 5, 8);
         break;
      case 18:
         String text = (String)value;
         // Text takes 4 prefix bytes, a 3-byte header, two bytes per char and 4 trailing bytes;
         // "ab" gives a 15-byte array whose prefix holds 7.
         bytes = new byte[text.length() * 2 + 7 + 4];
         System.arraycopy(ByteReader.toBytes(text.length() * 2 + 3), 0, bytes, 0, 4);
         bytes[4] = 23;
         // The char count goes at offsets 5 and 6 and the text from offset 7; text.length() * 2
         // bytes are copied from the encoded form, so it must be at least that long.
         System.arraycopy(ByteReader.toBytes(text.length()), 0, bytes, 5, 2);
         System.arraycopy(TextCodec.getInstance().encode(text), 0, bytes, 7, text.length() * 2);
         break;
      default:
         bytes = null;
      }

      return bytes;
   }

   /**
    * Clears bit 0x08 of the codes in the 44 and 45 families and rewrites their relative fields
    * against the given origin, in place. Absolute fields and all other tokens are stepped over
    * unchanged.
    */
   static void clearFlagBits(byte[] bytes, int startAt, int endAt, int originRow, int originColumn) {
      if (startAt == -1) {
         // Here the prefix is read as a 2-byte value, whereas the other walkers read 4 bytes.
         endAt = (ByteReader.readShort(bytes, 0) & 0xffff) + 4;
         startAt = 4;
      }

      while (startAt < endAt) {
         int stepSize;
         switch (bytes[startAt]) {
         case 1:
         case 2:
            stepSize = 7;
            break;
         case 3:
         case 4:
         case 5:
         case 6:
         case 7:
         case 8:
         case 9:
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
         case 15:
         case 16:
         case 17:
         case 18:
         case 19:
         case 20:
         case 21:
         case 22:
            stepSize = 1;
            break;
         case 23:
            stepSize = (ByteReader.readShort(bytes, startAt + 1) & 0xffff) * 2 + 3;
            break;
         case 25:
            if (bytes[startAt + 1] == 4) {
               stepSize = (ByteReader.readShort(bytes, startAt + 2) & 0xffff) * 2 + 6;
            } else {
               stepSize = 4;
            }
            break;
         case 28:
         case 29:
            stepSize = 2;
            break;
         case 30:
         case 33:
         case 41:
         case 65:
         case 73:
         case 97:
         case 105:
            stepSize = 3;
            break;
         case 31:
         case 58:
         case 60:
         case 90:
         case 92:
         case 122:
         case 124:
            stepSize = 9;
            break;
         case 32:
         case 59:
         case 61:
         case 64:
         case 91:
         case 93:
         case 96:
         case 123:
         case 125:
            stepSize = 15;
            break;
         case 34:
         case 66:
         case 98:
            stepSize = 4;
            break;
         case 35:
         case 67:
         case 99:
            stepSize = 5;
            break;
         case 36:
         case 38:
         case 39:
         case 40:
         case 42:
         case 57:
         case 68:
         case 70:
         case 71:
         case 72:
         case 74:
         case 89:
         case 100:
         case 102:
         case 103:
         case 104:
         case 106:
         case 121:
            stepSize = 7;
            break;
         case 37:
         case 43:
         case 69:
         case 75:
         case 101:
         case 107:
            stepSize = 13;
            break;
         case 44:
         case 76:
         case 108: {
            // Clearing 0x08 turns 44, 76 and 108 into 36, 68 and 100, which keep the 7-byte
            // length.
            bytes[startAt] &= 0xf7;
            byte flags = bytes[startAt + 6];
            if (CodeFlags.isRowRelative(flags)) {
               int fieldPos = startAt + 1;
               // A relative row is resolved with readFieldB against originRow and written back
               // through writeFieldA with the same origin; an absolute row stays as it is.
               ByteFieldCodec.writeFieldA(bytes, fieldPos, ByteFieldCodec.readFieldB(bytes, fieldPos, originRow, flags), originRow, false, false);
            }

            if (CodeFlags.isColumnRelative(flags)) {
               int fieldPos = startAt + 5;
               ByteFieldCodec.writeFieldB(bytes, fieldPos, ByteFieldCodec.readFieldC(bytes, fieldPos, originColumn, flags), originColumn, false, false);
            }

            stepSize = 7;
            break;
         }
         case 45:
         case 77:
         case 109: {
            // 45, 77 and 109 become 37, 69 and 101, which are still 13 bytes long.
            bytes[startAt] &= 0xf7;
            byte firstFlags = bytes[startAt + 10];
            if (CodeFlags.isRowRelative(firstFlags)) {
               int fieldPos = startAt + 1;
               ByteFieldCodec.writeFieldA(bytes, fieldPos, ByteFieldCodec.readFieldB(bytes, fieldPos, originRow, firstFlags), originRow, false, false);
            }

            if (CodeFlags.isColumnRelative(firstFlags)) {
               int fieldPos = startAt + 9;
               ByteFieldCodec.writeFieldB(bytes, fieldPos, ByteFieldCodec.readFieldC(bytes, fieldPos, originColumn, firstFlags), originColumn, false, false);
            }

            // The last end has its own flag byte at offset 12, and its fields at offsets 5 and 11
            // are handled the same way.
            byte lastFlags = bytes[startAt + 12];
            if (CodeFlags.isRowRelative(lastFlags)) {
               int fieldPos = startAt + 5;
               ByteFieldCodec.writeFieldA(bytes, fieldPos, ByteFieldCodec.readFieldB(bytes, fieldPos, originRow, lastFlags), originRow, false, false);
            }

            if (CodeFlags.isColumnRelative(lastFlags)) {
               int fieldPos = startAt + 11;
               ByteFieldCodec.writeFieldB(bytes, fieldPos, ByteFieldCodec.readFieldC(bytes, fieldPos, originColumn, lastFlags), originColumn, false, false);
            }

            stepSize = 13;
            break;
         }
         // Code 24 is not listed here, so a table token ends this walk.
         default:
            return;
         }

         startAt += stepSize;
      }
   }

   /**
    * Shifts a range's two ends in one-element arrays, in place. An end moves only if it is at or
    * after threshold; a moved first end is floored at threshold, a moved last end at threshold -
    * 1, and both are capped at max. Returns true when the last end falls before the first. With
    * threshold 5 and delta -3, range 5..6 gives 5..4 (true) and range 5..10 gives 5..7; with delta
    * 2, range 3..6 gives 3..8.
    */
   static boolean shiftBoundedPair(int threshold, int delta, int[] first, int[] last, int max) {
      boolean invalid = false;
      if (first[0] >= threshold) {
         first[0] += delta;
         if (first[0] < threshold) {
            first[0] = threshold;
         } else if (first[0] > max) {
            first[0] = max;
         }
      }

      if (last[0] >= threshold) {
         last[0] += delta;
         if (last[0] < threshold) {
            // Flooring at threshold - 1 makes a range that lay wholly inside the removed band come
            // out inverted: with threshold 5 and delta -3, range 6..7 gives 5..4.
            last[0] = threshold - 1;
         } else if (last[0] > max) {
            last[0] = max;
         }
      }

      if (last[0] < first[0]) {
         invalid = true;
      }

      return invalid;
   }

   /**
    * Moves one value in place if it is at or after threshold and caps it at max. Returns true when
    * the move takes it below threshold, leaving the shifted value in the array. With threshold 5
    * and delta -3, 6 gives 3 and true, 9 gives 6 and false, and 4 is untouched.
    */
   static boolean shiftBounded(int threshold, int delta, int[] value, int max) {
      boolean invalid = false;
      if (value[0] >= threshold) {
         value[0] += delta;
         if (value[0] < threshold) {
            invalid = true;
         } else if (value[0] > max) {
            value[0] = max;
         }
      }

      return invalid;
   }

   /**
    * Sets to true every marks entry that the tokens name through a 2-byte index minus one. The 35
    * family marks its entry directly; the 57 family marks only when the book index of its sheet
    * reference equals this book's. Keys absent from the map are never added, so the caller decides
    * which keys can be marked.
    */
   static void collectMarked(byte[] bytes, int startAt, int endAt, HashMap marks, Workbook4 book) {
      if (startAt == -1) {
         endAt = ByteReader.readInt(bytes, 0) + 4;
         startAt = 4;
      }

      while (startAt < endAt) {
         int stepSize;
         switch (bytes[startAt]) {
         case 1:
         case 2:
            stepSize = 7;
            break;
         case 3:
         case 4:
         case 5:
         case 6:
         case 7:
         case 8:
         case 9:
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
         case 15:
         case 16:
         case 17:
         case 18:
         case 19:
         case 20:
         case 21:
         case 22:
            stepSize = 1;
            break;
         case 23:
            stepSize = (ByteReader.readShort(bytes, startAt + 1) & 0xffff) * 2 + 3;
            break;
         case 24:
            if (bytes[startAt + 1] == 25) {
               stepSize = 14;
            } else if (bytes[startAt + 1] == 29) {
               stepSize = 6;
            } else {
               stepSize = 1;
            }
            break;
         case 25:
            if (bytes[startAt + 1] == 4) {
               stepSize = (ByteReader.readShort(bytes, startAt + 2) & 0xffff) * 2 + 6;
            } else {
               stepSize = 4;
            }
            break;
         case 28:
         case 29:
            stepSize = 2;
            break;
         case 30:
         case 33:
         case 41:
         case 65:
         case 73:
         case 97:
         case 105:
            stepSize = 3;
            break;
         case 31:
         case 58:
         case 60:
         case 90:
         case 92:
         case 122:
         case 124:
            stepSize = 9;
            break;
         case 32:
         case 59:
         case 61:
         case 64:
         case 91:
         case 93:
         case 96:
         case 123:
         case 125:
            stepSize = 15;
            break;
         case 34:
         case 66:
         case 98:
            stepSize = 4;
            break;
         case 35:
         case 67:
         case 99: {
            int nameIndex = (ByteReader.readShort(bytes, startAt + 1) & 0xffff) - 1;
            // The int key is boxed to Integer, so the map's keys must be Integers to match; a
            // stored index of 1 maps to key 0.
            if (marks.get(nameIndex) != null) {
               marks.put(nameIndex, true);
            }

            stepSize = 5;
            break;
         }
         case 36:
         case 38:
         case 39:
         case 40:
         case 42:
         case 44:
         case 68:
         case 70:
         case 71:
         case 72:
         case 74:
         case 76:
         case 100:
         case 102:
         case 103:
         case 104:
         case 106:
         case 108:
            stepSize = 7;
            break;
         case 37:
         case 43:
         case 45:
         case 69:
         case 75:
         case 77:
         case 101:
         case 107:
         case 109:
            stepSize = 13;
            break;
         case 57:
         case 89:
         case 121: {
            int sheetRef = ByteReader.readShort(bytes, startAt + 1) & 0xffff;
            // The entry's book index is masked to 16 bits before it is compared with this book's
            // index.
            if ((book.getSheetRefs().getEntry(sheetRef).bookIndex & 0xffff) == book.getBookIndex()) {
               int nameIndex = (ByteReader.readShort(bytes, startAt + 3) & 0xffff) - 1;
               if (marks.get(nameIndex) != null) {
                  marks.put(nameIndex, true);
               }
            }

            stepSize = 7;
            break;
         }
         default:
            return;
         }

         startAt += stepSize;
      }
   }

   /**
    * Counts the code-24 tokens whose second byte is 25, the tokens that rebuildCode widens. The
    * count stops at the first unlisted code, which includes 2, 26 and 27, where rebuildCode also
    * stops copying.
    */
   static int countPatternRefs(byte[] bytes, int startAt, int endAt) {
      int count = 0;
      if (startAt == -1) {
         endAt = ByteReader.readInt(bytes, 0) + 4;
         startAt = 4;
      }

      while (startAt < endAt) {
         int stepSize;
         switch (bytes[startAt]) {
         case 1:
            stepSize = 7;
            break;
         case 3:
         case 4:
         case 5:
         case 6:
         case 7:
         case 8:
         case 9:
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
         case 15:
         case 16:
         case 17:
         case 18:
         case 19:
         case 20:
         case 21:
         case 22:
            stepSize = 1;
            break;
         case 23:
            // The & 0xffff keeps the step within 16 bits; a count of 5 still steps 13 bytes.
            stepSize = (ByteReader.readShort(bytes, startAt + 1) & 0xffff) * 2 + 3 & 0xffff;
            break;
         case 24:
            if (bytes[startAt + 1] == 25) {
               ++count;
               stepSize = 14;
            } else if (bytes[startAt + 1] == 29) {
               stepSize = 6;
            } else {
               stepSize = 1;
            }
            break;
         case 25:
            if (bytes[startAt + 1] == 4) {
               stepSize = (ByteReader.readShort(bytes, startAt + 2) & 0xffff) * 2 + 6;
            } else {
               stepSize = 4;
            }
            break;
         case 28:
         case 29:
            stepSize = 2;
            break;
         case 30:
         case 33:
         case 41:
         case 65:
         case 73:
         case 97:
         case 105:
            stepSize = 3;
            break;
         case 31:
         case 58:
         case 60:
         case 90:
         case 92:
         case 122:
         case 124:
            stepSize = 9;
            break;
         case 32:
         case 59:
         case 61:
         case 64:
         case 91:
         case 93:
         case 96:
         case 123:
         case 125:
            stepSize = 15;
            break;
         case 34:
         case 66:
         case 98:
            stepSize = 4;
            break;
         case 35:
         case 67:
         case 99:
            stepSize = 5;
            break;
         case 36:
         case 38:
         case 39:
         case 40:
         case 42:
         case 44:
         case 57:
         case 68:
         case 70:
         case 71:
         case 72:
         case 74:
         case 76:
         case 89:
         case 100:
         case 102:
         case 103:
         case 104:
         case 106:
         case 108:
         case 121:
            stepSize = 7;
            break;
         case 37:
         case 43:
         case 45:
         case 69:
         case 75:
         case 77:
         case 101:
         case 107:
         case 109:
            stepSize = 13;
            break;
         default:
            return count;
         }

         startAt += stepSize;
      }

      return count;
   }

   /**
    * Returns true at the first token that meets a blocked reference, and false otherwise, also
    * when an unlisted code ends the walk. A table token is blocked when its sheet reference maps
    * to DateConstants.minusOneValue in sheetStates. The 57, 58/60 and 59/61 families are blocked
    * when it maps to any other present value. The 35 family and same-book 57 tokens are also
    * blocked when their marks entry is true.
    */
   static boolean hasBlockedRef(byte[] bytes, int startAt, int endAt, Workbook4 book, HashMap sheetStates, HashMap marks) {
      if (startAt == -1) {
         endAt = ByteReader.readInt(bytes, 0) + 4;
         startAt = 4;
      }

      while (startAt < endAt) {
         int stepSize;
         switch (bytes[startAt]) {
         case 1:
         case 2:
            stepSize = 7;
            break;
         case 3:
         case 4:
         case 5:
         case 6:
         case 7:
         case 8:
         case 9:
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
         case 15:
         case 16:
         case 17:
         case 18:
         case 19:
         case 20:
         case 21:
         case 22:
            stepSize = 1;
            break;
         case 23:
            stepSize = (ByteReader.readShort(bytes, startAt + 1) & 0xffff) * 2 + 3;
            break;
         case 24: {
            int next = startAt + 1;
            if (bytes[next] == 25) {
               int sheetRef = ByteReader.readShort(bytes, startAt + 2) & 0xffff;
               // Table tokens block on a match with DateConstants.minusOneValue, the opposite of
               // the sheet-qualified families below, which block on any other present value.
               if (sheetStates.get(sheetRef) != null && sheetStates.get(sheetRef) == DateConstants.minusOneValue) {
                  return true;
               }

               stepSize = 14;
            } else if (bytes[next] == 29) {
               stepSize = 6;
            } else {
               stepSize = 1;
            }
            break;
         }
         case 25:
            if (bytes[startAt + 1] == 4) {
               stepSize = (ByteReader.readShort(bytes, startAt + 2) & 0xffff) * 2 + 6;
            } else {
               stepSize = 4;
            }
            break;
         case 28:
         case 29:
            stepSize = 2;
            break;
         case 30:
         case 33:
         case 41:
         case 65:
         case 73:
         case 97:
         case 105:
            stepSize = 3;
            break;
         case 31:
            stepSize = 9;
            break;
         case 32:
         case 64:
         case 96:
            stepSize = 15;
            break;
         case 34:
         case 66:
         case 98:
            stepSize = 4;
            break;
         case 35:
         case 67:
         case 99: {
            // A mark that is present but false does not block; a present value must be a Boolean
            // for the cast to succeed.
            Object mark = marks.get((ByteReader.readShort(bytes, startAt + 1) & 0xffff) - 1);
            if (mark != null && (Boolean)mark) {
               return true;
            }

            stepSize = 5;
            break;
         }
         case 36:
         case 38:
         case 39:
         case 40:
         case 42:
         case 44:
         case 68:
         case 70:
         case 71:
         case 72:
         case 74:
         case 76:
         case 100:
         case 102:
         case 103:
         case 104:
         case 106:
         case 108:
            stepSize = 7;
            break;
         case 37:
         case 43:
         case 45:
         case 69:
         case 75:
         case 77:
         case 101:
         case 107:
         case 109:
            stepSize = 13;
            break;
         case 57:
         case 89:
         case 121: {
            int sheetRef = ByteReader.readShort(bytes, startAt + 1) & 0xffff;
            // A sheetStates entry other than DateConstants.minusOneValue blocks the token before
            // marks are considered.
            if (sheetStates.get(sheetRef) != null && sheetStates.get(sheetRef) != DateConstants.minusOneValue) {
               return true;
            }

            // Marks are consulted only when the sheet reference belongs to this book.
            if (book.getSheetRefs().getBookIndex(sheetRef) == book.getBookIndex()) {
               Object mark = marks.get((ByteReader.readShort(bytes, startAt + 3) & 0xffff) - 1);
               if (mark != null && (Boolean)mark) {
                  return true;
               }
            }

            stepSize = 7;
            break;
         }
         case 58:
         case 60:
         case 90:
         case 92:
         case 122:
         case 124: {
            int sheetRef = ByteReader.readShort(bytes, startAt + 1) & 0xffff;
            if (sheetStates.get(sheetRef) != null && sheetStates.get(sheetRef) != DateConstants.minusOneValue) {
               return true;
            }

            stepSize = 9;
            break;
         }
         case 59:
         case 61:
         case 91:
         case 93:
         case 123:
         case 125: {
            int sheetRef = ByteReader.readShort(bytes, startAt + 1) & 0xffff;
            if (sheetStates.get(sheetRef) != null && sheetStates.get(sheetRef) != DateConstants.minusOneValue) {
               return true;
            }

            stepSize = 15;
            break;
         }
         default:
            return false;
         }

         startAt += stepSize;
      }

      return false;
   }

   /**
    * Returns true at the first sheet-qualified token whose reference meets the test. For the 57
    * family the test is refersToBook reporting true for this book; for the 58/60 and 59/61
    * families it is a book index that differs from this book's. Code 24 is not listed, so a table
    * token ends the walk with false.
    */
   static boolean hasForeignRef(byte[] bytes, int startAt, int endAt, Workbook4 book) {
      if (startAt == -1) {
         endAt = ByteReader.readInt(bytes, 0) + 4;
         startAt = 4;
      }

      while (startAt < endAt) {
         int stepSize;
         switch (bytes[startAt]) {
         case 1:
         case 2:
            stepSize = 7;
            break;
         case 3:
         case 4:
         case 5:
         case 6:
         case 7:
         case 8:
         case 9:
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
         case 15:
         case 16:
         case 17:
         case 18:
         case 19:
         case 20:
         case 21:
         case 22:
            stepSize = 1;
            break;
         case 23:
            stepSize = (ByteReader.readShort(bytes, startAt + 1) & 0xffff) * 2 + 3;
            break;
         case 25:
            if (bytes[startAt + 1] == 4) {
               stepSize = (ByteReader.readShort(bytes, startAt + 2) & 0xffff) * 2 + 6;
            } else {
               stepSize = 4;
            }
            break;
         case 28:
         case 29:
            stepSize = 2;
            break;
         case 30:
         case 33:
         case 41:
         case 65:
         case 73:
         case 97:
         case 105:
            stepSize = 3;
            break;
         case 31:
            stepSize = 9;
            break;
         case 32:
         case 64:
         case 96:
            stepSize = 15;
            break;
         case 34:
         case 66:
         case 98:
            stepSize = 4;
            break;
         case 35:
         case 67:
         case 99:
            stepSize = 5;
            break;
         case 36:
         case 38:
         case 39:
         case 40:
         case 42:
         case 44:
         case 68:
         case 70:
         case 71:
         case 72:
         case 74:
         case 76:
         case 100:
         case 102:
         case 103:
         case 104:
         case 106:
         case 108:
            stepSize = 7;
            break;
         case 37:
         case 43:
         case 45:
         case 69:
         case 75:
         case 77:
         case 101:
         case 107:
         case 109:
            stepSize = 13;
            break;
         case 57:
         case 89:
         case 121: {
            int sheetRef = ByteReader.readShort(bytes, startAt + 1) & 0xffff;
            // Only this family goes through refersToBook; the others below compare book indices
            // directly.
            if (book.getSheetRefs().refersToBook(sheetRef, book)) {
               return true;
            }

            stepSize = 7;
            break;
         }
         case 58:
         case 60:
         case 90:
         case 92:
         case 122:
         case 124: {
            int sheetRef = ByteReader.readShort(bytes, startAt + 1) & 0xffff;
            // A reference whose book index differs from this book's makes the method return true
            // at once.
            if (book.getSheetRefs().getBookIndex(sheetRef) != book.getBookIndex()) {
               return true;
            }

            stepSize = 9;
            break;
         }
         case 59:
         case 61:
         case 91:
         case 93:
         case 123:
         case 125: {
            int sheetRef = ByteReader.readShort(bytes, startAt + 1) & 0xffff;
            if (book.getSheetRefs().getBookIndex(sheetRef) != book.getBookIndex()) {
               return true;
            }

            stepSize = 15;
            break;
         }
         default:
            return false;
         }

         startAt += stepSize;
      }

      return false;
   }

   /**
    * Reads a stream that holds exactly one constant token and returns its value, or null. With
    * startAt -1 the length comes from the prefix; otherwise the whole array length is used,
    * whatever startAt is. A 23 token gives decoded text, a 30 token an unsigned 16-bit Integer and
    * a 31 token a Double, each only when the token fills the length exactly.
    */
   static Object readConstant(byte[] bytes, int startAt) {
      int length = bytes.length;
      if (startAt == -1) {
         length = ByteReader.readInt(bytes, 0);
         startAt = 4;
      }

      // An empty stream, whether a zero prefix or an empty array, returns null before any code is
      // read.
      if (length == 0) {
         return null;
      }

      switch (bytes[startAt]) {
      case 23: {
         int textLength = (ByteReader.readShort(bytes, startAt + 1) & 0xffff) * 2;
         // A prefix of 7 with a 23 token whose count is 2 gives 4 text bytes, and 4 + 3 equals 7,
         // so the text is decoded; any further token makes the lengths differ and yields null.
         if (textLength + 3 == length) {
            return TextCodec.getInstance().decode(bytes, startAt + 3, textLength);
         }

         return null;
      }
      case 30:
         // A 30 token is the code plus a 2-byte value, so the stream length must be exactly 3.
         if (length == 3) {
            return ByteReader.readShort(bytes, startAt + 1) & 0xffff;
         }

         return null;
      case 31:
         // A 31 token is the code plus an 8-byte double, so the stream length must be exactly 9.
         if (length == 9) {
            return ByteReader.readDouble(bytes, startAt + 1);
         }

         return null;
      default:
         // Any other code, including a reference token, yields null.
         return null;
      }
   }
}
