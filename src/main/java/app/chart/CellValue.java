package app.chart;

public class CellValue {
    boolean flagA;
    boolean flagB;
    boolean flagC;
    boolean hidden;
    boolean locked;
    CharSequence name;
    boolean primaryFlag;
    boolean secondaryFlag;
    boolean selected;
    Object value;
}
