/*
 * Wraps a range of already encoded formula bytes as an operand token. resolve returns it
 * unchanged, measure advances the buffer cursor by its length, and write copies the bytes verbatim
 * at that cursor. For display, appendFormula and toToken decode the same range through a
 * FormulaRenderer or a CellCalc-backed FormulaParser, using the context's sheet when there is one
 * and the workbook options otherwise. The split subclass carries a second range, which it writes
 * to a separate buffer cursor and hands to the decoder through the applyTo hook.
 */
package app.chart;

class ByteNode implements FormulaToken {
   protected byte[] data;
   protected int start;
   protected int length;

   private ByteNode(byte[] data, int start, int length) {
      this.data = data;
      this.start = start;
      this.length = length;
   }

   public static ByteNode create(byte[] data, int start, int length) {
      return new ByteNode(data, start, length);
   }

   /**
    * secondStart and secondLength become offsetA and offsetB of the split node: the start and the
    * byte count of the second range.
    */
   public static ByteNode create(byte[] data, int start, int length, int secondStart, int secondLength) {
      return new ByteNode.SplitByteNode(data, start, length, secondStart, secondLength);
   }

   @Override
   public byte getType() {
      return -10;
   }

   @Override
   public FormulaToken resolve(char[] text, ParseContext context) {
      return this;
   }

   @Override
   public FormulaToken measure(char[] text, ParseContext context, ChunkBuffer buffer) {
      buffer.offset += this.length;
      return this;
   }

   /**
    * Hook run on the decoder once its byte range is set; the plain node adds nothing, and the
    * split node passes the start of its second range.
    */
   protected void applyTo(InstructionIterator iterator) {
   }

   @Override
   public void appendTo(StringBuilder builder) {
      // Debug form of the range as start and exclusive end: start 4 with length 3 gives B|4-7|.
      builder.append("B|");
      builder.append(this.start);
      builder.append('-');
      builder.append(this.start + this.length);
      builder.append('|');
   }

   @Override
   public void appendFormula(char[] text, ParseContext context, StringBuilder builder) {
      Sheet sheet = context.sheet;
      FormulaRenderer renderer;
      if (sheet != null) {
         renderer = new FormulaRenderer(sheet, 0);
      } else {
         renderer = new FormulaRenderer(context.workbook.getOptions(), 0);
      }

      // setBytes gets the exclusive end start + length and returns the iterator that applyTo
      // adjusts before render reads it.
      this.applyTo(renderer.setBytes(this.data, this.start, this.length + this.start));
      renderer.render(builder);
   }

   @Override
   public boolean addChild(FormulaToken child, ParseContext context) {
      // Byte tokens are leaves: any child is reported as an error and refused.
      context.addError("Simple double should not have child.");
      return false;
   }

   /**
    * Expects a non-empty range; with length 0 it reads the byte just after the range.
    */
   public byte firstByte() {
      return this.data[this.start];
   }

   @Override
   public NodeView toToken(char[] text, ParseContext context) {
      CalcContext calcContext = new CalcContext();
      calcContext.enabled = false;
      Sheet sheet = context.sheet;
      CellCalc calc;
      if (sheet != null) {
         calc = new CellCalc(sheet, 3, calcContext);
      } else {
         calc = new CellCalc(context.workbook.getOptions(), 3, calcContext);
      }

      InstructionIterator iterator = calc.newResult();
      // The range is loaded first and applyTo runs after it, so the split node's extra offset is
      // set on the loaded iterator before the parser reads it.
      iterator.load(this.data, this.start, this.length + this.start);
      this.applyTo(iterator);
      NodeView view = new FormulaParser(calc, iterator, false).parse();
      calc.release();
      return view;
   }

   @Override
   public FormulaToken write(char[] text, ParseContext context, ChunkBuffer buffer) {
      // Advances by exactly what measure adds, so a measure pass over the same tokens yields the
      // positions and size that the write pass then fills.
      System.arraycopy(this.data, this.start, buffer.data, buffer.offset, this.length);
      buffer.offset += this.length;
      return this;
   }

   @Override
   public int getPriority() {
      return 64;
   }

   @Override
   public boolean isOperator() {
      return false;
   }

   @Override
   public boolean isOperand() {
      return true;
   }

   // Token made of two byte ranges of the same array.
   private static class SplitByteNode extends ByteNode {
      private int offsetA;
      private int offsetB;

      SplitByteNode(byte[] data, int start, int length, int offsetA, int offsetB) {
         super(data, start, length);
         this.offsetA = offsetA;
         this.offsetB = offsetB;
      }

      @Override
      public FormulaToken measure(char[] text, ParseContext context, ChunkBuffer buffer) {
         // Mirrors write below: buffer.offset grows by the first range and buffer.length, the
         // second cursor, by the second range's byte count.
         buffer.offset += this.length;
         buffer.length += this.offsetB;
         return this;
      }

      @Override
      protected void applyTo(InstructionIterator iterator) {
         iterator.setExtraOffset(this.offsetA);
      }

      @Override
      public void appendTo(StringBuilder builder) {
         builder.append("B|");
         builder.append(this.start);
         builder.append('-');
         builder.append(this.start + this.length);
         builder.append(',');
         // With start 4, length 3, offsetA 20 and offsetB 5 this gives B|4-7,20-25|.
         builder.append(this.offsetA);
         builder.append('-');
         builder.append(this.offsetA + this.offsetB);
         builder.append('|');
      }

      @Override
      public FormulaToken write(char[] text, ParseContext context, ChunkBuffer buffer) {
         System.arraycopy(this.data, this.start, buffer.data, buffer.offset, this.length);
         // The second range lands at buffer.length, a cursor separate from buffer.offset, so the
         // two ranges fill different regions of buffer.data.
         System.arraycopy(this.data, this.offsetA, buffer.data, buffer.length, this.offsetB);
         buffer.offset += this.length;
         buffer.length += this.offsetB;
         return this;
      }
   }
}
