package app.chart;

/** The document's form controls, in the order their object records come. */
class FormObjectList extends ListBase<FormObject> {
    void add(FormObject object) {
        items.add(object);
    }
}
