/*
 * Keeps a list control shape's selection, margins, spacing, visible height and selection mode, and
 * updates a linked cell when an item is selected. getIndex returns the first selected index, or -1
 * when nothing is selected. The item count is the row count of the shape's reference area; it is
 * zero without image bytes or without an area.
 */
package app.chart;

import java.util.ArrayList;
import java.util.Iterator;

import app.chart.common.util.collections.ListUtil;

public class ListControl extends DrawingShape
{
  /**
   * Selected item indices as Integers; null means no selection.
   */
  private ArrayList selectedIndices;
  private int anchorIndex;
  private int leftMargin = 0;
  private int topMargin = 0;
  private int spacing = 1;
  private int height = 8;
  int maxItems = 0xF;

  private int mode;

  public boolean isSelectable2()
  {
    return isHidden();
  }

  ListControl(ShapeList list)
  {
    super(list, 18, list);
  }

  /**
   * Builds a fresh selection list holding the same indices, so the two shapes never share one. The
   * image bytes are rewritten through v.
   */
  void copyFrom(ListControl group, ResourceIdMapper v)
  {
    super.copyFrom(group, v);

    this.anchorIndex = group.anchorIndex;
    this.leftMargin = group.leftMargin;
    this.topMargin = group.topMargin;
    this.spacing = group.spacing;
    this.height = group.height;

    this.mode = group.mode;

    this.imageBytes = CodeRewriter2.rewriteCode(group.imageBytes, 0, 0, 0, v);

    if (group.selectedIndices != null)
    {
      this.selectedIndices = new ArrayList();
      for (Iterator iter = group.selectedIndices.iterator(); iter.hasNext(); )
      {
        int value = ((Integer)iter.next()).intValue();
        ListUtil.add(this.selectedIndices, Integer.valueOf(value));
      }
    }
    else
    {
      this.selectedIndices = null;
    }
  }

  /**
   * Stores the caller's list itself, so later changes to that list show in the selection.
   */
  void setSelectedIndices(ArrayList indices)
  {
    this.selectedIndices = indices;
  }

  /**
   * -1 clears the selection; any other value becomes the only selected index.
   */
  void applyFormat(int index)
  {
    if (index == -1)
    {
      this.selectedIndices = null;
      return;
    }

    this.selectedIndices = new ArrayList();
    ListUtil.add(this.selectedIndices, Integer.valueOf(index));
  }

  void setAnchorIndex(int selectedChart2)
  {
    this.anchorIndex = selectedChart2;
  }

  void setLeftMargin(int leftMargin)
  {
    this.leftMargin = leftMargin;
  }

  public void setActive(boolean active)
  {
    if (active)
      setFlagC(true);
    else
    	setFlagC(false);
  }

  void setTopMargin(int topMargin)
  {
    this.topMargin = topMargin;
  }

  void setSpacing(int spacing)
  {
    this.spacing = spacing;
  }

  public void setHeight2(int height)
  {
    this.height = height;
  }

  ArrayList updateChartNames()
  {
    return this.selectedIndices;
  }

  /**
   * Updates the linked cell first. In mode 1, a value that is not type 4 becomes 0, and a type-4
   * number is capped at the item count. Otherwise a negative index clears the text, and any other
   * index stores its one-based position capped at the item count: index 4 with 3 items stores 3.
   */
  public void select(int index)
  {
    CellRef ref = getOrCreate(true);
    if (ref != null)
    {
      if (this.mode == 1)
      {
        if (ref.getValueType() != 4) {
          ref.setNumber(0);
        }
        else {
          int valueY = ref.getNumber();
          valueY = Math.min(valueY, getItemCount());
          ref.setNumber(valueY);
        }
      }
      else if (index < 0)
        ref.setText((String)null);
      else
      {
        int position = Math.min(index + 1, getItemCount());
        ref.setNumber(position);
      }
    }

    // -1 clears the selection. The range check below runs after the linked cell has been written.
    if (index == -1)
    {
      this.selectedIndices = null;
      return;
    }

    if ((index < 0) || (index > 65535)) {
      throw new IllegalArgumentException("Invalid selected index.");
    }

    if (this.selectedIndices == null) {
      this.selectedIndices = new ArrayList();
    }
    this.selectedIndices.clear();
    ListUtil.add(this.selectedIndices, Integer.valueOf(index));
  }

  int isSelectedChart()
  {
    return this.anchorIndex;
  }

  public int getIndex() {
    if ((this.selectedIndices == null) || (this.selectedIndices.size() == 0))
    {
      return -1;
    }
    return ((Integer)this.selectedIndices.get(0)).intValue();
  }

  public void setMode(int mode)
  {
    this.mode = mode;
  }

  public int getMode() {
    return this.mode;
  }

  int getLeftMargin()
  {
    return this.leftMargin;
  }

  int getTopMargin() {
    return this.topMargin;
  }

  int getSpacing() {
    return this.spacing;
  }

  /**
   * Zero when there are no image bytes or no reference area; otherwise the area's row count.
   */
  public int getItemCount()
  {
    if (this.imageBytes == null) 
      return 0;

    RefArea refRec = getRefArea();

    if (refRec == null)
    {
      return 0;
    }

    return refRec.getRowCount();
  }

  public int getHeight2()
  {
    return this.height;
  }

  /**
   * The list's scroll data under the object record's names: the value is the left margin, the
   * minimum the top margin, the maximum the item limit, the step the spacing and the page the
   * height (8 visible rows).
   */
  int getValue() {
    return this.leftMargin;
  }

  int getMin() {
    return this.topMargin;
  }

  int getMax() {
    return this.maxItems;
  }

  int getIncrement() {
    return this.spacing;
  }

  int getPage() {
    return this.height;
  }

  /** 0 single, 1 multiple, 2 extended selection (the mode). */
  int getSelectionType() {
    return this.mode;
  }

  int getSelectedIndex() {
    return getIndex();
  }

  ArrayList getSelectedItems() {
    return this.selectedIndices;
  }
}
