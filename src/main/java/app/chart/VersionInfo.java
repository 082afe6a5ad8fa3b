/*
 * Holds five version strings, all null unless withDefaults sets four of them; patchLevel stays
 * null here.
 */
package app.chart;

class VersionInfo {
   String productName = null;
   String majorVersion = null;
   String minorVersion = null;
   String buildNumber = null;
   String patchLevel = null;

   VersionInfo(boolean withDefaults) {
      if(withDefaults) {
         this.productName = "xl";
         this.majorVersion = "5";
         this.minorVersion = "5";
         this.buildNumber = "9302";
      }

   }
}
