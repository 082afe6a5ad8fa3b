package app.chart;

import app.chart.common.util.Guid;

/**
 * A panel window over a sheet: the cells it covers, its position, zoom and id, its title and its
 * window options. Dock mode 1 or 2 and layer mode 0 or 2 are the named modes; others are custom.
 */
class PanelInfo {
    String title = "";
    int startRow;
    int rowSpan;
    int startCol;
    int colSpan;
    int left;
    int top;
    int zoom = 100;
    Guid guid = Guid.DEFAULT;
    boolean hidden;
    boolean locked;
    boolean modal;
    boolean resizable;
    boolean movable;
    boolean docked;
    boolean floating;
    int dockMode = 2;
    int layerMode;
    boolean closable;
    boolean helpVisible;
    boolean sticky;
    boolean collapsible;
    boolean scrollable;
    boolean fixedAspect;

    boolean isHidden() { return hidden; }
    boolean isLocked() { return locked; }
    boolean isModal() { return modal; }
    boolean isResizable() { return resizable; }
    boolean isMovable() { return movable; }
    boolean isDocked() { return docked; }
    boolean isFloating() { return floating; }
    int dockMode() { return dockMode; }
    int layerMode() { return layerMode; }
    boolean isClosable() { return closable; }
    boolean isHelpVisible() { return helpVisible; }
    boolean isSticky() { return sticky; }
    boolean isCollapsible() { return collapsible; }
    boolean isScrollable() { return scrollable; }
    boolean isFixedAspect() { return fixedAspect; }
}
