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

    CellRef(LinesEvent ownerRow, int cellIndex) {
    }

    CellRef() {
    }

    void copyFrom(CellRef source, int options, ResourceIdMapper mapper) {
        
    }

    static String format(Double value) {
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

    void setNumber(int newNumber) {
        number = newNumber;
    }

    void setText(String newText) {
        text = newText;
    }

    void setValue(String newValue) {
        
    }
}
