package app.chart;

/**
 * A cache slot that ignores all updates and always reports itself as valid.
 */
class NullHandler implements CacheSlot
{
    Object payload;
    int count = 0;

    /**
     * Ignores the context, so the slot never changes.
     */
    @Override
    public void update(CellCalc ctx) {
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void setActive(boolean curActive) {
    }
}
