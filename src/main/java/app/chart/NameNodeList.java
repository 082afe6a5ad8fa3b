/*
 * List contract for NameNode items that supports access by index, lookup by key, moving,
 * replacing, bulk insertion at an index, removal and counting.
 */
package app.chart;

import java.util.Collection;

interface NameNodeList {
   NameNode getItem(int index);

   NameNode findItem(Object key);

   void move(int from, int to);

   void setItem(int index, NameNode item);

   void insertAll(int index, Collection items);

   void removeAt(int index);

   int getCount();
}
