/*
 * Declares a settings sink with setters for scale, mode, limit, two flags and two untyped lists,
 * plus a getter returning a ConfigHandle.
 */
package app.chart;

import java.util.ArrayList;

interface ConfigWriter {
   void setScale(double scale);

   void setMode(int mode);

   void setList(ArrayList list);

   void setEnabled(boolean enabled);

   ConfigHandle getHandle();

   void setLimit(int limit);

   void setItems(ArrayList items);

   void setVisible(boolean visible);
}
