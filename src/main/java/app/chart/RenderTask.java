package app.chart;

public abstract class RenderTask {

    /**
     * Called with the context for each run, so an implementation should take what it needs from
     * context and not hold on to it.
     */
    public abstract void execute(RenderContext context);
}
