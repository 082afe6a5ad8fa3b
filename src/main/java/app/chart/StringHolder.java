package app.chart;

/** An evaluated value with its formula text. */
class StringHolder {

    final NodeView value;
    final String text;

    StringHolder(NodeView value, String text) {
        this.value = value;
        this.text = text;
    }
}
