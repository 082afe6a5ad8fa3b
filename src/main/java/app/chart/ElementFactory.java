package app.chart;

/**
 * Makes cell values for a style. createAt also takes a position index.
 */
public interface ElementFactory {
   CellValue2 create(StyleConfig style, Object value);

   CellValue2 createAt(StyleConfig style, int index, Object value);

   int getId();

   int getType();

   EncoderState getStyle();
}
