package app.chart;

/** One entry of a list form control: its label, whether it is selected, and its value. */
class FormItem {
    final FormObject owner;
    String label;
    boolean selected;
    /** 1 when the entry is text, 2 when it is a value (number, text, boolean or error code). */
    int type;
    private Object value;

    FormItem(FormObject owner) {
        this.owner = owner;
    }

    void setValue(Object value) {
        this.value = value;
    }

    Object getValue() {
        return value;
    }
}
