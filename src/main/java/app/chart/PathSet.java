package app.chart;

import java.util.ArrayList;

/**
 * One path of a box's custom geometry (PageLayoutOptions' shape rules): its commands (PathItem)
 * and the width and height its coordinates are given in.
 */
class PathSet {

    private ArrayList items = new ArrayList();
    private double width;
    private double height;

    ArrayList getItems() {
        return items;
    }

    void setItems(ArrayList items) {
        this.items = items;
    }

    double getWidth() {
        return width;
    }

    void setWidth(double width) {
        this.width = width;
    }

    double getHeight() {
        return height;
    }

    void setHeight(double height) {
        this.height = height;
    }
}
