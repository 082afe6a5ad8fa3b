package app.chart;

/** The stops of a stepped gradient, in order. */
interface StepSource {

    Step getStep(int n);

    /** Appends a stop of the style covering the width. */
    void addStep(TextStyle step, float stepWidth);
}
