package app.chart;

/** The point formats of a series (PointFormat), in the order they were added. */
class PointFormatList extends ListBase<PointFormat> {
    final Series series;

    PointFormatList(Series series) {
        this.series = series;
    }

    void add(PointFormat format) {
        items.add(format);
    }

    int size() {
        return items.size();
    }

    int count() {
        return items.size();
    }

    /** The format of the point, made and added when it has none. */
    PointFormat find(int pointIndex) {
        for (PointFormat format : items) {
            if (format.pointIndex == pointIndex) {
                return format;
            }
        }
        PointFormat format = new PointFormat(series, pointIndex);
        items.add(format);
        return format;
    }

    /** Copies of the other list's formats (the mapper is for the references of their labels). */
    void copyFrom(PointFormatList other, ResourceIdMapper mapper) {
        items.clear();
        for (PointFormat format : other.items) {
            PointFormat copy = new PointFormat(series, format.pointIndex);
            copy.copyFrom(format);
            items.add(copy);
        }
    }

    /** The formats' frames are drawn again. */
    void invalidate() {
        for (PointFormat format : items) {
            if (format.getFrame() != null) {
                format.getFrame().invalidate();
            }
        }
    }
}
