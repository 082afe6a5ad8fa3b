/*
 * Indexes a ZIP that can only be read as a stream, scanning it once with a ZipInputStream subclass
 * in one of two modes. In seekable mode it records where each entry's header starts, and later
 * serves an entry by seeking there and reading that header again. In the other mode it caches
 * small entries in memory under a total budget, marking them with negative sizes. It serves the
 * other entries by rescanning from the start or by moving forward with the shared stream. Apart
 * from cached and empty entries, openStream returns the shared ReusableZipStream itself,
 * positioned on the entry.
 */
package app.archive.zip;

import io.buffer.ArchiveSource;
import io.buffer.Settings;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class StreamZipSource extends BaseZipSource {
   private ArchiveSource source;
   private InputStream input;
   /**
    * The shared stream is kept after the scan in seekable mode and set to null after it otherwise.
    * It is replaced whenever openStream must restart.
    */
   private ReusableZipStream stream;
   /**
    * Holds the header position of each entry; it is filled only in seekable mode.
    */
   private long[] offsets;
   private byte[][] cachedEntries;

   // A negative size -(n + 1) means the entry's data is held in cachedEntries[n].
   StreamZipSource(ArchiveSource source) {
      try {
         this.source = source;
         this.input = source.getInputStream();
         // Growable working arrays, doubled when full and trimmed to the real count at the end.
         // buckets hold cached entry data, and bucketEntries holds the entry index that owns each
         // bucket.
         String[] entryNames = new String[50];
         long[] entrySizes = new long[50];
         long[] entryOffsets = new long[50];
         byte[][] buckets = new byte[20][];
         int[] bucketEntries = new int[20];
         // bucket indices ordered by ascending data length
         int[] bucketOrder = new int[20];
         this.stream = new StreamZipSource.ReusableZipStream();
         // Scratch buffer of 1,048,576 bytes; only an entry that fits in it can be cached.
         byte[] buffer = new byte[1048576];
         long entryOffset = -1L;
         int lastIndex = -1;
         int lastBucket = -1;
         int cachedTotal = 0;

         while(true) {
            // The position is taken before getNextEntry, so it is the position of the entry's
            // local header.
            if (this.stream.seekable) {
               entryOffset = this.stream.getPosition();
            }

            ZipEntry entry = this.stream.getNextEntry();
            if (entry == null) {
               int count = lastIndex + 1;
               // When the count exactly fills the working arrays, they are kept as they are
               // instead of being copied.
               if (count == entryNames.length) {
                  this.names = entryNames;
                  this.sizes = entrySizes;
                  if (this.stream.seekable) {
                     this.offsets = entryOffsets;
                  }
                  break;
               }

               this.names = new String[count];
               this.sizes = new long[count];
               System.arraycopy(entryNames, 0, this.names, 0, count);
               System.arraycopy(entrySizes, 0, this.sizes, 0, count);
               if (this.stream.seekable) {
                  this.offsets = new long[count];
                  System.arraycopy(entryOffsets, 0, this.offsets, 0, count);
               }
               break;
            }

            if (!entry.isDirectory()) {
               ++lastIndex;
               if (lastIndex == entryNames.length) {
                  int capacity = lastIndex << 1;
                  String[] grownNames = new String[capacity];
                  long[] grownSizes = new long[capacity];
                  System.arraycopy(entryNames, 0, grownNames, 0, lastIndex);
                  System.arraycopy(entrySizes, 0, grownSizes, 0, lastIndex);
                  entryNames = grownNames;
                  entrySizes = grownSizes;
                  if (this.stream.seekable) {
                     long[] grownOffsets = new long[capacity];
                     System.arraycopy(entryOffsets, 0, grownOffsets, 0, lastIndex);
                     entryOffsets = grownOffsets;
                  }
               }

               // Backslashes become slashes and one leading slash is dropped, to match the way
               // indexOf strips a leading slash from queries.
               String name = entry.getName().replace('\\', '/');
               if (name.charAt(0) == '/') {
                  name = name.substring(1);
               }

               entryNames[lastIndex] = name;
               if (!this.stream.seekable) {
                  long length = 0L;
                  int read = 0;

                  // After this loop, read is below 1 only if the entry ended or stalled before the
                  // buffer filled; otherwise the rest is counted below without being kept.
                  while(length < 1048576L) {
                     read = this.stream.read(buffer, (int)length, (int)(1048576L - length));
                     if (read < 1) {
                        break;
                     }

                     length += (long)read;
                  }

                  if (read > -1) {
                     while(this.stream.read() > -1) {
                        length += 1L + this.stream.skip(1048576L);
                     }
                  }

                  // An entry of exactly 1,048,576 bytes ends with length 1,048,576, which is not
                  // over the limit, so it can still be cached. Longer entries keep their real
                  // length and are read again from the stream on demand.
                  if (length > 1048576L) {
                     entrySizes[lastIndex] = length;
                  } else if (length > 0L) {
                     long newTotal = (long)cachedTotal + length;
                     // The budget is 16,777,216 bytes. Each cached entry is at most 1,048,576
                     // bytes, so this branch is reached only when something is already cached, and
                     // lastBucket is not -1 here.
                     if (newTotal >= 16777216L) {
                        // cache is full: replace the largest cached entry if this one is smaller
                        int largest = bucketOrder[lastBucket];
                        if (length < (long)buckets[largest].length) {
                           // The evicted entry falls back to its real length and is read from the
                           // stream when opened. Example: a total of 16,000,000 with the largest
                           // at 900,000 and a new entry of 800,000 gives 16,800,000, which is over
                           // budget. 800,000 is smaller than 900,000, so the new total is
                           // 15,900,000.
                           entrySizes[bucketEntries[largest]] = (long)buckets[largest].length;
                           cachedTotal = (int)((long)cachedTotal - (long)buckets[largest].length + length);
                           byte[] data = new byte[(int)length];
                           System.arraycopy(buffer, 0, data, 0, data.length);
                           buckets[largest] = data;
                           bucketEntries[largest] = lastIndex;
                           entrySizes[lastIndex] = (long)(-largest - 1);
                           // The reused slot sat last in bucketOrder. Searching only up to
                           // lastBucket - 1 and shifting that range right overwrites its old place
                           // and reinserts the slot in length order.
                           int position = this.findInsertPosition(data.length, buckets, bucketOrder, lastBucket - 1);
                           System.arraycopy(bucketOrder, position, bucketOrder, position + 1, lastBucket - position);
                           bucketOrder[position] = largest;
                        } else {
                           entrySizes[lastIndex] = length;
                        }
                     } else {
                        // Under budget: take a new bucket, doubling all three bucket arrays when
                        // they are full.
                        ++lastBucket;
                        int[] order;
                        if (lastBucket == buckets.length) {
                           int capacity = lastBucket << 1;
                           byte[][] grownBuckets = new byte[capacity][];
                           System.arraycopy(buckets, 0, grownBuckets, 0, lastBucket);
                           buckets = grownBuckets;
                           int[] grownEntries = new int[capacity];
                           System.arraycopy(bucketEntries, 0, grownEntries, 0, lastBucket);
                           bucketEntries = grownEntries;
                           int[] grownOrder = new int[capacity];
                           System.arraycopy(bucketOrder, 0, grownOrder, 0, lastBucket);
                           order = grownOrder;
                        } else {
                           order = bucketOrder;
                        }

                        cachedTotal = (int)newTotal;
                        byte[] data = new byte[(int)length];
                        System.arraycopy(buffer, 0, data, 0, data.length);
                        buckets[lastBucket] = data;
                        bucketEntries[lastBucket] = lastIndex;
                        // The negative size -(bucket + 1) links the entry to its cached data;
                        // bucket 0 gives -1, so 0 stays free for empty entries.
                        entrySizes[lastIndex] = (long)(-lastBucket - 1);
                        int position = this.findInsertPosition(data.length, buckets, order, lastBucket - 1);
                        System.arraycopy(order, position, order, position + 1, lastBucket - position);
                        order[position] = lastBucket;
                        bucketOrder = order;
                     }
                  } else {
                     // Empty entries keep size 0 and are served later without touching the stream.
                     entrySizes[lastIndex] = length;
                  }
               } else {
                  // Seekable mode caches nothing. It records the header position and counts the
                  // length, skipping up to 1,048,576 bytes per pass.
                  entryOffsets[lastIndex] = entryOffset;
                  long length = 0L;

                  while(this.stream.read() > -1) {
                     length += 1L + this.stream.skip(1048576L);
                  }

                  entrySizes[lastIndex] = length;
               }
            }

            this.stream.closeEntry();
         }

         // A non-seekable stream has reached its end and is dropped. The next openStream seeks the
         // source to 0 and starts a new scan.
         if (!this.stream.seekable) {
            this.stream = null;
            int bucketCount = lastBucket + 1;
            if (bucketCount == buckets.length) {
               this.cachedEntries = buckets;
            } else {
               byte[][] trimmed = new byte[bucketCount][];
               System.arraycopy(buckets, 0, trimmed, 0, bucketCount);
               this.cachedEntries = trimmed;
            }
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }

   }

   /**
    * Scans order from position last down to 0 for the first bucket no longer than length, and
    * returns the slot after it, so equal lengths stay in arrival order. Example: ordered lengths
    * 10, 30, 50 with length 30 stop at position 1 and return 2.
    */
   private int findInsertPosition(int length, byte[][] buckets, int[] order, int last) {
      int position = last;

      while(position > -1) {
         if (buckets[order[position]].length <= length) {
            break;
         }

         --position;
      }

      return position + 1;
   }

   @Override
   public long sizeAt(int index) {
      long size = this.sizes[index];
      // A negative size refers to a bucket, and its length is the length of the cached array.
      return size < 0L ? (long)this.cachedEntries[(int)(-size - 1L)].length : size;
   }

   /**
    * The source is ready as soon as it is built; close2 likewise does nothing.
    */
   @Override
   public boolean open() {
      return true;
   }

   @Override
   public void close2() {
   }

   @Override
   public InputStream openStream(String name) {
      try {
         int index = this.indexOf(name);
         if (index < 0) {
            return null;
         } else if (this.sizes[index] < 0L) {
            // Cached entries are served straight from memory, without moving the shared stream.
            return new ByteArrayInputStream(this.cachedEntries[(int)(-this.sizes[index] - 1L)]);
         } else if (this.sizes[index] == 0L) {
            return new ByteArrayInputStream(new byte[0]);
         } else {
            // There is no live stream, because the mode is non-seekable after the scan or an
            // earlier search ran past the end, so the read restarts at offset 0.
            if (this.stream == null) {
               this.source.seek(0L);
               this.stream = new StreamZipSource.ReusableZipStream();
            } else {
               if (this.stream.seekable) {
                  // prepareNext returns false only while the entry returned earlier is pending and
                  // still has bytes available. In that case, instead of closing that entry, a
                  // fresh source and a new stream are opened.
                  if (!this.stream.prepareNext()) {
                     this.source = this.source.reopen();
                     this.input = this.source.getInputStream();
                     this.stream = new StreamZipSource.ReusableZipStream();
                  }

                  // Discards read-ahead bytes, seeks to the recorded header and reads it again,
                  // which leaves the stream on the entry's data.
                  this.stream.seekTo(this.offsets[index]);
                  if (this.stream.getNextEntry() == null) {
                     throw new IOException("Invalid stream settings, cannot get entry [" + name + "]");
                  }

                  this.stream.markPending();
                  return this.stream;
               }

               // A true result here means the scan can move forward: the target index is past the
               // current entry, and the current entry could be closed. Otherwise the scan restarts
               // from the beginning, and the source is reopened first if the pending entry still
               // has unread data. Example: at entry 2, index 5 moves forward, while index 1
               // restarts.
               if (!this.stream.needsReopen(index)) {
                  if (!this.stream.prepareNext()) {
                     this.source = this.source.reopen();
                     this.input = this.source.getInputStream();
                  }

                  this.source.seek(0L);
                  this.stream = new StreamZipSource.ReusableZipStream();
               }
            }

            // Moves forward one non-directory entry at a time; entryIndex counts entries the same
            // way the constructor numbered names. Running off the end drops the stream and returns
            // null.
            while(true) {
               ZipEntry entry = this.stream.getNextEntry();
               if (entry == null) {
                  this.stream = null;
                  return null;
               }

               if (!entry.isDirectory() && this.stream.getEntryIndex() == index) {
                  this.stream.markPending();
                  return this.stream;
               }

               this.stream.closeEntry();
            }
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   /**
    * A ZipInputStream that counts non-directory entries and tracks whether the current entry was
    * handed out or closed, which lets openStream choose between moving forward and restarting.
    */
   class ReusableZipStream extends ZipInputStream {
      private int entryIndex = -1;
      private boolean pending = false;
      private boolean entryClosed = false;
      private final boolean seekable;

      ReusableZipStream() {
         super(StreamZipSource.this.input);
         // Replaces the read-ahead wrapper with a subclass that exposes its fill level;
         // getPosition and seekTo cast to it, so they may be called only when seekable is true.
         if (Settings.seekableStreams && this.in instanceof PushbackInputStream) {
            this.in = new TrackingPushbackStream(StreamZipSource.this.input, 512);
            this.seekable = true;
         } else {
            this.seekable = false;
         }

      }

      public long getPosition() {
         // The source position minus the bytes read ahead but not yet consumed gives the logical
         // position in the archive.
         return StreamZipSource.this.source.getPosition() - ((TrackingPushbackStream)this.in).pushedBackCount();
      }

      public void seekTo(long offset) {
         ((TrackingPushbackStream)this.in).clearPushback();
         StreamZipSource.this.source.seek(offset);
      }

      public boolean needsReopen(int index) throws IOException {
         return this.entryIndex >= index ? false : this.prepareNext();
      }

      public int getEntryIndex() {
         return this.entryIndex;
      }

      public void markPending() {
         this.pending = true;
      }

      /**
       * Returns true once the current entry is closed, or if it was closed already. Returns false,
       * leaving the entry alone, when it was handed out and still has bytes available.
       */
      public boolean prepareNext() throws IOException {
         if (this.entryClosed) {
            return true;
         } else if (!this.pending) {
            this.closeEntry();
            return true;
         } else if (this.available() >= 1) {
            return false;
         } else {
            this.closeEntry();
            return true;
         }
      }

      @Override
      public void close() {
         this.closeEntry();
      }

      @Override
      public void closeEntry() {
         try {
            super.closeEntry();
            this.entryClosed = true;
            this.pending = false;
         } catch (Throwable thrown) {
            throw rethrow(thrown);
         }
      }

      @Override
      public ZipEntry getNextEntry() {
         try {
            ZipEntry entry = super.getNextEntry();
            if (entry == null) {
               return null;
            } else {
               if (!entry.isDirectory()) {
                  ++this.entryIndex;
               }

               this.entryClosed = false;
               return entry;
            }
         } catch (Throwable thrown) {
            throw rethrow(thrown);
         }
      }

      private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
         throw (T) thrown;
      }

      class TrackingPushbackStream extends PushbackInputStream {
         TrackingPushbackStream(InputStream stream, int size) {
            super(stream, size);
         }

         public long pushedBackCount() {
            // PushbackInputStream fills buf from the end downward, so buf.length - pos bytes are
            // still waiting to be read again.
            return (long)(this.buf.length - this.pos);
         }

         public void clearPushback() {
            // Setting pos to buf.length discards those bytes before a seek.
            this.pos = this.buf.length;
         }
      }
   }
}
