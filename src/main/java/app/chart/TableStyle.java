package app.chart;

public class TableStyle {
    Object chart;
    Object extension;
    Object owner;
    private Annotation2 anchor;
    private Object anchorIndex;
    private boolean autoLayout;
    private Object elements;
    private Object entries;
    private Object extraData;
    private boolean formatting;
    private boolean framed;
    private int height;
    private boolean heightSet;
    private int horizontalOffset;
    private String name;
    private boolean pivot;
    private Object runs;
    private Object styleSet;
    private boolean table;
    private Object text;
    private int verticalOffset;
    private int width;
    private boolean widthSet;

    void addElement(int a0, int a1, TableStyleElement a2) {
        
    }

    void copyFrom(TableStyle a0, ResourceIdMapper a1) {
        
    }

    Annotation2 getAnchor() {
        return anchor;
    }

    Object getAnchorIndex() {
        return anchorIndex;
    }

    Object getElements() {
        return elements;
    }

    Object getEntries() {
        return entries;
    }

    Object getExtraData() {
        return extraData;
    }

    int getHeight() {
        return height;
    }

    int getHorizontalOffset() {
        return horizontalOffset;
    }

    String getName() {
        return name;
    }

    Object getRuns() {
        return runs;
    }

    Object getStyleSet() {
        return null;
    }

    Object getText() {
        return text;
    }

    int getVerticalOffset() {
        return verticalOffset;
    }

    int getWidth() {
        return width;
    }

    boolean hasFormatting() {
        return formatting;
    }

    boolean isAutoLayout() {
        return autoLayout;
    }

    boolean isFramed() {
        return framed;
    }

    boolean isHeightSet() {
        return heightSet;
    }

    boolean isPivot() {
        return pivot;
    }

    boolean isTable() {
        return table;
    }

    boolean isWidthSet() {
        return widthSet;
    }

    void setElement(int a0, int a1, TableStyleElement a2) {
        addElement(a0, a1, a2);
    }
}
