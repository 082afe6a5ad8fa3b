package app.chart;

/**
 * The block table's second size hint (the slack of the bucket size only).
 */
class ScratchB extends SizeHint {
}
