/*
 * Wraps one worksheet row. A FrameView holds the row's flag byte, records and cell positions, and
 * a cell store chosen at construction serves Cell2 objects by position or column. Static helpers
 * read and write the row flags and the height record in twips, and the instance methods apply them
 * to the row's view. shiftCells and removeRow clear the document cache and reset both the store
 * and the worksheet's cached count. After removeRow the view position is -1, so the readers that
 * call checkNotRemoved throw.
 */
package app.chart;

import java.util.Iterator;

public class LinesEvent implements Iterable<Cell2>, Index
{
    Worksheet workbook;
    CellStore observer;
    FrameView view;
    RowListBase cellStore;

    LinesEvent(Worksheet sheet, CellStore level, FrameView pr, boolean z)
    {
        super();
        workbook = sheet;
        observer = level;
        view = pr;
        // An auto-calc worksheet gets a CellRangeList. Otherwise z picks a BlockCellStore with 5
        // over a MapCellStore.
        cellStore = sheet.isAutoCalc() ? new CellRangeList( this ) : z ? new BlockCellStore( 5, this ) : new MapCellStore( this );
    }

    // heights are stored in twips (1/20 point)
    static double readRowHeightPoints(ColorPalette pt, int i)
    {
        return pt.getHeight( i ) / 20.0;
    }

    /**
     * When the row's locked bit is clear this returns the default cell style; otherwise it looks
     * up the view's style index in the style table's formats.
     */
    static TableStyleElement getRowStyle(Worksheet sheet, FrameView pr)
    {
        boolean locked = isLocked( pr );
        Workbook4 book = sheet.getWorkbook().getStyleTable();
        if (!locked)
            return book.getDefaultCellStyle();
        return book.formats.get( pr.getStyleIndex() );
    }

    static void setRowHeightPoints(Worksheet sheet, FrameView pr, double d)
    {
        CacheEntry ca = pr.readRecord( new CacheEntry(), 5 );
        if (d <= 0.0)
        {
            ca.setZeroHeight( true );
            ca.height = 0;
        }
        else
        {
            ca.setZeroHeight( false );
            // Rounds to the nearest twip, so 15.0 points gives 300 and 15.04 points gives 301. A
            // zero or negative height sets the zero-height flag instead, and either way auto
            // height is switched off.
            ca.height = (short) (int) ((d * 20.0) + 0.5);
        }
        ca.setAutoHeight( false );
        pr.writeRecord( ca, 5 );
    }

    /**
     * -1 maps to level 15 and leaves the custom-height bit alone; any other level also sets that
     * bit.
     */
    static void setOutlineLevel(FrameView pr, int i)
    {
        if (i == -1)
        {
            pr.setLevel( 15 );
        }
        else
        {
            pr.setLevel( i );
            setCustomHeight( pr, true );
        }
    }

    static void setHidden(FrameView pr, boolean z)
    {
        pr.setFlags( 0, CacheEntry.setHiddenBit( pr.getFlags( 0 ), z ) );
    }

    static boolean isHidden(FrameView pr)
    {
        return CacheEntry.hasHiddenBit( pr.getFlags( 0 ) );
    }

    static int getRowHeightTwips(ColorPalette pt, int i)
    {
        CacheEntry ca = pt.readRecord( i, new CacheEntry(), 5 );
        if (ca.isZeroHeight())
            return 0;
        return ca.height;
    }

    static void setRowHeightTwips(FrameView pr, int i)
    {
        // A zero or negative height does not write a height; it hides the row instead. Positive
        // values are truncated to a short.
        if (i > 0)
        {
            CacheEntry ca = pr.readRecord( new CacheEntry(), 5 );
            ca.setZeroHeight( false );
            ca.height = (short) i;
            pr.writeRecord( ca, 5 );
        }
        else
        {
            setHidden( pr, true );
        }
    }

    static void setLocked(FrameView pr, boolean z)
    {
        pr.setFlags( 0, CacheEntry.setLockedBit( pr.getFlags( 0 ), z ) );
    }

    static boolean isLocked(FrameView pr)
    {
        return CacheEntry.hasLockedBit( pr.getFlags( 0 ) );
    }

    static void setCustomHeight(FrameView pr, boolean z)
    {
        pr.setFlags( 0, CacheEntry.setCustomHeightBit( pr.getFlags( 0 ), z ) );
    }

    static boolean isLockedRow(FrameView pr)
    {
        return isLocked( pr );
    }

    /**
     * Returns -1 when the locked bit is clear, otherwise the view's style index.
     */
    static int getRowIndexIfSet(FrameView pr)
    {
        if (!isLocked( pr ))
        {
            return -1;
        }
        return pr.getStyleIndex();
    }

    static double getRowHeightPoints(FrameView pr)
    {
        CacheEntry ca = pr.readRecord( new CacheEntry(), 5 );
        if (ca.isZeroHeight())
            return 0.0;
        return ca.height / 20.0;
    }

    int getCellCount()
    {
        return view.getCount();
    }

    Cell2 cellAt(int i)
    {
        return cellStore.get( i );
    }

    Cell2 findCell(int column, boolean exact, boolean unmodifiable)
    {
        return cellStore.find( column, exact, unmodifiable );
    }

    Cell2 createCell(CellStore level, int column, int position, boolean register, boolean unmodifiable)
    {
        // register only decides registration with the level; the store is always passed false.
        Cell2 cell = cellStore.create( column, position, false, unmodifiable );
        if (register)
        {
            level.register( cell, this );
        }
        return cell;
    }

    Cell2 fetchCell(CellStore level, int column, boolean exact, boolean register, boolean unmodifiable)
    {
        Cell2 cell = findCell( column, exact, unmodifiable );
        // Registers only when register is set and the found cell's entry index is still -1.
        if (register && (cell != null) && (cell.entry.index == -1))
        {
            level.register( cell, this );
        }
        return cell;
    }

    void setStyleBits(byte b)
    {
        FrameView pr = view;
        pr.setFlags( 0, CacheEntry.setStyleBits( pr.getFlags( 0 ), (b & 0xFF) ) );
    }

    public void setHeight(double d)
    {
        setRowHeightPoints( workbook, view, d );
    }

    void setColumnWidth(int i, int i1)
    {
        shiftCells( view.toCellIndex( i ), i1 );
    }

    void copyFormatFrom(LinesEvent other)
    {
        CacheEntry ca = new CacheEntry();
        CacheEntry read = other.view.readRecord( ca, 15 );
        if (read != ca)
        {
            ca.copyFrom( read );
        }
        // Imports the other row's style only when its locked bit is set and the two documents use
        // different style tables. Otherwise it copies the raw style index, which is valid only
        // within the same table.
        ca.xfIndex = other.isLockedRow() && (getDocument().getStyleTable() != other.getDocument().getStyleTable()) ? getDocument().getStyleTable().importStyle( other.resolveStyle() )
                : other.view.getStyleIndex();
        view.writeRecord( ca, 13 );
    }

    void setHidden(boolean z)
    {
        FrameView pr = view;
        pr.setFlags( 0, CacheEntry.setHiddenBit( pr.getFlags( 0 ), z ) );
    }

    /** The row's outline group is collapsed (the row flag byte's state bit). */
    void setCollapsed(boolean z)
    {
        view.setFlags( 0, CacheEntry.setStateBit( view.getFlags( 0 ), z ) );
    }

    Cell2 peekCell(int i)
    {
        return findCell( i, false, true );
    }

    void checkNotRemoved()
    {
        // removeRow leaves the position at -1, so any negative position means the row is gone and
        // raises error code 7.
        if (view.getPosition() < 0)
        {
            throw new FormulaException( 7, "Row has been removed: " + view.getIndex() );
        }
    }

    void shiftCells(int column, int delta)
    {
        // The document cache is cleared before the columns move and the store is reset after, so
        // no cached cell or count outlives the shift.
        getDocument().getCache().clear();
        view.shiftColumns( column, delta );
        cellStore.reset();
        workbook.resetCachedCount();
    }

    void setCustomHeight(boolean z)
    {
        FrameView pr = view;
        pr.setFlags( 0, CacheEntry.setCustomHeightBit( pr.getFlags( 0 ), z ) );
    }

    public boolean isSameRow(LinesEvent other)
    {
        // Rows match when they share the worksheet and either the same view or the same row index.
        if (other != this)
            if ((workbook != other.workbook) || !((view == other.view) || (view.getIndex() == other.view.getIndex())))
                return false;
        return true;
    }

    int indexOfCell(int i)
    {
        return cellStore.indexOf( i );
    }

    void removeRow()
    {
        getDocument().getCache().clear();
        workbook.resetCachedCount();
        cellStore.reset();
        view.setPosition( -1 );
    }

    public void setLocked(boolean z)
    {
        FrameView pr = view;
        pr.setFlags( 0, CacheEntry.setLockedBit( pr.getFlags( 0 ), z ) );
    }

    int getRowIndex()
    {
        return getRowIndexIfSet( view );
    }

    void setOutlineLevel(int i)
    {
        setOutlineLevel( view, i );
    }

    public void setHiddenRow(boolean z)
    {
        FrameView pr = view;
        pr.setFlags( 0, CacheEntry.setHiddenBit( pr.getFlags( 0 ), z ) );
    }

    void setHeightTwips(int i)
    {
        setRowHeightTwips( view, (i) & 0xFFFF );
    }

    boolean isLockedState()
    {
        return CacheEntry.hasLockedBit( view.getFlags( 0 ) );
    }

    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (!(o instanceof LinesEvent))
            return false;
        return isSameRow( (LinesEvent) o );
    }

    public int hashCode()
    {
        // Built from the same worksheet and row index that isSameRow compares, so equal rows hash
        // alike.
        return 31 * System.identityHashCode( workbook ) + view.getIndex();
    }

    public byte getStyleByte()
    {
        return readStyleByte();
    }

    public Cell2 getCellAtColumn(int i)
    {
        checkNotRemoved();
        return cellAt( view.toCellIndex( i ) );
    }

    public double getHeight()
    {
        return getRowHeightPoints( view );
    }

    public Cell2 getOrCreateCell(int i)
    {
        return findCell( i, true, false );
    }

    public Cell2 get(int i)
    {
        checkNotRemoved();
        return findCell( i, false, true );
    }

    public int getRowNumber()
    {
        return view.getIndex();
    }

    // Index: the row's stored cells by position (column order), as the range cursors read them.
    @Override
    public int find(CellAddress cursor, int from, short limit, boolean inclusive, boolean before)
    {
        // Inclusive looks at the cursor column itself; otherwise it looks one column before or
        // after it, as before asks.
        int column = inclusive ? cursor.index : before ? cursor.index - 1 : cursor.index + 1;
        int position = view.indexOf( column );
        // For a negative result r, before uses -r-2 and after uses -r-1, so r of -3 gives position
        // 1 or 2.
        if (position < 0)
            position = before ? -position - 2 : -position - 1;
        // Fails when the position is outside the stored cells or is below from, if from is set.
        if (position < 0 || position >= getCellCount() || (from >= 0 && position < from))
            return -1;
        int found = cellAt( position ).getColumn();
        // A non-negative limit stops the walk once the found column passes it in the walk's
        // direction.
        if (limit >= 0 && (before ? found < limit : found > limit))
            return -1;
        cursor.index = found;
        return position;
    }

    @Override
    public void load(int position, CellAddress cursor)
    {
        // Copies the cell into the cursor, which must be a FrameEntry for the cast below. The key
        // is set only for kind 5 values that are a PortKey, and is null otherwise.
        Cell2 cell = cellAt( position );
        cursor.row = getRowNumber();
        cursor.column = (short) cell.getColumn();
        cursor.index = cell.getColumn();
        cursor.kind = cell.getKind();
        cursor.value = cell.getValue();
        ((FrameEntry) cursor).key = cursor.kind == 5 && cursor.value instanceof PortKey ? (PortKey) cursor.value : null;
    }

    byte readStyleByte()
    {
        return (byte) CacheEntry.getStyleBits( view.getFlags( 0 ) );
    }

    public Iterator<Cell2> iterator()
    {
        checkNotRemoved();
        return new RowIterator( this );
    }

    TableStyleElement resolveStyle()
    {
        return getRowStyle( workbook, view );
    }

    public boolean isEmpty()
    {
        checkNotRemoved();
        // A row with no cells is empty. Otherwise it walks indices until a negative one and is
        // non-empty at the first index LabelFilter accepts.
        if (view.getCount() == 0)
            return true;
        int i;
        LabelFilter of = new LabelFilter();
        IndexIterator rows = view.indexIterator();
        while (true)
        {
            i = rows.next();
            if (i < 0)
            {
                break;
            }
            if (of.accepts( view, i ))
            {
                return false;
            }
        }
        return true;
    }

    public boolean isHidden()
    {
        return CacheEntry.hasHiddenBit( view.getFlags( 0 ) );
    }

    boolean isLockedRow()
    {
        return isLockedRow( view );
    }

    Sheet getDocument()
    {
        return workbook.getWorkbook();
    }

    int getLastCellIndex()
    {
        // Returns 0 both for an empty row and when the found key is 0.
        if (getCellCount() == 0)
            return 0;
        return view.getKeyAt( view.findIndex( -1, true ) );
    }
}
