package app.chart;

import java.util.ArrayList;

/**
 * Plain holder; items is a raw list, so readers cast elements to what was stored.
 */
class ColumnBuffer {

   int index;
   ArrayList items = new ArrayList();
   byte type = 5;
   /** The rich-text cells of a sheet being written (RowBlockWriter): the first one's runs and
    *  extra data, and each such cell's position. */
   byte[] runs;
   Object source;
   ArrayList areas = new ArrayList();


}
