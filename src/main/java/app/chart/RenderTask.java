package app.chart;

/**
 * A sink a calculation run hands function calls to (CalcContext.annotationSink): it may collect
 * what the call names and give the call its result.
 */
public abstract class RenderTask {

    /** Called for each function call of the run; the call is only valid during the call. */
    abstract void execute(Call call);
}
