package app.chart;

/**
 * The style elements of the pivot table AutoFormats that CrosstabStyler lays over a table's areas
 * (keys, headers, grid, subtotals, totals), a new element on each call. Each element is built from
 * a few parts: a bold font, a light grey fill, thin lines on the element's outer edges, on its
 * inside edges, or on its top or bottom edge only.
 */
final class LayoutLookup {
    static final int NONE = 0;
    static final int BOLD = 1;
    static final int FILL = 2;
    static final int OUTER = 4;
    static final int INNER = 8;
    static final int TOP = 16;
    static final int BOTTOM = 32;

    private LayoutLookup() {
    }

    /** A new element of the book with the parts (BOLD, FILL, OUTER, INNER, TOP, BOTTOM) given. */
    static TableStyleElement element(Workbook4 book, int parts) {
        TableStyleElement style = new TableStyleElement(book);
        if ((parts & BOLD) != 0) {
            style.getFont().setBold(true);
            style.setColor(0, Band.AUTO, 0, 0);
        }
        if ((parts & FILL) != 0) {
            style.setFillPattern(1);
            style.setColor(1, Band.ARGB, 0xFFD9D9D9, 0);
        }
        Color black = Color.create(255, 0, 0, 0);
        int[] outer = {1, 2, 4, 8};
        for (int side : outer) {
            if ((parts & OUTER) != 0 || side == 4 && (parts & TOP) != 0 || side == 8 && (parts & BOTTOM) != 0) {
                style.setBorder(side, 1, black);
            }
        }
        if ((parts & INNER) != 0) {
            style.setBorder(64, 1, black);
            style.setBorder(128, 1, black);
        }
        return style;
    }

    static TableStyleElement basicClosingStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement basicGridStyle(Workbook4 book) {
        return element(book, OUTER | INNER);
    }

    static TableStyleElement basicKeyStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement basicSubtotalFooterStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement basicSubtotalHeaderStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement basicSubtotalLabelStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement basicSubtotalLeadStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement basicSubtotalTailStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement basicSubtotalValueStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement basicTotalStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement blankColumnStyle(Workbook4 book) {
        return element(book, NONE);
    }

    static TableStyleElement blankRowStyle(Workbook4 book) {
        return element(book, NONE);
    }

    static TableStyleElement columnGroupBandLeadStyle(Workbook4 book) {
        return element(book, FILL);
    }

    static TableStyleElement columnGroupBandStyle(Workbook4 book) {
        return element(book, FILL);
    }

    static TableStyleElement columnGroupCellStyle(Workbook4 book) {
        return element(book, NONE);
    }

    static TableStyleElement columnGroupClosingStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement columnGroupFirstRowStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement columnGroupGridStyle(Workbook4 book) {
        return element(book, OUTER | INNER);
    }

    static TableStyleElement columnGroupHeaderStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement columnGroupKeyStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement columnGroupLeftEdgeStyle(Workbook4 book) {
        return element(book, NONE);
    }

    static TableStyleElement columnGroupOuterStyle(Workbook4 book) {
        return element(book, OUTER);
    }

    static TableStyleElement columnGroupRightGridStyle(Workbook4 book) {
        return element(book, OUTER | INNER);
    }

    static TableStyleElement columnGroupRowSubtitleStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement columnGroupRowSubtotalMiddleStyle(Workbook4 book, boolean allShown) {
        return element(book, allShown ? BOLD | FILL : BOLD);
    }

    static TableStyleElement columnGroupRowSubtotalStyle(Workbook4 book, boolean allShown) {
        return element(book, allShown ? BOLD | FILL : BOLD);
    }

    static TableStyleElement columnGroupRowTotalLeadStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement columnGroupRowTotalStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement columnGroupRowTotalTailStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement columnGroupSpacerStyle(Workbook4 book) {
        return element(book, NONE);
    }

    static TableStyleElement columnGroupSubtotalStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement columnGroupTrailingRowStyle(Workbook4 book) {
        return element(book, NONE);
    }

    static TableStyleElement columnHeaderStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement columnHeadersBlankRowStyle(Workbook4 book) {
        return element(book, NONE);
    }

    static TableStyleElement columnHeadersColumnBlockStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement columnHeadersColumnSubtotalStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement columnHeadersColumnTotalStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement columnHeadersGrandTotalStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement columnHeadersGridCellStyle(Workbook4 book) {
        return element(book, OUTER | INNER);
    }

    static TableStyleElement columnHeadersInnerGridStyle(Workbook4 book) {
        return element(book, INNER);
    }

    static TableStyleElement columnHeadersKeyStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement columnHeadersLevel1Style(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement columnHeadersLevel2Style(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement columnHeadersLevel3Style(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement columnHeadersRangeStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement columnHeadersRowTotalDetailStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement columnHeadersRowTotalStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement columnHeadersSingleLevelSubtotalStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement columnHeadersSubtotalDetailStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement columnHeadersSubtotalRowStyle(Workbook4 book, boolean allShown) {
        return element(book, allShown ? BOLD | BOTTOM | FILL : BOLD | BOTTOM);
    }

    static TableStyleElement columnHeadersSubtotalStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement columnSubtitleBandStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement columnSubtitleBlankRowFillStyle(Workbook4 book) {
        return element(book, NONE);
    }

    static TableStyleElement columnSubtitleCellStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement columnSubtitleClosingStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement columnSubtitleFirstRowStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement columnSubtitleGrandTotalStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement columnSubtitleGridStyle(Workbook4 book) {
        return element(book, OUTER | INNER);
    }

    static TableStyleElement columnSubtitleKeyStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement columnSubtitleLevel1HeaderStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement columnSubtitleLevel1SubtitleStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement columnSubtitleOuterStyle(Workbook4 book) {
        return element(book, OUTER);
    }

    static TableStyleElement columnSubtitleRightGridStyle(Workbook4 book) {
        return element(book, OUTER | INNER);
    }

    static TableStyleElement columnSubtitleRowHighlightStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement columnSubtitleRowSubtitleStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement columnSubtitleRowSubtotalMiddleStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement columnSubtitleRowTotalLeadStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement columnSubtitleRowTotalStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement columnSubtitleSeparatorStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement columnSubtitleStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement columnSubtitleTrailingRowStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement columnTotalStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement columnTotalsStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement cornerKeyStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement cornerStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement defaultsBlankRowStyle(Workbook4 book) {
        return element(book, NONE);
    }

    static TableStyleElement defaultsColumnSubtotalStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement defaultsColumnTotalStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement defaultsDataAreaStyle(Workbook4 book) {
        return element(book, NONE);
    }

    static TableStyleElement defaultsFirstRowStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement defaultsGridCellStyle(Workbook4 book) {
        return element(book, OUTER | INNER);
    }

    static TableStyleElement defaultsInnerGridStyle(Workbook4 book) {
        return element(book, INNER);
    }

    static TableStyleElement defaultsKeyStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement defaultsLeftEdgeStyle(Workbook4 book) {
        return element(book, NONE);
    }

    static TableStyleElement defaultsOuterBorderStyle(Workbook4 book) {
        return element(book, OUTER);
    }

    static TableStyleElement defaultsRightGridStyle(Workbook4 book) {
        return element(book, OUTER | INNER);
    }

    static TableStyleElement defaultsRowTotalStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement defaultsSubtotalRowStyle(Workbook4 book, boolean allShown) {
        return element(book, allShown ? BOLD | FILL : BOLD);
    }

    static TableStyleElement defaultsSubtotalStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement defaultsTableStyle(Workbook4 book) {
        return element(book, NONE);
    }

    static TableStyleElement findTotalStyle(Workbook4 book, int columnsBefore, Object settings) {
        return element(book, BOLD);
    }

    static TableStyleElement firstKeyStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement getBlankRowStyle(Workbook4 book) {
        return element(book, NONE);
    }

    static TableStyleElement getColumnGrandTotalStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement getColumnHeaderStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement getColumnRangeStyle(Workbook4 book) {
        return element(book, NONE);
    }

    static TableStyleElement getColumnSubtitleStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement getColumnSubtotalStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement getColumnTotalStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement getFirstRowStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement getGridCellStyle(Workbook4 book) {
        return element(book, OUTER | INNER);
    }

    static TableStyleElement getKeyStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement getLastLevelSubtitleStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement getRightGridStyle(Workbook4 book) {
        return element(book, OUTER | INNER);
    }

    static TableStyleElement getRowSubtitleColumnStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement getRowSubtotalEdgeStyle(Workbook4 book, boolean allShown) {
        return element(book, allShown ? BOLD | FILL : BOLD);
    }

    static TableStyleElement getRowSubtotalEndStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement getRowSubtotalMiddleStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement getRowSubtotalStartStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement getRowSubtotalStyle(Workbook4 book, boolean allShown) {
        return element(book, allShown ? BOLD | FILL : BOLD);
    }

    static TableStyleElement getRowTotalStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement getSecondColumnSubtotalStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement getSubtitleRowStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement getSubtotalIntersectionStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement getWholeGridStyle(Workbook4 book) {
        return element(book, OUTER | INNER);
    }

    static TableStyleElement grandTotalBandLeadStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement grandTotalBandStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement grandTotalBlankRowStyle(Workbook4 book) {
        return element(book, NONE);
    }

    static TableStyleElement grandTotalCellStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement grandTotalClosingStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement grandTotalFirstRowStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement grandTotalGridStyle(Workbook4 book) {
        return element(book, OUTER | INNER);
    }

    static TableStyleElement grandTotalHeaderStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement grandTotalKeyStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement grandTotalLastHeaderRowStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement grandTotalNestedRowSubtotalStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement grandTotalRangeStyle(Workbook4 book, int position) {
        return element(book, position == 1 ? BOLD | TOP : BOLD | TOP | FILL);
    }

    static TableStyleElement grandTotalRightGridStyle(Workbook4 book) {
        return element(book, OUTER | INNER);
    }

    static TableStyleElement grandTotalRowSubtotalStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement grandTotalRowTotalLeadStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement grandTotalSecondKeyStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement grandTotalSubtotalStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement headerCellStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement headerClosingStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement headerColumnHeaderStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement headerColumnMarkerStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement headerFirstRowStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement headerGrandTotalStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement headerGridStyle(Workbook4 book) {
        return element(book, OUTER | INNER);
    }

    static TableStyleElement headerInnerGridStyle(Workbook4 book) {
        return element(book, INNER);
    }

    static TableStyleElement headerKeyStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement headerOuterStyle(Workbook4 book) {
        return element(book, OUTER);
    }

    static TableStyleElement headerRightGridStyle(Workbook4 book) {
        return element(book, OUTER | INNER);
    }

    static TableStyleElement headerRowSubtotalStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement headerRowTotalLeadStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement headerRowTotalStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement headerSubtotalMarkerStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement headerSubtotalStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement headerTrailingRowStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement lowerHeadersBlankRowStyle(Workbook4 book) {
        return element(book, NONE);
    }

    static TableStyleElement lowerHeadersColumnSubtotalStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement lowerHeadersColumnTotalStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement lowerHeadersFirstRowStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement lowerHeadersGridCellStyle(Workbook4 book) {
        return element(book, OUTER | INNER);
    }

    static TableStyleElement lowerHeadersInnerGridStyle(Workbook4 book) {
        return element(book, INNER);
    }

    static TableStyleElement lowerHeadersKeyStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement lowerHeadersLevel2Style(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement lowerHeadersLevel3Style(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement lowerHeadersRangeStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement lowerHeadersRightGridStyle(Workbook4 book) {
        return element(book, OUTER | INNER);
    }

    static TableStyleElement lowerHeadersRowHeaderStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement lowerHeadersRowTotalDetailStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement lowerHeadersRowTotalStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement lowerHeadersSecondRowStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement lowerHeadersSubtotalRowStyle(Workbook4 book, boolean allShown) {
        return element(book, allShown ? BOLD | BOTTOM | FILL : BOLD | BOTTOM);
    }

    static TableStyleElement lowerHeadersSubtotalStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement nestedBandStyle(Workbook4 book) {
        return element(book, FILL);
    }

    static TableStyleElement nestedCellStyle(Workbook4 book) {
        return element(book, NONE);
    }

    static TableStyleElement nestedClosingStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement nestedColumnSubtitleHeaderStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement nestedFirstRowStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement nestedGrandTotalStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement nestedGridStyle(Workbook4 book) {
        return element(book, OUTER | INNER);
    }

    static TableStyleElement nestedInnerGridStyle(Workbook4 book) {
        return element(book, INNER);
    }

    static TableStyleElement nestedKeyStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement nestedLastLevelRowStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement nestedLevel1HeaderStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement nestedLevel1SubtitleStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement nestedLevel1ValueStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement nestedLevel2ColumnStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement nestedOuterStyle(Workbook4 book) {
        return element(book, OUTER);
    }

    static TableStyleElement nestedRightGridStyle(Workbook4 book) {
        return element(book, OUTER | INNER);
    }

    static TableStyleElement nestedRowSubtitleHighlightStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement nestedRowSubtitleStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement nestedRowTotalLeadStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement nestedRowTotalStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement nestedSubtitleCellStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement rowGroupClosingStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement rowGroupGridStyle(Workbook4 book) {
        return element(book, OUTER | INNER);
    }

    static TableStyleElement rowGroupKeyStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement rowGroupOuterStyle(Workbook4 book) {
        return element(book, OUTER);
    }

    static TableStyleElement rowGroupSubtotalEndStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement rowGroupSubtotalFooterStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement rowGroupSubtotalHeaderStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement rowGroupSubtotalLabelStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement rowGroupSubtotalLeadStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement rowGroupSubtotalMiddleStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement rowGroupSubtotalSummaryStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement rowGroupSubtotalTailStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement rowGroupSubtotalValueStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement rowGroupTotalStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement rowHeaderStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement rowSubtitleStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement rowTotalStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement rowTotalsStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement sharedColumnBodyStyle(Workbook4 book) {
        return element(book, NONE);
    }

    static TableStyleElement sharedColumnSubtitleStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement sharedInnerGridStyle(Workbook4 book) {
        return element(book, INNER);
    }

    static TableStyleElement sharedSubtitleRowStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement subtitleRowStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement summaryBandLeadStyle(Workbook4 book) {
        return element(book, FILL);
    }

    static TableStyleElement summaryBandStyle(Workbook4 book) {
        return element(book, FILL);
    }

    static TableStyleElement summaryCellStyle(Workbook4 book) {
        return element(book, NONE);
    }

    static TableStyleElement summaryClosingStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement summaryFirstRowStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement summaryGridStyle(Workbook4 book) {
        return element(book, OUTER | INNER);
    }

    static TableStyleElement summaryHeaderStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement summaryInnerGridStyle(Workbook4 book) {
        return element(book, INNER);
    }

    static TableStyleElement summaryLeftEdgeStyle(Workbook4 book) {
        return element(book, NONE);
    }

    static TableStyleElement summaryOuterStyle(Workbook4 book) {
        return element(book, OUTER);
    }

    static TableStyleElement summaryRightGridStyle(Workbook4 book) {
        return element(book, OUTER | INNER);
    }

    static TableStyleElement summaryRowSubtitleStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement summaryRowSubtotalMiddleStyle(Workbook4 book, boolean allShown) {
        return element(book, allShown ? BOLD | FILL : BOLD);
    }

    static TableStyleElement summaryRowSubtotalStyle(Workbook4 book, boolean allShown) {
        return element(book, allShown ? BOLD | FILL : BOLD);
    }

    static TableStyleElement summaryRowTotalLeadStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement summaryRowTotalStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement summaryRowTotalTailStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement summarySubtotalStyle(Workbook4 book) {
        return element(book, BOLD);
    }

    static TableStyleElement topHeadersBlankRowStyle(Workbook4 book) {
        return element(book, NONE);
    }

    static TableStyleElement topHeadersColumnSubtitleStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement topHeadersColumnSubtotalStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement topHeadersColumnTotalStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement topHeadersFirstRowStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement topHeadersGrandTotalStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement topHeadersGridCellStyle(Workbook4 book) {
        return element(book, OUTER | INNER);
    }

    static TableStyleElement topHeadersInnerGridStyle(Workbook4 book) {
        return element(book, INNER);
    }

    static TableStyleElement topHeadersKeyStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement topHeadersLeftEdgeStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement topHeadersLevel1Style(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement topHeadersRangeStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement topHeadersRightGridStyle(Workbook4 book) {
        return element(book, OUTER | INNER);
    }

    static TableStyleElement topHeadersRowHeaderStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement topHeadersRowTotalDetailStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement topHeadersRowTotalLastStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement topHeadersRowTotalStyle(Workbook4 book) {
        return element(book, BOLD | TOP);
    }

    static TableStyleElement topHeadersSubtotalDetailStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement topHeadersSubtotalRowDetailStyle(Workbook4 book, boolean allShown) {
        return element(book, allShown ? BOLD | BOTTOM | FILL : BOLD | BOTTOM);
    }

    static TableStyleElement topHeadersSubtotalRowStyle(Workbook4 book, boolean allShown) {
        return element(book, allShown ? BOLD | BOTTOM | FILL : BOLD | BOTTOM);
    }

    static TableStyleElement topHeadersSubtotalStyle(Workbook4 book) {
        return element(book, BOLD | BOTTOM);
    }

    static TableStyleElement wholeGridStyle(Workbook4 book) {
        return element(book, OUTER | INNER);
    }
}
