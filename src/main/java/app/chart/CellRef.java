package app.chart;

public class CellRef {
    int book;
    int bookIndex;
    int externIndex;
    int first;
    int firstIndex;
    int firstSheet;
    int itemIndex;
    int last;
    Object lastIndex;
    int lastSheet;
    int refIndex;
    int sheet;
    int sheetRef;
    Object value;
    private boolean arrayFormula;
    private int column;
    private Object displayText;
    private TableStyleElement format;
    private boolean formula;
    private Object formulaRange;
    private int number;
    private int row;
    private boolean sharedFormula;
    private String text;
    private int valueType;

    CellRef(LinesEvent a0, int a1) {
    }

    CellRef() {
    }

    void copyFrom(CellRef a0, int a1, ResourceIdMapper a2) {
        
    }

    static String format(Double a0) {
        return null;
    }

    int getColumn() {
        return column;
    }

    Object getDisplayText() {
        return displayText;
    }

    TableStyleElement getFormat() {
        return format;
    }

    Object getFormulaRange() {
        return formulaRange;
    }

    int getNumber() {
        return number;
    }

    int getRow() {
        return row;
    }

    int getValueType() {
        return valueType;
    }

    boolean hasFormula() {
        return formula;
    }

    boolean isArrayFormula() {
        return arrayFormula;
    }

    boolean isSharedFormula() {
        return sharedFormula;
    }

    void setNumber(int a0) {
        number = a0;
    }

    void setText(String a0) {
        text = a0;
    }

    void setValue(String a0) {
        
    }
}
