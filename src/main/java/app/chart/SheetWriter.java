/*
 * Writes one sheet's content in a fixed order: styles loaded from the chart data, shapes when
 * column data exists, a group of records per axis, then the values of each series and a closing
 * record. Series come from the data source's sheets, paired by index with the RectSet array, or
 * else from the series list. Each series is bracketed by start and end records. A kind record
 * precedes each run of values of one kind.
 */
package app.chart;

import java.util.ArrayList;

class SheetWriter extends EntryWriter {

    private ChartData3 source = null;
    /**
     * Read by the same index as the column data and the data source's sheets.
     */
    private RectSet[] columns = null;

    SheetWriter(ChartData3 data3, RectSet[] sets){
        this.source = data3;
        this.columns = sets;
    }

    @Override
    void writeContent(){
        StyleWriter styles = new StyleWriter();
        styles.load(this.source);
        styles.writeTo(target);
        if(source.getColumnData() != null){
            ShapeWriter shapes = new ShapeWriter(source);
            shapes.writeTo(target);
        }

        writeShapes();
        writeSeries();

        new RecordBase(588).writeTo(target);
    }

    private void writeShapes(){
        ArrayList axes = source.getAxes();
        // Each axis writes a string record, a title only when it has tokens, a format block, and a
        // closing record.
        if(axes.size() == 0) return;
        RecordBase instruction = null;
        ExternName axis;
        for(int i=0; i<axes.size(); i++) {
            axis = (ExternName)axes.get(i);
            instruction = new UnicodeStringRecord2(axis);
            instruction.writeTo(target);
            AxisTitle title;
            if(axis.tokens != null){
                title = new AxisTitle(axis);
                title.writeTo(target);
            }
            FormatBlock block = new FormatBlock(source, axis);
            block.writeTo(target);
            instruction = new RecordBase(587);
            instruction.writeTo(target);
        }
    }

    private void writeSeries(){
        RecordBase instruction = null;
        int type = -1;
        boolean hasHeader = false;
        ArrayList seriesList = this.source.getSeriesList();
        // A data source requires the RectSet array, and without one the series list must be
        // non-empty; otherwise no series records are written.
        if(source.dataSource != null){
            if(columns == null) return;
        }else if(seriesList == null || seriesList.size() < 1)return;

        ExternalSheetCache dim;
        AbstractLayoutItem iter;
        if(source.getColumnData() == null) return;
        int length = source.getColumnData().length;
        for(int i = 0; i < length; i++){
            iter = null;
            hasHeader = false;
            if(source.dataSource != null){
                // Entries skipped here write no records at all, unlike list entries without a
                // range, which still get an empty start and end pair.
                if(columns[i] == null || columns[i].isEmpty())continue;
                Sheet db = source.dataSource.sheets.get(i);
                int rowType = db.getRowType();
                if(rowType != 1)continue;
                iter = new CompositeIterator(columns[i], db.getWorksheet(), true);
            }else if(i < seriesList.size()){
                dim = (ExternalSheetCache)(seriesList.get(i));
                if(dim == null) continue;
                if(dim.hasRange()){
                    iter = new RangeIterator(dim, true);
                }
                if(dim.attributes != null){
                    Object headerFlag = dim.getAttributes().get(3);
                    // The header flag is read from attribute key 3 and counts only when it is
                    // exactly the string "true".
                    hasHeader = (headerFlag != null && ((String)headerFlag).equals("true")) ? true : false;
                }
            }
            instruction = new SeriesStart(i, hasHeader);
            instruction.writeTo(target);

            if(iter == null) {
                instruction = new RecordBase(364); // series end
                instruction.writeTo(target);
                continue;
            }

            // Resetting type per series makes each series' first value get its own kind record.
            type = -1;
            while(iter.moveNext()){
                if(iter.getKind() != type){
                    type = iter.getKind();
                    instruction = new RecordBase(366, type);
                    instruction.writeTo(target);
                }
                writeValue((CellAddress) iter.getContent());
            }

            instruction = new RecordBase(364); // series end
            instruction.writeTo(target);
        }
    }

    /**
     * Types 1 to 4 map to a double, boolean, byte or string record. Type 6 holds an Integer
     * written through the double record. Any other type is skipped silently.
     */
    private void writeValue(CellAddress addr){
        RecordBase instruction = null;
        switch(addr.type){
        case 1:
        	instruction = new DoubleRecord();
            ((DoubleRecord)instruction).setValues(addr.position, ((Double)addr.value).doubleValue());
            break;
        case 2:
        	instruction = new BooleanInstruction();
            ((BooleanInstruction)instruction).setValue(addr.position, ((Boolean)addr.value).booleanValue());
            break;
        case 3:
        	instruction = new IntByteRecord();
            ((IntByteRecord)instruction).fillFrom(addr.position, ((Byte)addr.value).byteValue());
            break;
        case 4:
            instruction = new StringInstruction();
            ((StringInstruction)instruction).setValue(addr.position, (String)addr.value);
            break;
        case 6:
            instruction = new DoubleRecord();
            ((DoubleRecord)instruction).setValues(addr.position, (double)((Integer)addr.value).intValue());
            break;
        default: return;
        }

        instruction.writeTo(target);
    }
}
