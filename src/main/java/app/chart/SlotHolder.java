/*
 * Holds three slots. Each is created on first access through its getter and reused by later calls.
 */
package app.chart;

class SlotHolder {
   Slot first;
   Slot second;
   Slot third;
   int   limit = 3;

   Slot getFirst() {
      if (first == null) {
         first = new Slot();
      }
      return first;
   }

   Slot getSecond() {
      if (second == null) {
         second = new Slot();
      }
      return second;
   }

   Slot getThird() {
      if (third == null) {
         third = new Slot();
      }
      return third;
   }
}
