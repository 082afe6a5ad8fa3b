/*
 * Replays a list of drawing records. Each record's bytes are appended to a shared buffer, and the
 * record's type picks a handler that reads its operands through a RecordReader over that buffer.
 * State changes go to the GraphicsState and its DeviceContext: mapping mode, window and viewport
 * geometry, colors, saved states and the object table. Drawing calls such as lines, shapes, text
 * and images go to the GraphicsBase listener. processPage or processPageWithBox must run first,
 * because it creates the buffer and reader that every handler reads from. Image data carried in
 * comment records is gathered in a separate stream and may replace unreadable image data in a
 * later image record.
 */
package app.image.codec;

import app.chart.Color;
import app.core.common.drawing.Bitmap;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.common.util.io.BufferedByteStream;

public class ContentStreamProcessor {
   private GraphicsState handler;
   private GraphicsBase listener;
   /**
    * Reads operands from buffer; processPageWithBox replaces both the parser and the buffer on
    * each call.
    */
   private RecordReader parser;
   /**
    * Holds every record's data in order: each record is appended at the end and then read from its
    * own start.
    */
   private BufferedByteStream buffer;
   /**
    * Created lazily when a comment record carries a chunk, and collects chunks across records
    * until an image record uses them.
    */
   private BufferedByteStream embeddedStream;

   public ContentStreamProcessor(GraphicsState handler, GraphicsBase listener) {
      this.handler = handler;
      this.listener = listener;
   }

   private DeviceContext graphicsState() {
      return this.handler.getDeviceContext();
   }

   private RecordList operatorList() {
      return this.handler.getRecords();
   }

   private Rect textMatrix() {
      return this.handler.getViewport();
   }

   private void applyFlagOperand() {
      this.graphicsState().setMapMode(this.parser.readShort());
      // Each window or viewport change calls updateTransform after storing the new value, so the
      // mapping is current before the next drawing record.
      this.graphicsState().updateTransform();
   }

   private void applyShortValue() {
      short value = this.parser.readShort();
      this.graphicsState().setStretchMode(value);
   }

   private void applyUnsignedShort() {
      // Masking with 0xFFFF keeps the low 16 bits as a non-negative value, so a word with all bits
      // set gives 65535 rather than a negative number.
      this.graphicsState().setBackgroundMode(this.parser.readWord() & '\uffff');
   }

   private void applyUnsignedShortLong() {
      long index = this.parser.readWord() & '\uffff';
      this.graphicsState().selectObject(index);
   }

   private void applyPointValueAlt() {
      this.graphicsState().setTextColor(this.parser.readColor());
   }

   private void applyColor() {
      this.graphicsState().setBackgroundColor(this.parser.readColor());
   }

   private void applyUnsignedShortAltB() {
      this.graphicsState().setTextAlign(this.parser.readWord() & '\uffff');
   }

   private void applyUnsignedShortAlt() {
      this.graphicsState().setPolyFillMode(this.parser.readWord() & '\uffff');
   }

   private void applyPoint() {
      this.graphicsState().setWindowOrigin(this.parser.readPoint());
      this.graphicsState().updateTransform();
   }

   private void applySizeToHandler() {
      this.handler.setViewportExtent(this.parser.readSize());
      this.graphicsState().updateTransform();
   }

   private void applySize() {
      this.graphicsState().setWindowExtent(this.parser.readSize());
      this.graphicsState().updateTransform();
   }

   private void applyPointToHandler() {
      this.handler.setViewportOrigin(this.parser.readPoint());
      this.graphicsState().updateTransform();
   }

   /**
    * Moves the window origin by the record's point rather than replacing it: origin (10, 20) plus
    * offset (5, -3) gives (15, 17).
    */
   private void applyPointSum() {
      Point origin = this.graphicsState().getWindow().getLocation();
      Point offset = this.parser.readPoint();
      Point moved = new Point(origin.getX() + offset.getX(), origin.getY() + offset.getY());
      this.graphicsState().setWindowOrigin(moved);
      this.graphicsState().updateTransform();
   }

   /**
    * Makes the same relative move as applyPointSum, but applies it to the viewport origin taken
    * from textMatrix().
    */
   private void applyPointSumToHandler() {
      Point origin = this.textMatrix().getLocation();
      Point offset = this.parser.readPoint();
      Point moved = new Point(origin.getX() + offset.getX(), origin.getY() + offset.getY());
      this.handler.setViewportOrigin(moved);
      this.graphicsState().updateTransform();
   }

   /**
    * Reads four shorts in the order y divisor, y multiplier, x divisor, x multiplier, and scales
    * each dimension by its multiplier over its divisor; a width of 100 with multiplier 3 and
    * divisor 2 becomes 150. A zero divisor raises an exception through sneakyThrow before any
    * division.
    */
   private Size2 transformSize(Size2 size) {
      short yDivisor = this.parser.readShort();
      short yMultiplier = this.parser.readShort();
      short xDivisor = this.parser.readShort();
      short xMultiplier = this.parser.readShort();
      if (yDivisor == 0 || xDivisor == 0) {
         throw sneakyThrow(new Exception("Invalid scale values."));
      }

      return new Size2(size.getWidth() * xMultiplier / xDivisor, size.getHeight() * yMultiplier / yDivisor);
   }

   private void applyTransformedPoint() {
      this.graphicsState().setWindowExtent(this.transformSize(this.graphicsState().getWindow().getSize()));
      this.graphicsState().updateTransform();
   }

   private void applyTransformedPointToHandler() {
      this.handler.setViewportExtent(this.transformSize(this.textMatrix().getSize()));
      this.graphicsState().updateTransform();
   }

   /**
    * Adds a BrushReader with nothing read into it, so it takes an object slot without consuming
    * operands.
    */
   private void addEmptyBrush() {
      BrushReader brush = new BrushReader();
      this.applyPaint(brush);
   }

   /**
    * Does the same as addEmptyBrush, for record type 1791.
    */
   private void addEmptyBrushObject() {
      BrushReader brush = new BrushReader();
      this.applyPaint(brush);
   }

   private void addBrush() {
      BrushReader brush = new BrushReader();
      brush.read(this.parser);
      this.applyPaint(brush);
   }

   private void addPen() {
      PenObjectReader pen = new PenObjectReader();
      pen.read(this.parser);
      this.applyPaint(pen);
   }

   private void addFont() {
      FontReader font = new FontReader();
      font.read(this.parser);
      this.applyPaint(font);
   }

   private void addPenPattern() {
      PenObjectReader pen = new PenObjectReader();
      pen.readPattern(this.parser);
      this.applyPaint(pen);
   }

   private void addPenDibPattern() {
      // One dword is skipped before the pattern data.
      this.parser.readDword();
      PenObjectReader pen = new PenObjectReader();
      pen.readDibPattern(this.parser);
      this.applyPaint(pen);
   }

   /**
    * Every created object goes into the handler's object table, where selectObject and removal
    * address entries by index.
    */
   private void applyPaint(PositionHolder holder) {
      this.handler.getObjects().add(holder);
   }

   private void emitUnsignedShort() {
      // Removes the table object whose index is the record's unsigned word.
      int index = this.parser.readWord() & '\uffff';
      this.applyUnsignedLong((long)index);
   }

   private void applyUnsignedLong(long index) {
      this.handler.getObjects().remove(index);
   }

   /**
    * Dispatched for record type 295; it pairs with endNoOpA, which type 30 uses to save the state.
    */
   private void endNoOpB() {
      this.handler.restoreState();
   }

   private void endNoOpA() {
      this.handler.saveState();
   }

   /**
    * Draws a line from the current position to the read point, then makes that point current so
    * the next line continues from it.
    */
   private void applyCompressedStream() {
      Point point = this.parser.readPoint();
      this.listener.lineTo(point);
      this.handler.setCurrentPosition(point);
   }

   private void applyNameOperand() {
      // Moves the current position without drawing anything.
      this.handler.setCurrentPosition(this.parser.readPoint());
   }

   private void applyNumberOperand() {
      Rect rect = this.parser.readRect();
      this.listener.drawRectangle(rect);
   }

   private void applyMatrixOperand() {
      this.listener.drawPolyline(this.parser.readPointArray());
   }

   private void applyMatrixOperandAlt() {
      this.listener.drawPolygon(this.parser.readPointArray());
   }

   private void applyRectOperand() {
      this.listener.drawPolyPolygon(this.parser.readPointArrays());
   }

   private void applyFontOperand() {
      // The color is read before the point.
      Color color = this.parser.readColor();
      Point point = this.parser.readPoint();
      this.listener.setPixel(point, color);
   }

   /**
    * The two radial points are read before the bounding rectangle, in the reverse of the
    * argument order of drawArc: the record stores the end point first, then the start point.
    */
   private void applyCurveOperand() {
      Point end = this.parser.readPoint();
      Point start = this.parser.readPoint();
      Rect bounds = this.parser.readRect();
      this.listener.drawArc(bounds, start, end);
   }

   private void applyLineOperand() {
      Rect rect = this.parser.readRect();
      this.listener.drawEllipse(rect);
   }

   private void applyCurveAltOperand() {
      // Uses the same end-then-start-then-bounds order as applyCurveOperand.
      Point end = this.parser.readPoint();
      Point start = this.parser.readPoint();
      Rect bounds = this.parser.readRect();
      this.listener.drawPie(bounds, start, end);
   }

   private void applyCurveThirdOperand() {
      Point end = this.parser.readPoint();
      Point start = this.parser.readPoint();
      Rect bounds = this.parser.readRect();
      this.listener.drawChord(bounds, start, end);
   }

   private void applyPatternOperand() {
      // The corner size is read before the bounding rectangle.
      Size2 corner = this.parser.readSize();
      Rect bounds = this.parser.readRect();
      this.listener.drawRoundRect(bounds, corner);
   }

   /**
    * Skips three words, then reads the two image rectangles and the rest of the record as image
    * data.
    */
   private void skipOperandsAndStream() {
      this.parser.readWord();
      this.parser.readWord();
      this.parser.readWord();
      this.readEmbeddedStream();
   }

   /**
    * Works like skipOperandsAndStream but skips only two leading words.
    */
   private void skipTwoOperandsAndStream() {
      this.parser.readWord();
      this.parser.readWord();
      this.readEmbeddedStream();
   }

   /**
    * Takes every byte left after the two rectangles as image data. Because each record is appended
    * at the end of the buffer, the bytes from the position to the end are the rest of the current
    * record. With no bytes left, nothing is drawn.
    */
   private void readEmbeddedStream() {
      Rect source = this.parser.readImageRect();
      Rect destination = this.parser.readImageRect();
      int remaining = (int)(this.parser.getStream().getLength() - this.parser.getStream().getPosition());
      if(remaining < 1) {
         return;
      }

      byte[] data = ByteReader.toImageData(this.parser.readBytes(remaining));
      // When comment records have collected data, the record's own data is test-loaded as a bitmap
      // and disposed; only if loading throws is the collected data used and the collection
      // emptied.
      if(this.embeddedStream != null && this.embeddedStream.getLength() > 0L) {
         BufferedByteStream imageStream = new BufferedByteStream(data);
         try {
            Bitmap.load(imageStream).dispose();
         } catch (Exception e) {
            // the record's own data is unusable, so the collected embedded data is drawn instead
            data = this.embeddedStream.toByteArray();
            this.embeddedStream.clear();
         } finally {
            imageStream.close();
         }
      }

      this.listener.drawImage(source, destination, data);
   }

   // Collects data chunks carried in comment records for later use as image data.
   private void readEmbeddedFont() {
      // Only records whose first word is 15 and whose second word, taken unsigned, is at least 34
      // go further; shorter ones return after reading those two words.
      if(this.parser.readWord() == 15) {
         if((this.parser.readWord() & '\uffff') < 34) {
            return;
         }

         long signature = this.parser.readDword();
         long version = this.parser.readDword();
         // A chunk is appended only when both the signature and the version dwords equal these
         // constants; the fields before the chunk size are read and discarded.
         if(signature == 1128680791L && version == 1L) {
            this.parser.readDword();
            this.parser.readWord();
            this.parser.readDword();
            this.parser.readDword();
            long chunkSize = this.parser.readDword();
            this.parser.readDword();
            // A zero in this last header dword ends processing before the collection stream is
            // created.
            if((this.parser.readDword() & 4294967295L) <= 0L) {
               return;
            }

            if(this.embeddedStream == null) {
               this.embeddedStream = new BufferedByteStream();
            }

            // The chunk size is taken as unsigned 32 bits and must fit in the bytes still unread
            // in the buffer; otherwise nothing is appended.
            long size = chunkSize & 4294967295L;
            long available = this.parser.getStream().getLength() - this.parser.getStream().getPosition();
            if(size > available) {
               return;
            }

            byte[] chunk = this.parser.readBytes((int)size);
            this.embeddedStream.write(chunk, 0, chunk.length);
         }
      }
   }

   /**
    * Chooses between two layouts by record size. With a data size of 18, matchesLength computes
    * (18 + 6) / 2 = 12, which equals (2368 >> 8) + 3 = 12, so it returns false and the first
    * branch runs. That branch reads a raster operation, three skipped words and a destination
    * rectangle, and fills the rectangle only for one raster operation value. Any other size takes
    * the second branch, which draws an image.
    */
   private void processInlineImage(int recordSize) {
      if(!matchesLength(recordSize, 2368)) {
         int rasterOperation = this.parser.readInt();
         this.parser.readWord();
         this.parser.readWord();
         this.parser.readWord();
         Rect destination = this.parser.readImageRect();
         if(rasterOperation == 15728673) {
            this.listener.fillRect(destination);
         }

      } else {
         this.parser.readInt();
         // y is read before x, and the source rectangle takes its width and height from the
         // destination.
         float y = this.parser.readWord() & '\uffff';
         float x = this.parser.readWord() & '\uffff';
         Rect destination = this.parser.readImageRect();
         Rect source = new Rect(x, y, destination.getWidth(), destination.getHeight());
         // The first 16 bytes count as header, so a 100-byte record leaves 84 bytes of image data;
         // a remainder of zero or less draws nothing.
         int dataSize = recordSize - 16;
         if(dataSize > 0) {
            byte[] data = ByteReader.toImageData(this.parser.readBytes(dataSize));
            this.listener.drawImage(source, destination, data);
         }

      }
   }

   // Compares the record's size in words with the size implied by the high byte of the record type.
   private static boolean matchesLength(int recordSize, int recordType) {
      recordSize = (recordSize + 6) / 2;
      // Returns true when the two word counts differ, so callers negate it to detect the expected
      // size.
      return recordSize != (recordType >> 8) + 3;
   }

   /**
    * Reads a byte length, the string in the current font's charset, a pad byte when the length is
    * odd, and then the position. A length of 5 consumes 5 + 1 bytes, so the point starts on an
    * even offset. A zero length reads nothing further and draws nothing.
    */
   private void showText() {
      int length = this.parser.readWord() & '\uffff';
      if(length != 0) {
         String text = this.parser.readString(length, this.graphicsState().getFont().getCharset());
         if(length % 2 > 0) {
            this.parser.readByte();
         }

         Point point = this.parser.readPoint();
         this.listener.drawText(point, text);
      }
   }

   /**
    * Unlike showText, the position comes first. A non-zero options value means a rectangle
    * follows, which is read and discarded before the string. A zero length stops after the length
    * word.
    */
   private void showKernedText() {
      Point point = this.parser.readPoint();
      int length = this.parser.readWord() & '\uffff';
      if(length != 0) {
         int options = this.parser.readShort();
         if(options != 0) {
            this.parser.readRect();
         }

         String text = this.parser.readString(length, this.graphicsState().getFont().getCharset());
         this.listener.drawText(point, text);
      }
   }

   /**
    * Appends the record's data, rewinds to its start, and runs the handler for its type. Types not
    * listed are ignored, and their data stays unread in the buffer.
    */
   private void dispatchOperator(Record record) {
      if(record.getDataSize() > 0) {
         // append the record data and move back to its start
         this.buffer.write(record.getData(), 0, record.getDataSize());
         BufferedByteStream stream = this.buffer;
         stream.setPosition(stream.getPosition() - record.getDataSize());
      }

      switch(record.getType()) {
      case 30:
         this.endNoOpA();
         break;
      case 247:
         this.addEmptyBrush();
         break;
      case 258:
         this.applyUnsignedShort();
         break;
      case 259:
         this.applyFlagOperand();
         break;
      case 262:
         this.applyUnsignedShortAlt();
         break;
      case 263:
         this.applyShortValue();
         break;
      case 295:
         this.endNoOpB();
         break;
      case 301:
         this.applyUnsignedShortLong();
         break;
      case 302:
         this.applyUnsignedShortAltB();
         break;
      case 322:
         this.addPenDibPattern();
         break;
      case 496:
         this.emitUnsignedShort();
         break;
      case 505:
         this.addPenPattern();
         break;
      case 513:
         this.applyColor();
         break;
      case 521:
         this.applyPointValueAlt();
         break;
      case 523:
         this.applyPoint();
         break;
      case 524:
         this.applySize();
         break;
      case 525:
         this.applyPointToHandler();
         break;
      case 526:
         this.applySizeToHandler();
         break;
      case 527:
         this.applyPointSum();
         break;
      case 529:
         this.applyPointSumToHandler();
         break;
      case 531:
         this.applyCompressedStream();
         break;
      case 532:
         this.applyNameOperand();
         break;
      case 762:
         this.addBrush();
         break;
      case 763:
         this.addFont();
         break;
      case 764:
         this.addPen();
         break;
      case 804:
         this.applyMatrixOperandAlt();
         break;
      case 805:
         this.applyMatrixOperand();
         break;
      case 1040:
         this.applyTransformedPoint();
         break;
      case 1042:
         this.applyTransformedPointToHandler();
         break;
      case 1048:
         this.applyLineOperand();
         break;
      case 1051:
         this.applyNumberOperand();
         break;
      case 1055:
         this.applyFontOperand();
         break;
      case 1313:
         this.showText();
         break;
      case 1336:
         this.applyRectOperand();
         break;
      case 1564:
         this.applyPatternOperand();
         break;
      case 1574:
         this.readEmbeddedFont();
         break;
      case 1791:
         this.addEmptyBrushObject();
         break;
      case 2071:
         this.applyCurveOperand();
         break;
      case 2074:
         this.applyCurveAltOperand();
         break;
      case 2096:
         this.applyCurveThirdOperand();
         break;
      case 2368:
         this.processInlineImage(record.getDataSize());
         break;
      case 2610:
         this.showKernedText();
         break;
      case 2881:
         this.skipTwoOperandsAndStream();
         break;
      case 3907:
         this.skipOperandsAndStream();
      }

   }

   public void processPage() {
      // Passes an empty origin and an empty size to the listener's begin call.
      this.processPageWithBox(Point.empty(), Size2.empty());
   }

   public void processPageWithBox(Point origin, Size2 size) {
      // When the listener uses header bounds, the record list's bounds are copied to both the
      // handler and its device context before any record runs.
      if(this.listener.usesHeaderBounds()) {
         this.handler.setBounds(this.handler.getRecords().getBounds());
         this.graphicsState().setBounds(this.handler.getRecords().getBounds());
      }

      // A fresh buffer and reader are made for each call; every handler depends on both being set.
      this.buffer = new BufferedByteStream();
      this.parser = new RecordReader(this.buffer);
      this.listener.begin(origin, size);

      for(int index = 0; index < this.operatorList().size(); ++index) {
         this.dispatchOperator(this.operatorList().get(index));
         // Moves the position to the end of the buffer (offset 0 from origin 2), so the next
         // record's data is appended after anything this handler left unread.
         this.buffer.seek(0L, 2);
      }

      this.buffer.close();
   }

   // Throws a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased at runtime, so the original exception propagates unchanged; the
      // RuntimeException return type lets callers write throw sneakyThrow(...).
      throw (T) thrown;
   }
}
