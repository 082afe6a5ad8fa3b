package app.chart;

/**
 * The colour amount of one gradient stop, handed out together with the context it resolves in.
 */
public class ScaledResult {
    final Workbook3 context;
    Band amount;

    ScaledResult(Workbook3 context) {
        this.context = context;
    }
}
