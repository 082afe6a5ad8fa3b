/*
 * Keeps the workbook's list of external-book entries (ChartData3) and resolves "book!name"
 * references against it. findOrAddSheetRef splits a reference, finds or appends the book entry,
 * registers it in the workbook's ref table, and finds or inserts the name in that entry's name
 * list. copySheet and getOrAddType5 append entries to the same list. The two shiftLinks methods
 * rewrite rows or columns inside the stored tokens of every extern name.
 */
package app.chart;

import app.chart.common.util.NumberParser2;
import c.b.a.ac.util.StringUtils;
import app.chart.common.util.collections.ListUtil;
import java.util.ArrayList;

class ExternalSheetTable extends ListBase<ChartData3> {

	/**
	 * The reference must contain '!' and a non-empty name after it. Returns {ref-table index,
	 * 1-based name position}; the name position is found by a case-insensitive search of the
	 * entry's names.
	 */
	static int[] findOrAddSheetRef(Workbook4 book, String reference) {
		String[] sheetInfo = StringUtils.split(reference, '!');
		String sheetRef = sheetInfo[0];

		int i;
		String sheetName = sheetInfo[1];
		String sheetName1 = sheetName;

		ChartData3 info = null;
		int refValue;

		// A leading quote means the name is quoted: one character is dropped from each end, so 'My
		// Sheet' becomes My Sheet.
		if (sheetName1.charAt(0x00) == '\'') {
			sheetName1 = sheetName1.substring(0x01, sheetName1.length() - 0x01);
		}

		ExternalSheetTable sheetTable = book.getExternalSheets();

		// 0x5b and 0x5d are '[' and ']'. A bracketed decimal such as [3] is taken as a direct
		// index into this table. The entry is only read, not added, so that index must already
		// exist.
		if (sheetRef != null && sheetRef.length() > 0x02
				&& sheetRef.charAt(0x00) == 0x5b
				&& sheetRef.charAt(sheetRef.length() - 0x01) == 0x5d
				&& DoubleFormatter.isDecimalString(sheetRef.substring(0x01,
						sheetRef.length() - 0x01))) {
			int docIndex = NumberParser2.parseInt(sheetRef.substring(0x01,
					sheetRef.length() - 0x01));
			info = sheetTable.sheetAt(docIndex);
			// Every ref-table add in this class passes 0xfffe for both remaining fields.
			refValue = book.getRefTable().add(docIndex, 0xfffe, 0xfffe);
		} else {

			// Otherwise the book part is split on '|' and must yield two parts. These are matched
			// case-insensitively against entries of type 3 or 4 only.
			sheetInfo = StringUtils.split(sheetRef, '|');
			int sheetIndex = -1;

			for (i = 0x00; i < sheetTable.getCount(); i = i + 1) {

				ChartData3 candidate = sheetTable.sheetAt(i);

				if (candidate.getType() != 0x03 && candidate.getType() != 0x04) {
					continue;
				}

				String[] parts = candidate.getParts();

				if (StringUtils.equalsIgnoreCase(parts[0x00], sheetInfo[0x00])
						&& StringUtils.equalsIgnoreCase(parts[0x01], sheetInfo[0x01])) {
					sheetIndex = i;
					break;
				}
			}

			if (sheetIndex == -1) {

				// No match: a new type-3 entry with the two parts is appended, and its position is
				// used for the ref-table row.
				info = new ChartData3(0x03);
				info.setParts(sheetInfo[0x00], sheetInfo[0x01]);
				sheetTable.add(info);
				sheetIndex = sheetTable.getCount() - 0x01;
				refValue = book.getRefTable().add(sheetIndex & 0xffff,
						0xfffe, 0xfffe);
			} else {

				info = sheetTable.sheetAt(sheetIndex);
				refValue = book.getRefTable().add(sheetIndex, 0xfffe, 0xfffe);
			}
		}

		ArrayList sheets = info.getSheets();

		int nameIndex = -1;

		for (i = 0x00; i < sheets.size(); i = i + 1) {
			if (StringUtils.equalsIgnoreCase(
					((ExternName) sheets.get(i)).getName(), sheetName1)) {
				nameIndex = i;
				break;
			}
		}

		if (nameIndex == -1) {
			// A first name in an empty list is followed by a "StdDocumentName" entry, so the list
			// ends with that marker.
			if (sheets.size() == 0x00) {

				ExternName axis = new ExternName(info);
				axis.setName(sheetName1);
				ListUtil.append(sheets, axis);
				axis = new ExternName(info);
				axis.setName("StdDocumentName");
				ListUtil.append(sheets, axis);
				nameIndex = 0x00;
			} else {

				ExternName axis = new ExternName(info);
				axis.setName(sheetName1);

				// If the list ends with the marker, the new name is inserted before it to keep the
				// marker last. For example, [A, StdDocumentName] becomes [A, B, StdDocumentName];
				// B sits at 1 and is returned as 2.
				if ("StdDocumentName".equals(
						((ExternName) sheets.get(sheets.size() - 0x01)).getName())) {
					nameIndex = sheets.size() - 0x01;
					sheets.add(nameIndex, axis);
				} else {

					ListUtil.append(sheets, axis);
					nameIndex = sheets.size() - 0x01;
				}
			}
		}

		return new int[] { refValue, nameIndex + 0x01 };
	}

	/**
	 * Appends a copy of s and returns the copy's position, which is the list size before
	 * appending. A self-reference is rebuilt from target's file name and sheet names. Other
	 * entries keep s's index and type, get a copied array of sheet names, and are given s's sheets
	 * list through setSheets.
	 */
	int copySheet(Workbook4 source, Workbook4 target, ChartData3 s) {

		int oldCount;

		if (s.isSelfRef()) {

			ChartData3 copy = new ChartData3();
			oldCount = this.items.size();
			ListUtil.append(this.items, copy);

			String fileName = target.getProperties().getFileName();
			// A null or empty file name falls back to Book1 with .xlsx or .xls, chosen by target's
			// format flag.
			if (fileName == null || "".equals(fileName)) {
				fileName = "Book1"
						+ (target.getProperties().isXlsx() ? ".xlsx"
								: ".xls");
			}

			String[] names = new String[target.getCount()];

			for (int k = 0x00; k < target.getCount(); k = k + 0x01) {
				names[k] = target.get(k).getName();
			}

			copy.initSelfRef(fileName, names, 0x00);

		} else {

			ChartData3 copy = new ChartData3();
			copy.setIndex(s.getIndex());
			copy.setType(s.getType());
			oldCount = this.items.size();
			ListUtil.append(this.items, copy);

			if (s.getSheetNames() != null) {
				int lengh = s.getSheetNames().length;
				String[] names = new String[lengh];
				System.arraycopy(s.getSheetNames(), 0x00, names, 0x00, lengh);

				copy.setNames(names);
			}

			copy.setSheets(s.getSheets());
		}

		return oldCount;
	}

	/**
	 * Rows moved on sheet: the references to it in the extern names' formulas move by count rows
	 * from start (the last argument is not used).
	 */
	void shiftLinks(int start, int count, Sheet sheet, Object unused) {
		for (ChartData3 book : this.items) {
			for (Object o : book.getEntries()) {
				byte[] tokens = ((ExternName) o).tokens;
				if (tokens != null) {
					BytecodeRewriter.shiftRows(sheet, false, start, count, 0, 0, -1, -1, tokens);
				}
			}
		}
	}

	/** Columns moved on sheet: the column counterpart of shiftLinks(start, count, sheet, unused). */
	void shiftLinks(int start, int count, Sheet sheet) {
		for (ChartData3 book : this.items) {
			for (Object o : book.getEntries()) {
				byte[] tokens = ((ExternName) o).tokens;
				if (tokens != null) {
					BytecodeRewriter.shiftColumns(sheet, false, start, count, 0, 0, -1, -1, tokens);
				}
			}
		}
	}

	/**
	 * Returns the new entry's 0-based position.
	 */
	public int add(ChartData3 sheet) {
		ListUtil.append(this.items, sheet);
		return this.getCount() - 0x01;
	}

	public ChartData3 sheetAt(int i) {
		return this.items.get(i);
	}

	@Override
	public ChartData3 get(int i) {
		return sheetAt(i);
	}

	/**
	 * Finds the first type-5 entry, appending one if none exists. Returns {ref-table index, entry
	 * position, 0xfffe, 0xfffe}.
	 */
	public int[] getOrAddType5(Workbook4 book) {

		int i, typeIndex = -1;

		for (i = 0x00; i < this.getCount(); i = i + 0x01) {
			if (this.sheetAt(i).getType() == 0x05) {
				typeIndex = i;
				break;
			}
		}

		if (typeIndex == -1) {

			ChartData3 entry = new ChartData3(0x05);
			ListUtil.append(this.items, entry);
			typeIndex = this.items.size() - 0x01;
		}

		return new int[] {
				book.getRefTable().add(typeIndex, 0xfffe, 0xfffe), typeIndex,
				0xfffe, 0xfffe };
	}

	/**
	 * Returns the position of the first entry for which matches(s) holds, or -1 if none does.
	 */
	int indexOf(ChartData3 s) {

		for (int i = 0x00; i < this.getCount(); i = i + 0x01) {

			if (this.sheetAt(i).matches(s)) {
				return i;
			}

		}

		return -1;
	}

}
