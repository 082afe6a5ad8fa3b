/*
 * Keeps a list of binary items, each a PictureBlip or an EncodedBlock, matched by the first 16
 * bytes of their uid. readRecord loads raw bytes into a new item, then finds or appends it while
 * bumping a match's count. indexOrAdd looks items up without counting and stores a copy when one
 * is absent, returning a 1-based position.
 */
package app.chart;

import app.chart.common.util.collections.ListUtil;
import c.b.a.ac.util.Log;
import app.chart.common.util.ByteReader;

class PivotCacheRecordList extends ListBase {

	void add(Item item) {
		ListUtil.append(this.items, item);
	}

	/**
	 * A copy of the source is stored, never the source itself. Picture items become PictureBlip,
	 * all others EncodedBlock.
	 */
	private void createAndAdd(Item source) {
		Item instance = null;
		if (source.isPicture()) {
			instance = new PictureBlip();
			((PictureBlip) instance).copyFrom((PictureBlip) source);

		} else {
			instance = new EncodedBlock();
			((EncodedBlock) instance).copyFrom((EncodedBlock) source);

		}
		ListUtil.append(this.items, instance);
	}

	int getFieldValue(int recordIdx, int fieldIdx) {

		// Out-of-range indexes, negatives included, return 0 instead of throwing.
		if (recordIdx < 0 || recordIdx >= this.getCount()) {
			return 0;
		}

		Item record = recordAt(recordIdx);
		return record.addReference(fieldIdx);
	}

	/**
	 * Both uids must have at least 16 bytes. With increment, a match's count rises by one and a
	 * miss appends inst itself, returning its 0-based position. Without increment, a miss gives
	 * -1.
	 */
	int indexOf(Item inst, boolean increment) {
		byte[] rawData = inst.getUid();

		for (int i = 0; i < this.getCount(); i++) {

			Item record = recordAt(i);
			byte[] recBytes = record.getUid();

			// entries are equal when their first 16 bytes match
			boolean hasSame = true;
			for (int e = 0; e < 0x10; e++) {
				if (rawData[e] != recBytes[e]) {
					hasSame = false;
					break;
				}
			}

			if (hasSame) {
				if (increment)
					record.setCount(record.getCount() + 1);
				return i;
			}
		}

		if (increment) {
			ListUtil.append(this.items, inst);
			return this.items.size() - 1;
		}

		return -1;
	}

	/**
	 * Returns 0 for null. With isIndex, one reference is added and count is returned unchanged.
	 * Otherwise the result is 1-based: a match at 2 gives 3, and a new copy appended to 4 items
	 * gives 5.
	 */
	int indexOrAdd(Item item, int count, boolean isIndex) {

		if (item == null) {
			return 0;
		}

		if (isIndex) {
			item.addReference(1);
			return count;
		}

		int itemIndex = indexOf(item, false);

		if (itemIndex != -1) {
			return itemIndex + 1;
		}

		this.createAndAdd(item);

		return this.getCount();

	}

	/**
	 * Any exception while loading is logged and -1 returned, leaving the list unchanged.
	 */
	int readRecord(byte[] rawData, String name) {

		Item item = null;

		try {
			if (ByteReader.isImageData(rawData)) {
				item = new PictureBlip();
			} else {
				item = new EncodedBlock();
			}

			item.load(rawData, ScreenResolution.getScreenDpi(), ScreenResolution.getScreenDpi(), name);
			return this.indexOf(item, true);
		} catch (Exception e) {
			Log.error(e);
		}

		return -1;
	}

	public Item recordAt(int index) {
		return (Item) this.items.get(index);
	}

	@Override
	public Object get(int index) {
		return recordAt(index);
	}

}
