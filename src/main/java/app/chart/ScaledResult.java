package app.chart;

/**
 * The colour amount of one gradient stop, handed out together with the context it resolves in.
 */
public class ScaledResult {
    final CodeContext context;
    Band amount;

    ScaledResult(CodeContext context) {
        this.context = context;
    }
}
