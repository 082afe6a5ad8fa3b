/*
 * Resolves column names in one table of the owning ChartHolder to positions in a list of field
 * references, and turns those positions back into names. lookupIndex parses a name that may carry
 * a table qualifier and quotes, finds the column by a case-insensitive match, and reuses or
 * appends a FieldRef for it. formatReference and appendReference later read the first item of that
 * FieldRef to rebuild the text. All three reach the table through owner.fields at getIndex(),
 * which is whatever setIndex last stored, and 0 until then.
 */
package app.chart;

import app.chart.common.util.BuilderStrings;
import app.chart.common.util.collections.ListUtil;
import java.util.ArrayList;

/**
 * a reference to a table column's field.
 */
class CellReference {
	/**
	 * Constructor.
	 */
	CellReference(ChartHolder owner) {
		this.owner = owner;
		entries = new CodingUnit();
		refList = new FieldRefList();
		GroupEntry nq = new GroupEntry();
		ListUtil.add(entries.items, nq);
		// getIndex() is still 0 here because setIndex has not run yet, so the code is exactly
		// 0x0400.
		nq.code = getIndex() | 0x0400;
		nq.setValue(1);
		// Replaces the "(blank)" initializer with the workbook's locale label, which is then used
		// as the name of any column whose name is null, both when matching and when formatting.
		placeholder = getOwnerName();
	}

	/**
	 * @return the label used for unnamed columns
	 */
	private String getOwnerName() {
		return owner.host.book.getWorkbook().getSettings().getLocaleNames().getBlankLabel();
	}

	/**
	 * @return the index
	 */
	int getIndex() {
		return index;
	}

	/**
	 * @return the index
	 */
	int lookupIndex(String s) {
		// Matching ignores case: the input is uppercased here and each column name is uppercased
		// before the comparison. An empty string throws at the charAt call.
		s = s.toUpperCase();
		char c = s.charAt(s.length() - 1);
		int index = -1;
		// A bracketed suffix selects the column part, so "Sales[Qty]" becomes "QTY". The text
		// before the last '[' is ignored, and a trailing ']' with no '[' stays in place.
		if (c == ']') {
			int start = s.lastIndexOf('[');
			if (start != -1) {
				s = s.substring(start + 1, s.length() - 1);
			}
		}
		c = s.charAt(0);
		// A leading quote removes both the first and the last character, so "'MY COL'" becomes "MY
		// COL". The last character is dropped whether or not it is a quote.
		if (c == '\'') {
			s = s.substring(1, s.length() - 2 + 1);
		}

		ChartHolder p = owner;
		FieldRefList p2 = refList;
		ColumnInfo p3 = (ColumnInfo) p.fields.get(getIndex());
		// Returns -1 when the table slot is empty.
		if (p3 == null) {
			return index;
		}
		ArrayList il = p3.columns;
		for (int i = 0; i < il.size(); ++i) {
			String name = (((CellValue) il.get(i)).name == null)? placeholder :
					BuilderStrings.asString(((CellValue) il.get(i)).name);
			if (name.toUpperCase().equals(s)) {
				index = -1;
				// Reuses the first FieldRef that has any item whose low 16 bits equal the column
				// position i.
				for (int j = 0; j < p2.getCount(); ++j) {
					FieldRef xq = p2.get(j);
					for (int k = 0; k < xq.getItems().getCount(); ++k) {
						if ((xq.getItems().get(k).index & 0xffff) == i) {
							index = j;
							break;
						}
					}
					if (index != -1) {
						break;
					}
				}
				// If no FieldRef exists for this column, one is appended, and its position is the
				// count before adding: with 3 entries the result is 3.
				if (index == -1) {
					index = p2.getCount();
					p2.add(new FieldRef(getIndex(), i));
				}
				return index;
			}
		}
		// Returns -1 when no column name matches.
		return index;
	}

	/**
	 * @return the name match to the field
	 */
	String formatReference(int fieldIndex, int tableCount) {
		ColumnInfo p = (ColumnInfo) owner.fields.get(getIndex());
		FieldRef xq = refList.get(fieldIndex);
		// Only the first item of the FieldRef chooses the column, and its low 16 bits give the
		// column position.
		CellValue p4 = (CellValue) p.columns.get(xq.getItems().get(0).index & 0xffff);

		String n = (p4.name == null)? placeholder : BuilderStrings.asString(p4.name);
		if (IdentifierUtil.needsQuotes(n)) {
			n = '\'' + n + '\'';
		}
		// Only a count of exactly 1 adds the table qualifier, giving for example Sales[Qty], or
		// 'My Table'['My Col'] when quoting is needed.
		if (tableCount == 1) {
			String owner = p.name;
			if (IdentifierUtil.needsQuotes(owner)) {
				owner = '\'' + owner + '\'';
			}
			n = owner + '[' + n + ']';
		}
		return n;
	}

	/**
	 * set the index.
	 */
	void setIndex(int i) {
		index = i;
	}

	/**
	 * Appends name match.
	 */
	void appendReference(StringBuilder sb, int fieldIndex, boolean tableCount) {
		// Writes the same text that formatReference builds, but appends it to sb, and the boolean
		// rather than a count decides whether the table qualifier is added.
		ColumnInfo p = ((ColumnInfo) owner.fields.get(getIndex()));
		FieldRef xq = refList.get(fieldIndex);
		CellValue p4 = ((CellValue) p.columns.get(xq.getItems().get(0).index & 0xffff));
		if (tableCount) {
			String n = p.name;
			if (IdentifierUtil.needsQuotes(n)) {
				sb.append('\'');
				sb.append(n);
				sb.append('\'');
			} else {
				sb.append(n);
			}
			sb.append('[');
		}
		String n = (p4.name == null)? placeholder : BuilderStrings.asString(p4.name);
		if (IdentifierUtil.needsQuotes(n)) {
			sb.append('\'');
			sb.append(n);
			sb.append('\'');
		} else {
			sb.append(n);
		}
		if (tableCount) {
			sb.append(']');
		}
	}

	/**
	 * @return the table name
	 */
	String getTableName() {
		return tableName;
	}

	/**
	 * sets the table name.
	 */
	void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * holder whose tables are looked up.
	 */
	ChartHolder owner;

	/**
	 * {@link CodingUnit} entry for name.
	 */
	CodingUnit entries;

	/**
	 * {@link FieldRefList} entries for fields.
	 */
	FieldRefList refList;

	/**
	 * label.
	 */
	String label;

	/**
	 * encoded data.
	 */
	byte[] encodedData;

	/**
	 * table index.
	 */
	private int index;

	/**
	 * text used for unnamed columns.
	 */
	private String placeholder = "(blank)";

	/**
	 * the table name.
	 */
	private String tableName;

	/**
	 * stores index.
	 */
	int refIndex = -1;
}
