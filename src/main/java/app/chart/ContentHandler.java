package app.chart;

import java.util.ArrayList;

/** A named handler of text output, with the handlers it holds (CompositeHandler runs them). */
abstract class ContentHandler {
    String name;
    final ArrayList children = new ArrayList();

    /** Writes this handler's output through the writer. */
    abstract void handle(TextStreamWriter writer);

    /** Takes the handler's arguments. */
    abstract void configure(String[] args);
}
