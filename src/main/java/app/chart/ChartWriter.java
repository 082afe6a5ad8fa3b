/*
 * Serializes one chart, or each chart of a sheet, into a RecordVisitor as a flat stream of
 * records. writeChart writes the primary block (writeSecondaryData) and, when hasMultipleSeries
 * reports a second axis set, the secondary block (writeChartData). Each block writes a dimension
 * record, then the axes (writeSeriesData, writeSeriesBody, writeSeriesHeader), the axis titles
 * (writeTextProperties), and each chart group on that axis set (writeChartElement). The shared
 * flags sheetOpened and groupOpen let the helpers open the type-0 and type-4 PacketBuilder headers
 * at most once, and leave the closing EndMarker to a later step. Every writeInt(4147) is matched
 * by a writeInt(4148) on the same path, so nested content stays balanced.
 */
package app.chart;

import c.b.a.ac.util.ByteConverter;
import c.b.a.ac.util.Checksum;
import java.util.ArrayList;

/**
 * Holds per-chart state: the chart, its style table and the two open-header flags. A single-chart
 * instance uses these fields directly through writeChart; a sheet instance reassigns them in
 * write() for each chart.
 */
class ChartWriter
{
	/**
	 * Its chartBegun flag lets writeFormatRecord write the type-13 header only once per chart.
	 * write() replaces it with a fresh ChartStyle for every chart, so each chart can emit that
	 * header again.
	 */
	private ChartStyle styleTable;
    /**
     * The chart being written. Every writer method reads from it, and write() reassigns it for
     * each chart of the sheet.
     */
    private Workbook2 chart;
    private RecordVisitor out;
    /**
     * True while a type-4 header opened by writeDataPoints, writeSeriesFormat or writeFormatRecord
     * is still open. writeSeriesData and writeSeriesBody write the type-4 EndMarker before their
     * closing 4148 and then clear this flag.
     */
    private boolean groupOpen = false;
    /**
     * True once a type-0 header has been written for the current block. writeSecondaryData and
     * writeChartData write the matching EndMarker at their end and clear it, so the next block
     * starts closed.
     */
    boolean sheetOpened;
    /**
     * Source of the style table passed to every FontWriter, ObjectRecord and ExtGState built here.
     */
    private Workbook4 workbook;

    /**
     * The int parameter is not stored, and charts stays null, so this instance is driven through
     * writeChart rather than write().
     */
    ChartWriter(Workbook4 workbook, int i, Workbook2 chartData, ChartStyle styletable, RecordVisitor output)
    {
        chart = chartData;
        styleTable = styletable;
        out = output;
        this.workbook = workbook;
    }

    /** The charts of a sheet, for write(); null for a writer of one chart. */
    private SheetCharts charts;

    /** A writer of every chart on a sheet (see write()). */
    ChartWriter(Workbook4 workbook, Sheet sheet, SheetCharts charts, RecordVisitor output)
    {
        // chart and styleTable are left unset here; write() assigns both before any chart content
        // is written, so writeChart must not run on this instance first.
        this.workbook = workbook;
        this.charts = charts;
        out = output;
    }

    /**
     * Writes each chart of the sheet in turn: its series and sheet properties (PageWriter), then
     * its axes and chart groups (writeChart), each chart with its own shared state.
     */
    void write()
    {
        // Resetting the open flags and the style table at the top of each pass keeps header state
        // from one chart out of the next. For example, with two charts, a type-0 header left open
        // by chart 0 is not treated as open for chart 1.
        for(int k = 0; k < charts.getCount(); k++)
        {
            chart = charts.get(k);
            styleTable = new ChartStyle();
            sheetOpened = false;
            groupOpen = false;
            // PageWriter shares the same output and style table and must run before writeChart,
            // because the axis and group records follow the page content in the stream.
            new PageWriter(out, workbook, k, chart, styleTable).writeContent();
            writeChart();
        }
    }

    /**
     * Combines the title position, its scaled insets and three state bits with XOR into one int,
     * which writeChartCore stores into the title payload. For example, left 10 and top 3 give 10^3
     * = 9; with null insets and only autoX true the result is 9^1 = 8.
     */
    private int computeFlagBits(PlayerState playerstate, int ai[])
    {
        int i = playerstate.getLeftPos() ^ playerstate.getTopPos();
        int j = 0;
        int k = 0;
        // ai is null when writeChartCore wrote no PositionPacket; in that case both inset terms
        // stay 0 and drop out of the XOR.
        if(ai != null)
        {
            // scale from points to the output resolution
            j = (int)(ai[0] * ScreenResolution.getResolution() / 72F + 0.5D);
            // Adding 0.5 before the int cast rounds non-negative values to the nearest integer.
            // For example, if the resolution is 96, 10 points become 10*96/72 = 13.33, and adding
            // 0.5 then truncating gives 13.
            k = (int)(ai[1] * ScreenResolution.getResolution() / 72F + 0.5D);
        }
        // Each boolean flips only the lowest bit, so autoX and autoY both true cancel each other
        // out.
        return (k ^ (i ^ j) ^ (playerstate.isAutoX() ? 1 : 0) ^ (playerstate.isAutoY() ? 1 : 0)) ^ (playerstate.isRotated() ? 1 : 0);
    }

    /**
     * titleKind selects which title the font belongs to.
     */
    private void writeTitle(byte titleKind, Font font)
    {
        // The kind record must come just before the font record it applies to. writeChartElement
        // calls this for line slots 3, 2, 0 and 1, in that order.
        new ByteRecord(titleKind).write(out);
        FontWriter fontwrite = new FontWriter(workbook.getStyles());
        fontwrite.setFont(font, false);
        fontwrite.write(out);
    }

    private void writeShapeType(int i, MapLayer mapLayer, int type)
    {
        // Only types 69 to 72 copy i into the link type; every other type writes a LinkRecord with
        // its default link type. The callers pass i = 0 for the category block and 2 for the
        // series block.
        LinkRecord linkRecord = new LinkRecord();
        switch(type)
        {
        case 69: // 'E'
        case 70: // 'F'
        case 71: // 'G'
        case 72: // 'H'
            linkRecord.setLinkType(i);
            break;
        }
        if(mapLayer != null)
            linkRecord.setLayer(mapLayer);
        linkRecord.write(out);
    }

    private void writeFrame(Frame frame)
    {
        // A null frame writes nothing at all, not even the ObjectRecord.
        if(frame == null)
            return;
        ObjectRecord objectRecord = new ObjectRecord(workbook.getStyles());
        objectRecord.setSource(frame);
        objectRecord.write(out);
        // The ObjectRecord's dirty state is passed on, so a dirty record forces the frame body
        // even when the frame's mode is not 2.
        writeFrameBody(frame, objectRecord.isDirty());
    }

    private void writeFrameBody(Frame frame, boolean flag)
    {
        if(frame == null)
            return;
        // The body is written only for mode 2, or when the caller's flag is true.
        // writeSecondaryData passes false, so there mode 2 alone decides.
        if(frame.getMode() != 2 && !flag)
            return;
        StreamObject ss = new StreamObject();
        ss.setFrame(frame.getFill());
        ss.write(out);
        UnresolvedStandard colourPalette = null;
        // A colour space is emitted only for fill kind 4 that carries a resource. It gets its own
        // 4147/4148 pair after the StreamObject.
        if(frame.getFill().getKind() == 4 && frame.getFill().hasResource())
            colourPalette = frame.getFill().getResource().getDetails().getStandard();
        if(colourPalette != null)
        {
            out.writeInt(4147);
            new ColorSpaceWriter(colourPalette).write(out);
            out.writeInt(4148);
        }
    }

    private void writeAxisRef(Annotation2 anchor, int i, int j, ArrayList arraylist)
    {
        // Nothing is written when there is neither an anchor nor an explicit index; an index of -1
        // means that no index was given.
        if(anchor == null && i == -1)
            return;
        int k = i;
        // The anchor's own index overrides the passed index i. For example, anchor null and i = 5
        // gives DestinationRef(5) when there is no list.
        if(anchor != null)
            k = anchor.getIndex();
        RecordBase2 antialiasRecord = null;
        if(arraylist != null)
        {
            ReferenceRecord seriesCollection = new ReferenceRecord();
            antialiasRecord = seriesCollection;
            // resolve looks up the reference index k with j (writeTextProperties passes the text
            // length) in the list. A found position replaces the record to write with
            // DestinationRef(position), so the ReferenceRecord itself is then not written.
            int position = seriesCollection.resolve(j, k, arraylist);
            if(position == -1)
            {
                // not found: the plain reference goes first, then the indexer itself
                new DestinationRef(k).write(out);
            } else
            {
                antialiasRecord = new DestinationRef(position);
            }
        } else
        {
            antialiasRecord = new DestinationRef(k);
        }
        antialiasRecord.write(out);
    }

    /**
     * Writes one axis block, with axisKind 0 for category and 1 for value. A BeginRecord is
     * followed by a bracketed run: header, display unit, label format, layer, axis link, linked
     * text, gridlines, an optional category link and the data points. flag is true on the
     * secondary path and suppresses writeCategoryLink.
     */
    private void writeSeriesData(MapLayer liveLayer, byte axisKind, int i, boolean flag)
    {
        BeginRecord bof = new BeginRecord(axisKind);
        bof.write(out);
        out.writeInt(4147);
        ChartHeader colRecord = new ChartHeader();
        colRecord.setLayer(liveLayer);
        colRecord.write(out);
        writeSeriesFormat(liveLayer);
        writeLabelFormat(liveLayer);
        writeSeriesLayer(liveLayer, i);
        writeAxisLink(liveLayer);
        writeLinkedText(liveLayer);
        writeValueRef(liveLayer);
        writeCategoryRef(liveLayer);
        if(!flag && ChartTypes.isLinkedType(i))
            writeCategoryLink();
        // force=true puts 1 into the third field of a type-4 header opened here; writeSeriesBody
        // passes false instead.
        writeDataPoints(liveLayer, true);
        // The type-4 group must be closed before the final 4148, so its EndMarker falls inside
        // this block's bracket.
        if(groupOpen)
        {
            EndMarker group = new EndMarker();
            group.setHeader(4, 0, 0, 0);
            group.write(out);
            groupOpen = false;
        }
        out.writeInt(4148);
    }

    private void writeDataPoints(MapLayer mapLayer, boolean force)
    {
        // Acts only when there is at least one point payload or text properties are set; otherwise
        // neither header is opened. Headers opened here stay open, and are closed by the calling
        // block and by the end of writeSecondaryData or writeChartData.
        if(mapLayer.pointData != null && mapLayer.pointData.size() > 0 || mapLayer.textProps != null)
        {
            if(!sheetOpened)
            {
                PacketBuilder eof = new PacketBuilder();
                eof.buildHeader(0, 0, 0, 0);
                eof.write(out);
                sheetOpened = true;
            }
            if(!groupOpen)
            {
                PacketBuilder group = new PacketBuilder();
                group.buildHeader(4, 0, force ? 1 : 0, 0);
                group.write(out);
                groupOpen = true;
            }
            if(mapLayer.pointData != null && mapLayer.pointData.size() > 0)
            {
                for(int i = 0; i < mapLayer.pointData.size(); i++)
                {
                    PayloadRecord objRecord = new PayloadRecord();
                    // Each entry of pointData is written as its own PayloadRecord, in list order.
                    objRecord.setData((byte[])mapLayer.pointData.get(i));
                    objRecord.write(out);
                }

            }
            if(mapLayer.textProps != null)
            {
                FormatRecord pieRecord = new FormatRecord();
                pieRecord.loadData(mapLayer.textProps);
                pieRecord.write(out);
            }
        }
    }

    private void writeDataRange(ChartPart chartitem)
    {
        // Writes two blocks of the same shape, high line first and low line second. Each has a
        // TypeRecord with the group index and a bracketed font, ObjectRecord and frame body. A
        // null line still produces an empty FontWriter and ObjectRecord, so the block shape never
        // changes.
        new TypeRecord(chartitem.getGroupIndex()).write(out);
        out.writeInt(4147);
        ChartFormats chartrange = chartitem.getHighLine();
        FontWriter fontwrite = new FontWriter(workbook.getStyles());
        if(chartrange != null && chartrange.getServerHandler() != null)
            fontwrite.setFont(chartrange.serverHandler(), false);
        fontwrite.write(out);
        ObjectRecord objectRecord = new ObjectRecord(workbook.getStyles());
        if(chartrange != null)
            objectRecord.setSource(chartrange.clientHandler());
        objectRecord.write(out);
        if(chartrange != null)
            writeFrameBody(chartrange.clientHandler(), objectRecord.isDirty());
        out.writeInt(4148);
        new TypeRecord(chartitem.getGroupIndex()).write(out);
        out.writeInt(4147);
        chartrange = chartitem.getLowLine();
        fontwrite = new FontWriter(workbook.getStyles());
        if(chartrange != null)
            fontwrite.setFont(chartrange.serverHandler(), false);
        fontwrite.write(out);
        objectRecord = new ObjectRecord(workbook.getStyles());
        if(chartrange != null)
            objectRecord.setSource(chartrange.clientHandler());
        objectRecord.write(out);
        if(chartrange != null)
            writeFrameBody(chartrange.clientHandler(), objectRecord.isDirty());
        out.writeInt(4148);
    }

    /**
     * Writes one chart group: a layout record carrying plot order and vary-colours, then a
     * bracketed body. The body holds a type-specific record, optional link, data table, title,
     * range lines, line titles and, for some types, chart text.
     */
    private void writeChartElement(ChartPart chartitem, boolean flag)
    {
        int i = chartitem.getChartType();
        ChartLayoutRecord frtRecord = new ChartLayoutRecord();
        frtRecord.setLayoutValue(chartitem.getPlotOrder());
        if(chartitem.isVaryColors())
            frtRecord.enableLayout();
        frtRecord.write(out);
        out.writeInt(4147);
        RecordBase2 clrtClient = null;
        // only some chart types are followed by the options record
        boolean linkRecord = false;
        // Picks the type-specific record from the group's chart type. For example, type 8 builds
        // an ObjectTypeRecord from overlap and gap width, calls setObjectType(8, shadow) and marks
        // the link record as needed. Types 12 and 13 only build a ChartSpecRecord.
        switch(i)
        {
        case 12: // '\f'
        case 13: // '\r'
            clrtClient = new ChartSpecRecord(chartitem);
            break;

        case 35: // '#'
        case 36: // '$'
            clrtClient = new AxisSpecRecord(chartitem);
            break;

        case 6: // '\006'
        case 7: // '\007'
        case 8: // '\b'
        case 9: // '\t'
        case 10: // '\n'
        case 11: // '\013'
        case 14: // '\016'
        case 15: // '\017'
        case 16: // '\020'
        case 17: // '\021'
        case 18: // '\022'
        case 19: // '\023'
        case 20: // '\024'
            // Despite its name, this local holds the overlap value. The resulting record matches
            // the one built for the 21–56 group.
            int chartType = chartitem.getOverlap();
            clrtClient = new ObjectTypeRecord(chartType, chartitem.getGapWidth());
            ((ObjectTypeRecord)clrtClient).setObjectType(i, chartitem.hasShadow());
            linkRecord = true;
            break;

        case 21: // '\025'
        case 22: // '\026'
        case 23: // '\027'
        case 24: // '\030'
        case 25: // '\031'
        case 26: // '\032'
        case 27: // '\033'
        case 28: // '\034'
        case 29: // '\035'
        case 30: // '\036'
        case 31: // '\037'
        case 32: // ' '
        case 33: // '!'
        case 34: // '"'
        case 50: // '2'
        case 51: // '3'
        case 52: // '4'
        case 53: // '5'
        case 54: // '6'
        case 55: // '7'
        case 56: // '8'
            clrtClient = new ObjectTypeRecord(chartitem.getOverlap(), chartitem.getGapWidth());
            ((ObjectTypeRecord)clrtClient).setObjectType(i, chartitem.hasShadow());
            linkRecord = true;
            break;

        case 0: // '\0'
        case 1: // '\001'
        case 2: // '\002'
        case 3: // '\003'
        case 4: // '\004'
        case 5: // '\005'
            clrtClient = new SubtypeRecord();
            ((SubtypeRecord)clrtClient).setSubtype(i);
            linkRecord = true;
            break;

        case 37: // '%'
        case 38: // '&'
        case 39: // '\''
        case 40: // '('
        case 41: // ')'
        case 42: // '*'
        case 43: // '+'
            clrtClient = new LineGroupRecord();
            ((LineGroupRecord)clrtClient).setGroupType(chartitem.getChartType());
            linkRecord = true;
            break;

        case 44: // ','
        case 47: // '/'
            clrtClient = new AxisSpecRecord(chartitem);
            break;

        case 45: // '-'
        case 48: // '0'
            clrtClient = new AxisSpecRecord(chartitem);
            linkRecord = true;
            break;

        case 59: // ';'
            clrtClient = new MarkerSpecRecord(chartitem);
            break;

        case 60: // '<'
        case 61: // '='
        case 62: // '>'
        case 63: // '?'
        case 64: // '@'
            clrtClient = new ChartSpecRecord(chartitem);
            break;

        case 57: // '9'
        case 58: // ':'
            clrtClient = new FlagRecord2(chartitem);
            break;

        case 46: // '.'
        case 49: // '1'
            // ExtraRecord is written at once, ahead of any type record. The BitmapPlexWriter
            // follows only when point indices exist and are non-empty; otherwise clrtClient stays
            // null and nothing more is written for the type.
            new ExtraRecord(chartitem).write(out);
            if(chartitem.getPointIndices() == null || chartitem.getPointIndices().length <= 0)
                break;
            clrtClient = new BitmapPlexWriter(chartitem);
            break;

        case 69: // 'E'
        case 70: // 'F'
        case 71: // 'G'
        case 72: // 'H'
            clrtClient = new TypeSpecRecord();
            ((TypeSpecRecord)clrtClient).setSpec(i, chartitem);
            linkRecord = true;
            break;

        case 65: // 'A'
        case 66: // 'B'
        case 67: // 'C'
        case 68: // 'D'
        default:
            // Types 65 to 68, and any type not listed, stop writing with a FormulaException.
            throw new FormulaException(0, "Invalid chart type.");
        }
        if(clrtClient != null)
            clrtClient.write(out);
        if(linkRecord)
            writeLinkRecord();
        // This depends on the chart-level value axis, not on the group, so every group of a chart
        // with a non-zero display unit gets a DataTable.
        if(chart.getValueAxis().getDisplayUnit() != 0)
        {
            DataTable table = new DataTable();
            table.initData();
            table.write(out);
        }
        // flag is true only for group 0, on whichever axis set holds it. The title is therefore
        // written at most once per chart, and writeChartCore's return value is not used.
        if(chart.hasTitle() && flag)
            writeChartCore();
        if(chartitem.hasRangeLines())
            writeDataRange(chartitem);
        // Slot 3 is written only for types that ChartTypes.supportsDepthTitle accepts; slots 2, 0
        // and 1 need only a non-null line.
        if(chartitem.getLine(3) != null && ChartTypes.supportsDepthTitle(i))
            writeTitle((byte)3, chartitem.getLine(3));
        if(chartitem.getLine(2) != null)
            writeTitle((byte)2, chartitem.getLine(2));
        if(chartitem.getLine(0) != null)
            writeTitle((byte)0, chartitem.getLine(0));
        if(chartitem.getLine(1) != null)
            writeTitle((byte)1, chartitem.getLine(1));
        // Chart text follows only for types 13, 64, 47, 48, 21–34, 36–39, 50–57 and 60–62. Every
        // other type closes with 4148 and returns early. For example, type 8 writes no chart text,
        // while type 22 falls through to writeChartText.
        if(i != 13 && i != 64 && i != 47 && i != 48)
        {
            switch(i)
            {
            default:
                switch(i)
                {
                default:
                    out.writeInt(4148);
                    return;

                case 50: // '2'
                case 51: // '3'
                case 52: // '4'
                case 53: // '5'
                case 54: // '6'
                case 55: // '7'
                case 56: // '8'
                case 57: // '9'
                    break;

                case 36: // '$'
                case 37: // '%'
                case 38: // '&'
                case 39: // '\''
                    break;
                }
                break;

            case 21: // '\025'
            case 22: // '\026'
            case 23: // '\027'
            case 24: // '\030'
            case 25: // '\031'
            case 26: // '\032'
            case 27: // '\033'
            case 28: // '\034'
            case 29: // '\035'
            case 30: // '\036'
            case 31: // '\037'
            case 32: // ' '
            case 33: // '!'
            case 34: // '"'
                break;

            case 60: // '<'
            case 61: // '='
            case 62: // '>'
                break;
            }
        }
        writeChartText(chartitem);
        out.writeInt(4148);
    }

    private void writeDimensionBlock(int i)
    {
        // The 18 written here matches the bytes that follow: a 2-byte index and four 4-byte ints.
        // The index is 0 for the primary block and 1 for the secondary block.
        out.writeShort(4161);
        out.writeShort(18);
        out.writeInt16((short)i);
        // A frame with zero width plus height has all its auto flags and padding cleared. Its
        // pending cache, if any, is rewritten in place and then dropped, so this patch happens
        // only once.
        if(chart.getFrame().width + chart.getFrame().height == 0)
        {
            chart.getFrame().autoX = false;
            chart.getFrame().autoY = false;
            chart.getFrame().autoSize = false;
            chart.getFrame().autoLayout = false;
            chart.getFrame().usePadding = false;
            if(chart.getPendingCache() != null)
            {
                // The current position is saved and restored around the cache rewrite, so the four
                // frame ints land after the index rather than at the cache's offset.
                long l = out.getPosition();
                out.setPosition(chart.getPendingCache().offset);
                chart.getPendingCache().bind(chart);
                chart.getPendingCache().write(out);
                out.setPosition(l);
                chart.setPendingCache(null);
            }
        }
        out.writeInt(chart.getFrame().x);
        out.writeInt(chart.getFrame().y);
        out.writeInt(chart.getFrame().width);
        out.writeInt(chart.getFrame().height);
    }

    private void writeChartText(ChartPart chartitem)
    {
        // Writes a CountWriter with index 0, then a bracket holding the bar shape and the series
        // default records. Each default record is written only when its part is present.
        CountWriter domainCatRecord = new CountWriter();
        domainCatRecord.setIndex(0);
        domainCatRecord.write(out);
        out.writeInt(4147);
        writeChartLink(chartitem.getBarShape());
        ImageData image = chartitem.peekSeriesDefaults();
        if(image != null)
        {
            if(image.getOutline() != null)
            {
                FontWriter fontwrite = new FontWriter(workbook.getStyles());
                fontwrite.setFont(image.getOutline(), false);
                fontwrite.write(out);
            }
            if(image.getLineFormat() != null)
            {
                ObjectRecord objectRecord = new ObjectRecord(workbook.getStyles());
                objectRecord.setSource(image.getLineFormat());
                objectRecord.write(out);
            }
            if(image.explosion != null)
            {
                DictWriter dropDownObjectRecord = new DictWriter();
                dropDownObjectRecord.setValue(image.explosion);
                dropDownObjectRecord.write(out);
            }
            // FlagSettings is written when either smooth or extra groups is set; its middle
            // argument is always false here.
            if(image.isSmooth() || image.hasExtraGroups())
                new FlagSettings(image.isSmooth(), false, image.hasExtraGroups()).write(out);
            if(image.getLabelSpec() != null)
            {
                ExtGState plotGrowRecord = new ExtGState(workbook.getStyles());
                plotGrowRecord.setState(image.getLabelSpec(), 0);
                plotGrowRecord.write(out);
            }
        }
        out.writeInt(4148);
    }

    private void writeChartLink(int i)
    {
        ProcSet ft = new ProcSet();
        ft.setRawType(i);
        ft.write(out);
    }

    private void writeSeriesHeader(MapLayer liveLayer, int i)
    {
        // Writes the series-axis block, kind 2. Unlike writeSeriesData, it writes no data points
        // and never touches groupOpen. The LayerRecord is written even for a null layer, just
        // without setLayer.
        BeginRecord bof = new BeginRecord((byte)2);
        bof.write(out);
        out.writeInt(4147);
        writeShapeType(2, liveLayer, i);
        writeLabelFormat(liveLayer);
        LayerRecord textRecord = new LayerRecord();
        if(liveLayer != null)
            textRecord.setLayer(liveLayer);
        textRecord.write(out);
        writeAxisLink(liveLayer);
        writeLinkedText(liveLayer);
        writeValueRef(liveLayer);
        writeCategoryRef(liveLayer);
        out.writeInt(4148);
    }

    private void writeSecondaryData()
    {
        // The size header is written only on this primary path, before dimension 0. Its call to
        // hasMultipleSeries may move group 0 onto the secondary axis before the group loop below.
        writeSizeHeader();
        writeDimensionBlock(0);
        out.writeInt(4147);
        PositionPacket pfGrbit = new PositionPacket(false);
        pfGrbit.setFrame(chart.getFrame());
        pfGrbit.write(out);
        // The chart's own type is used unless groups exist; then the type of the group on the
        // primary axis decides which axes are written.
        int i = chart.getChartType();
        if(chart.chartGroups.getCount() != 0)
            i = chart.chartGroups.getGroupForAxis(false).getChartType();
        if(ChartTypes.hasAxes(i))
        {
            // Value-category types write the category axis as a kind-0 axis block; others use
            // writeSeriesBody. The value axis always goes through writeSeriesData with kind 1.
            if(ChartTypes.hasValueCategoryAxis(i))
                writeSeriesData(chart.getCategoryAxis(), (byte)0, i, false);
            else
                writeSeriesBody(chart.getCategoryAxis(), i, false);
            writeSeriesData(chart.getValueAxis(), (byte)1, i, false);
            if(ChartTypes.hasSeriesAxis(i))
                writeSeriesHeader(chart.getSeriesAxis(), i);
        }
        writeTextProperties(chart.getCategoryAxis());
        writeTextProperties(chart.getValueAxis());
        // The series-axis title is written only for types with a series axis, and only when that
        // axis exists and has a title.
        if(ChartTypes.hasSeriesAxis(i) && chart.getSeriesAxis() != null && chart.getSeriesAxis().getTitle() != null)
            writeTextProperties(chart.getSeriesAxisLayer());
        // The plot frame body, preceded by 4149, is skipped only when the frame is in mode 1 with
        // auto layout. writeFrameBody with false then writes only for mode 2.
        if(chart.getFrame().getMode() != 1 || !chart.getFrame().autoLayout)
        {
            out.writeInt(4149);
            writeFrameBody(chart.getFrame(), false);
        }
        for(int j = 0; j < chart.chartGroups.getCount(); j++)
            if(!chart.chartGroups.getGroupAt(j).isOnSecondaryAxis())
                writeChartElement(chart.chartGroups.getGroupAt(j), j == 0 && !isFirstSeriesFlagged());

        // Closes the type-0 header that any helper in this block may have opened, inside the
        // block's bracket.
        if(sheetOpened)
        {
            EndMarker eof = new EndMarker();
            eof.setHeader(0, 0, 0, 0);
            eof.write(out);
            sheetOpened = false;
        }
        out.writeInt(4148);
    }

    private void writeChartData()
    {
        // The secondary block uses dimension index 1, writes no size header, writes a
        // PositionPacket without a frame and writes no series axis.
        writeDimensionBlock(1);
        out.writeInt(4147);
        PositionPacket pfGrbit = new PositionPacket(false);
        pfGrbit.write(out);
        int i = chart.getChartType();
        // getGroupForAxis(true) may return null, and then the chart's own type is used.
        ChartPart chartitem = chart.chartGroups.getGroupForAxis(true);
        if(chartitem != null)
            i = chartitem.getChartType();
        if(ChartTypes.hasAxes(i))
        {
            if(ChartTypes.hasValueCategoryAxis(i))
                writeSeriesData(chart.getSecondaryCategoryAxis(), (byte)0, i, true);
            else
                writeSeriesBody(chart.getSecondaryCategoryAxis(), i, true);
            writeSeriesData(chart.getSecondaryValueAxis(), (byte)1, i, true);
        }
        writeTextProperties(chart.getSecondaryCategoryAxis());
        writeTextProperties(chart.getSecondaryValueAxis());
        for(int j = 0; j < chart.chartGroups.getCount(); j++)
            if(chart.chartGroups.getGroupAt(j).isOnSecondaryAxis())
                writeChartElement(chart.chartGroups.getGroupAt(j), j == 0 && isFirstSeriesFlagged());

        if(sheetOpened)
        {
            EndMarker eof = new EndMarker();
            eof.setHeader(0, 0, 0, 0);
            eof.write(out);
            sheetOpened = false;
        }
        out.writeInt(4148);
    }

    private void writeSizeHeader()
    {
        // The last short is 2 when a second axis set will be written and 1 otherwise. This keeps
        // it consistent with writeChart, which asks hasMultipleSeries the same question.
        out.writeShort(4166);
        out.writeShort(2);
        if(hasMultipleSeries())
            out.writeShort(2);                        
        else
            out.writeShort(1);                        
    }

    private boolean isFirstSeriesFlagged()
    {
        // Called only from the group loops when j is 0, so group 0 exists whenever this runs.
        return chart.chartGroups.getGroupAt(0).isOnSecondaryAxis();
    }

    private void writeLinkRecord()
    {
        // The check uses the chart's overall type, not the group's type, so a group whose own type
        // differs can still get or miss the options record.
        if(!ChartTypes.isLinkedType(chart.getChartType()))
            return;
        ChartOptionsRecord optimizationrecord = new ChartOptionsRecord();
        optimizationrecord.setChart(chart);
        optimizationrecord.write(out);
    }

    private boolean writeChartCore()
    {
        // Starts from the title shading and falls back to the title when there is none. The
        // StyleHeader gets the shading only when one was found, and its style id always comes from
        // the title.
        PlayerState shading = chart.getTitleShading();
        if(shading == null)
            shading = chart.getTitle();
        StyleHeader psrd = new StyleHeader();
        if(shading != null)
            psrd.setShading(chart.getTitleShading());
        psrd.setStyleId((byte)chart.getTitle().getStyleIndex());
        psrd.write(out);
        out.writeInt(4147);
        // insets stays null when no PositionPacket is written, and computeFlagBits then treats the
        // insets as 0.
        int insets[] = null;
        if(!chart.getTitleShading().isAutoLayout() || !chart.getTitleShading().isRotated())
        {
            PositionPacket lrGrbit = new PositionPacket(true);
            PlayerState annotation = chart.getTitle();
            insets = lrGrbit.writeActorPosition(annotation);
            lrGrbit.write(out);
        }
        WidthTable lsync = new WidthTable();
        PlayerState annotation = chart.getTitle();
        // The measured values are kept for the extra-data reference built further down.
        int[] ints = lsync.measureTitle(annotation);
        lsync.write(out);
        out.writeInt(4147);
        PositionPacket pfGrbit = new PositionPacket(false);
        pfGrbit.write(out);
        Annotation2 anchor = chart.getTitle().getAnchor();
        writeAxisRef(anchor, chart.getTitle().getAnchorIndex(), 0, null);
        ObjectRef lhn = new ObjectRef();
        lhn.clear();
        lhn.write(out);
        out.writeInt(4148);
        // hasOD records that a type-9 header is open, and chartOpened that a type-5 header is
        // open. Both are closed at the end: type 9 before the outer 4148 and type 5 after it. flag
        // becomes the return value.
        boolean flag = false;
        boolean chartOpened = false;
        boolean hasOD = false;

        if(!chart.getTitleShading().isHidden())
        {
            StyleFlagsRecord fontx;
            // A rotated shading uses style kind 3, and any other shading uses kind 2.
            if(shading.isRotated())
                fontx = new StyleFlagsRecord((byte)3);
            else
                fontx = new StyleFlagsRecord((byte)2);
            fontx.setShading(shading);
            fontx.write(out);
            out.writeInt(4147);
            FontWriter fontwrite = new FontWriter(workbook.getStyles());
            fontwrite.setFont(shading.getFont(), false);
            fontwrite.write(out);
            writeFrame(shading.getFrame());
            if(shading.getTextData() != null)
            {
                // Opens type 0 if it is not already open, then types 5, 9 and 7 in that order, and
                // writes the text payload. Only type 7 is closed here; types 9 and 5 stay open for
                // the closing steps at the end.
                if(!sheetOpened)
                {
                    PacketBuilder eof = new PacketBuilder();
                    eof.buildHeader(0, 0, 0, 0);
                    eof.write(out);
                    sheetOpened = true;
                }
                PacketBuilder startofchart = new PacketBuilder();
                startofchart.buildHeader(5, 0, 0, 0);
                startofchart.write(out);
                PacketBuilder bbs = new PacketBuilder();
                bbs.buildHeader(9, 1, 0, 0);
                bbs.write(out);
                PacketBuilder autotextbbs = new PacketBuilder();
                autotextbbs.buildHeader(7, 0, 0, 0);
                autotextbbs.write(out);
                PayloadRecord vmSubtituteRecord = new PayloadRecord();
                vmSubtituteRecord.setData(shading.getTextData());
                vmSubtituteRecord.write(out);
                EndMarker eof = new EndMarker();
                eof.setHeader(7, 0, 0, 0);
                eof.write(out);
                flag = true;
                hasOD = true;
                chartOpened = true;
            }
            out.writeInt(4148);
        }

        // annotation here is the chart title, read again after the position step. Any of its three
        // raw payloads starts the raw-record section.
        if(annotation.chart != null || annotation.getExtraData() != null || annotation.extension != null)
        {
            // Types 5 and 9 are opened here only if the text path above did not open them. The
            // type 0 header is skipped when the sheet header is already open.
            if(!hasOD && !chartOpened)
            {
                if(!sheetOpened)
                {
                    PacketBuilder eof = new PacketBuilder();
                    eof.buildHeader(0, 0, 0, 0);
                    eof.write(out);
                }
                // sheetOpened is set whether or not this call wrote the type-0 header.
                sheetOpened = true;
                PacketBuilder startofchart = new PacketBuilder();
                startofchart.buildHeader(5, 0, 0, 0);
                startofchart.write(out);
                PacketBuilder bbs = new PacketBuilder();
                bbs.buildHeader(9, 1, 0, 0);
                bbs.write(out);
                hasOD = true;
                chartOpened = true;
                flag = true;
            }

            if(annotation.chart != null)
            {
                // Overwrites bytes 12 to 15 of the title's own chart payload in place with the
                // flag bits, so that payload must be at least 16 bytes long. The record then has
                // -99 and 8, two length bytes and the payload; for example, a 20-byte payload
                // makes a 24-byte record with the payload at offsets 4 to 23.
                System.arraycopy(ByteConverter.toBytes(computeFlagBits(annotation, insets)), 0, annotation.chart, 12, 4);
                int j = annotation.chart.length;
                byte[] chartRecord = new byte[j + 4];
                chartRecord[0] = -99;
                chartRecord[1] = 8;
                System.arraycopy(ByteConverter.toBytes(j), 0, chartRecord, 2, 2);
                System.arraycopy(annotation.chart, 0, chartRecord, 4, j);
                out.writeBytes(chartRecord);
            }
            // The extra-data record is written only when the title has an anchor. Its layout
            // matches the chart record, except that its first byte is -91.
            if(annotation.getExtraData() != null && anchor != null)
            {
                Checksum check = new Checksum();
                check.update(ChartStyle.createReference(anchor, ints[0], ints[1], ints[2], ints[3], ints[4]));
                int k = annotation.getExtraData().length;
                byte[] extraRecord = new byte[k + 4];
                extraRecord[0] = -91;
                extraRecord[1] = 8;
                System.arraycopy(ByteConverter.toBytes(k), 0, extraRecord, 2, 2);
                System.arraycopy(annotation.getExtraData(), 0, extraRecord, 4, k);
                out.writeBytes(extraRecord);
            }
            // The extension record has the same layout, with -98 as its first byte.
            if(annotation.extension != null)
            {
                int l = annotation.extension.length;
                byte[] extensionRecord = new byte[l + 4];
                extensionRecord[0] = -98;
                extensionRecord[1] = 8;
                System.arraycopy(ByteConverter.toBytes(l), 0, extensionRecord, 2, 2);
                System.arraycopy(annotation.extension, 0, extensionRecord, 4, l);
                out.writeBytes(extensionRecord);
            }
        }
        // The type-9 EndMarker must come before the 4148 and the type-5 EndMarker after it,
        // mirroring the order in which they were opened.
        if(hasOD)
        {
            EndMarker eod = new EndMarker();
            eod.setHeader(9, 0, 0, 0);
            eod.write(out);
        }
        out.writeInt(4148);
        if(chartOpened)
        {
            EndMarker endOfChart = new EndMarker();
            endOfChart.setHeader(5, 0, 0, 0);
            endOfChart.write(out);
        }
        return flag;
    }

    void writeChart()
    {
        // The primary block is always written. The secondary block follows only when
        // hasMultipleSeries, asked again here, still reports a second axis set.
        writeSecondaryData();
        if(hasMultipleSeries())
            writeChartData();
    }

    void writeDataLabelRange(int i)
    {
        // Writes nothing for types that are not linked, or when no data-label range is set. The
        // records themselves are built from getDataLabelRef, not from the range that was tested.
        if(!ChartTypes.isLinkedType(i))
            return;
        if(chart.getDataLabelRange() == null)
        {
            return;
        } else
        {
            ChartFormats rangeset = chart.getDataLabelRef();
            RefRecord textObjectRecord = new RefRecord((byte)3);
            textObjectRecord.write(out);
            FontWriter fontwrite = new FontWriter(workbook.getStyles());
            fontwrite.setFont(rangeset.serverHandler(), false);
            fontwrite.write(out);
            // writeFrame writes nothing when the client handler is null, so the RefRecord and font
            // may stand alone.
            writeFrame(rangeset.clientHandler());
            return;
        }
    }

    void writeLinkedText(MapLayer liveLayer)
    {
        if(liveLayer == null)
            return;
        // A deleted layer still writes a kind-0 RefRecord, but with an empty font. A live layer
        // writes one only when it has a line format, and passes true as the font's second
        // argument.
        if(liveLayer.isDeleted())
        {
            RefRecord textObjectRecord = new RefRecord((byte)0);
            textObjectRecord.write(out);
            FontWriter fontwrite = new FontWriter(workbook.getStyles());
            fontwrite.setEmpty();
            fontwrite.write(out);
            return;
        }
        if(liveLayer.getLineFormat() == null)
            return;
        RefRecord textObjectRecord = new RefRecord((byte)0);
        textObjectRecord.write(out);
        FontWriter fontwrite = new FontWriter(workbook.getStyles());
        fontwrite.setFont(liveLayer.getLineFormat(), true);
        fontwrite.write(out);
    }

    void writeSeriesBody(MapLayer mapLayer, int i)
    {
        // For these types only a LayerRecord is written, without the layer when it is deleted. All
        // other types go through writeFormatRecord, which may open headers and sets groupOpen.
        switch(i)
        {
        case 12: // '\f'
        case 13: // '\r'
        case 60: // '<'
        case 61: // '='
        case 62: // '>'
        case 63: // '?'
        case 64: // '@'
        case 69: // 'E'
        case 70: // 'F'
        case 71: // 'G'
        case 72: // 'H'
            LayerRecord chartFormatRecord = new LayerRecord();
            if(!mapLayer.isDeleted())
                chartFormatRecord.setLayer(mapLayer);
            chartFormatRecord.write(out);
            break;

        default:
            writeFormatRecord(mapLayer);
            break;
        }
    }

    void writeSeriesBody(MapLayer mapLayer, int i, boolean flag)
    {
        // Writes the category-axis block for types without a value-category axis. Compared with
        // writeSeriesData it adds a ListIndexerRecord and image chunks. flag is true on the
        // secondary path and skips the data-label range.
        BeginRecord bof = new BeginRecord((byte)0);
        bof.write(out);
        out.writeInt(4147);
        writeShapeType(0, mapLayer, i);
        ListIndexerRecord siindexRecord = new ListIndexerRecord(mapLayer);
        siindexRecord.write(out);
        writeLabelFormat(mapLayer);
        writeSeriesBody(mapLayer, i);
        writeAxisLink(mapLayer);
        writeLinkedText(mapLayer);
        writeValueRef(mapLayer);
        writeCategoryRef(mapLayer);
        if(!flag)
            writeDataLabelRange(i);
        writeDataPoints(mapLayer, false);
        // Image chunks follow the data points and go inside any open type-4 group, which is closed
        // just below.
        if(mapLayer.imageData != null)
        {
            for(int j = 0; j < mapLayer.imageData.size(); j++)
            {
                ImageChunk imRecord = new ImageChunk();
                imRecord.setData((byte[])mapLayer.imageData.get(j));
                imRecord.write(out);
            }

        }
        if(groupOpen)
        {
            EndMarker group = new EndMarker();
            group.setHeader(4, 0, 0, 0);
            group.write(out);
            groupOpen = false;
        }
        out.writeInt(4148);
    }

    void writeSeriesRange(MapLayer categoryLayer, MapLayer valueLayer)
    {

        // A layer is skipped when its display unit is 0 or its unit is hidden; when both layers
        // are skipped nothing is written.
        int catIndex = categoryLayer.getDisplayUnit();
        boolean skipCategory = catIndex == 0 || !categoryLayer.isUnitShown();
        boolean skipValue = valueLayer.getDisplayUnit() == 0 || !valueLayer.isUnitShown();
        if(!skipCategory || !skipValue)
        {

            int k = -1;
            // The index comes from the unit label's label format when there is one, and otherwise
            // from the unit label's own index field. For example, a shown category unit whose
            // label format has index 7, with the value layer skipped, configures (0, 7, -1).
            if(!skipCategory)
                if(categoryLayer.getUnitLabel().labelFormat != null)
                    k = categoryLayer.getUnitLabel().getLabelFormat().getIndex();
                else
                    k = categoryLayer.getUnitLabel().index;

            int valIndex = -1;
            if(!skipValue)
                if(valueLayer.getUnitLabel().labelFormat != null)
                    valIndex = valueLayer.getUnitLabel().getLabelFormat().getIndex();
                else
                    valIndex = valueLayer.getUnitLabel().index;

            StreamHeader drRecord = new StreamHeader();
            drRecord.configure((byte)0, k, valIndex);
            drRecord.write(out);
            HeaderRecord2 begin = new HeaderRecord2();
            begin.setType(17);
            begin.write(out);
            CommandBuilder data = new CommandBuilder();
            // The same CommandBuilder is reused, and each add call is followed by a write. A
            // linked label format adds a range record after its id record.
            if(k != -1)
            {
                data.addRangeId(categoryLayer.getUnitLabel().getLabelFormat(), k);
                data.write(out);
                if(categoryLayer.getUnitLabel().getLabelFormat().isLinked())
                {
                    data.addRange(categoryLayer.getUnitLabel().getLabelFormat());
                    data.write(out);
                }
            }
            if(valIndex != -1)
            {
                data.addRangeId(valueLayer.getUnitLabel().getLabelFormat(), valIndex);
                data.write(out);
                if(valueLayer.getUnitLabel().getLabelFormat().isLinked())
                {
                    data.addRange(valueLayer.getUnitLabel().getLabelFormat());
                    data.write(out);
                }
            }
            HeaderRecord3 end = new HeaderRecord3();
            end.setValue(17);
            end.write(out);
        }
    }

    boolean writeTextRecord(BaseNode shading, boolean flag)
    {
        boolean wroteText = true;
        StyleFlagsRecord fontx;
        // A non-zero rotation selects style kind 3; zero selects kind 2.
        if(shading.getRotation() != 0)
            fontx = new StyleFlagsRecord((byte)3);
        else
            fontx = new StyleFlagsRecord((byte)2);
        fontx.setShading(shading);
        fontx.write(out);
        out.writeInt(4147);
        FontWriter fontwrite = new FontWriter(workbook.getStyles());
        fontwrite.setFont(shading.getBorderSet(), flag);
        fontwrite.write(out);
        writeFrame(shading.getRange());
        if(shading.textData != null)
        {
            // With flag set, a type-2 header is opened before the type-7 text block. It is not
            // closed here; writeTextProperties closes it.
            if(flag)
            {
                PacketBuilder startofchart = new PacketBuilder();
                startofchart.buildHeader(2, 4, 0, 0);
                startofchart.write(out);
            }
            PacketBuilder xuctext = new PacketBuilder();
            xuctext.buildHeader(7, 1, 0, 0);
            xuctext.write(out);
            PayloadRecord objRecord = new PayloadRecord();
            objRecord.setData(shading.textData);
            objRecord.write(out);
            EndMarker endText = new EndMarker();
            endText.setHeader(7, 0, 0, 0);
            endText.write(out);
        } else
        {
            // false tells writeTextProperties that no type-2 header was written here, so it must
            // open its own when it needs one.
            wroteText = false;
        }
        out.writeInt(4148);
        return wroteText;
    }

    void writeCategoryLink()
    {
        // Unlike writeDataLabelRange, this does not check the chart type; writeSeriesData calls it
        // only for linked types on the primary path.
        if(chart.getCategoryRange() == null)
        {
            return;
        } else
        {
            ChartFormats rangeset = chart.getCategoryRef();
            RefRecord textObjectRecord = new RefRecord((byte)3);
            textObjectRecord.write(out);
            FontWriter fontwrite = new FontWriter(workbook.getStyles());
            fontwrite.setFont(rangeset.serverHandler(), false);
            fontwrite.write(out);
            writeFrame(rangeset.clientHandler());
            return;
        }
    }

    void writeTextProperties(MapLayer liveLayer)
    {
        PlotElement chartextfmt = liveLayer.getTitle();
        if(chartextfmt == null)
            return;

        int len = 0;
        // An auto title with no text writes nothing at all. A non-empty text's length is passed to
        // writeAxisRef together with the font-run list.
        boolean gotString = chartextfmt.getText() != null && !"".equals(chartextfmt.getText());
        if(gotString)
            len = chartextfmt.getText().length();
        if((!gotString) && (chartextfmt.isAuto()))
            return;

        WidthTable lsync = new WidthTable();
        int arg[] = lsync.measureText(chartextfmt);
        lsync.write(out);
        out.writeInt(4147);

        // A PositionPacket is written when there is any offset. It is also written when a non-zero
        // size is paired with an absolute x or y and the title belongs to a MapLayer. For example,
        // offsets 0 and 0 with width 50, absolute x and a MapLayer owner still write one.
        if(chartextfmt.getOffsetX() != 0 || chartextfmt.getOffsetY() != 0 || ((chartextfmt.getWidth() != 0 || chartextfmt.getHeight() != 0) && (chartextfmt.isAbsoluteX() || chartextfmt.isAbsoluteY()) && (chartextfmt.owner != null && (chartextfmt.owner instanceof MapLayer))))
        {
            PositionPacket pfGrbit = new PositionPacket(false);
            pfGrbit.writeEntityTarget(chartextfmt);
            pfGrbit.write(out);
        }

        writeAxisRef(chartextfmt.getLabelFormat(), chartextfmt.index, len, chartextfmt.fontRuns);
        ObjectRef lhn = new ObjectRef();
        lhn.clear();
        lhn.write(out);

        if(gotString)
            new SeriesTextRecord(chartextfmt.getText()).write(out);

        boolean headerWritten = false;
        // writeTextRecord runs only for range mode 2, and its result tells whether it already
        // opened the type-2 header.
        if(chartextfmt.getRange().getMode() == 2)
            headerWritten = writeTextRecord(chartextfmt, true);
        boolean hasChartData = false;
        if(chartextfmt.chart != null)
            hasChartData = true;
        boolean closeBlock = false;
        // closeBlock decides whether an EndMarker of type 2 closes the text block. It must be true
        // whenever a type 2 header was written, either here or by writeTextRecord.
        if(hasChartData || chartextfmt.getExtraData() != null || headerWritten)
            closeBlock = true;
        StreamHeader obStartRecord = new StreamHeader();
        // Axis kind 2 configures the stream header with 7, kind 1 with 2 and kind 0 with 3. Any
        // other kind leaves the header unconfigured, though it is still written.
        switch(liveLayer.getAxisKind())
        {
        case 2: // '\002'
            obStartRecord.configure((byte)7, 0, 0);
            break;

        case 1: // '\001'
            obStartRecord.configure((byte)2, 0, 0);
            break;

        case 0: // '\0'
            obStartRecord.configure((byte)3, 0, 0);
            break;
        }

        obStartRecord.write(out);

        if(closeBlock && !headerWritten)
        {
            PacketBuilder startofchart = new PacketBuilder();
            startofchart.buildHeader(2, 4, 0, 0);
            startofchart.write(out);
        }

        if(hasChartData){
            int j = 0;
            // An auto title stores 0; otherwise the value is offsetX ^ offsetY ^ 1. For example,
            // offsets 4 and 6 give 4^6 = 2, and then 2^1 = 3.
            if(!chartextfmt.isAuto())
                j = chartextfmt.getOffsetX() ^ chartextfmt.getOffsetY() ^ 1;
            // As in writeChartCore, bytes 12 to 15 of the title's chart payload are overwritten in
            // place before the -99 record is built around it.
            System.arraycopy(ByteConverter.toBytes(j), 0, chartextfmt.chart, 12, 4);
            int k = chartextfmt.chart.length;
            byte[] chartRecord = new byte[k + 4];
            chartRecord[0] = -99;
            chartRecord[1] = 8;
            System.arraycopy(ByteConverter.toBytes(k), 0, chartRecord, 2, 2);
            System.arraycopy(chartextfmt.chart, 0, chartRecord, 4, k);
            out.writeBytes(chartRecord);
        }
        Annotation2 annotation = chartextfmt.getLabelFormat();
        // The extra-data record needs a label format as well as the data; it is framed like the
        // chart record, with -91 as its first byte.
        if(chartextfmt.getExtraData() != null && annotation != null){
            Checksum check = new Checksum();
            check.update(ChartStyle.createReference(annotation, arg[0], arg[1], arg[2], arg[3], arg[4]));
            int l = chartextfmt.getExtraData().length;
            byte[] extraRecord = new byte[l + 4];
            extraRecord[0] = -91;
            extraRecord[1] = 8;
            System.arraycopy(ByteConverter.toBytes(l), 0, extraRecord, 2, 2);
            System.arraycopy(chartextfmt.getExtraData(), 0, extraRecord, 4, l);
            out.writeBytes(extraRecord);
        }

        if(chartextfmt.extension != null){
            int extensionLength = chartextfmt.extension.length;
            byte[] extensionRecord = new byte[extensionLength + 4];
            extensionRecord[0] = -98;
            extensionRecord[1] = 8;
            System.arraycopy(ByteConverter.toBytes(extensionLength), 0, extensionRecord, 2, 2);
            System.arraycopy(chartextfmt.extension, 0, extensionRecord, 4, extensionLength);
            out.writeBytes(extensionRecord);
        }
        // The type-2 EndMarker goes inside the bracket, before the final 4148.
        if(closeBlock)
        {
            EndMarker eof = new EndMarker();
            eof.setHeader(2, 0, 0, 0);
            eof.write(out);
        }
        out.writeInt(4148);
    }    

    void writeSeriesLayer(MapLayer liveLayer, int i)
    {
        // A deleted layer writes no LayerRecord here, unlike writeSeriesHeader.
        if(liveLayer.isDeleted())
            return;
        LayerRecord chartFormatRecord = new LayerRecord();
        chartFormatRecord.setLayer(liveLayer);
        chartFormatRecord.write(out);
    }

    void writeValueRef(MapLayer liveLayer)
    {
        if(liveLayer == null)
            return;
        if(liveLayer.getMajorGridlines() == null)
            return;
        // A gridline object whose state is 0 writes nothing; any other state writes a kind-1
        // RefRecord and its font.
        if(liveLayer.getMajorGridlines().getState() != 0)
        {
            RefRecord textObjectRecord = new RefRecord((byte)1);
            textObjectRecord.write(out);
            FontWriter fontwrite = new FontWriter(workbook.getStyles());
            fontwrite.setFont(liveLayer.getMajorGridlines(), false);
            fontwrite.write(out);
        }
    }

    boolean hasMultipleSeries()
    {
        // With zero or one group there is never a second axis set. With two or more, any group
        // already on the secondary axis settles it.
        if(chart.chartGroups.getCount() <= 1)
            return false;
        if(chart.chartGroups.hasSecondaryGroup())
            return true;
        if(!chart.getSecondaryValueAxis().isDeleted())
        {
            // Side effect: when the secondary value axis is not deleted, group 0 is moved onto the
            // secondary axis. For example, two groups with none secondary and a live secondary
            // value axis make group 0 secondary and return true.
            chart.chartGroups.getGroupAt(0).setOnSecondaryAxis(true);
            return true;
        } else
        {
            return false;
        }
    }

    void writeCategoryRef(MapLayer liveLayer)
    {
        if(liveLayer == null)
            return;
        if(liveLayer.getMinorGridlines() == null)
            return;
        // The minor-gridline counterpart of writeValueRef, with a kind-2 RefRecord.
        if(liveLayer.getMinorGridlines().getState() != 0)
        {
            RefRecord textObjectRecord = new RefRecord((byte)2);
            textObjectRecord.write(out);
            FontWriter fontwrite = new FontWriter(workbook.getStyles());
            fontwrite.setFont(liveLayer.getMinorGridlines(), false);
            fontwrite.write(out);
        }
    }

    void writeSeriesFormat(MapLayer liveLayer)
    {
        // A display unit of 0 writes nothing. Otherwise the type-0 and type-4 headers are opened
        // if needed and left open for writeSeriesData and the end of the block to close.
        if(liveLayer.getDisplayUnit() == 0)
            return;
        if(!sheetOpened)
        {
            PacketBuilder eof = new PacketBuilder();
            // The third header field is 0 for a default layer and 1 otherwise; writeFormatRecord
            // uses the same rule.
            eof.buildHeader(0, 0, liveLayer.isDefault() ? 0 : 1, 0);
            eof.write(out);
            sheetOpened = true;
        }
        if(!groupOpen)
        {
            PacketBuilder group = new PacketBuilder();
            group.buildHeader(4, 0, 0, 0);
            group.write(out);
            groupOpen = true;
        }
        DisplayUnitRecord dataFormatRecord = new DisplayUnitRecord();
        dataFormatRecord.setPoints(liveLayer.isUnitShown(), liveLayer.getDisplayUnit());
        dataFormatRecord.write(out);

        ObjectInfo frame = liveLayer.getUnitLabel();
        if(frame != null)
        {
            frameRecord(liveLayer, frame);
        }
    }
    private void frameRecord(MapLayer liveLayer, ObjectInfo frame){
        // Wraps a CommandBuilder sequence between a HeaderRecord2 of type 16 and a HeaderRecord3
        // of value 16. Each begin, add or end call is followed by a write, so the builder holds
        // one command at a time.
        HeaderRecord2 begin = new HeaderRecord2();
        begin.setType(16);
        begin.write(out);
        CommandBuilder data = new CommandBuilder();
        data.addListener(frame);
        data.write(out);
        data.begin();
        data.write(out);
        data.addSource(frame);
        data.write(out);
        // The range-id command is written only when addRangeId reports that it built one.
        if(data.addRangeId(frame.getLabelFormat(), frame.index))
            data.write(out);
        data.addObjectRef(null);
        data.write(out);
        if(frame.getUnitLabel() != null && frame.getUnitLabel().length() != 0)
        {
            data.addText(frame.getUnitLabel());
            data.write(out);
        }

        // The styled part (flags, drawing, frame and fill) is written only for a visible label
        // format with a mode-2 range. It has its own begin and end, nested inside the outer pair.
        if(frame.getLabelFormat().isVisible() && frame.getRange().getMode() == 2)
        {
            data.addStyleFlags(frame.getRotation() != 0, frame);
            data.write(out);
            data.begin();
            data.write(out);
            data.addDrawing(frame.getBorderSet(), this.workbook.getStyles());
            data.write(out);
            data.addFrame(frame.getRange(), this.workbook.getStyles());
            data.write(out);
            data.addFill(frame.getRange(), this.workbook.getStyles(), out);
            data.end();
            data.write(out);
        }
        data.addHeader();
        data.write(out);
        data.end();
        data.write(out);
        HeaderRecord3 end = new HeaderRecord3();
        end.setValue(16);
        end.write(out);
    }

    void writeAxisLink(MapLayer liveLayer)
    {
        // Nothing is written without axis settings. writeAxisRef also writes nothing when the
        // anchor is null and the anchor index is -1.
        if(liveLayer == null || liveLayer.getAxisSettings() == null)
            return;
        writeAxisRef(liveLayer.getAxisSettings().getAnchor(), liveLayer.getAxisSettings().getAnchorIndex(), 0, null);
    }

    void writeFormatRecord(MapLayer liveLayer)
    {
        AxisSettings chartsbaseitem = liveLayer.getAxisSettings();
        // Clearing groupOpen on entry means it is true afterwards exactly when this call wrote a
        // type-4 header.
        groupOpen = false;
        int i = chartsbaseitem != null ? chartsbaseitem.getScale() : 100;
        // Headers are needed for any scale other than 100, or for rotation 1 on an axis that is
        // not reversed. For example, scale 150 writes them, while scale 100 with rotation 1 on a
        // reversed axis does not.
        if(i != 100 || liveLayer.getRotation() == 1 && !liveLayer.isReversed())
        {
            groupOpen = true;
            PacketBuilder builder = new PacketBuilder();
            // One PacketBuilder is rebuilt for up to three headers. Type 13 is written once per
            // chart, type 0 only if not yet open, and type 4 always.
            if(!styleTable.chartBegun)
            {
                builder.buildHeader(13, 0, 0, 0);
                builder.write(out);
                styleTable.chartBegun = true;
            }
            if(!sheetOpened)
            {
                builder.buildHeader(0, 0, liveLayer.isDefault() ? 0 : 1, 0);
                builder.write(out);
                sheetOpened = true;
            }
            builder.buildHeader(4, 0, 0, 0);
            builder.write(out);
            PacketHeader dataFormatRecord = new PacketHeader();
            dataFormatRecord.writeHeader(i, liveLayer.isReversed());
            dataFormatRecord.write(out);
        }
        // The LayerRecord is written in every case, after any headers.
        LayerRecord chartFormatRecord = new LayerRecord();
        chartFormatRecord.setLayer(liveLayer);
        chartFormatRecord.write(out);
    }

    void writeLabelFormat(MapLayer liveLayer)
    {
        if(liveLayer == null || liveLayer.getAxisSettings() == null)
            return;
        AxisSettings chartsbaseitem = liveLayer.getAxisSettings();
        // A non-empty format code wins, and its format index is written. Otherwise nothing is
        // written only when the number format is 0 and linked to its source. For example, an empty
        // code with number format 0 and no source link writes 0.
        if(chartsbaseitem.getFormatCode() != null && !"".equals(chartsbaseitem.getFormatCode()))
        {
            int i = chartsbaseitem.getFormatIndex();
            out.writeShort(4174);
            out.writeShort(2);
            out.writeUInt16(i);
            return;
        }
        if(chartsbaseitem.getNumberFormat() == 0 && chartsbaseitem.sourceLinked)
        {
            return;
        } else
        {
            out.writeShort(4174);
            out.writeShort(2);
            out.writeUInt16(chartsbaseitem.getNumberFormat());
            return;
        }
    }
}
