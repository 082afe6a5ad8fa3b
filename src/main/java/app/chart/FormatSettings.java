/*
 * Holds the drawing format of one object: name, line format, fill, rotation, scale, z order and
 * four insets, plus three int bit sets. setFlags stores boolean values and validFlags records
 * which bits were ever set, so getFlagValue can fall back to a caller's default for untouched
 * bits. packedFlags packs small codes into bit fields (bits 0-2, 3-5, 6-9, 10-11 and 12-13), each
 * decoded by its own getter. Most setters call notifier.notifyChanged(), so the notifier must be
 * non-null before they run.
 */
package app.chart;

import app.chart.common.util.MathUtil;

public class FormatSettings
{

	String name;
	int setFlags;
	private int revision;
	private int packedFlags;
	int validFlags;
	CellFormat lineFormat;
	int rotation;
	int scale = 100000;
	int zIndex;
	FillSettings fillSettings;
	private int leftInset;
	private int topInset;
	private int rightInset;
	private int bottomInset;
	StyledText notifier;

	/**
	 * No bits are marked valid yet, so every flag getter returns its default and the anchor and
	 * location getters return 2.
	 */
	FormatSettings(StyledText notifier)
	{
		rotation = 0;
		zIndex = 0;
		fillSettings = null;
		leftInset = 45720;
		topInset = 45720;
		rightInset = 91440;
		bottomInset = 91440;
		this.notifier = notifier;
	}

	/**
	 * Derived from getDisplayMode: modes 0, 2 and 3 give 0, mode 4 gives 1, modes 5 and 6 give 3,
	 * and mode 1, also reported when nothing was set, gives 2.
	 */
	int getVerticalAlignment()
	{
		switch(getDisplayMode())
		{
		case 0: // '\0'
		case 2: // '\002'
		case 3: // '\003'
			return 0;

		case 4: // '\004'
			return 1;

		case 5: // '\005'
		case 6: // '\006'
			return 3;
		}
		return 2;
	}

	int getTextDirection()
	{
		switch(getDisplayMode())
		{
		case 6: // '\006'
			return 2;
		}
		return 1;
	}

	public void setTopInset(double inches)
	{
		setTopInsetRaw(ScaleFactors.toUnits(inches));
	}

	/**
	 * Marks mask 2048 valid without touching setFlags, so the bit records that a revision exists
	 * rather than holding a boolean.
	 */
	void setRevision(int revision)
	{
		addFlagBits(2048);
		this.revision = revision;
		notifier.notifyChanged();
	}

	/**
	 * When the source has a name, only the name is taken and the method returns. Otherwise the
	 * line format and fill are deep-copied into new objects, the line format owned by this
	 * instance; a null source part leaves this instance's own unchanged, and no change is
	 * notified.
	 */
	void copyFrom(FormatSettings bo, ResourceIdMapper context)
	{
		if((name = bo.name) != null)
			return;
		setFlags = bo.setFlags;
		packedFlags = bo.packedFlags;
		validFlags = bo.validFlags;
		revision = bo.revision;
		if(bo.lineFormat != null)
		{
			lineFormat = new CellFormat(this);
			lineFormat.copyFrom(bo.lineFormat, context);
		}
		if(bo.fillSettings != null)
		{
			fillSettings = new FillSettings();
			fillSettings.copyFrom(bo.fillSettings);
		}
		topInset = bo.topInset;
		rightInset = bo.rightInset;
		bottomInset = bo.bottomInset;
		rotation = bo.rotation;
		leftInset = bo.leftInset;
		scale = bo.scale;
		zIndex = bo.zIndex;
	}

	void setLockedFlag(boolean flag)
	{
		setFlagBits(4096, flag);
		notifier.notifyChanged();
	}

	boolean isLockedFlag()
	{
		return getFlagValue(4096, false);
	}

	/**
	 * Example: before any call touching mask 4096, isLockedFlag returns the default false; after
	 * setLockedFlag(true) the bit is valid and set, so it returns true.
	 */
	boolean getFlagValue(int flag, boolean defaultVal)
	{
		if(!hasFlagBits(flag))
			return defaultVal;
		else
			return (flag & setFlags) != 0;
	}

	public void setRightInset(double inches)
	{
		setRightInsetRaw(ScaleFactors.toUnits(inches));
	}

	/**
	 * Each raw inset setter clears flag 1024 through setFlagE(false), which also notifies;
	 * isDefaultEnabled then returns false instead of its untouched default true.
	 */
	void setLeftInsetRaw(int twips)
	{
		leftInset = twips;
		setFlagE(false);
	}

	void setFlagBits(int mask, boolean flag)
	{
		validFlags |= mask;
		setFlags = flag ? setFlags | mask : setFlags & ~mask;
	}

	void setShadowFlag(boolean flag)
	{
		setFlagBits(512, flag);
		notifier.notifyChanged();
	}

	boolean isShadowFlag()
	{
		return getFlagValue(512, false);
	}

	public void setBottomInset(double inches)
	{
		setBottomInsetRaw(ScaleFactors.toUnits(inches));
	}

	void setTopInsetRaw(int twips)
	{
		topInset = twips;
		setFlagE(false);
	}

	void setFlagC(boolean flag)
	{
		setFlagBits(2, flag);
		notifier.notifyChanged();
	}

	boolean isFlagC()
	{
		return getFlagValue(2, false);
	}

	/**
	 * Creates the fill on first use with code 202, the value getRevisionCode reports when no fill
	 * exists, and on every call resolves a named fill through FontRegistry.
	 */
	FillSettings ensureFillSettings()
	{
		if(fillSettings == null)
		{
			fillSettings = new FillSettings();
			fillSettings.code = 202;
		}
		if(fillSettings.name != null)
			FontRegistry.resolve(fillSettings.name, fillSettings);
		return fillSettings;
	}

	public void setLeftInset(double inches)
	{
		setLeftInsetRaw(ScaleFactors.toUnits(inches));
	}

	void setRightInsetRaw(int twips)
	{
		rightInset = twips;
		setFlagE(false);
	}

	void setFlagD(boolean flag)
	{
		setFlagBits(256, flag);
		notifier.notifyChanged();
	}

	CellFormat getLineFormat()
	{
		if(lineFormat == null)
			lineFormat = new CellFormat(this);
		return lineFormat;
	}

	void setBottomInsetRaw(int twips)
	{
		bottomInset = twips;
		setFlagE(false);
	}

	public void setFlagE(boolean flag)
	{
		setFlagBits(1024, flag);
		notifier.notifyChanged();
	}

	CellFormat getOrCreateLineFormat()
	{
		if(lineFormat == null)
			lineFormat = new CellFormat(this);
		if(lineFormat.styleName != null || lineFormat.style != null)
			FormatCache.resolve(lineFormat);
		return lineFormat;
	}

	/**
	 * Stores the code in bits 0-2, which getTextRotation decodes back: 1, 3, 6 and 8 return as
	 * themselves, while any other code is stored as 0 and reads back as 7.
	 */
	void setVerticalAlignmentCode(int code)
	{
		int alignment = 0;
		switch(code)
		{
		case 1: // '\001'
			alignment = 2;
			break;

		case 3: // '\003'
			alignment = 4;
			break;

		case 6: // '\006'
			alignment = 3;
			break;

		case 8: // '\b'
			alignment = 1;
			break;
		}
		addFlagBits(4);
		packedFlags = packedFlags & -8 | alignment;
		notifier.notifyChanged();
	}

	public void setFlag128(boolean flag)
	{
		setFlagBits(128, flag);
		notifier.notifyChanged();
	}

	int getRevision()
	{
		return revision;
	}

	/**
	 * Bits 3-5 hold the result; -57 is ~0x38, clearing exactly those bits first. getVerticalAnchor
	 * decodes it: 0, 1, 3 and 6 round-trip, any other code reads back as 9.
	 */
	void setHorizontalAlignment(int code)
	{
		int value = 0;
		switch(code)
		{
		case 1: // '\001'
			value = 2;
			break;

		case 3: // '\003'
			value = 4;
			break;

		case 6: // '\006'
			value = 3;
			break;

		case 0: // '\0'
			value = 1;
			break;

		default:
			value = 0;
			break;
		}
		addFlagBits(8);
		packedFlags = packedFlags & -57 | value << 3;
		notifier.notifyChanged();
	}

	public void setHidden(boolean hidden)
	{
		setShadowFlag(!hidden);
	}

	/**
	 * Maps wrap modes 0 to 3 onto alignment codes 3, 4, 1 and 5; mode 3 is dropped while the
	 * display mode is 6, and other modes change nothing.
	 */
	void setWrapMode(int wrapMode)
	{
		switch(wrapMode)
		{
		case 0: // '\0'
			setAlignmentCode(3);
			break;

		case 1: // '\001'
			setAlignmentCode(4);
			break;

		case 2: // '\002'
			setAlignmentCode(1);
			break;

		case 3: // '\003'
			if(getDisplayMode() == 6)
				break;
			setAlignmentCode(5);
			break;
		}
	}

	public void setFlag1(boolean flag)
	{
		notifier.notifyChanged();
		setFlagBits(1, flag);
	}

	public boolean isVisibleFlag()
	{
		return getFlagValue(128, false);
	}

	public double getTopInsetPt()
	{
		return ScaleFactors.fromUnits(getTopInset());
	}

	void setWrapFlag(int wrap)
	{
		switch(wrap)
		{
		case 2: // '\002'
			setAlignmentCode(6);
			break;
		}
	}

	public double getRightInsetPt()
	{
		return ScaleFactors.fromUnits(getRightInset());
	}

	boolean hasFlagBits(int mask)
	{
		return (mask & validFlags) != 0;
	}

	public double getBottomInsetPt()
	{
		return ScaleFactors.fromUnits(getBottomInset());
	}

	void addFlagBits(int mask)
	{
		validFlags |= mask;
	}

	/**
	 * Clears bits 12-13 (-12289 is ~0x3000) before setting one; anchors other than 0 and 1 leave
	 * both clear yet still mark mask 32 valid, so getAnchor returns 2.
	 */
	public void setAnchorMode(int anchor)
	{
		packedFlags &= -12289;
		switch(anchor)
		{
		case 0: // '\0'
			packedFlags |= 4096;
			break;

		case 1: // '\001'
			packedFlags |= 8192;
			break;
		}
		addFlagBits(32);
		notifier.notifyChanged();
	}

	public boolean isNotShadowFlag()
	{
		return !isShadowFlag();
	}

	public double getRotationDegrees()
	{
		return MathUtil.round(ScaleFactors.toDegrees(rotation), 3);
	}

	public void setFlipMode(int flip)
	{
		packedFlags &= -3073;
		switch(flip)
		{
		case 0: // '\0'
			packedFlags |= 1024;
			break;

		case 1: // '\001'
			packedFlags |= 2048;
			break;
		}
		addFlagBits(64);
		notifier.notifyChanged();
	}

	public int getAnchor()
	{
		if(!hasFlagBits(32))
			return 2;
		switch(packedFlags & 0x3000)
		{
		case 4096: 
			return 0;

		case 8192: 
			return 1;
		}
		return 2;
	}

	/**
	 * Stored in bits 6-9 so that getDisplayMode returns the code unchanged: 0 and 2 to 6
	 * round-trip, while 1 or any unlisted code stores 0, reported as 1. Example: 3 stores 5, which
	 * getDisplayMode maps back to 3.
	 */
	public void setAlignmentCode(int alignment)
	{
		byte value = 0;
		switch(alignment)
		{
		case 0: // '\0'
			value = 3;
			break;

		case 2: // '\002'
			value = 6;
			break;

		case 3: // '\003'
			value = 5;
			break;

		case 4: // '\004'
			value = 4;
			break;

		case 5: // '\005'
			value = 1;
			break;

		case 6: // '\006'
			value = 2;
			break;
		}
		packedFlags &= -961;
		packedFlags |= value << 6;
		addFlagBits(16);
		notifier.notifyChanged();
	}

	/**
	 * Reports 202 without creating a fill when none exists; otherwise it reads the code through
	 * ensureFillSettings.
	 */
	public int getRevisionCode()
	{
		if(fillSettings == null)
			return 202;
		return ensureFillSettings().code;
	}

	public int getLocationCode()
	{
		if(!hasFlagBits(64))
			return 2;
		switch(packedFlags & 0xc00)
		{
		case 1024: 
			return 0;

		case 2048: 
			return 1;
		}
		return 2;
	}

	public int getDisplayMode()
	{
		switch((packedFlags & 0x3c0) >> 6)
		{
		case 0: // '\0'
		default:
			return 1;

		case 3: // '\003'
			return 0;

		case 5: // '\005'
			return 3;

		case 6: // '\006'
			return 2;

		case 4: // '\004'
			return 4;

		case 1: // '\001'
			return 5;

		case 2: // '\002'
			return 6;
		}
	}

	public double getLeftInsetPt()
	{
		return ScaleFactors.fromUnits(getLeftInset());
	}

	int getLeftInset()
	{
		return leftInset;
	}

	int getTopInset()
	{
		return topInset;
	}

	public boolean isDefaultEnabled()
	{
		return getFlagValue(1024, true);
	}

	public boolean isFlag1Default()
	{
		return getFlagValue(1, true);
	}

	int getRightInset()
	{
		return rightInset;
	}

	int getBottomInset()
	{
		return bottomInset;
	}

	int getTextRotation()
	{
		switch(packedFlags & 7)
		{
		case 0: // '\0'
		default:
			return 7;

		case 3: // '\003'
			return 6;

		case 4: // '\004'
			return 3;

		case 2: // '\002'
			return 1;

		case 1: // '\001'
			return 8;
		}
	}

	int getVerticalAnchor()
	{
		switch((packedFlags & 0x38) >> 3)
		{
		case 0: // '\0'
		default:
			return 9;

		case 3: // '\003'
			return 6;

		case 4: // '\004'
			return 3;

		case 2: // '\002'
			return 1;

		case 1: // '\001'
			return 0;
		}
	}
}
