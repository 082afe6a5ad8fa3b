package app.chart;

public class TextPosition {

    int row;
    int column;
    String text;
    int index;
    boolean rowFixed;
    boolean columnFixed;
    /** A scenario's input cell: the type of the value its text gives (as the scenario record codes it). */
    int valueType;

    TextPosition() {
        this.rowFixed = false;
        this.columnFixed = false;
    }

   /**
    * Only row and column are formatted. text, index and the fixed flags play no part here.
    */
   public String toText() {
        return CellRefParser.format(this.row, this.column);
    }

    void applyText(String s) {
        // The single-element arrays act as out-parameters and start out holding the current row
        // and column.
        int[] rowHolder = {this.row};
        int[] columnHolder = {this.column};

        CellRefParser.parse(s, rowHolder, columnHolder);
        this.row = rowHolder[0];
        this.column = columnHolder[0];
    }
}
