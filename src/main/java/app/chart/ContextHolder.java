/*
 * Creates and holds an ExportOptions and an ItemList2 that receives this holder.
 */
package app.chart;

public class ContextHolder
{
    ExportOptions spanTable;
    ItemList2 layoutHelper;
    
    ContextHolder(final RevisionList reportBuilder) {
        this.spanTable = new ExportOptions();
        this.layoutHelper = new ItemList2(this);
    }
}
