package app.chart;

/**
 * The cache of one function call or token: the last result it evaluated to, and the state its
 * function keeps between evaluations.
 */
class CallCache {
    NodeView result;
    CacheSlot slot;
}
