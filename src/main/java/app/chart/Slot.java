package app.chart;

/** One of the three slots a {@link SlotHolder} creates on first use. */
class Slot {
}
