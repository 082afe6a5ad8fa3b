package app.image.codec;

import java.util.ArrayList;

/** A run of joined cubic Bezier segments in a subpath, each starting where the last one ended. */
public class RevisionList extends RenderItem {
    private final ArrayList segments = new ArrayList();

    /** The Segment pieces in order (live list). */
    public ArrayList getSegments() {
        return segments;
    }
}
