package app.chart.render.output;

import app.chart.OutputInfo;
import app.chart.OutputWriter;
import app.chart.PageOutput;
import app.chart.RenderContext;
import app.chart.RenderEnvironment;
import app.image.codec.LabeledShape;
import app.image.codec.PdfDocument;
import app.image.codec.PdfObject;
import app.image.codec.PdfObjectWriter;
import app.image.codec.PdfStreamObject;
import app.image.codec.RenderVisitor;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the page-output back-end: writes the pages as a PDF file through the writer. Each
 * page is the text of its cells in Helvetica (a line a row) in a content stream of the tree's PDF
 * writer; finish writes the page tree, the outline (flat, one level), the document information,
 * the cross-reference table and the trailer. Pages before the start page are not written. The
 * objects are numbered by the tree's PdfDocument and their dictionaries written by its
 * PdfObjectWriter; the tree has no cross-reference writer, so the table is written here.
 */
public class ContentRenderer implements RenderVisitor {
    private static final float MARGIN = 36f;
    private static final float FONT_SIZE = 9f;
    private static final float LEADING = 12f;

    public Object renderSettings;
    private final RenderEnvironment environment;
    private final OutputWriter writer;
    private final OutputInfo info;
    private final int startPage;
    private final PdfDocument document = new PdfDocument();
    private final ResourceProvider resources = new ResourceProvider(document);
    private final PdfObject catalog = new PdfObject(document, "/Catalog");
    private final PdfObject pageTree = new PdfObject(document, "/Pages");
    private final PdfObject font = new PdfObject(document, "/Font");
    private final List<Long> offsets = new ArrayList<>();
    private final List<Integer> pageNumbers = new ArrayList<>();
    private final List<float[]> pageSizes = new ArrayList<>();
    private int pagesSeen;
    private boolean blackAndWhite;

    public ContentRenderer(RenderEnvironment environment, OutputWriter writer, OutputInfo info, int startPage) {
        this.environment = environment;
        this.writer = writer;
        this.info = info;
        this.startPage = startPage;
        writer.write("%PDF-1.4\n");
    }

    public ResourceProvider getResources() {
        return resources;
    }

    @Override
    public void visit(LabeledShape shape) {
        resources.getForm().fields.add(shape);
    }

    @Override
    public void render(RenderContext page) {
        if (pagesSeen++ < startPage) {
            return;
        }
        float width = (float) (PageOutput.widthOf(page) * 72.0);
        float height = (float) (PageOutput.heightOf(page) * 72.0);
        PdfStreamObject content = new PdfStreamObject(document);
        content.emit(blackAndWhite ? "0 g" : "0 0 0 rg");
        content.emit("BT");
        content.emit("/F1 " + FONT_SIZE + " Tf");
        content.emit(LEADING + " TL");
        content.emit(MARGIN + " " + (height - MARGIN) + " Td");
        for (String line : PageOutput.lines(page)) {
            content.emit("(" + escape(line.replace('\t', ' ')) + ") Tj T*");
        }
        content.emit("ET");
        PdfObject pageObject = new PdfObject(document, "/Page");
        writeObject(content.getObjectNumber(), content.writeObject());
        writeDictionary(pageObject, "/Type", "/Page", "/Parent", pageTree.getObjectNumber() + " 0 R", "/MediaBox",
                "[0 0 " + width + " " + height + "]", "/Resources", "<< /Font << /F1 " + font.getObjectNumber() + " 0 R >> >>",
                "/Contents", content.getObjectNumber() + " 0 R");
        pageNumbers.add(pageObject.getObjectNumber());
        pageSizes.add(new float[] {width, height});
    }

    @Override
    public void endSection() {
    }

    @Override
    public void setBlackAndWhite(boolean blackAndWhite) {
        this.blackAndWhite = blackAndWhite;
    }

    @Override
    public void finish() {
        StringBuilder kids = new StringBuilder();
        for (int n : pageNumbers) {
            kids.append(kids.length() > 0 ? " " : "").append(n).append(" 0 R");
        }
        writeDictionary(pageTree, "/Type", "/Pages", "/Kids", "[" + kids + "]", "/Count", String.valueOf(pageNumbers.size()));
        writeDictionary(font, "/Type", "/Font", "/Subtype", "/Type1", "/BaseFont", "/Helvetica", "/Encoding", "/WinAnsiEncoding");
        String outlines = writeOutline();
        writeDictionary(catalog, "/Type", "/Catalog", "/Pages", pageTree.getObjectNumber() + " 0 R", "/Outlines", outlines);
        PdfObject infoObject = new PdfObject(document);
        writeDictionary(infoObject, "/Title", literal(info == null ? null : info.getTitle()), "/Subject",
                literal(info == null ? null : info.getSubject()), "/Author", literal(info == null ? null : info.getAuthor()),
                "/Keywords", literal(info == null ? null : info.getKeywords()));
        long xref = writer.getPosition();
        int size = offsets.size() + 1;
        StringBuilder table = new StringBuilder("xref\n0 " + size + "\n0000000000 65535 f \n");
        for (Long offset : offsets) {
            table.append(offset == null ? "0000000000 65535 f \n" : String.format("%010d 00000 n \n", offset));
        }
        table.append("trailer\n<< /Size ").append(size).append(" /Root ").append(catalog.getObjectNumber())
                .append(" 0 R /Info ").append(infoObject.getObjectNumber()).append(" 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        writer.write(table.toString());
    }

    /** The catalog's /Outlines value, with the outline objects written; null without entries. */
    private String writeOutline() {
        List<Object[]> entries = resources.getOutlineRoot().entries;
        List<Object[]> written = new ArrayList<>();
        for (Object[] e : entries) {
            ResourceEntry target = e[2] instanceof ResourceEntry ? (ResourceEntry) e[2]
                    : e[2] instanceof NamedResource ? resources.getNameTree().getDestinations().get(((NamedResource) e[2]).name) : null;
            if (target != null && target.page >= 0 && target.page < pageNumbers.size()) {
                written.add(new Object[] {e[0], target});
            }
        }
        if (written.isEmpty()) {
            return null;
        }
        PdfObject root = new PdfObject(document, "/Outlines");
        int[] numbers = new int[written.size()];
        PdfObject[] items = new PdfObject[numbers.length];
        for (int i = 0; i < numbers.length; i++) {
            items[i] = new PdfObject(document);
            numbers[i] = items[i].getObjectNumber();
        }
        for (int i = 0; i < numbers.length; i++) {
            ResourceEntry target = (ResourceEntry) written.get(i)[1];
            float top = pageSizes.get(target.page)[1];
            float x = target.position == null ? 0 : target.position.getX();
            float y = target.position == null ? top : top - target.position.getY();
            writeDictionary(items[i], "/Title", literal(String.valueOf(written.get(i)[0])), "/Parent",
                    root.getObjectNumber() + " 0 R", "/Prev", i > 0 ? numbers[i - 1] + " 0 R" : null, "/Next",
                    i < numbers.length - 1 ? numbers[i + 1] + " 0 R" : null, "/Dest",
                    "[" + pageNumbers.get(target.page) + " 0 R /XYZ " + x + " " + y + " 0]");
        }
        writeDictionary(root, "/Type", "/Outlines", "/First", numbers[0] + " 0 R", "/Last",
                numbers[numbers.length - 1] + " 0 R", "/Count", String.valueOf(numbers.length));
        return root.getObjectNumber() + " 0 R";
    }

    /** Writes the object as a dictionary of the name/value pairs (a null value is left out). */
    private void writeDictionary(PdfObject object, String... entries) {
        PdfObjectWriter out = new PdfObjectWriter();
        out.beginObject(object);
        out.beginDictionary();
        for (int i = 0; i + 1 < entries.length; i += 2) {
            if (entries[i + 1] != null) {
                out.writeEntry(entries[i], entries[i + 1]);
            }
        }
        out.endDictionary();
        out.endObject();
        writeObject(object.getObjectNumber(), out.toString());
    }

    private void writeObject(int number, String text) {
        while (offsets.size() < number) {
            offsets.add(null);
        }
        offsets.set(number - 1, writer.getPosition());
        writer.write(text);
    }

    /** The text as a PDF literal string, or null for null. */
    private static String literal(String value) {
        return value == null ? null : "(" + escape(value) + ")";
    }

    /** The text as a PDF literal string body (Latin-1; other characters become '?'). */
    static String escape(String text) {
        StringBuilder out = new StringBuilder();
        for (char ch : text.toCharArray()) {
            if (ch == '(' || ch == ')' || ch == '\\') {
                out.append('\\');
            }
            out.append(ch < 256 ? ch : '?');
        }
        return out.toString();
    }
}
