package app.chart;

/**
 * One part of a package that writes itself to a markup sink; path is the part's name in the
 * package.
 */
abstract class Command {
    String path;

    void write(CommandSink sink) {
        writeCommand(sink);
    }

    void writeCommand(CommandSink sink) {
    }
}
