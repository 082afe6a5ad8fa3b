/*
 * Holds a group of boolean cell flags and a FlagData object that is created on first use.
 * parseFlags fills the flags from bits in bytes 19 and 20 of a record, and the public accessors
 * then read and write them. Many accessors touch a field other than the one their name suggests,
 * so follow a flag's bit through the field, not through the accessor names. allowsContents,
 * allowsObjects and allowsScenarios answer through those accessors. setCode and getData create the
 * FlagData when needed, while the length queries return 0 if none exists yet.
 */
package app.chart;

public class CellFormatFlags {
	/**
	 * Null until setCode or getData creates it; getLength, getSize and isBlank treat null as
	 * having no data and do not create it.
	 */
	FlagData data;

	private boolean locked;

	private boolean printable = true;

	private boolean editable = true;

	private boolean showGrid = true;

	private boolean autoSize = true;

	private boolean hidden;

	private String label;

	private boolean visible = true;

	private boolean italic;

	private boolean underline;

	private boolean strikeout;

	private boolean shadow;

	private boolean outline;

	private boolean wrap;

	private boolean fillPattern;

	private boolean merged;

	private boolean rotated;

	CellFormatFlags() {
	}

	void setCode(int code) {
		if (data == null)
			data = new FlagData();
		data.setCode(code);
	}

	FlagData getData() {
		if (data == null)
			data = new FlagData();
		return data;
	}

	/**
	 * The legacy sheet protection records' reading of these flags, as the readers set them: the
	 * protect record goes to setItalic (not set: contents editable), the object and scenario
	 * records to setUnderline and setStrikeout (set: protected; the fields the binary reader and
	 * FlagsRecord keep at bytes 6 and 10); the password's legacy hash.
	 */
	boolean allowsContents() {
		return isItalic();
	}

	boolean allowsObjects() {
		return !isPrintable();
	}

	boolean allowsScenarios() {
		return !isVisible();
	}

	int getPassword() {
		return getData().getLength();
	}

	int getPasswordHash() {
		return getData().getLength();
	}

	public void setHidden(boolean pV) {
		hidden = pV;
	}

	public boolean isHidden() {
		return hidden;
	}

	/**
	 * reads the set of flags
	 *
	 * @param pData
	 *            the byte array containing the flag data
	 */
	void parseFlags(byte[] pData) {
		// An array shorter than 23 bytes returns at once and leaves every flag at its previous
		// value.
		if (pData.length < 23)
			return;

		if ((pData[20] & 255 & 0x40) == 0)
			showGrid = false;
		else
			showGrid = true;

		// Must run after the showGrid test, because a set 0x04 bit forces showGrid back to true;
		// for example, byte 20 = 0x04 gives autoSize and showGrid both true even though bit 0x40
		// is clear.
		if ((pData[20] & 255 & 4) == 0)
			autoSize = false;
		else {
			autoSize = true;
			showGrid = true;
		}

		// Bits 0x04, 0x08, 0x10, 0x20, 0x40 and 0x80 of byte 19 go in that order to underline,
		// strikeout, shadow, outline, fillPattern and wrap.
		if ((pData[19] & 255 & 4) == 0)
			underline = false;
		else
			underline = true;

		if ((pData[19] & 255 & 8) == 0)
			strikeout = false;
		else
			strikeout = true;

		if ((pData[19] & 255 & 16) == 0)
			shadow = false;
		else
			shadow = true;

		if ((pData[19] & 255 & 32) == 0)
			outline = false;
		else
			outline = true;

		if ((pData[19] & 255 & 64) == 0)
			fillPattern = false;
		else
			fillPattern = true;

		if ((pData[19] & 255 & 128) == 0)
			wrap = false;
		else
			wrap = true;

		// The remaining bits of byte 20 are 0x01 for hidden, 0x02 for locked, 0x08 for merged,
		// 0x10 for italic and 0x20 for rotated.
		if ((pData[20] & 255 & 1) == 0)
			hidden = false;
		else
			hidden = true;

		if ((pData[20] & 255 & 2) == 0)
			locked = false;
		else
			locked = true;

		if ((pData[20] & 255 & 8) == 0)
			merged = false;
		else
			merged = true;

		if ((pData[20] & 255 & 16) == 0)
			italic = false;
		else
			italic = true;

		if ((pData[20] & 255 & 32) == 0)
			rotated = false;
		else
			rotated = true;
	}

	/**
	 * When FlagData exists, the answer comes from its matches method; otherwise it is true only
	 * for null or a string with no characters.
	 */
	public boolean isBlank(String pLabel) {
		if (data != null)
			return data.matches(pLabel);
		else
			return pLabel == null || "".equals(pLabel);
	}

	/**
	 * Returns the same value as getSize, except that a FlagData whose bytes array has exactly 20
	 * entries reports 0.
	 */
	int getLength() {
		if (data == null)
			return 0;
		int size = data.getLength();
		if (size != 0) {
			if (data.bytes.length == 20)
				size = 0;
		}

		return size;
	}

	public void setLocked(boolean pV) {
		locked = pV;
	}

	int getSize() {
		if (data == null)
			return 0;
		return data.getLength();
	}

	public boolean isLocked() {
		return locked;
	}

	/**
	 * Writes printable, the field that isItalic reads, so allowsContents returns the value from
	 * the most recent setItalic call.
	 */
	public void setItalic(boolean pV) {
		printable = pV;
	}

	public boolean isItalic() {
		return printable;
	}

	/**
	 * Writes visible, which isPrintable reads back; allowsObjects returns the negation.
	 */
	public void setUnderline(boolean pV) {
		visible = pV;
	}

	public boolean isPrintable() {
		return visible;
	}

	/**
	 * Writes editable, which isVisible reads back; allowsScenarios returns the negation.
	 */
	public void setStrikeout(boolean pV) {
		editable = pV;
	}

	public boolean isVisible() {
		return editable;
	}

	/**
	 * The italic field set by parseFlags (byte 20, bit 0x10) is returned by isUnderline and
	 * overwritten by this setter.
	 */
	public void setShadow(boolean pV) {
		italic = pV;
	}

	public boolean isUnderline() {
		return italic;
	}

	public void setOutline(boolean pV) {
		underline = pV;
	}

	public boolean isStrikeout() {
		return underline;
	}

	public void setWrap(boolean pV) {
		strikeout = pV;
	}

	public boolean isShadow() {
		return strikeout;
	}

	public void setFillPattern(boolean pV) {
		shadow = pV;
	}

	public boolean isOutline() {
		return shadow;
	}

	public void setMerged(boolean pV) {
		outline = pV;
	}

	public boolean isWrap() {
		return outline;
	}

	public boolean isFillPattern() {
		return wrap;
	}

	public boolean isMerged() {
		return fillPattern;
	}

	public void setShowGrid(boolean pV) {
		merged = pV;
	}

	public void setRotated(boolean pV) {
		wrap = pV;
	}

	public boolean isEditable() {
		return autoSize;
	}

	public boolean isShowGrid() {
		return showGrid;
	}

	public boolean isRotated() {
		return merged;
	}

	public void setAutoSize(boolean pV) {
		fillPattern = pV;
	}

	public void setPrintable(boolean pV) {
		autoSize = pV;
	}

	public boolean isAutoSize() {
		return rotated;
	}

	public void setTextRotated(boolean pV) {
		rotated = pV;
	}

	public void setVisible(boolean pV) {
		showGrid = pV;
	}

	public String getLabel() {
		return label;
	}
}
