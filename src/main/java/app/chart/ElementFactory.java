package app.chart;

/**
 * Makes cell values for a style. createAt also takes a position index.
 */
public interface ElementFactory {
   CellValue2 create(StyleConfig style, Object value);

   CellValue2 createAt(StyleConfig style, int index, Object value);

   /**
    * Formats value, whose type code is type: 3 boolean, 9 int, 14 double, 16 date, 18 string.
    */
   CellValue2 format(StyleConfig style, int type, Object value);

   /** Another name for format. */
   default CellValue2 formatValue(StyleConfig style, int type, Object value) {
      return format(style, type, value);
   }

   int getId();

   int getType();

   EncoderState getStyle();
}
