/*
 * Models one hyperlink: an address, display text, a tooltip string kept in the target field, and
 * the range it covers on the sheet of its owning list. classifyTarget returns -1 for an empty
 * address, 0 for a scheme-prefixed one, 2 for one the workbook can resolve and 1 otherwise.
 * updateCell, writeToCell and getDisplayText read or write the text through the cell at the
 * range's first row and column. applyTo gives that cell the workbook's hyperlink style, building
 * the style from the default font when it is missing.
 */
package app.chart;

import c.b.a.ac.util.StringUtils;
import text.regex.RegexMatcher;

public class Hyperlink {
	String address;
	String text;
	private String target;
	RangeBounds2 location;
	private HyperlinkList owner;

	Hyperlink() {
	}

	Hyperlink(HyperlinkList owner, RangeBounds2 location) {
		this.owner = owner;
		this.location = location;
	}

	void setVisited(boolean b) {
	}

	void setHidden(boolean hidden) {
	}

	int classifyTarget(Workbook4 workbook) {
		if (StringUtils.isNullOrEmpty(address))
			return -1;
		String lower = address.toLowerCase();
		if (lower.startsWith("http:") || lower.startsWith("www.") || lower.startsWith("https:")
				|| lower.startsWith("mailto:") || lower.startsWith("my-scheme:"))
			return 0;
		// A colon in the second position or a leading double backslash returns 1 here, before the
		// general scheme pattern below could return 0. For example, "c:\data.xls" gives 1.
		if (lower.length() > 1 && lower.charAt(1) == ':' || lower.startsWith("\\\\"))
			return 1;
		if (RegexMatcher.find(lower, "^\\w+:", 66).isFound())
			return 0;
		int k = address.indexOf('!');
		if (k != -1) {
			String s = address.substring(0, k + 0);
			if (s.indexOf('\\') == -1 && s.indexOf('/') == -1 && s.indexOf("file:///") == -1)
				return 2;
			if (workbook.findDatabase(StringUtils.trim(s, '\'')) != null)
				return 2;
		} else {
			// Without a '!', the stored address itself is rewritten with the quote character
			// trimmed, so this check changes state. A match among the workbook's names gives 2.
			address = StringUtils.trim(address, '\'');
			if (workbook.getNames().indexOf(address, -1, true) != -1)
				return 2;
		}
		return 1;
	}

	void setAddressWithScheme(String address) {
		String s = address.toLowerCase();
		if (!s.startsWith("http:") && !s.startsWith("www.") && !s.startsWith("https:") && !s.startsWith("mailto:")
				&& address.length() > 2)
			if (address.charAt(1) == ':');
		if (s.startsWith("www."))
			address = "http://" + address;
		this.address = address;
	}

	boolean sameAs(Hyperlink hyperlink) {
		return StringUtils.equals(address, hyperlink.address) && StringUtils.equals(target, hyperlink.target)
				&& StringUtils.equals(text, hyperlink.text);
	}

	void applyTo(Cell2 cell) {
		Workbook4 workbook = cell.getSheet().getWorkbook();
		TableStyleElement escapeStyle = cell.getStyle();
		// Looks up the named style with built-in code 8. When none exists, a style named Hyperlink
		// is built from the default style's font name, size and charset, set to not bold, not
		// italic, blue, with underline 1.
		TableStyleElement linkStyle = workbook.getNamedStyles().findByCode(8);
		if (linkStyle == null) {
			Annotation2 style = workbook.getDefaultStyle();
			linkStyle = new TableStyleElement(workbook);
			linkStyle.setName("Hyperlink");
			linkStyle.builtInId = 8;
			linkStyle.getFont().setName(style.getFontName(), true, style.getCharset());
			linkStyle.getFont().setSize(style.getFontSize());
			linkStyle.getFont().setBold(false);
			linkStyle.getFont().setItalic(false);
			linkStyle.getFont().setColor(Color.blue());
			linkStyle.getFont().setUnderline(1);
		}
		// The cell's own style object takes the format index returned for the link style and a
		// copy of that style's font, and is then set back on the cell.
		escapeStyle.index = workbook.addFormat(linkStyle);
		ResourceIdMapper context = new ResourceIdMapper(0);
		escapeStyle.getFont().copyFrom(linkStyle.getFont(), context);
		cell.setStyle(escapeStyle);
	}

	/** The cells whose HYPERLINK formulas made the link (filled while a document is rendered). */
	private java.util.ArrayList<Cell2> formulaCells;

	void addCell(Cell2 cell) {
		if (formulaCells == null) {
			formulaCells = new java.util.ArrayList<>();
		}
		formulaCells.add(cell);
	}

	java.util.List<Cell2> getCells() {
		// When no cell was added, this returns an empty list from Collections, which rejects
		// additions.
		return formulaCells == null ? java.util.Collections.emptyList() : formulaCells;
	}

	/** The cells the link covers. */
	RangeBounds2 getArea() {
		return location;
	}

	void setLocation(RangeBounds2 range) {
		this.location = range;
	}

	public String getDisplayText() {
		// With no owner or sheet, the stored text is returned unchanged. Otherwise a cell of type
		// 4 at the range's top-left replaces the text, with an apostrophe prefixed when the cell's
		// display style has the quote prefix.
		Sheet db = ((owner == null) ? null : owner.getDatabase());
		if (db != null) {
			Worksheet sheet = db.getCells();
			Cell2 cell = sheet.getCellOrNull(location.firstRow, location.firstColumn, true);
			if (cell != null && cell.value.type == 4) {
				text = cell.getStringValue();
				if (cell.getDisplayStyle().isQuotePrefix())
					text = "'" + text;
			}
		}
		return text;
	}

	public String getTarget() {
		return target;
	}

	/** The text shown when the pointer rests on the link (the target the legacy reader sets). */
	public String getTooltip() {
		return target;
	}

	public void setTooltip(String tooltip) {
		this.target = tooltip;
	}

	public RangeBounds2 getLocation() {
		return location;
	}

	public String getAddress() {
		return address;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void updateCell(String text) {
		this.text = text;
		Sheet db = ((owner == null) ? null : owner.getDatabase());
		if (db != null) {
			Worksheet sheet = db.getCells();
			Cell2 cell = sheet.getCellOrNull(location.firstRow, location.firstColumn, false);
			// Only cell types 0 and 4 take the new text as their value; the link style is applied
			// whatever the type.
			int k = cell.value.type;
			if (k == 0 || k == 4)
				cell.setValue(text);
			applyTo(cell);
		}
	}

	void copyFrom(Hyperlink other, ResourceIdMapper context) {
		// The range is copied through RangeBounds2.copy, the owner is kept and the context is not
		// used.
		location = RangeBounds2.copy(other.location);
		address = other.address;
		target = other.target;
		text = other.text;
	}

	void setText(String text) {
		this.text = text;
	}

	void mergeFrom(Hyperlink other, ResourceIdMapper context) {
		address = other.address;
		target = other.target;
		text = other.text;
		// A name is added to this owner's workbook only when the context is past its initial mode,
		// comes from another source and has mode 2, and the name exists in the other link's
		// workbook but not in this one.
		if (context != null && !context.isInitialMode() && !context.isSameSource() && context.mode == 2
				&& other.owner.getDatabase().getWorkbook().getNames().get(other.address) != null
				&& owner.getDatabase().getWorkbook().getNames().get(other.address) == null) {
			owner.getDatabase().getWorkbook().getNames().add(other.address);
		}
	}

	void writeToCell(String text) {
		Sheet db = owner == null ? null : owner.getDatabase();
		if (db != null) {
			Worksheet sheet = db.getCells();
			Cell2 cell = sheet.getCellOrNull(location.firstRow, location.firstColumn, false);
			CellAddress value = cell.value;
			// Type 0 takes the new text. Type 4 keeps its value, and the link takes the cell's
			// label instead. Other types leave the text as it was. The link style is applied in
			// every case.
			switch (value.type) {
			case 0:
				cell.setValue(text);
				this.text = text;
				break;
			case 4:
				text = value.data.label;
				this.text = text;
				break;
			}
			applyTo(cell);
		}
	}
}
