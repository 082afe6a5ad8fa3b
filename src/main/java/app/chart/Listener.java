/*
 * Callback that receives a ChangeEvent through handle.
 */
package app.chart;

public interface Listener {
    void handle(ChangeEvent changeEvent);
}
