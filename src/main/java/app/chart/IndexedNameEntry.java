package app.chart;

/**
 * A shape that refers to a name by index.
 */
public class IndexedNameEntry extends DrawingShape {
	/**
	 * Constructor.
	 */
	IndexedNameEntry(ShapeList k) {
		// Starts at level 8 with no name index, so getNameIndex returns -1 until applyFormat is
		// called.
		super(k, 20, k);
		level = 8;
		hasNameIndex = false;
	}

	/**
	 * Constructor.
	 */
	IndexedNameEntry(ShapeList k, Object payload) {
		super(k, 20, k);
		this.payload = payload;
		getProperties().getFlags().setFlag(true);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	byte[] getTextBytes() {
		return textBytes;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	void setTextBytes(byte[] textBytes) {
		this.textBytes = textBytes;
		// Drops the cached names, so getName and isSelectedChart fall back to the range built from
		// imageBytes.
		names = null;
	}

	/**
	 * copies state from another record.
	 */
	void copyFrom(IndexedNameEntry z, ResourceIdMapper p) {
		super.copyFrom(z, p);
		level = z.level;
		imageBytes = CodeRewriter2.rewriteCode(z.imageBytes, 0, 0, 0, p);
		nameIndex = z.nameIndex;
		hasNameIndex = z.hasNameIndex;
		String[] ss = z.names;
		// A source with no cached names leaves this entry's own names in place instead of clearing
		// them.
		if (ss != null) {
			names = ss;
		}
	}

	/**
	 * sets the name index.
	 */
	void applyFormat(int index) {
		nameIndex = index;
		hasNameIndex = true;
	}

	/**
	 * sets the level.
	 */
	public void setLevel(int value) {
		level = value;
	}

	/**
	 * sets the state flag.
	 */
	public void setLocked(boolean z) {
		setFlagC(z);
	}

	/**
	 * @return the payload
	 */
	Object updateChartNames() {
		return payload;
	}

	/**
	 * @return the name count
	 */
	int isSelectedChart() {
		String[] ss = names;
		if (ss != null) {
			return ss.length;
		}
		// With no cached names, the count is the range's row count, or 0 when there is no image
		// data or no range.
		if (imageBytes == null) {
			return 0;
		}
		CellRange o = getRange();
		if (o == null) {
			return 0;
		}
		return o.getRowCount();
	}

	/** The item count (isSelectedChart's count). */
	int getItemCount() {
		return isSelectedChart();
	}

	/** The selected item, -1 for none. */
	int getSelectedIndex() {
		return getNameIndex();
	}

	/** The number of lines the open list shows (the level). */
	int getDropLines() {
		return getLevel();
	}

	/**
	 * @return the level
	 */
	public int getLevel() {
		return level;
	}

	/**
	 * @return the name entry
	 */
	public Cell2 findEntry() {
		if (imageBytes == null || !hasNameIndex) {
			return null;
		}
		CellRange o = toRange(imageBytes);
		if (o == null) {
			return null;
		}
		// Only the low 16 bits of the index select the row, and the column is always 0.
		return o.createCell(nameIndex & 0xffff, 0);
	}

	/**
	 * @return the name index
	 */
	public int getNameIndex() {
		if (!hasNameIndex) {
			return -1;
		}
		return nameIndex;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		String[] ss = names;
		// The cached name is used only when the masked index is in bounds. Otherwise the cell text
		// is read, or "" when there is no entry.
		if (ss != null && hasNameIndex && (nameIndex & 0xffff) < ss.length) {
			return ss[nameIndex & 0xffff];
		} else {
			Cell2 cell = findEntry();
			return cell == null? "" : cell.getText();
		}
	}

	/**
	 * @return the hidden flag
	 * @see #isHidden()
	 */
	public boolean isValid() {
		return isHidden();
	}

	private int nameIndex;
	private boolean hasNameIndex;
	private int level = 8;
	private Object payload;

	int defaultLevel = 15;

	String[] names;
}
