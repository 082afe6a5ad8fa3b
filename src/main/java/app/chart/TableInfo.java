/*
 * Holds a table's position and descriptive fields; id -1 marks a table with no position yet, and
 * setPosition sets the id and the point together.
 */
package app.chart;

import app.chart.common.util.geom.Point;
import java.util.ArrayList;

public class TableInfo {
    Point position;
    private String description;
    int id;
    private String title;
    private boolean hidden;
    /**
     * sheet, columns, title and description are private and never assigned in this class, so their
     * getters return null.
     */
    private Cell2 sheet;
    private ArrayList columns;

    public TableInfo() {
        this.id = -1;
        this.position = new Point();
        this.hidden = false;
    }

    boolean hasId() {
        return this.id != -1;
    }

    public Cell2 getSheet() {
        return this.sheet;
    }

    public String getDescription() {
        return this.description;
    }

    public ArrayList getColumns() {
        return this.columns;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public String getTitle() {
        return this.title;
    }

    void setPosition(int id, Point point) {
        this.id = id;
        this.position = point;
    }
}
