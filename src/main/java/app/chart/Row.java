package app.chart;

public class Row {
    int axis;
    ItemList17 entries;
    Object formula;
    int index;
    Object info;
    LinkInfo linkInfo;
    RowList2 list;
    Object report;
    Sheet sheet;
    Row source;
    private boolean dataAxis;
    private boolean enabled;
    private boolean highlighted;
    private Object position;

    ItemList17 getEntries() {
        return entries;
    }

    Object getPosition() {
        return position;
    }

    void setDataAxis(boolean on) {
        dataAxis = on;
    }

    void setEnabled(boolean on) {
        enabled = on;
    }

    void setHighlighted(boolean on) {
        highlighted = on;
    }

    void setPosition(int value) {
        
    }
}
