package app.chart;

/** One stop of a stepped (multi-colour) gradient: a style and the width it covers. */
interface Step {

    TextStyle getStyle();

    float getWidth();
}
