/*
 * Turns formula text into encoded cell bytes: parseFormula strips a leading '=' and hands the text
 * to a FormulaParser, and the shared CellEncoder turns the resulting token into a byte array. It
 * also reads the row, column and type of raw records, using one byte layout when the sheet's
 * options report version 1 and another layout otherwise.
 */
package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Serves as the book's TextWriter; encode forwards all of its arguments to encodeFormulaCellFlags.
 */
class FormulaCellWriter implements BookServices.TextWriter {
   private Workbook4 sheet;
   private FormulaParser formulaParser;
   CellEncoder cellEncoder;

   FormulaCellWriter(Workbook4 sheet) {
      this.sheet = sheet;
      this.formulaParser = new FormulaParser(this.sheet);
      this.cellEncoder = new CellEncoder(this.sheet);
      new WorkbookHolder2(this.sheet);
      new WorkbookHolder(this.sheet);
   }

   /**
    * An empty string makes charAt(0) throw StringIndexOutOfBoundsException, which both encode
    * methods catch and wrap in a FormulaException.
    */
   FormulaToken parseFormula(String formula) {
      // Skips a leading '='
      int start = formula.charAt(0) == '=' ? 1 : 0;
      // The encoder gets the characters of the whole formula, including any '='; both encode
      // methods call parseFormula right before encode, so it holds the formula being encoded.
      this.cellEncoder.formula = formula.toCharArray();
      return this.formulaParser.parse(formula, start);
   }

   CellEncoder getEncoder() {
      return this.cellEncoder;
   }

   /**
    * Results go into the first element of row and col. In the version-1 layout the row is a 4-byte
    * int at offset 5 and the column is read at offset 9; otherwise the row is a 2-byte value at
    * offset 3 masked to 0..65535 and the column is the byte at offset 5 masked to 0..255.
    */
   void readCellRef(byte[] record, int[] row, int[] col) {
      boolean isExtended = this.sheet.getOptions().getVersion() == 1;
      if (isExtended) {
         row[0] = ByteReader.readInt(record, 5);
         col[0] = ByteFieldCodec.readFieldA(record, 9);
      } else {
         row[0] = ByteReader.readShort(record, 3) & 65535;
         col[0] = record[5] & 255;
      }
   }

   /**
    * A version-1 record matches when its first 4 bytes read as 7 and byte 4 equals the expected
    * type; otherwise byte 0 must be 5 and byte 2 must be the expected type.
    */
   boolean matchesRecord(byte expectedType, byte[] record) {
      boolean isExtended = this.sheet.getOptions().getVersion() == 1;
      if (isExtended) {
         return ByteReader.readInt(record, 0) == 7 && record[4] == expectedType;
      } else {
         return record[0] == 5 && record[2] == expectedType;
      }
   }

   byte[] encodeFormulaCell(int row, int col, int width, String formula, byte style) {
      try {
         FormulaToken token = this.parseFormula(formula);
         // Masking keeps a negative style byte in 0..255, so -1 becomes 255.
         int mode = style & 255;
         return this.cellEncoder.encode(token, this.sheet, row, col, width, mode, 64, 0, true);
      } catch (Exception e) {
         // Any failure, in parsing or in encoding, becomes a FormulaException with code 5 that
         // names the cell from col and width, gives the cause's message and quotes the formula.
         throw new FormulaException(5, "Error in Cell: " + CellRefParser.toReference(col, width) + "-" + e.getMessage() + "\"" + formula + "\".");
      }
   }

   @Override
   public byte[] encode(int row, String formula, int col, int width, int stringTableIndex, int mode, boolean hasSheetLocal, boolean isSharedFormula, boolean isSharedFormulaLocal) {
      return encodeFormulaCellFlags(row, formula, col, width, stringTableIndex, mode, hasSheetLocal, isSharedFormula, isSharedFormulaLocal);
   }

   /**
    * Follows the same flow as encodeFormulaCell, but the flags come from CellEncoder.buildFlags
    * and the caller's mode takes the place of the fixed 64; error messages here omit the cell
    * reference.
    */
   byte[] encodeFormulaCellFlags(int row, String formula, int col, int width, int stringTableIndex, int mode, boolean hasSheetLocal, boolean isSharedFormula, boolean isSharedFormulaLocal) {
      try {
         FormulaToken token = this.parseFormula(formula);
         int baseFlags = CellEncoder.buildFlags(hasSheetLocal, isSharedFormulaLocal, false);
         return this.cellEncoder.encode(token, this.sheet, row, col, width, baseFlags, mode, stringTableIndex, isSharedFormula);
      } catch (Exception e) {
         throw new FormulaException(5, e.getMessage() + "\"" + formula + "\".");
      }
   }
}
