package app.chart;

import app.chart.common.util.ByteReader;

/**
 * 48 bytes: id 16 bytes at 0, row count at 16, start row at 20, end row at 24, flags at 28, area
 * at 32.
 */
class FeatureRecord extends RecordBase {
	FeatureRecord(SectionSource section) {
		super();
		recordType = 423;
		data = new byte[48];
		System.arraycopy(section.sectionId.toBytes(), 0, data,
				0, 16);
		System.arraycopy(ByteReader.toBytes(section.rowCount), 0, data,
				16, 4);
		System.arraycopy(ByteReader.toBytes(section.getStartRow()), 0, data,
				20, 4);
		System.arraycopy(ByteReader.toBytes(section.getEndRow()), 0, data,
				24, 4);
		// Bits 0x8000, 0x10000, 0x100000, 0x1000000 and 0x10000000 are never set here.
		int flags;
		flags = 0;
		if (section.isHidden())
		{
			flags = flags|0x01;
		}
		if (section.isLocked())
		{
			flags = flags|0x02;
		}
		if (section.isProtected())
		{
			flags = flags|0x04;
		}
		if (section.isPrintable())
		{
			flags = flags|0x08;
		}
		if (section.isFixed())
		{
			flags = flags|0x10;
		}
		if (section.isCollapsed())
		{
			flags = flags|0x20;
		}
		if (section.getFlags().isBold())
		{
			flags = flags|0x40;
		}
		if (section.getFlags().isItalic())
		{
			flags = flags|0x80;
		}
		if (section.getFlags().isUnderline())
		{
			flags = flags|0x100;
		}
		if (section.getFlags().isStrike())
		{
			flags = flags|0x200;
		}
		if (section.getFlags().isWrapped())
		{
			flags = flags|0x400;
		}
		if (section.isSelectable())
		{
			flags = flags|0x800;
		}
		if (section.isEditable())
		{
			flags = flags|0x1000;
		}
		if (section.isVisible())
		{
			flags = flags|0x2000;
		}
		if (section.isGrouped())
		{
			flags = flags|0x4000;
		}
		if (section.isSorted())
		{
			flags = flags|0x20000;
		}
		if (section.isTotalRow())
		{
			flags = flags|0x40000;
		}
		if (section.isHeaderRow())
		{
			flags = flags|0x80000;
		}
		if (section.isFooterRow())
		{
			flags = flags|0x200000;
		}
		// Kinds 1 and 2 set separate bits. Any other kind sets neither, and the level switch below
		// works the same way.
		switch (section.getKind()) {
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
		if (section.isExpanded())
		{
			flags = flags|0x2000000;
		}
		switch (section.getLevel()) {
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
		if (section.isSummaryRow())
		{
			flags = flags|0x20000000;
		}
		System.arraycopy(ByteReader.toBytes(flags), 0, data,
				28, 4);
		// The first row and column are used for both corners, so the area covers one cell.
		CryptoHelper.writeBounds(
				RangeBounds2.of(section.getFirstRow(), section.getFirstCol(),
						section.getFirstRow(), section.getFirstCol()),
				data,
				32);
	}
}
