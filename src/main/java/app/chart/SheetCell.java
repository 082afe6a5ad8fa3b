/*
 * Groups the lazily created stores attached to one target object: a ShapeFill and a CellStyle2
 * whose values serve as row and column counts, plus a CellFormat and a LinkStore. Accessors create
 * a store on first use. The row and column blocks are then registered with ObserverHelper when the
 * target is a DrawingShape, while resolveFormat and getLinkStore register their stores with
 * FormatCache. copyFrom clones another instance's stores through a ResourceIdMapper, and onRelease
 * lets a Frame target invalidate itself when its row block is released.
 */
package app.chart;

import java.util.Iterator;

public class SheetCell {
    ShapeFill rowBlock;
    CellStyle2 colBlock;
    CellFormat cellFormat;
    LinkStore linkStore;
    String text;
    String comment;
    Workbook3 sheet;
    Object target;

    SheetCell(Workbook3 sheet, Object target) {
        this.sheet = sheet;
        this.target = target;
    }

    /**
     * A missing block counts as zero, so reading the count never creates a block.
     */
    int getRowCount() {
        if (this.rowBlock == null) {
            return 0;
        }
        return this.rowBlock.getValue();
    }

    /**
     * Equal values are skipped, so setting 0 on a cell without a row block creates nothing.
     */
    void setRowCount(int count) {
        if (this.getRowCount() == count) {
            return;
        }
        this.getRowBlock().setValue(count);
    }

    /**
     * Only a release of kind 0 on this cell's own row block causes invalidation, and only when the
     * target is a Frame.
     */
    void onRelease(int kind, Object released) {
        if (kind == 0 && released == this.rowBlock && this.target != null && this.target instanceof Frame) {
            ((Frame)this.target).invalidate();
        }
    }

    /**
     * Each store is created fresh and filled from the source only when the source has one; source
     * stores that are absent leave this cell's matching stores as they were.
     */
    void copyLinks(SheetCell sheetCell, ResourceIdMapper resourceIdMapper) {
        if (sheetCell.linkStore != null) {
            this.linkStore = new LinkStore(this);
            this.linkStore.copyFrom(sheetCell.linkStore, resourceIdMapper);
        }
        if (sheetCell.cellFormat != null) {
            this.cellFormat = new CellFormat(this);
            this.cellFormat.copyFrom(sheetCell.cellFormat, resourceIdMapper);
        }
    }

    int getColCount() {
        if (this.colBlock == null) {
            return 0;
        }
        return this.colBlock.getValue();
    }

    void setColCount(int count) {
        if (this.getColCount() == count) {
            return;
        }
        this.getColBlock().setValue(count);
    }

    /**
     * If the source row count is 0 and this cell has no row block, setRowCount creates nothing and
     * the row block copy is skipped. The column count is set after the block copy, so the source's
     * count is what remains.
     */
    void copyFrom(SheetCell sheetCell, ResourceIdMapper resourceIdMapper) {
        this.copyLinks(sheetCell, resourceIdMapper);
        int rowCount = sheetCell.getRowCount();
        this.setRowCount(rowCount);
        if (sheetCell.rowBlock != null && this.rowBlock != null) {
            this.rowBlock.copyFrom(sheetCell.rowBlock, resourceIdMapper);
        }
        if (sheetCell.colBlock != null) {
            this.getColBlock().copyFrom(sheetCell.colBlock, resourceIdMapper);
        }
        this.setColCount(sheetCell.getColCount());
        this.text = sheetCell.text;
    }

    CellFormat getFormatStore() {
        if (this.cellFormat == null) {
            this.cellFormat = new CellFormat(this);
        }
        return this.cellFormat;
    }

    /**
     * Only a format with content or a formula is registered. For an owned shape in a group, its
     * properties are applied to the line-set format of every shape in the group. A grouped child
     * with no layout values instead takes all three from the group's default placement.
     */
    CellFormat resolveFormat() {
        if (this.cellFormat == null) {
            this.cellFormat = new CellFormat(this);
        }
        if (this.cellFormat.content != null || this.cellFormat.formula != null) {
            FormatCache.registerFormat(this.cellFormat);
            Object t = target;
            if (t instanceof DrawingShape) {
                DrawingShape shape = (DrawingShape) t;
                if (shape.hasOwner() && shape.getGroupParent() != null) {
                    // share the properties with every shape of the group
                    Iterator iter = shape.getGroupParent().getShapes().iterator();
                    while (iter.hasNext()) {
                        DrawingShape sh = (DrawingShape) iter.next();
                        sh.getLineSet().getFormatStore().applyProperties(cellFormat.getProperties());
                    }
                } else if (shape.isGroupedChild()) {
                    if (cellFormat.layout == null && cellFormat.layoutX == null
                            && cellFormat.layoutY == null) {
                        CellFormat defFormat = shape.getGroupParent().getDefaultPlacement();
                        cellFormat.layout = defFormat.layout;
                        cellFormat.layoutX = defFormat.layoutX;
                        cellFormat.layoutY = defFormat.layoutY;
                    }
                }
            }
        }
        return this.cellFormat;
    }

    /**
     * Registers again on every call whenever the store has a key.
     */
    LinkStore getLinkStore() {
        if (this.linkStore == null) {
            this.linkStore = new LinkStore(this);
        }
        if (this.linkStore.key != null) {
            FormatCache.registerLink(this.linkStore.key, this.linkStore);
        }
        return this.linkStore;
    }

    /**
     * Creating the block also registers it with the target when the target is a DrawingShape;
     * later calls return the same block.
     */
    public ShapeFill getRowBlock() {
        if (this.rowBlock == null) {
            this.rowBlock = new ShapeFill(this);
            Object t = this.target;
            if (t instanceof DrawingShape) {
                ObserverHelper.registerResource((DrawingShape) t, this.rowBlock);
            }
        }
        return this.rowBlock;
    }

    public CellStyle2 getColBlock() {
        if (this.colBlock == null) {
            this.colBlock = new CellStyle2(this);
            Object t = this.target;
            if (t instanceof DrawingShape) {
                ObserverHelper.registerStyle((DrawingShape) t, this.colBlock);
            }
        }
        return this.colBlock;
    }

    public LinkInfo getLinkInfo() {
        return this.getLinkStore().getLinkInfo();
    }
}
