package app.chart;

import java.util.ArrayList;
import java.util.List;

public class ConditionalRule {
    Object active;
    ArrayList areas;
    ArrayList cellRefs;
    boolean enabled;
    Object format;
    boolean inverted;
    List items;
    Object pending;
    ArrayList ranges;
    Object rowInfo;
    private int areaCount;
    private int count;
    private int entryCount;
    private Object id;
    private boolean mergeable;
    private int rangeCount;
    private int ruleCount;
    private int total;

    ConditionalRule(SpanList a0) {
    }

    ConditionalRule() {
    }

    void add(Request a0) {
        
    }

    int areaCount() {
        return 0;
    }

    void bindOperand(Operand a0) {
        
    }

    int[] bounds() {
        return null;
    }

    Request cellAt(int a0) {
        return null;
    }

    int cellCount() {
        return 0;
    }

    ArrayList<Request> cells() {
        return null;
    }

    void compact() {
        
    }

    void copyPart(ConditionalRule a0, ResourceIdMapper a1) {
        
    }

    void fillFrom(ConditionalRule a0, ArrayList a1, ResourceIdMapper a2) {
        
    }

    int getAreaCount() {
        return areaCount;
    }

    Object getBlock(int a0) {
        return null;
    }

    int getCount() {
        return count;
    }

    Object getEntry(int a0) {
        return null;
    }

    int getEntryCount() {
        return entryCount;
    }

    int getExtendedCount(boolean a0) {
        return 0;
    }

    Object getId() {
        return id;
    }

    Object getRange(int a0) {
        return null;
    }

    int getRangeCount() {
        return rangeCount;
    }

    Request getRule(int a0) {
        return null;
    }

    int getRuleCount() {
        return ruleCount;
    }

    int getTotal() {
        return total;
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

    void removeCell(int a0) {
        
    }

    Object ruleAt(int a0) {
        return null;
    }

    int ruleCount() {
        return 0;
    }
}
