/*
 * Gives typed access to page-setup values stored in the PropertyTable of the sheet's text format,
 * and copies them to and from the FormatSettings of the sheet's chart holder. Margins use keys 129
 * to 132. Gridlines, centering and headings are bits 1, 2 and 3 of key 191. Getters pass a
 * fallback value used for unset keys. loadFromSheet fills the table from the holder's state, and
 * applyToSheet writes the table back.
 */
package app.chart;

class ExportSettings {
    private DrawingShape sheet;

    ExportSettings(DrawingShape sheet) {
        this.sheet = sheet;
    }

    PropertyTable getSettings() {
        return sheet.getTextFormat().getProperties();
    }

    void setLeftMargin(int leftMarginPt) {
        getSettings().setProperty(129, 0, Integer.valueOf(leftMarginPt));
    }

    public void setShowGridlines(boolean showGridlines) {
        getSettings().setBooleanFlag(191, 1, showGridlines);
    }

    void setRightMargin(int rightMarginPt) {
        getSettings().setProperty(131, 0, Integer.valueOf(rightMarginPt));
    }

    public void setShowHeadings(boolean showHeadings) {
        getSettings().setBooleanFlag(191, 3, showHeadings);
    }

    public boolean isShowGridlines() {
        return getSettings().getBooleanFlag(191, 1, false);
    }

    void setTopMargin(int topMarginPt) {
        getSettings().setProperty(130, 0, Integer.valueOf(topMarginPt));
    }

    public void setCenterHorizontally(boolean centerHorizontally) {
        getSettings().setBooleanFlag(191, 2, centerHorizontally);
    }

    public boolean isShowHeadings() {
        return getSettings().getBooleanFlag(191, 3, false);
    }

    void setBottomMargin(int bottomMarginPt) {
        getSettings().setProperty(132, 0, Integer.valueOf(bottomMarginPt));
    }

    public boolean isCenterHorizontally() {
        return getSettings().getBooleanFlag(191, 2, false);
    }

    int getLeftMargin() {
        // The fallback is EMU_PER_POINT times 7.2, rounded to the nearest integer by adding 0.5
        // before the int cast truncates; top and bottom margins use 3.6 instead.
        return getSettings().getIntProperty(129, (int) (DateConstants.EMU_PER_POINT * 7.2D + 0.5D));
    }

    int getRightMargin() {
        return getSettings().getIntProperty(131, (int) (DateConstants.EMU_PER_POINT * 7.2D + 0.5D));
    }

    int getTopMargin() {
        return getSettings().getIntProperty(130, (int) (DateConstants.EMU_PER_POINT * 3.6D + 0.5D));
    }

    int getBottomMargin() {
        return getSettings().getIntProperty(132, (int) (DateConstants.EMU_PER_POINT * 3.6D + 0.5D));
    }

    void applyToSheet() {
        // The holder's format state is touched only when gridlines are on, headings are off, or a
        // chart holder already exists; otherwise this method writes nothing.
        if (isShowGridlines() || !isShowHeadings() || sheet.chartHolder != null) {

            FormatSettings formatSettings = sheet.getChartHolder().getFormatState();

            // Gridlines are only switched on here, never switched off.
            if (isShowGridlines()) {
                formatSettings.setFlag128(true);
            }
            formatSettings.setFlagE(isShowHeadings());

            // Margins are mapped crosswise: left to right inset, right to bottom, top to left and
            // bottom to top. loadFromSheet reads them back with the same mapping, so a round trip
            // keeps each value in place.
            if (!formatSettings.isDefaultEnabled()) {
                formatSettings.setRightInsetRaw(getLeftMargin());
                formatSettings.setBottomInsetRaw(getRightMargin());
                formatSettings.setLeftInsetRaw(getTopMargin());
                formatSettings.setTopInsetRaw(getBottomMargin());
            }
            formatSettings.setHidden(isCenterHorizontally());
        }
    }

    void loadFromSheet() {
        StyledText holder = sheet.chartHolder;
        FormatSettings format;
        // Without a chart holder the property table is left as it is.
        if (holder == null) {
            return;
        } else {
            format = holder.getFormatState();
        }

        setShowGridlines(format.isVisibleFlag());
        setShowHeadings(format.isDefaultEnabled());

        if (!format.isDefaultEnabled()) {
            setLeftMargin(format.getRightInset());
            setRightMargin(format.getBottomInset());
            setTopMargin(format.getLeftInset());
            setBottomMargin(format.getTopInset());
        }

        // The centering flag is loaded only when bit 512 is set in the format; otherwise the
        // stored value is kept.
        if (format.hasFlagBits(512)) {
            setCenterHorizontally(format.isNotShadowFlag());
        }
    }
}
