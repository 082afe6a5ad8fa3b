package app.chart;

import java.util.ArrayList;

/**
 * A contents list laid out for output (Worksheet3.toModel): margins and column sizes in inches
 * scaled by the unit, the style's base and label fonts, the label, and one cell per row.
 */
class SheetModel {
    float leftMargin;
    float rightMargin;
    float headerMargin;
    float contentWidth;
    float columnWidth;
    int columnCount;
    int baseStyle;
    int labelStyle;
    boolean visible;
    String label;
    final ArrayList<ModelCell> cells = new ArrayList<>();
}
