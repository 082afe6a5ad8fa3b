package app.chart;

public class PartOwner {
    Object parent;
    private short count;

    PartOwner(PivotTable a0) {
    }

    PartOwner() {
    }

    Record2 get(int a0) {
        return null;
    }

    short getCount() {
        return count;
    }
}
