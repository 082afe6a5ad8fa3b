package app.chart;

/** A shape's rule source (DrawingShape.getDataSource() when the shape has rules): its rule rows. */
interface ItemSource {
    ItemHolder getItems();
}
