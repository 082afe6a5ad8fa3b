package app.chart;

public class ColumnEntry {
	ItemList17 owner;
	String name;
	int index;
	int flags;
	private int position;
	boolean deleted;
	/** The pivot field the item stands for (in the data field list); a Row where ResponseDecoder links it. */
	Object link;
	boolean locked;
	boolean hidden;
	boolean marked;
	Object value;

	ColumnEntry(ItemList17 owner) {
		this.owner = owner;
		index = 0;
		// Position -1 means the entry has no value yet, and getValue then returns null.
		position = -1;
	}

	void setFlag2(boolean value) {
		setFlag(value, 0x2);
	}

	void setFlag(boolean value, int flag) {
		// The bit is cleared first so the same call handles both true and false.
		flags &= ~flag;
		flags |= value ? flag : 0;
	}

	boolean isFlag2() {
		return hasFlag(0x2);
	}

	boolean hasFlag(int flag) {
		// Only the low 16 bits of flags are considered.
		return (flags & 0xFFFF & flag) != 0;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	void setFlag8(boolean value) {
		setFlag(value, 0x8);
	}

	boolean isFlag8() {
		return hasFlag(0x8);
	}

	void setFlag16(boolean value) {
		setFlag(value, 0x10);
	}

	boolean isFlag16() {
		return hasFlag(0x10);
	}

	ColumnInfo getColumnInfo() {
		return owner.owner.columnInfo;
	}

	public void setFlag1(boolean value) {
		setFlag(value, 0x1);
	}

	public int getPosition() {
		return position;
	}

	/** The item's position in the field's cache (same as getPosition). */
	int getIndex() {
		return position;
	}

	void setIndex(int index) {
		position = index;
	}

	/** The caption: the item's own name, else its cached value. */
	Object getLabel() {
		return name != null ? name : getValue();
	}

	Object getKey() {
		return getValue();
	}

	/** A total item (subtotal or grand total) stands for no cache value: its position is -1. */
	boolean isTotal() {
		return position < 0;
	}

	boolean isMarked() {
		return marked;
	}

	boolean isHidden() {
		return hidden;
	}

	void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	boolean isDeleted() {
		return deleted;
	}

	/** The item flag bits as the item record stores them: 1, 2, 4 and 8. */
	void setVisibleFlag(boolean value) {
		setFlag1(value);
	}

	void setWrapped(boolean value) {
		setFlag2(value);
	}

	void setSelected(boolean value) {
		setFlag(value, 0x4);
	}

	void setExpanded(boolean value) {
		setFlag8(value);
	}

	public Object getValue() {
		if (position < 0)
			return null;
		// An override value at the same position wins. A missing or null override entry falls
		// through to the base values, and null is returned when neither has one.
		if (getColumnInfo() != null
				&& getColumnInfo().override != null
				&& getColumnInfo().override.values != null
				&& position < getColumnInfo().override.values
						.size()
				&& getColumnInfo().override.values
						.get(position) != null)
			return ((CellValue) getColumnInfo().override.values
					.get(position)).value;
		else if (getColumnInfo() != null && getColumnInfo().values != null
				&& position < getColumnInfo().values.size()
				&& getColumnInfo().values.get(position) != null)
			return ((CellValue) getColumnInfo().values.get(position)).value;
		return null;
	}

	public boolean isFlag1() {
		return hasFlag(0x1);
	}
}
