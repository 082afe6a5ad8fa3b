/*
 * Holds the formatting of a chart text element (flag bits, caption, gravity, border style and a
 * StyleData with series, point and display options) and writes it onto the objects that render it.
 * applyTo, drawTo, applyLayout, initView and draw each call writeBody to copy border info, text
 * style, position, sizing, metrics, range and attached data, then set their own fields. The text
 * style stays null until resolve or setFilter sets it. applyTo and drawTo can pass series-level
 * settings down to point labels through applyChildren and copyTo.
 */
package app.chart;

import app.chart.common.util.collections.ListUtil;
import java.util.ArrayList;

class StyleWriter2
extends BaseNode {
    /**
     * The workbook whose filter list isFilterMatched compares against.
     */
    private Workbook4 context;
    private boolean enabled;
    /**
     * Passed by reference to every target in writeBody; getBorderInfo creates it on first use.
     */
    private BorderLine borderInfo;
    private StyleData style;
    /**
     * Text style from resolve or setFilter. It is applied to targets only when it differs from the
     * workbook filter for this element's secondary id.
     */
    private TextStyle filter;
    /**
     * True until setBorderStyle runs; while it is true, applyTo and drawTo leave the target's
     * border style alone.
     */
    boolean defaultBorder = true;
    boolean compact = false;
    /**
     * When false, a non-empty label is written to the target, and gravity is written only when the
     * label is null or empty.
     */
    boolean autoSize = true;
    /**
     * Read through its low 16 bits: 4 value, 16 shadow, 64 no fill, 4096 category name, 8192
     * percent, 16384 series name (legend key on pie-like charts in drawTo).
     */
    int flags;
    private String label;
    /**
     * Non-null means the element has its own frame; targets receive this as their placed flag.
     */
    ChartPlacement frame;
    /**
     * When true, text alignment is never copied to targets.
     */
    boolean ignoreAttrs = false;
    /**
     * Makes writeBody drop width and height values even at zero offsets, unless keepSizing is set.
     */
    boolean forceBorder = false;
    /**
     * When false, initView ends by hiding the border set and switching the range to mode 1.
     */
    boolean unlocked = false;
    private int gravity;
    private int borderStyle;

    StyleWriter2(Workbook4 book, Workbook2 workbook2) {
        super(workbook2);
        this.context = book;
    }

    /**
     * Writes this style onto a label element. Display options come from the StyleData's option
     * bits when it has options (1 legend key, 2 series name, 4 value, 8 category name, 16
     * percent); otherwise they come from flags, but only if the element accepts options. A
     * childIndex other than -1 also copies the result onto the series' point labels through
     * applyChildren.
     */
    void applyTo(ElementWriter element, int childIndex, ArrayList styleList) {
        this.writeBody(element, false, false);
        element.setFillIndex(this.getFillIndex());
        element.setShadowed((this.flags & 0xFFFF & 16) != 0);
        element.setWrapped(this.isWrapped());
        element.setVerticalAlign(this.getVerticalAlign());
        element.setIndentLevel(this.getIndentLevel());
        element.setRotation(this.getRotation());
        if (!this.ignoreAttrs) {
            element.setTextAlign(this.getTextAlign());
        }
        if (!this.defaultBorder) {
            element.setBorderStyle(this.borderStyle);
        }
        element.setAutoSize(this.autoSize);
        // With auto size off, an explicit label wins: a label "Total" becomes the caption and
        // gravity is not written; a null or empty label writes gravity instead.
        if (!this.autoSize) {
            if (this.label != null && !"".equals(this.label)) {
                element.setCaption(this.label);
            } else {
                element.setGravity(this.gravity);
            }
        }
        element.setCompactLayout(this.compact);
        if (this.getStyle().hasOptions) {
            element.setShowLegendKey((this.getStyle().optionBits & 0xFF & 1) != 0);
            element.setShowSeriesName((this.getStyle().optionBits & 0xFF & 2) != 0);
            element.setShowValue((this.getStyle().optionBits & 0xFF & 4) != 0);
            element.setShowCategoryName((this.getStyle().optionBits & 0xFF & 8) != 0);
            element.setShowPercent((this.getStyle().optionBits & 0xFF & 0x10) != 0);
            if (this.getStyle().separator != null) {
                // other separator characters leave the separator unchanged
                int separatorCode = 0;
                switch (this.getStyle().separator.charAt(0)) {
                    case ' ': {
                        separatorCode = 1;
                        break;
                    }
                    case ',': {
                        separatorCode = 2;
                        break;
                    }
                    case ';': {
                        separatorCode = 3;
                        break;
                    }
                    case '.': {
                        separatorCode = 4;
                        break;
                    }
                    case '\n': {
                        separatorCode = 5;
                        break;
                    }
                }
                if (separatorCode != 0) {
                    element.setSeparator(separatorCode);
                }
            }
        } else if (element.optionsEnabled) {
            element.setShowValue((this.flags & 0xFFFF & 4) != 0);
            element.setShowCategoryName((this.flags & 0xFFFF & 4096) != 0);
            element.setShowPercent((this.flags & 0xFFFF & 8192) != 0);
            element.setShowSeriesName((this.flags & 0xFFFF & 16384) != 0);
        }
        if (childIndex != -1) {
            this.applyChildren(element, childIndex, styleList);
        }
    }

    /**
     * Copies placement, borders, range, shading, caption or gravity, and alignment from a series
     * label onto one point label. Show options are only ever switched on, never off, so a point
     * that already shows its value keeps showing it even when the source does not.
     */
    void copyTo(ElementWriter source, ElementWriter target) {
        target.setPosition(source.getPosition(), null);
        target.setPlacement(source.getPlacement());
        target.setEmptyValue(source.isEmptyValue());
        target.getBorderSet().copyFrom(source.getBorderSet());
        target.getRange().copyFrom(source.getRange(), (ResourceIdMapper)null);
        target.setSecondaryId(source.getSecondaryId());
        Shading shading = source.getShading();
        if (shading != null) {
            target.getTextFormat().setShading(shading, null);
        }
        target.setAutoText(source.isAutoText());
        if (!source.isAutoText()) {
            if (source.getLabel() != null && !"".equals(source.getLabel())) {
                target.setLabel(source.getLabel());
            } else {
                target.setGravity(source.getGravity());
            }
        }
        target.setTextAlign(source.getTextAlign());
        target.setIndentLevel(source.getIndentLevel());
        target.setRotation(source.getRotation());
        target.setVerticalAlign(source.getVerticalAlign());
        if (source.optionsEnabled) {
            if (source.isShowValue()) {
                target.setShowValue(true);
            }
            if (source.isShowCategoryName()) {
                target.setShowCategoryName(true);
            }
            if (source.isShowSeriesName()) {
                target.setShowSeriesName(true);
            }
        }
    }

    /**
     * Finds the label this style belongs to and writes onto it. A Row2 key gives the row's label.
     * For a Series key, point index 65535 selects the series' default label and marks it for
     * passing on to its points; any other value selects that point's annotation label. A key of
     * any other type returns without writing.
     */
    void drawTo(Workbook2 workbook2, ArrayList slots, ArrayList propDef) {
        boolean handled;
        int chartType = workbook2.getChartType();
        // The mask treats the index as unsigned 16-bit: with five slots, index 3 uses slot 3 and
        // index 7 returns at once.
        if ((this.getStyle().seriesIndex & 0xFFFF) >= slots.size()) {
            return;
        }
        TileSlot tileSlot = (TileSlot)slots.get(this.getStyle().seriesIndex & 0xFFFF);
        int childIndex = -1;
        ElementWriter element = null;
        int fromSheet = 0;
        if (tileSlot == null) {
            return;
        }
        if (tileSlot != null) {
            switch (tileSlot.key instanceof Row2 ? 1 : tileSlot.key instanceof Series ? 0 : -1) {
                case 1: {
                    element = ((Row2)tileSlot.key).getLabel();
                    break;
                }
                case 0: {
                    Series worksheet = (Series)tileSlot.key;
                    // Series labels use the series' own chart type, which the border rule below
                    // checks.
                    fromSheet = 1;
                    chartType = worksheet.getChartType();
                    if (this.getStyle().pointIndex == 65535) {
                        childIndex = this.getStyle().seriesIndex & 0xFFFF;
                        element = worksheet.getDefaultLabel();
                        break;
                    }
                    element = worksheet.getAnnotations().find(this.getStyle().pointIndex & 0xFFFF).getLabel();
                    break;
                }
                default: {
                    return;
                }
            }
        }
        this.writeBody(element, false, false);
        element.setStyleFormat(this.styleFormat);
        element.attachment = this.attachment;
        element.setShadowed((this.flags & 0xFFFF & 16) != 0);
        element.setNoFill((this.flags & 0xFFFF & 64) != 0);
        element.setFilterFlag(this.getFilterFlag());
        element.setWrapped(this.isWrapped());
        element.setVerticalAlign(this.getVerticalAlign());
        element.setIndentLevel(this.getIndentLevel());
        element.setRotation(this.getRotation());
        if (!this.ignoreAttrs) {
            element.setTextAlign(this.getTextAlign());
        }
        if (!this.defaultBorder) {
            handled = false;
            // Border style 3 on a series or point label becomes 0 for chart types 7, 8, 15 and 16;
            // every other case copies borderStyle as it is.
            if (this.borderStyle != 9 && fromSheet != 0 && this.borderStyle == 3 && (chartType == 7 || chartType == 8 || chartType == 15 || chartType == 16)) {
                element.setBorderStyle(0);
                handled = true;
            }
            if (!handled) {
                element.setBorderStyle(this.borderStyle);
            }
        }
        element.setAutoSize(this.autoSize);
        if (!this.autoSize) {
            if (this.label != null && !"".equals(this.label)) {
                element.setLabel(this.label);
            } else {
                element.setGravity(this.gravity);
            }
        }
        element.setCompact(this.compact);
        if (this.getStyle().hasOptions) {
            // Option bits of zero fall back to the flag bits, so a style that has options but no
            // bits set still shows what flags ask for.
            if (this.getStyle().optionBits == 0) {
                element.setShowOption(ElementWriter.SHOW_VALUE, (this.flags & 0xFFFF & 4) != 0);
                element.setShowOption(ElementWriter.SHOW_CATEGORY_NAME, (this.flags & 0xFFFF & 4096) != 0);
                element.setShowOption(ElementWriter.SHOW_PERCENT, (this.flags & 0xFFFF & 8192) != 0);
                element.setShowOption(ElementWriter.SHOW_SERIES_NAME, (this.flags & 0xFFFF & 16384) != 0);
            } else {
                element.setShowOption(ElementWriter.SHOW_LEGEND_KEY, (this.getStyle().optionBits & 0xFF & 1) != 0);
                element.setShowOption(ElementWriter.SHOW_SERIES_NAME, (this.getStyle().optionBits & 0xFF & 2) != 0);
                element.setShowOption(ElementWriter.SHOW_VALUE, (this.getStyle().optionBits & 0xFF & 4) != 0);
                element.setShowOption(ElementWriter.SHOW_CATEGORY_NAME, (this.getStyle().optionBits & 0xFF & 8) != 0);
                element.setShowOption(ElementWriter.SHOW_PERCENT, (this.getStyle().optionBits & 0xFF & 16) != 0);
            }
            element.setSeparatorText(this.getStyle().separator);
        } else if (element.optionsEnabled) {
            element.setShowOption(ElementWriter.SHOW_VALUE, (this.flags & 0xFFFF & 4) != 0);
            element.setShowOption(ElementWriter.SHOW_CATEGORY_NAME, (this.flags & 0xFFFF & 4096) != 0);
            element.setShowOption(ElementWriter.SHOW_PERCENT, (this.flags & 0xFFFF & 8192) != 0);
            // On pie-like charts, bit 16384 turns on the legend key and the series name is forced
            // off.
            if (ChartTypes.isPieLike(chartType)) {
                element.setShowOption(ElementWriter.SHOW_LEGEND_KEY, (this.flags & 0xFFFF & 16384) != 0);
                element.setShowOption(ElementWriter.SHOW_SERIES_NAME, false);
            } else {
                element.setShowOption(ElementWriter.SHOW_SERIES_NAME, (this.flags & 0xFFFF & 16384) != 0);
            }
        } else {
            // Elements that do not accept options still receive the four flag-driven settings.
            element.setShowOption(ElementWriter.SHOW_VALUE, (this.flags & 0xFFFF & 4) != 0);
            element.setShowOption(ElementWriter.SHOW_CATEGORY_NAME, (this.flags & 0xFFFF & 4096) != 0);
            element.setShowOption(ElementWriter.SHOW_PERCENT, (this.flags & 0xFFFF & 8192) != 0);
            element.setShowOption(ElementWriter.SHOW_SERIES_NAME, (this.flags & 0xFFFF & 16384) != 0);
        }
        if (childIndex != -1) {
            this.applyChildren(element, childIndex, propDef);
        }
    }

    /**
     * Picks the TextStyle stored as filter from a workbook layout chosen by the style's layout
     * kind. For secondary elements, 2 is the header layout and 3 the footer; otherwise 2 is title,
     * 3 legend and 7 axis. Any other kind returns and keeps the current filter.
     */
    void resolve(Workbook2 workbook2, boolean secondary) {
        Layout atomTheme;
        if (secondary) {
            switch (this.getStyle().layoutKind) {
                case 2: {
                    atomTheme = workbook2.getHeaderLayout();
                    break;
                }
                case 3: {
                    atomTheme = workbook2.getFooterLayout();
                    break;
                }
                default: {
                    return;
                }
            }
        } else {
            switch (this.getStyle().layoutKind) {
                case 2: {
                    atomTheme = workbook2.getTitleLayout();
                    break;
                }
                case 3: {
                    atomTheme = workbook2.getLegendLayout();
                    break;
                }
                case 7: {
                    atomTheme = workbook2.getAxisLayout();
                    break;
                }
                default: {
                    return;
                }
            }
        }
        this.setFilter(atomTheme.getTextStyle());
    }

    /**
     * With a secondary id set (-1 means none), writes the page index, the placed flag and, if it
     * differs from the workbook filter, the text style. The border set and metrics follow, but
     * only for a non-empty value; an empty value writes neither.
     */
    void writeState(SectionState stateWriter) {
        if (this.getSecondaryId() != -1) {
            stateWriter.setPageIndex(this.getSecondaryId());
            stateWriter.setPlaced(this.frame != null);
            if (!this.isFilterMatched()) {
                stateWriter.getTextFormat().apply(this.filter);
            }
        }
        if (this.isEmptyValue()) {
            return;
        }
        stateWriter.getBorderSet().copyFrom(this.getBorderSet());
        stateWriter.setMetrics(this.getMetrics());
    }

    /**
     * The copy step the other writers share; skipPosition skips the position block. Kinds 4, 5 and
     * 7 always get a position, and kind 3 only when left and top are both above -2000, so left
     * -2500 writes no position. A nonzero left or top switches units to 2003 and also writes the
     * edges as offsets; unless keepSizing is true, width and height values are then dropped.
     */
    void writeBody(BaseShape shading, boolean skipPosition, boolean keepSizing) {
        shading.setBorderInfo(this.borderInfo);
        if (this.getSecondaryId() != -1) {
            shading.setSecondaryId(this.getSecondaryId());
            shading.setFrame(this.frame != null, this.frame);
            if (!this.isFilterMatched()) {
                shading.getTextFormat().apply(this.filter);
            }
        }
        if (!skipPosition) {
            if (shading.getKind() == 3 && this.getLeft() > -2000 && this.getTop() > -2000 || shading.getKind() == 4 || shading.getKind() == 5 || shading.getKind() == 7) {
                shading.setLeft(this.getLeft());
                shading.setTop(this.getTop());
                shading.setRight(this.getRight());
                shading.setBottom(this.getBottom());
                shading.setWidthValue(this.getWidthValue());
                shading.setHeightValue(this.getHeightValue());
                shading.setDepthValue(this.getDepthValue());
                if (this.getLeft() != 0 || this.getTop() != 0) {
                    shading.setUnits(2003);
                    shading.setOffsetLeft(this.getLeft());
                    shading.setOffsetTop(this.getTop());
                    shading.setOffsetRight(this.getRight());
                    shading.setOffsetBottom(this.getBottom());
                    shading.setWidthValue(this.getWidthValue());
                    shading.setHeightValue(this.getHeightValue());
                    shading.setDepthValue(this.getDepthValue());
                    // In this branch left or top is already nonzero, so only keepSizing decides.
                    if (!keepSizing && (this.forceBorder || this.getLeft() != 0 || this.getTop() != 0)) {
                        shading.setWidthValue(false);
                        shading.setHeightValue(false);
                    }
                } else {
                    // At zero left and top only the right and bottom offsets are written; the left
                    // and top offsets keep their earlier values.
                    shading.setOffsetRight(this.getRight());
                    shading.setOffsetBottom(this.getBottom());
                }
            } else if (shading.getKind() != 3) {
                shading.setLeft(this.getLeft());
                shading.setTop(this.getTop());
                shading.setRight(this.getRight());
                shading.setBottom(this.getBottom());
                shading.setWidthValue(this.getWidthValue());
                shading.setHeightValue(this.getHeightValue());
                shading.setDepthValue(this.getDepthValue());
                // For these kinds, zero offsets keep width and height unless forceBorder is set;
                // kind 6 also gets units 2003 and offsets.
                if (!keepSizing && (this.forceBorder || this.getLeft() != 0 || this.getTop() != 0)) {
                    shading.setWidthValue(false);
                    shading.setHeightValue(false);
                    if (shading.getKind() == 6 || shading.getKind() == 5) {
                        shading.setUnits(2003);
                        shading.setOffsetLeft(this.getLeft());
                        shading.setOffsetTop(this.getTop());
                        shading.setOffsetRight(this.getRight());
                        shading.setOffsetBottom(this.getBottom());
                    }
                }
            }
        }
        shading.setMetrics(this.getMetrics());
        // Range, borders and maximum are copied only for a non-empty value, so an empty one leaves
        // the target's own values in place.
        if (!this.isEmptyValue()) {
            shading.getRange().copyFrom(this.getRange(), (ResourceIdMapper)null);
            shading.getBorderSet().copyFrom(this.getBorderSet());
            shading.setMaxValue(this.getMaxValue());
            shading.setEmptyValue(this.isEmptyValue());
        }
        // Entries and data blocks are copied only when set, so a null here never clears what the
        // target already holds. The data blocks are shared by reference.
        if (this.getTextEntry() != null) {
            shading.setTextEntry(this.getTextEntry());
        }
        if (this.getLinkEntry() != null) {
            shading.setLinkEntry(this.getLinkEntry());
        }
        if (this.headerData != null) {
            shading.headerData = this.headerData;
        }
        if (this.bodyData != null) {
            shading.bodyData = this.bodyData;
        }
        if (this.trailingData != null) {
            shading.trailingData = this.trailingData;
        }
    }

    /**
     * Writes onto an ObjectInfo. Flag 64 switches off filling on the Layout itself, not on the
     * ObjectInfo; a clear bit leaves the layout's fill untouched.
     */
    void applyLayout(Layout layout, ObjectInfo objectInfo, ArrayList styleList) {
        this.writeBody(objectInfo, false, false);
        objectInfo.setFillIndex(this.getFillIndex());
        if ((this.flags & 0xFFFF & 64) != 0) {
            layout.setFilled(false);
        }
        objectInfo.attachment = this.attachment;
        objectInfo.setWrapped(this.isWrapped());
        objectInfo.setVerticalAlign(this.getVerticalAlign());
        objectInfo.setIndentLevel(this.getIndentLevel());
        objectInfo.setRotation(this.getRotation());
        if (!this.ignoreAttrs) {
            objectInfo.setTextAlign(this.getTextAlign());
        }
    }

    void setFilter(TextStyle textStyle) {
        this.filter = textStyle;
    }

    /**
     * Sets border visibility, auto format and range mode 0 before writeBody, which may then
     * replace the border set with this style's. The unlocked check runs last, so a locked element
     * always ends hidden with range mode 1.
     */
    void initView(PlotElement plotElement) {
        plotElement.attachment = this.attachment;
        plotElement.getBorderSet().setVisible(true);
        plotElement.getBorderSet().setAutoFormat(true);
        plotElement.getRange().setMode(0);
        this.writeBody(plotElement, false, false);
        plotElement.setBorderInfo(this.borderInfo);
        plotElement.setDepthValue(true);
        // Flag 64 clears the fill index and skips the shadow; otherwise the fill index is set and
        // the no-fill mark is cleared.
        if ((this.flags & 0xFFFF & 64) != 0) {
            plotElement.setFillIndex((String)null);
        } else {
            plotElement.setFillIndex(this.getFillIndex());
            plotElement.setNoFill(false);
            plotElement.setShadowed((this.flags & 0xFFFF & 16) != 0);
        }
        plotElement.setWrapped(this.isWrapped());
        plotElement.setVerticalAlign(this.getVerticalAlign());
        plotElement.setIndentLevel(this.getIndentLevel());
        plotElement.setRotation(this.getRotation());
        if (!this.ignoreAttrs) {
            plotElement.setTextAlign(this.getTextAlign());
        }
        if (this.getFilterFlag() != null) {
            plotElement.setFilterFlag(this.getFilterFlag());
        }
        if (!this.unlocked) {
            plotElement.getBorderSet().setVisible(false);
            plotElement.getRange().setMode(1);
        }
    }

    /**
     * Passes keepSizing as true, so width and height values are never dropped for player states.
     */
    void draw(PlayerState playerState, boolean skipPosition) {
        this.writeBody(playerState, skipPosition, true);
    }

    /**
     * Like writeState, but always writes metrics and never the border set.
     */
    void writeFrame(SectionState sectionState) {
        if (this.getSecondaryId() != -1) {
            sectionState.setPageIndex(this.getSecondaryId());
            sectionState.setPlaced(this.frame != null);
            if (!this.isFilterMatched()) {
                sectionState.getTextFormat().apply(this.filter);
            }
        }
        sectionState.setMetrics(this.getMetrics());
    }

    /**
     * Copies a series label onto its point labels through copyTo, skipping points that have their
     * own StyleData so their settings are not overwritten. Entries for other series or with point
     * index 65535 are ignored. For example, styles for series 2 at points 0 and 3 leave those two
     * points alone and update points 1, 2 and 4.
     */
    void applyChildren(ElementWriter element, int seriesIndex, ArrayList styleList) {
        Series worksheet = element.getOwner();
        // A series without point formats has no point labels to pass the settings on to.
        if (worksheet.peekPointFormat() == null) {
            return;
        }
        ArrayList<Integer> filterEntryComment = new ArrayList<Integer>();
        if (styleList != null) {
            // The list is walked backwards; the order changes only the order of the exclusion
            // list, not which points are skipped.
            for (int i2 = styleList.size() - 1; i2 >= 0; --i2) {
                int pointIndex;
                StyleData styleData = (StyleData)styleList.get(i2);
                if ((styleData.seriesIndex & 0xFFFF) != seriesIndex || ((pointIndex = styleData.pointIndex) & 0xFFFF) == 65535) continue;
                ListUtil.add(filterEntryComment, Integer.valueOf(pointIndex));
            }
        }
        if (filterEntryComment.size() == 0) {
            for (int i3 = 0; i3 < worksheet.getAnnotations().count(); ++i3) {
                ElementWriter child = worksheet.getAnnotations().get(i3).getElement();
                // Points without a label element are skipped.
                if (child == null) continue;
                this.copyTo(element, child);
            }
        } else {
            for (int i4 = 0; i4 < worksheet.getAnnotations().count(); ++i4) {
                PointFormat annotation3 = worksheet.getAnnotations().get(i4);
                ElementWriter child = annotation3.getElement();
                if (child == null) continue;
                boolean unmatched = true;
                for (Integer excluded : filterEntryComment) {
                    // Only the low 16 bits of a listed point index are compared with the
                    // annotation index.
                    if ((excluded & 0xFFFF) != annotation3.index) continue;
                    unmatched = false;
                    break;
                }
                if (!unmatched) continue;
                this.copyTo(element, child);
            }
        }
    }

    void setLabel(String label) {
        this.label = label;
    }

    boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Created on the first call, so this never returns null; writeBody reads the field directly
     * and may pass null.
     */
    BorderLine getBorderInfo() {
        if (this.borderInfo == null) {
            this.borderInfo = new BorderLine();
        }
        return this.borderInfo;
    }

    /**
     * Created lazily so callers can read the series index and options without a null check;
     * peekStyle returns the field without creating it.
     */
    StyleData getStyle() {
        if (this.style == null) {
            this.style = new StyleData();
        }
        return this.style;
    }

    StyleData peekStyle() {
        return this.style;
    }

    boolean isFilterMatched() {
        // Secondary ids above 4 are shifted down by one to index the workbook filters: 3 reads
        // entry 3, both 4 and 5 read entry 4, and 6 reads entry 5.
        int filterIndex = this.getSecondaryId() > 4 ? this.getSecondaryId() - 1 : this.getSecondaryId();
        return FilterUtils.matches(this.context.getFilters().get(filterIndex), this.filter);
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    void setGravity(int gravity) {
        this.gravity = gravity;
    }

    void setBorderStyle(int borderStyle) {
        // Clearing defaultBorder makes applyTo and drawTo start writing this border style.
        this.defaultBorder = false;
        this.borderStyle = borderStyle;
    }
}
