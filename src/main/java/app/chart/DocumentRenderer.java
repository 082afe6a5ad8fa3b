/*
 * Turns a workbook into paged output in one of two ways. renderWith lays out and renders every
 * page into a target stream in a single pass. renderAll or renderSinglePage instead first build a
 * list of page contexts, and later calls render one page or the whole list in a chosen image or
 * text format. Before layout, each sheet's cell store is switched into a render mode and its data
 * source, builder and row and column metrics are saved; restoreState reinstalls them before a
 * render, and resetPages undoes the mode and restores shape display modes afterwards. Hyperlinks
 * from cells, shapes and HYPERLINK formula calls are resolved to destination cells before
 * rendering, and the outline, named destinations and form-field values are written after the last
 * page.
 */
package app.chart;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.chart.common.text.lookup.ChunkIdTable;
import app.chart.common.util.Memory;
import app.chart.common.util.NumberParser;
import c.b.a.ac.util.StringUtils;
import app.chart.ValueFormatter;
import app.chart.common.util.collections.ListUtil;
import app.core.common.drawing.Bitmap;
import app.chart.common.util.geom.Point;
import app.chart.graphics.core.draw.TextMeasurer;
import app.chart.common.util.io.ArchiveInput;
import app.chart.common.util.io.StringEncoding;
import c.b.a.ac.util.Log;
import app.image.codec.ByteReader;
import app.chart.render.output.CanvasRenderer;
import app.chart.render.output.ContentRenderer;
import app.image.codec.LabeledShape;
import app.chart.render.output.NamedResource;
import app.chart.render.output.OutlineBuilder;
import app.chart.render.output.PageSize;
import app.chart.render.output.PageTextWriter;
import app.chart.render.output.PageWriter;
import app.image.codec.RenderItem;
import app.image.codec.RenderVisitor;
import app.chart.render.output.ResourceEntry;
import app.chart.render.output.ResourceProvider;

/**
 * An instance holds per-workbook render state across calls. Arrays indexed by sheet position
 * remember what preparePage changed so it can be put back, and pageItems keeps laid-out page
 * contexts between renderAll or renderSinglePage and the per-page render methods.
 */
class DocumentRenderer {
    /**
     * The position in this table picks the format in resolveFormat, so entries must stay in this
     * order; .jpg and .jpeg, and .tif and .tiff, sit in adjacent pairs that map to one format
     * each.
     */
    private static final ChunkIdTable imageExtensions = new ChunkIdTable(".bmp", ".emf", ".jpg", ".jpeg", ".png",
            ".gif", ".tif", ".tiff");
    private Sheet currentPage;
    /**
     * Maps each hyperlink to the Cell2 it points at and is rebuilt by buildLinkMap; the first
     * destination found for a hyperlink is kept, because resolveLink returns early for hyperlinks
     * already present.
     */
    private HashMap destinations;
    private OutputWriter writer;
    private ArchiveInput target = null;
    RenderVisitor renderer = null;
    OutputInfo documentInfo = null;
    HashMap annotationMap = new HashMap<>();
    /**
     * Memory threshold that starts at 100000000 and is reset to the usage seen at each release;
     * the page loop releases again only after usage climbs more than 100000000 above it.
     */
    private long memoryThreshold = 100000000L;
    boolean hasFailed = false;
    /**
     * Per-sheet hyperlinks collected from formula calls during the recalculation in
     * renderDocument; it stays null when the spec has no formula links, and buildLinkMap then
     * skips this source.
     */
    HyperlinkList[] pageAnnotations = null;
    private PageWriter pageRenderer = null;
    /**
     * Maps a sheet index to the display modes its shapes had before saveAnnotationFlags forced
     * them to 2; an entry is set to null once restored.
     */
    private HashMap savedFlags = new HashMap<>();
    private Workbook3 document;
    /**
     * Laid-out page contexts, one per output page, built by renderAll or renderSinglePage and read
     * by the per-page render methods; renderWith sets it to null.
     */
    ArrayList pageItems;
    private HashMap linkTargets;
    private HashMap linkLabels;
    private HashMap outlineMap;
    private HashMap anchorMap;
    /**
     * savedStates and the three arrays after it are indexed by sheet position and sized to the
     * sheet count at construction; savedStates.length serves as the sheet count in every loop
     * here.
     */
    private DataSource[] savedStates;
    private IndexSource[] secondaryFilters;
    private CellCollector[] primaryFilters;
    private SheetBuilder[] savedFilters;
    HashMap[] pageMaps;
    /**
     * Maps a boxed Integer sheet index to a ScaleEntry whose scale drives text fitting. Every
     * sheet that produces pages needs an entry, since the lookup result is cast and dereferenced
     * without a null check.
     */
    HashMap pageContexts;

    DocumentRenderer(Workbook3 workbook) {
        this.document = workbook;
        workbook.getSheets();
        // Sheets are reindexed before the count is taken, so the arrays below match the current
        // sheet list.
        workbook.getSheets().reindexSheets();
        new HashMap<>();
        new ArrayList<>();
        this.pageItems = new ArrayList<>();
        this.linkTargets = new HashMap<>();
        this.linkLabels = new HashMap<>();
        this.outlineMap = new HashMap<>();
        this.anchorMap = new HashMap<>();
        this.savedStates = new DataSource[workbook.getSheets().getCount()];
        this.secondaryFilters = new IndexSource[this.savedStates.length];
        this.primaryFilters = new CellCollector[this.savedStates.length];
        this.savedFilters = new SheetBuilder[this.savedStates.length];
        this.pageMaps = new HashMap[this.savedStates.length];
        this.pageContexts = new HashMap<>();
    }

    /**
     * Maps a file name's extension to an image format through imageExtensions, case-insensitively.
     * For example, an extension of '.JPEG' lowercases to '.jpeg', which is index 3 and gives jpeg.
     * A null name or an unlisted extension falls back to the format already set in options.
     */
    private ChartType resolveFormat(String s, OutputOptions options) {
        if (s == null)
            return options.getFormat();
        s = StringEncoding.getExtension(s);
        switch (imageExtensions.indexOf(s.toLowerCase())) {
            case 0 : return ChartType.bmp();
            case 1 : return ChartType.emf();
            case 2 :
            case 3 : return ChartType.jpeg();
            case 4 : return ChartType.png();
            case 5 : return ChartType.gif();
            case 6 :
            case 7 : return ChartType.tiff();
            default: return options.getFormat();
        }
    }

    /**
     * Walks every sheet position. Sheets with data get the full preparePage treatment; the rest
     * only switch their cell store to mode 16 and record the resulting data source, so
     * restoreState has a value for every slot.
     */
    private void prepareSheets() {
        for (int j = 0; j < this.savedStates.length; ++j) {
            Sheet sheet = this.document.getSheets().get(j);
            if (sheet.hasData()) {
                this.preparePage(sheet, j);
            } else {
                Worksheet worksheet = sheet.getWorksheet();
                worksheet.getCells().applyMode(16);
                this.savedStates[j] = worksheet.getCells().dataSource;
            }
        }
    }

    /**
     * Registers the outline node, and depth first every descendant reached through getColumns, as
     * a key in outlineMap with a null value; render contexts receive this map as their outlines.
     */
    private void resolveLinkTarget(TableInfo entry) {
        if (entry == null)
            return;
        this.outlineMap.put(entry, null);
        if ((entry != null && entry.getColumns() != null) && entry.getColumns().size() > 0) {
            Iterator iterator = entry.getColumns().iterator();
            while (iterator.hasNext()) {
                this.resolveLinkTarget((TableInfo) iterator.next());
            }
        }
    }

    /**
     * Writes one outline node and its descendants into the renderer's outline tree. A titled node
     * needs an id, otherwise it and its whole subtree are dropped. An untitled node writes
     * nothing, but its children keep its level: an untitled node at indent 2 lowers indent to 1,
     * the increment below raises it back, and its children are written at 2.
     */
    private void writeOutlineEntries(TableInfo tableInfo, int indent) {
        if (tableInfo == null) {
            return;
        }
        if (StringUtils.isEmpty(tableInfo.getTitle())) {
            --indent;
        } else {
            if (!tableInfo.hasId()) {
                return;
            }
            ResourceProvider resources = ((ContentRenderer) this.renderer).getResources();
            ResourceEntry entry = new ResourceEntry(tableInfo.id, tableInfo.position, resources.getContext());
            // Without a description, the outline entry points straight at the id and position
            // destination. With one, it points at a named destination, and the name tree maps the
            // description to that same entry.
            if (StringUtils.isEmpty(tableInfo.getDescription())) {
                resources.getOutlineRoot().addEntry(tableInfo.getTitle(), indent, entry, !tableInfo.isHidden());
            } else {
                NamedResource namedEntry = new NamedResource(resources.getContext(), tableInfo.getDescription());
                resources.getOutlineRoot().addEntry(tableInfo.getTitle(), indent, namedEntry, !tableInfo.isHidden());
                resources.getNameTree().getDestinations().add(tableInfo.getDescription(), entry);
            }
        }
        if (tableInfo.getColumns() != null && tableInfo.getColumns().size() > 0) {
            indent++;
            // The loop body is empty; the recursive call sits in the update clause, so each child
            // is written at the raised indent.
            for (Iterator iterator = tableInfo.getColumns().iterator(); iterator.hasNext(); this.writeOutlineEntries((TableInfo) iterator.next(), indent)) {
                ;
            }
        }
    }

    /**
     * Single pass from workbook to target. The steps are: an optional recalculation that harvests
     * formula hyperlinks, document properties, renderer setup, link resolution, sheet preparation
     * and layout. Then each page is rendered and flushed to the target, and finally form values
     * and the outline are written. buildLinkMap reads pageAnnotations, so it must follow the
     * recalculation.
     */
    private void renderDocument(DocumentSpec spec) throws IOException {
        int pageNumber = 1;
        spec.validate();
        // Auto-calculation is switched off for a forced full recalculation, whose AnnotationSink
        // records every HYPERLINK call per sheet; it is then put back to its previous setting.
        if (spec.hasFormulaLinks()) {
            this.pageAnnotations = new HyperlinkList[this.savedStates.length];
            boolean autoCalculate = this.document.getSettings().isAutoCalculate();
            this.document.getSettings().setAutoCalculate(false);
            CalcContext calcContext = new CalcContext();
            calcContext.fullRecalculation = true;
            calcContext.annotationSink = new AnnotationSink(this.pageAnnotations);
            this.document.calculate(calcContext);
            this.document.getSettings().setAutoCalculate(autoCalculate);
        }
        this.documentInfo = spec.properties;
        // Subject and author from the spec are only defaults. The built-in properties below
        // replace them, even with null, unless a lookup throws before reaching that field.
        this.documentInfo.setSubject(spec.subject);
        this.documentInfo.setAuthor(spec.author);
        try {
            this.documentInfo.setAuthor((String) this.document.getBuiltInProperties().get("Author").getValue());
            if (this.documentInfo.getAuthor() != null) this.documentInfo.setAuthor(this.documentInfo.getAuthor().trim());
            this.documentInfo.setTitle((String) this.document.getBuiltInProperties().get("Title").getValue());
            if (this.documentInfo.getTitle() != null) this.documentInfo.setTitle(this.documentInfo.getTitle().trim());
            this.documentInfo.setSubject((String) this.document.getBuiltInProperties().get("Subject").getValue());
            if (this.documentInfo.getSubject() != null) this.documentInfo.setSubject(this.documentInfo.getSubject().trim());
            this.documentInfo.setKeywords((String) this.document.getBuiltInProperties().get("Keywords").getValue());
            if (this.documentInfo.getKeywords() != null) this.documentInfo.setKeywords(this.documentInfo.getKeywords().trim());
        } catch (Exception e) {
            // missing built-in properties are left unset
        }
        // Custom properties are copied only when customPropertyMode is non-zero; a later property
        // with the same name replaces an earlier one in the map.
        if (this.documentInfo.customPropertyMode != 0 && this.document.getSheets().getCustomProperties() != null) {
            this.documentInfo.customProperties = new HashMap<>();
            for (DocProperty property : (Iterable<DocProperty>) this.document.getSheets().getCustomProperties()) {
                this.documentInfo.customProperties.put(property.getName(), property.getValue());
            }
        }
        this.writer = new OutputWriter();
        OutputOptions options = spec.options;
        options.setPaged(spec.isPaged());
        if (spec.getPrintSettings() != null) this.document.getSettings().printSettings = spec.getPrintSettings();

        options.alternateLayout = spec.getLayoutMode() == 2;
        // The workbook's font folder is passed only when the options ask for custom fonts;
        // otherwise the environment gets null.
        RenderEnvironment environment = new RenderEnvironment(options.useCustomFonts() ? this.document.getSheets().getFontSettings().getFontFolder() : null, options.getTextSettings());
        this.renderer = new ContentRenderer(environment, this.writer, this.documentInfo, options.getStartPage());
        ((ContentRenderer) this.renderer).renderSettings = spec.getRenderSettings();
        // Runs before prepareSheets, so resolveLink reads cells before any sheet's cell store has
        // been switched into render mode.
        this.buildLinkMap();
        for (int l = 0; l < this.savedStates.length; ++l) {
            Sheet sheet = this.document.getSheets().get(l);
            // Skips sheets without data or without data tables; tables already marked updated are
            // not updated again.
            if (!(sheet.hasData() && sheet.getDataTables() != null) || sheet.getDataTables().getCount() <= 0) continue;
            for (int t = 0; t < sheet.getDataTables().getCount(); ++t) {
                if (!sheet.hasData() || sheet.getDataTables().get(t).updated) continue;
                sheet.getDataTables().get(t).update();
            }
        }
        this.prepareSheets();
        new HashMap<>();
        // Fills outlineMap before layout, so the page contexts created below share the finished
        // map.
        this.resolveLinkTarget(this.documentInfo.getOutline());
        this.document.prepareLayout();
        if (this.documentInfo.getBookmarks() != null) {
            this.documentInfo.setOutlineBuilder(new OutlineBuilder(((ContentRenderer) this.renderer).getResources(), this.documentInfo.getBookmarks()));
            this.documentInfo.getOutlineBuilder().build();
        }
        PageLayout layout = new PageLayout(this.document, this);
        layout.renderer = this.renderer;
        // Only sheets with data are laid out; layout.pages then lists the pages of all of them in
        // order.
        for (int p = 0; p < this.savedStates.length; ++p) {
            Sheet sheet = this.document.getSheets().get(p);
            if (sheet.hasData()) {
                layout.layout(sheet, options);
            }
        }
        CellCalc styles = ConditionalStyles.forWorkbook(this.document);
        StyleConfig styleConfig = new StyleConfig();
        styleConfig.setPen(this.document.getSettings().getDefaultPen());
        TextFitCalculator textFit = new TextFitCalculator(this.document, true, true);
        styleConfig.setBrush(textFit);
        int lastSheet = -1;
        int lastArea = -1;
        int index = 0;
        // Stops once index minus the start page reaches the page count. With startPage 2 and
        // pageCount 3, indexes 0 through 4 are rendered and index 5 ends the loop.
        for (; index < layout.pages.size() && index - options.getStartPage() < options.getPageCount(); ++index) {
            PageEntry entry = (PageEntry) layout.pages.get(index);
            // A section ends whenever the sheet changes, and within one sheet whenever both area
            // indexes are set and differ; a lastSheet of -1 means no page has been rendered yet.
            if (entry.sheetIndex != lastSheet && lastSheet != -1) {
                this.renderer.endSection();
            }
            if (entry.sheetIndex == lastSheet && lastArea != -1 && entry.areaIndex != -1 && entry.areaIndex != lastArea) {
                this.renderer.endSection();
            }
            // every 200 pages, release memory once usage has grown past the threshold
            if (index % 200 == 0 && index != 0) {
                // For example, with the threshold at 100000000 and usage of 250000000 at page 200,
                // the gap of 150000000 triggers a release and the threshold becomes 250000000. At
                // page 400, usage of 300000000 is only 50000000 above it, so nothing is released.
                long usedMemory = Memory.usedMemory(false);
                if (usedMemory - this.memoryThreshold > 100000000L) {
                    this.memoryThreshold = usedMemory;
                    Memory.release();
                    Memory.compact();
                }
            }
            Sheet sheet = this.document.getSheets().get(entry.sheetIndex);
            // Page numbers run on across sheets unless a sheet fixes its first page number. With a
            // first page number of 5, that sheet's pages are 5, 6 and 7, and the next
            // auto-numbered sheet continues at 8.
            if (entry.sheetIndex != lastSheet && !sheet.getPageSetup().isAutoFirstPageNumber()) {
                pageNumber = sheet.getPageSetup().getFirstPageNumber();
            }
            textFit.setScale(((ScaleEntry) this.pageContexts.get(Integer.valueOf(entry.sheetIndex))).getScale());
            RenderContext context = new RenderContext(sheet, entry, pageNumber, layout.pages.size(), layout.pages, options, this, index, styles, styleConfig);

            // Incremented after the context is built, so the context carries this page's own
            // number.
            ++pageNumber;
            context.destinations = this.destinations;
            context.outlines = this.outlineMap;
            context.linkTargets = this.linkTargets;
            context.linkLabels = this.linkLabels;
            context.anchors = this.anchorMap;
            // Black and white comes from either the sheet's page setup or the options.
            this.renderer.setBlackAndWhite(sheet.getPageSetup().isBlackAndWhite() || options != null && options.blackAndWhite);
            this.renderer.render(context);
            lastSheet = entry.sheetIndex;
            lastArea = entry.areaIndex;
            // Each page is flushed to the target and the writer cleared right after rendering, so
            // only one page's output is buffered at a time.
            this.writer.flushTo(this.target);
            this.writer.clear();
            this.document.reportProgress();
        }
        // With no pages at all, the render fails with code 6 unless empty output is allowed; in
        // that case a single blank page sized by createBlankPage is rendered.
        if (layout.pages.size() == 0) {
            if (!options.allowsEmptyOutput()) {
                throw new FormulaException(6, "There is nothing to output/print.");
            }
            RenderContext blankPage = this.createBlankPage();
            this.renderer.render(blankPage);
        }
        // The page contexts were handed linkTargets, linkLabels and anchorMap, which
        // applyWidgetValues reads once all pages are done; finish then completes the document
        // before the last flush.
        this.applyWidgetValues();
        this.writeOutlineRoot();
        this.renderer.finish();
        this.writer.flushTo(this.target);
        this.writer.close();
        // The writer and renderer belong to this pass only and are released here, together with
        // the conditional styles.
        this.writer = null;
        this.renderer = null;
        styles.release();
    }

    /**
     * Records every shape's display mode for this sheet, keyed by sheet index, and then forces
     * each one to 2. A second call before restoreAnnotationFlags would record the forced 2s as the
     * originals, so saves and restores must alternate. Sheets without a shape list are left
     * untouched.
     */
    private void saveAnnotationFlags(Sheet sheet) {
        ShapeList level = sheet.getShapeList();
        if (level == null) {
            return;
        }
        int[] flags = new int[level.getCount()];
        this.savedFlags.put(sheet.getIndex(), flags);
        for (int i = 0; i < level.getCount(); ++i) {
            DrawingShape shape = level.get(i);
            flags[i] = shape.getDisplayMode();
            shape.setDisplayMode(2);
        }
    }

    /**
     * Switches one sheet into render mode 17 and keeps what restoreState needs to reinstall: the
     * cell data source (stored by pageIndex), the cell builder (stored by the sheet's own index),
     * and new MetricsAdapter and AspectTable objects installed as row and column metrics. When the
     * sheet has tables, they are suspended and the sheet is given an empty page map.
     */
    private void preparePage(Sheet sheet, int pageIndex) {
        this.saveAnnotationFlags(sheet);
        Worksheet worksheet = sheet.getWorksheet();
        worksheet.getCells().applyMode(17);
        this.savedStates[pageIndex] = worksheet.getCells().dataSource;
        worksheet.getCells().setFlag(2, true);
        this.savedFilters[sheet.getIndex()] = worksheet.getCells().builder;
        this.primaryFilters[pageIndex] = new MetricsAdapter(worksheet, 16383);
        worksheet.rowMetrics = this.primaryFilters[pageIndex];
        this.secondaryFilters[pageIndex] = new AspectTable(worksheet, 16383);
        worksheet.columnMetrics = this.secondaryFilters[pageIndex];
        TableList tables = sheet.getTables();
        if (tables != null && tables.getCount() > 0) {
            this.pageMaps[pageIndex] = new HashMap<>();
            tables.suspend();
        }
    }

    /**
     * Resolves a hyperlink address to the Cell2 it targets, at most once per hyperlink. An address
     * with a sheet prefix and a single-cell reference is parsed directly. Anything else, or a
     * direct parse that throws, is looked up as a defined name scoped to the prefixed sheet's
     * index, and the first cell of that name's first range is used.
     */
    private void resolveLink(HashMap namedLookup, Hyperlink hyperlink, Sheet anchorSheet, boolean annotationLink) {
        if (this.destinations.get(hyperlink) != null) {
            return;
        }
        if (hyperlink.getAddress() == null) {
            return;
        }
        // The address is lowercased before splitting, so the sheet and name lookups below receive
        // lowercase text.
        String address = hyperlink.getAddress().toLowerCase();
        int sheetIndex = -1;
        int k = address.indexOf("!");
        // k > 0 requires at least one character before the '!'; an address starting with '!' goes
        // straight to the name lookup with its '!' kept.
        if (k > 0) {
            String[] parts = StringUtils.split(address, '!');
            String sheetName = parts[0];
            address = address.substring(k + 1);
            if (sheetName.charAt(0) == '\'') {
                // Drops the first and last characters of a quoted name: for "'sales q1'!$b$3", the
                // name becomes "sales q1", and the reference "$b$3" becomes "b3" before parsing.
                sheetName = sheetName.substring(1, sheetName.length() - 2 + 1);
            }
            Sheet sheet = this.document.getSheets().findSheet(sheetName);
            if (sheet != null) {
                sheetIndex = sheet.getIndex();
            }
            // Only a single cell on a found sheet is parsed here; a range such as 'a1:b2' contains
            // ':' and falls through to the name lookup.
            if (parts[1] != null && !"".equals(parts[1]) && parts[1].indexOf(":") == -1 && sheet != null && NameUtil.isCellReference(parts[1])) {
                if (sheet != null) {
                    try {
                        parts[1] = StringUtils.replace(parts[1], "$", "");
                        int[] rows = {0};

                        int[] columns = {0};

                        // parse writes the row and the column into the one-element arrays.
                        CellRefParser.parse(parts[1], rows, columns);
                        int row = rows[0];
                        int column = columns[0];

                        Cell2 cell = sheet.getWorksheet().getCell(row, column);
                        this.destinations.put(hyperlink, cell);
                        // Only annotation links attach the cells found across the hyperlink's area
                        // on the anchor sheet; shape links pass no anchor sheet and skip this
                        // block entirely.
                        if (anchorSheet != null) {
                            CellStore cells = anchorSheet.getWorksheet().getCells();
                            RangeBounds2 area = hyperlink.getArea();
                            int lastRow = area.lastRow;
                            int firstColumn = area.firstColumn;
                            int lastColumn = area.lastColumn;
                            for (int rowIndex = area.firstRow; rowIndex <= lastRow; rowIndex++) {
                                LinesEvent sheetRow = cells.getRow(rowIndex, false, true, false);
                                for (int columnIndex = firstColumn; columnIndex <= lastColumn; ++columnIndex) {
                                    Cell2 anchorCell = sheetRow.peekCell(columnIndex);
                                    if (annotationLink) hyperlink.addCell(anchorCell);
                                }
                            }
                        }
                        return;
                    } catch (Exception e) {
                        // unresolvable references fall back to the named range lookup
                    }
                }
            }
        }
        // Reached when there is no sheet prefix, when the reference is not a single cell, or when
        // direct parsing failed; sheetIndex stays -1 when there is no prefix or no matching sheet
        // was found.
        int nameIndex = this.document.getSheets().getNames().indexOf(address, sheetIndex, true);
        if (nameIndex != -1) {
            CellRange[] ranges = this.document.getSheets().getNames().get(nameIndex).getRanges(this.document.getSheets());
            if (ranges != null && ranges.length != 0) {
                CellRange cellRange = ranges[0];
                int rangeSheet = cellRange.getSheetData().getIndex();
                Cell2 cell = this.document.getSheets().get(rangeSheet).getWorksheet().getCell(cellRange.getFirstRow(), cellRange.getFirstColumn());
                if (this.destinations.get(hyperlink) == null) {
                    this.destinations.put(hyperlink, cell);
                }
            }
        }
    }

    /**
     * Undoes resetPages before a page render. It saves and forces shape display modes again for
     * each run of pages from the same sheet, and reinstalls every sheet's saved data source. For
     * sheets that went through preparePage it also reinstalls the builder and metrics, and any
     * sheet with tables has them resumed.
     */
    private void restoreState() {
        if (this.pageItems != null && this.pageItems.size() > 0) {
            int lastSheet = -1;
            for (Iterator iterator = this.pageItems.iterator(); iterator.hasNext(); ) {
                RenderContext context = (RenderContext) iterator.next();
                // Only a change of sheet triggers a save; consecutive contexts of one sheet share
                // it, and blank contexts without a sheet are skipped.
                if (!(context.sheet == null) && context.sheet.getIndex() != lastSheet) {
                    lastSheet = context.sheet.getIndex();
                    this.saveAnnotationFlags(context.sheet);
                }
            }
        }
        for (int j = 0; j < this.savedStates.length; ++j) {
            Sheet sheet = this.document.getSheets().get(j);
            Worksheet worksheet = sheet.getWorksheet();
            worksheet.getCells().dataSource = this.savedStates[j];
            if (this.savedFilters[j] != null) {
                worksheet.getCells().builder = this.savedFilters[j];
                worksheet.rowMetrics = this.primaryFilters[j];
                worksheet.columnMetrics = this.secondaryFilters[j];
            }
            TableList tables = sheet.getTables();
            if (tables != null && tables.getCount() > 0) {
                tables.resume();
            }
        }
    }

    private void streamPage(int pageIndex, OutputOptions options, ArchiveInput stream) {
        new PageStreamer().stream(stream, options, pageIndex, this);
    }

    /**
     * Puts back the display modes saved for this sheet, matching shapes by position, then clears
     * the entry so that a second call without a new save changes nothing.
     */
    private void restoreAnnotationFlags(Sheet sheet) {
        int[] savedFlagValues = (int[]) this.savedFlags.get(sheet.getIndex());
        if (savedFlagValues != null) {
            for (int i = 0; i < savedFlagValues.length; ++i) {
                sheet.getShapeList().get(i).setDisplayMode(savedFlagValues[i]);
            }
        }
        this.savedFlags.put(sheet.getIndex(), null);
    }

    /**
     * Counterpart of the preparation steps. Every sheet's cell mode is reset, sheets that went
     * through preparePage also get their flags reset and fresh row and column metrics, and every
     * sheet's shape display modes are restored. Several render methods call it from a finally
     * block, so a failed render still undoes the preparation.
     */
    private void resetPages() {
        Iterator it;
        for (int i = 0; i < this.savedStates.length; ++i) {
            Worksheet worksheet = this.document.getSheets().get(i).getWorksheet();
            worksheet.getCells().resetMode();
            if (this.savedFilters[i] != null) {
                worksheet.getCells().resetFlags();
                worksheet.initRowMetrics();
                worksheet.initColumns();
            }
        }
        it = this.document.getSheets().iterator();
        while (it.hasNext()) {
            Sheet sheet = (Sheet) it.next();
            this.restoreAnnotationFlags(sheet);
        }
    }

    /**
     * Rebuilds destinations for every sheet of type 1 that has data, from three sources in order:
     * the sheet's hyperlinks, the hyperlinks collected from formulas (only when pageAnnotations
     * exists), and hyperlinks attached to shapes, which have no anchor sheet. Because resolveLink
     * skips hyperlinks already resolved, a hyperlink keeps its first destination.
     */
    private void buildLinkMap() {
        HashMap namedLookup = new HashMap<>();
        for (DefinedName range : this.document.getSheets().getNames()) {
            namedLookup.put(range.getName(), range);
        }
        this.destinations = new HashMap<>();

        for (int sheetIndex = 0; sheetIndex < this.document.getSheets().getCount(); ++sheetIndex) {
            Sheet sheet = this.document.getSheets().get(sheetIndex);
            if (sheet.getType() != 1 || !sheet.hasData()) {
                continue;
            }
            for (int h = 0; h < sheet.getHyperlinks().getCount(); ++h) {
                Hyperlink link = sheet.getHyperlinks().get(h);
                this.resolveLink(namedLookup, link, sheet, false);
            }
            HyperlinkList[] annotations = this.pageAnnotations;
            if (annotations != null) {
                HyperlinkList list = annotations[sheetIndex];
                if (list != null) {
                    for (int g = 0; g < list.getCount(); ++g) {
                        Hyperlink link = list.get(g);
                        this.resolveLink(namedLookup, link, sheet, true);
                    }
                }
            }
            if (sheet.getShapes() != null) {
                for (Iterator it = sheet.getShapeList().iterator(); it.hasNext(); ) {
                    Hyperlink link = ((DrawingShape) it.next()).getHyperlink();
                    if (link != null) {
                        this.resolveLink(namedLookup, link, null, false);
                    }
                }
            }
        }
    }

    /**
     * Builds a single blank page context. The default size is replaced by the first sheet's paper
     * size when the workbook has a sheet, and used as is for an empty workbook.
     */
    private RenderContext createBlankPage() {
        Workbook3 workbook = this.document;
        double width = 8.267716535433072;   // 595.2755905511812 / 72.0
        double height = 11.692913385826772; // 841.8897637795276 / 72.0
        if (workbook != null && workbook.getSheets().getCount() > 0) {
            Spec spec = this.document.getSheets().get(0).getPageSetup();
            double[] widths = {8.267716535433072};

            double[] heights = {11.692913385826772};

            // getPaperSize writes its result into the one-element arrays.
            RatioCalc.getPaperSize(spec, widths, heights);
            width = widths[0];
            height = heights[0];
        }
        return RenderContext.createBlank(width, height);
    }

    /**
     * Works only with a ContentRenderer. Each link target's cell has a label string of the form
     * page_x_y; for example, '3_72.5_140' gives page 3 at point (72.5, 140). The full string
     * becomes the value of the anchored widget and of every form field with the same name. The
     * widget name also gets a destination at that page and point, unless it already has one.
     */
    private void applyWidgetValues() {
        if (this.renderer instanceof ContentRenderer) {
            HashMap targets = this.linkTargets;
            if (targets != null && targets.size() > 0) {
                ResourceProvider manager = ((ContentRenderer) this.renderer).getResources();
                for (Iterator iterator = this.linkTargets.keySet().iterator(); iterator.hasNext(); ) {
                    Object key = iterator.next();
                    Cell2 cell = (Cell2) this.linkTargets.get(key);
                    String s = (String) this.linkLabels.get(cell);
                    // Cells without a label, or with an empty one, are skipped.
                    if (s == null || s.length() <= 0) continue;
                    String[] parts = StringUtils.split(s, '_');
                    int page = NumberParser.parseInt(parts[0]);
                    float x = Float.parseFloat(parts[1]);
                    float y = Float.parseFloat(parts[2]);
                    LabeledShape widget = (LabeledShape) this.anchorMap.get(key);
                    for (LabeledShape field : (ArrayList<LabeledShape>) ((ContentRenderer) this.renderer).getResources().getForm().fields) {
                        if (StringUtils.areEqual(field.getName(), widget.getName())) {
                            field.setValue((String) this.linkLabels.get(cell));
                        }
                    }
                    widget.setValue((String) this.linkLabels.get(cell));
                    if (manager.getForm().destinations.get(widget.getName()) == null) {
                        manager.getForm().destinations.put(widget.getName(), new ResourceEntry(page, new Point(x, y), manager.getContext()));
                    }
                }
            }
        }
    }

    private void writeOutlineRoot() {
        if (this.documentInfo.getOutline() == null) {
            return;
        }
        this.writeOutlineEntries(this.documentInfo.getOutline(), 0);
    }

    /**
     * Rasterizes one laid-out page into a new bitmap, returning null when the index is past the
     * last page. The workbook state is reinstalled by restoreState and undone by resetPages in the
     * finally block. A FormulaException passes through after logging; any other exception is
     * logged and rethrown as a FormulaException with code 4.
     */
    Bitmap renderToOutput(int pageIndex, OutputOptions options) {
        int[] size = {1, 1};
        RenderContext context;
        Bitmap bitmap;
        try {
            if (pageIndex >= this.pageItems.size()) {
                return null;
            }
            if (pageIndex >= 0 && pageIndex < this.pageItems.size()) {
                options.setPaged(true);
            }
            if (pageIndex < 0) {
                options.setPaged(false);
            }
            this.restoreState();
            context = (RenderContext) this.pageItems.get(pageIndex);
            float scaleX;
            float scaleY;
            // A fixed pixel size scales the page to fit: for pixelWidth 1000, a page width of 8.27
            // and a 96 dpi screen, scaleX is 1000 / 793.92, about 1.26. Otherwise the bitmap is
            // the page size times the resolution, rounded up, and the scale is the resolution over
            // the bitmap's dpi, or over the screen dpi when the bitmap reports none; 200 over 96
            // gives about 2.08.
            if (options.pixelWidth > 0 && options.pixelHeight > 0) {
                bitmap = ByteReader.createBitmap(options.pixelWidth, options.pixelHeight, options.getPixelFormat());
                scaleX = (float) (options.pixelWidth / (context.width * ScreenResolution.getScreenDpi()));
                scaleY = (float) (options.pixelHeight / (context.height * ScreenResolution.getScreenDpi()));
            } else {
                bitmap = ByteReader.createBitmap((int) Math.ceil(context.width * options.getHorizontalResolution()), (int) Math.ceil(context.height * options.getVerticalResolution()), options.getPixelFormat());
                float verticalResolution;
                float verticalDpi;
                if (bitmap.getHorizontalDpi() > 0 && bitmap.getVerticalDpi() > 0) {
                    scaleX = options.getHorizontalResolution() / bitmap.getHorizontalDpi();
                    verticalResolution = options.getVerticalResolution();
                    verticalDpi = bitmap.getVerticalDpi();
                } else {
                    scaleX = options.getHorizontalResolution() / ScreenResolution.getScreenDpi();
                    verticalResolution = options.getVerticalResolution();
                    verticalDpi = ScreenResolution.getScreenDpi();
                }
                scaleY = verticalResolution / verticalDpi;
            }
            size[0] = bitmap.getSize().getWidth();
            size[1] = bitmap.getSize().getHeight();
            TextMeasurer measurer = TextMeasurer.create(bitmap);
            boolean rendered = false;
            // The measurer is closed whether or not rendering succeeds, and the bitmap is disposed
            // when rendering did not finish, so a failure leaves neither open.
            try {
                measurer.setSmoothing(2);
                measurer.setBackground(options.isTransparent() ? Color.transparent() : Color.white());
                measurer.scale(scaleX, scaleY);
                CanvasRenderer canvasRenderer = (CanvasRenderer) this.renderer;
                canvasRenderer.renderSettings = options.getRenderSettings();
                canvasRenderer.renderTo(context, measurer);
                bitmap.setResolution(options.getHorizontalResolution(), options.getVerticalResolution());
                canvasRenderer.finish();
                rendered = true;
            } finally {
                measurer.close();
                if (!rendered) {
                    bitmap.dispose();
                }
            }
        } catch (FormulaException e) {
            Log.error(e);
            throw e;
        } catch (Exception e) {
            Log.error(e);
            throw new FormulaException(4, e.getMessage());
        } finally {
            this.resetPages();
        }
        // When the sheet's page setup asks for black and white but the options do not, a copy of
        // the bitmap is returned and the original disposed. Blank pages are exempt, and the order
        // of the tests keeps context.sheet from being read for them.
        if (!options.blackAndWhite && !context.blankPage && context.sheet.getPageSetup().isBlackAndWhite()) {
            Bitmap copy = bitmap.copy();
            bitmap.dispose();
            return copy;
        }
        return bitmap;
    }

    /**
     * Writes one laid-out page to the stream through PageOutput with the current renderer. It uses
     * the same restoreState and resetPages bracket and the same exception handling as
     * renderToOutput; an index past the last page writes nothing.
     */
    void renderPage(int pageNumber, ArchiveInput stream, OutputOptions renderOptions) {
        try {
            if (pageNumber >= this.pageItems.size()) {
                return;
            }
            if (pageNumber >= 0 && pageNumber < this.pageItems.size()) {
                renderOptions.setPaged(true);
            }
            if (pageNumber < 0) {
                renderOptions.setPaged(false);
            }
            this.restoreState();
            PageOutput.write((RenderContext) this.pageItems.get(pageNumber), stream, this.renderer, renderOptions);
        } catch (FormulaException e) {
            Log.error(e);
            throw e;
        } catch (Exception e) {
            Log.error(e);
            throw new FormulaException(4, e.getMessage());
        } finally {
            this.resetPages();
        }
    }

    /**
     * Dispatches one page by output type. Type 0 picks by image format: emf goes through
     * renderPage, jpeg, bmp, png and gif are rasterized by renderToOutput and encoded, and tiff is
     * streamed. Types 20, 22 and 21 use the text writer, the page writer and the streamer. The
     * emf, image, 20 and 22 paths rewind the stream to 0; any other type or format writes nothing.
     */
    void renderPageByType(int pageNumber, OutputOptions renderOptions, ArchiveInput stream) {
        if (renderOptions.getOutputType() == 0) {
            ChartType format = renderOptions.getFormat();
            if (format == ChartType.emf()) {
                this.renderPage(pageNumber, stream, renderOptions);
                stream.setPosition(0L);
                return;
            }
            if (format == ChartType.jpeg()) {
                Bitmap image = this.renderToOutput(pageNumber, renderOptions);
                // renderToOutput returns null for an index past the last page, which leaves the
                // stream untouched.
                if (image == null) {
                    return;
                }
                ByteReader.write(image, stream, renderOptions.getJpegQuality());
                stream.setPosition(0L);
                image.dispose();
                return;
            }
            if (format == ChartType.bmp() || format == ChartType.png() || format == ChartType.gif()) {
                Bitmap image = this.renderToOutput(pageNumber, renderOptions);
                if (image == null) {
                    return;
                }
                image.save(stream, format);
                stream.setPosition(0L);
                image.dispose();
                return;
            }
            if (format == ChartType.tiff()) {
                this.streamPage(pageNumber, renderOptions, stream);
                return;
            }
        } else {
            RenderEnvironment environment = new RenderEnvironment(renderOptions.useCustomFonts() ? this.document.getSheets().getFontSettings().getFontFolder() : null, renderOptions.getTextSettings());
            if (renderOptions.getOutputType() == 20) {
                PageTextWriter textWriter = new PageTextWriter(environment, stream);
                textWriter.renderSettings = renderOptions.getRenderSettings();
                textWriter.render((RenderContext) this.pageItems.get(pageNumber));
                textWriter.finish();
                stream.setPosition(0L);
                return;
            }
            if (renderOptions.getOutputType() == 22) {
                // The page writer is created on the first type-22 call and then reused, so it
                // keeps the writer options and render settings of that first call.
                if (this.pageRenderer == null) {
                    this.pageRenderer = new PageWriter(environment, renderOptions.getWriterOptions());
                    this.pageRenderer.renderSettings = renderOptions.getRenderSettings();
                }
                RenderContext context = (RenderContext) this.pageItems.get(pageNumber);
                this.pageRenderer.writePage(context, stream, renderOptions.getPageOptions());
                this.pageRenderer.finish();
                stream.setPosition(0L);
                return;
            }
            if (renderOptions.getOutputType() == 21) {
                this.streamPage(pageNumber, renderOptions, stream);
                return;
            }
        }
    }

    /**
     * Runs the single-pass render into target, rewinds the target when it can seek, and drops any
     * laid-out pages. resetPages runs in finally, and failures other than FormulaException are
     * wrapped with code 4.
     */
    void renderWith(ArchiveInput target, DocumentSpec spec) {
        try {
            this.target = target;
            this.renderDocument(spec);
            if (this.target.canSeek()) {
                this.target.seek(0L, 0);
            }
            this.pageItems = null;
        } catch (FormulaException e) {
            Log.error(e);
            throw e;
        } catch (Exception e) {
            Log.error(e);
            throw new FormulaException(4, e.getMessage());
        } finally {
            this.resetPages();
        }
    }

    void renderWithSource(ArchiveInput source, BaseSettings settings) {
        // Settings that are not already a DocumentSpec are wrapped in a new one.
        this.renderWith(source, settings instanceof DocumentSpec ? (DocumentSpec) settings : new DocumentSpec(settings));
    }

    /**
     * Lays out every sheet and stores a RenderContext per page in pageItems without drawing
     * anything, for later use by renderToOutput, renderPage, renderPageByType or streamDocument.
     * Unlike renderDocument, it lays out sheets without data too. The workbook is reset at the
     * end, so those later calls depend on restoreState to put the prepared state back.
     */
    void renderAll(OutputOptions renderOptions) {
        renderOptions.getTextSettings();
        this.buildLinkMap();
        new HashMap<>();
        this.document.prepareLayout();
        this.prepareSheets();
        PageLayout layout = new PageLayout(this.document, this);
        layout.renderer = this.renderer;
        for (int pageIdx = 0; pageIdx < this.savedStates.length; ++pageIdx) {
            layout.layout(this.document.getSheets().get(pageIdx), renderOptions);
        }
        CellCalc styles = ConditionalStyles.forWorkbook(this.document);
        StyleConfig styleConfig = new StyleConfig();
        styleConfig.setPen(this.document.getSettings().getDefaultPen());
        TextFitCalculator textFit = new TextFitCalculator(this.document, true, true);
        styleConfig.setBrush(textFit);
        this.pageItems = new ArrayList<>();
        int lastSheet = -1;
        int pageNumber = 1;
        for (int j = 0; j < layout.pages.size(); ++j) {
            PageEntry entry = (PageEntry) layout.pages.get(j);
            Sheet sheet = this.document.getSheets().get(entry.sheetIndex);
            // Same numbering rule as renderDocument: a sheet with a fixed first page number
            // restarts the count, otherwise numbers run on from the previous sheet.
            if (sheet.getIndex() != lastSheet && !sheet.getPageSetup().isAutoFirstPageNumber()) {
                pageNumber = sheet.getPageSetup().getFirstPageNumber();
            }
            textFit.setScale(((ScaleEntry) this.pageContexts.get(Integer.valueOf(entry.sheetIndex))).getScale());
            RenderContext context = new RenderContext(sheet, entry, pageNumber, layout.pages.size(), layout.pages, renderOptions, this, j, styles, styleConfig);
            ++pageNumber;
            lastSheet = sheet.getIndex();
            ListUtil.add(this.pageItems, context);
        }
        this.resetPages();
    }

    /**
     * Works like renderAll but for one sheet. Only that sheet goes through preparePage; every
     * other sheet just gets mode 16 and its data source saved, and conditional styles are built
     * for that sheet alone. An empty layout yields one blank page when empty output is allowed and
     * no pages otherwise, instead of the error that renderDocument raises.
     */
    void renderSinglePage(Sheet sheet, OutputOptions renderOptions) {
        renderOptions.getTextSettings();
        this.buildLinkMap();
        new HashMap<>();
        this.document.prepareLayout();
        this.currentPage = sheet;
        this.preparePage(sheet, sheet.getIndex());
        for (int i = 0; i < this.savedStates.length; ++i) {
            if (i != sheet.getIndex()) {
                Worksheet worksheet = this.document.getSheets().get(i).getWorksheet();
                worksheet.getCells().applyMode(16);
                this.savedStates[i] = worksheet.getCells().dataSource;
            }
        }
        PageLayout layout = new PageLayout(this.document, this);
        layout.renderer = this.renderer;
        layout.layout(sheet, renderOptions);
        CellCalc styles = ConditionalStyles.forSheet(sheet);
        StyleConfig styleConfig = new StyleConfig();
        styleConfig.setPen(this.document.getSettings().getDefaultPen());
        TextFitCalculator textFit = new TextFitCalculator(this.document, true, true);
        styleConfig.setBrush(textFit);
        this.pageItems = new ArrayList<>();
        int lastSheet = -1;
        int pageNumber = 1;
        for (int j = 0; j < layout.pages.size(); ++j) {
            PageEntry entry = (PageEntry) layout.pages.get(j);
            Sheet pageSheet = this.document.getSheets().get(entry.sheetIndex);
            if (pageSheet.getIndex() != lastSheet && !pageSheet.getPageSetup().isAutoFirstPageNumber()) {
                pageNumber = pageSheet.getPageSetup().getFirstPageNumber();
            }
            textFit.setScale(((ScaleEntry) this.pageContexts.get(Integer.valueOf(entry.sheetIndex))).getScale());
            RenderContext context = new RenderContext(pageSheet, entry, pageNumber, layout.pages.size(), layout.pages, renderOptions, this, j, styles, styleConfig);
            ++pageNumber;
            lastSheet = pageSheet.getIndex();
            ListUtil.add(this.pageItems, context);
        }
        if (layout.pages.size() == 0 && renderOptions.allowsEmptyOutput()) {
            RenderContext blankPage = this.createBlankPage();
            ListUtil.add(this.pageItems, blankPage);
        }
        this.resetPages();
    }

    /**
     * Writes all stored pages as one stream. TIFF format or output type 21 hands the list to
     * PageStreamer. Type 20 renders each page with a text writer, ending a section at each sheet
     * change and releasing memory every 50 pages; a page that fails is logged and skipped so the
     * rest still come out. The return value is true only when the text path ran.
     */
    boolean streamDocument(ArchiveInput stream, OutputOptions options) {
        options.setPaged(false);
        ChartType format = this.resolveFormat((String) null, options);
        boolean streamed = false;
        boolean written = false;
        try {
            this.restoreState();
            if (format == ChartType.tiff() || options.getOutputType() == 21) {
                new PageStreamer().streamAll(stream, options, this.pageItems, this);
                streamed = true;
            } else if (options.getOutputType() == 20) {
                RenderEnvironment environment = new RenderEnvironment(options.useCustomFonts() ? this.document.getSheets().getFontSettings().getFontFolder() : null, options.getTextSettings());
                PageTextWriter textWriter = new PageTextWriter(environment, stream, options.getStartPage());
                textWriter.renderSettings = options.getRenderSettings();
                int lastSheet = -1;
                // Same page window as renderDocument: j runs while j minus the start page is below
                // the page count.
                for (int j = 0; j < this.pageItems.size() && j - options.getStartPage() < options.getPageCount(); ++j) {
                    RenderContext context = (RenderContext) this.pageItems.get(j);
                    if (context.sheet != null && context.sheet.getIndex() != lastSheet && lastSheet != -1) {
                        textWriter.endSection();
                    }
                    if (j % 50 == 0 && j != 0) {
                        Memory.release();
                        Memory.compact();
                    }
                    try {
                        textWriter.render(context);
                    } catch (Exception e) {
                        Log.error(e);
                    }
                    // A blank context without a sheet keeps the previous sheet index, so it does
                    // not start a section.
                    lastSheet = context.sheet != null ? context.sheet.getIndex() : lastSheet;
                    this.document.reportProgress();
                }
                // With no pages, a single page-size item is written so the output still has a
                // page; the first sheet's paper size from getPaperSize is multiplied by 72, the
                // factor that createBlankPage's defaults are divided by.
                if (this.pageItems.size() == 0) {
                    double width = 595.2755905511812;
                    double height = 841.8897637795276;
                    if (this.document != null && this.document.getSheets().getCount() > 0) {
                        Spec spec = this.document.getSheets().get(0).getPageSetup();
                        double[] widths = {595.2755905511812};

                        double[] heights = {841.8897637795276};

                        RatioCalc.getPaperSize(spec, widths, heights);
                        width = widths[0] * 72.0;
                        height = heights[0] * 72.0;
                    }
                    textWriter.renderItem((RenderItem) new PageSize((float) width, (float) height));
                }
                textWriter.finish();
                stream.setPosition(0L);
                written = true;
            }
        } catch (Throwable e) {
            // Any failure resets the workbook before propagating; the success path resets further
            // down.
            this.resetPages();
            throw e;
        }
        if (streamed) {
            throw null;
        }
        this.resetPages();
        return written;
    }

    /** The text of a formula argument: a number as formula text, TRUE/FALSE, else its string. */
    private static String valueText(Object value) {
        if (value instanceof Number)
            return NumberValue.format(((Number) value).doubleValue());
        if (value instanceof Boolean)
            return ((Boolean) value) ? "TRUE" : "FALSE";
        return String.valueOf(value);
    }

    /**
     * Formula-evaluation task that records HYPERLINK calls into the per-sheet array it shares with
     * pageAnnotations, creating a sheet's list on that sheet's first call. It also sets each
     * call's result, so the cell shows the label.
     */
    private class AnnotationSink extends RenderTask {
        private HyperlinkList[] annotations;

        AnnotationSink(HyperlinkList[] annotations) {
            this.annotations = annotations;
        }

        @Override
        void execute(Call call) {
            // only calls of function 359 (HYPERLINK) are collected
            if (call.getFunction().getId() != 359) {
                return;
            }
            HyperlinkList list = this.annotations[call.getSheet().getIndex()];
            if (list == null) {
                list = new HyperlinkList(call.getSheet());
                this.annotations[call.getSheet().getIndex()] = list;
            }
            // Argument 0 is the address. A reference argument is read at its (0, 0) cell, and an
            // address that is an error value becomes the call's result, with no hyperlink
            // recorded.
            Object obj = call.getArgument(0);
            if (obj instanceof ReferenceEvaluator) {
                obj = ((ReferenceEvaluator) obj).evaluateAt(0, 0);
            }
            // text stays empty when a second argument is given but evaluates to null; with only
            // one argument, the label is the address text itself.
            String text = "";
            String s;
            if (obj == null) {
                s = "";
            } else {
                s = valueText(obj);
                if (ErrorValue.parse(s) != null) {
                    call.setResult(s);
                    return;
                }
            }
            if (call.getArgumentCount() > 1) {
                Object label = call.getArgument(1);
                if (label instanceof ReferenceEvaluator) {
                    label = ((ReferenceEvaluator) label).evaluateAt(0, 0);
                }
                if (label != null) {
                    text = valueText(label);
                    if (ErrorValue.parse(text) != null) {
                        call.setResult(text);
                        return;
                    }
                }
            } else {
                text = s;
            }
            Cell2 cell = call.getCell();
            int row = cell.getRow();
            int column = cell.getColumn();
            // The hyperlink covers only the formula's own cell and is added to the list of the
            // calling sheet.
            Hyperlink hyperlink = new Hyperlink(list, RangeBounds2.of(row, column, row, column));
            list.add(hyperlink);
            hyperlink.setAddress(s);
            hyperlink.setText(text);
            call.setResult(text);
        }
    }
}
