package app.chart.render.output;

import app.chart.OutputWriter;
import app.chart.RenderContext;
import app.chart.RenderEnvironment;
import app.chart.common.util.io.ArchiveInput;

/**
 * Stand-in for the page-output back-end: writes one page at a time to a stream, each as a
 * one-page PDF file made by the content renderer. The writer options and page options are kept
 * as given (none of them is read by this plain form).
 */
public class PageWriter {
    public Object renderSettings;
    private final RenderEnvironment environment;
    private final Object writerOptions;

    public PageWriter(RenderEnvironment environment, Object writerOptions) {
        this.environment = environment;
        this.writerOptions = writerOptions;
    }

    public void writePage(RenderContext page, ArchiveInput stream, Object pageOptions) {
        OutputWriter out = new OutputWriter();
        ContentRenderer renderer = new ContentRenderer(environment, out, null, 0);
        renderer.renderSettings = renderSettings;
        renderer.render(page);
        renderer.finish();
        out.flushTo(stream);
        out.close();
    }

    public void finish() {
    }
}
