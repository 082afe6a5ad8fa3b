package app.chart;

/**
 * How the ends of a line are drawn: one mode for the whole line, or a mode and offset for its
 * start and its end.
 */
interface CapStyle
{
    int getMode();

    int getStartMode(int i);

    int getStartOffset();

    int getEndMode(int i);

    int getEndOffset();

    /** True when both ends use getMode(). */
    boolean isUniform();
}
