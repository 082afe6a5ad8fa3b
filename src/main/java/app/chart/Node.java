/*
 * A tree node record with a label, its index and a parent index that defaults to -1. Its flags
 * word holds six boolean states in bits 0 to 5 and the outline level in bits 8 to 15.
 */
package app.chart;

class Node {
	String label;
	int index;
	int parentIndex = -1;
	int flags = 0;
	/** The query field's id (Table2 numbers the fields of new columns). */
	int id;

	boolean isVisible() {
		return (flags & 0x1) != 0;
	}

	void setOutlineLevel(int value) {
		// Clears bits 8-15 and ORs in the value shifted by 8. The value is not masked, so a value
		// above 255 also sets bits from 16 up. For example, value 3 turns flags 0x1 into 0x301.
		flags = flags & 0xFFFF00FF | value << 8;
	}

	int getOutlineLevel() {
		return flags >> 8 & 0xFF;
	}

	void setVisible(boolean b) {
		flags = b ? (flags | 0x1) : (flags & 0xFFFFFFFE);
	}

	boolean isSelected() {
		return (flags & 0x2) != 0;
	}

	void setSelected(boolean b) {
		flags = b ? (flags | 0x2) : (flags & 0xFFFFFFFD);
	}

	boolean isLocked() {
		return (flags & 0x4) != 0;
	}

	void setLocked(boolean b) {
		flags = b ? (flags | 0x4) : (flags & 0xFFFFFFFB);
	}

	boolean isModified() {
		return (flags & 0x8) != 0;
	}

	void setModified(boolean b) {
		flags = b ? (flags | 0x8) : (flags & 0xFFFFFFF7);
	}

	boolean isCollapsed() {
		return (flags & 0x10) != 0;
	}

	void setCollapsed(boolean b) {
		flags = b ? (flags | 0x10) : (flags & 0xFFFFFFEF);
	}

	boolean isHighlighted() {
		return (flags & 0x20) != 0;
	}

	void setHighlighted(boolean b) {
		flags = b ? (flags | 0x20) : (flags & 0xFFFFFFDF);
	}

	/** A field of a new table column starts inactive: not shown (bit 0). */
	void setActive(boolean b) {
		setVisible(b);
	}
}
