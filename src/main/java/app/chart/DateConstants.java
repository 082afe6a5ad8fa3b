/*
 * Holds shared constants for dates, units and boxed values, plus three switches read from settings
 * properties once, when the class is initialised.
 */
package app.chart;

import io.buffer.Settings;

class DateConstants {
   static char[] eraNamesA = new char[]{'平', '成'};
   static char[] amMarkers = new char[]{'上', '午'};
   static char[] pmMarkers = new char[]{'下', '午'};
   static double[] lookupValues = new double[]{0.0D, 0.0D};
   static Object trueValue = true;
   static Object falseValue = false;
   static Object zeroValue = 0.0D;
   static Object oneValue = 1.0D;
   static Object minusOneValue = -1;
   static double emuPerPoint = 12700.0D;
   static final double EMU_PER_POINT = 12700.0D;
   static int angleUnitsPerDegree = 60000;
   static int percentScale = 100000;
   static CalendarDate date1900Epoch = new CalendarDate(1900, 3, 1);
   static CalendarDate date1904Epoch = new CalendarDate(1904, 1, 1);
   static CalendarDate epoch1899Dec30 = new CalendarDate(1899, 12, 30);
   static CalendarDate epoch1899Dec31 = new CalendarDate(1899, 12, 31);
   static int maxDate1900Serial = 2958466;
   static int maxDate1904Serial = 2957004;
   /**
    * Only the exact value MEMORY selects mode 1; any other value, or a missing (null) one, leaves
    * 0.
    */
   public static int performanceMode = "MEMORY".equals(Settings.getProperty("Aspose.Cells.PerformanceType")) ? 1 : 0;
   public static boolean multiThreadReading = containsToken(Settings.getProperty("Aspose.Cells.Options"), "MultiThreadReading");
   /**
    * The formula-engine switch is inverted: it stays true unless the options list names
    * OldFormulaEngine.
    */
   public static boolean useNewFormulaEngine = !containsToken(Settings.getProperty("Aspose.Cells.Options"), "OldFormulaEngine");

   // true when the token is one of the comma-separated entries of the list
   private static boolean containsToken(String list, String token) {
      // Wrapping both sides in commas matches whole entries only: list A,MultiThreadReading
      // becomes ,A,MultiThreadReading, and matches, while an entry MultiThreadReadingX would not.
      return list == null ? false : ("," + list + ",").indexOf("," + token + ",") > -1;
   }
}
