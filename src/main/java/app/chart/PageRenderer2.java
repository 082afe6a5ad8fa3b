/*
 * Lays out one sheet for page output as soon as it is constructed, so getPageCount can answer
 * right away. The constructor builds a DocumentRenderer over a canvas renderer, which uses the
 * book palette only when the options ask for it. renderPage later draws single pages from that
 * same layout.
 */
package app.chart;

import app.chart.common.util.io.ArchiveInput;
import app.chart.render.output.CanvasRenderer;
import java.util.ArrayList;

public class PageRenderer2 {
	private Workbook3 context;
	private Sheet options;
	private OutputOptions printOptions;
	private DocumentRenderer pageLayout;
	private int pageCount = 0;
	
	public PageRenderer2(Sheet sheet, OutputOptions printOptions) 
	{
		this.context = sheet.getDocument();
		this.options = sheet;
		this.printOptions = printOptions;
		// The default output format gets a fixed pixel format before layout begins.
		if ( printOptions.getFormat() == ChartType.defaultType()) 
		{
			this.printOptions.setPixelFormat(139273);
		}
		this.pageLayout = new DocumentRenderer(this.context);
		RenderSource draw = new RenderSource(
				printOptions.usePalette() ? this.context.getBook().getPalette().getColors() : null,
				printOptions.getQuality());
		pageLayout.renderer = new CanvasRenderer(draw);
		pageLayout.renderSinglePage(sheet, this.printOptions);
		// The page count stays 0 when the layout produced no page items.
		if (pageLayout.pageItems != null) {
			pageCount = pageLayout.pageItems.size();
		}
		new ArrayList<>();
	}

	private void checkPageIndex(int i) {
		// Only the lower bound is checked; indices below the options' start page are rejected.
		if (i < printOptions.getStartPage()) {
			throw new IllegalArgumentException("Index of to be rendered page must be not less than page index set in ImageOrPrintOptions: " + printOptions.getStartPage());
		}
	}

	public int getPageCount() {
		return pageCount;
	}

	void renderPage(int i, ArchiveInput r) {
		checkPageIndex(i);
		pageLayout.renderPageByType(i, printOptions, r);
	}

	public double getScale() {
		float scale;
		// Uses the scale the layout recorded for this sheet when it has one.
		if (pageLayout.pageContexts.containsKey(options.getIndex())) {
			ScaleEntry pageContext = (ScaleEntry) this.pageLayout.pageContexts.get(this.options.getIndex());
			scale = pageContext.getScale();
		} else {
			Spec pageSetupRecord = this.options.getPageSetup();
			if (pageSetupRecord.isZoomSet()) {
				scale = pageSetupRecord.getZoom() / 100.0f;
			} else {
				// Without a zoom, a fit-to-width or fit-to-height setting gives 1.0; otherwise
				// zoom 75 gives 0.75.
				if (pageSetupRecord.getFitWidth() != 0 || pageSetupRecord.getFitHeight() != 0) { return 1.0; }
				scale = pageSetupRecord.getZoom() / 100.0f;
			}
		}

		return scale;
	}
}
