package app.chart;

/** The point formats of a series (Annotation3), in the order they were added. */
class PointFormatList extends ListBase<Annotation3> {
    final Series series;

    PointFormatList(Series series) {
        this.series = series;
    }

    void add(Annotation3 format) {
        items.add(format);
    }

    int size() {
        return items.size();
    }

    int count() {
        return items.size();
    }

    /** The format of the point, made and added when it has none. */
    Annotation3 find(int pointIndex) {
        for (Annotation3 format : items) {
            if (format.pointIndex == pointIndex) {
                return format;
            }
        }
        Annotation3 format = new Annotation3(series, pointIndex);
        items.add(format);
        return format;
    }

    /** Copies of the other list's formats (the mapper is for the references of their labels). */
    void copyFrom(PointFormatList other, ResourceIdMapper mapper) {
        items.clear();
        for (Annotation3 format : other.items) {
            Annotation3 copy = new Annotation3(series, format.pointIndex);
            copy.copyFrom(format);
            items.add(copy);
        }
    }

    /** The formats' frames are drawn again. */
    void invalidate() {
        for (Annotation3 format : items) {
            if (format.getFrame() != null) {
                format.getFrame().invalidate();
            }
        }
    }
}
