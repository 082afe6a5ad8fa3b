package app.chart;

/**
 * What a Listener (the load options' callback) is handed for each change. Nothing in the slice
 * creates one or reads a member of it.
 */
public class ChangeEvent {
}
