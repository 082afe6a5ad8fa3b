package app.chart;

/** The shared checkers. */
final class ConflictCheckers {
    /** Reports no difference, so a pass always counts as converged. */
    static final ConflictChecker NONE = (oldType, oldResult, newType, newResult) -> false;

    private ConflictCheckers() {
    }
}
