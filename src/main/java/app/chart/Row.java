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

    void setDataAxis(boolean a0) {
        dataAxis = a0;
    }

    void setEnabled(boolean a0) {
        enabled = a0;
    }

    void setHighlighted(boolean a0) {
        highlighted = a0;
    }

    void setPosition(int a0) {
        
    }
}
