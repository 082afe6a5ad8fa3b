package app.chart;

/** A line or fill format of a chart element, as its owner hands it out. */
public interface ConfigHandle {

    /** Whether the element's line or fill is drawn. */
    boolean isEnabled();
}
