package app.chart;

import java.util.ArrayList;

/**
 * Plain holder; items is a raw list, so readers cast elements to what was stored.
 */
class ColumnBuffer {

   int index;
   ArrayList items = new ArrayList();
   byte type = 5;


}
