package app.chart.render.output;

import app.chart.PageOutput;
import app.chart.RenderContext;
import app.chart.RenderEnvironment;
import app.chart.common.util.io.ArchiveInput;
import app.image.codec.LabeledShape;
import app.image.codec.RenderItem;
import app.image.codec.RenderVisitor;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the page-output back-end: writes pages as plain text (UTF-8) to the stream, a line
 * a row with tab-separated cells, each page ended by a form feed. Pages before the start page are
 * skipped; an empty page (PageSize) writes just the form feed.
 */
public class PageTextWriter implements RenderVisitor {
    public Object renderSettings;
    private final RenderEnvironment environment;
    private final ArchiveInput stream;
    private final int startPage;
    private int pagesSeen;

    public PageTextWriter(RenderEnvironment environment, ArchiveInput stream) {
        this(environment, stream, 0);
    }

    public PageTextWriter(RenderEnvironment environment, ArchiveInput stream, int startPage) {
        this.environment = environment;
        this.stream = stream;
        this.startPage = startPage;
    }

    @Override
    public void render(RenderContext page) {
        if (pagesSeen++ < startPage) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (String line : PageOutput.lines(page)) {
            text.append(line).append('\n');
        }
        write(text.append('\f').toString());
    }

    /** Writes a single item: an empty page for a PageSize. */
    public void renderItem(RenderItem item) {
        if (item instanceof PageSize) {
            write("\f");
        } else {
            item.accept(this);
        }
    }

    @Override
    public void visit(LabeledShape shape) {
        write(shape.getLabel() == null ? "" : shape.getLabel());
    }

    @Override
    public void endSection() {
    }

    @Override
    public void setBlackAndWhite(boolean blackAndWhite) {
    }

    @Override
    public void finish() {
        stream.flush();
    }

    private void write(String text) {
        stream.write(text.getBytes(StandardCharsets.UTF_8));
    }
}
