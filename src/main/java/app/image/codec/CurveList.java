package app.image.codec;

import java.util.ArrayList;
import java.util.List;

/**
 * A run of joined cubic segments inside a path batch, each starting where the last one ended.
 */
public class CurveList extends RenderItem {

    private final List<CubicSegment> segments = new ArrayList<>();

    public void add(CubicSegment segment) {
        segments.add(segment);
    }

    public List<CubicSegment> getSegments() {
        return segments;
    }
}
