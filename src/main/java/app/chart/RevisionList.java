/*
 * A token list of ContextHolder entries tied to a Workbook3, with sheet and save settings kept as
 * plain fields and a separate list of designs. initialize adds one entry and one design, and
 * applyVisitor walks every entry with one shared ChangeTracker.
 */
package app.chart;

import java.util.Iterator;

import app.chart.common.util.Guid;
import app.chart.common.util.collections.ListUtil;

public class RevisionList extends BaseTokenList
{
	Workbook3 document;
	boolean hasTitle;
	boolean autoSave;
	boolean showGrid = false;
	boolean printHeaders = true;
	boolean fitToPage = true;
	int maxDepth = 30;
	boolean wrapText = true;
	boolean dirty;
	boolean autoFilter = true;
	String sheetName;
	int startRow = 0;
	int startColumn = 1;
	int fontSize = 6;
	int rowCount;
	byte[] docBytes;
	byte[] thumbBytes;
	WorkbookList designs = new WorkbookList();
	String ownerName = "ExampleSoft";
	long timestamp;
	
	RevisionList(Workbook3 document)
	{
		this.document = document;
	}
	
	/**
	 * Returns items.size() - 1, the index of the last entry once the add is done.
	 */
	int addEntry(ContextHolder item)
	{
		ListUtil.add(items, item);
		return items.size() - 1;
	}

	@Override
	public ContextHolder get(int idx)
	{
		return (ContextHolder)items.get(idx);
	}

	/**
	 * Needs document.getBook() to be available. The entry's span table gets its own GUID, the
	 * current date, version count + 1 and widths 1 to count: with count 3, version is 4 and widths
	 * {1, 2, 3}; with count 0 the widths array is empty.
	 */
	void initialize()
	{
		docBytes = Guid.newGuid().toBytes();
		ContextHolder item = new ContextHolder(this);
		addEntry(item);
		item.spanTable.data = Guid.newGuid().toBytes();
        item.spanTable.owner = CalendarDate.now();
        
        int count = document.getBook().getCount();
        item.spanTable.version = count + 1;
        item.spanTable.title = "Administrator";
        item.spanTable.widths = new int[count];
        for (int i = 1; i <= count; i++)
			item.spanTable.widths[i - 1] = i;
		
		CacheEntry2 design = new CacheEntry2();
		designs.add(design);
		design.data = Guid.newGuid().toBytes(); 
		design.label = "Administrator";
		design.size = -524803953;
		design.key = item.spanTable.owner;
	}

	/**
	 * The tracker is built once in mode 1 and passed to each entry's layoutHelper in list order.
	 */
	void applyVisitor(ParseContext context)
	{
		ChangeTracker visitor = new ChangeTracker(context);
		visitor.setMode(1);
		for (Iterator i = iterator(); i.hasNext();)
			((ContextHolder)i.next()).layoutHelper.remapText(visitor);
	}
}
