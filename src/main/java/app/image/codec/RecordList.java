package app.image.codec;

import app.chart.common.util.geom.Rect;
import java.util.ArrayList;

/** The records of a metafile in play order, with the bounds its header gives. */
public class RecordList extends ArrayList<Record> {
    private Rect bounds = new Rect();

    public Rect getBounds() {
        return bounds;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }
}
