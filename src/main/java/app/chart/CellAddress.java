package app.chart;

public class CellAddress {
    PortKey cell;
    short column;
    Attribute2 data;
    int index;
    int key;
    int kind;
    int position;
    Object richText;
    Object row;
    int type;
    Object value;
    int xfIndex;
}
