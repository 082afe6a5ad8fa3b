package app.chart;

/** A list form control (object kind 4): list source, cell link and selection settings. */
class ListObject extends FormObject {
    /** The list's fill formula when the record gives it apart from the properties. */
    String formula;
    private boolean useFormula;
    private boolean showRange;
    private boolean multiSelect;
    /** 0 single, 1 multi, 2 extended. */
    private int selectionMode;
    private String listSource;
    private String cellLink;
    private String sourceName;

    void setUseFormula(boolean useFormula) { this.useFormula = useFormula; }
    void setShowRange(boolean showRange) { this.showRange = showRange; }
    void setMultiSelect(boolean multiSelect) { this.multiSelect = multiSelect; }
    void setSelectionMode(int selectionMode) { this.selectionMode = selectionMode; }
    void setListSource(String listSource) { this.listSource = listSource; }
    void setCellLink(String cellLink) { this.cellLink = cellLink; }
    void setSourceName(String sourceName) { this.sourceName = sourceName; }

    @Override
    boolean supportsDataPoints() {
        return true;
    }
}
