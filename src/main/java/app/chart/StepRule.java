package app.chart;

/** Lengths of a sequence of steps, and moves across them. */
interface StepRule {
    /** The length of step {@code index}. */
    int transform(int index);

    /** The total length of steps {@code startIdx} to {@code endIdx}, both included. */
    int combine(int startIdx, int endIdx);

    /**
     * Applies the shift in {@code state[2]} to the position (step {@code state[0]}, offset
     * {@code state[1]}) and stores the new position and what is left of its step.
     */
    void transformAll(int[] state);
}
