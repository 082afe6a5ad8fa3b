package app.chart;

/**
 * Supplies the content of a resource linked by name (a linked picture) when it is loaded: the
 * handler sets the event's status (1 skip the resource, 2 content given in the event's stream;
 * 0 leaves it to be read from the file of that name).
 */
interface ResourceCallback {
    void onEnd(NameEvent event);
}
