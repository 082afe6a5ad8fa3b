/*
 * Serializes a chart document into records on a RecordVisitor: one page per sheet, a page per
 * error-bar row, glyph runs for label series, form objects and a closing summary. writeContent
 * drives the main pass and returns a list of TileSlot entries: sheets first, then rows sorted by
 * position, then label runs. Positions in that list are written back into the records through
 * CountWriter and ResourceRef. writeLinks is a separate pass for form objects. Empty records 4147
 * and 4148 are written in matched pairs, and some pairs are opened in one method and closed in
 * another, so their order must be kept.
 */
package app.chart;

import app.chart.common.util.ByteReader;
import app.chart.common.util.CollectionUtils;
import c.b.a.ac.util.Checksum;
import java.util.ArrayList;
import java.util.Iterator;

class PageWriter {
    private RecordVisitor out;
    private Workbook4 resources;
    private Workbook2 document;
    private int objNum;
    /**
     * Only its sharedPicture flag is touched here, and only by writePageContent for the first of
     * several sheets.
     */
    private ChartStyle linkTable;

    PageWriter(RecordVisitor out, Workbook4 resources, int objNum, Workbook2 document, ChartStyle linkTable) {
        this.out = out;
        this.resources = resources;
        this.document = document;
        this.objNum = objNum;
        this.linkTable = linkTable;
    }

    /**
     * Returns null when the record is null, or when its source frame has neither a resource nor
     * pending changes; otherwise the stream has already been written to out when it returns.
     */
    private StreamObject buildStreamObject(ObjectRecord record, boolean copyData) {
        StreamObject stream = null;
        if (record == null) {
            return null;
        } else {
            if (record.getSource().hasResource()) {
                FillPicture resource = record.getSource().getResource();
                stream = new StreamObject();
                stream.setResource(resource);
                // Source bytes replace the stream's data only when asked to and when they are
                // longer than what the resource already gives. They are copied into a new array,
                // so later edits to the frame's data do not reach the stream.
                if (copyData && record.getSource().data != null && record.getSource().data.length > stream.getDataLength()) {
                    byte[] data = new byte[record.getSource().data.length];
                    System.arraycopy(record.getSource().data, 0, data, 0, record.getSource().data.length);
                    stream.setData(data);
                }

                stream.write(this.out);
                UnresolvedStandard standard = null;
                if (resource.getType() == 4) {
                    standard = resource.getDetails().getStandard();
                }

                // A color space is written only for resources of type 4 that carry a standard, and
                // it sits in its own 4147/4148 pair directly after the stream.
                if (standard != null) {
                    this.out.writeEmptyRecord(4147);
                    ColorSpaceWriter colorSpace = new ColorSpaceWriter(standard);
                    colorSpace.write(this.out);
                    this.out.writeEmptyRecord(4148);
                }
            } else if (record.isDirty()) {
                stream = new StreamObject();
                stream.setFrame(record.getSource());
                stream.write(this.out);
            }

            return stream;
        }
    }

    // record 4102 with an eight-byte body
    private void writeGraphicsState(int pointIndex, int seriesIndex, int seriesOrder, boolean enabled) {
        this.out.writeUInt16(4102);
        this.out.writeUInt16(8);
        this.out.writeInt16(pointIndex);
        this.out.writeInt16(seriesIndex);
        this.out.writeInt16(seriesOrder);
        // The flag is encoded as 1 or 0 in the last of the four two-byte fields.
        this.out.writeUInt16(enabled ? 1 : 0);
    }

    private void writePageHeader(Series sheet) {
        PageHeader header = new PageHeader();
        header.setSheet(sheet, sheet.getChartType());
        header.write(this.out);
    }

    /**
     * The 4147 written here is not closed in this method; the last 4148 written by
     * writePageContent closes it, so the two calls must stay together and in this order.
     */
    private void writePage(Series sheet, int sheetIndex) {
        this.writePageHeader(sheet);
        this.out.writeEmptyRecord(4147);
        ObjectRef ref = new ObjectRef();
        ref.writeSheetReference(this.document, sheet, this.resources, this.objNum, this.out);
        this.writePageContent(sheet, sheetIndex, sheet.getIndex(), sheet.getChartType());
    }

    /**
     * Hidden point formats are skipped entirely. For each other one, sheetIndex is passed as both
     * the series index and the series order, while the page itself uses sheet.getIndex() as its
     * order.
     */
    private void writeAnnotations(Series sheet, int sheetIndex, int chartType) {
        PointFormatList annotations = sheet.peekPointFormat();

        for (int index = 0; index < sheet.peekPointFormat().getCount(); ++index) {
            PointFormat annotation = annotations.get(index);
            if (!annotation.isHidden()) {
                this.writeGraphicsState(annotation.pointIndex, sheetIndex, sheetIndex, annotation.getOptions().enabled);
                this.out.writeEmptyRecord(4147);
                ProcSet procSet = new ProcSet();
                procSet.setRawType(sheet.getChartTypeRaw());
                procSet.write(this.out);
                FontWriter fontWriter = new FontWriter(this.resources.getPalette());
                fontWriter.setFormat(annotation.getFont(), false);
                fontWriter.write(this.out);
                // A picture counts only when both the picture holder and its byte array are
                // present; the same flag makes writeImage copy the frame data and adds the type-14
                // packet below.
                boolean hasPicture = annotation.getPictureData() != null && annotation.getPictureData().data != null;
                this.writeImage(annotation.getFrame(), hasPicture);
                DictWriter dict = new DictWriter();
                if (annotation.getFill() != null) {
                    dict.setValue(annotation.getFill());
                }

                dict.write(this.out);
                ExtGState marker = new ExtGState(this.resources.getPalette());
                marker.setMarker(annotation.getMarker(), sheetIndex);
                marker.write(this.out);
                if (hasPicture) {
                    PacketBuilder packet = new PacketBuilder();
                    // The packet carries the loop position within the format list, not
                    // annotation.pointIndex.
                    packet.buildHeader(14, 0, index, 0);
                    packet.write(this.out);
                    PayloadRecord payload = new PayloadRecord();
                    payload.setData(annotation.getPictureData().data);
                    payload.write(this.out);
                    EndMarker end = new EndMarker();
                    end.setValues(14, 0, 0, 0);
                    end.write(this.out);
                }

                if (annotation.getElement() != null && annotation.getElement().hasFlagRecord()) {
                    FlagRecord3 flags = new FlagRecord3();
                    flags.applyFlags(annotation.getElement());
                    flags.write(this.out);
                }

                this.out.writeEmptyRecord(4148);
            }
        }

    }

    /**
     * Inserts one slot per error-bar row into items at or after index start, keeping the part
     * after start ordered by row position. The first start entries hold the sheet slots and are
     * never compared. Because the search stops only at a strictly higher position, a row with an
     * equal position goes after the existing one. For example, with positions 2 and 5 already
     * listed, a row at 3 goes between them and a row at 5 goes after the existing 5.
     */
    private void addSortedItems(Series sheet, int sheetIndex, ArrayList items, int start) {
        RowList2 rows = sheet.peekErrorBars();

        for (int rowIndex = 0; rowIndex < rows.getCount(); ++rowIndex) {
            Row2 row = rows.get(rowIndex);
            TileSlot slot = new TileSlot(row, (byte) 1);
            // writeItems reads offset back as the sheet index (written as offset + 1 in
            // ResourceRef) and length as the row's index within its sheet.
            slot.offset = sheetIndex;
            slot.length = rowIndex;

            // find the first item with a higher position
            int position;
            for (position = start; position < items.size(); ++position) {
                Row2 other = (Row2) ((TileSlot) items.get(position)).key;
                if (row.getPosition() < other.getPosition()) {
                    break;
                }
            }

            if (position < items.size()) {
                items.add(position, slot);
            } else {
                // No higher position was found, so the slot goes at the end.
                CollectionUtils.add(items, slot);
            }
        }

    }

    /**
     * A null frame writes nothing; otherwise the object record is followed by its stream, whose
     * return value is not needed here.
     */
    private void writeImage(Frame frame, boolean copyData) {
        if (frame == null) {
            return;
        }
        ObjectRecord record = new ObjectRecord(this.resources.getPalette());
        record.setSource(frame);
        record.write(this.out);
        this.buildStreamObject(record, copyData);
    }

    /**
     * Nothing is written when there is neither a target nor an index other than -1; a non-null
     * target's own index overrides targetIndex.
     */
    private void writeAction(Annotation2 target, int targetIndex, int textLength, ArrayList ranges) {
        if (target != null || targetIndex != -1) {
            if (target != null) {
                targetIndex = target.getIndex();
            }

            RecordBase2 record;
            if (ranges != null && ranges.size() > 0) {
                ReferenceRecord lookup = new ReferenceRecord();
                // With ranges present, a resolved index replaces the target index. When
                // lookup.resolve returns -1, the plain destination is written first and the lookup
                // record after it.
                int resolved = lookup.resolve(textLength, targetIndex, ranges);
                if (resolved == -1) {
                    DestinationRef destination = new DestinationRef(targetIndex);
                    destination.write(this.out);
                    lookup.write(this.out);
                } else {
                    record = new DestinationRef(resolved);
                    record.write(this.out);
                }
            } else {
                record = new DestinationRef(targetIndex);
                record.write(this.out);
            }

        }
    }

    /**
     * A deleted section writes only its group header. Otherwise two 4147/4148 pairs nest the width
     * table, position packet, action and a cleared object reference.
     */
    private void writeTextBlock(SectionState section, int level) {
        GroupHeader header = new GroupHeader(section.isDeleted(), level);
        header.write(this.out);
        if (!section.isDeleted()) {
            this.out.writeEmptyRecord(4147);
            WidthTable table = new WidthTable();
            table.setLayout(section.getLayout());
            table.setStyle(section.getStyle());
            table.write(this.out);
            this.out.writeEmptyRecord(4147);
            PositionPacket position = new PositionPacket(false);
            position.write(this.out);
            this.writeAction(section.getReference(), section.getReferenceIndex(), 0, null);
            ObjectRef ref = new ObjectRef();
            ref.clear();
            ref.write(this.out);
            this.out.writeEmptyRecord(4148);
            this.out.writeEmptyRecord(4148);
        }
    }

    /**
     * Appends at the end without sorting, so callers pass items.size() beforehand to learn the
     * index the new slot will take.
     */
    private void addItem(Object key, byte kind, boolean dirty, ArrayList items) {
        TileSlot slot = new TileSlot(key, kind);
        slot.dirty = dirty;
        CollectionUtils.add(items, slot);
    }

    /**
     * Every slot from start onward must hold a Row2 key. This holds because only addSortedItems
     * has added entries after the sheet slots when writeContent calls this; label slots are
     * appended later.
     */
    private void writeItems(ArrayList items, int start) {
        for (int itemIndex = start; itemIndex < items.size(); ++itemIndex) {
            TileSlot slot = (TileSlot) items.get(itemIndex);
            Row2 row = (Row2) slot.key;
            Series sheet = row.getSheet();
            sheet.getChartType();
            PageHeader header = new PageHeader();
            header.setRow(row);
            header.write(this.out);
            this.out.writeEmptyRecord(4147);

            int kind;
            for (kind = 0; kind < 4; ++kind) {
                ObjectRef ref = new ObjectRef();
                ref.setKind(kind);
                ref.write(this.out);
                if (kind == 0 && !row.isAutoNamed()) {
                    SeriesTextRecord name = new SeriesTextRecord(row.getName());
                    name.write(this.out);
                }
            }

            CountWriter counter = new CountWriter();
            // Passes the slot's position in the list and the row's index within its sheet.
            counter.setIndices(itemIndex, slot.length);
            counter.write(this.out);
            this.out.writeEmptyRecord(4147);
            new ProcSet().write(this.out);
            FontWriter fontWriter = new FontWriter(this.resources.getPalette());
            if (!row.isDefaultFormat()) {
                fontWriter.setFormat(row, false);
            }

            fontWriter.write(this.out);
            (new ObjectRecord(this.resources.getPalette())).write(this.out);
            (new DictWriter()).write(this.out);
            (new ExtGState(this.resources.getPalette())).write(this.out);
            boolean hasPicture = false;
            if (row.getPictureData() != null && row.getPictureData().data != null) {
                // A row picture opens a type-12 group that stays open across the resource, content
                // and section records and is closed only after them, just before the row's final
                // 4148.
                PacketBuilder groupStart = new PacketBuilder();
                groupStart.buildHeader(12, 0, 1, 0);
                groupStart.write(this.out);
                PacketBuilder pictureStart = new PacketBuilder();
                pictureStart.buildHeader(14, 1, '\uffff', 0);
                pictureStart.write(this.out);
                PayloadRecord payload = new PayloadRecord();
                payload.setData(row.getPictureData().data);
                payload.write(this.out);
                EndMarker pictureEnd = new EndMarker();
                pictureEnd.setValues(14, 0, 0, 0);
                pictureEnd.write(this.out);
                hasPicture = true;
            }

            this.out.writeEmptyRecord(4148);
            ResourceRef resourceRef = new ResourceRef();
            // Adds one to the sheet index stored in addSortedItems, matching the sheetIndex + 1
            // used by writeGlyphRun.
            resourceRef.setIndex(slot.offset + 1);
            resourceRef.write(this.out);
            ContentRef contentRef = new ContentRef();
            contentRef.setRow(row);
            contentRef.write(this.out);
            if (this.document.getDataTable() != null && this.document.getDataTable().getContent() != null && this.document.getChart().getSections().getCount() != 0) {
                ElementList2 sections = this.document.getChart().getSections();
                if (!ChartTypes.isCircularType(sheet.getChartType()) && !ChartTypes.isNestedType(sheet.getChartType()) && !ChartTypes.isExplodedType(sheet.getChartType()) && (this.document.getSheets().getCount() != 1 || !sheet.isVaryByPoint())) {
                    // Row sections are looked up after the sheet sections: the row position is
                    // offset by the sheet count start. With 3 sheets, a row at position 2 uses
                    // section 5, while sheets use sections 0 to 2 in writePageContent.
                    SectionState section = sections.findElement(row.getPosition() + start);
                    if (section != null && (section.isDeleted() || section.getReference() != null)) {
                        this.writeTextBlock(section, '\uffff');
                    }
                }
            }

            if (hasPicture) {
                EndMarker groupEnd = new EndMarker();
                groupEnd.setValues(12, 0, 0, 0);
                groupEnd.write(this.out);
            }

            this.out.writeEmptyRecord(4148);
        }

    }

    /**
     * Every sheet page is written before any row page, and row slots can only be sorted in after
     * all sheet slots exist, so the three loops cannot be merged.
     */
    ArrayList writeContent() {
        ArrayList items = new ArrayList();
        int sheetIndex = 0;

        Series sheet;
        for (sheetIndex = 0; sheetIndex < this.document.getSheets().getCount(); ++sheetIndex) {
            this.writePage(this.document.getSheets().get(sheetIndex), sheetIndex);
            CollectionUtils.add(items, new TileSlot(this.document.getSheets().get(sheetIndex), (byte) 0));
        }

        for (sheetIndex = 0; sheetIndex < this.document.getSheets().getCount(); ++sheetIndex) {
            sheet = this.document.getSheets().get(sheetIndex);
            if (sheet.peekErrorBars() != null && sheet.peekErrorBars().getCount() > 0) {
                // Passing the sheet count as start keeps the sheet slots at the front, unsorted.
                this.addSortedItems(sheet, sheetIndex, items, this.document.getSheets().getCount());
            }
        }

        this.writeItems(items, this.document.getSheets().getCount());

        for (sheetIndex = 0; sheetIndex < this.document.getSheets().getCount(); ++sheetIndex) {
            sheet = this.document.getSheets().get(sheetIndex);
            // Secondary labels are written before primary labels for each sheet, and each run
            // appends its slot after the row slots.
            this.writeText(sheet.peekSecondaryLabels(), sheetIndex, items);
            this.writeText(sheet.peekPrimaryLabels(), sheetIndex, items);
        }

        SummaryRecord summary = new SummaryRecord(this.document);
        // The offset is taken before the summary is written, so it points at the summary's own
        // first byte.
        summary.offset = this.out.getPosition();
        summary.write(this.out);
        this.document.setSummary(summary);
        return items;
    }

    /**
     * Writes one form object: width table, then a 4147 block with position, action, object
     * reference, optional formula text, optional shading, a stream header and optional raw header,
     * link, form-state and trailer records, closed by 4148. The coordinates from the width table
     * are reused when the link data is written.
     */
    void writeFormObject(ElementWriter element, int sheetIndex, int pointIndex) {
        WidthTable table = new WidthTable();
        int[] coordinates = table.setElement(element);
        table.write(this.out);
        this.out.writeEmptyRecord(4147);
        PositionPacket position = new PositionPacket(false);
        position.writeEntityPosition(element);
        position.write(this.out);
        // Ranges are used for the action only when the element has ranges, a non-empty formula
        // text and is not external. In every other case the action gets length 0 and no ranges.
        if (element.getRanges() != null && element.getRanges().size() > 0 && element.getFormulaText() != null && element.getFormulaText().length() > 0 && !element.isExternal()) {
            this.writeAction(element.getReference(), element.getReferenceIndex(), element.getFormulaText().length(), element.getRanges());
        } else {
            this.writeAction(element.getReference(), element.getReferenceIndex(), 0, null);
        }

        ObjectRef ref = new ObjectRef();
        SeriesParser parser;
        byte[] tokens;
        if (element.parser != null) {
            parser = element.parser;
            tokens = parser.tokens;
        } else {
            tokens = null;
        }

        ref.configure(element, this.resources, tokens);
        ref.write(this.out);
        // The formula text is written only when the element keeps no cached text and the text is
        // non-empty.
        if (!element.hasCachedText() && element.getFormulaText() != null && !"".equals(element.getFormulaText())) {
            SeriesTextRecord text = new SeriesTextRecord(element.getFormulaText());
            text.write(this.out);
        }

        boolean shadingWritten = false;
        if ((element.isAutoGenerated() || !element.hasShading()) && element.getBlipData() == null) {
            shadingWritten = false;
        } else {
            shadingWritten = this.writeShading(element);
        }

        boolean hasFormState = element.hasFormState();
        boolean hasHeader = element.headerData != null;

        // Any one of these four conditions opens a type-2 packet that the EndMarker at the end
        // closes. When shading wrote a picture, writeShading has already opened that packet with
        // its own header, so it is not opened again here.
        boolean needsEnd = hasFormState || hasHeader || element.getLinkData() != null || shadingWritten;
        StreamHeader header = new StreamHeader();
        header.configure((byte) 4, sheetIndex, pointIndex);
        header.write(this.out);
        if (needsEnd && !shadingWritten) {
            PacketBuilder packet = new PacketBuilder();
            packet.buildHeader(2, 5, pointIndex, sheetIndex);
            packet.write(this.out);
        }

        // raw records: two-byte id, two-byte length, then the body
        if (hasHeader) {
            // Overwrites bytes 12 to 15 of headerData in place: with 0 for a shared element,
            // otherwise with the id XOR the seed XOR 1. For example, id 5 and seed 3 give 5 ^ 3 =
            // 6, then 6 ^ 1 = 7. headerData must therefore be at least 16 bytes long.
            System.arraycopy(ByteReader.getBytes(element.isShared() ? 0 : (element.getId() ^ element.getSeed()) ^ 1), 0, element.headerData, 12, 4);
            int length = element.headerData.length;
            byte[] headerRecord = new byte[length + 4];
            headerRecord[0] = -99;
            headerRecord[1] = 8;
            // Only the first two bytes that ByteReader.getBytes returns for the body length are
            // kept, so the body length has to fit in them.
            System.arraycopy(ByteReader.getBytes(length), 0, headerRecord, 2, 2);
            System.arraycopy(element.headerData, 0, headerRecord, 4, length);
            this.out.writeBytes(headerRecord);
        }

        Annotation2 target = element.getTargetReference();
        // Link data is written only when the element also has a target reference; link data alone
        // still opens the packet through needsEnd.
        if (element.getLinkData() != null && target != null) {
            Checksum checksum = new Checksum();
            checksum.update(ChartStyle.createReference(target, coordinates[0], coordinates[1], coordinates[2], coordinates[3], coordinates[4]));
            int length = element.getLinkData().length;
            byte[] linkRecord = new byte[length + 4];
            linkRecord[0] = -91;
            linkRecord[1] = 8;
            System.arraycopy(ByteReader.getBytes(length), 0, linkRecord, 2, 2);
            System.arraycopy(element.getLinkData(), 0, linkRecord, 4, length);
            this.out.writeBytes(linkRecord);
        }

        byte[] trailerRecord;
        int dataLength;
        int copyLength;
        if (hasFormState) {
            FormState formState = new FormState();
            formState.setElement(element);
            formState.write(this.out);
        }

        trailerRecord = element.trailingData;
        // The trailer gets the same four-byte framing as the header and link records, with its own
        // two id bytes.
        if (trailerRecord != null) {
            dataLength = trailerRecord.length;
            copyLength = element.trailingData.length;
            trailerRecord = new byte[copyLength + 4];
            trailerRecord[0] = -98;
            trailerRecord[1] = 8;
            System.arraycopy(ByteReader.getBytes(dataLength), 0, trailerRecord, 2, 2);
            System.arraycopy(element.trailingData, 0, trailerRecord, 4, copyLength);
            this.out.writeBytes(trailerRecord);
        }

        if (needsEnd) {
            EndMarker end = new EndMarker();
            end.setValues(2, 0, 0, 0);
            end.write(this.out);
        }

        this.out.writeEmptyRecord(4148);
    }

    /**
     * The page body has two parts. Inside a 4147/4148 pair come the graphics state, proc set,
     * font, frame, fill, flags, marker, point flags and an optional picture. After that pair come
     * the annotations, the category record 4165 and the sections, and the final 4148 closes the
     * block that writePage opened.
     */
    void writePageContent(Series sheet, int sheetIndex, int order, int chartType) {
        boolean enabled = sheet.getSeriesOptionsRaw() != null && sheet.getOrCreateSeriesOptions().enabled;
        this.writeGraphicsState('\uffff', sheetIndex, order, enabled);
        this.out.writeEmptyRecord(4147);
        ProcSet procSet = new ProcSet();
        // The ordinal is set only for chart types that ChartTypes reports as ordered; otherwise
        // the proc set keeps its own default position.
        if (ChartTypes.isOrderedType(sheet.getChartType())) {
            procSet.setPosition(sheet.getOrdinal());
        }

        procSet.write(this.out);
        // when set, the chart group's defaults fill in missing formats
        boolean useDefaults = sheet.getSeriesOptionsRaw() != null && !sheet.getOrCreateSeriesOptions().isDefault();
        // Data points alone also switch the defaults on. For example, with no raw series options
        // and no data points, useDefaults becomes true only through the check below: group
        // defaults that are not default and a label spec from the options.
        useDefaults |= sheet.getDataPoints() != null;

        if (sheet.getChartGroup().getDefaultOptions() != null && !sheet.getChartGroup().getDefaultOptions().isDefault() && !useDefaults) {
            useDefaults |= sheet.getDataLabelSpecFromOptions() != null;
        }

        Font font = sheet.getLineSpec();
        if (font == null && useDefaults) {
            font = sheet.getChartGroup().getDefaultFont();
        }

        // When defaults are on but neither the sheet nor the group gives a font, an unconfigured
        // font writer is still written. The frame and marker writers below follow the same rule.
        if (font != null || useDefaults) {
            FontWriter fontWriter = new FontWriter(this.resources.getPalette());
            if (font != null) {
                fontWriter.setIndexedFormat(font, sheetIndex);
            }

            fontWriter.write(this.out);
        }

        Frame frame = sheet.getLineFormat();
        if (frame == null && useDefaults) {
            frame = sheet.getChartGroup().getDefaultFrame();
        }

        StreamObject stream = null;
        ObjectRecord record = null;
        if (frame != null || useDefaults) {
            record = new ObjectRecord(this.resources.getPalette());
            if (frame != null) {
                record.setSource(frame);
            }

            record.write(this.out);
        }

        DictWriter dict = new DictWriter();
        if (sheet.getChartGroup().getDefaultFill() != null) {
            dict.setValue(sheet.getChartGroup().getDefaultFill());
        }
        dict.write(this.out);
        if (sheet.hasSmoothLine() || sheet.hasExtraGroups() || sheet.hasSeriesOptionsFlag()) {
            FlagSettings flagSettings = new FlagSettings(sheet.hasSmoothLine(), sheet.hasSeriesOptionsFlag(), sheet.hasExtraGroups());
            flagSettings.write(this.out);
        }

        boolean hasPicture = sheet.getSeriesOptionsRaw() != null && sheet.getSeriesOptionsRaw().data != null;
        // A stream is built only for a real frame; record is then never null, because a non-null
        // frame always creates it above.
        if (frame != null) {
            stream = this.buildStreamObject(record, hasPicture);
        }

        MarkerState marker = sheet.getDataLabelSpecFromOptions();
        if (marker == null && useDefaults) {
            marker = sheet.getChartGroup().getDefaultMarker();
        }

        if (marker != null || useDefaults) {
            ExtGState markerWriter = new ExtGState(this.resources.getPalette());
            if (marker != null) {
                markerWriter.setMarker(marker, sheetIndex);
            }

            markerWriter.write(this.out);
        }

        if (sheet.getDataPoints() != null && sheet.getDataPoints().hasFlagRecord()) {
            FlagRecord3 flags = new FlagRecord3();
            flags.applyFlags(sheet.getDataPoints());
            flags.write(this.out);
        }

        boolean groupOpen = false;
        if (hasPicture) {
            ImageData picture = sheet.getSeriesOptionsRaw();
            // The shared-picture packet and flag are set only for the first sheet of a document
            // with more than one sheet, when there is no template and a stream was built for that
            // sheet's frame.
            if (this.document.getSettings().getTemplate() == null && stream != null && this.document.getSheets().getCount() > 1 && sheetIndex == 0) {
                this.linkTable.sharedPicture = true;
                PacketBuilder sharedStart = new PacketBuilder();
                sharedStart.buildHeader(13, 0, sheetIndex, 0);
                sharedStart.write(this.out);
            }

            // This type-12 group stays open past the 4148 below and past the annotations and
            // sections; groupOpen makes sure it is closed just before the page's last 4148.
            PacketBuilder groupStart = new PacketBuilder();
            groupStart.buildHeader(12, 0, sheetIndex, 0);
            groupStart.write(this.out);
            PacketBuilder pictureStart = new PacketBuilder();
            pictureStart.buildHeader(14, sheetIndex, '\uffff', 0);
            pictureStart.write(this.out);
            PayloadRecord payload = new PayloadRecord();
            payload.setData(picture.data);
            payload.write(this.out);
            if (picture.chunks != null) {
                for (int chunkIndex = 0; chunkIndex < picture.chunks.size(); ++chunkIndex) {
                    ImageChunk chunk = new ImageChunk();
                    chunk.setData((byte[]) picture.chunks.get(chunkIndex));
                    chunk.write(this.out);
                }
            }

            EndMarker pictureEnd = new EndMarker();
            pictureEnd.setValues(14, 0, 0, 0);
            pictureEnd.write(this.out);
            groupOpen = true;
        }

        this.out.writeEmptyRecord(4148);
        if (sheet.peekPointFormat() != null && sheet.peekPointFormat().getCount() > 0) {
            this.writeAnnotations(sheet, sheetIndex, chartType);
        }

        // Record 4165 has a two-byte body holding only the sheet's category index as a short.
        short recordLength = 2;
        this.out.writeUInt16(4165);
        this.out.writeUInt16(recordLength);
        this.out.writeShort((short) sheet.getCategoryIndex());
        if (this.document.getDataTable() != null && this.document.getDataTable().getContent() != null && this.document.getChart().getSections().getCount() != 0) {
            ElementList2 sections = this.document.getChart().getSections();
            // For most chart types each sheet writes only the section at its own index. For
            // circular, nested or exploded types, or for a single sheet that varies by point, only
            // sheet 0 writes every section, each with its own level.
            if (!ChartTypes.isCircularType(sheet.getChartType()) && !ChartTypes.isNestedType(sheet.getChartType()) && !ChartTypes.isExplodedType(sheet.getChartType()) && (this.document.getSheets().getCount() != 1 || !sheet.isVaryByPoint())) {
                SectionState section = sections.findElement(sheetIndex);
                if (section != null && (section.isDeleted() || section.getReference() != null)) {
                    this.writeTextBlock(section, '\uffff');
                }
            } else if (sheetIndex == 0) {
                Iterator<SectionState> iterator = ((Iterable<SectionState>) sections).iterator();

                while (iterator.hasNext()) {
                    SectionState section = iterator.next();
                    this.writeTextBlock(section, section.getLevel());
                }
            }
        }

        if (groupOpen) {
            EndMarker groupEnd = new EndMarker();
            groupEnd.setValues(12, 0, 0, 0);
            groupEnd.write(this.out);
        }

        this.out.writeEmptyRecord(4148);
    }

    /**
     * Numbering must follow writeContent: point and data-point form objects use the sheet index,
     * and error-bar rows continue after the sheet count.
     */
    void writeLinks(Workbook2 workbook) {
        for (int sheetIndex = 0; sheetIndex < workbook.getSheets().getCount(); ++sheetIndex) {
            Series sheet = workbook.getSheets().get(sheetIndex);
            if (sheet.peekPointFormat() != null) {
                for (int pointIndex = 0; pointIndex < sheet.getPointFormat().getCount(); ++pointIndex) {
                    PointFormat annotation = sheet.getPointFormat().get(pointIndex);
                    if (annotation.getElement() != null && (annotation.getElement().hasOwnForm() || annotation.getElement().isFormLinked())) {
                        this.writeFormObject(annotation.getElement(), sheetIndex, annotation.pointIndex);
                    }
                }
            }

            if (sheet.getDataPoints() != null && sheet.getDataPoints().hasOwnForm()) {
                this.writeFormObject(sheet.getDataPoints(), sheetIndex, '\uffff');
            }
        }

        // Error-bar rows are numbered in sheet order, starting at the sheet count. The index
        // advances for every row, even one with no element, so 2 sheets with 3 and 2 rows give
        // indices 2 to 4 and 5 to 6.
        int index = workbook.getSheets().getCount();

        for (int sheetIndex = 0; sheetIndex < workbook.getSheets().getCount(); ++sheetIndex) {
            Series sheet = workbook.getSheets().get(sheetIndex);
            if (sheet.peekErrorBars() != null && sheet.getErrorBars().getCount() != 0) {
                for (int rowIndex = 0; rowIndex < sheet.getErrorBars().getCount(); ++rowIndex) {
                    Row2 row = sheet.getErrorBars().get(rowIndex);
                    if (row.getElement() != null) {
                        ElementWriter element = row.getElement();
                        this.writeFormObject(element, index, 65535);
                    }

                    ++index;
                }
            }
        }

    }

    /**
     * A series with style index 2 writes nothing. The slot for each glyph run is added right after
     * the run, and items.size() is passed as its index, so every run's count matches its position
     * in the list.
     */
    void writeText(SeriesFormat2 series, int sheetIndex, ArrayList items) {
        if (series != null && series.getStyleIndex() != 2) {
            int index = series.getIndex();
            boolean dirty = false;
            if (index != 0) {
                // Style 0 on a series with a non-zero index produces two runs: the first under
                // style 3, marked dirty, and the second under style 1. Style 0 is then restored.
                if (series.getStyleIndex() == 0) {
                    series.setStyleIndex(3);
                    this.writeGlyphRun(series, this.resources.getPalette(), sheetIndex, (SeriesParser) null, items.size());
                    this.addItem(series, (byte) 2, true, items);
                    series.setStyleIndex(1);
                    this.writeGlyphRun(series, this.resources.getPalette(), sheetIndex, (SeriesParser) null, items.size());
                    this.addItem(series, (byte) 2, false, items);
                    series.setStyleIndex(0);
                } else {
                    this.writeGlyphRun(series, this.resources.getPalette(), sheetIndex, (SeriesParser) null, items.size());

                    if (series.getStyleIndex() == 3) {
                        dirty = true;
                    }

                    this.addItem(series, (byte) 2, dirty, items);
                }
            } else {
                // Index 0 writes one run per error bar present: the plus bar under style 3, marked
                // dirty, and the minus bar under style 1. The original style index is then
                // restored, even when neither bar exists.
                int styleIndex = series.getStyleIndex();
                if (series.getPlusErrorBar() != null) {
                    series.setStyleIndex(3);
                    this.writeGlyphRun(series, this.resources.getPalette(), sheetIndex, series.getPlusErrorBar(), items.size());
                    this.addItem(series, (byte) 2, true, items);
                }

                if (series.getMinusErrorBar() != null) {
                    series.setStyleIndex(1);
                    this.writeGlyphRun(series, this.resources.getPalette(), sheetIndex, series.getMinusErrorBar(), items.size());
                    this.addItem(series, (byte) 2, false, items);
                }

                series.setStyleIndex(styleIndex);
            }

        }
    }

    void writeGlyphRun(SeriesFormat2 series, IndexedPalette palette, int sheetIndex, SeriesParser parser, int itemIndex) {
        PageHeader header = new PageHeader();
        header.setSeries(series);
        header.write(this.out);
        this.out.writeEmptyRecord(4147);

        int kind;
        // Writes four object references, with kinds 0 to 3. Kind 1 is written from the parser when
        // one is given; otherwise every kind gets a plain reference.
        for (kind = 0; kind < 4; ++kind) {
            ObjectRef ref = new ObjectRef();
            if (kind == 1 && parser != null) {
                ref.writeParsed((byte) 1, parser, this.objNum, this.out, 0);
            } else {
                ref.setKind(kind);
                ref.write(this.out);
            }
        }

        CountWriter counter = new CountWriter();
        counter.setIndex(itemIndex);
        counter.write(this.out);
        this.out.writeEmptyRecord(4147);
        (new ProcSet()).write(this.out);
        FontWriter fontWriter = new FontWriter(palette);
        if (!series.isDefaultFormat()) {
            fontWriter.setFormat(series, false);
        }

        fontWriter.write(this.out);
        (new ObjectRecord(palette)).write(this.out);
        (new DictWriter()).write(this.out);
        (new ExtGState(palette)).write(this.out);
        this.out.writeEmptyRecord(4148);
        ResourceRef resourceRef = new ResourceRef();
        // Adds one to the sheet index, the same offset writeItems uses for row pages.
        resourceRef.setIndex(sheetIndex + 1);
        resourceRef.write(this.out);
        SeriesContentRef contentRef = new SeriesContentRef();
        contentRef.setSeries(series);
        contentRef.write(this.out);
        this.out.writeEmptyRecord(4148);
    }

    /**
     * Returns true only when picture data was written. In that case a type-2 packet was opened
     * here and is left open, and writeFormObject closes it with its own EndMarker.
     */
    boolean writeShading(ElementWriter shading) {
        StyleFlagsRecord flags = null;
        // Embedded shading uses flag kind 3; everything else uses kind 2.
        if (shading.isEmbedded()) {
            flags = new StyleFlagsRecord((byte) 3);
        } else {
            flags = new StyleFlagsRecord((byte) 2);
        }

        flags.applyStyleFlag(shading);
        flags.write(this.out);
        this.out.writeEmptyRecord(4147);
        FontWriter fontWriter = new FontWriter(this.resources.getPalette());
        fontWriter.setFormat(shading.getFont(), false);
        fontWriter.write(this.out);
        boolean hasPicture = shading.getBlipData() != null;
        this.writeImage(shading.getFrame(), hasPicture);
        if (hasPicture) {
            PacketBuilder shapeStart = new PacketBuilder();
            shapeStart.buildHeader(2, 5, '\uffff', 0);
            shapeStart.write(this.out);
            PacketBuilder pictureStart = new PacketBuilder();
            pictureStart.buildHeader(7, 0, 0, 0);
            pictureStart.write(this.out);
            PayloadRecord payload = new PayloadRecord();
            payload.setData(shading.getBlipData());
            payload.write(this.out);
            EndMarker pictureEnd = new EndMarker();
            pictureEnd.setValues(7, 0, 0, 0);
            pictureEnd.write(this.out);
        }

        this.out.writeEmptyRecord(4148);
        return hasPicture;
    }

}
