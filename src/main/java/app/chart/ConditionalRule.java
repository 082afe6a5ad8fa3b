package app.chart;

import app.chart.common.util.ByteReader;
import java.util.ArrayList;
import java.util.List;

/**
 * One conditional format of a sheet: the cell areas it covers (RangeBounds2; the readers call the
 * one list areas, ranges and cellRefs) and its rules (Request; items, the cells of the writers).
 */
public class ConditionalRule {
    /** The format belongs to a pivot table: its cells follow the table's areas. */
    boolean active;
    ArrayList areas = new ArrayList();
    ArrayList ranges = areas;
    ArrayList cellRefs = areas;
    boolean enabled;
    Object format;
    List items = new ArrayList();
    boolean pending;
    Object rowInfo;
    /** The rules are evaluated again on every recalculation. */
    boolean needsRecalc;
    /** The list that holds this format and its sheet. */
    SpanList owner;
    Sheet sheet;
    private int id;
    private boolean mergeable;

    ConditionalRule(SpanList owner) {
        this.owner = owner;
        this.sheet = owner == null ? null : owner.host;
    }

    ConditionalRule() {
    }

    void add(Request rule) {
        items.add(rule);
    }

    /**
     * Reads the format record's header: the rule count (bytes 0-1), the recalculation flag (bit 0
     * of byte 2) and the areas (count at byte 12, then 8 bytes each: first row, last row, first
     * column, last column, 2 bytes each).
     */
    void parse(byte[] data, int length) {
        needsRecalc = (data[2] & 1) != 0;
        int count = ByteReader.readUShort(data, 12);
        count = Math.min(count, (length - 14) / 8);
        for (int i = 0, pos = 14; i < count; i++, pos += 8) {
            RangeBounds2 area = new RangeBounds2();
            area.firstRow = ByteReader.readUShort(data, pos);
            area.lastRow = ByteReader.readUShort(data, pos + 2);
            area.firstColumn = ByteReader.readUShort(data, pos + 4);
            area.lastColumn = ByteReader.readUShort(data, pos + 6);
            areas.add(area);
        }
    }

    int areaCount() {
        return areas.size();
    }

    void bindOperand(Operand operand) {
        
    }

    /** The rule's anchor: the least first row and the least first column over its areas. */
    int[] bounds() {
        int row = Integer.MAX_VALUE;
        int column = Integer.MAX_VALUE;
        for (Object entry : areas) {
            RangeBounds2 area = (RangeBounds2) entry;
            row = Math.min(row, area.firstRow);
            column = Math.min(column, area.firstColumn);
        }
        return new int[] {row, column};
    }

    Request cellAt(int index) {
        return (Request) items.get(index);
    }

    int cellCount() {
        return items.size();
    }

    ArrayList<Request> cells() {
        return (ArrayList<Request>) items;
    }

    void compact() {
        
    }

    /** Becomes a copy of source, its areas and its rules (their formulas through mapper). */
    void copyPart(ConditionalRule source, ResourceIdMapper mapper) {
        needsRecalc = source.needsRecalc;
        for (Object area : source.areas) {
            areas.add(RangeBounds2.copy((RangeBounds2) area));
        }
        for (Object entry : source.items) {
            Request rule = new Request(this);
            rule.copyFrom((Request) entry, mapper);
            items.add(rule);
        }
    }

    void fillFrom(ConditionalRule source, ArrayList areaList, ResourceIdMapper mapper) {
        
    }

    int getAreaCount() {
        return areas.size();
    }

    Object getBlock(int index) {
        return null;
    }

    int getCount() {
        return items.size();
    }

    /** The rule at index (as cellAt). */
    Request getEntry(int index) {
        return cellAt(index);
    }

    int getEntryCount() {
        return items.size();
    }

    int getExtendedCount(boolean a0) {
        return 0;
    }

    int getId() {
        return id;
    }

    RangeBounds2 getRange(int index) {
        return (RangeBounds2) areas.get(index);
    }

    Request getRule(int index) {
        return cellAt(index);
    }

    int getRuleCount() {
        return items.size();
    }

    /** The number of areas (the legacy writer splits a format past 1026, one record's worth). */
    int getTotal() {
        return areas.size();
    }

    boolean hasExtended(boolean a0) {
        return false;
    }

    boolean isMergeable() {
        return mergeable;
    }

    int matchCount(boolean a0) {
        return 0;
    }

    boolean matches(boolean a0) {
        return false;
    }

    void removeCell(int index) {
        items.remove(index);
    }

    Request ruleAt(int index) {
        return cellAt(index);
    }

    int ruleCount() {
        return items.size();
    }
}
