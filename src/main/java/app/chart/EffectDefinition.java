package app.chart;

/**
 * A load option that TextStyle holds, copies and hands out (getEffect). Nothing in the slice
 * reads a member of it.
 */
public class EffectDefinition {
}
