package app.chart;

/**
 * A walk over the stored cells of a sheet, row by row, as RowBlockWriter writes them: each cell
 * with its record kind (0 blank, 1 number, 6 a number packed as an RK value, 2 truth value,
 * 3 error code, 4 text as its shared-string entry, 5 formula), its column and its format (-1 when
 * it has none of its own).
 */
class DirectPathCursor implements PathCursor {
    private final Sheet sheet;
    private final ColorPalette rows;
    private final IndexIterator positions;
    private FrameView row;
    private int cell;
    private CellAddress current;

    DirectPathCursor(Sheet sheet) {
        this.sheet = sheet;
        this.rows = sheet.getWorksheet().getCellTable();
        this.positions = rows.allIndices();
    }

    @Override
    public FrameView nextNode() {
        int p = positions.nextIndex();
        row = p < 0 ? null : rows.rowAt(p);
        cell = 0;
        current = null;
        return row;
    }

    @Override
    public CellAddress nextChunk() {
        if (row == null || cell >= row.count()) {
            current = null;
            return null;
        }
        CellAddress c = row.read(cell++, new CellAddress(), 15);
        c.row = row.getRowIndex();
        c.kind = c.type;
        if (c.xfIndex <= 0 || c.xfIndex == 0xFFFF) {
            c.xfIndex = -1;
        }
        switch (c.type) {
            case 1:
                NumberCodec.encodeDouble(((Number) c.value).doubleValue(), c);
                c.kind = c.type;
                break;
            case 4: {
                int index = ((Number) c.value).intValue();
                Attribute2 text = new Attribute2(sheet.getBook().sharedPool.get(index), 0);
                text.index = index;
                c.value = text;
                break;
            }
            default:
                break;
        }
        current = c;
        return c;
    }

    @Override
    public Cell2 getTile() {
        return current == null ? null : sheet.getWorksheet().getCell(current.row, current.column);
    }
}
