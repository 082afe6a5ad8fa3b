/*
 * Lays out DataPoint3 items as strips of rectangles in a region total wide and cap high, each
 * item's area proportional to its value. distribute scales values into areas, then grows a strip
 * one item at a time through computeSpanRatio, keeping the trial sizes while the last item's ratio
 * stays no worse, and places the strip once adding an item would worsen it. sumA and sumB hold the
 * width and height already used by placed strips, and setTotal and setCap must be called before
 * distribute.
 */
package app.chart;

import java.util.ArrayList;

class ProportionalAllocator {
    
    private double sumA = 0.0;
    private double sumB = 0.0;
    private int total;
    private int cap;
    /**
     * Remaining width and height left for strips; both shrink after each strip is placed.
     */
    private double target;
    private double limit;
    
    public ProportionalAllocator() {
    }

    // Sizes the items start..end as one strip and returns the aspect ratio of the last of them
    private double computeSpanRatio(ArrayList list, int start, int end, boolean vertical) {
        double a = 0;
        for (int i = start; i <= end; i++) {
            DataPoint3 item = (DataPoint3) list.get(i);

            a += item.getArea();
        }
        double v1;
        double v2;
        // A vertical strip takes the full remaining height and a width set by its area; e.g. limit
        // 100 with areas 50 and 150 gives width 200 and heights 25 and 75, so the last ratio is
        // 200/75, about 2.67.
        if (vertical) {
            v1 = limit;
            v2 = a / v1 * 100.0D;
        } else {
            v2 = target;
            v1 = a / v2 * 100.0D;
        }
        double ratio = 0.0;
        for (int i = start; i <= end; i++) {
            DataPoint3 item = (DataPoint3) list.get(i);
            if (vertical) {
                item.setTrialWidth(v2);
                item.setTrialHeight(item.getArea() / a * v1);
            } else {
                item.setTrialWidth(item.getArea() / a * v2);
                item.setTrialHeight(v1);
            }
            ratio = Math.max((item.getTrialHeight() / item.getTrialWidth()), (item
                    .getTrialWidth() / item.getTrialHeight()));
        }
        return ratio;
    }

    private boolean exceeds(double v, double bound) {
        return v > bound;
    }
    
    public void setTotal(int v) {
        total = v;
    }
    
    public void distribute(ArrayList list) {
        sumA = 0.0;
        sumB = 0.0;
        target = total;
        limit = cap;
        int i = 0;
        int c = 0;
        double minvalue = 999;
        double sum = 0.0D;
        for (int s = 0; s < list.size(); s++) {
            DataPoint3 item = (DataPoint3) list.get(s);
            sum += item.getValue();
        }
        // total*cap is an int product taken before the double division; e.g. total 200, cap 100
        // and values 1 and 3 give v = 50, so the areas are 50 and 150.
        double v = this.total * cap / sum / 100;
        for (int s = 0; s < list.size(); s++) {
            DataPoint3 item = (DataPoint3) list.get(s);

            item.setArea(item.getValue() * v);
        }
        // Strips become columns when the remaining width exceeds the remaining height.
        boolean vertical = this.exceeds(target, limit);
        while (c != list.size()) {
            double mygoodness = computeSpanRatio(list, i, c, vertical);
            // keep growing the strip while its aspect ratio does not get worse
            if (c == i || (!(mygoodness > minvalue) && !(mygoodness < 1))) {
                // computeSpanRatio resized every item of the strip, so every item's trial size is
                // committed, not just item c.
                for (int k = i; k <= c; k++) {
                    DataPoint3 item = (DataPoint3) list.get(k);
                    item.setWidth(item.getTrialWidth());
                    item.setHeight(item.getTrialHeight());
                }
                c++;
                minvalue = mygoodness;
                continue;
            }
            // Item c made the ratio worse, so items i..c-1 are placed with their last committed
            // sizes, stacked down a column or along a row.
            double a = 0;
            double b = 0.0D;
            for (int j = i; j < c; j++) {
                DataPoint3 item = (DataPoint3) list.get(j);
                item.setX(sumA+a);
                item.setY(sumB+b);
                if (vertical)
                    b += item.getHeight();
                else
                    a += item.getWidth();
            }
            // All items of a strip share one side, so the first item's width (column) or height
            // (row) is what the strip consumes.
            DataPoint3 item = (DataPoint3) list.get(i);
            if (vertical)
                this.sumA += item.getWidth();
            else
                this.sumB += item.getHeight();
            target = this.total - this.sumA;
            limit = cap - this.sumB;
            vertical = exceeds(target, limit);
            // c is not advanced, so item c is retried as the first item of the next strip.
            i = c;
            minvalue = 999;
        }
        // The loop ends with the last strip sized but not yet positioned, so it is placed here.
        double a = 0;
        double b = 0.0D;
        for (int j = i; j < c; j++) {
            DataPoint3 item = (DataPoint3) list.get(j);
            item.setX(this.sumA+a);
            item.setY(this.sumB+b);
            if (vertical)
                b += item.getHeight();
            else
                a += item.getWidth();
        }
    }
    
    public void setCap(int v) {
        cap = v;
    }

}
