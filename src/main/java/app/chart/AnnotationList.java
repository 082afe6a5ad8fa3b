package app.chart;

public class AnnotationList {
    private int count;

    AnnotationList(Series a0) {
    }

    AnnotationList() {
    }

    void add(Hyperlink a0) {
        
    }

    void copyFrom(AnnotationList a0, ResourceIdMapper a1) {
        
    }

    Hyperlink get(int a0) {
        return null;
    }

    int getCount() {
        return count;
    }

    void invalidate() {
        
    }

    int size() {
        return 0;
    }
}
