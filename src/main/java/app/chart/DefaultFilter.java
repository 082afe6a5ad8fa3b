/*
 * A Node2 whose size is always 1 and whose attach does nothing.
 */
package app.chart;

public class DefaultFilter extends Node2 {

    DefaultFilter() {
    }

    @Override
    int size() {
        return 1;
    }

    @Override
    void attach(Node2 other, ResourceIdMapper mapper) {
    }
}
