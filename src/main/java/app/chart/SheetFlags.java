/*
 * Holds a sheet's view and state settings as plain fields with defaults: gridlines start on,
 * visible starts at 5 and zoom at 1, and all others start false, zero or unset.
 */
package app.chart;

class SheetFlags {

   short bottomRow = 0;
   boolean bordered = false;
   boolean filtered = false;
   boolean gridlines = true;
   boolean hidden;
   boolean locked = false;
   short leftCol = 0;
   boolean merged = false;
   int orientation;
   boolean printed = false;
   boolean protectedView = false;
   short rightCol = 0;
   boolean selectedFlag = false;
   boolean shrink = false;
   int tabIndex = 0;
   short topRow = 0;
   short frozenCols = 0;
   int visible = 5;
   boolean wrapped = false;
   int zoom = 1;
   int scrollMode = 0;


}
