package app.chart;

class TextCommand extends Command {
    private String text;

    TextCommand(String text) {
        this.text = text;
    }

    // writes the text to the provided command sink
    @Override
    void writeCommand(CommandSink document) {
        // The sink is finished right after the single write.
        document.write(text);
        document.finish();
    }
}
