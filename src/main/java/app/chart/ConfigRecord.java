/*
 * A kind-7 style record of plain row, column, level, label and flag fields, with priority starting
 * at 0.
 */
package app.chart;

class ConfigRecord extends BaseStyle {

    @Override
    public int getKind() {
        return 7;
    }

    ConfigRecord() {
        priority = 0;
    }

    int colIndex;
    boolean enabled;
    int level;
    String label;
    boolean visible;
    int rowIndex;
    int priority;
}
