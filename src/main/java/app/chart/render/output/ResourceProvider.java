package app.chart.render.output;

import app.image.codec.PdfDocument;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Stand-in for the page-output back-end: the document-wide parts a content renderer writes after
 * the pages: the outline, the name tree of named destinations and the form (its fields and the
 * destinations of its widgets). The context is the PDF document being written.
 */
public class ResourceProvider {
    private final PdfDocument context;
    private final Outline outlineRoot = new Outline();
    private final NameTree nameTree = new NameTree();
    private final Form form = new Form();

    public ResourceProvider(PdfDocument context) {
        this.context = context;
    }

    public PdfDocument getContext() {
        return context;
    }

    public Outline getOutlineRoot() {
        return outlineRoot;
    }

    public NameTree getNameTree() {
        return nameTree;
    }

    public Form getForm() {
        return form;
    }

    /** The outline entries in document order, each with its level. */
    public static class Outline {
        final List<Object[]> entries = new ArrayList<>();

        /** Adds an entry: its title, level (0 top), destination (ResourceEntry or NamedResource) and whether it opens. */
        public void addEntry(String title, int level, Object destination, boolean open) {
            entries.add(new Object[] {title, level, destination, open});
        }

        public int getCount() {
            return entries.size();
        }
    }

    public static class NameTree {
        private final Destinations destinations = new Destinations();

        public Destinations getDestinations() {
            return destinations;
        }
    }

    /** Named destinations, in the order added; a later one of the same name replaces the earlier. */
    public static class Destinations {
        final LinkedHashMap<String, ResourceEntry> entries = new LinkedHashMap<>();

        public void add(String name, ResourceEntry entry) {
            entries.put(name, entry);
        }

        public ResourceEntry get(String name) {
            return entries.get(name);
        }
    }

    /** The form: its fields (the link widgets drawn) and the destinations of widgets by name. */
    public static class Form {
        public final ArrayList fields = new ArrayList();
        public final HashMap destinations = new HashMap();
    }
}
