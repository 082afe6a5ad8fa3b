/*
 * Keeps a list of raw byte-array records, each tagged by its first byte, plus an optional header
 * record, and reads or rewrites them in place. resolveName turns the first name reference found in
 * a type-4 record into a "[book]!name" string through the workbook's name tables. bindReference
 * goes the other way: it creates or adds the name and builds a header that points at it. applyTo
 * hands the header and then the records to a visitor that may replace a type-9 record's payload.
 */
package app.chart;

import java.util.ArrayList;
import app.chart.common.util.ByteReader;
import app.chart.common.util.collections.ListUtil;
import c.b.a.ac.util.ByteConverter;

class ByteCodeBlock {
	/**
	 * Raw records; byte 0 selects the kind, and only kinds 4 and 9 are read here.
	 */
	ArrayList entries;
	byte[] header;
	private int index;
	private boolean synthetic;
	private boolean pinned;
	private boolean readable = true;
	private boolean writable = true;
	private boolean dirty = false;

	/**
	 * New blocks start synthetic and pinned, readable and writable, and not dirty.
	 */
	ByteCodeBlock(int index) {
		this.index = index;
		this.synthetic = true;
		this.pinned = true;
	}

	String resolveName(Workbook4 workbook) {
		if ((this.entries == null) || (this.entries.size() < 1))
			return null;
		for (int i = 0; i < this.entries.size(); i++) {
			byte[] entry = (byte[]) this.entries.get(i);
			if (entry[0] == 4) {
				ByteReader.readShort(entry, 4);
				int pos = 10;
				// When bytes 10 and 11 are 25 and 64, the token is read 4 bytes later, at offset
				// 14.
				if ((entry[10] == 25) && (entry[11] == 64))
					pos += 4;
				// Only the low five bits select the token; a type-4 record with a token other than
				// 3 or 25 is passed over and the scan goes on.
				int token = 0xFF & entry[pos] & 0x1F;
				if (token == 3) {
					// Stored name indexes are one-based, as bindReference writes them.
					int nameIndex = (ByteReader.readShort(entry, pos + 1) & 0xFFFF) - 1;
					if (nameIndex >= workbook.getNameTable().getCount())
						return null;
					return "[0]!" + workbook.getNameTable().get(nameIndex).getName();
				}
				if (token == 25) {
					pos++;
					int reference = ByteReader.readShort(entry, pos) & 0xFFFF;
					int book = workbook.getExternSheets().getBookIndex(reference);
					pos += 2;
					int nameIndex = (ByteReader.readShort(entry, pos) & 0xFFFF) - 1;
					if (book == workbook.getOwnBookIndex()) {
						if (nameIndex >= workbook.getNameTable().getCount())
							return null;
						return "[0]!" + workbook.getNameTable().get(nameIndex).getName();
					}
					ExternName externalName = (ExternName) workbook.getExternalBooks().get(book)
							.getNames().get(nameIndex);
					// Book numbers below the own book's index are shown one higher; e.g. with own
					// index 2, book 0 prints as [1] and book 3 as [3].
					return "[" + (book < workbook.getOwnBookIndex() ? book + 1 : book) + "]!" + externalName.getName();
				}
			}
		}
		return null;
	}

	void applyTo(CellVisitor visitor) {
		if (this.header != null) {
			// The visited range ends at 15 when the low nibble of byte 10 is 3, else at 17; a
			// finished visitor stops the walk before any record.
			visitor.visit(this.header, 10, (this.header[10] & 0xFF & 0xF) == 3 ? 15 : 17);
			if (visitor.isDone())
				return;
		}
		if ((this.entries == null) || (this.entries.size() < 1))
			return;
		// Records are visited from last to first.
		for (int i = this.entries.size() - 1; i > -1; i--) {
			byte[] entry = (byte[]) this.entries.get(i);
			if (entry[0] == 4) {
				int end;
				if ((entry[10] & 0xFF & 0xF) == 3)
					end = 15;
				else
					end = 17;
				visitor.visit(entry, 10, end);
				if (visitor.isDone())
					return;
			} else if (entry[0] == 9) {
				// A zero at offset 4 skips the record; the payload length is then read from offset
				// 6, and the payload starts at 12.
				int length = ByteReader.readShort(entry, 4) & 0xFFFF;
				if (length < 1)
					continue;
				length = ByteReader.readShort(entry, 6) & 0xFFFF;
				int end = 12 + length;
				if (visitor.visit(entry, 12, 12 + length)) {
					byte[] replacement = visitor.result();
					// A reported change splices the visitor's result over the payload and rewrites
					// the length at 6; e.g. a 30-byte record with a 10-byte payload and a 6-byte
					// result becomes 26 bytes, its 8 trailing bytes moving from 22 to 18.
					byte[] updated = new byte[entry.length + replacement.length - length];
					System.arraycopy(entry, 0, updated, 0, 12);
					ByteConverter.writeShort(updated, 6, (short) replacement.length);
					System.arraycopy(replacement, 0, updated, 12, replacement.length);
					if (entry.length > end)
						System.arraycopy(entry, end, updated, replacement.length + 12, entry.length
								- 12 - length);
					this.entries.set(i, updated);
				}
				if (visitor.isDone())
					return;
			}
		}
	}

	/**
	 * Copies the flags and a deep copy of each record array; header, index and dirty stay as they
	 * were, and so do entries when the other block has none.
	 */
	void copyFrom(ByteCodeBlock other) {
		this.synthetic = other.synthetic;
		this.pinned = other.pinned;
		this.readable = other.readable;
		this.writable = other.writable;
		if (other.entries != null) {
			this.entries = new ArrayList();
			for (byte[] entry : (ArrayList<byte[]>) other.entries) {
				byte[] copy = new byte[entry.length];
				System.arraycopy(entry, 0, copy, 0, entry.length);
				ListUtil.append(this.entries, copy);
			}
		}
	}

	void bindReference(Workbook4 workbook, Sheet sheet, String name) {
		// A block that already holds a type-4 record is left unchanged.
		if ((this.entries != null) && (this.entries.size() > 0))
			for (int i = 0; i < this.entries.size(); i++) {
				byte[] entry = (byte[]) this.entries.get(i);
				if (entry[0] == 4)
					return;
			}
		int separator = name.lastIndexOf('!');
		int book = workbook.getOwnBookIndex();
		int sheetIndex = -1;
		int reference;
		if (separator == -1) {
			reference = workbook.getExternSheets().add(workbook.getOwnBookIndex(), 65534, 65534);
		} else {
			String prefix = name.substring(0, separator + 0);
			name = name.substring(separator + 1);
			int[] parsed = IdentifierUtil.parseReference(workbook, prefix, true);
			if (parsed == null)
				return;
			reference = parsed[0];
			book = parsed[1];
			sheetIndex = parsed[2];
		}
		int nameIndex;
		if (book == workbook.getOwnBookIndex()) {
			nameIndex = workbook.getNameTable().create(sheetIndex, name);
			NameDefinition definedName = workbook.getNameTable().get(nameIndex);
			definedName.setOptions(1);
			definedName.setReferenced(true);
		} else {
			nameIndex = workbook.getExternalBooks().get(book)
					.addName(workbook, name);
		}

		byte[] token = { 4, 0, 14, 0, 7, 0, 0, 0, 0, 0, 57, 0, 0, 0, 0, 0, 0, 0 };

		// Two bytes each: the reference at 11 and the one-based name index at 13.
		System.arraycopy(ByteReader.toBytes(reference), 0, token, 11, 2);
		System.arraycopy(ByteReader.toBytes(nameIndex + 1), 0, token, 13, 2);
		this.header = token;
	}

	void setSynthetic(boolean synthetic) {
		this.synthetic = synthetic;
	}

	boolean isSynthetic() {
		return this.synthetic;
	}

	void setPinned(boolean pinned) {
		this.pinned = pinned;
	}

	boolean isPinned() {
		return this.pinned;
	}

	void setReadable(boolean readable) {
		this.readable = readable;
	}

	boolean isReadable() {
		return this.readable;
	}

	void setWritable(boolean writable) {
		this.writable = writable;
	}

	boolean isWritable() {
		return this.writable;
	}

	void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	boolean isDirty() {
		return this.dirty;
	}

	int getIndex() {
		return this.index;
	}
}
