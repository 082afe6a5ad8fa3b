package app.chart;

final class IndexPair {
   int first = 0;
   int second = 0;

   /**
    * The index argument is ignored, so both fields always start at zero.
    */
   IndexPair(int index) {
   }
}
