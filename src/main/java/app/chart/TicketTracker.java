/*
 * Keeps a reverse index from sheet positions (row and column) to the chunks that depend on them,
 * and walks it to reset those chunks when a position changes. addTicket and addGroupTicket
 * register a chunk key, packed with PortKey.keyOf from this tracker's sheet and the chunk index,
 * either under one row and column in a SectionIndex or under a rectangle in a GroupIndex; the
 * index used is this tracker's own when the ticket's level is this sheet, and otherwise the target
 * sheet's tracker. Each registration is also recorded in a per-chunk TicketBucket, so flushBucket
 * can remove exactly what that chunk added. trackTicket gathers the keys registered for a position
 * and hands each to RemovalCallback, which resets chunks whose state is 2 and then tracks their
 * own positions, so resets cascade across sheets.
 */
package app.chart;

import java.util.Arrays;

class TicketTracker {
	/**
	 * Registry this tracker belongs to; it supplies the owning sheet, the workbook and the slot
	 * count used to size buckets.
	 */
	private ObjectRegistry chunkManager;
	/**
	 * Indexed by chunk index; each bucket lists what that chunk registered, so flushBucket can
	 * undo it.
	 */
	private TicketBucket[] buckets;
	/**
	 * Point tickets keyed by row, then column, holding the keys of chunks, from this sheet or
	 * others, that registered there.
	 */
	private SectionIndex sectionIndex; 
	private GroupIndex groupIndex;
	/**
	 * The bucket array starts at the registry's current slot count; ensureBucket regrows it when a
	 * chunk index is past the end.
	 */
	TicketTracker(ObjectRegistry chunkManager) {
		this.chunkManager = chunkManager;
		buckets = new TicketBucket[chunkManager.slots.length];
		this.sectionIndex = new SectionIndex();
		this.groupIndex = new GroupIndex();
	}
	
	/**
	 * Makes sure a bucket exists for chunkIndex and reports whether tickets may be recorded;
	 * callers skip registration on false. A missing slot gets a new SortedBucket, whose isDense is
	 * always true. When growing, the new length comes from chunkManager.slots.length, so
	 * chunkIndex must already be below that count.
	 */
	private boolean ensureBucket(int chunkIndex) {
		TicketBucket[] array,newArray;
		TicketBucket newBucket;
		if(chunkIndex<(array = buckets).length) {
			if(array[chunkIndex]==null) {
				newBucket = new SortedBucket();
				array[chunkIndex] = newBucket;
				return true;
			}
			return array[chunkIndex].isDense();
		}
		newArray = new TicketBucket[chunkManager.slots.length]; 
		System.arraycopy(array,0,newArray,0,(array=buckets).length);
		this.buckets = newArray;
		newBucket = new SortedBucket();
		newArray[chunkIndex] = newBucket;
		return true;
	}
	
	/**
	 * Passes every chunk key registered for the given row (first argument) and column (second) to
	 * one RemovalCallback. Point tickets come from sectionIndex by exact row and then column;
	 * group tickets come from groupIndex when the position falls inside a group's rectangle. The
	 * callback sets a chunk's state to 0 before it recurses, so each chunk is followed at most
	 * once until its state becomes 2 again.
	 */
	void trackTicket(int chunkIndex, int chunkSlot) {
		LongIndex longIndex;
		RemovalCallback callback = new RemovalCallback(chunkManager.owner.getBook());
		if((longIndex = sectionIndex.get(chunkIndex))!=null) {
			longIndex.forEach(chunkSlot,callback);
		}
		if(groupIndex.size()>0) {
			// The column is narrowed to short because group bounds are stored as shorts.
			groupIndex.forEach(chunkIndex,(short)chunkSlot, callback);
		}
	}
	
	/**
	 * Registers chunk chunkIndex as depending on (row, col) of sheet levelId. The stored key
	 * always names this tracker's sheet: on sheet 1, a ticket for level 1 goes into this
	 * sectionIndex and one for level 3 goes into sheet 3's tracker, both under keyOf(1,
	 * chunkIndex). The Cell2 value keeps level, row and column so flush can find that entry again.
	 */
	void addTicket(int chunkIndex, int levelId, int row, int col) {
		if(!ensureBucket(chunkIndex)) {
			return;
		}
		final SectionIndex container;
		final long key;
		TicketBucket bucket;
		if(levelId==chunkManager.owner.getSheetIndex()) {
			container = sectionIndex;
			key = PortKey.keyOf(levelId, chunkIndex);
		}else {
			container = chunkManager.owner.getBook().get(levelId).getChartLayout().drawings.observer.sectionIndex;
			key = PortKey.keyOf(chunkManager.owner.getSheetIndex(),chunkIndex);
		}
		container.add(row, col, key);
		bucket = buckets[chunkIndex];
		bucket.addLong(Cell2.of(levelId, row, col));
	}
	
	/**
	 * Registers chunk chunkIndex against an area of sheet levelId, which GroupIndex.forEach treats
	 * as the first coordinate running from pos to level and the second from sectionX to sectionZ.
	 * A group under the same pos with equal bounds is shared, and the key is added to it. The
	 * bucket keeps levelId, pos and the group reference so flush can remove the key from that same
	 * group.
	 */
	void addGroupTicket(int chunkIndex, int levelId, int pos,
			int sectionX, int level, int sectionZ) {
		if(!ensureBucket(chunkIndex)) {
			return;
		}
		final GroupIndex container;
		final short secX, secZ;
		final long key;
		TicketBucket bucket;
		if(levelId==chunkManager.owner.getSheetIndex()) {
			container = groupIndex;
			secX = (short)sectionX;
			secZ = (short)sectionZ;
			key = PortKey.keyOf(levelId, chunkIndex);
		}else {
			container = chunkManager.owner.getBook().get(levelId).getChartLayout().drawings.observer.groupIndex;
			secX = (short)sectionX;
			secZ = (short)sectionZ;
			key = PortKey.keyOf(chunkManager.owner.getSheetIndex(),chunkIndex);
		}
		TicketGroup group;
		group = container.getOrAdd(pos, secX,level,secZ, key);
		bucket = buckets[chunkIndex];
		bucket.addEntry(levelId, pos,group);
	}
	
	/**
	 * Undoes every registration made by chunk.id and drops its bucket, so later tickets start a
	 * new one; ids with no bucket, or past the array, are ignored.
	 */
	void flushBucket(PortKey chunk) {
		final TicketBucket bucket;
		if(chunk.id<buckets.length&& 
				(bucket=buckets[chunk.id])!=null) {
			bucket.flush(this, chunk);
			buckets[chunk.id] = null;
		}
	}
	
	/**
	 * Per-chunk record: longs holds Cell2 values of point tickets and entries holds group tickets;
	 * only the first getLongCount() and getEntryCount() elements are live.
	 */
	private abstract class TicketBucket {
		long[] longs;
		TicketEntry[] entries;
		protected abstract int getLongCount();
		protected abstract int getEntryCount();
		public abstract void addEntry(int levelId,int pos,TicketGroup group);
		public abstract void addLong(long value);
		public boolean isDense() {throw new AbstractMethodError();}
		/**
		 * Removes this chunk's key from every index it was added to. The key is rebuilt from this
		 * tracker's sheet and the chunk id, which matches what addTicket and addGroupTicket
		 * stored. Each long is decoded with Cell2 to pick the sheet's SectionIndex and the row and
		 * column inside it.
		 */
		public void flush(TicketTracker tracker,PortKey chunk) {
			int chunkIndex = chunk.id, thisLevel,otherLevel;
			int i,limit;
			long val2;
			final Workbook4 wb = tracker.chunkManager.owner.getBook();
			thisLevel = tracker.chunkManager.owner.getSheetIndex();
			long key = PortKey.keyOf(thisLevel, chunkIndex);
			if((i = this.getLongCount())>0) {
				for(--i;i>-1;i--) {
					val2 = longs[i];
					otherLevel = Cell2.sheet(val2);
					(thisLevel == otherLevel ? 
							tracker.sectionIndex :
							wb.get(otherLevel).getChartLayout()
									.drawings.observer.sectionIndex)
					.remove(Cell2.row(val2), Cell2.col(val2),
							key);
				}
			}
			if((limit=this.getEntryCount())>0) {
				TicketEntry ent;
				for(--limit;limit>-1;limit--) {
					ent = entries[limit];
					// TicketGroup.remove returns true only when the group is left empty, or
					// already was, and only then is the group unlinked from its sheet's
					// GroupIndex; groups still holding other chunks' keys stay.
					if(ent.group.remove(key)) {
						wb.get(ent.levelId).getChartLayout().drawings.observer.groupIndex.removeGroup(ent.pos, ent.group);
					}
				}
			}
		}
	}
	/**
	 * longs is kept sorted and free of duplicates; entries is a duplicate-free list in insertion
	 * order. Both start at capacity 2 and double when full.
	 */
	private final class SortedBucket extends TicketBucket {
		private int longCount;
		private int entryCount;
		protected final int getLongCount() {return longCount;}
		protected final int getEntryCount() {return entryCount;}
		/**
		 * An entry counts as a duplicate only when levelId, pos and the group reference all match;
		 * the check scans from newest to oldest.
		 */
		public void addEntry(int levelId,int pos,TicketGroup group) {
			int i = this.entryCount;
			TicketEntry temp;
			if(i==0) {
				// Capacity 2 lets the second entry be stored without growing.
				entries = new TicketEntry[] {new TicketEntry(levelId,pos,group),null};
				entryCount = 1;
				return;
			}
			if(i==1) {
				if((temp = entries[0]).levelId==levelId&&temp.pos==pos&&
					temp.group==group) {
					return;
				}
				entries[1] = new TicketEntry(levelId,pos,group);
				entryCount = 2;
				return;
			}
			for(i-=1;i>-1;i--) {
				if((temp = entries[i]).levelId==levelId&&temp.pos==pos&&
						temp.group==group) {
					return;
				}
			}
			if((i = entryCount) == entries.length) {
				TicketEntry[] newArray = new TicketEntry[i<<1];
				System.arraycopy(entries,0,newArray,0,i);
				this.entries = newArray;
			}
			this.entries[entryCount] = new TicketEntry(levelId,pos,group);
			++entryCount;
		}
				
		/**
		 * Inserts val in ascending order and ignores duplicates. Example: longs {3, 9} plus 5:
		 * binarySearch returns -2, the insertion point is 1, 9 moves to index 2 and 5 lands at
		 * index 1.
		 */
		public void addLong(long val) {
			int exactPos;
			int i;
			long[] arr;
			if((i = this.longCount)==0) {
				longs = new long[] {val,0};
				longCount = 1;
				return;
			}
			// With one value the order is settled by a single comparison; the initial array
			// already has room for the second.
			if(i==1) {
				if((arr = longs)[0]>val) {
					arr[1] = arr[0];
					arr[0] = val;
				}else if(arr[0]<val){
					arr[1] = val;
				}else {
					return;
				}
				longCount = 2;
				return;
			}
			exactPos = Arrays.binarySearch(longs, 0,this.longCount + 0,val);
			if(exactPos>-1) {
				return;
			}else {
				exactPos = -exactPos-1;
			}
			// When full, the doubled array receives the old values on both sides of the gap in one
			// pass, so no second shift is needed.
			if((i = longCount)==longs.length) {
				long[] newArray = new long[i<<1];
				if(exactPos>0) {
					System.arraycopy(longs, 0, newArray, 0, exactPos);
				}
				if(exactPos<longCount)System.arraycopy(longs, exactPos, newArray, exactPos+1, longCount-exactPos);
				this.longs = newArray;
			}else {
				if(exactPos<longCount)System.arraycopy(longs,exactPos,longs,exactPos+1, longCount-exactPos);
			}
			longs[exactPos] = val;
			++longCount;
		}
		public final boolean isDense() {
			return true;
		}
	}
	/**
	 * Group ticket record: the sheet whose GroupIndex holds the group, the group's key there, and
	 * the group itself.
	 */
	private class TicketEntry {
		int levelId;
		int pos;
		TicketGroup group;
		TicketEntry(int levelId, int pos,TicketGroup group){
			this.levelId = levelId;
			this.pos = pos;
			this.group = group;
		}
	}
	
	/**
	 * A sorted, duplicate-free set of chunk keys sharing one area: the first coordinate runs from
	 * its GroupIndex key up to level, the second from sectionX to sectionZ. A new group already
	 * holds its first value; values starts at capacity 2 and doubles.
	 */
	private class TicketGroup {
		int size = 0;
		long[] values;
		int level ;
		short sectionX;
		short sectionZ;
		public TicketGroup(int level, short sectionX, short sectionZ, long value) {
			values = new long[2];
			this.level = level;
			this.sectionX = sectionX;
			this.sectionZ = sectionZ;
			size = 1;
			values[0] = value;
		}
		public void add(long value) {
			int index;
			int len;
			// The size-0 branch reuses the array left behind after remove emptied the group.
			if((len = size) == 0) {
				size = 1;
				values[0] = value;
				return;
			}
			if(len==1) {
				if(values[0] == value)return;
				size = 2;
				if(values[0] > value) {
					values[1] = values[0];
					values[0] = value;
				}else {
					values[1] = value;
				}
				return;
			}
			// Same sorted insertion as SortedBucket.addLong: a non-negative search result means
			// the value is already present.
			index = Arrays.binarySearch(values,0,size+0,value);
			if(index>-1)return;
			else index = -index -1;
			long[] arr;
			if(size==(arr=values).length) {
				long[] temp = new long[arr.length<<1];
				if(index>0)System.arraycopy(arr, 0, temp, 0, index);
				if(index<size)System.arraycopy(arr, index, temp, index+1, size-index);
				values = arr = temp;
			}else {
				if(index<size) {
					System.arraycopy(arr, index, arr, index+1, size-index);
				}
			}
			++size;
			arr[index] = value;
		}
		public void forEach(LongCallback callback) {
			for(int i=0;i<size;i++) {
				callback.accept(values[i]);
			}
		}
		/**
		 * The result reports whether the group is now empty, not whether value was found: true
		 * when size was 0 or the single value matched, false otherwise. Example: values {4, 7},
		 * remove(4) leaves {7} and returns false.
		 */
		public boolean remove(long value) {
			int finalSize, position;
			int len;
			if((len = size) == 0) {
				return true;
			}
			if(len==1) {
				if(values[0]!=value)return false;
				size = 0;
				return true;
			}
			position = Arrays.binarySearch(values,0,size+0,value);
			if(position>-1) {
				finalSize = --size;
				System.arraycopy(values, position+1, values, position, finalSize-position);
				return false;
			}
			return false;
		}
	}
	/**
	 * Handles one chunk key found by trackTicket. PortKey.sheetIndex and slotIndex split the key
	 * to locate the chunk in its own sheet's registry; only chunks whose state is 2 are acted on.
	 */
	private class RemovalCallback implements LongCallback {
		private Workbook4 levels;
		RemovalCallback(Workbook4 levels){
			this.levels = levels;
		}
		public void accept(long value) {
			ObjectRegistry chunkManager = levels.get(
					PortKey.sheetIndex(value)).getChartLayout().drawings;
			PortKey chunk = chunkManager.get(PortKey.slotIndex(value));
			if(chunk.getState()==2) {
				// Reset before recursing, so a cycle of dependencies that leads back here finds
				// the state no longer at 2 and stops.
				chunk.setState((byte)0);
				if(chunk.hasLink()) {
					RangeBounds2 range = chunk.getCell().toRange();
					if(!range.isEmpty()) {
						// applyRange is given a ResizeAction that copies chunkX, chunkZ and
						// sectionOffset of each fragment into the PortKey it is handed, skipping
						// fragments ChartUtil reports as ignorable.
						chunkManager.owner.getChartLayout().applyRange(range, range.firstRow, range.firstColumn, new ResizeAction() {
							public void resize(Displacement2 cellRange, PortKey c) {
								if(ChartUtil.shouldIgnoreFragment(cellRange))
									return;
								c.setXChunk((short)cellRange.chunkX);
								c.setZChunk((short)cellRange.chunkZ);
								c.blockOffset = (short)cellRange.sectionOffset;
							}
						},false,false);
					}
				}
				// Carries the reset on to whatever depends on this chunk's row and column in the
				// chunk's own sheet.
				chunkManager.observer.trackTicket(chunk.row, chunk.column);
			}
		}
	}
	private interface LongCallback {
		void accept(long value);
	}
	/**
	 * Maps int keys, sorted in keys[0..size), to lists of TicketGroup; counts[i] is how many
	 * entries of groups[i] are live. Lookups go through SearchUtil.searchInRange on keyAt, and a
	 * negative result is read as -(insertion point)-1.
	 */
	private class GroupIndex implements Countable {
		private int size = 0;
	    @Override
	    public final int size() {
	        return size;
	    }

	    @Override
	    public final int keyAt(int index) {
	        return keys[index];
	    }
		private int[] keys = new int[16];
		private int[] counts = new int[16];
		private TicketGroup[][] groups = new TicketGroup[16][];
		/**
		 * Finds the group under pos with equal sectionX, level and sectionZ and adds value to it,
		 * or creates one. Example: keys {2, 8}, getOrAdd(5, ...): the search gives -2, slot 1, key
		 * 8 shifts to index 2 and a new one-group list goes to index 1.
		 */
		public TicketGroup getOrAdd(int pos,short sectionX,int level,short sectionZ, long value) {
			int count = size; 
			int match; // match index
			int longCount;// number of groups in the inner list
			TicketGroup[] matchList;// matching inner list
			TicketGroup group;
			if(count==0) {
				size = 1;
				keys[0] = pos;
				counts[0] = 1;
				groups[0] = new TicketGroup[] {new TicketGroup(level,sectionX,sectionZ,value),null};
				return groups[0][0];
			}
			// With a single key the comparison is done inline; an equal key falls through as match
			// 0 to the group lookup below.
			if(count==1) {
				if(keys[0]<pos) {
					size = 2;
					keys[1] = pos;
					counts[1] = 1;
					groups[1] = new TicketGroup[] {new TicketGroup(level,sectionX,sectionZ,value),null};
					return groups[1][0];
				}
				if(keys[0]>pos) {
					size = 2;
					keys[1] = keys[0];
					counts[1] = counts[0];
					groups[1] = groups[0];
					keys[0] = pos;
					counts[0] = 1;
					groups[0] = new TicketGroup[] {new TicketGroup(level,sectionX,sectionZ,value),null};
					return groups[0][0];
				}
				match = 0;
			}else {
				match = SearchUtil.searchInRange(this, pos,0, count-1);
			}
			if(match>-1) {
				matchList = groups[match];
				longCount = counts[match];
				if(longCount==1) {
					if((group = matchList[0]).sectionX==sectionX&&group.level==level&&group.sectionZ==sectionZ) {
						group.add(value);
						return group;
					}
				}else {
					for(int q = longCount -1;q>-1;q--) {
						if((group = matchList[q]).sectionX==sectionX&&group.level==level&&group.sectionZ==sectionZ) {
							group.add(value);
							return group;
						}
					}
				}
				// No group under this key has these bounds, so a new group is appended, doubling
				// the list when it is full.
				TicketGroup[] newArray;
				if(longCount == matchList.length) {
					newArray = new TicketGroup[longCount<<1];
					System.arraycopy(matchList,0,newArray,0,longCount);
					groups[match] = newArray;
				}else {
					newArray = matchList;
				}
				newArray[longCount] = new TicketGroup(level,sectionX,sectionZ,value);
				counts[match]++;
				return newArray[longCount];
			}
			
			int slot;
			slot = -match-1;
			// Full key table: keys, counts and groups are doubled and copied around the new slot
			// together, so their indexes stay aligned.
			if(count==keys.length) {
				int[] nk;
				int[] nc;
				TicketGroup[][] ng;
				nk = new int[count<<1];
				nc = new int[count<<1];
				ng = new TicketGroup[count<<1][];
				if(slot>0) {
					System.arraycopy(keys, 0, nk, 0, slot);
					System.arraycopy(counts, 0, nc, 0, slot);
					System.arraycopy(groups, 0, ng, 0, slot);
				}
				if(slot<size) {
					System.arraycopy(keys, slot, nk, slot+1, size-slot);
					System.arraycopy(counts, slot, nc, slot+1, size-slot);
					System.arraycopy(groups, slot, ng, slot+1, size-slot);
				}
				keys = nk;
				counts = nc;
				groups = ng;
			}else {
				if(slot<count) {
					System.arraycopy(keys, slot, keys, slot+1, size-slot);
					System.arraycopy(counts, slot, counts, slot+1, size-slot);
					System.arraycopy(groups, slot, groups, slot+1, size-slot);
				}
			}
			++count;
			size = count; 
			keys[slot] = pos;
			counts[slot] = 1;
			groups[slot] = new TicketGroup[] {new TicketGroup(level,sectionX,sectionZ,value),null};
			return groups[slot][0];
		}
		/**
		 * Unlinks group, matched by reference, from the list under pos; when it was the only
		 * group, the key itself is removed and the three parallel arrays shift left. Unknown keys
		 * or groups are ignored.
		 */
		public void removeGroup(int pos, TicketGroup group) {
			int i,match;
			int[] _keys,_counts;
			TicketGroup[][] _gr;
			if((i=size)==0) {
				return;
			}
			if(i==1) {
				if(keys[0]!=pos)return;
				match = 0;
			}else {
				match = SearchUtil.searchInRange(this, pos, 0, i-1);
			}
			if(match<0)return;
			TicketGroup[] gr = groups[match];
			if((i = counts[match])==1) {
				if(gr[0] == group) {
					size--;
					_keys = keys;
					_counts = counts;
					_gr = groups;
					System.arraycopy(_keys, match+1, _keys, match, size-match);
					System.arraycopy(_counts, match+1, _counts, match, size-match);
					System.arraycopy(_gr, match+1, _gr, match, size-match);
					// Only the list reference past size is cleared; key and count values there are
					// overwritten by the next insertion.
					_gr[size] = null;
				}
				return;
			}
			for(--i;i>-1;i--) {
				if(gr[i]==group) {
					int u = (--counts[match]);
					System.arraycopy(gr,i+1,gr,i,u-i);
					gr[u] = null;
					return;
				}
			}
		}

		/**
		 * Calls callback for every value of each group whose area holds the point: the key is at
		 * most the first argument, which is at most the group's level, and the second argument
		 * lies between sectionX and sectionZ. Keys are ascending, so the scan stops at the first
		 * key above the first argument. Example: a group under key 3 with level 7 and bounds 2 to
		 * 5 is visited by forEach(4, 3), skipped by forEach(8, 3), and never reached by forEach(2,
		 * 3).
		 */
		public void forEach(final int level,final short sectionX, final LongCallback callback) {
			if(size<1)return;
			for(int i = 0;i<size;i++) {
				if(keys[i]>level)return;
				int count = counts[i];
				if(count<1)continue;
				TicketGroup[] grable = groups[i];
				for(int j = 0;j<count;j++) {
					if(grable[j].level<level)continue;
					if(grable[j].sectionX>sectionX||grable[j].sectionZ<sectionX)continue;
					grable[j].forEach(callback);
				}
			}
		}
	}
	/**
	 * Maps short keys, sorted in keys[0..size), to sorted duplicate-free arrays of longs, with
	 * counts[i] giving the live length of values[i]; the tables start at capacity 2 and double.
	 */
	private class LongIndex implements Countable {
		private int size = 0;

		// Implement Countable
		@Override
		public final int size() {
			return size;
		}

		@Override
		public final int keyAt(int index) {
			return keys[index];
		}
		private short[] keys = new short[2];
		private int[] counts = new int[2];
		private long[][] values = new long[2][];

		/**
		 * Adds value under pos, creating the key when absent; pos is stored narrowed to short.
		 * Example: keys {1, 6}, add(4, v): the search gives -2, slot 1, key 6 moves to index 2.
		 */
		public void add(int pos, long value) {
			int count = size;
			int match;
			int longCount;
			long[] matchList;

			// --- Key insertion / lookup ---
			if (count < 1) {
				// The initial capacity of 2 means slot 0 can be written directly below.
				size = 1;
				match = 0;
			} else {
				match = SearchUtil.searchInRange(this, pos, 0, count - 1);
				if (match > -1) {
					matchList = values[match];
					longCount = counts[match];

					// The key exists: value is inserted into its sorted array unless it is already
					// there.
					int pos2 = Arrays.binarySearch(matchList, 0, longCount + 0, value);
					if (pos2 > -1)
						return;
					pos2 = -pos2 - 1;

					if (longCount == matchList.length) {
						long[] temp;
						matchList = temp = new long[longCount << 1];
						if (pos2 > 0)
							System.arraycopy(values[match], 0, temp, 0, pos2);
						if (pos2 < longCount)
							System.arraycopy(values[match], pos2, temp, pos2 + 1, longCount - pos2);
						values[match] = temp;
					} else {
						if (pos2 < longCount)
							System.arraycopy(matchList, pos2, matchList, pos2 + 1, longCount - pos2);
					}

					counts[match]++;
					matchList[pos2] = value;
					return;
				}

				match = -match - 1;

				if (keys.length == size) {
					int[] nc;
					short[] nk;
					long[][] nv;

					nk = new short[size << 1];
					nc = new int[size << 1];
					nv = new long[size << 1][];

					if (match > 0) {
						System.arraycopy(keys, 0, nk, 0, match);
						System.arraycopy(counts, 0, nc, 0, match);
						System.arraycopy(values, 0, nv, 0, match);
					}
					if (match < size) {
						System.arraycopy(keys, match, nk, match + 1, size - match);
						System.arraycopy(counts, match, nc, match + 1, size - match);
						System.arraycopy(values, match, nv, match + 1, size - match);
					}

					keys = nk;
					counts = nc;
					values = nv;
				} else {
					if (match < size) {
						System.arraycopy(keys, match, keys, match + 1, size - match);
						System.arraycopy(counts, match, counts, match + 1, size - match);
						System.arraycopy(values, match, values, match + 1, size - match);
					}
				}
				size++;
			}

			// Both the empty case and a new slot end here with a one-value array of capacity 2.
			keys[match] = (short) pos;
			counts[match] = 1;
			values[match] = new long[] { value, 0 };
		}

		/**
		 * Visits the values under key y from the largest down; an absent key visits nothing.
		 */
		public void forEach(final int y, LongCallback callback) {
			if (size < 1)
				return;
			int ind = SearchUtil.searchInRange(this, y, 0, size - 1);
			if (ind < 0)
				return;
			long[] arr = values[ind];
			for (int i = counts[ind] - 1; i > -1; i--) {
				callback.accept(arr[i]);
			}
		}

		/**
		 * Removes the value under the given key. If no values remain for the key,
		 * the key is dropped and the structure compacts.
		 * 
		 * @return true if something was removed
		 */
		public boolean remove(int pos, long value) {
			// A key holding several values keeps its entry after a removal, since its count only
			// drops by one; the key is dropped only through the single-value branch.
			int ind = SearchUtil.searchInRange(this, pos, 0, size - 1);
			if (ind < 0)
				return false;

			int i = counts[ind];
			int posi;
			long[] _vals;
			if (i > 1) {
				posi = Arrays.binarySearch(_vals = values[ind], 0, i + 0, value);
				if (posi > -1) {
					i = --counts[ind];
					if (posi < i)
						System.arraycopy(_vals, posi + 1, _vals, posi, i - posi);
					return true;
				}
			} else {
				if (values[ind][0] == value) {
					size--;
					if (ind < size) {
						System.arraycopy(keys, ind + 1, keys, ind, size - ind);
						System.arraycopy(values, ind + 1, values, ind, size - ind);
						System.arraycopy(counts, ind + 1, counts, ind, size - ind);

					}
					values[size] = null;
					return true;
				}
			}
			return false;
		}

	}
	
	/**
	 * Two-level index: sorted int keys (the row passed to add) each own a LongIndex keyed by the
	 * column, whose values are chunk keys.
	 */
	private class SectionIndex implements Countable {
		private int size = 0;

		// Implement Countable
		@Override
		public final int size() {
			return size;
		}

		@Override
		public final int keyAt(int index) {
			return keys[index];
		}
		private int[] keys = new int[16];
		private LongIndex[] buckets = new LongIndex[16];

		/**
		 * Returns the LongIndex for pos, or null when the index is empty or pos is absent.
		 */
		public LongIndex get(int pos) {
			if (size < 1)
				return null;

			int i = SearchUtil.searchInRange(this, pos, 0, size - 1);
			if (i < 0)
				return null;

			LongIndex idx = buckets[i];
			if (idx == null)
				return null;
			return idx;
		}
		/**
		 * A new row key gets its own LongIndex holding the first value; an existing row just
		 * forwards to its LongIndex.
		 */
		public void add(int pos,int pos2, long flags) {
			int count = size;
			int i;
			int[] _keys;
			LongIndex[] _vals;
			if (count < 1) {
				size = 1;
				keys[0] = pos;
				buckets[0] = new LongIndex();
				buckets[0].add(pos2, flags);
				return;
			}
			i = SearchUtil.searchInRange(this, pos, 0, count - 1);
			if (i > -1) {
				buckets[i].add(pos2, flags);
				return;
			}

			i = -i - 1;

			// A full table doubles keys and buckets together and copies around the new slot so the
			// two arrays stay aligned.
			if (keys.length == size) {
				_keys = new int[size << 1];
				_vals = new LongIndex[size << 1];
				if (i > 0) {
					System.arraycopy(keys, 0, _keys, 0, i);
					System.arraycopy(buckets, 0, _vals, 0, i);
				}
				if (i < size) {
					System.arraycopy(keys, i, _keys, i + 1, size - i);
					System.arraycopy(buckets, i, _vals, i + 1, size - i);
				}
				keys = _keys;
				buckets = _vals;
			} else {
				if (i < size) {
					System.arraycopy(keys, i, keys, i + 1, size - i);
					_vals = buckets;
					System.arraycopy(_vals, i, _vals, i + 1, size - i);
				}
			}
			size++;
			keys[i] = pos;
			buckets[i] = new LongIndex();
			buckets[i].add(pos2,flags);
		}

		/**
		 * Removes flags from (pos, pos2) and drops the row once its LongIndex has no keys left, so
		 * get never returns an emptied LongIndex.
		 */
		public void remove(int pos,int pos2, long flags) {
			if (size < 1)
				return;
			int ind = SearchUtil.searchInRange(this, pos, 0, size - 1);
			if (ind < 0)
				return;

			LongIndex bucket = buckets[ind];
			if (bucket.remove(pos2, flags)) {
				if (bucket.size() < 1) {
					int i;
					i = --size;
					if (ind < i) {
						System.arraycopy(keys, ind + 1, keys, ind, size - ind);
						System.arraycopy(buckets, ind + 1, buckets, ind, size - ind);
					}
					buckets[size] = null;
				}
			}

		}
	}
}
