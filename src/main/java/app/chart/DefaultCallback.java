package app.chart;

/** The load callback used when the caller sets none: nothing happens when a load begins or ends. */
class DefaultCallback implements Callback {
    @Override
    public void onBegin(Session session) {
    }

    @Override
    public void onEnd(Session session) {
    }
}
