package app.chart;
import app.chart.common.util.NumberParser2;
import app.chart.text.util.StringHelper;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Applies table-style elements to a pivot table one pass at a time. cellIds holds each cell's
 * merged style id, and each styled cell is registered again and written back into the sheet's
 * rowLabels grid.
 */
class CrosstabStyler {
	/**
	 * Static and not final, so assigning it changes the merge code for every instance.
	 */
	static int DEFAULT_AGGREGATE_CODE=50;
	private PivotTable sheet;
	boolean dirty;
	private Section renderer;
	private Worksheet context;
	private ArrayList colRules;
	private Workbook4 formatter=null;
	private boolean frozen=false;
	private Section colHeader;
	private HashMap columnLabels=new HashMap<>();
	private HashMap rowLabels=new HashMap<>();
	private int rowCount=0;
	private ArrayList annotations=new ArrayList<>();
	private int layoutMode=0;
	private int defaultLevel=0;
	private int leftCount=0;
	private int colLevel=0;
	private int columnCount=0;
	private int[][] cellIds=null;
	private int[][] cellHeights=null;
	private int extent=0;
	private int firstRow=0;
	private int columnOffset=0;
	private void styleColumnSubtitles(TableStyleElement t){
	    PivotTable table=this.sheet;
	    // Data columns start at lastDataColumn-lastColumn and data rows at rowCount-firstRow. With
	    // lastDataColumn 7 and lastColumn 4, row labels occupy columns 0 to 2 and data starts at
	    // column 3. columnLabels is keyed by the offset from that first data column.
	    int firstCol=(table.lastDataColumn-table.lastColumn);
	    int firstDataRow=(table.rowCount-table.firstRow);
	    for(int i=firstCol;i<columnCount;i++){
	        String label= (String) columnLabels.get(i-firstCol);
	        if(label!=null && label.startsWith("columnsubtitle")){
	           for(int row=firstDataRow;row<rowCount;row++){
	               BorderFlags flags=new BorderFlags();
	               TableStyleElement cell= cellAt(this.sheet.rowLabels[row][i]);
	               // The merge takes the cell's current id as its base and its result replaces
	               // that id. The cell is then registered again so rowLabels holds the new entry.
	               // Every pass repeats this, so later passes build on earlier ones.
	               this.cellIds[row][i]=ConditionalStyles.mergeOverrides(cell,t,flags, DEFAULT_AGGREGATE_CODE,this.cellIds[row][i]);
	               this.sheet.rowLabels[row][i]=this.sheet.styleHelper.register(cell);
	           }
	        }
	    }
	}
	private void styleRowSubtotals(TableStyleElement highOnly, TableStyleElement midExceptLeaf, TableStyleElement defaultSubtotal){
	    // Runs only for auto-fit tables with more than one row field. The first loop never bands
	    // the innermost field (index leftCount-1).
	    if(!this.sheet.isAutoFit() || this.leftCount<=1)return;
	    PivotTable table=this.sheet;
	    int firstDataRow=table.rowCount-table.firstRow;
	    int lastRow=rowCount-1;
	    // With the cache flag set, trailing rows are left out: extent rows in layout mode 1,
	    // otherwise one row.
	    if(table.isCachedFlag()){
	      if(this.layoutMode==1){
	          if(this.leftCount>1)lastRow-=extent;
	      }else lastRow--;
	    }
	    int startRow=firstDataRow;
	    int column=0;
	    for(int i=0;i<this.leftCount-1;i++){
	        Attributes field=this.sheet.getRowFields().getItem(i);
	        if(!field.isOutline()){
	            int mergeCode=0;
	            TableStyleElement style=null;
	            // pickColumnTotal gives a style and its merge code, or null. Without a style this
	            // field gets no band.
	            Object[] picked=pickColumnTotal(i,new TableStyleElement[]{highOnly,midExceptLeaf,defaultSubtotal});
	            if(picked!=null){
	                 style=(TableStyleElement)picked[0];
	                 mergeCode=((Integer)picked[1]).intValue();
	            }
	            if(style==null)continue;
	            int nextStart=-1;
	            // set when the following row is a subtotal or blank row and must not be styled
	            boolean skip=false;
	            int spanStart=startRow;
	            int endRow=lastRow;
	            // Rows from startRow to lastRow are walked as vertical spans. spanStart and endRow
	            // mark the current span so setFlags can put top and bottom borders only at its
	            // ends. A span closes before a subtotal or subtitle at level i+1 or lower, or
	            // before a blank row, and the next span opens after it.
	            for(int r=startRow;r<=lastRow;r++){
	                 if(skip){
	                     skip=false;
	                     continue;
	                 }
	                 if(nextStart!=-1){
	                     spanStart=nextStart;
	                     endRow=lastRow;
	                     nextStart=-1;
	                 }
	                 // rowLabels is keyed by the offset from the first data row.
	                 String label= (String) this.rowLabels.get(r-firstDataRow);
	                 if(label!=null){
	                     if(label.startsWith("rowsubtotal")){
	                         // "rowsubtotal" is 11 characters, so the rest is the level:
	                         // "rowsubtotal2" gives 2. Levels are 1-based, which is why they are
	                         // compared with i+1 for field index i.
	                         int level= NumberParser2.parse(label.substring(11));
	                         // A subtotal at this field's level or an outer one ends field i's
	                         // group. Deeper subtotals fall inside the group and are styled like
	                         // any other row.
	                         if(level<=i+1){
	                             nextStart=r+1;
	                             continue;
	                         }
	                     }else if(label.startsWith("blank")){
	                          nextStart=r+1;
	                           continue;
	                     }
	                 }
	                 if(r<lastRow){
	                     String nextLabel= (String) this.rowLabels.get(r+1-firstDataRow);
	                     if(nextLabel!=null){
	                         if(nextLabel.startsWith("rowsubtotal")){
	                              int nextLevel= NumberParser2.parse(nextLabel.substring(11));
	                             if(nextLevel<=i+1){
	                                 // The next row is a break that must stay unstyled. This row
	                                 // closes the span and the break row is skipped, so the new
	                                 // span starts two rows on rather than one.
	                                 nextStart=r+2;
	                                 endRow=r;
	                                 skip=true;
	                             }
	                         }else if(nextLabel.startsWith("blank")){
	                             nextStart=r+2;
	                             endRow=r;
	                             skip=true;
	                         }else if(nextLabel.startsWith("rowsubtitle")){
	                             // "rowsubtitle" is also 11 characters. The rest is a list of
	                             // levels joined by '+', such as "1+3".
	                             int[] levels=parseIndexes(StringHelper.split(nextLabel.substring(11),'+'));
	                             if(levels!=null){
	                                 for(int k=0;k<levels.length;k++){
	                                     if(levels[k]<=i+1){
	                                         endRow=r;
	                                         // A subtitle row at this level is itself styled, so
	                                         // the new span starts on that row (r+1) rather than
	                                         // after it.
	                                         nextStart=r+1;
	                                         break;
	                                     }
	                                 }
	                             }
	                         }
	                     }
	                 }
	                 BorderFlags flags=new BorderFlags();
	                 setFlags(flags,r,spanStart,endRow);
	                 flags.left=true;
	                 flags.right=true;
	                 TableStyleElement cell= cellAt(this.sheet.rowLabels[r][column]);
	                 this.cellIds[r][column]=ConditionalStyles.mergeOverrides(cell,style,flags, mergeCode,this.cellIds[r][column]);
	                 this.sheet.rowLabels[r][column]=this.sheet.styleHelper.register(cell);
	                 // With caption type 0 and this column two before lastDataColumn, the same
	                 // style is carried across columns column+1 through firstColumn. Left and
	                 // right are cleared so those cells continue the band instead of each being
	                 // boxed.
	                 if(this.sheet.getCaptionType()==0 && column+2==this.sheet.lastDataColumn){
	                     flags.left=false;
	                     flags.right=false;
	                     for(int c=column+1;c<=this.sheet.firstColumn;c++){
	                       TableStyleElement next= cellAt(this.sheet.rowLabels[r][c]);
	                       this.cellIds[r][c]=ConditionalStyles.mergeOverrides(next,style,flags, mergeCode,this.cellIds[r][c]);
	                       this.sheet.rowLabels[r][c]=this.sheet.styleHelper.register(next);
	                     }
	                 }
	            }
	        }else{
	            // Each outline field moves the first styled row down by one for the fields after
	            // it. Compact outline fields also share the current column, so column is not
	            // advanced for them.
	            startRow++;
	            if(field.isCompact())continue;
	        }
	        column++;
	}
	for(int r=firstDataRow;r<=lastRow;r++){
	        String label= (String) this.rowLabels.get(r-firstDataRow);
	        if(label==null || !label.startsWith("rowsubtitle"))continue;
	        int[] levels=parseIndexes(StringHelper.split(label.substring(11),'+'));
	        // A subtitle whose only level is the innermost row field gets no styling here.
	        if(levels==null || (levels.length==1 && levels[levels.length-1]==this.leftCount))continue;
	        for(int k=0;k<levels.length;k++){
	            if(!this.sheet.getRowFields().getItem(levels[k]-1).isOutline())continue;
	            TableStyleElement style=null;
	            int mergeCode=0;
	            Object[] picked= pickColumnTotal(levels[k]-1,new TableStyleElement[]{highOnly,midExceptLeaf,defaultSubtotal});
	            if(picked!=null){
	                   style=(TableStyleElement)picked[0];
	                   mergeCode=((Integer)picked[1]).intValue();
	            }
	            if(style==null)continue;
	            int col=countVisibleColumns(levels[k]-1);
	            // Levels other than the last get one cell boxed on all four sides at that field's
	            // column. Only the last level gets a band running to the right.
	            if(k!=levels.length-1){
	               BorderFlags flags=new BorderFlags();
	               flags.top=true;
	               flags.bottom=true;
	               flags.left=true;
	               flags.right=true;
	               TableStyleElement cell=cellAt(this.sheet.rowLabels[r][col]);
	               this.cellIds[r][col]=ConditionalStyles.mergeOverrides(cell,style,flags, mergeCode,this.cellIds[r][col]);
	               this.sheet.rowLabels[r][col]=this.sheet.styleHelper.register(cell);
	               continue;
	            }
	            if(levels[k]==this.leftCount) continue;
	            int lastCol=this.columnCount-1;
	            // If no visible rows follow this field, the band stops at the last row-label
	            // column (lastDataColumn-1-lastColumn) instead of crossing the data columns.
	            if(hasNoVisibleRowsFrom(levels[k]-1))lastCol=this.sheet.lastDataColumn-1-this.sheet.lastColumn;
	            for(int c=col;c<=lastCol;c++){
	                BorderFlags flags=new BorderFlags();
	                setSpanFlags(flags,c,col,lastCol);
	                flags.top=true;
	                flags.bottom=true;
	                TableStyleElement cell=cellAt(this.sheet.rowLabels[r][c]);
	                this.cellIds[r][c]=ConditionalStyles.mergeOverrides(cell,style,flags, mergeCode,this.cellIds[r][c]);
	                this.sheet.rowLabels[r][c]=this.sheet.styleHelper.register(cell);
	            }
	        }
	   }
	}
	private void styleColumnBody(TableStyleElement t){
	    PivotTable table=this.sheet;
	    int firstCol=(table.lastDataColumn-table.lastColumn);
	    int firstDataRow=(table.rowCount-table.firstRow);
	    for(int i=firstCol;i<this.columnCount;i++){
	       for(int row=firstDataRow;row<rowCount;row++){
	           String label= (String) this.rowLabels.get(row-firstDataRow);
	           // Subtotal and grand-total rows are excluded from the body style.
	           if(label!=null && (label.startsWith("rowsubtotal") || "grandtotalrow".equals(label)))continue;
	           BorderFlags flags=new BorderFlags();
	           TableStyleElement cell= cellAt(this.sheet.rowLabels[row][i]);
	           this.cellIds[row][i]=ConditionalStyles.mergeOverrides(cell,t,flags, DEFAULT_AGGREGATE_CODE,this.cellIds[row][i]);
	           this.sheet.rowLabels[row][i]=this.sheet.styleHelper.register(cell);
	       }
	    }
	}
	private void styleColumnHeaders(){
	    TableStyleElement t;
	    // Each apply step merges onto the ids left by the steps before it, so the call order
	    // decides which style sits over which. Moving a call changes the output.
	    t=LayoutLookup.columnHeadersKeyStyle(this.formatter);
	    applyFirstKeyStyle(t);
	    applySecondKeyStyle(t);
	    PivotTable table=this.sheet;
	    int firstDataRow=(table.rowCount-table.firstRow);
	    int firstCol=(table.lastDataColumn-table.lastColumn);
	    TableStyleElement rangeStyle=LayoutLookup.columnHeadersRangeStyle(this.formatter);
	    applyToColumnRange(rangeStyle,firstDataRow,firstCol,true);
	    applyToColumnRange(rangeStyle,firstDataRow,0,true);
	    t=LayoutLookup.columnHeadersInnerGridStyle(this.formatter);
	    applyInnerGridStyle(t);
	    TableStyleElement subtotal=LayoutLookup.columnHeadersSubtotalStyle(this.formatter);
	    // With a single column level the first subtotal slot takes the single-level style. The
	    // other two slots always take the detail style.
	    TableStyleElement first=this.colLevel==1 ? LayoutLookup.columnHeadersSingleLevelSubtotalStyle(this.formatter) : subtotal;
	    TableStyleElement detail=LayoutLookup.columnHeadersSubtotalDetailStyle(this.formatter);
	    applyColumnSubtotals2(first,detail,detail);
	    t=LayoutLookup.columnHeadersGrandTotalStyle(this.formatter);
	    applyColumnGrandTotals(t,true);
	    subtotal=LayoutLookup.columnHeadersColumnSubtotalStyle(this.formatter);
	    applyColumnSubtotals(subtotal,subtotal,subtotal);
	    subtotal=LayoutLookup.columnHeadersRowTotalStyle(this.formatter);
	    detail=LayoutLookup.columnHeadersRowTotalDetailStyle(this.formatter);
	    applyRowSubtotals(subtotal,detail, detail);
	    boolean allShown=allVisible(this.sheet.getRowFields());
	    TableStyleElement which=LayoutLookup.columnHeadersSubtotalRowStyle(this.formatter,allShown);
	    styleRowSubtotals(which,which,which);
	    t=LayoutLookup.columnHeadersBlankRowStyle(this.formatter);
	    applyBlankRows(t);
	    t=LayoutLookup.columnSubtitleStyle(this.formatter);
	    styleColumnSubtitles(t);
	    t=LayoutLookup.columnHeadersColumnTotalStyle(this.formatter);
	    applyColumnTotals(t);
	    t=LayoutLookup.columnHeadersGridCellStyle(this.formatter);
	    applyGridCells(t);
	    t=LayoutLookup.columnHeadersColumnBlockStyle(this.formatter);
	    applyColumnBlocks(t);
	    if(allShown){
	        t=LayoutLookup.subtitleRowStyle(this.formatter);
	        applySubtitleRows(t);
	    }
	    if(this.colLevel>1){
	        TableStyleElement level1=LayoutLookup.columnHeadersLevel1Style(this.formatter);
	        TableStyleElement level2=LayoutLookup.columnHeadersLevel2Style(this.formatter);
	        TableStyleElement level3=LayoutLookup.columnHeadersLevel3Style(this.formatter);
	        table=this.sheet;
	        int headerRow=table.rowCount-table.firstRow;
	        if(this.colLevel>1){
	            int startCol=(table.lastDataColumn-table.lastColumn);
	            for(int i=startCol;i<this.columnCount;i++){
	                    String label= (String) this.columnLabels.get(i-startCol);
	                    if(label==null)continue;
	                    if(label.startsWith("columnsubtitle")){
	                        // "columnsubtitle" is 14 characters, and the rest is the '+'-separated
	                        // level list. Header row n carries level n. levels[1] is read once
	                        // colLevel is 3 or more, and levels[2] once it is 4 or more, so labels
	                        // must carry that many entries by then.
	                        int[] levels=parseIndexes(StringHelper.split(label.substring(14),'+'));
	                        if(levels[0]==1) applyToColumnRange(level1,1,i,true);
	                        if(this.colLevel>=3 && levels[1]==2){
	                            BorderFlags flags=new BorderFlags();
	                            flags.left=true;
	                            TableStyleElement cell=cellAt(this.sheet.rowLabels[2][i]);
	                            this.cellIds[2][i]=ConditionalStyles.mergeOverrides(cell,level2,flags, DEFAULT_AGGREGATE_CODE,this.cellIds[2][i]);
	                            this.sheet.rowLabels[2][i]=this.sheet.styleHelper.register(cell);
	                        }
	                        // Level 3 may be listed second or third.
	                        if(this.colLevel>=4 && (levels[2]==3 || levels[1]==3)){
	                            BorderFlags flags=new BorderFlags();
	                            flags.left=true;
	                            TableStyleElement cell=cellAt(this.sheet.rowLabels[3][i]);
	                            this.cellIds[3][i]=ConditionalStyles.mergeOverrides(cell,level3,flags, DEFAULT_AGGREGATE_CODE,this.cellIds[3][i]);
	                            this.sheet.rowLabels[3][i]=this.sheet.styleHelper.register(cell);
	                        }
	                        if(this.colLevel>=3 && levels[0]==2){
	                            BorderFlags flags=new BorderFlags();
	                            flags.left=true;
	                            TableStyleElement cell=cellAt(this.sheet.rowLabels[2][i]);
	                            this.cellIds[2][i]=ConditionalStyles.mergeOverrides(cell,level2,flags, DEFAULT_AGGREGATE_CODE,this.cellIds[2][i]);
	                            this.sheet.rowLabels[2][i]=this.sheet.styleHelper.register(cell);
	                            applyToColumnRange(level2,headerRow,i,true);
	                        }
	                        if(this.colLevel>=4 && levels[0]==3){
	                            BorderFlags flags=new BorderFlags();
	                            flags.left=true;
	                            TableStyleElement cell=cellAt(this.sheet.rowLabels[3][i]);
	                            this.cellIds[3][i]=ConditionalStyles.mergeOverrides(cell,level3,flags, DEFAULT_AGGREGATE_CODE,this.cellIds[3][i]);
	                            this.sheet.rowLabels[3][i]=this.sheet.styleHelper.register(cell);
	                            applyToColumnRange(level3,headerRow,i,true);
	                        }
	                    }else if("columnsubtotal1".equals(label)){
	                        applyToColumnRange(level1,1,i,true);
	                    }
	            }
	        }
	    }
	}
	private void styleBlankRows(TableStyleElement t){
	    PivotTable table=this.sheet;
	    int lastCol=(table.lastDataColumn-1-table.lastColumn);
	    int firstDataRow=(table.rowCount-table.firstRow);
	    for(int row=firstDataRow;row<rowCount;row++){
	        String label= (String) this.rowLabels.get(row-firstDataRow);
	        // Blank rows get a band across the row-label columns, boxed at both ends and closed
	        // top and bottom.
	        if(label!=null && label.startsWith("blank")){
	            for(int i=0;i<=lastCol;i++){
	               BorderFlags flags=new BorderFlags();
	               setSpanFlags(flags,i,0,lastCol);
	               flags.top=true;
	               flags.bottom=true;
	               TableStyleElement cell= cellAt(this.sheet.rowLabels[row][i]);
	               this.cellIds[row][i]=ConditionalStyles.mergeOverrides(cell,t,flags, 19,this.cellIds[row][i]);
	               this.sheet.rowLabels[row][i]=this.sheet.styleHelper.register(cell);
	            }
	        }
	    }
	}
	private void styleTopHeaders(){
	    TableStyleElement t=LayoutLookup.topHeadersKeyStyle(this.formatter);
	    applyFirstKeyStyle(t);
	    applySecondKeyStyle(t);
	    t=LayoutLookup.topHeadersLeftEdgeStyle(this.formatter);
	    applyLeftEdgeStyle(t);
	    t=LayoutLookup.topHeadersRightGridStyle(this.formatter);
	    applyRightGridStyle(t);
	    TableStyleElement gridStyle=LayoutLookup.topHeadersInnerGridStyle(this.formatter);
	    applyInnerGridStyle(gridStyle);
	    t=LayoutLookup.topHeadersFirstRowStyle(this.formatter);
	    styleFirstRow(t);
	    PivotTable table=this.sheet;
	    int firstCol=(table.lastDataColumn-table.lastColumn);
	    // With two or more column levels, columns whose subtitle starts at level 1 get the level-1
	    // style on header row 1.
	    if(this.colLevel>=2){
	        t=LayoutLookup.topHeadersLevel1Style(this.formatter);
	        for(int i=firstCol;i<this.columnCount;i++){
	                String label= (String) this.columnLabels.get(i-firstCol);
	                if(label==null)continue;
	                if(label.startsWith("columnsubtitle")){
	                    int[] levels=parseIndexes(StringHelper.split(label.substring(14),'+'));
	                    if(levels[0]==1){
	                        BorderFlags flags=new BorderFlags();
	                        TableStyleElement cell=cellAt(this.sheet.rowLabels[1][i]);
	                        this.cellIds[1][i]=ConditionalStyles.mergeOverrides(cell,t,flags, 22,this.cellIds[1][i]);
	                        this.sheet.rowLabels[1][i]=this.sheet.styleHelper.register(cell);
	                    }
	                }
	        }
	    }
	    TableStyleElement subtotal=LayoutLookup.topHeadersSubtotalStyle(this.formatter);
	    TableStyleElement detail=LayoutLookup.topHeadersSubtotalDetailStyle(this.formatter);
	    applyColumnSubtotals2(subtotal,detail,detail);
	    t=LayoutLookup.topHeadersBlankRowStyle(formatter);
	    applyBlankRows(t);
	    t=LayoutLookup.topHeadersRowHeaderStyle(formatter);
	    applyRowHeaderStyle(t);
	    subtotal=LayoutLookup.topHeadersColumnSubtotalStyle(formatter);
	    applyColumnSubtotals(subtotal,subtotal,subtotal);
	    table=this.sheet;
	    int firstDataRow=table.rowCount-table.firstRow;
	    int dataCol=(table.lastDataColumn-table.lastColumn);
	    t=LayoutLookup.topHeadersRangeStyle(this.formatter);
	    applyToColumnRange(t,firstDataRow,dataCol, true);
	    applyToColumnRange(t,firstDataRow,0, true);
	    subtotal=LayoutLookup.topHeadersRowTotalStyle(this.formatter);
	    detail=LayoutLookup.topHeadersRowTotalDetailStyle(this.formatter);
	    TableStyleElement last=LayoutLookup.topHeadersRowTotalLastStyle(this.formatter);
	    applyRowSubtotals(subtotal,detail,last);
	    boolean allShown=allVisible(this.sheet.getRowFields());
	    TableStyleElement which=LayoutLookup.topHeadersSubtotalRowStyle(this.formatter,allShown);
	    TableStyleElement which2=LayoutLookup.topHeadersSubtotalRowDetailStyle(this.formatter,allShown);
	    styleRowSubtotals(which,which2,which2);
	    if(allShown){
            t=LayoutLookup.subtitleRowStyle(this.formatter);
            applySubtitleRows(t);
          }
          styleColumnSubtitles(LayoutLookup.columnSubtitleStyle(formatter));
	    t=LayoutLookup.topHeadersColumnTotalStyle(formatter);
        applyColumnTotals(t);
        t=LayoutLookup.topHeadersGridCellStyle(formatter);
        applyGridCells(t);
        t=LayoutLookup.topHeadersGrandTotalStyle(formatter);
        applyColumnGrandTotals(t,false);
        if(this.colLevel>1){
           t=LayoutLookup.topHeadersColumnSubtitleStyle(formatter);
           table=this.sheet;
           int startCol=(table.lastDataColumn-table.lastColumn);
           for(int i=startCol;i<this.columnCount;i++){
                    String label= (String) this.columnLabels.get(i-startCol);
                    if(label==null)continue;
                    if(label.startsWith("columnsubtitle")){
                        int[] levels=parseIndexes(StringHelper.split(label.substring(14),'+'));
                        // The first listed level picks the header row. Outer levels get the range
                        // style from that row. The innermost level (equal to colLevel) gets only
                        // its own cell, with a left border.
                        int level=levels[0];
                        if(level!=this.colLevel)applyToColumnRange(t,level,i,true);
                        else{
                              BorderFlags flags=new BorderFlags();
                              flags.left=true;
                              TableStyleElement cell=cellAt(this.sheet.rowLabels[level][i]);
                              this.cellIds[level][i]=ConditionalStyles.mergeOverrides(cell,t,flags, DEFAULT_AGGREGATE_CODE,this.cellIds[level][i]);
                              this.sheet.rowLabels[level][i]=this.sheet.styleHelper.register(cell);
                        }
                    }else if("columnsubtotal1".equals(label)){
                        applyToColumnRange(t,1,i,true);
                    }
           }
        }
	}
	private void styleFirstRow(TableStyleElement t){
	    int firstCol;
	    // Does nothing when there are no column levels. The band covers row 0 across the data
	    // columns, with left and right borders only at its ends.
	    if(this.colLevel>0){
	      PivotTable table=this.sheet;
	      int start=firstCol=(table.lastDataColumn-table.lastColumn);
	      for(int i=start;i<this.columnCount;i++){
	            BorderFlags flags=new BorderFlags();
	            setSpanFlags(flags,i,firstCol,this.columnCount-1);
	            flags.top=true;
	            flags.bottom=true;
	            TableStyleElement cell= cellAt(this.sheet.rowLabels[0][i]);
	            this.cellIds[0][i]=ConditionalStyles.mergeOverrides(cell,t,flags, 22,this.cellIds[0][i]);
	            this.sheet.rowLabels[0][i]=this.sheet.styleHelper.register(cell);
	       }
	    }
	}
	private void styleLowerHeaders(){
	      TableStyleElement t=LayoutLookup.lowerHeadersKeyStyle(formatter);
	      applyFirstKeyStyle(t);
	      applySecondKeyStyle(t);
	      t=LayoutLookup.lowerHeadersRightGridStyle(formatter);
	      applyRightGridStyle(t);
	      t=LayoutLookup.lowerHeadersInnerGridStyle(formatter);
	      applyInnerGridStyle(t);
	      t=LayoutLookup.lowerHeadersFirstRowStyle(formatter);
	      styleFirstRow(t);
	      TableStyleElement which=LayoutLookup.lowerHeadersSecondRowStyle(formatter);
	      PivotTable table=this.sheet;
	      int firstCol=(table.lastDataColumn-table.lastColumn);
	      // When column levels exist, row 0 is the first header row, so the second-row style goes
	      // to row 1. Without column levels it lands on row 0.
	      int headerRow=(this.colLevel>0) ? 1 : 0;
	      for(int i=firstCol;i<this.columnCount;i++){
	            BorderFlags flags=new BorderFlags();
	            TableStyleElement cell= cellAt(this.sheet.rowLabels[headerRow][i]);
	            this.cellIds[headerRow][i]=ConditionalStyles.mergeOverrides(cell,which,flags, 22,this.cellIds[headerRow][i]);
	            this.sheet.rowLabels[headerRow][i]=this.sheet.styleHelper.register(cell);
	      }
	      which=LayoutLookup.lowerHeadersSubtotalStyle(this.formatter);
	      applyColumnSubtotals2(which,which,which);
	      which=LayoutLookup.lowerHeadersBlankRowStyle(this.formatter);
	      applyBlankRows(which);
	      which=LayoutLookup.lowerHeadersRowHeaderStyle(this.formatter);
	      applyRowHeaderStyle(which);
	      which=LayoutLookup.lowerHeadersColumnSubtotalStyle(this.formatter);
	      applyColumnSubtotals(which,which,which);
	      table=this.sheet;
          int firstDataRow=table.rowCount-table.firstRow;
	      int dataCol=(table.lastDataColumn-table.lastColumn);
	      TableStyleElement rangeStyle=LayoutLookup.lowerHeadersRangeStyle(this.formatter);
	      applyToColumnRange(rangeStyle,firstDataRow,dataCol, true);
	      applyToColumnRange(rangeStyle,firstDataRow,0, true);
	      TableStyleElement rowTotal=LayoutLookup.lowerHeadersRowTotalStyle(this.formatter);
	      which=LayoutLookup.lowerHeadersRowTotalDetailStyle(this.formatter);
	      applyRowSubtotals(rowTotal,which,which);
          boolean allShown=allVisible(this.sheet.getRowFields());
          which=LayoutLookup.lowerHeadersSubtotalRowStyle(this.formatter,allShown);
          styleRowSubtotals(which, which, which);
          if(allShown){
              rowTotal=LayoutLookup.subtitleRowStyle(this.formatter);
              applySubtitleRows(rowTotal);
          }
          rowTotal=LayoutLookup.columnSubtitleStyle(formatter);
          styleColumnSubtitles(rowTotal);
	      which=LayoutLookup.lowerHeadersColumnTotalStyle(formatter);
          applyColumnTotals(which);
	      which=LayoutLookup.lowerHeadersGridCellStyle(formatter);
          applyGridCells(which);
          if(this.colLevel>1){
               t=LayoutLookup.lowerHeadersRangeStyle(this.formatter);
               TableStyleElement level2=LayoutLookup.lowerHeadersLevel2Style(this.formatter);
               TableStyleElement level3=LayoutLookup.lowerHeadersLevel3Style(this.formatter);
               table=this.sheet;
               int headerStart=table.rowCount-table.firstRow;
               if(this.colLevel>1){
                   int startCol=(table.lastDataColumn-table.lastColumn);
                   for(int i=startCol;i<this.columnCount;i++){
                           String label= (String) this.columnLabels.get(i-startCol);
                           if(label==null)continue;
                           if(label.startsWith("columnsubtitle")){
                               int[] levels=parseIndexes(StringHelper.split(label.substring(14),'+'));
                               if(levels[0]==1) applyToColumnRange(t,1,i,true);
                               if(this.colLevel>=3 && levels[1]==2){
                                   BorderFlags flags=new BorderFlags();
                                   flags.left=true;
                                   TableStyleElement cell=cellAt(this.sheet.rowLabels[2][i]);
                                   this.cellIds[2][i]=ConditionalStyles.mergeOverrides(cell,level2,flags, DEFAULT_AGGREGATE_CODE,this.cellIds[2][i]);
                                   this.sheet.rowLabels[2][i]=this.sheet.styleHelper.register(cell);
                               }
                               if(this.colLevel>=4 && (levels[2]==3 || levels[1]==3)){
                                   BorderFlags flags=new BorderFlags();
                                   flags.left=true;
                                   TableStyleElement cell=cellAt(this.sheet.rowLabels[3][i]);
                                   this.cellIds[3][i]=ConditionalStyles.mergeOverrides(cell,level3,flags, DEFAULT_AGGREGATE_CODE,this.cellIds[3][i]);
                                   this.sheet.rowLabels[3][i]=this.sheet.styleHelper.register(cell);
                               }
                               if(this.colLevel>=3 && levels[0]==2){
                                   BorderFlags flags=new BorderFlags();
                                   flags.left=true;
                                   TableStyleElement cell=cellAt(this.sheet.rowLabels[2][i]);
                                   this.cellIds[2][i]=ConditionalStyles.mergeOverrides(cell,level2,flags, DEFAULT_AGGREGATE_CODE,this.cellIds[2][i]);
                                   this.sheet.rowLabels[2][i]=this.sheet.styleHelper.register(cell);
                                   applyToColumnRange(level2,headerStart,i,true);
                               }
                               if(this.colLevel>=4 && levels[0]==3){
                                   BorderFlags flags=new BorderFlags();
                                   flags.left=true;
                                   TableStyleElement cell=cellAt(this.sheet.rowLabels[3][i]);
                                   this.cellIds[3][i]=ConditionalStyles.mergeOverrides(cell,level3,flags, DEFAULT_AGGREGATE_CODE,this.cellIds[3][i]);
                                   this.sheet.rowLabels[3][i]=this.sheet.styleHelper.register(cell);
                                   applyToColumnRange(level3,headerStart,i,true);
                               }
                           }else if("columnsubtotal1".equals(label)){
                               applyToColumnRange(t,1,i,true);
                           }
                   }
               }
          }
	}
	private void styleWholeGrid(TableStyleElement t){
	      if(this.colLevel>0){
                 PivotTable table=this.sheet;
                 int firstCol=(table.lastDataColumn-table.lastColumn);
                 int lastHeaderRow=(table.rowCount-1-table.firstRow);
                 // Every header row merges onto the last header row's id, not its own. That row is
                 // visited last, so the rows above read its id before it is replaced.
                 for(int p=0;p<=lastHeaderRow;p++){
                   for(int i=firstCol;i<this.columnCount;i++){
                       BorderFlags flags=new BorderFlags();
                       setSpanFlags(flags,i,firstCol,this.columnCount-1);
                       flags.top=true;
                       flags.bottom=true;
                       TableStyleElement cell= cellAt(this.sheet.rowLabels[p][i]);
                       // the base style id is taken from the last header row
                       this.cellIds[p][i]=ConditionalStyles.mergeOverrides(cell,t,flags, 22,this.cellIds[lastHeaderRow][i]);
                       this.sheet.rowLabels[p][i]=this.sheet.styleHelper.register(cell);
                   }
                }
          }
	}
	private void styleDefaultRegions(){
	    // Outer borders come first and the table style last. Each pass merges over the earlier
	    // ones.
	    TableStyleElement t=LayoutLookup.defaultsOuterBorderStyle(this.formatter);
	    applyOuterBorders(t);
	    t=LayoutLookup.defaultsKeyStyle(this.formatter);
	    applyFirstKeyStyle(t);
	    t=LayoutLookup.defaultsRightGridStyle(this.formatter);
	    applyRightGridStyle(t);
	    t=LayoutLookup.defaultsLeftEdgeStyle(this.formatter);
	    applyLeftEdgeStyle(t);
	    t=LayoutLookup.defaultsDataAreaStyle(this.formatter);
	    applyDataAreaStyle(t);
	    TableStyleElement gridStyle=LayoutLookup.defaultsInnerGridStyle(this.formatter);
	    applyInnerGridStyle(gridStyle);
	    t=LayoutLookup.defaultsFirstRowStyle(this.formatter);
	    styleFirstRow(t);
	    t=LayoutLookup.defaultsSubtotalStyle(this.formatter);
	    applyColumnSubtotals2(t,t,t);
	    t=LayoutLookup.defaultsBlankRowStyle(this.formatter);
	    applyBlankRows(t);
	    t=LayoutLookup.defaultsColumnSubtotalStyle(this.formatter);
	    applyColumnSubtotals(t,t,t);
	    t=LayoutLookup.defaultsRowTotalStyle(this.formatter);
        applyRowSubtotals(t,t,t);
        boolean allShown=allVisible(this.sheet.getRowFields());
        TableStyleElement which =LayoutLookup.defaultsSubtotalRowStyle(this.formatter,allShown);
        styleRowSubtotals(which, which, which);
        if(allShown){
            t=LayoutLookup.subtitleRowStyle(this.formatter);
            applySubtitleRows(t);
        }
	    t=LayoutLookup.defaultsColumnTotalStyle(this.formatter);
	    applyColumnTotals(t);
	    t=LayoutLookup.defaultsGridCellStyle(this.formatter);
	    applyGridCells(t);
	    t=LayoutLookup.defaultsTableStyle(this.formatter);
	    applyTableStyle(t);
	}
	private void applyInnerGridStyle(TableStyleElement t){
	    if(this.leftCount>0){
	        PivotTable table=this.sheet;
	        int lastCol=table.lastDataColumn-1-table.lastColumn;
	        int lastHeaderRow=table.rowCount-1-table.firstRow;
	        // With rowCount 10 and firstRow 8, the header rows are 0 and 1. If firstRow is
	        // rowCount or more there are no header rows and cellIds[lastHeaderRow] would be out of
	        // range, so the method returns.
	        if(lastHeaderRow<0){
	            return;
	        }
	        // As in styleWholeGrid, each header row builds on the last header row's id, and that
	        // row comes last so the rows above read its earlier id.
	        for(int p=0;p<=lastHeaderRow;p++){
	            for(int i=0;i<=lastCol;i++){
	                BorderFlags flags=new BorderFlags();
	                setSpanFlags(flags,i,0,lastCol);
	                flags.top=true;
	                flags.bottom=true;
	                TableStyleElement cell= cellAt(this.sheet.rowLabels[p][i]);
	                // the base style id is taken from the last header row
	                this.cellIds[p][i]=ConditionalStyles.mergeOverrides(cell,t,flags, 22,this.cellIds[lastHeaderRow][i]);
	                this.sheet.rowLabels[p][i]=this.sheet.styleHelper.register(cell);
	            }
	        }
	    }
	}
	private void styleCorner(){
	    TableStyleElement t=LayoutLookup.cornerKeyStyle(this.formatter);
	    applyFirstKeyStyle(t);
	    applySecondKeyStyle(t);
	}
}
