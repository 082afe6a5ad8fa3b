/*
 * Serializes a pivot table into a flat stream of records. writeContent flushes the engine's render
 * state, writes the info and view records, then calls the section writers in a fixed order and
 * closes with record 315. Most sections share one shape: an opening record that usually carries a
 * count, a group of records for each item closed by an end record, and a closing record. A null or
 * empty source usually writes nothing. The jump table writer is shared by body code, constants and
 * signatures, and the lookup table writer is used by method bodies. Row descriptors are split by
 * their rule: writeSignatures takes rules that do not match true, and writeMethodBodies takes
 * rules that do.
 */
package app.chart;

import app.chart.common.util.io.BufferedByteStream;
import java.util.ArrayList;

/**
 * Reads everything from owner; flags is used only by the PivotInfoRecord in writeContent.
 */
class BlockEmitter extends EntryWriter {
    private PivotTable owner;
    private int flags;

    BlockEmitter(PivotTable owner, int flags) {
        this.owner = owner;
        this.flags = flags;
    }

    /**
     * Counts the shape's entries, plus one if the shape is extended, or
     * otherwise plus each of mask bits 1 to 13 that is set when bit 0 is not.
     */
    private int countLocalSlots(Attributes s) {
        int count = s.getItems().size(); // Start with the number of column entries

        if (s.isExtended()) {
            return count + 1; // Add one for the extended slot
        }

        // A set bit 0 suppresses the mask. For example, mask 0b110 with 2 items gives 2 + 2 = 4
        // slots, from bits 1 and 2.
        if (!s.isSet(0)) {
            // Count the set bits in the mask (bits 1 to 13)
            int bits = s.mask.bits & 0xffff;
            // The loop stops at bit 13, so bits 14 and 15 of the 16-bit value never add a slot.
            for (int i = 1; i < 14; ++i) {
                if (((bits >> i) & 1) != 0) {
                    ++count;
                }
            }
        }

        return count;
    }

    /**
     * Always writes a LayoutRecord and ends with record 298. The detail record and its 389 end
     * record are added unless the array has exactly four values with values[2] equal to values[0].
     * For example, {5,0,5,1} writes only layout and 298, while {5,0,7,1} writes layout, detail,
     * 389 and 298.
     */
    private void writeTypeEntry(BufferedByteStream out, int[] values) {
        new LayoutRecord(values).writeTo(out);

        if (values.length != 4 || values[2] - values[0] != 0) {
            new LayoutDetailRecord(values).writeTo(out);
            new RecordBase(389).writeTo(out);
        }

        new RecordBase(298).writeTo(out);
    }

    /**
     * Writes the owner's column field list as RowListRecord 311 closed by 312, and nothing when
     * the list is empty. The list itself is not null-checked.
     */
    private void writeExceptions(BufferedByteStream out) {
        ItemList8 list = owner.getColumnFields();
        if (list.size() == 0) {
            return;
        }

        new RowListRecord(311, list).writeTo(out);
        new RecordBase(312).writeTo(out);
    }

    /**
     * Writes each stored element as it is, with no bracketing records. Every element must be a
     * RecordBase or the cast throws.
     */
    void writeFirstAttributes(BufferedByteStream out) {
        ArrayList sourceItems = owner.sourceItems;
        if (sourceItems == null) {
            return;
        }

        int size = sourceItems.size();
        for (int i = 0; i < size; ++i) {
            RecordBase record = (RecordBase) owner.sourceItems.get(i);
            record.writeTo(out);
        }
    }

    /**
     * Always writes an AreaHeaderRecord and finishes with 1162; with no cells that is the whole
     * output. For example, one cell with indexes [3,4] gives: header, count 1, cell, 3, 1168, 4,
     * 1168, 1166, 1164, 1162.
     */
    void writeLookupTable(CodingUnit header, BufferedByteStream out) {
        new AreaHeaderRecord(header).writeTo(out);
        ArrayList cells = header.cells;
        if (cells == null || cells.size() <= 0) {
            new RecordBase(1162).writeTo(out);
            return;
        }

        new FileTimeField(header.cells.size()).writeTo(out);

        for (int i = 0; i < header.cells.size(); ++i) {
            GroupEntry cell = (GroupEntry) header.cells.get(i);
            new LookupCellRecord(cell).writeTo(out);

            ArrayList indexes = cell.indexes;
            // cell.indexes is used without a null check, so every cell must carry a list.
            for (int j = 0; j < indexes.size(); ++j) {
                Integer idx = (Integer) indexes.get(j);
                new LookupIndexRecord(idx).writeTo(out);
                new RecordBase(1168).writeTo(out);
            }

            new RecordBase(1166).writeTo(out);
        }

        new RecordBase(1164).writeTo(out);
        new RecordBase(1162).writeTo(out);
    }

    /**
     * Only tabular shapes produce output. This PrologRecord, then content, then 36 bracket is the
     * same one writeTail uses.
     */
    void writeDebugInfo(Attributes s, BufferedByteStream out) {
        if (!s.isTabular()) {
            return;
        }
        new PrologRecord().writeTo(out);
        new RowRecord(s).writeTo(out);
        new RecordBase(36).writeTo(out);
    }

    /**
     * Like writeFirstAttributes, but over owner.rowFields; elements must be RecordBase.
     */
    void writeSecondAttributes(BufferedByteStream out) {
        ArrayList rowFields = owner.rowFields;
        if (rowFields == null) {
            return;
        }

        int size = rowFields.size();
        for (int i = 0; i < size; ++i) {
            RecordBase record = (RecordBase) owner.rowFields.get(i);
            record.writeTo(out);
        }
    }

    /**
     * Same layout as writeLookupTable with different record codes: header, then 248 alone when
     * there are no cells. SheetCountRecord is built from the header itself rather than from a
     * count.
     */
    void writeJumpTable(CodingUnit header, BufferedByteStream out) {
        new JumpHeaderRecord(header).writeTo(out);
        ArrayList cells = header.cells;
        if (cells == null || cells.size() <= 0) {
            new RecordBase(248).writeTo(out);
            return;
        }

        new SheetCountRecord(header).writeTo(out);

        for (int i = 0; i < header.cells.size(); ++i) {
            GroupEntry cell = (GroupEntry) header.cells.get(i);
            new JumpCellRecord(cell).writeTo(out);
            ArrayList indexes = cell.indexes;
            for (int j = 0; j < indexes.size(); ++j) {
                Integer idx = (Integer) indexes.get(j);
                new JumpIndexRecord(idx).writeTo(out);
                new RecordBase(383).writeTo(out);
            }
            new RecordBase(252).writeTo(out);
        }

        new RecordBase(250).writeTo(out);
        new RecordBase(248).writeTo(out);
    }

    /**
     * Writes the shape's header as a jump table between an opening and a closing record.
     */
    void writeBodyCode(Attributes s, BufferedByteStream out) {
        CodingUnit header = s.header;
        // A shape without a header writes neither the 459 nor the 460 record.
        if (header == null) {
            return;
        }

        // Begin body
        new RecordBase(459).writeTo(out);

        // Write the jump table
        if (header != null) {
            writeJumpTable(header, out);
        }

        // End body
        new RecordBase(460).writeTo(out);
    }

    /**
     * Like writeFirstAttributes, but over owner.columnFields; elements must be RecordBase.
     */
    void writeThirdAttributes(BufferedByteStream out) {
        ArrayList columnFields = owner.columnFields;
        if (columnFields == null) {
            return;
        }

        int size = columnFields.size();
        for (int i = 0; i < size; ++i) {
            RecordBase record = (RecordBase) owner.columnFields.get(i);
            record.writeTo(out);
        }
    }

    /**
     * Writes the slot total from countLocalSlots as record 283, then one ViewItemRecord plus 281
     * for each slot, then 284.
     */
    void writeLocalVariables(Attributes s, BufferedByteStream out) {
        ItemList17 entries = s.getItems();
        if (entries == null || entries.size() == 0) {
            return;
        }

        int count = countLocalSlots(s);
        new RecordBase(283, count).writeTo(out);

        // An extended shape reserves its last slot for the extended item, so the item loop stops
        // one short. For example, 3 items extended gives count 4 and min(3, 3) = 3.
        int min = Math.min(s.isExtended() ? count - 1 : count, s.getItems().size());
        for (int i = 0; i < min; ++i) {
            ColumnEntry entry = s.getItems().getItem(i);
            // Entries with index -1 write no record but were still included in the count given to
            // record 283.
            if (entry.getIndex() == -1) {
                continue;
            }

            new ViewItemRecord(entry).writeTo(out);
            new RecordBase(281).writeTo(out);
        }

        if (s.isExtended()) {
            new ViewItemRecord(s.isExtended()).writeTo(out);
            new RecordBase(281).writeTo(out);
        } else if (!s.isSet(0)) {
            int bits = s.mask.bits & 0xffff;
            for (int i = 1; i < 14; ++i) {
                if (((bits >> i) & 1) != 0) {
                    byte code = StyleMappings.mapBitmaskToCode(1 << i);
                    new ViewItemRecord(code).writeTo(out);
                    new RecordBase(281).writeTo(out);
                }
            }
        }

        new RecordBase(284).writeTo(out);
    }

    @Override
    void writeContent() {
        // The flush happens before any record is built from the owner.
        owner.workbook.engine.getRenderState().flush();
        new PivotInfoRecord(owner, flags).writeTo(target);
        new PivotViewRecord(owner).writeTo(target);
        new RecordBase(313).writeTo(target);
        // The order of these calls fixes the order of sections in the stream. Moving one changes
        // the output layout.
        writeMethodsList(target);
        writeInterfaces(target);
        writeBranchRanges(target);
        writeExceptions(target);
        writeHandlerRanges(target);
        writeFields(target);
        writeInnerClasses(target);
        writeFirstAttributes(target);
        writeConstants(target);
        writeSignatures(target);
        writeSourceInfo(target);
        writeSecondAttributes(target);
        writeThirdAttributes(target);
        writeAnnotationList(target);
        writeTail(target);
        new RecordBase(315).writeTo(target);
    }

    /**
     * Row field counterpart of writeExceptions, using codes 309 and 310.
     */
    void writeInterfaces(BufferedByteStream out) {
        ItemList8 list = owner.getRowFields();
        if (list.size() == 0) {
            return;
        }

        new RowListRecord(309, list).writeTo(out);
        new RecordBase(310).writeTo(out);
    }

    /**
     * Each element must be an int[] and goes through writeTypeEntry. The block is bracketed by 299
     * (with the size) and 300.
     */
    void writeBranchRanges(BufferedByteStream out) {
        ArrayList rowLayouts = owner.rowLayouts;
        if (rowLayouts == null) {
            return;
        }

        int size = rowLayouts.size();
        if (size == 0) {
            return;
        }

        new RecordBase(299, size).writeTo(out);

        for (int i = 0; i < size; ++i) {
            int[] values = (int[]) rowLayouts.get(i);
            writeTypeEntry(out, values);
        }

        new RecordBase(300).writeTo(out);
    }

    /**
     * Same as writeBranchRanges over owner.items, with codes 301 and 302.
     */
    void writeHandlerRanges(BufferedByteStream out) {
        ArrayList items = owner.items;
        if (items == null) {
            return;
        }

        int size = items.size();
        if (size == 0) {
            return;
        }

        new RecordBase(301, size).writeTo(out);

        for (int i = 0; i < size; ++i) {
            int[] values = (int[]) items.get(i);
            writeTypeEntry(out, values);
        }

        new RecordBase(302).writeTo(out);
    }

    /**
     * Column grid entries become RowEntryRecord plus 294, between 295 (with the count) and 296.
     */
    void writeInnerClasses(BufferedByteStream out) {
        ItemList8 list = owner.getColumnGrid();
        int count = list.size();
        if (count == 0) {
            return;
        }

        new RecordBase(295, count).writeTo(out);

        for (int i = 0; i < count; ++i) {
            Attributes s = list.getItem(i);
            new RowEntryRecord(s).writeTo(out);
            new RecordBase(294).writeTo(out);
        }

        new RecordBase(296).writeTo(out);
    }

    /**
     * Page fields become CellRowRecord plus 290, between 291 (with the count) and 292.
     */
    void writeFields(BufferedByteStream out) {
        ItemList8 list = owner.getPageFields();
        int count = list.size();
        if (count == 0) {
            return;
        }

        new RecordBase(291, count).writeTo(out);

        for (int i = 0; i < count; ++i) {
            Attributes s = list.getItem(i);
            new CellRowRecord(s).writeTo(out);
            new RecordBase(290).writeTo(out);
        }

        new RecordBase(292).writeTo(out);
    }

    void writeConstants(BufferedByteStream out) {
        PartOwner cacheFields = owner.cacheFields;
        if (cacheFields == null || cacheFields.getCount() == 0) {
            return;
        }

        // The count includes formats whose tracker is null, even though those are skipped below
        // and write no record.
        new RecordBase(305, cacheFields.getCount()).writeTo(out);

        for (int i = 0; i < cacheFields.getCount(); ++i) {
            PivotFormat record = cacheFields.get(i);
            if (record.tracker == null) {
                continue;
            }

            new RecordRefRecord(record).writeTo(out);
            CodingUnit header = record.tracker;
            writeJumpTable(header, out);

            new RecordBase(304).writeTo(out);
        }

        new RecordBase(306).writeTo(out);
    }

    void writeSignatures(BufferedByteStream out) {
        RowDescriptorList descriptors = owner.getRowDescriptors();
        if (descriptors == null || descriptors.getCount() == 0) {
            return;
        }

        int hidden = GroupUtil.countHidden(descriptors);
        // Only descriptors not counted by countHidden are counted. For example, 5 descriptors with
        // 2 hidden give record 560 with 3, and 5 with 5 hidden write nothing.
        int count = descriptors.getCount() - hidden;
        if (count < 1) {
            return;
        }

        new RecordBase(560, count).writeTo(out);

        for (int i = 0; i < descriptors.getCount(); ++i) {
            RowDescriptor item = descriptors.get(i);
            ConditionalRule rule = item.getRule();

            if (rule == null) continue;
            // Skips items without a rule, and hidden items, whose rule matches true.
            if (rule.matches(true)) continue;

            new PivotRuleRecord(item).writeTo(out);

            ArrayList children = item.children;
            // An item with no children still writes its PivotRuleRecord but skips 641, 642 and the
            // 559 end record.
            if (children == null || children.size() == 0) {
                continue;
            }
            // This count includes null children, which are skipped and write no jump table.
            new RecordBase(641, item.children.size()).writeTo(out);

            for (int k = 0; k < item.children.size(); ++k) {
                CodingUnit header = (CodingUnit) item.children.get(k);
                if (header == null) {
                    continue;
                }

                writeJumpTable(header, out);
            }

            new RecordBase(642).writeTo(out);
            new RecordBase(559).writeTo(out);
        }

        new RecordBase(561).writeTo(out);
    }

    void writeSourceInfo(BufferedByteStream out) {
        new FlagsRecord4(owner).writeTo(out);
    }

    /**
     * Each DocumentInfo gets its record, its field table rows when it has a table, and 602. The
     * whole block sits between 599 (with the count) and 600.
     */
    void writeAnnotationList(BufferedByteStream out) {
        if (owner.getPivotFieldList() == null || owner.getPivotFieldList().getCount() == 0) {
            return;
        }

        new RecordBase(599, owner.getPivotFieldList().getCount()).writeTo(out);

        for (int i = 0; i < owner.getPivotFieldList().getCount(); ++i) {
            DocumentInfo info = owner.getPivotFieldList().get(i);

            new DocumentInfoRecord(info).writeTo(out);

            if (info.getFieldTable() != null) {
                AutoFilterWriter.writeRowRecords(info.getFieldTable(), out);
            }

            new RecordBase(602).writeTo(out);
        }

        new RecordBase(600).writeTo(out);
    }

    /**
     * Method bodies sit between the style record and 1063, inside the same prolog-to-36 bracket
     * that writeDebugInfo uses.
     */
    void writeTail(BufferedByteStream out) {
        new PrologRecord().writeTo(out);

        new PivotStyleRecord(owner).writeTo(out);

        writeMethodBodies(out);

        new RecordBase(1063).writeTo(out);
        new RecordBase(36).writeTo(out);
    }

    /**
     * Mirror of writeSignatures: only descriptors whose rule matches true are written, as lookup
     * tables instead of jump tables. The leading count is the countHidden result.
     */
    void writeMethodBodies(BufferedByteStream out) {
        RowDescriptorList descriptors = owner.getRowDescriptors();
        if (descriptors == null || descriptors.getCount() == 0) {
            return;
        }

        int hidden = GroupUtil.countHidden(descriptors);
        if (hidden < 1) {
            return;
        }

        new GroupCountRecord(hidden).writeTo(out);

        for (int i = 0; i < descriptors.getCount(); ++i) {
            RowDescriptor item = descriptors.get(i);
            ConditionalRule rule = item.getRule();
            if (rule == null || !rule.matches(true)) {
                continue;
            }

            new HeaderBuilder2(item).writeTo(out);

            ArrayList children = item.children;
            // As in writeSignatures, an item without children skips both of its end records, 1160
            // and 1148.
            if (children == null || children.size() == 0) {
                continue;
            }

            GroupSizeRecord size = new GroupSizeRecord(item.children.size());
            size.writeTo(out);

            for (int k = 0; k < item.children.size(); ++k) {
                CodingUnit lookupTable = (CodingUnit) item.children.get(k);
                if (lookupTable == null) {
                    continue;
                }

                writeLookupTable(lookupTable, out);
            }

            new RecordBase(1160).writeTo(out);
            new RecordBase(1148).writeTo(out);
        }

        new RecordBase(1150).writeTo(out);
    }

    /**
     * Record 287 with the cache size is written even when the cache is empty, and 288 always
     * closes the list.
     */
    void writeMethodsList(BufferedByteStream out) {
        new RecordBase(287, owner.getSourceCache().size()).writeTo(out);

        // The cache's items list is cast unchecked; each element must be an Attributes.
        for (Attributes shape : (ArrayList<Attributes>) owner.getSourceCache().items) {
            new ShapeRecord(shape).writeTo(out);
            writeLocalVariables(shape, out);
            writeBodyCode(shape, out);
            writeDebugInfo(shape, out);

            new RecordBase(286).writeTo(out);
        }

        new RecordBase(288).writeTo(out);
    }
}
