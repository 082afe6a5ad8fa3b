/*
 * Collects Cell2 items in insertion order under a namespace URI, defaulting to the SpreadsheetML
 * main namespace with an empty prefix, and tracks the largest column index among added cells.
 */
package app.chart;

import app.chart.common.util.collections.ListUtil;
import java.util.ArrayList;

public class NamespaceElement extends BaseTokenList {
	private String namespaceUri;
	private String prefix;
	private int maxCellIndex;
	private ArrayList attributes;
	NamespaceElement(Workbook4 nsDoc) {
		maxCellIndex = 0;
		this.namespaceUri = "http://schemas.openxmlformats.org/spreadsheetml/2006/main";
		this.prefix = "";
		this.attributes = new ArrayList();
	}
	/**
	 * Returns the new cell's position; the maximum only grows here, while setMaxCellIndex can set
	 * it to any value.
	 */
	int addCell(Cell2 cell2) {
		if (maxCellIndex < cell2.getColumnIndex()) {
			maxCellIndex = cell2.getColumnIndex();
		}
		ListUtil.add(items, cell2);
		return items.size() - 1;
	}
	ArrayList getAttributes() {
		return attributes;
	}
	void setMaxCellIndex(int index) {
		maxCellIndex = index;
	}
	void setPrefix(String prefix) {
		this.prefix = prefix;
	}
	String getPrefix() {
		return prefix;
	}
	void setNamespaceUri(String uri) {
		this.namespaceUri = uri;
	}
	String getNamespaceUri() {
		return namespaceUri;
	}
	int getMaxCellIndexValue() {
		return maxCellIndex;
	}
	@Override
	public Cell2 get(int index) {
		return (Cell2)items.get(index);
	}
}
