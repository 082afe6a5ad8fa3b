package app.chart.render.output;

/**
 * Stand-in for the page-output back-end: a destination referred to by its name in the document's
 * name tree.
 */
public class NamedResource {
    final Object context;
    final String name;

    public NamedResource(Object context, String name) {
        this.context = context;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
