package app.chart;

/** A form control that shows text (object kinds 1 and 5): its text and caption. */
class TextObject extends FormObject {
    String text;
    private String caption;

    void setCaption(String caption) { this.caption = caption; }
    String getCaption() { return caption; }
}
