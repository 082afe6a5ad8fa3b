package app.chart;

import java.util.ArrayList;

/** The icon set of a conditional format rule: the set's type and its thresholds, lowest first. */
class IconSet {
    private final Request rule;
    private int type;
    private boolean showValue = true;
    /** The icons are shown in the opposite order. */
    boolean reversed;
    private final ArrayList<ValueItem> values = new ArrayList<>();

    IconSet(Request rule) {
        this.rule = rule;
    }

    Request getRule() {
        return rule;
    }

    int getType() {
        return type;
    }

    void setType(int type) {
        this.type = type;
    }

    void setStyle(int type) {
        setType(type);
    }

    boolean isShowValue() {
        return showValue;
    }

    void setShowValue(boolean showValue) {
        this.showValue = showValue;
    }

    ArrayList<ValueItem> getValues() {
        return values;
    }

    ArrayList<ValueItem> getItems() {
        return values;
    }

    private final Icons icons = new Icons();

    /** The thresholds' own icons, by threshold; a threshold's entry is made when first asked for. */
    Icons getIcons() {
        return icons;
    }

    static class Icons extends ListBase<IconEntry> {
        @Override
        public IconEntry get(int index) {
            while (items.size() <= index) {
                items.add(new IconEntry());
            }
            return items.get(index);
        }
    }
}
