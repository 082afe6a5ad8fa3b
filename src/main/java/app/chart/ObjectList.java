/*
 * List of Worksheet3 items belonging to one Sheet. Removal goes through remove, which also
 * detaches the worksheet from its row list or sheet set, the page cache and the name table.
 */
package app.chart;

import app.chart.common.util.collections.ListUtil;

public class ObjectList extends ListBase
{
		private Sheet editor;
		
		int add(Worksheet3 worksheet)
		{
			ListUtil.add(items, worksheet);
			return items.size() - 1;
		}
		
		Sheet getEditor()
		{
			return editor;
		}
		
		Workbook4 getApplication()
		{
			return editor.getBook();
		}

		/** The sheet the list belongs to (getEditor). */
		Sheet getDatabase()
		{
			return editor;
		}

		/** What the sheet's contents lists share (their styles). */
		ContentsHost getBook()
		{
			return editor.getApplication();
		}
		
		void removeItem(Worksheet3 worksheet)
		{
			for (int i = 0; i < getCount(); i++) {
				if (get(i) == worksheet) {
					items.remove(i);
					// Steps back so the item that shifted into slot i is checked too. Every
					// occurrence of the worksheet, compared by identity, is removed.
					i--;
				}
			}
		}
		
		@Override
		public void removeAt(int n)
		{
			remove(get(n));
		}
		
		public void remove(Worksheet3 worksheet3)
		{
			// A row list with a single entry causes the whole sheet data to be dropped from the
			// sheet set. Otherwise the worksheet leaves this list and its row list.
			if (worksheet3.sheetData.getRowList().getCount() == 1) {
				worksheet3.getDocument().getApplication().getSheetSet().removeSheetData(worksheet3.sheetData);
			} else {
				removeItem(worksheet3);
				worksheet3.sheetData.getRowList().removeItem(worksheet3);
			}
			if (worksheet3.getPageSetup() != null) {
				worksheet3.getDocument().getPageCache().removePageSetup(worksheet3.getPageSetup());
			}
			if (worksheet3.cellValue != null) {
				worksheet3.getDocument().getApplication().getNameTable().removeName(worksheet3.getCellFormat());
			}
		}
		
		@Override
		public Worksheet3 get(int n)
		{
			return (Worksheet3) items.get(n);
		}
		
		ObjectList()
		{
		}
		
		ObjectList(Sheet sheet)
		{
			editor = sheet;
		}
}
