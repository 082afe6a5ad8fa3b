package app.chart;

import java.util.ArrayList;
import app.chart.image.codec.ImageCodec;
import app.chart.common.util.io.ArchiveInput;

class WorkbookRenderer
{
    private Workbook3 workbook;
    private RenderOptions options;
    private DocumentRenderer documentRenderer;

    /**
     * All pages are rendered here, in the constructor. The workbook's source reaches the codec
     * only when isUseSource is set; otherwise null is passed.
     */
    public WorkbookRenderer(Workbook3 workbook, RenderOptions options)
    {
        this.workbook = workbook;
        this.options = options;
        this.documentRenderer = new DocumentRenderer(this.workbook);
        SourceSettings settings = new SourceSettings(
                options.isUseSource() ? this.workbook.getSettings().getOptions().getSource() : null,
                options.getRenderMode());
        this.documentRenderer.renderer = new ImageCodec(settings);
        this.documentRenderer.renderAll(this.options);
        ArrayList pageItems = this.documentRenderer.pageItems;
        if (null != pageItems) {
            pageItems.size();
        }

        new ArrayList<>();
    }

    /**
     * Non-TIFF output needs save format 20 or 21, and an unset format (0) becomes 20 first. Other
     * formats throw. A null input passes the check but renders nothing.
     */
    void render(ArchiveInput input)
    {
        if (this.options.getImageFormat() != ChartType.getTiff() && this.options.getSaveFormat() == 0) {
            this.options.setSaveFormat(20);
        }

        if (this.options.getImageFormat() != ChartType.getTiff() && this.options.getSaveFormat() != 21 && this.options.getSaveFormat() != 20) {
            throw new FormulaException(19, "WorkbookRender only support Tiff/XPS");
        } else if (input != null) {
            this.documentRenderer.renderPages(input, this.options);
        }
    }
}
