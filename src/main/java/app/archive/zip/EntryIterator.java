/*
 * Walks a source's entries by index from 0 to names.length - 1, building a fresh ZipEntryInfo for
 * each one through getEntry; removal is refused with an error.
 */
package app.archive.zip;

import app.chart.ErrorHelper;

import java.util.Iterator;

class EntryIterator implements Iterator {
   private int index;
   final BaseZipSource source;

   EntryIterator(BaseZipSource source) {
      this.source = source;
      this.index = 0;
   }

   public ZipEntryInfo nextEntry() {
      return this.source.getEntry(this.index++);
   }

   @Override
   public boolean hasNext() {
      return this.index < this.source.names.length;
   }

   @Override
   public Object next() {
      return this.nextEntry();
   }

   @Override
   public void remove() {
      throw ErrorHelper.newException(7, "Removing element from ZipFile's iterator is not supported");
   }
}
