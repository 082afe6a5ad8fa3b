package app.chart.render.output;

import app.chart.OutputInfo;
import app.chart.OutputWriter;
import app.chart.PageOutput;
import app.chart.RenderContext;
import app.chart.RenderEnvironment;
import app.image.codec.LabeledShape;
import app.image.codec.PdfDocument;
import app.image.codec.PdfObject;
import app.image.codec.PdfStreamObject;
import app.image.codec.RenderVisitor;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the page-output back-end: writes the pages as a PDF file through the writer. Each
 * page is the text of its cells in Helvetica (a line a row) in a content stream of the tree's PDF
 * writer; finish writes the page tree, the outline (flat, one level), the document information,
 * the cross-reference table and the trailer. Pages before the start page are not written.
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

    public RenderEnvironment getEnvironment() {
        return environment;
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
        writeObject(pageObject.getObjectNumber(), pageObject.getObjectNumber() + " 0 obj\n<< /Type /Page /Parent "
                + pageTree.getObjectNumber() + " 0 R /MediaBox [0 0 " + width + " " + height + "] /Resources << /Font << /F1 "
                + font.getObjectNumber() + " 0 R >> >> /Contents " + content.getObjectNumber() + " 0 R >>\nendobj\n");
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
        writeObject(pageTree.getObjectNumber(), pageTree.getObjectNumber() + " 0 obj\n<< /Type /Pages /Kids [" + kids
                + "] /Count " + pageNumbers.size() + " >>\nendobj\n");
        writeObject(font.getObjectNumber(), font.getObjectNumber()
                + " 0 obj\n<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>\nendobj\n");
        String outlines = writeOutline();
        writeObject(catalog.getObjectNumber(), catalog.getObjectNumber() + " 0 obj\n<< /Type /Catalog /Pages "
                + pageTree.getObjectNumber() + " 0 R" + outlines + " >>\nendobj\n");
        PdfObject infoObject = new PdfObject(document);
        StringBuilder infoText = new StringBuilder();
        if (info != null) {
            entry(infoText, "/Title", info.getTitle());
            entry(infoText, "/Subject", info.getSubject());
            entry(infoText, "/Author", info.getAuthor());
            entry(infoText, "/Keywords", info.getKeywords());
        }
        writeObject(infoObject.getObjectNumber(), infoObject.getObjectNumber() + " 0 obj\n<<" + infoText + " >>\nendobj\n");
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

    /** The /Outlines entry of the catalog, with the outline objects written; empty without entries. */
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
            return "";
        }
        PdfObject root = new PdfObject(document, "/Outlines");
        int[] numbers = new int[written.size()];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = new PdfObject(document).getObjectNumber();
        }
        for (int i = 0; i < numbers.length; i++) {
            ResourceEntry target = (ResourceEntry) written.get(i)[1];
            float top = pageSizes.get(target.page)[1];
            float x = target.position == null ? 0 : target.position.getX();
            float y = target.position == null ? top : top - target.position.getY();
            writeObject(numbers[i], numbers[i] + " 0 obj\n<< /Title (" + escape(String.valueOf(written.get(i)[0]))
                    + ") /Parent " + root.getObjectNumber() + " 0 R" + (i > 0 ? " /Prev " + numbers[i - 1] + " 0 R" : "")
                    + (i < numbers.length - 1 ? " /Next " + numbers[i + 1] + " 0 R" : "") + " /Dest ["
                    + pageNumbers.get(target.page) + " 0 R /XYZ " + x + " " + y + " 0] >>\nendobj\n");
        }
        writeObject(root.getObjectNumber(), root.getObjectNumber() + " 0 obj\n<< /Type /Outlines /First " + numbers[0]
                + " 0 R /Last " + numbers[numbers.length - 1] + " 0 R /Count " + numbers.length + " >>\nendobj\n");
        return " /Outlines " + root.getObjectNumber() + " 0 R";
    }

    private void writeObject(int number, String text) {
        while (offsets.size() < number) {
            offsets.add(null);
        }
        offsets.set(number - 1, writer.getPosition());
        writer.write(text);
    }

    private static void entry(StringBuilder out, String key, String value) {
        if (value != null) {
            out.append(' ').append(key).append(" (").append(escape(value)).append(')');
        }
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
