package app.chart;

import app.chart.common.util.ByteReader;

/**
 * A custom sheet view (record 423), 48 bytes: the view's guid in 16 bytes at 0, the tab id at
 * 16, the zoom at 20, the grid colour at 24, flags at 28 and the top-left cell as an area at 32.
 */
class FeatureRecord extends RecordBase {
	FeatureRecord(Worksheet2 section) {
		super();
		recordType = 423;
		data = new byte[48];
		System.arraycopy(section.guid.toBytes(), 0, data,
				0, 16);
		System.arraycopy(ByteReader.toBytes(section.tabId), 0, data,
				16, 4);
		System.arraycopy(ByteReader.toBytes(section.getZoom()), 0, data,
				20, 4);
		System.arraycopy(ByteReader.toBytes(section.getGridColor()), 0, data,
				24, 4);
		// Bits 0x8000, 0x10000, 0x100000, 0x1000000 and 0x10000000 are never set here.
		int flags;
		flags = 0;
		if (section.isShowPageBreaks())
		{
			flags = flags|0x01;
		}
		if (section.isShowFormulas())
		{
			flags = flags|0x02;
		}
		if (section.isShowGridlines())
		{
			flags = flags|0x04;
		}
		if (section.isShowHeadings())
		{
			flags = flags|0x08;
		}
		if (section.isShowOutline())
		{
			flags = flags|0x10;
		}
		if (section.isShowZeros())
		{
			flags = flags|0x20;
		}
		if (section.getPageSetup().isCenterHorizontally())
		{
			flags = flags|0x40;
		}
		if (section.getPageSetup().isCenterVertically())
		{
			flags = flags|0x80;
		}
		if (section.getPageSetup().isPrintHeaders())
		{
			flags = flags|0x100;
		}
		if (section.getPageSetup().isPrintGridlines())
		{
			flags = flags|0x200;
		}
		if (!section.getPageSetup().isUseScale())
		{
			flags = flags|0x400;
		}
		if (section.isPrintArea())
		{
			flags = flags|0x800;
		}
		if (section.isOnlySync())
		{
			flags = flags|0x1000;
		}
		if (section.isFilterMode())
		{
			flags = flags|0x2000;
		}
		if (section.isFilterUnique())
		{
			flags = flags|0x4000;
		}
		if (section.isShowRuler())
		{
			flags = flags|0x20000;
		}
		if (section.isShowWhitespace())
		{
			flags = flags|0x40000;
		}
		if (section.isSheetHidden())
		{
			flags = flags|0x80000;
		}
		if (section.isRightToLeft())
		{
			flags = flags|0x200000;
		}
		// Object display 1 and 2 set separate bits. Any other value sets neither, and the comment
		// display switch below works the same way.
		switch (section.getObjectDisplay()) {
		case 1:
		{
			flags = flags|0x400000;
			break;
		}
		case 2:
		{
			flags = flags|0x800000;
			break;
		}
		}
		if (section.hasAutoFilter())
		{
			flags = flags|0x2000000;
		}
		switch (section.getCommentDisplay()) {
		case 1:
		{
			flags = flags|0x4000000;
			break;
		}
		case 2:
		{
			flags = flags|0x8000000;
			break;
		}
		}
		if (section.isTabSelected())
		{
			flags = flags|0x20000000;
		}
		System.arraycopy(ByteReader.toBytes(flags), 0, data,
				28, 4);
		// The first row and column are used for both corners, so the area covers one cell.
		CryptoHelper.writeBounds(
				RangeBounds2.of(section.getTopRow(), section.getLeftColumn(),
						section.getTopRow(), section.getLeftColumn()),
				data,
				32);
	}
}
