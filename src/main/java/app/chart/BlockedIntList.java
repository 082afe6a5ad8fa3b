/*
 * Keeps entries in ascending order of an int key, each key stored with its encoded value as a
 * variable-length byte run, in a table of byte-array blocks. A position is block << 5 | slot
 * rather than a running index, and selectIndex and countBefore convert between ranks and
 * positions. Every block holds keys from one 32-aligned key range only, so searches narrow by key
 * arithmetic before binary searching. Inserts go through growAt or encode, which reuse free bytes
 * left behind entries before moving data or allocating a larger array. deleteRange adds a delta to
 * keys and regroups blocks so the range rule holds again, and ForwardRange and BackwardRange walk
 * positions between bounds.
 */
package app.chart;

/**
 * Each block keeps its entry count in byte 0, up to 32 three-byte offsets (stored minus 97) in
 * bytes 1 to 96, and entry data from byte 97 on. Table index k is the start of slot k and the end
 * of slot k - 1; index 0 is implicitly 97 and index count is the end of the used data. A slot may
 * be longer than its entry's bytes, and ColumnCursor.scanBoundary finds where the used bytes stop.
 * With distinct keys, the 32-key range per block caps a block at 32 entries, which is the capacity
 * of the offset table.
 */
class BlockedIntList extends BaseCodec {

  /**
   * Index of the last block in use, -1 while empty; table slots above it may still hold arrays,
   * and growAt reuses the one at lastBlock + 1.
   */
  private int lastBlock = (-1);

  private int bucketSize;

  /**
   * Total entries over all blocks, raised by the insert paths and lowered by removeRange.
   */
  private int count = 0;
  private int maxSize;

  private boolean readOnly = false;
  /**
   * Table of blocks indexed by position >> 5; its length is the capacity, grown by growthSize when
   * a new slot is needed and trimmed by reserveBlocks.
   */
  private byte[][] blocks;

  private ObjectRegistry pool;

  private DataFormatTable listener;
  /**
   * Cursor that getCursor hands out again for the same position while the list is not read-only.
   */
  private ColumnCursor cachedCursor;
  private ScratchA scratchA;

  private ScratchB scratchB;

  private ScratchC scratchC;
  /**
   * bucketSize rounded by ColumnCursor.alignSize in init; serves as spare room for new entries
   * (insertBlock, clampTo, encode's non-strict paths) and as the default gap in compact.
   */
  private int groupSize;

  /**
   * Smallest extra length given to a newly allocated single-entry block.
   */
  private int minBlockLen;
  BlockedIntList(int initialSize, int maxSize, int elementCount, int bucketSize, DataFormatTable format, ObjectRegistry pool) {

    // init has not run yet, so maxSize is still 0 and growthSize gives its floor of 10 table
    // slots.
    this.blocks = new byte[growthSize()][];
    this.scratchA = new ScratchA();
    this.scratchB = new ScratchB();
    this.scratchC = new ScratchC();

    // Room for 16 entries (32 halved) of sizeForCount(elementCount) bytes each, plus the 97-byte
    // header.
    minBlockLen = (sizeForCount(elementCount) << 5) / 2 + 97;
    init(maxSize, bucketSize);
    this.listener = format;
    this.pool = pool;
  }

  /**
   * Makes room in a block for an entry of the size sizeHint settles on and returns the data offset
   * where its bytes go; the caller then opens the table slot and writes offsets and bytes. reserve
   * is offered candidate spans in turn: the gap behind the previous entry, the gaps around the
   * entry at requestedIndex, the block's free tail, the tail plus the local gap, and only then a
   * new larger array. Arguments passed as -1 are computed here from the block.
   */
  private int growAt(int requestedBlock, int requestedIndex, SizeHint sizeHint, int blockEnd, int min, int max, int min2, int max2) {

    // A block index past lastBlock reuses the array at lastBlock + 1 if reserve accepts its whole
    // length, else replaces it; lastBlock itself is not advanced here.
    if (requestedBlock > lastBlock) {
      // Inserting at end of data
      if (blocks[lastBlock + 1] == null) {
        // No block at end
        sizeHint.reserve(-1);
        blocks[lastBlock + 1] = new byte[Math.max(minBlockLen, sizeHint.getSize())];
      } else if (!sizeHint.reserve(blocks[lastBlock + 1].length)) {
        // Try growing end block
        blocks[lastBlock + 1] = new byte[Math.max(minBlockLen, sizeHint.getSize())];
      }
      // Data of an empty block starts right after the 97-byte header.
      return 97;
    }
    if (requestedBlock < 0) {
      // Inserting into the last block
      if (lastBlock < 0) {
        // first block
        if (blocks[0] == null) {
          sizeHint.reserve(-1);
          blocks[0] = new byte[Math.max(minBlockLen, sizeHint.getSize())];
        } else if (!sizeHint.reserve(blocks[0].length)) {
          blocks[0] = new byte[Math.max(minBlockLen, sizeHint.getSize())];
        }
        return 97;
      }
      // A negative block index with data present means the end of the last block.
      requestedBlock = lastBlock;
    }
    byte[] store = blocks[requestedBlock];
    // The new entry goes in front of the entry at requestedIndex, so max is that entry's start and
    // min the end of the previous entry's used bytes.
    if (requestedIndex >= 0 && requestedIndex < (store[0] & 0xff)) {
      // Making space inside block
      if (max < 0) max = readOffset(store, requestedIndex);
      if (requestedIndex > 0) {
        if (min < 0)
          min = ColumnCursor.scanBoundary(store, blockEnd < 0 ? readOffset(store, requestedIndex - 1) : blockEnd, max);
        // Free space behind the previous entry
        if (sizeHint.reserve(max - min)) {
          // The new entry takes the top of the previous entry's gap and ends exactly at max, so
          // the entry at requestedIndex keeps its start.
          return max - sizeHint.getSize();
        }
      } else {
        // Slot 0 has no previous entry, so the gap in front is empty.
        min = max;
      }
      // max2 is the end of the current entry's slot and min2 the end of its used bytes, so max2 -
      // min2 is the gap behind it.
      if (max2 < 0) max2 = readOffset(store, requestedIndex + 1);
      if (min2 < 0) min2 = ColumnCursor.scanBoundary(store, max, max2);
      // Both gaps together suffice: the entry at requestedIndex slides up to min + size, the new
      // entry takes [min, min + size), and setTail is applied to the space left up to max2.
      if (sizeHint.reserve(max - min + max2 - min2)) {
        System.arraycopy(store, max, store, sizeHint.getSize() + min, min2 - max);
        ColumnCursor.setTail(store, min2 + min + sizeHint.getSize() - max, max2);
        return min;
      }
      int next = requestedIndex + 1;
      // If later entries exist, max2 and min2 are moved to describe the last entry, so the next
      // checks look at the block's free tail.
      if ((store[0] & 0xff) > next) {
        max2 = readOffset(store, (store[0] & 0xff));
        min2 = ColumnCursor.scanBoundary(store, readOffset(store, (store[0] & 0xff) - 1), max2);
      }
      // If either tail span fits, the code skips to the tail path below, which moves everything
      // from max upward without touching min.
      if (!sizeHint.reserve(store.length - max2) && !sizeHint.reserve(store.length - min2)) {
        // Tail plus the local gap: bytes from max to the used end move to min + size and every
        // later offset shifts by target - max. Example: min 150, max 160 and size 30 give target
        // 180 and a shift of 20.
        if (sizeHint.reserve(store.length - min2 + max - min)) {
          // Shift data inside the existing block
          int target = sizeHint.getSize() + min;
          System.arraycopy(store, max, store, target, min2 - max);
          int shift = target - max;
          ColumnCursor.setTail(store, min2 + shift, Math.min(store.length, max2 + shift));
          shiftValues(store, next, shift);
          return min;
        }
        // Repack block at requestedIndex
        sizeHint.reserve(-1);
        // Repack into a new array holding the shifted data plus estimateBlockSize's room for the
        // free slots; the offset table and the bytes before min are copied unchanged.
        int newLen = Math.max(sizeHint.getSize(), estimateBlockSize((store[0] & 0xff), min2)) + min2;
        byte[] newBlock = new byte[newLen];
        System.arraycopy(store, 0, newBlock, 0, ((store[0] & 0xff)) * 3 + 1);
        System.arraycopy(store, 97, newBlock, 97, min - 97);
        // Bytes from max on land size bytes higher, so the gap [min, max) stays behind the
        // previous entry and the new entry starts at max.
        System.arraycopy(store, max, newBlock, sizeHint.getSize() + max, min2 - max);
        blocks[requestedBlock] = newBlock;
        ColumnCursor.setTail(newBlock, min2 + sizeHint.getSize(), Math.min(newLen, max2 + sizeHint.getSize()));
        shiftValues(newBlock, next, sizeHint.getSize());
        return max;
      }
      // Use the free tail of the block
      System.arraycopy(store, max, store, sizeHint.getSize() + max, min2 - max);
      ColumnCursor.setTail(store, min2 + sizeHint.getSize(), Math.min(store.length, max2 + sizeHint.getSize()));
      shiftValues(store, next, sizeHint.getSize());
      return max;
    }
    // Adding to end of block
    if (max < 0) max = readOffset(store, (store[0] & 0xff));
    // Appending after the last entry: first the free tail from the data end, then the tail from
    // the last entry's used end, which takes over that entry's gap.
    if (sizeHint.reserve(store.length - max)) {
      return max;
    }
    if (min < 0) {
      min = ColumnCursor.scanBoundary(store, blockEnd < 0 ? readOffset(store, (store[0] & 0xff) - 1) : blockEnd, max);
    }
    if (sizeHint.reserve(store.length - min)) {
      return min;
    }
    // Neither fits: a new array keeps the bytes up to min, dropping the last entry's gap, adds
    // estimateBlockSize's room, and the new entry starts at min.
    sizeHint.reserve(-1);
    byte[] newBlock = new byte[max + Math.max(sizeHint.getSize(), estimateBlockSize((store[0] & 0xff), min))];
    System.arraycopy(store, 0, newBlock, 0, min);
    blocks[requestedBlock] = newBlock;
    return min;
  }

  /**
   * Binary search for key s in slots x0..x1 of block b, returning the slot on a match or
   * -(insertion slot) - 1. Because keys are distinct ints in ascending order, key tr at slot m
   * limits s to at most s - tr slots after m, or tr - s slots before it, which clamps the far end.
   * Example: slots 1..9 with key 37 at m = 5 and s = 40 narrow to slots 6..8.
   */
  private int searchBlock(int s, byte[] b, int x0, int x1) {
    int tr;
    do {
      int m = (x0 + x1) >> 1;
      tr = ColumnCursor.readValue(b, readOffset(b, m));
      if (tr == s) return m;
      if (tr < s) {
        // s is above the last candidate, so it would go after slot m, encoded as -(m + 1) - 1.
        if (m == x1) return -m - 2;
        x1 = Math.min(m + s - tr, x1);
        x0 = m + 1;
      } else {
        // s is below the first candidate, so it would go at slot m itself.
        if (x0 == m) return -m - 1;
        x0 = Math.max(m + (s - tr), x0);
        x1 = m - 1;
      }
    } while (true);
  }

  /**
   * Start offset of slot blockIndex, which is also the end of slot blockIndex - 1; the table holds
   * 24-bit big-endian values relative to 97, and slot 0 starts at 97 without a table entry.
   */
  private static int readOffset(byte[] block, int blockIndex) {
    if (blockIndex == 0) {
      return 97;
    }
    int p = (blockIndex - 1) * 3;
    return 97 + ((block[p + 1] & 0xff) << 16 | (block[p + 2] & 0xff) << 8 | block[p + 3] & 0xff);
  }

  /**
   * Opens table slot blockIndex for a new single-entry block holding the raw bytes of the entry's
   * range. The slot gets groupSize spare bytes and the array minBlockLen more after it. lastBlock
   * and count rise first, so lastBlock - blockIndex is the number of blocks to move up.
   */
  private void insertBlock(int blockIndex, ColumnCursor entry) {
    lastBlock++;
    count++;
    if (lastBlock < blocks.length) {
      System.arraycopy(blocks, blockIndex, blocks, blockIndex + 1, lastBlock - blockIndex);
    } else {
      // Table full: a new table with growthSize more slots is filled in two copies, leaving index
      // blockIndex empty.
      byte[][] newStore = new byte[lastBlock + growthSize()][];
      System.arraycopy(blocks, 0, newStore, 0, blockIndex);
      System.arraycopy(blocks, blockIndex, newStore, blockIndex + 1, lastBlock - blockIndex);
      blocks = newStore;
    }
    int length = entry.dataEnd() - entry.dataStart();
    byte[] byteBuffer = new byte[length + groupSize + minBlockLen];
    blocks[blockIndex] = byteBuffer;
    byteBuffer[0] = 1;
    writeOffset(byteBuffer, 1, 97 + length + groupSize);
    System.arraycopy(entry.buffer(), entry.dataStart(), byteBuffer, 97, length);
  }

  /**
   * Inverse of readOffset for index 1 and above: stores offset - 97 as three big-endian bytes at
   * (index - 1) * 3 + 1. Example: offset 400 at index 2 stores 303 as bytes 0, 1 and 47 at
   * positions 4 to 6.
   */
  private static void writeOffset(byte[] byteBuffer, int index, int offset) {
    offset = offset - 97;
    int p = (index - 1) * 3;
    byteBuffer[p + 1] = (byte) (offset >> 16);
    byteBuffer[p + 2] = (byte) ((offset >> 8) & 0xff);
    byteBuffer[p + 3] = (byte) (offset & 0xff);
  }

  /**
   * Removes the first blockSize entries of a block in place: the count drops, the table moves down
   * by blockSize indices, the data from min moves to 97 and the kept offsets shift by 97 - min.
   * min must be the start of slot blockSize, which becomes slot 0's implicit 97; entriesLen is the
   * number of bytes kept.
   */
  private void dropEntries(byte[] newBlock, int blockSize, int min, int entriesLen) {
    newBlock[0] = (byte) ((newBlock[0] & 0xff) - blockSize);
    // Uses the already lowered count, so exactly the kept entries' offsets, ending with the data
    // end, are copied.
    System.arraycopy(newBlock, blockSize * 3 + 1, newBlock, 1, (newBlock[0] & 0xff) * 3);
    System.arraycopy(newBlock, min, newBlock, 97, entriesLen);
    shiftValues(newBlock, 1, 97 - min);
  }

  /**
   * Deletes the entries from (startBlock, startIndex) through (endBlock, endIndex), both
   * inclusive, lowers count and returns how many went. Blocks removed whole are taken out by
   * moving later table slots down and lowering lastBlock.
   */
  private int removeRange(int startBlock, int startIndex, int endBlock, int endIndex) {
    if (startBlock == endBlock) {
      int end = endIndex + 1;
      int removedElements;
      byte[] removeBlock = blocks[startBlock];
      // The range covers the whole block, so the table is shifted over it.
      if (startIndex == 0 && end == (removeBlock[0] & 0xff)) {
        // Remove block
        removedElements = (removeBlock[0] & 0xff);
        System.arraycopy(blocks, endBlock + 1, blocks, startBlock, lastBlock - endBlock);
        lastBlock--;
      } else {
        // Remove subset
        removedElements = end - startIndex;
        // Bytes after the removed slots move down to position0, their offsets shift by position0 -
        // position1 while the old count still bounds shiftValues, then table entries after end
        // move down to index startIndex + 1. Example: 5 entries, removing slots 1 and 2 (end 3)
        // moves table indices 4 and 5 to 2 and 3 and leaves a count of 3.
        int position0 = readOffset(removeBlock, startIndex);
        int position1 = readOffset(removeBlock, end);
        System.arraycopy(removeBlock, position1, removeBlock, position0, readOffset(removeBlock, (removeBlock[0] & 0xff)) - position1);
        shiftValues(removeBlock, end, position0 - position1);
        System.arraycopy(removeBlock, end * 3 + 1, removeBlock, startIndex * 3 + 1, ((removeBlock[0] & 0xff) - end) * 3);
        removeBlock[0] = (byte) ((removeBlock[0] & 0xff) - removedElements);
      }
      count -= removedElements;
      return removedElements;
    } else {
      // Multi block removal
      int remainingBlock;
      int removedElements = 0;
      // Entries from startIndex on in the first block are dropped by lowering its count alone;
      // their bytes stay but lie past the used data.
      if (startIndex > 0) {
        // Remove all elements after startIndex inclusive
        byte[] remainingBlockBytes = blocks[startBlock];
        removedElements = (remainingBlockBytes[0] & 0xff) - startIndex;
        remainingBlockBytes[0] = (byte) startIndex;
        remainingBlock = startBlock + 1;

      } else {
        // Remove entire block
        remainingBlock = startBlock;
      }
      // The last block keeps entries after endIndex; they move to the front the same way
      // dropEntries does it.
      if (endIndex < (blocks[endBlock][0] & 0xff) - 1) {
        // Remove all element up to endIndex inclusive
        int end = endIndex + 1;
        byte[] tempBlock = blocks[endBlock];
        removedElements += end;
        int dataStart = readOffset(tempBlock, end);
        int dataEnd = readOffset(tempBlock, tempBlock[0] & 0xff);
        System.arraycopy(tempBlock, dataStart, tempBlock, 97, dataEnd - dataStart);
        shiftValues(tempBlock, end, 97 - dataStart);
        System.arraycopy(tempBlock, end * 3 + 1, tempBlock, 1, ((tempBlock[0] & 0xff) - end) * 3);
        tempBlock[0] = (byte) ((tempBlock[0] & 0xff) - end);
      } else {
        // Remove entire block
        endBlock++;
      }
      // Blocks remainingBlock..endBlock - 1 go whole; their counts are summed before the table
      // moves down.
      if (remainingBlock < endBlock) {
        // Remove any intervening blocks
        for (int i = remainingBlock; i < endBlock; i++) {
          removedElements += blocks[i][0] & 0xff;
        }
        System.arraycopy(blocks, endBlock, blocks, remainingBlock, lastBlock - endBlock + 1);
        lastBlock -= endBlock - remainingBlock;
      }
      count -= removedElements;
      return removedElements;
    }
  }

  // Binary search over the blocks fromBlock..toBlock, narrowed by the key range min..max of s
  private int searchBlocks(int s, int min, int max, int fromBlock, int toBlock) {
    // Blocks cover distinct 32-key ranges in ascending order, so the block holding keys from min
    // sits at index min >> 5 or lower, which caps high. The result is a found position or
    // -(insertion position) - 1.
    int high = Math.min(toBlock, min >> 5);
    int low = Math.min(fromBlock, high);
    while (true) {
      int mid = low + high >> 1;
      byte[] byteBuffer = blocks[mid];
      int first = ColumnCursor.readValue(byteBuffer, 97);
      if (first == s) {
        return mid << 5;
      }
      // Block mid starts above s's range. With k = (floorToBlock(first) - min) >> 5 ranges
      // between, s's block can be at most k blocks lower, so low rises to mid - k. Example: min 64
      // and first 200 give k = 4.
      if (first >= max) {
        if (low == mid) {
          return -(mid << 5) - 1;
        }
        high = mid - 1;
        low = Math.max(low, mid - (floorToBlock(first) - min >> 5));
        continue;
      }
      // Same range: s belongs in mid, before it if first > s, after a lone entry, else in slots
      // 1..min(s - first, count - 1), since s lies at most s - first slots past slot 0.
      if (first >= min) {
        if (first > s) {
          return -(mid << 5) - 1;
        }
        if ((byteBuffer[0] & 0xff) < 2) {
          return -(mid << 5) - 2;
        }
        int p = searchBlock(s, byteBuffer, 1, Math.min(s - first, (byteBuffer[0] & 0xff) - 1));
        int base = mid << 5;
        if (p < 0) {
          return -base + p;
        }
        return base + p;
      }
      // Block mid is below s's range; with no candidates left the answer is slot 0 of block mid +
      // 1, otherwise high drops to mid plus the number of ranges between first's range and min.
      if (high == mid) {
        return -(mid + 1 << 5) - 1;
      }
      low = mid + 1;
      high = Math.min(high, mid - (floorToBlock(first) - min >> 5));
    }
  }

  // Adds delta to the keys of the entries of a block from the given entry on, growing the block where keys need more bytes
  private void shiftKeys(int block, int from, int delta) {
    byte[] store = blocks[block];
    // A positive delta can make a key's encoding longer (sizeDelta > 0). The entry's own gap is
    // used first; if short, later data moves up inside the block when the tail has room, else the
    // block is replaced by an array 64 bytes longer. grown counts bytes inserted so far, corrects
    // offsets read later, and once positive makes each start offset be rewritten.
    if (delta > 0) {
      int h = store[0] & 0xff;
      int dataEnd = readOffset(store, h);
      int start = readOffset(store, from);
      int grown = 0;
      while (from < h) {
        from++;
        int next = readOffset(store, from) + grown;
        int growth = ColumnCursor.sizeDelta(store, start, delta);
        if (growth > 0) {
          int end = ColumnCursor.scanBoundary(store, start, next);
          int free = next - end;
          if (free < growth) {
            if (store.length - dataEnd >= growth - free) {
              System.arraycopy(store, next, store, next + growth - free, dataEnd - next);
            } else {
              byte[] newBlock = new byte[store.length + 64];
              blocks[block] = newBlock;
              System.arraycopy(store, 0, newBlock, 0, end);
              System.arraycopy(store, next, newBlock, next + growth, dataEnd - next);
              store = newBlock;
            }
            grown += growth;
            dataEnd += growth;
            next += growth;
            ColumnCursor.setTail(store, dataEnd, store.length);
          }
          ColumnCursor.applyDelta(store, start, end, next, delta, growth);
        }
        start = next;
        if (grown > 0) {
          writeOffset(store, from, start);
        }
      }
    } else if (delta < 0) {
      // A negative delta runs applyDelta only where sizeDelta reports no growth, within the
      // entry's used bytes, and leaves the offsets unchanged.
      int h = store[0] & 0xff;
      int start = readOffset(store, from);
      while (from < h) {
        from++;
        int next = readOffset(store, from);
        int change = ColumnCursor.sizeDelta(store, start, delta);
        if (change <= 0) {
          ColumnCursor.applyDelta(store, start, ColumnCursor.scanBoundary(store, start, next), next, delta, change);
        }
        start = next;
      }
    }
  }

  /**
   * Adds byOffset to the offsets at table indices from on. A positive shift updates from..count -
   * 1, then the data end at index count capped so it never passes the array end; a zero or
   * negative shift updates from..count without a cap. Example: offsets 110, 120, 130 at indices
   * 1..3 and shiftValues(store, 2, 5) give 110, 125, 135, the last capped by the array length.
   */
  private void shiftValues(byte[] store, int from, int byOffset) {
    // ts is the byte position of table index from.
    int ts = (from - 1) * 3 + 1;
    int max = byOffset > 0 ? (store[0] & 0xff) - 1 : (store[0] & 0xff);
    while (from - 1 < max) {
      int v = ((store[ts] & 0xff) << 16 | (store[ts + 1] & 0xff) << 8 | store[ts + 2] & 0xff);
      v = v + byOffset;
      store[ts] = (byte) (v >> 16);
      store[ts + 1] = (byte) ((v >> 8) & 0xff);
      store[ts + 2] = (byte) (v & 0xff);
      from++;
      ts = ts + 3;
    }
    if (byOffset > 0) {
      int v = ((store[ts] & 0xff) << 16 | (store[ts + 1] & 0xff) << 8 | store[ts + 2] & 0xff);
      v = v + byOffset;
      v = Math.min(v, store.length - 97);
      store[ts] = (byte) (v >> 16);
      store[ts + 1] = (byte) ((v >> 8) & 0xff);
      store[ts + 2] = (byte) (v & 0xff);
    }
  }

  /**
   * Same steps as insertBlock, but ColumnCursor.writeFrom encodes entry into a length-byte slot
   * with no spare bytes inside it, only minBlockLen free after it.
   */
  private void insertBlockWith(int blockIndex, CacheEntry entry, int length) {
    lastBlock++;
    if (lastBlock < blocks.length) {
      System.arraycopy(blocks, blockIndex, blocks, blockIndex + 1, lastBlock - blockIndex);
    } else {
      byte[][] newStore = new byte[lastBlock + growthSize()][];
      System.arraycopy(blocks, 0, newStore, 0, blockIndex);
      System.arraycopy(blocks, blockIndex, newStore, blockIndex + 1, lastBlock - blockIndex);
      blocks = newStore;
    }
    byte[] byteBuffer = new byte[length + minBlockLen];
    blocks[blockIndex] = byteBuffer;
    byteBuffer[0] = 1;
    count++;
    writeOffset(byteBuffer, 1, 97 + length);
    ColumnCursor.writeFrom(byteBuffer, 97, 97 + length, entry);
  }

  /**
   * Table growth step: one slot per 32 of maxSize plus one, at least 10. Example: maxSize 1000
   * gives 32.
   */
  private int growthSize() {
    return Math.max((maxSize >> 5) + 1, 10);
  }

  /**
   * Extra bytes for a block being enlarged: the average data per entry so far times the free slots
   * left (capped by maxSize), or groupSize * 8 for a full block. Example: 8 entries ending at 297
   * hold 200 bytes, 25 per entry, and 24 free slots give 600 when maxSize is at least 24.
   */
  private int estimateBlockSize(int blockCount, int blockSize) {
    if (blockCount == 32) return (groupSize << 3);
    return (int) (((float) Math.min(32 - blockCount, maxSize) / (float) blockCount) * (blockSize - 97));
  }

  /**
   * Start of the 32-key range holding value, e.g. 75 gives 64.
   */
  private int floorToBlock(int value) {
    return value & (~(32 - 1));
  }

  /**
   * Caps a free-space figure at max plus groupSize spare bytes.
   */
  private int clampTo(int value, int max) {
    return Math.min(value, max + groupSize);
  }

  @Override
  public int rowCount() {
    return count;
  }

  /**
   * i is a position, not a rank: position 70 reads slot 6 of block 2, taking the key
   * ColumnCursor.readValue finds at the slot's start.
   */
  @Override
  public int elementAt(int i) {
    int block = i >> 5;
    byte[] blockBuffer = blocks[block];
    return ColumnCursor.readValue(blockBuffer, readOffset(blockBuffer, i & (32 - 1)));
  }

  /**
   * Looks up key s from position hint and returns its position or -(insertion position) - 1. The
   * hint is clamped to an existing slot, and the key found there decides between searchBlock in
   * the same block and searchBlocks over earlier or later blocks. An empty list or a negative key
   * gives -1.
   */
  @Override
  public int find(int s, int hint) {
    if (lastBlock < 0) return -1;
    if (s < 0) return -1;
    if (hint < 0) hint = 0;
    int block = (hint) >> 5;
    byte[] byteBuffer;
    int hintIndex;
    // Hint past the last block: start from the last entry.
    if (block > lastBlock) {
      byteBuffer = blocks[block = lastBlock];
      hintIndex = (byteBuffer[0] & 0xff) - 1;
      hint = block << 5 | hintIndex;
    } else {
      byteBuffer = blocks[block];
      hintIndex = hint & (32 - 1);
      // Slot past the block's count: use its last entry.
      if (hintIndex >= (byteBuffer[0] & 0xff)) {
        hintIndex = (byteBuffer[0] & 0xff) - 1;
        hint = block << 5 | hintIndex;
      }
    }
    int h = ColumnCursor.readValue(byteBuffer, readOffset(byteBuffer, hintIndex));
    if (h == s) {
      return hint;
    }
    int min = floorToBlock(s), max = min + 32;
    int block0;
    if (h > s) {
      // The hint's key lies in a later range, so only earlier blocks can hold s; with none, s
      // would go at position 0.
      if (h >= max) {
        if (block < 1) return -1;
        return searchBlocks(s, min, max, 0, block - 1);
      }
      // Here h is in s's range because s >= min, so s belongs before the hint slot in this block,
      // no more than h - s slots below it.
      if (hintIndex == 0) return -(block << 5) - 1;
      block0 = searchBlock(s, byteBuffer, Math.max(hintIndex + (s - h), 0), hintIndex - 1);
    } else {
      // h is in an earlier range: search later blocks, or report slot 0 of the block after the
      // last one.
      if (h < min) {
        if (block == lastBlock) return -((lastBlock + 1) << 5) - 1;
        return searchBlocks(s, min, max, block + 1, lastBlock);
      }
      // Hint at the block's last slot: s would go right after it.
      if (hintIndex == (byteBuffer[0] & 0xff) - 1) return -(block << 5) - hintIndex - 2;
      block0 = searchBlock(s, byteBuffer, hintIndex + 1, Math.min(hintIndex + (s - h), (byteBuffer[0] & 0xff) - 1));
    }
    // For a miss, -base + block0 equals -(base + slot) - 1, the encoded insertion position.
    int base = block << 5;
    if (block0 >= 0) {
      return base + block0;
    }
    return -base + block0;
  }

  /**
   * Looks up key s only between positions x0 and x1, a negative bound meaning open, and returns
   * the position or -(insertion position) - 1. The x0 part checks the slot at x0 and the rest of
   * its block; if s is not there, x0 becomes the next block index. The x1 part checks the slot at
   * x1 and the earlier slots of its block, and the remaining blocks go to searchBlocks.
   */
  @Override
  public int searchFrom(int s, int x0, int x1) {
    if (lastBlock < 0) return -1;
    int min = floorToBlock(s), max = min + 32;
    // Range search; from here on x0 holds the first block to search
    if (x0 < 0) {
      x0 = 0;
      if (x1 < 0)
        return searchBlocks(s, min, max, 0, lastBlock);
    } else if (x0 > 0) {
      // An x0 past the data puts s after the last block.
      int block = x0 >> 5;
      if (block > lastBlock) {
        return -(lastBlock << 5) - 32 - 1;
      }
      int h0 = x0 & (32 - 1);
      byte[] byteBuffer = blocks[block];
      // Slot past the block's count: if this block already covers s's range, s goes after its last
      // entry; otherwise searching starts at the next block.
      if (h0 >= (byteBuffer[0] & 0xff)) {
        if (ColumnCursor.readValue(byteBuffer, 97) >= min) {
          return -(block << 5) - (byteBuffer[0] & 0xff) - 1;
        }
        block++;
        if (block > lastBlock) return -(lastBlock << 5) - 32 - 1;
        x0 = block << 5;
        byteBuffer = blocks[block];
        h0 = 0;
      }
      int v0 = ColumnCursor.readValue(byteBuffer, readOffset(byteBuffer, h0));
      if (v0 == s) return x0;
      if (v0 > s) return -x0 - 1;
      // s is in this block's range, so it lies in slots h0 + 1 up to h0 + (s - v0).
      if (v0 >= min) {
        if (h0 == (byteBuffer[0] & 0xff) - 1) {
          return -x0 - 2;
        }
        int p = searchBlock(s, byteBuffer, h0 + 1, Math.min(h0 + (s - v0), (byteBuffer[0] & 0xff) - 1));
        int base = block << 5;
        if (p < 0) {
          return -base + p;
        }
        return base + p;
      }
      // From here on x0 holds a block index, not a position.
      x0 = block + 1;
      if (x0 > lastBlock) return -(x0 << 5) - 1;
    }
    if (x1 < 0) {
      return searchBlocks(s, min, max, x0, lastBlock);
    }
    int end = x1 >> 5;
    if (end > lastBlock) {
      return searchBlocks(s, min, max, x0, lastBlock);
    }
    byte[] byteBuffer = blocks[end];
    int h1 = x1 & (32 - 1);
    // x1 at or past the block's last slot: the whole block is in range.
    if (h1 >= (byteBuffer[0] & 0xff) - 1) {
      return searchBlocks(s, min, max, x0, end);
    }
    int tb0 = ColumnCursor.readValue(byteBuffer, readOffset(byteBuffer, h1));
    if (s == tb0) return x1;
    // s above the key at x1 would be inserted right after x1.
    if (s > tb0) return -x1 - 2;
    // The key at x1 is in a later range, so s can only be in blocks from x0 up to the one before.
    if (tb0 >= max) {
      int previous = end - 1;
      if (previous < x0) return -(x0 << 5) - 1;
      return searchBlocks(s, min, max, x0, previous);
    }
    if (h1 == 0) return -x1 - 1;
    // s lies below slot h1, at most tb0 - s slots before it.
    int max0 = Math.max(0, h1 + (s - tb0));
    int h10 = h1 - 1;
    int p = searchBlock(s, byteBuffer, max0, h10);
    int base = end << 5;
    if (p >= 0) {
      return base + p;
    }
    return -base + p;
  }

  /**
   * Enlarges the slot of the entry at position min by remaining bytes and returns min. By how the
   * code uses them, min2 is the entry's start, m the end of its used bytes and min3 the end of its
   * slot. A negative remaining asks for exactly -remaining bytes; otherwise clampTo may add up to
   * groupSize spare. Spaces tried in order: the tail for a last entry, the gap before the entry,
   * the gap behind the next entry, both gaps, then the block tail with data moved up in place or
   * in a new array.
   */
  @Override
  int encode(int min, int min2, int m, int min3, int remaining) {
    boolean strict = remaining < 0;
    if (strict) remaining = -remaining;
    byte[] eb0 = blocks[min >> 5];
    int h0 = min & (32 - 1);
    // Last entry: only its end offset moves, after a new array if the tail is short. Example:
    // groupSize 16, remaining 10 and 40 free bytes give a non-strict growth of 26.
    if (h0 == (eb0[0] & 0xff) - 1) {
      // last entry of the block: grow into the free tail
      if (eb0.length - min3 < remaining) {
        int newLen = min3 + remaining + estimateBlockSize((eb0[0] & 0xff), m);
        byte[] newBlock = new byte[newLen];
        System.arraycopy(eb0, 0, newBlock, 0, m);
        blocks[min >> 5] = newBlock;
        eb0 = newBlock;
      }
      int grow = strict ? remaining : clampTo(eb0.length - min3, remaining);
      writeOffset(eb0, (eb0[0] & 0xff), min3 + grow);
      return min;
    }
    int min_1 = 97;
    // The entry's bytes move down into the gap behind the previous entry, so only its start offset
    // changes and its end stays at min3.
    if (h0 > 0) {
      // free space between the previous entry and this one
      min_1 = ColumnCursor.scanBoundary(eb0, readOffset(eb0, h0 - 1), min2);
      int reservable = min2 - min_1;
      if (reservable >= remaining) {
        int start = min2 - (strict ? remaining : clampTo(reservable, remaining));
        System.arraycopy(eb0, min2, eb0, start, m - min2);
        writeOffset(eb0, h0, start);
        return min;
      }
    }
    // Gap behind the next entry: that entry's used bytes move up and its start offset is
    // rewritten.
    int max2 = readOffset(eb0, h0 + 2);
    int min2_1 = ColumnCursor.scanBoundary(eb0, min3, max2);
    int reservable = max2 - min2_1;
    if (reservable >= remaining) {
      // free space behind the next entry
      if (!strict) remaining = clampTo(reservable, remaining);
      int min_2 = min3 + remaining;
      System.arraycopy(eb0, min3, eb0, min_2, min2_1 - min3);
      ColumnCursor.setTail(eb0, min2_1 + remaining, max2);
      writeOffset(eb0, h0 + 1, min_2);
      return min;
    }
    reservable = min2 - min_1;
    // Both gaps: the entry moves down to min_1 and the next entry's bytes move up by the rest,
    // remaining - reservable.
    if (reservable + max2 - min2_1 >= remaining) {
      // compact
      System.arraycopy(eb0, min2, eb0, min_1, m - min2);
      int copyLen = remaining - reservable;
      int min_2 = min3 + copyLen;
      System.arraycopy(eb0, min3, eb0, min_2, min2_1 - min3);
      ColumnCursor.setTail(eb0, min2_1 + copyLen, max2);
      writeOffset(eb0, h0 + 1, min_2);
      writeOffset(eb0, h0, min_1);
      return min;
    }
    // use the free tail of the block
    if (h0 < (eb0[0] & 0xff) - 2) {
      // Unless the next entry is the last, max2 and min2_1 now describe the last entry, so the
      // tail check sees the block's used end.
      max2 = readOffset(eb0, (eb0[0] & 0xff));
      min2_1 = ColumnCursor.scanBoundary(eb0, readOffset(eb0, (eb0[0] & 0xff) - 1), max2);
    }
    // Tail too short: a new array holds everything up to m, the bytes from min3 to the used end
    // placed remaining higher, and estimateBlockSize's extra room; offsets from slot h0 + 1 shift
    // by remaining.
    if (eb0.length - min2_1 < remaining) {
      if (!strict) remaining += groupSize;
      int newEnd = max2 + remaining;
      int newLen = estimateBlockSize((eb0[0] & 0xff), min2_1) + newEnd;
      byte[] newBlock = new byte[newLen];
      System.arraycopy(eb0, 0, newBlock, 0, m);
      System.arraycopy(eb0, min3, newBlock, min3 + remaining, min2_1 - min3);
      blocks[min >> 5] = newBlock;
      ColumnCursor.setTail(newBlock, min2_1 + remaining, Math.min(newEnd, newLen));
      shiftValues(newBlock, h0 + 1, remaining);
      return min;
    }
    // In place, non-strict growth is capped by the tail from the data end if that fits, else by
    // the tail from the last used byte.
    if (!strict) remaining = clampTo(eb0.length - max2 >= remaining ? eb0.length - max2 : eb0.length - min2_1, remaining);
    System.arraycopy(eb0, min3, eb0, min3 + remaining, min2_1 - min3);
    ColumnCursor.setTail(eb0, min2_1 + remaining, Math.min(max2 + remaining, eb0.length));
    shiftValues(eb0, h0 + 1, remaining);

    return min;
  }

  /**
   * Sets the slot of the entry at position min0 to end at m + remaining, with m used as the end of
   * its used bytes and min2 as the start of the next slot; a negative remaining means groupSize.
   * With flag set, a block's first entry cuts the previous block to its data end plus remaining,
   * and the last entry cuts its own block when it is full or its key equals (h0 << 5) + 31. With
   * flag only the next entry's used bytes move and a zero byte follows them; without it all later
   * data moves and offsets shift.
   */
  @Override
  int encodeFlagged(int min0, int min, int m, int min2, int remaining, boolean flag) {
    if (remaining < 0) remaining = groupSize;
    int h0 = ((min0) >> 5);
    int h1 = (min0 & (32 - 1));
    int h2 = h1 + 1;
    if (flag && h2 == 1 && h0 > 0) {
      // reduce size of last block.
      byte[] eb_1 = blocks[h0 - 1];
      int m2 = readOffset(eb_1, (eb_1[0] & 0xff));
      if (eb_1.length > m2 + remaining) {
        byte[] newBlock = new byte[m2 + remaining];
        System.arraycopy(eb_1, 0, newBlock, 0, m2);
        blocks[h0 - 1] = newBlock;
      }
    }
    byte[] eb0 = blocks[h0];
    if (h2 == (eb0[0] & 0xff)) {
      int m2 = m + remaining;
      writeOffset(eb0, h2, m2);
      if (flag && eb0.length > m2) {
        if ((eb0[0] & 0xff) == 32 || (h0 << 5) + (32 - 1) == ColumnCursor.readValue(eb0, min)) {
          byte[] newBlock = new byte[m2];
          System.arraycopy(eb0, 0, newBlock, 0, m);
          blocks[h0] = newBlock;
        }
      }
    } else {
      if (flag) {
        int min2_1 = ColumnCursor.scanBoundary(eb0, min2, readOffset(eb0, h2 + 1));
        int min_1 = m + remaining;
        System.arraycopy(eb0, min2, eb0, min_1, min2_1 - min2);
        writeOffset(eb0, h2, min_1);
        eb0[min2_1 + m + remaining - min2] = 0;
      } else {
        int m2 = readOffset(eb0, (eb0[0] & 0xff));
        int min_1 = m + remaining;
        System.arraycopy(eb0, min2, eb0, min_1, m2 - min2);
        shiftValues(eb0, h2, min_1 - min2);
      }
    }
    return min0;
  }

  /**
   * Inserts value s at position i (negative appends) and returns the position used. scratchA
   * measures the encoded size from s and mask first, since insertBlockWith and growAt both read
   * it. A new block is made when the list is empty, when i lies past the last block, or when s.row
   * falls outside the range of the block it would join; otherwise growAt makes room and a table
   * slot is opened.
   */
  @Override
  public int insertValue(int i, CacheEntry s, int mask) {
    scratchA.loadFrom(s, mask);
    if (lastBlock < 0) {
      // First block
      scratchA.reserve(-1);
      insertBlockWith(0, s, scratchA.getSize());
      return 0;
    }
    int block;
    int blockIndex;
    if (i < 0) {
      // Insert at end of data
      if (s.row >= floorToBlock(ColumnCursor.readValue(blocks[lastBlock], 97)) + 32) {
        // Insert new block
        scratchA.reserve(-1);
        // The row lies past the last block's 32-key range. Example: a last block starting with key
        // 70 covers 64..95, so row 96 opens a new block.
        insertBlockWith(lastBlock + 1, s, scratchA.getSize());
        return lastBlock << 5;
      } else {
        block = lastBlock;
        blockIndex = (blocks[lastBlock][0] & 0xff);
        i = block << 5 | blockIndex;
      }
    } else {
      // Insert at point in data, e.g. surrounding blocks
      block = i >> 5;
      if (block > lastBlock) {
        // Insert new block at end of list
        scratchA.reserve(-1);
        insertBlockWith(lastBlock + 1, s, scratchA.getSize());
        return lastBlock << 5;
      }
      blockIndex = i & (32 - 1);
      // At slot 0 a row below this block's range gets its own block placed before it.
      if (blockIndex == 0) {
        // Test against bounds of current block
        if (s.row < floorToBlock(ColumnCursor.readValue(blocks[block], 97))) {
          scratchA.reserve(-1);
          insertBlockWith(block, s, scratchA.getSize());
          return i;
        }
      }
    }
    // growAt runs before the table shift because it reads the offsets of the existing slots.
    int offset = growAt(block, blockIndex, scratchA, -1, -1, -1, -1, -1);
    byte[] tb = blocks[block];
    int ts = blockIndex * 3 + 1;
    // Table entries from index blockIndex + 1 on move up by one index (3 bytes), freeing it for
    // the new entry's end offset.
    if (blockIndex < (tb[0] & 0xff))
      System.arraycopy(tb, ts, tb, ts + 3, ((tb[0] & 0xff) - blockIndex) * 3);
    tb[0]++;
    count++;
    // Slot 0 needs no start offset, as it is implicitly 97.
    if (blockIndex > 0) {
      writeOffset(tb, blockIndex, offset);
    }
    writeOffset(tb, blockIndex + 1, offset + scratchA.getSize());
    scratchA.writeTo(tb, offset);
    return i;
  }

  /**
   * Same steps as insertValue for a ColumnCursor source, copying its raw byte range instead of
   * encoding a value; other FrameView types go to the BaseCodec implementation.
   */
  @Override
  public int insertEntry(int i, FrameView e, boolean s) {
    if (e instanceof ColumnCursor) {
      ColumnCursor entry = (ColumnCursor) e;
      if (lastBlock < 0) {
        // First block
        insertBlock(0, entry);
        return 0;
      }
      int block;
      int blockIndex;
      if (i < 0) {
        // append
        if (entry.key() >= floorToBlock(ColumnCursor.readValue(blocks[lastBlock], 97)) + 32) {
          insertBlock(lastBlock + 1, entry);
          return lastBlock << 5;
        } else {
          block = lastBlock;
          blockIndex = (blocks[lastBlock][0] & 0xff);
          i = block << 5 | blockIndex;
        }
      } else {
        block = i >> 5;
        if (block > lastBlock) {
          insertBlock(lastBlock + 1, entry);
          return lastBlock << 5;
        }
        blockIndex = i & (32 - 1);
        if (blockIndex == 0) {
          if (entry.key() < floorToBlock(ColumnCursor.readValue(blocks[block], 97))) {
            insertBlock(block, entry);
            return i;
          }
        }
      }
      int l = entry.dataEnd() - entry.dataStart();
      // scratchC is configured from the byte length l before growAt asks it for the size to
      // reserve.
      scratchC.configure(-l, 1);
      int min = growAt(block, blockIndex, scratchC, -1, -1, -1, -1, -1);
      byte[] tb = blocks[block];
      int ts = blockIndex * 3 + 1;
      System.arraycopy(tb, ts, tb, ts + 3, ((tb[0] & 0xff) - blockIndex) * 3);
      tb[0]++;
      count++;
      if (blockIndex > 0) {
        writeOffset(tb, blockIndex, min);
      }
      writeOffset(tb, blockIndex + 1, min + scratchC.getSize());
      System.arraycopy(entry.buffer(), entry.dataStart(), tb, min, l);
      return i;
    } else return super.insertEntry(i, e, s);
  }

  /**
   * With isNext true it returns the position before s, the last entry for a negative s and -1 for
   * s of 0. With isNext false it returns the position after s, 0 for a negative s, or a negative
   * value past the last entry. Positions of neighbouring blocks are not contiguous, so crossing
   * goes to the previous block's last slot or the next block's slot 0.
   */
  @Override
  public int neighbor(int s, boolean isNext) {
    if (lastBlock < 0) {
      return -1;
    }
    if (isNext) {
      if (s < 0) {
        return (lastBlock) << 5 | (blocks[lastBlock][0] & 0xff) - 1;
      }
      if (s > 0) {
        int index = s >> 5;
        if (index > lastBlock) {
          return (lastBlock) << 5 | (blocks[lastBlock][0] & 0xff) - 1;
        }
        if ((s & (32 - 1)) == 0) {
          // Move to last element of previous block
          index = index - 1;
          return (index) << 5 | (blocks[index][0] & 0xff) - 1;
        }
        return s - 1;
      } else {
        return -1;
      }
    } else {
      if (s < 0) {
        return 0;
      }
      // Iterate forwards.
      //search forward if within block
      int index = s >> 5;
      if ((s & (32 - 1)) < (blocks[index][0] & 0xff) - 1) {
        return s + 1;
      }
      // search next block
      if (index < lastBlock) {
        return (index + 1) << 5;
      } else {
        // Past the end: the negated position one past the last entry.
        return -(lastBlock << 5 | blocks[lastBlock][0] & 0xff);
      }
    }
  }

  @Override
  public FrameView newCursor(Object o) {
    return new ColumnCursor(this, listener, pool, o);
  }

  /**
   * With isDescending, ForwardRange, which steps positions downward; otherwise BackwardRange,
   * which steps upward.
   */
  @Override
  public IndexIterator subRangeIter(int x0_y0, int min, int x1_y1, int max, boolean isDescending) {
    if (isDescending)
      return new ForwardRange(this, x0_y0, min, x1_y1, max);
    else
      return new BackwardRange(this, x0_y0, min, x1_y1, max);
  }

  /**
   * Turns positions x0 and x1 into clamped positions and the keys at them before building the
   * iterator. A negative x0 starts at 0 with no lower key; an x0 past its block's entries becomes
   * one past them, with lower key one above the last key there. A negative x1 ends at the last
   * entry with no upper key; otherwise x1 is clamped to an existing entry and its key becomes the
   * upper bound.
   */
  @Override
  public IndexIterator rangeIter(int x0, int x1, boolean isDescending) {
    int min, max;
    if (x0 < 0) {
      x0 = 0;
      min = -1;
    } else {
      if (lastBlock < 0) {
        min = 0;
      } else {
        int index = x0 >> 5;
        if (index > lastBlock) {
          byte[] byteBuffer = blocks[lastBlock];
          x0 = (lastBlock << 5) + (byteBuffer[0] & 0xff);
          min = ColumnCursor.readValue(byteBuffer, readOffset(byteBuffer, (byteBuffer[0] & 0xff) - 1)) + 1;
        } else {
          byte[] byteBuffer = blocks[index];
          int slot = x0 & (32 - 1);
          if (slot >= (byteBuffer[0] & 0xff)) {
            x0 = (index << 5) + (byteBuffer[0] & 0xff);
            min = ColumnCursor.readValue(byteBuffer, readOffset(byteBuffer, (byteBuffer[0] & 0xff) - 1)) + 1;
          } else {
            min = ColumnCursor.readValue(byteBuffer, readOffset(byteBuffer, slot));
          }
        }
      }
    }
    if (x1 < 0) {
      x1 = lastBlock < 0 ? -1 : ((blocks[lastBlock][0] & 0xff) - 1) | lastBlock << 5;
      max = -1;
    } else {
      if (lastBlock < 0) {
        x1 = -1;
      } else {
        int index = x1 >> 5;
        if (index > lastBlock) {
          byte[] byteBuffer = blocks[lastBlock];
          x1 = (lastBlock << 5) + (byteBuffer[0] & 0xff) - 1;
          ColumnCursor.readValue(byteBuffer, readOffset(byteBuffer, (byteBuffer[0] & 0xff) - 1));
        } else {
          byte[] byteBuffer = blocks[index];
          int h1 = x1 & (32 - 1);
          int ofs;
          if (h1 >= (byteBuffer[0] & 0xff)) {
            x1 = (byteBuffer[0] & 0xff) - 1 + (index << 5);
            ofs = readOffset(byteBuffer, (byteBuffer[0] & 0xff) - 1);
          } else {
            ofs = readOffset(byteBuffer, h1);
          }
          ColumnCursor.readValue(byteBuffer, ofs);
        }
      }
      max = elementAt(x1);
    }
    return isDescending ? new ForwardRange(this, min, x0, max, x1) : new BackwardRange(this, min, x0, max, x1);
  }

  @Override
  public DataSource newView(Worksheet sheet, CellStore range, int rangeType) {
    if (rangeType == 16 || rangeType == 17 || rangeType == 19)
      return new RowCache(sheet, range, rangeType);
    else
      return new LevelDataSource(sheet, range);
  }

  /**
   * Writes through ColumnCursor.writeByte at the start of the entry at position i.
   */
  @Override
  public void setSlot(int i, int s, byte ts) {
    byte[] tb = blocks[i >> 5];
    ColumnCursor.writeByte(tb, readOffset(tb, i & (32 - 1)), s, ts);
  }

  /**
   * maxGap picks the rule for a loose entry. Above 0 it is a fixed gap limit, -1 uses groupSize,
   * and below -1 it is a ratio. newGap sets the gap left after each repacked entry, groupSize when
   * negative. Once one entry in a block qualifies, all later entries of that block are copied down
   * and the block is trimmed to its new end.
   */
  @Override
  public void compact(int reserve, int remaining, int maxGap, int newGap) {
    int gap;
    boolean compactRel = false;
    float minFill = 0;
    if (maxGap > 0) {
      // compact if free space after an entry exceeds the given size
      maxGap = ColumnCursor.alignSize(maxGap);
    } else if (maxGap == -1) {
      maxGap = groupSize;
    } else if (maxGap < -1) {
      // compact if an entry fills less than the given ratio of its space
      minFill = 1f + ((float) (maxGap + 1) / 100.0f);
      // minFill = 1 + (maxGap + 1) / 100, so maxGap -51 gives 0.5: an entry filling less than half
      // its slot counts as loose.
      compactRel = true;
    }
    if (newGap < 0) {
      gap = groupSize;
    } else {
      gap = ColumnCursor.alignSize(newGap);
    }

    // With a fixed limit the new gap is capped at it, so a repacked entry's own gap stays within
    // the limit.
    if (!compactRel && maxGap < gap) {
      gap = maxGap;
    }
    for (int i = 0; i <= lastBlock; i++) {
      byte[] tb = blocks[i];
      boolean repack = false;
      int h = tb[0] & 0xff;
      // ts is the current entry's original start; once repack is on, writePos is the next free
      // byte of the new layout.
      int ts = 97, writePos = 0, end;
      for (int j = 0; j < h; j++) {
        end = readOffset(tb, j + 1);
        int elementLength = ColumnCursor.scanBoundary(tb, ts, end) - ts;
        if (repack) {
          // copy
          System.arraycopy(tb, ts, tb, writePos, elementLength);
          // ts was taken from this table index in the previous step, before this write replaced
          // it, so the copy above still read the old bytes.
          writeOffset(tb, j, writePos);
          writePos += elementLength + gap;
        } else {
          int space = end - ts;
          if ((compactRel ? elementLength < (int) (space * minFill) : (space - elementLength > maxGap))) {
            // The first loose entry keeps its place, its slot cut to its used bytes plus gap; each
            // later entry of the block is copied down behind it.
            writePos = ts + elementLength + gap;
            repack = true;
          }
        }
        ts = end;
      }
      if (repack) {
        // The block ends at writePos, gap after the last entry included, so the array is cut to
        // exactly that length.
        writeOffset(tb, h, writePos);
        byte[] newBlock = new byte[writePos];
        System.arraycopy(tb, 0, newBlock, 0, writePos);
        blocks[i] = newBlock;
      }
    }
    // Afterwards the block table itself may be trimmed.
    reserveBlocks(reserve, remaining);
  }

  @Override
  public void setListener(DataFormatTable f) {
    this.listener = f;
  }

  @Override
  public void setReadOnly(boolean r) {
    this.readOnly = r;
  }

  /**
   * Searches the whole list for s and returns its position or -(insertion position) - 1.
   */
  @Override
  public int lowerIndex(int s) {
    if (lastBlock < 0) return -1;
    int min = floorToBlock(s), max = min + 32;
    return searchBlocks(s, min, max, 0, lastBlock);
  }

  @Override
  public int searchFromIndex(int key, int xy0) {
    return find(key, xy0);
  }

  @Override
  public CacheEntry getValueInto(int i, CacheEntry s, int mask) {
    byte[] tb = blocks[i >> 5];
    ColumnCursor.readInto(tb, readOffset(tb, i & (32 - 1)), s, mask);
    return s;
  }

  @Override
  public IndexIterator reverseCursor() {
    return new BackwardRange(this, -1, 0, -1, (lastBlock < 0 ? -1 : (blocks[lastBlock][0] & 0xff) - 1 | lastBlock << 5));
  }

  /**
   * Converts rank i to a position by adding block counts until the block holding rank i is found.
   * Example: counts 32, 20 and 5 with i = 55 give block 2, slot 3, position 67. A rank past the
   * end returns the negated position one past the last entry.
   */
  @Override
  public int selectIndex(int i) {
    if (lastBlock < 0) return -1;
    if (i == 0) return 0;
    int block = 0;
    // find block containing element
    int before = 0;
    while (true) {
      if (block > lastBlock) return -(lastBlock << 5) - (blocks[lastBlock][0] & 0xff);
      int after = (blocks[block][0] & 0xff) + before;
      if (after > i) return (block << 5) + i - before;
      block++;
      before = after;
    }
  }

  /**
   * Removes removeCount elements starting at position s, or with removeCount negative,
   * -removeCount elements ending at s inclusive. A negative s means the start, or the end for
   * backward removal. Counts beyond the list stop at its first or last entry.
   */
  @Override
  public void removeElements(int s, int removeCount) {
    if (removeCount < 0) {
      int x1;
      int x1_y1;
      removeCount = -removeCount;
      if (s < 0) {
        x1 = lastBlock;
        x1_y1 = blocks[x1][0] & 0xff;
      } else {
        // x1_y1 counts the entries from slot 0 through s in its block. Example: s = 70 (block 2,
        // slot 6) gives 7.
        x1_y1 = (s & (32 - 1)) + 1;
        x1 = s >> 5;
      }
      // match against elements behind s
      if (x1_y1 >= removeCount) {
        // All entries to remove lie in this block, ending at slot x1_y1 - 1.
        removeRange(x1, x1_y1 - removeCount, x1, x1_y1 - 1);
        return;
      } else {
        // remove rest of block and remove to end of previous block
        removeCount = removeCount - x1_y1;
        // x1_y1 becomes the last slot to remove, and earlier blocks supply the rest of the count.
        x1_y1 = x1_y1 - 1;
        int x0 = x1 - 1;
        // find start of range
        while (x0 > -1) {
          // Walks back block by block until one holds the rest of the count; that block loses its
          // tail.
          if ((blocks[x0][0] & 0xff) >= removeCount) {
            removeRange(x0, (blocks[x0][0] & 0xff) - removeCount, x1, x1_y1);
            return;
          }
          removeCount -= blocks[x0][0] & 0xff;
          x0--;
        }
        // remove to start - rest of last block
        removeRange(0, 0, x1, x1_y1);
        return;
      }
    }
    int x0_y0;
    int x0;
    if (s < 0) {
      x0 = 0;
      x0_y0 = 0;
    } else {
      x0 = s >> 5;
      x0_y0 = s & (32 - 1);
    }
    // match against elements ahead of s
    int diff = (blocks[x0][0] & 0xff) - x0_y0;
    int x1;
    if (diff >= removeCount) {
      removeRange(x0, x0_y0, x0, removeCount + x0_y0 - 1);
      return;
    } else {
      removeCount = removeCount - diff;
      // find end of range
      x1 = x0 + 1;
      while (x1 <= lastBlock) {
        if ((blocks[x1][0] & 0xff) >= removeCount) {
          // The range ends at slot removeCount - 1 of block x1.
          removeRange(x0, x0_y0, x1, removeCount - 1);
          return;
        }
        removeCount -= blocks[x1][0] & 0xff;
        x1++;
      }
      // remove to end - rest of first block
      removeRange(x0, x0_y0, lastBlock, (blocks[lastBlock][0] & 0xff) - 1);
    }
  }

  @Override
  public void writeValue(int i, CacheEntry entry, int min) {
    getCursor(i).writeValue(entry, min);
  }

  @Override
  int size() {
    return groupSize;
  }

  /**
   * Converts position i to its rank: its slot plus the counts of all earlier blocks. Example:
   * position 67 after blocks of 32 and 20 entries gives 55.
   */
  @Override
  public int countBefore(int i) {
    int s = i & (32 - 1);
    int block = (i >> 5) - 1;
    while (block > -1) {
      s += (blocks[block][0] & 0xff);
      block--;
    }
    return s;
  }

  /**
   * A negative x0 stands for slot 0 of block 0 and a negative x1 for the last slot of the last
   * block; an empty list or a start after the end gives 0.
   */
  @Override
  public int countRange(int x0, int x1) {
    if (lastBlock < 0) return 0;
    int firstSlot;
    int block0 = x0 < 0 ? 0 : x0 >> 5;
    if (x0 < 0) {
      firstSlot = 0;
    } else {
      firstSlot = x0 & (32 - 1);
    }
    int lastSlot;
    int block1 = x1 < 0 ? lastBlock : x1 >> 5;
    if (x1 < 0) {
      lastSlot = (blocks[block1][0] & 0xff) - 1;
    } else {
      lastSlot = x1 & (32 - 1);
    }
    if (block0 > block1 || block0 == block1 && firstSlot > lastSlot) return 0;
    return removeRange(block0, firstSlot, block1, lastSlot);
  }

  /**
   * Empties the list; with i > 0 a new table of (i >> 5) + 1 slots, at least 10, replaces the old
   * one, otherwise the old table is kept.
   */
  @Override
  public void reset(int i) {
    if (i > 0) {
      // reserve more pointers
      blocks = new byte[Math.max((i >> 5) + 1, 10)][];
    }
    lastBlock = -1;
    count = 0;
  }

  // Adds min to all keys from position x0_y0 on and regroups the entries so each block again covers keys of one 32 range
  @Override
  public void deleteRange(int x0_y0, int min) {
    // min is the key delta; zero changes nothing.
    if (min == 0) return;
    int block = x0_y0 >> 5;
    int slot = x0_y0 & (32 - 1);
    // A start position past all blocks has no keys to shift.
    if (block > lastBlock) return;
    // entries still to be placed: block, first slot and data offset, count, data length
    byte[] carry;
    int carryOffset;
    int carrySlot;
    int carryCount;
    int carryLength;
    // first key that no longer belongs into the current block
    int limit;
    // extra free space given to new blocks
    int slack;
    // Negative delta: keys move down, so entries may join the range of earlier entries.
    if (min <= 0) {
      if (block == lastBlock) {
        // keys move down within the last block
        byte[] tb = blocks[block];
        int first = ColumnCursor.readValue(tb, 97);
        // bound is the first original key that lies past this block's new range after adding min;
        // at slot 0 the range follows the first key's new value, else the unchanged first key.
        // Example: first key 70, slot 3, min -10 give bound 64 + 32 + 10 = 106, and key 106
        // becomes 96, outside 64..95.
        int bound = floorToBlock(slot == 0 ? first + min : first) + 32 - min;
        int h = tb[0] & 0xff;
        int split = slot + 1;
        int splitOffset = 0;
        for (; split < h; split++) {
          splitOffset = readOffset(tb, split);
          if (ColumnCursor.readValue(tb, splitOffset) >= bound) {
            break;
          }
        }
        if (split < h) {
          // move entries from split on to a new last block
          if (++lastBlock == blocks.length) {
            byte[][] newStore = new byte[growthSize() + block][];
            System.arraycopy(blocks, 0, newStore, 0, block + 1);
            blocks = newStore;
          }
          int dataEnd = readOffset(tb, h);
          // The whole block is copied and dropEntries keeps entries from split on, while tb keeps
          // its first split entries by lowering its count.
          byte[] newBlock = new byte[dataEnd];
          System.arraycopy(tb, 0, newBlock, 0, dataEnd);
          blocks[lastBlock] = newBlock;
          dropEntries(newBlock, split, splitOffset, dataEnd - splitOffset);
          shiftKeys(lastBlock, 0, min);
          tb[0] = (byte) split;
        }
        shiftKeys(block, slot, min);
        return;
      }
      // At slot 0, if the shifted first key falls in the previous block's range, the work starts
      // at the end of that block so both blocks' entries can be joined.
      if (slot == 0 && block > 0) {
        byte[] tb_1 = blocks[block - 1];
        int shifted = ColumnCursor.readValue(blocks[block], 97) + min;
        if (floorToBlock(ColumnCursor.readValue(tb_1, 97)) + 32 > shifted) {
          block--;
          slot = tb_1[0] & 0xff;
        }
      }
      // With a delta of whole ranges, keys that shared a range still share one, so the regrouping
      // here is only merging the next block when its shifted first key lands in this block's
      // range.
      if (min % 32 == 0) {
        // blocks only
        byte[] tb0 = blocks[block];
        int nextBlock = block + 1;
        byte[] tb1 = blocks[nextBlock];
        int first = ColumnCursor.readValue(tb0, 97);
        if (floorToBlock(slot == 0 ? first + min : first) + 32 > ColumnCursor.readValue(tb1, 97) + min) {
          // merge the next block into this one
          int dataEnd = readOffset(tb0, (tb0[0] & 0xff));
          int nextDataEnd = readOffset(tb1, (tb1[0] & 0xff));
          // tb0 grows to exactly the combined data size when its tail cannot take the next block's
          // bytes.
          if (tb0.length - dataEnd < nextDataEnd) {
            byte[] newBlock = new byte[dataEnd + nextDataEnd - 97];
            System.arraycopy(tb0, 0, newBlock, 0, dataEnd);
            blocks[block] = newBlock;
            tb0 = newBlock;
          }
          // The next block's table goes after tb0's, its data at tb0's data end, and its offsets
          // shift by dataEnd - 97.
          System.arraycopy(tb1, 1, tb0, (tb0[0] & 0xff) * 3 + 1, (tb1[0] & 0xff) * 3);
          System.arraycopy(tb1, 97, tb0, dataEnd, nextDataEnd - 97);
          tb0[0] = (byte) ((tb0[0] & 0xff) + (tb1[0] & 0xff));
          shiftValues(tb0, (tb0[0] & 0xff) - (tb1[0] & 0xff) + 1, dataEnd - 97);
          // The merged block's slot is removed and the freed slot at the end is cleared.
          lastBlock--;
          if (lastBlock > block) {
            System.arraycopy(blocks, block + 2, blocks, nextBlock, lastBlock - block);
          }
          blocks[lastBlock + 1] = null;
        }
        shiftKeys(block, slot, min);
        // Later blocks shift whole, their grouping unchanged.
        for (; nextBlock <= lastBlock; nextBlock++) {
          shiftKeys(nextBlock, 0, min);
        }
        return;
      }
      byte[] tb0 = blocks[block];
      int first = ColumnCursor.readValue(tb0, 97);
      int bound = floorToBlock(slot == 0 ? first + min : first) + 32 - min;
      carryOffset = 0;
      // Each round pulls entries below bound from the following block into this one. The loop ends
      // when the following block keeps entries, which become the carry, or when this block becomes
      // the last.
      while (true) {
        // pull the leading entries of the next block into this one
        int nextBlock = block + 1;
        carry = blocks[nextBlock];
        int h = carry[0] & 0xff;
        for (carrySlot = 0; carrySlot < h; carrySlot++) {
          carryOffset = readOffset(carry, carrySlot);
          if (ColumnCursor.readValue(carry, carryOffset) >= bound) {
            break;
          }
        }
        // The following block's first entry is already at or past bound, so none move; that whole
        // block becomes the carry, its table slot is removed, and bound follows the carry's first
        // shifted key.
        if (carrySlot <= 0) {
          shiftKeys(block, slot, min);
          carryLength = readOffset(carry, h) - 97;
          bound = floorToBlock(ColumnCursor.readValue(carry, 97) + min) - min;
          int newLast = lastBlock - 1;
          lastBlock = newLast;
          if (block < newLast) {
            System.arraycopy(blocks, block + 2, blocks, nextBlock, newLast - block);
            blocks[lastBlock + 1] = null;
          } else {
            lastBlock = newLast + 1;
          }
          carryCount = h;
          break;
        }
        int end0 = readOffset(tb0, tb0[0] & 0xff);
        if (carrySlot == h) {
          carryOffset = readOffset(carry, carrySlot);
          carryLength = 0;
          carryCount = 0;
        } else {
          carryCount = h - carrySlot;
          carryLength = readOffset(carry, h) - carryOffset;
        }
        // This block's data plus the bytes moved in.
        int needed = end0 + carryOffset - 97;
        if (tb0.length < needed) {
          byte[] newBlock = new byte[needed];
          System.arraycopy(tb0, 0, newBlock, 0, end0);
          blocks[block] = newBlock;
          tb0 = newBlock;
        }
        // The moved entries' table goes after this block's and their offsets shift by end0 - 97.
        System.arraycopy(carry, 1, tb0, (tb0[0] & 0xff) * 3 + 1, carrySlot * 3);
        System.arraycopy(carry, 97, tb0, end0, carryOffset - 97);
        tb0[0] = (byte) ((tb0[0] & 0xff) + carrySlot);
        shiftValues(tb0, (tb0[0] & 0xff) - carrySlot + 1, end0 - 97);
        // Shifting from slot covers both the old entries from slot and those just appended.
        shiftKeys(block, slot, min);
        int newLast = lastBlock - 1;
        lastBlock = newLast;
        // This block became the last one: entries left in the following array become the new last
        // block, with the moved ones dropped from its front.
        if (block == newLast) {
          if (carryCount > 0) {
            lastBlock = newLast + 1;
            dropEntries(carry, carrySlot, carryOffset, carryLength);
            shiftKeys(lastBlock, 0, min);
          }
          return;
        }
        System.arraycopy(blocks, block + 2, blocks, nextBlock, newLast - block);
        blocks[lastBlock + 1] = null;
        if (carryCount > 0) {
          break;
        }
        // The next round shifts only entries appended after this point.
        slot = tb0[0] & 0xff;
      }
      // limit is the first original key past the range the carried entries will share.
      limit = bound + 32;
      slack = 0;
    } else {
      // Positive delta: keys move up, so entries may leave their block for later ranges; a start
      // slot past the block's end begins at the next block.
      if (slot >= (blocks[block][0] & 0xff)) {
        if (++block > lastBlock) {
          return;
        }
        slot = 0;
      }
      if (min % 32 == 0) {
        // blocks only
        if (slot > 0) {
          // split the block at slot
          byte[][] store = blocks;
          byte[] tb0 = store[block];
          block++;
          int newLast = lastBlock + 1;
          lastBlock = newLast;
          if (newLast == store.length) {
            byte[][] newStore = new byte[newLast + growthSize()][];
            System.arraycopy(blocks, 0, newStore, 0, block);
            System.arraycopy(blocks, block, newStore, block + 1, lastBlock - block);
            blocks = newStore;
          } else {
            System.arraycopy(store, block, store, block + 1, newLast - block);
          }
          // Entries from slot on become a new block right after block, since their shifted keys
          // fall in another range than those before slot.
          int start = readOffset(tb0, slot);
          int length = readOffset(tb0, tb0[0] & 0xff) - start;
          byte[] newBlock = new byte[length + 97];
          newBlock[0] = (byte) ((tb0[0] & 0xff) - slot);
          System.arraycopy(tb0, slot * 3 + 1, newBlock, 1, (newBlock[0] & 0xff) * 3);
          System.arraycopy(tb0, start, newBlock, 97, length);
          shiftValues(newBlock, 1, 97 - start);
          blocks[block] = newBlock;
          tb0[0] = (byte) slot;
        }
        // Whole-range shifts keep each later block's grouping, so only their keys change.
        for (; block <= lastBlock; block++) {
          shiftKeys(block, 0, min);
        }
        return;
      }
      carry = blocks[block];
      int h = carry[0] & 0xff;
      // limit is the first original key leaving the range of the first entry's shifted key.
      // Example: first key 70 and min 10 give floorToBlock(80) + 32 - 10 = 86, as key 86 becomes
      // 96.
      if (slot <= 0) {
        limit = floorToBlock(ColumnCursor.readValue(carry, 97) + min) + 32 - min;
        carrySlot = 1;
        carryOffset = 0;
        while (true) {
          if (carrySlot >= h) {
            carryCount = 0;
            break;
          }
          carryOffset = readOffset(carry, carrySlot);
          if (ColumnCursor.readValue(carry, carryOffset) < limit) {
            carrySlot++;
            continue;
          }
          // keep the entries below the limit in this block
          carryCount = h - carrySlot;
          limit += 32;
          // The entries below limit stay, in a new array of their bytes plus 64 spare.
          byte[] newBlock = new byte[carryOffset + 64];
          System.arraycopy(carry, 0, newBlock, 0, carryOffset);
          newBlock[0] = (byte) carrySlot;
          blocks[block] = newBlock;
          shiftKeys(block, 0, min);
          break;
        }
        if (carrySlot == h) {
          // the whole block is carried
          System.arraycopy(blocks, block + 1, blocks, block, lastBlock - block);
          // The block's table slot is removed and block steps back, so the regroup loop starts at
          // the slot now holding the following block.
          lastBlock--;
          block--;
          carryCount = h;
          carryOffset = 97;
          carrySlot = 0;
        }
        carryLength = readOffset(carry, h) - carryOffset;
        slack = 64;
      } else {
        // bound is the first original key that leaves the first key's range after the shift; a
        // negative bound means every entry from slot leaves.
        int bound = floorToBlock(ColumnCursor.readValue(carry, 97)) + 32 - min;
        if (bound >= 0) {
          carrySlot = slot;
          carryOffset = 0;
          for (; carrySlot < h; carrySlot++) {
            carryOffset = readOffset(carry, carrySlot);
            if (ColumnCursor.readValue(carry, carryOffset) >= bound) {
              break;
            }
          }
        } else {
          carryOffset = readOffset(carry, slot);
          carrySlot = slot;
        }
        if (carrySlot < h) {
          // keep the entries before carrySlot in this block
          byte[] newBlock = new byte[estimateBlockSize(carrySlot, carryOffset) + carryOffset];
          System.arraycopy(carry, 0, newBlock, 0, carryOffset);
          newBlock[0] = (byte) carrySlot;
          blocks[block] = newBlock;
          if (carrySlot > slot) {
            shiftKeys(block, slot, min);
          }
          // limit for the carried entries follows the shifted key at carrySlot.
          limit = floorToBlock(ColumnCursor.readValue(carry, carryOffset) + min) + 32 - min;
          int splitOffset = carryOffset;
          int split = carrySlot;
          while (true) {
            if (split >= h) {
              carryCount = 0;
              break;
            }
            splitOffset = readOffset(carry, split);
            if (ColumnCursor.readValue(carry, splitOffset) < limit) {
              split++;
              continue;
            }
            // insert the entries carrySlot..split as a new block
            carryCount = h - split;
            limit += 32;
            int length = splitOffset - carryOffset;
            // The middle block gets 64 spare bytes and its offsets are rebased to 97.
            byte[] middle = new byte[length + 97 + 64];
            middle[0] = (byte) (split - carrySlot);
            System.arraycopy(carry, carrySlot * 3 + 1, middle, 1, (middle[0] & 0xff) * 3);
            System.arraycopy(carry, carryOffset, middle, 97, length);
            shiftValues(middle, 1, 97 - carryOffset);
            int newLast = lastBlock + 1;
            lastBlock = newLast;
            block++;
            byte[][] store = blocks;
            if (store.length == newLast) {
              byte[][] newStore = new byte[newLast + growthSize()][];
              System.arraycopy(blocks, 0, newStore, 0, block);
              System.arraycopy(blocks, block, newStore, block + 1, lastBlock - block);
              blocks = newStore;
            } else {
              System.arraycopy(store, block, store, block + 1, newLast - block);
            }
            blocks[block] = middle;
            shiftKeys(block, 0, min);
            break;
          }
          // If all remaining entries share one range, all are carried; otherwise those from split
          // on are.
          if (split == h) {
            carryCount = h - carrySlot;
          } else {
            carrySlot = split;
            carryOffset = splitOffset;
          }
          carryLength = readOffset(carry, h) - carryOffset;
          slack = 64;
        } else {
          // No entry leaves the block: its keys shift in place and nothing is carried.
          shiftKeys(block, slot, min);
          limit = bound + 32;
          slack = 64;
          carryLength = 0;
          carryCount = 0;
        }
      }
    }
    // regroup the following blocks together with the carried entries
    int current = block + 1;
    // Each round joins this block's entries below limit with the carried ones in one block, makes
    // its remaining entries the new carry, moves limit up a range, and makes this round's array
    // the carry source.
    while (current <= lastBlock) {
      byte[] tb = blocks[current];
      int h = tb[0] & 0xff;
      int split = carryOffset;
      int splitSlot;
      // splitSlot is the first entry of this block at or past limit.
      for (splitSlot = 0; splitSlot < h; splitSlot++) {
        split = readOffset(tb, splitSlot);
        if (ColumnCursor.readValue(tb, split) >= limit) {
          break;
        }
      }
      merge:
      {
        if (splitSlot == 0) {
          // no entry of this block belongs to the carried ones: place the carried entries first
          if (carryCount == (carry[0] & 0xff)) {
            // The carried entries take this table slot: the carry array itself when all its
            // entries are carried, else after dropEntries removes those already placed; tb is
            // still held locally.
            blocks[current] = carry;
            shiftKeys(current, 0, min);
          } else if (carryCount > 0) {
            blocks[current] = carry;
            dropEntries(carry, carrySlot, carryOffset, carryLength);
            shiftKeys(current, 0, min);
          }
          // limit restarts from tb's first shifted key, and the scan finds tb's first entry
          // leaving that range.
          limit = floorToBlock(ColumnCursor.readValue(tb, 97) + min) + 32 - min;
          carrySlot = 1;
          while (carrySlot < h) {
            split = readOffset(tb, carrySlot);
            if (ColumnCursor.readValue(tb, split) < limit) {
              carrySlot++;
              continue;
            }
            // Carried entries took this slot, so a new table slot is opened for tb's leading
            // entries.
            if (carryCount > 0) {
              int newLast = lastBlock + 1;
              lastBlock = newLast;
              current++;
              byte[][] store = blocks;
              if (store.length == newLast) {
                byte[][] newStore = new byte[newLast + growthSize()][];
                System.arraycopy(blocks, 0, newStore, 0, current);
                System.arraycopy(blocks, current, newStore, current + 1, lastBlock - current);
                blocks = newStore;
              } else {
                System.arraycopy(store, current, store, current + 1, newLast - current);
              }
            }
            // New array with tb's leading carrySlot entries and slack spare bytes.
            byte[] newBlock = new byte[split + slack];
            blocks[current] = newBlock;
            newBlock[0] = (byte) carrySlot;
            System.arraycopy(tb, 1, newBlock, 1, carrySlot * 3);
            System.arraycopy(tb, 97, newBlock, 97, split - 97);
            shiftKeys(current, 0, min);
            carryCount = h - carrySlot;
            limit += 32;
            carryLength = readOffset(tb, h) - split;
            break;
          }
          // All of tb shares one range and becomes the carry whole; if nothing was placed in this
          // slot, the slot is removed from the table.
          if (carrySlot == h) {
            if (carryCount == 0) {
              System.arraycopy(blocks, current + 1, blocks, current, lastBlock - current);
              lastBlock--;
              current--;
            }
            carryLength = readOffset(tb, h) - 97;
            carryCount = h;
            carryOffset = 97;
            carrySlot = 0;
          } else {
            carryOffset = split;
          }
        } else {
          // tb fits entirely and nothing is carried: tb stays as it is and only its keys shift.
          if (splitSlot == h) {
            split = readOffset(tb, h);
            if (carryCount == 0) {
              blocks[current] = tb;
              shiftKeys(current, 0, min);
              limit += 32;
              carrySlot = splitSlot;
              carryOffset = split;
              break merge;
            }
          }
          // join the carried entries with the leading entries of this block
          byte[] newBlock = new byte[carryLength + split + slack];
          // Carried entries fill the front with offsets rebased to 97; tb's first splitSlot
          // entries follow with offsets shifted by carryLength, and carryCount++ turns the carried
          // count into the table index of the first of those offsets.
          if (carryCount > 0) {
            newBlock[0] = (byte) carryCount;
            System.arraycopy(carry, carrySlot * 3 + 1, newBlock, 1, carryCount * 3);
            System.arraycopy(carry, carryOffset, newBlock, 97, carryLength);
            if (carryOffset > 97) {
              shiftValues(newBlock, 1, 97 - carryOffset);
            }
          }
          newBlock[0] = (byte) ((newBlock[0] & 0xff) + splitSlot);
          System.arraycopy(tb, 1, newBlock, carryCount * 3 + 1, splitSlot * 3);
          System.arraycopy(tb, 97, newBlock, carryLength + 97, split - 97);
          if (carryCount > 0) {
            carryCount++;
            shiftValues(newBlock, carryCount, carryLength);
          }
          blocks[current] = newBlock;
          shiftKeys(current, 0, min);
          limit += 32;
          // tb's remaining entries are the carry for the next round.
          if (h == splitSlot) {
            carrySlot = splitSlot;
            carryOffset = split;
            carryLength = 0;
            carryCount = 0;
          } else {
            carryCount = h - splitSlot;
            carryLength = readOffset(tb, h) - split;
            carrySlot = splitSlot;
            carryOffset = split;
          }
        }
      }
      current++;
      carry = tb;
    }
    // Carried entries left after the last block go into a new last block once the ones already
    // placed are dropped from the front of their array.
    if (carryCount > 0) {
      // the remaining carried entries form a new last block
      if (carrySlot > 0) {
        dropEntries(carry, carrySlot, carryOffset, carryLength);
      }
      if (current == blocks.length) {
        byte[][] newStore = new byte[growthSize() + current][];
        System.arraycopy(blocks, 0, newStore, 0, current);
        blocks = newStore;
      }
      blocks[current] = carry;
      lastBlock = current;
      shiftKeys(current, 0, min);
    }
  }

  /**
   * Read-only lists get a fresh cursor each call; otherwise the cached cursor is reused if it is
   * at position i and still there after refresh.
   */
  @Override
  public FrameView getCursor(int i) {
    if (readOnly)
      return new ColumnCursor(this, i, listener, pool);
    if (cachedCursor != null && cachedCursor.position() == i) {
      cachedCursor.refresh();
      if (cachedCursor.position() == i) return cachedCursor;
    }
    return cachedCursor = new ColumnCursor(this, i, listener, pool);
  }

  /**
   * Trims the block table when it has more free slots than both thresholds and reports whether it
   * did. reserve below -1 is a percentage of the table length (-26 gives 25%), -1 means
   * growthSize, and a negative remaining means growthSize. Example: a 100-slot table with
   * lastBlock 9 and growthSize 10 shrinks to 20 slots.
   */
  @Override
  public boolean reserveBlocks(int reserve, int remaining) {
    if (reserve < -1) {
      reserve = (int) ((blocks.length / 100.0f) * (-reserve - 1));
    } else if (reserve == -1) {
      reserve = growthSize();
    }
    if (blocks.length - lastBlock - 1 <= reserve) return false;
    if (remaining < 0) remaining = growthSize();
    if (blocks.length - lastBlock - 1 <= remaining) return false;
    byte[][] newStore = new byte[lastBlock + 1 + remaining][];
    System.arraycopy(blocks, 0, newStore, 0, lastBlock + 1);
    blocks = newStore;
    return true;

  }

  /**
   * Reads ColumnCursor.readCount at the start of the entry at position i.
   */
  @Override
  public int getRawValue(int i) {
    byte[] tb = blocks[i >> 5];
    return ColumnCursor.readCount(tb, readOffset(tb, i & (32 - 1)));
  }

  /**
   * groupSize is bucketSize aligned; scratchC takes groupSize while scratchA and scratchB take the
   * raw bucketSize.
   */
  @Override
  public void init(int maxSize, int bucketSize) {
    this.maxSize = maxSize;
    this.bucketSize = bucketSize;
    groupSize = ColumnCursor.alignSize(bucketSize);
    scratchC.init(groupSize);
    scratchA.init(this.bucketSize);
    scratchB.init(this.bucketSize);
  }

  @Override
  byte[] getBlock(int i) {
    return blocks[i >> 5];
  }

  @Override
  public byte getByte(int i, int s) {
    byte[] tb = blocks[i >> 5];
    return ColumnCursor.readByte(tb, readOffset(tb, i & ((1 << 5) - 1)), s);
  }

  /**
   * Absolute start offset of the entry at position i.
   */
  @Override
  int getOffset(int i) {
    byte[] tb = blocks[i >> 5];
    return readOffset(tb, i & ((1 << 5) - 1));
  }

  /**
   * Reads table index slot + 1, so it returns the absolute end offset of the entry's slot, the
   * value readOffset(tb, slot + 1) gives.
   */
  @Override
  int getLength(int i) {
    byte[] tb = blocks[i >> 5];
    int p = (i & ((1 << 5) - 1)) * 3;
    return 97 + ((tb[p + 1] & 0xff) << 16 | (tb[p + 2] & 0xff) << 8 | tb[p + 3] & 0xff);
  }

  @Override
  public void setValueAt(int i, int min) {
    getCursor(i).setValue(min);
  }

  /**
   * Per-entry size used for minBlockLen: ColumnCursor.headerSize(0xffff) plus i aligned by
   * ColumnCursor.alignSize.
   */
  int sizeForCount(int i) {
    return ColumnCursor.headerSize(0xffff) + ColumnCursor.alignSize(i);
  }

  /**
   * Steps positions downward from endPosition to startPosition. blockIndex and endSlot hold the
   * stop position; endBlock and slotIndex are the cursor, one slot past the next position to
   * return. After the stop, next returns -startPos - 1, or startPos itself when that is negative.
   */
  private class ForwardRange extends IndexRange {

    private int blockIndex;
    private int slotIndex;
    private int endBlock;

    private int endSlot;
    ForwardRange(BlockedIntList owner, int lowerKey, int startPosition, int upperKey, int endPosition) {
      super(owner, lowerKey, startPosition, upperKey, endPosition);
      if (startPosition > -1) {
        blockIndex = startPosition >> 5;
        endSlot = startPosition & (32 - 1);
      } else {
        blockIndex = 0;
      }
      reset();
    }

    @Override
    public int next() {
      int min, max;
      // In the stop block the cursor may not pass below endSlot; in an earlier block iteration is
      // over.
      if (endBlock <= blockIndex) {
        if (endBlock != blockIndex || slotIndex <= endSlot) {
          return startPos >= 0 ? -startPos - 1 : startPos;
        }
        slotIndex--;
        min = endBlock << 5;
      } else {
        // Crossing into the previous block's last slot, read from the owner's table.
        if (--slotIndex < 0) {
          endBlock--;
          slotIndex = (((BlockedIntList) owner).blocks[endBlock][0] & 0xff) - 1;
        }
        min = endBlock << 5;
      }
      max = slotIndex;
      return min | max;
    }

    /**
     * Negative values are decoded with -from - 1, the form next returns at the end.
     */
    @Override
    protected void seek(int from) {
      if (from < 0) from = -from - 1;
      endBlock = from >> 5;
      slotIndex = from & (32 - 1);
    }

    @Override
    public void setBounds(int x0_y0, int x1_y1) {
      super.setBounds(x0_y0, x1_y1);
      blockIndex = startPos >> 5;
      endSlot = startPos & (((1) << 5) - 1);
    }

    /**
     * The cursor sits one past endPos so the first next returns endPos; with no end position
     * endBlock is -1.
     */
    @Override
    public void reset() {
      if (endPos > -1) {
        endBlock = endPos >> 5;
        slotIndex = (endPos & (32 - 1)) + 1;
      } else endBlock = -1;

    }

    /**
     * Places the cursor so next returns the last entry with key at most y1: a found key's
     * position, or the one before searchFrom's insertion point. A key below lower ends iteration,
     * lower itself yields startPos, and one above upper restarts from endPos.
     */
    @Override
    public void seekTo(int y1) {
      if (y1 < lower) {
        endBlock = blockIndex;
        slotIndex = endSlot;
      } else if (y1 == lower) {
        endBlock = blockIndex;
        slotIndex = endSlot;
        slotIndex++;
      } else {
        if (upper > -1 && y1 > upper) {
          reset();
          return;
        }
        int p = owner.searchFrom(y1, startPos, endPos);
        if (p < 0) {
          endBlock = -p - 1 >> 5;
          slotIndex = -p - 1 & (32 - 1);
        } else {
          endBlock = p >> 5;
          slotIndex = p & (32 - 1);
          slotIndex++;
        }
      }
    }
  }
  /**
   * Steps positions upward from startPosition to endPosition. blockIndex and endSlot hold the stop
   * position; endBlock and slotIndex are the cursor, one slot before the next position to return.
   * After the stop, next returns -endPos - 2, or endPos itself when that is negative.
   */
  private class BackwardRange extends IndexRange {

    private int blockIndex;

    private int slotIndex;

    private int endBlock;
    private int endSlot;

    BackwardRange(BlockedIntList owner, int lowerKey, int startPosition, int upperKey, int endPosition) {
      super(owner, lowerKey, startPosition, upperKey, endPosition);
      if (endPosition > -1) {
        blockIndex = endPosition >> 5;
        endSlot = endPosition & (32 - 1);
      } else blockIndex = -1;
      reset();
    }

    @Override
    public int next() {
      int min, max;
      if (endBlock >= blockIndex) {
        if (endBlock != blockIndex || slotIndex >= endSlot) {
          return endPos >= 0 ? -endPos - 2 : endPos;
        }
        slotIndex++;
        min = endBlock << 5;
      } else {
        // Past the block's count the cursor moves to slot 0 of the next block.
        if (++slotIndex >= (((BlockedIntList) owner).blocks[endBlock][0] & 0xff)) {
          endBlock++;
          slotIndex = 0;
        }
        min = endBlock << 5;
      }
      max = slotIndex;
      return min | max;
    }

    /**
     * Negative values are decoded with -from - 2, matching what next returns at the end.
     */
    @Override
    protected void seek(int from) {
      if (from < 0) from = -from - 2;
      endBlock = from >> 5;
      slotIndex = from & (32 - 1);
    }

    @Override
    public void setBounds(int x0_y0, int x1_y1) {
      super.setBounds(x0_y0, x1_y1);
      if (endPos > -1) {
        blockIndex = endPos >> 5;
        endSlot = endPos & (((1) << 5) - 1);
      } else blockIndex = -1;
    }

    /**
     * The cursor sits one before startPos so the first next returns startPos.
     */
    @Override
    public void reset() {
      if (startPos > -1) {
        endBlock = startPos >> 5;
        slotIndex = (startPos & (32 - 1)) - 1;
      } else {
        endBlock = 0;
      }
    }

    /**
     * Places the cursor so next returns the first entry with key at least y1: the found position
     * or searchFrom's insertion point. A key at or below lower restarts, upper itself yields
     * endPos, and one above upper ends iteration.
     */
    @Override
    public void seekTo(int y1) {
      if (y1 <= lower) reset();
      else {
        if (y1 == upper) {
          endBlock = blockIndex;
          slotIndex = endSlot;
          slotIndex--;
        } else if (upper <= -1 || y1 <= upper) {
          int p = owner.searchFrom(y1, startPos, endPos);
          if (p < 0) {
            p = -p - 1;
          }
          endBlock = p >> 5;
          slotIndex = p & (32 - 1);
          slotIndex--;
        } else {
          endBlock = blockIndex;
          slotIndex = endSlot;
        }
      }
    }
  }
}
