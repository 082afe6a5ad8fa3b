package app.chart;

import java.util.ArrayList;
import app.chart.render.output.CanvasRenderer;
import app.chart.common.util.io.ArchiveInput;

class WorkbookRenderer
{
    private Workbook3 workbook;
    private OutputOptions options;
    private DocumentRenderer documentRenderer;

    /**
     * All pages are laid out here, in the constructor. The book's palette reaches the page
     * renderer only when usePalette is set; otherwise null (the default palette) is passed.
     */
    public WorkbookRenderer(Workbook3 workbook, OutputOptions options)
    {
        this.workbook = workbook;
        this.options = options;
        this.documentRenderer = new DocumentRenderer(this.workbook);
        RenderSource settings = new RenderSource(
                options.usePalette() ? this.workbook.getBook().getPalette().getColors() : null,
                options.getQuality());
        this.documentRenderer.renderer = new CanvasRenderer(settings);
        this.documentRenderer.renderAll(this.options);
        ArrayList pageItems = this.documentRenderer.pageItems;
        if (null != pageItems) {
            pageItems.size();
        }

        new ArrayList<>();
    }

    /**
     * Non-TIFF output needs output type 20 or 21, and an unset format (0) becomes 20 first. Other
     * formats throw. A null input passes the check but renders nothing.
     */
    void render(ArchiveInput input)
    {
        if (this.options.getFormat() != ChartType.getTiff() && this.options.getOutputType() == 0) {
            this.options.setOutputType(20);
        }

        if (this.options.getFormat() != ChartType.getTiff() && this.options.getOutputType() != 21 && this.options.getOutputType() != 20) {
            throw new FormulaException(19, "WorkbookRender only support Tiff/XPS");
        } else if (input != null) {
            this.documentRenderer.streamDocument(input, this.options);
        }
    }
}
