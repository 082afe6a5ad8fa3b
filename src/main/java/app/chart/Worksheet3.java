/*
 * Holds one sheet's layout settings and a cell value that starts as a style index or name and is
 * replaced by the ContentsStyle it resolves to. Margins and column width are kept in integer units
 * and converted back through the current scale factor on every read, and the lock flag blocks the
 * margin and column width setters. toModel reads these into a SheetModel and adds one cell per row
 * of sheetData.
 */
package app.chart;

import app.chart.common.util.collections.ListUtil;

/**
 * Sheet layout settings plus one cell value that getCellFormat later turns into a ContentsStyle.
 */
public class Worksheet3 {
	int marginLeft;
	String title;
	boolean visible;
	int columnWidth;
	ObjectList workbook;
	int columnCount;
	ContentsBlock sheetData;
	boolean locked;
	String headerText;
	String label;
	String sheetName;
	String guid = "{A8765BA9-456A-4dab-B4F3-ACF838C121DE}";
	double widthFactor = 0.1;
	double heightFactor = 0.03;
	Object cellValue;
	ContentsPageSetup pageSetup;
	int marginRight;
	int row;
	int column;
	Worksheet3(ObjectList ww)
	{
		this.workbook = ww;
		// The boxed 0 makes getCellFormat resolve style index 0 unless setValue replaces it.
		this.cellValue = 0;
		this.visible = true;
		this.locked = false;
		this.columnCount = 1;
		this.columnWidth = 241300;
		pageSetup = new ContentsPageSetup(this.workbook.getDatabase().getDefaults(), this);
	}
	ContentsPageSetup getPageSetup() {
		return pageSetup;
	}
	void setMarginLeft(double left) {
		if (locked == false) {
			marginLeft = UnitConverter.toUnits(left, ScaleFactors.current());
		}
	}
	void setRow(int row) {
		this.row = row;
	}
	void setValue(String value) {
		int code;
		code = ValueConverter.parseCode(value);
		// A CUSTOM code keeps the text as a style name; any other code is stored as an Integer
		// index.
		if (code == ValueConverter.CUSTOM) {
			cellValue = value;
		} else {
			cellValue = code;
		}
	}
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	/**
	 * Resolves by the value's current form (null gives style 0, a String is looked up by name, an
	 * Integer by index) and stores the result back in cellValue, so later calls and getValueText
	 * see the style itself.
	 */
	ContentsStyle getCellFormat() {
		if (cellValue instanceof ContentsStyle) {
			return (ContentsStyle)cellValue;
		}
		if (cellValue == null) {
			cellValue = workbook.getBook().getStyles().getStyleAt(0);
			return (ContentsStyle)cellValue;
		} else if (cellValue instanceof String) {
			cellValue = workbook.getBook().getStyles().getStyleByName((String)cellValue);
			return (ContentsStyle)cellValue;
		} 
		if (cellValue instanceof Integer) {
			 cellValue = workbook.getBook().getStyles().getStyleAt(((Integer)cellValue).intValue());
			return (ContentsStyle)cellValue;
		}
		return (ContentsStyle)cellValue;
	}
	void setMarginRight(double right) {
		if (locked == false) {
			marginRight = UnitConverter.toUnits(right, ScaleFactors.current());
		}
	}
	void setColumnWidth(int colWidth) {
		if (locked == false) {
			columnWidth = colWidth;
		}
	}
	void setHeaderText(String header) {
		headerText = header;
	}
	public void setLocked(boolean lock) {
		locked = lock;
	}
	String getValueText() {
		if (cellValue == null) {
			return null;
		} else if (cellValue instanceof String) {
			return (String)cellValue;
		} else if (cellValue instanceof Integer) {
			return app.chart.ValueConverter.formatValue((Integer)cellValue);
		} else {
			// Reached once getCellFormat has replaced the stored value with a ContentsStyle.
			return ((ContentsStyle)cellValue).getName();
		}
	}
	public void setLabel(String label2) {
		label = label2;
	}
	String getHeaderText() {
		return headerText;
	}
	public void setSheetName(String sheetName) {
		this.sheetName = sheetName;
	}
	int getRow() {
		return row;
	}
	SheetModel toModel() {
		int indx;
		SheetModel sheet = new SheetModel();
		sheet.leftMargin = (float)getMarginLeftValue();
		sheet.rightMargin = (float)getMarginRightValue();
		sheet.headerMargin = (float)getHeaderMargin();
		ContentsStyle baseStyleName = getCellFormat();
		sheet.baseStyle = baseStyleName.getFontId(0);
		if (visible == true) {
			sheet.visible = true;
			// Label fields are set only for a visible sheet and otherwise keep SheetModel's
			// defaults.
			sheet.label = getLabel();
			sheet.labelStyle = baseStyleName.getFontId(9);
		}
		// Width per column: left margin minus two header margins minus one gap per column
		// boundary, divided by the column count. Example: 10 - 2*0.5 - 2*0.25 = 8.5 over 3 columns
		// gives about 2.83.
		sheet.contentWidth = (float)(getMarginLeftValue() - 2*getHeaderMargin() - (getColumnCount() - 1)*getHeightScaled())/getColumnCount();
		sheet.columnWidth = (float)getColumnWidth();
		sheet.columnCount = getColumnCount();
		if (getColumnCount() > 1) {
			getHeightScaled();
		}
		// sheetData is read without a check, so it must be set before toModel runs; a null row
		// list returns the sheet with no cells.
		ContentsRows rows = sheetData.getRows();
		if (rows == null) {
			return sheet;
		}
		for (indx = 0; indx < rows.getCount(); indx++) {
			ContentsRow row = rows.get(indx);
			ModelCell model = new ModelCell();
			model.text = row.getText();
			// Header rows take border 1 when bold and 3 otherwise; other rows take 0 when bold and
			// 2 otherwise.
			if (row.isHeader()) {
				if (row.isBold()) {
					model.border = baseStyleName.getBorder(1);
				} else {
					model.border = baseStyleName.getBorder(3);
				}
			} else if (row.isBold()) {
				model.border = baseStyleName.getBorder(0);
			} else {
				model.border = baseStyleName.getBorder(2);
			}
			ListUtil.add(sheet.cells, model);
		}
		return sheet;
	}
	double getHeaderMargin() {
		return widthFactor*ScaleFactors.current();
	}
	public String getLabel() {
		return label;
	}
	public boolean isVisible() {
		return visible;
	}
	public boolean isLocked() {
		return locked;
	}
	public String getSheetName() {
		return sheetName;
	}
	public int getColumnCount() {
		return columnCount;
	}
	public Sheet getDocument() {
		return workbook.getDatabase();
	}
	double getHeightScaled() {
		return heightFactor*ScaleFactors.current();
	}
	double getMarginLeftValue() {
		return UnitConverter.fromUnits(marginLeft, ScaleFactors.current());
	}
	double getMarginRightValue() {
		return UnitConverter.fromUnits(marginRight, ScaleFactors.current());
	}
	int getColumnWidthRaw() {
		return columnWidth;
	}
	double getColumnWidth() {
		return UnitConverter.fromUnits(columnWidth, ScaleFactors.current());
	}
}
