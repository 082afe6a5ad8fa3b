/*
 * Points at one entry of a worksheet's style table and copies that entry before the first change.
 * seek selects the entry and marks the cursor dirty. ensureWritable then swaps node for a copy
 * once, until the next seek.
 */
package app.chart;

import java.util.HashMap;

class NodeCursor {
  TableStyleElement node;
  
  HashMap cache;
  
  Cell2 parent;
  
  int index = -1;
  
  boolean dirty = true;
  
  TableStyleElement current = null;
  
  public NodeCursor(int index, Worksheet sheet) { seek(index, sheet); } public NodeCursor() {} public void ensureWritable() { if (this.dirty) { this.dirty = false; TableStyleElement copy = new TableStyleElement(this.node.getWorkbook()); copy.copyFrom(this.node); this.node = copy; }  }
  
  public void seek(int index, Worksheet sheet) {
    this.dirty = true;
    Workbook3 source = sheet.getSettings().getStyleTable();
    // An index that is negative or not below the table size falls back to entry 15.
    this.index = (index < 0 || index >= source.getSize()) ? 15 : index;
    this.node = source.get(this.index);
    this.cache = null;
    this.parent = null;
  }
}
