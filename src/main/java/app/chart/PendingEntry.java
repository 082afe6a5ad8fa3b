/*
 * Holds one pending entry's source, cell, link target, state and ready flag, with no behaviour of
 * its own.
 */
package app.chart;

class PendingEntry
{

    EntrySource source;
    CellRef window;
    Hyperlink target;
    EntryState state;
    boolean ready;
}
