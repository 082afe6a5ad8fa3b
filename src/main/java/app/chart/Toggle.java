package app.chart;

/**
 * Holds one boolean flag, enabled, which starts false.
 */
public class Toggle{boolean enabled;}
