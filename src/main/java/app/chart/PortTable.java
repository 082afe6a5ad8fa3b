package app.chart;

import java.util.ArrayList;

/**
 * A sheet's formula cells (ports) by their index, and the ports calculated while the run tracks
 * changes.
 */
class PortTable extends ArrayList<PortKey> {

    final ArrayList<PortKey> changed = new ArrayList<>();
}
