package app.chart;

/**
 * The workbook window: its position and size (twips), whether it is hidden or minimized, which
 * scroll bars and sheet tabs it shows and the tab area's share of the bar (per mille).
 */
class WindowSettings {
    private int left;
    private int top;
    private int width;
    private int height;
    private boolean hidden;
    private boolean minimized;
    private boolean showHorizontalScroll = true;
    private boolean showVerticalScroll = true;
    private boolean showTabs = true;
    private int tabRatio = 600;

    int getLeft() {
        return left;
    }

    void setLeft(int left) {
        this.left = left;
    }

    int getTop() {
        return top;
    }

    void setTop(int top) {
        this.top = top;
    }

    int getWidth() {
        return width;
    }

    void setWidth(int width) {
        this.width = width;
    }

    int getHeight() {
        return height;
    }

    void setHeight(int height) {
        this.height = height;
    }

    boolean isHidden() {
        return hidden;
    }

    void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    boolean isMinimized() {
        return minimized;
    }

    void setMinimized(boolean minimized) {
        this.minimized = minimized;
    }

    boolean isShowHorizontalScroll() {
        return showHorizontalScroll;
    }

    void setShowHorizontalScroll(boolean show) {
        this.showHorizontalScroll = show;
    }

    boolean isShowVerticalScroll() {
        return showVerticalScroll;
    }

    void setShowVerticalScroll(boolean show) {
        this.showVerticalScroll = show;
    }

    boolean isShowTabs() {
        return showTabs;
    }

    void setShowTabs(boolean show) {
        this.showTabs = show;
    }

    int getTabRatio() {
        return tabRatio;
    }

    void setTabRatio(int tabRatio) {
        this.tabRatio = tabRatio;
    }
}
