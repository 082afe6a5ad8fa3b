package app.chart;

import app.chart.common.util.CollectionUtils;
import java.util.ArrayList;

/**
 * This class is for storing page breaks data.
 */
public class PageBreakList extends BaseTokenList {

	/**
	 * PageBreakList constructor.
	 */
	PageBreakList() {
		super();
	}

  /**
   * Appends a page break at the specified index covering the full data range.
   * 
   * @param value The index to set the page break at.
   */
	void addBreak(int value, int size)
	{
		// The size argument is ignored; the break always spans data indexes 0 to 16383.
		addBreakRange(value, 0, 16383);
	}

  void addBreakRange(int value, int minimum, int maximum)
  {
    Bounds pageBreakItem = new Bounds(value);
    pageBreakItem.setMinimum(minimum);
    pageBreakItem.setMaximum(maximum);
    // Appends without the ordering, merging or 1024 limit that insertBreak applies.
    CollectionUtils.ListUtil.add(items, pageBreakItem);
  }

  
  /**
   * Adds a page break at the specified index covering the full data range,
   * or merges it with an existing one in the collection.
   * @param value The index to set the page break at.
   * @return The collection index of the page break
   */
  public int addOrMergeBreak(int value, int size) {
    return insertBreak(value, 0, 16383);
  }

  /**
   * Inserts a page break at the given index with the given data range,
   * or merges it with an overlapping page break at the same index.
   * @param rowIndex The index to set the page break at.
   * @param minDataIndex The minimum data index to set the page break.
   * @param maxDataIndex The maximum data index to set the page break.
   * @return The collection index of the inserted or merged page break.
   */
  public int insertBreak(int rowIndex, int minDataIndex, int maxDataIndex) {
    // The limit is checked before any merge, so a full list throws even when the new break would
    // only merge.
    if (items.size() >= 1024)
      throw new FormulaException(10,
        "The count of HPageBreaks cannot be larger than 1024.");

    // Breaks are kept sorted by index and, within one index, by range. The scan stops at the first
    // later index or at a range that starts after the new one.
    int insertAt = -1;
    for (int i = 0; i < getCount(); i++) {
      Bounds pageBreak = (get(i));

      // At the same index ?
      if (pageBreak.getSize() == rowIndex) {
        // New range ends before this one ?
        if (maxDataIndex < pageBreak.getMinimum()) {
          // Insert break before this one
          insertAt = i;
          break;
        }
        // Ranges overlap ?
        else if (minDataIndex <= pageBreak.getMaximum()) {
          pageBreak.setMinimum(Math.min(minDataIndex, pageBreak.getMinimum()));
          pageBreak.setMaximum(Math.max(maxDataIndex, pageBreak.getMaximum()));
          return i;
        }
      }
      // We've gone far enough
      else if (pageBreak.getSize() > rowIndex) {
        insertAt = i;
        break;
      }
    }

    // Create the new page break.
    Bounds pageBreakItem = new Bounds(rowIndex);
    pageBreakItem.setMinimum(minDataIndex);
    pageBreakItem.setMaximum(maxDataIndex);

    ArrayList pageBreakList = items;
    if (insertAt != -1) {
      pageBreakList.add(insertAt, pageBreakItem);
      return insertAt;
    }
    else {
      CollectionUtils.ListUtil.add(pageBreakList, pageBreakItem);
      // No later break was found, so the new one goes at the end.
      return pageBreakList.size() - 1;
    }
  }

	/**
	 * Removes the page break at the specified index from the
	 * collection.
	 * @param value The index of the page break to remove.
	 */
	@Override
	public void removeAt(int value) {
		Bounds pageBreakItem = (Bounds) items.get(value);

		super.removeAt(value);
	}

	/**
	 * Shift the page breaks at or after the index specified and with the specified shift size.
	 * If shift size is negative, then the page breaks within the shift size range will be removed.
	 * @param index The index of the page break at
	 * @param size The index shift size
	 */
	void shiftBreaks(int index, int size)
	{
		// Breaks at or after index move by size. When size is negative, breaks in [index, index -
		// size) are removed. For example, with index 10 and size -3, a break at 11 is dropped, 13
		// moves to 10 and 15 moves to 12.
		for (int i = 0; i < items.size(); i++)
		{
			Bounds pageBreak = (Bounds) items.get(i);

			// We shift it down by whatever number is given
			if (pageBreak.getSize() >= index)
			{
				int finalIndex = pageBreak.getSize();
				if (size < 0)
				{
					// if there is a page break at the negative shifting range, just remove it.
					if (index - size > pageBreak.getSize())
					{
						items.remove(i);
						// The removal shifts the next item into slot i, so the same slot is
						// checked again.
						i--;
						continue;
					}
					else
					{
						finalIndex = pageBreak.getSize() + size;
						if (finalIndex < index)
							finalIndex = index;
					}
				}
				else
				{
					finalIndex = pageBreak.getSize() + size;
				}

				pageBreak.setSize(finalIndex);
			}
		}
	}

  /**
   * Adds a page break at the given index covering the full data range.
   * 
   * @param startRow The index to break at.
   * @return The collection index of the inserted page break.
   */
  public int addBreakAt(int startRow) {
    return insertBreak(startRow, 0, 16383);
  }

  @Override
  public Bounds get(int index) {
    return (Bounds) items.get(index);
  }
}
