/*
 * Keeps values keyed by integer entry id in a raw HashMap. valueAt returns null for an id never
 * stored, and putValue leaves one mapping per id, holding the latest value.
 */
package app.chart;

import java.util.HashMap;

class IndexedStore {
   HashMap values = new HashMap();

   Object valueAt(int entryId) {
      return this.values.get(entryId);
   }

   void putValue(int entryId, Object value) {
      if (this.values.containsKey(entryId)) {
         this.values.remove(entryId);
      }

      this.values.put(entryId, value);
   }
}
