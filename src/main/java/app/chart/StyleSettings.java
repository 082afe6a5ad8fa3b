package app.chart;

/**
 * The style settings of a chart item, which the labels of its axes are formatted with.
 */
public class StyleSettings {
}
