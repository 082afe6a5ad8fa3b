/*
 * Decides per row whether a column cell counts: type-0 cells never do, type-4 cells only when
 * their Attribute2 label is non-empty, all others always.
 */
package app.chart;

class LabelFilter implements Hittable {

    @Override
    public boolean test(FrameView column, int rowNum) {
        int type = column.getType(rowNum);
        switch (type) {
            case 0:
                return false;

            case 4:
                final Attribute2 object = (Attribute2) column.getValue(rowNum);
                if (object.label == null || "".equals(object.label))
                    return false;
                else
                    return true;

            default:
                return true;
        }

    }

}
