package app.chart;

/**
 * The captions a pivot table shows for its own parts: an empty item, the row and column label
 * headers, the values header, subtotals, the grand total and the data header. A document may
 * carry captions in its own language; these are the defaults.
 */
class PivotLabels {
    private String blankText = "(blank)";
    private String rowLabelsText = "Row Labels";
    private String columnLabelsText = "Column Labels";
    private String valuesText = "Values";
    private String totalText = "Total";
    private String grandTotalText = "Grand Total";
    private String dataText = "Data";

    /** The caption of a field that has no name: the blank caption. */
    String getName() {
        return getBlankText();
    }

    String getBlankText() {
        return blankText;
    }

    String getRowLabelsText() {
        return rowLabelsText;
    }

    String getColumnLabelsText() {
        return columnLabelsText;
    }

    String getValuesText() {
        return valuesText;
    }

    String getTotalText() {
        return totalText;
    }

    String getGrandTotalText() {
        return grandTotalText;
    }

    String getDataText() {
        return dataText;
    }
}
