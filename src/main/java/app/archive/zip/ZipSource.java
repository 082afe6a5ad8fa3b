/*
 * The contract every backend meets: open and close, lookup by name where sizeOf returns -1 when
 * absent, and access by index.
 */
package app.archive.zip;

import java.io.InputStream;
import java.util.Iterator;

interface ZipSource {
   boolean open();

   void close2();

   int size();

   long sizeOf(String name);

   ZipEntryInfo getEntry(int index);

   InputStream openStream(String name);

   Iterator<ZipEntryInfo> entries();
}
