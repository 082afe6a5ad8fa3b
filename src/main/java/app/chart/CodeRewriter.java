/*
 * Narrows a byte-coded token stream from a wide layout, with four-byte rows and two-byte columns,
 * to a compact one with two-byte rows and one-byte columns. References that do not fit are
 * replaced by a different token code and a zeroed payload. rewrite resets the per-call state, runs
 * rewriteCode over the token area and then writes the remaining jump distances. rewriteCode
 * dispatches on each token's leading code, recurses into length-prefixed nested blocks and shares
 * one list of pending jumps with patchPendingJumps. Trailing per-token data is converted into
 * stackMap by copyStackMap and appended after the tokens.
 */
package app.chart;

import app.chart.common.util.ByteReader;
import app.chart.common.util.CollectionUtils;
import java.util.ArrayList;

/**
 * Keeps the state of one rewrite call in fields that rewrite resets on entry, so calls on one
 * instance are not to overlap.
 */
class CodeRewriter {
   /**
    * Converted trailing data, created on first use by a token that carries some; appended to the
    * result only when extraLength is non-zero.
    */
   private ByteVector stackMap = null;
   /**
    * Read position in the input's trailing data, which starts just past the extra-length word;
    * each token that consumes trailing data advances it.
    */
   private int stackMapPos = 0;
   /**
    * Length word read after the token area; zero means no trailing data is appended to the result.
    */
   private int extraLength = 0;
   /**
    * Set by checkOffset when a checked index is 480 or more, and stays set until the next rewrite
    * call.
    */
   boolean overflow;
   /**
    * Used only to size trailing data through StackMapSizer.sizeOf.
    */
   private Workbook4 constantPool;

   CodeRewriter(Workbook4 constantPool) {
      this.constantPool = constantPool;
   }

   /**
    * Copies tokens from code[start, end) into out and returns the input index where the scan
    * stopped, which is at or past end; nested blocks call it recursively with their own end. Each
    * case copies the kept bytes and advances i by the token's full input size. Tokens that shrink
    * first call patchPendingJumps with the number of bytes saved, so that jumps spanning them
    * learn their new distance.
    */
   private int rewriteCode(byte[] code, int start, int end, ByteVector out, ArrayList jumps) {
      int i = start;

      while(i < end) {
         byte b = code[i];
         int row;
         int column;
         int firstRow;
         int lastRow;
         int firstCol;
         int lastCol;
         int length;
         int lengthPos;
         switch(b) {
         case 1:
         case 2:
            // A row above 65535 or a column above 255 cannot be narrowed, so the seven input bytes
            // become token 42 followed by four zero bytes; either way five bytes are written.
            row = ByteReader.readInt(code, i + 1);
            column = ColumnReader.read(code, i + 5);
            if (row <= 65535 && column <= 255) {
               out.putBytes(code, i, 3);
               out.putBytes(code, i + 5, 2);
            } else {
               out.put((byte)42);
               out.putZeros(4);
            }
            i += 7;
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
            out.put(code[i]);
            ++i;
            break;
         case 23:
            // low length byte, then a flag marking the text as two bytes per character
            length = ByteReader.readShort(code, i + 1) & 0xffff;
            out.put(code[i]);
            out.put(code[i + 1]);
            // The input holds the code, two length bytes, then two bytes per character; the second
            // length byte is replaced by the flag, so the output keeps the same size.
            out.put((byte)1);
            length *= 2;
            out.putBytes(code, i + 3, length);
            // Since + binds tighter than &, the sum is masked to 16 bits; e.g. length 5 gives 10
            // text bytes and i advances by 13.
            i += length + 3 & 0xffff;
            break;
         case 24:
            // Code 24 followed by 25 consumes trailing data whose size StackMapSizer.sizeOf
            // reports; that many bytes are copied unchanged into stackMap, and the 14-byte token
            // itself is then copied as is.
            if (code[i + 1] == 25) {
               length = StackMapSizer.sizeOf(this.constantPool, code, i, this.stackMapPos);
               if (length != 0) {
                  if (this.stackMap == null) {
                     this.stackMap = new ByteVector(this.extraLength);
                  }

                  this.stackMap.putBytes(code, this.stackMapPos, length);
                  this.stackMapPos += length;
               }

               out.putBytes(code, i, 14);
               i += 14;
            } else if (code[i + 1] == 29) {
               out.putBytes(code, i, 6);
               i += 6;
            } else {
               out.put(code[i]);
               ++i;
            }
            break;
         case 25: {
            byte kind = code[i + 1];
            if (kind == 4) {
               // jump table: every target is patched once the shrinkage behind it is known
               int base = i + 4;
               // The 16-bit value at i+4 plus 4 is the whole token length, so the table is copied
               // unchanged; count two-byte entries follow at i+6, each an offset measured from
               // base.
               length = (ByteReader.readShort(code, base) & 0xffff) + 4;
               out.putBytes(code, i, length);
               int count = ByteReader.readShort(code, i + 2) & 0xffff;

               for(int j = 0; j < count; ++j) {
                  // A jump record holds the input start, the input target, the output position of
                  // its two-byte distance, and the shrinkage counted so far; out.size() - (count -
                  // j) * 2 points at entry j when the entries are the last bytes written.
                  int[] jump = new int[4];
                  jump[0] = base;
                  jump[1] = (ByteReader.readShort(code, i + 6 + j * 2) & 0xffff) + base;
                  jump[2] = out.size() - (count - j) * 2;
                  CollectionUtils.ListUtil.add(jumps, jump);
               }

               i += length;
            } else if (kind != 2 && kind != 8) {
               out.putBytes(code, i, 4);
               i += 4;
            } else {
               out.putBytes(code, i, 4);
               // Kinds 2 and 8 hold a distance measured from the end of the four-byte token; e.g.
               // a token at 10 with distance 20 records start 14, target 34, and its distance
               // field at out.size() - 2.
               int distance = ByteReader.readShort(code, i + 2) & 0xffff;
               i += 4;
               CollectionUtils.ListUtil.add(jumps, new int[]{i, distance + i, out.size() - 2, 0});
            }
            break;
         }
         case 28:
         case 29:
            out.putBytes(code, i, 2);
            i += 2;
            break;
         case 30:
         case 33:
         case 65:
         case 97:
            // The 16-bit index after the code is only checked and is copied unchanged.
            this.checkOffset(ByteReader.readShort(code, i + 1) & 0xffff);
            out.putBytes(code, i, 3);
            i += 3;
            break;
         case 31:
            out.putBytes(code, i, 9);
            i += 9;
            break;
         case 32:
         case 64:
         case 96:
            // The token shrinks from 15 bytes to 8, so 7 is passed; its trailing data is then
            // converted by copyStackMap.
            patchPendingJumps(jumps, i, 7, out);
            out.putBytes(code, i, 8);
            i += 15;
            this.copyStackMap(code);
            break;
         case 34:
         case 66:
         case 98:
            this.checkOffset(ByteReader.readShort(code, i + 2) & 0xffff);
            out.putBytes(code, i, 4);
            i += 4;
            break;
         case 35:
         case 67:
         case 99:
            out.putBytes(code, i, 5);
            i += 5;
            break;
         case 36:
         case 68:
         case 100:
            // Uses the same narrowing as codes 1 and 2, but the error form adds 6 to the code; 7
            // input bytes become 5, so 2 is passed.
            patchPendingJumps(jumps, i, 2, out);
            row = ByteReader.readInt(code, i + 1);
            column = ColumnReader.read(code, i + 5);
            if (row <= 65535 && column <= 255) {
               out.putBytes(code, i, 3);
               out.putBytes(code, i + 5, 2);
            } else {
               // out of range: written as the matching error token
               out.put((byte)((0xff & code[i]) + 6));
               out.putZeros(4);
            }
            i += 7;
            break;
         case 37:
         case 69:
         case 101:
            patchPendingJumps(jumps, i, 4, out);
            // An area reference of 13 bytes: rows at i+1 and i+5, columns at i+9 and i+11; every
            // branch writes 9 bytes, which is why 4 is passed.
            firstRow = ByteReader.readInt(code, i + 1);
            lastRow = ByteReader.readInt(code, i + 5);
            firstCol = ColumnReader.read(code, i + 9);
            lastCol = ColumnReader.read(code, i + 11);
            // When rows are not 0 through 1048575 but columns are 0 through 16383, only the rows
            // must fit in 65535; otherwise fitsCompactForm tests rows and columns together.
            if (firstRow != 0 || lastRow != 1048575) {
               if (firstCol == 0 && lastCol == 16383) {
                  if (firstRow <= 65535 && lastRow <= 65535) {
                     out.putBytes(code, i, 3);
                     out.putBytes(code, i + 5, 2);
                     out.putBytes(code, i + 9, 3);
                     // The second column keeps its first byte and only the top two bits (0xc0) of
                     // its second byte.
                     out.put((byte)(code[i + 12] & 0xff & 0xc0));
                  } else {
                     out.put((byte)((code[i] & 0xff) + 6));
                     out.putZeros(8);
                  }
               } else if (fitsCompactForm(firstRow, firstCol, lastRow, lastCol)) {
                  out.putBytes(code, i, 3);
                  out.putBytes(code, i + 5, 2);
                  out.putBytes(code, i + 9, 4);
               } else {
                  out.put((byte)((code[i] & 0xff) + 6));
                  out.putZeros(8);
               }
            } else if (firstCol == 0 && lastCol == 16383) {
               out.putBytes(code, i, 3);
               out.putBytes(code, i + 5, 2);
               out.putBytes(code, i + 9, 3);
               out.put((byte)(code[i + 12] & 0xff & 0xc0));
            } else if (firstCol > 255 || lastCol > 255) {
               out.put((byte)((code[i] & 0xff) + 6));
               out.putZeros(8);
            } else {
               out.putBytes(code, i, 3);
               out.putBytes(code, i + 5, 2);
               out.putBytes(code, i + 9, 4);
            }

            i += 13;
            break;
         case 38:
         case 39:
         case 40:
         case 70:
         case 71:
         case 72:
         case 102:
         case 103:
         case 104:
            out.putBytes(code, i, 5);
            // The block header keeps five bytes, then a 16-bit length of the nested tokens at i+5;
            // a placeholder is written and the nested tokens are rewritten with the same jump
            // list.
            length = ByteReader.readShort(code, i + 5) & 0xffff;
            lengthPos = out.size();
            out.putZeros(2);
            i = this.rewriteCode(code, i + 7, i + 7 + length, out, jumps);
            // the nested tokens may have shrunk, so their length is written afterwards
            out.putAt(lengthPos, ByteReader.intToBytes(out.size() - lengthPos - 2), 0, 2);
            break;
         case 41:
         case 73:
         case 105:
            out.put(code[i]);
            // Same as the previous block but with a one-byte header and the length at i+1.
            length = ByteReader.readShort(code, i + 1) & 0xffff;
            lengthPos = out.size();
            out.putZeros(2);
            i = this.rewriteCode(code, i + 3, i + 3 + length, out, jumps);
            out.putAt(lengthPos, ByteReader.intToBytes(out.size() - lengthPos - 2), 0, 2);
            break;
         case 42:
         case 74:
         case 106:
            // Narrowed without any range check: the seven bytes become the code, two row bytes and
            // two column bytes.
            patchPendingJumps(jumps, i, 2, out);
            out.putBytes(code, i, 3);
            out.putBytes(code, i + 5, 2);
            i += 7;
            break;
         case 43:
         case 75:
         case 107:
            // Area form of the previous case, 13 bytes becoming 9.
            patchPendingJumps(jumps, i, 4, out);
            out.putBytes(code, i, 3);
            out.putBytes(code, i + 5, 2);
            out.putBytes(code, i + 9, 4);
            i += 13;
            break;
         case 44:
         case 76:
         case 108:
            patchPendingJumps(jumps, i, 2, out);
            out.putBytes(code, i, 3);
            // The column keeps its first byte and the top two bits of its second.
            out.put(code[i + 5]);
            out.put((byte)(code[i + 6] & 0xff & 0xc0));
            i += 7;
            break;
         case 45:
         case 77:
         case 109:
            patchPendingJumps(jumps, i, 4, out);
            // Both columns are masked as in the single reference, 13 bytes becoming 9.
            out.putBytes(code, i, 3);
            out.putBytes(code, i + 5, 2);
            out.put(code[i + 9]);
            out.put((byte)(code[i + 10] & 0xff & 0xc0));
            out.put(code[i + 11]);
            out.put((byte)(code[i + 12] & 0xff & 0xc0));
            i += 13;
            break;
         case 57:
         case 89:
         case 121:
            out.putBytes(code, i, 7);
            i += 7;
            break;
         case 58:
         case 90:
         case 122:
            // Like codes 36, 68 and 100, but with two extra bytes at i+1 kept in both outcomes, so
            // the row starts at i+3 and the error form adds 2 to the code; 9 bytes become 7.
            patchPendingJumps(jumps, i, 2, out);
            row = ByteReader.readInt(code, i + 3);
            column = ColumnReader.read(code, i + 7);
            if (row <= 65535 && column <= 255) {
               out.putBytes(code, i, 5);
               out.putBytes(code, i + 7, 2);
            } else {
               out.put((byte)((0xff & code[i]) + 2));
               out.putBytes(code, i + 1, 2);
               out.putZeros(4);
            }
            i += 9;
            break;
         case 59:
         case 91:
         case 123:
            patchPendingJumps(jumps, i, 4, out);
            // Area form with the two extra bytes: every branch turns 15 bytes into 11, by the same
            // range rules as codes 37, 69 and 101.
            firstRow = ByteReader.readInt(code, i + 3);
            lastRow = ByteReader.readInt(code, i + 7);
            firstCol = ColumnReader.read(code, i + 11);
            lastCol = ColumnReader.read(code, i + 13);
            if (firstRow == 0 && lastRow == 1048575) {
               if (firstCol != 0 || lastCol != 16383) {
                  if (firstCol <= 255 && lastCol <= 255) {
                     out.putBytes(code, i, 5);
                     out.putBytes(code, i + 7, 2);
                     out.putBytes(code, i + 11, 4);
                  } else {
                     out.put((byte)((code[i] & 0xff) + 2));
                     out.putBytes(code, i + 1, 2);
                     out.putZeros(8);
                  }
               } else {
                  out.putBytes(code, i, 5);
                  out.putBytes(code, i + 7, 2);
                  out.putBytes(code, i + 11, 3);
                  out.put((byte)(code[i + 14] & 0xff & 0xc0));
               }
            } else if (firstCol != 0 || lastCol != 16383) {
               if (!fitsCompactForm(firstRow, firstCol, lastRow, lastCol)) {
                  out.put((byte)((code[i] & 0xff) + 2));
                  out.putBytes(code, i + 1, 2);
                  out.putZeros(8);
               } else {
                  out.putBytes(code, i, 5);
                  out.putBytes(code, i + 7, 2);
                  out.putBytes(code, i + 11, 4);
               }
            } else if (firstRow > 65535 || lastRow > 65535) {
               out.put((byte)((code[i] & 0xff) + 2));
               out.putBytes(code, i + 1, 2);
               out.putZeros(8);
            } else {
               out.putBytes(code, i, 5);
               out.putBytes(code, i + 7, 2);
               out.putBytes(code, i + 11, 3);
               out.put((byte)(code[i + 14] & 0xff & 0xc0));
            }

            i += 15;
            break;
         case 60:
         case 92:
         case 124:
            // No range check; 9 bytes become 7.
            patchPendingJumps(jumps, i, 2, out);
            out.putBytes(code, i, 5);
            out.putBytes(code, i + 7, 2);
            i += 9;
            break;
         case 61:
         case 93:
         case 125:
            // No range check; 15 bytes become 11.
            patchPendingJumps(jumps, i, 4, out);
            out.putBytes(code, i, 5);
            out.putBytes(code, i + 7, 2);
            out.putBytes(code, i + 11, 4);
            i += 15;
            break;
         default:
            // Unlisted codes are copied as a single byte.
            out.put(code[i]);
            ++i;
         }
      }

      return i;
   }

   /**
    * Sets overflow the first time an index of 480 or more is seen; once it is set, later indexes
    * are not tested.
    */
   private void checkOffset(int index) {
      if (!this.overflow) {
         if (index < 480) {
            return;
         }

         this.overflow = true;
      }

   }

   /**
    * Updates pending jumps for a token at input position pos that saves delta bytes. Jumps
    * starting after pos are ignored. A jump whose target is at or before pos is finished: its
    * distance, target minus start minus shrinkage, is written if it shrank, and the record is
    * dropped. Otherwise the token lies inside the span and delta is added. Example: start 14,
    * target 34, tokens at 20 and 27 each saving 2 give shrinkage 4, and a shrinking token at 34
    * writes distance 16.
    */
   private static void patchPendingJumps(ArrayList jumps, int pos, int delta, ByteVector out) {
      int idx;
      int[] pt;
      if (jumps.size() != 0) {
         for(idx = 0; idx < jumps.size(); ++idx) {
            pt = (int[])jumps.get(idx);
            if (pos >= pt[0]) {
               if (pos >= pt[1]) {
                  if (pt[3] != 0) {
                     out.putAt(pt[2], ByteReader.intToBytes(pt[1] - pt[0] - pt[3]), 0, 2);
                  }

                  // idx-- keeps the loop on the element that moved into the removed slot.
                  jumps.remove(idx--);
               } else {
                  pt[3] += delta;
               }
            }
         }
      }

   }

   /**
    * Converts one block of trailing data at stackMapPos. Row and column counts are read as
    * four-byte integers and written as columns minus one in one byte and rows minus one in two
    * bytes; then rows times columns tagged cells follow. Tags 0, 2 and 4 each become a nine-byte
    * cell tagged 1, 4 and 16. Tag 1 text keeps its length and gains flag byte 1 before its
    * characters, or becomes two zero bytes when empty. Any other tag writes nothing and leaves
    * stackMapPos where it is.
    */
   private void copyStackMap(byte[] code) {
      if (this.stackMap == null) {
         this.stackMap = new ByteVector(this.extraLength);
      }

      int rows = ByteReader.readInt(code, this.stackMapPos);
      int columns = ByteReader.readInt(code, this.stackMapPos + 4);
      this.stackMapPos += 8;
      this.stackMap.put((byte)(columns - 1));
      this.stackMap.putBytes(ByteReader.intToBytes(rows - 1), 0, 2);

      for(int row = 0; row < rows; ++row) {
         for(int column = 0; column < columns; ++column) {
            byte type = code[this.stackMapPos];
            switch(type) {
            case 0:
               this.stackMap.put((byte)1);
               this.stackMap.putBytes(code, this.stackMapPos + 1, 8);
               this.stackMapPos += 9;
               break;
            case 1: {
               int length = ByteReader.readShort(code, this.stackMapPos + 1) & 0xffff;
               this.stackMap.put((byte)2);
               if (length == 0) {
                  this.stackMap.putZeros(2);
               } else {
                  this.stackMap.putBytes(code, this.stackMapPos + 1, 2);
                  this.stackMap.put((byte)1);
                  this.stackMap.putBytes(code, this.stackMapPos + 3, length * 2);
               }

               // The input cell is the tag, two length bytes and two bytes per character; e.g.
               // length 3 advances by 9.
               this.stackMapPos += length * 2 + 3;
               break;
            }
            case 2:
               this.stackMap.put((byte)4);
               this.stackMap.put(code[this.stackMapPos + 1]);
               this.stackMap.putZeros(7);
               this.stackMapPos += 2;
               break;
            case 4:
               this.stackMap.put((byte)16);
               this.stackMap.put(code[this.stackMapPos + 1]);
               this.stackMap.putZeros(7);
               this.stackMapPos += 5;
               break;
            default:
               break;
            }
         }
      }

   }

   /**
    * The callers in this class call it only when rows are not 0 through 1048575 and columns are
    * not 0 through 16383, so for them the result comes from the last test: true when both rows fit
    * in 65535 and both columns in 255.
    */
   private static boolean fitsCompactForm(int firstRow, int firstCol, int lastRow, int lastCol) {
      if (firstRow == 0 && lastRow == 1048575) {
         return firstCol > 255 || lastCol > 255;
      } else if (firstCol == 0 && lastCol == 16383) {
         return firstRow > 65535 || lastRow > 65535;
      } else {
         return firstRow <= 65535 && lastRow <= 65535 && firstCol <= 255 && lastCol <= 255;
      }
   }

   /**
    * With startMethod -1, code begins with a four-byte token-area length and may carry an
    * extra-length word and trailing data after it; any other value is the offset where tokens
    * start, running to the end of the array. The first mode prefixes the narrowed tokens with a
    * two-byte length and appends the converted trailing data; output above 65535 bytes is replaced
    * by a fixed four-byte array.
    */
   byte[] rewrite(byte[] code, int startMethod) {
      int len = code.length;
      this.stackMap = null;
      this.stackMapPos = 0;
      this.overflow = false;
      this.extraLength = 0;
      boolean isMethod = false;
      ByteVector v;
      if (startMethod == -1) {
         // E.g. a length word of 20 makes the tokens span 4 through 23 with len 24; if the array
         // is longer, the word at 24 is extraLength and trailing data starts at 28.
         len = ByteReader.readInt(code, 0) + 4;
         startMethod = 4;
         isMethod = true;
         if (len < code.length) {
            this.extraLength = ByteReader.readInt(code, len);
            this.stackMapPos = len + 4;
         }

         v = new ByteVector(len);
      } else {
         v = new ByteVector(code.length);
      }

      // When no trailing data lies inside the array, nothing is appended.
      if (this.stackMapPos >= code.length) {
         this.extraLength = 0;
      }

      ArrayList jumps = new ArrayList();
      this.rewriteCode(code, startMethod, len, v, jumps);
      // Jumps still pending met no shrinking token at or after their target, so their distances
      // are written here; those that did not shrink get their original distance back.
      if (jumps.size() != 0) {
         for(len = 0; len < jumps.size(); ++len) {
            int[] pt = (int[])jumps.get(len);
            v.putAt(pt[2], ByteReader.intToBytes(pt[1] - pt[0] - pt[3]), 0, 2);
         }
      }

      len = v.size();
      if (len > 65535) {
         return new byte[]{2, 0, 28, 42};
      } else {
         byte[] dst;
         if (isMethod) {
            // Layout: two length bytes, the tokens, then stackMap only when extraLength is
            // non-zero.
            dst = new byte[len + 2 + (this.extraLength != 0 ? this.stackMap.size() : 0)];
            System.arraycopy(ByteReader.intToBytes(v.size()), 0, dst, 0, 2);
            v.copyTo(dst, 2);
            if (this.extraLength != 0) {
               this.stackMap.copyTo(dst, v.size() + 2);
            }
         } else {
            dst = new byte[len];
            v.copyTo(dst, 0);
         }

         return dst;
      }
   }
}
