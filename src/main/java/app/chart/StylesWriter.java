/*
 * Builds the style tables for writing a workbook. create seeds two default fill records and one
 * empty border record, then turns each entry of the workbook's style pool into a CellXfRecord.
 * Fill and border records are shared by value, so equal ones reuse one index. Records of
 * non-style-xf styles go to fills and may get a named cell style; the others go to borders and
 * have their pool index mapped in xfIndexMap. Pool entries 0 and 15 are added before all the rest.
 */
package app.chart;

import app.chart.common.util.collections.ListUtil;
import c.b.a.ac.util.ByteConverter;
import java.util.ArrayList;
import java.util.HashMap;

class StylesWriter {

	/**
	 * The pool needs at least 16 entries. Entry 0 has its default flag cleared and entry 15 has it
	 * set before each is added. The loop skips 15 so that it is added only once.
	 */
	static StylesWriter create(WorkbookHandle workbook) {

		StylesWriter writer = new StylesWriter();
		writer.workbook = workbook;
		writer.addDefaultFills();
		writer.addDefaultFont();

		ArrayList<TableStyleElement> styles = workbook.context.getWorkbook().getStylePool();
		TableStyleElement firstStyle = styles.get(0);
		firstStyle.setDefaultFlag(false);
		writer.addCellXf(firstStyle, 0);

		TableStyleElement defaultStyle = styles.get(15);
		defaultStyle.setDefaultFlag(true);
		writer.addCellXf(defaultStyle, 15);

		for (int i = 1, e = styles.size(); i < e; i++) {
			if (i != 15) {
				TableStyleElement style = styles.get(i);
				writer.addCellXf(style, i);
			}
		}
		return writer;
	}

	/**
	 * cellXfs holds FillRecords, fonts holds BorderRecords, fills holds the CellXfRecords of
	 * non-style-xf styles, and borders holds those of style-xf styles.
	 */
	ArrayList cellXfs = new ArrayList();
	ArrayList fonts = new ArrayList();
	ArrayList fills = new ArrayList();
	ArrayList borders = new ArrayList();
	ArrayList namedStyles = new ArrayList();

	/**
	 * Maps pool index to position in borders, encoded with UnitConverter.encodeIndex when
	 * useDirectIds is set.
	 */
	HashMap xfIndexMap = new HashMap();
	/** The same map, under the name the sheet writer uses. */
	final HashMap resources = xfIndexMap;
	/**
	 * Maps pool index to position in fills; addCellXf reads it to set parentXf.
	 */
	HashMap xfIdMap = new HashMap();

	private WorkbookHandle workbook = null;

	/**
	 * Returns 0 for a style with no fill. Otherwise it returns the index of an equal FillRecord
	 * already in cellXfs, or appends the new record and returns its index; the defaults from
	 * addDefaultFills occupy the first two slots.
	 */
	private short fillIndex(TableStyleElement style) {
		boolean hasFill = (style.getFillCode() != 0 || style.isFillSet());
		if (!hasFill) return 0;

		FillRecord fill = FillRecord.fromStyle(style);

		for (int i = 0x00; i < this.cellXfs.size(); i = i + 1) {
			FillRecord other = (FillRecord) this.cellXfs.get(i);
			if (FillRecord.sameFill(fill, other)) {
				return (short)other.index;
			}
		}
		return (short)(fill.index = ListUtil.append(this.cellXfs, fill));
	}

	/**
	 * Same find-or-append scheme for BorderRecords in fonts; a style with no border lines gets 0,
	 * which is the empty record from addDefaultFont.
	 */
	private short fontIndex(TableStyleElement style) {
		boolean hasFont = style.getBorders().hasLines();
		if (!hasFont) return 0;

		BorderRecord border = BorderRecord.fromStyle(style);
		for (int i = 0x00; i < this.fonts.size(); i = i + 1) {
			BorderRecord other = (BorderRecord) this.fonts.get(i);
			if (BorderRecord.sameBorder(border, other)) {
				return (short)other.index;
			}
		}
		return (short)(border.index = ListUtil.append(this.fonts, border));
	}

	/**
	 * Order matters: the none pattern takes the first slot and gray125 the second.
	 */
	void addDefaultFills() {
		FillRecord fillRec = new FillRecord();
		fillRec.patternFill = new PatternFill();
		fillRec.patternFill.patternType = "none";
		fillRec.index = ListUtil.append(this.cellXfs, fillRec);

		FillRecord fillRec2 = new FillRecord();
		fillRec2.patternFill = new PatternFill();
		fillRec2.patternFill.patternType = "gray125";
		fillRec2.index = ListUtil.append(this.cellXfs, fillRec2);
	}

	/**
	 * Each apply flag is set only for a part the style has. numFmtId is copied even when it is -1
	 * or 0, but applyNumFmt stays false in that case.
	 */
	void addCellXf(TableStyleElement style, int styleIndex) {
		CellXfRecord rec = new CellXfRecord();
		rec.source = style;
		rec.styleXf = style.isStyleXf();

		if (style.getNumFmt() != -1 && style.getNumFmt() != 0) {
			rec.applyNumFmt = true;
		}

		rec.numFmtId = style.getNumFmt();
		if (style.getFontObject() != null) {
			rec.fontIndex = (short)style.getFontInfo().getFontIndex();
			rec.applyFont = true;
		}

		if (style.getFillCode() != 0 || style.isFillSet()) {
			rec.fillId = this.fillIndex(style);
			rec.applyFill = true;
		}

		if (style.getBorders().hasLines()) {
			rec.borderId = this.fontIndex(style);
			rec.applyBorder = true;
		}

		rec.alignment = AlignmentStyle.fromStyle(style);
		if (rec.alignment != null) {
			rec.applyAlignment = true;
		}

		rec.imageFlags = ImageFlags.load(style);
		if (rec.imageFlags != null) {
			rec.applyImageFlags = true;
		}

		rec.quotePrefix = style.isQuotePrefix();

		// Non-style-xf records register their position in xfIdMap. Pool entry 0 gets a named style
		// called Normal; other entries get one only when they have a name.
		if (!style.isStyleXf()) {
			rec.index = ListUtil.append(this.fills, rec);
			this.xfIdMap.put(styleIndex, rec.index);
			if (styleIndex == 0) {
				this.addCellStyle(style, "Normal", rec.index);
			} else if (style.getName() != null) {
				this.addCellStyle(style, style.getName(), rec.index);
			}

		} else {
			int parentXf = style.parentIndex;
			// A parent of 0, or one not in xfIdMap, leaves parentXf at its default.
			if (parentXf != 0 && this.xfIdMap.containsKey(parentXf)) {
				rec.parentXf = ByteConverter.toShort((Integer) this.xfIdMap
						.get(style.parentIndex));
			}

			rec.index = ListUtil.append(this.borders, rec);

			if (this.workbook.useDirectIds) {
				this.xfIndexMap.put(styleIndex, UnitConverter.encodeIndex(rec.index));
			} else {
				this.xfIndexMap.put(styleIndex, rec.index);
				// Without direct ids, pool index 15 is also stored under key 0, so key 0 ends up
				// pointing at entry 15's record.
				if (styleIndex == 15) {
					this.xfIndexMap.put(0, rec.index);
				}
			}
		}
	}

	/**
	 * Appends a named style recording the name, the xf position it refers to, the style reference
	 * and the builtin id.
	 */
	void addCellStyle(TableStyleElement style, String name, int xfId) {
		NamedCellStyle cellStyle = new NamedCellStyle();

		cellStyle.name = name;
		cellStyle.xfId = xfId;
		cellStyle.styleRef = style.getStyleRef();
		cellStyle.builtinId = style.builtinId;
		ListUtil.append(this.namedStyles, cellStyle);
	}

	void addDefaultFont() {
		BorderRecord borderRec = new BorderRecord();

		borderRec.left = new BorderSpec();
		borderRec.bottom = new BorderSpec();
		borderRec.right = new BorderSpec();
		borderRec.top = new BorderSpec();
		borderRec.diagonal = new BorderSpec();
		borderRec.index = ListUtil.append(this.fonts, borderRec);
	}

}
