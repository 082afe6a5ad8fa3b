package app.image.codec;

import java.util.ArrayList;

/** A run of straight lines in a subpath: each point is joined to the one before it. */
public class LinesEvent extends RenderItem {
    private final ArrayList points = new ArrayList();

    /** The points the lines run to, in order (live list). */
    public ArrayList getPoints() {
        return points;
    }
}
