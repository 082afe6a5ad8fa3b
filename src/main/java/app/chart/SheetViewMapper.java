/*
 * Converts sheet pane and selection settings between the Worksheet2 and Sheet models and the
 * mapper's own pane and selections fields. fromWorksheet and fromSheet read a model into a new
 * mapper; applyToWorksheet and applyToSheet write the mapper's state back into a model. Pane
 * positions are names in the mapper's fields and byte codes in the models, translated by
 * parsePosition and formatPosition. applySelection fills one HeaderSpec from one SelectionInfo.
 */
package app.chart;

import app.chart.common.util.collections.ListUtil;
import c.b.a.ac.util.StringUtils;
import app.chart.common.text.lookup.ChunkIdTable;
import java.util.ArrayList;

/**
 * Sheet view header 
 */
class SheetViewMapper
{
	/**
	 * Index order matters: parsePosition and both apply methods switch on these indexes, with 0 to
	 * 3 for pane positions and 4 and 5 for the frozen states.
	 */
	private static final ChunkIdTable paneOptions = new ChunkIdTable("bottomLeft", "bottomRight", "topLeft", "topRight", "frozen", "frozensplit");
	/**
	 * Maps a pane name to its byte code: bottomLeft gives 2, bottomRight 0 and topRight 1, while
	 * topLeft or any unlisted name falls back to 3.
	 */
	static byte parsePosition( String paneOptions2 )
	{
		byte pane2 = 3;
		switch ( paneOptions.indexOf ( paneOptions2 ) )
		{
		case 0:
			pane2 = 2;
			break;
		case 1:
			pane2 = 0;
			break;
		case 3:
			pane2 = 1;
			break;
		default:
			break;
		}
		return pane2;
	}
	/**
	 * Inverse of parsePosition for codes 0 to 2; every other code, including 3, formats as
	 * topLeft, so codes 0 to 3 round-trip through the name.
	 */
	static String formatPosition( byte paneOptions2 )
	{
		String pane2 = "topLeft";
		switch ( paneOptions2 )
		{
		case 0:
			pane2 = "bottomRight";
			break;
		case 1:
			pane2 = "topRight";
			break;
		case 2:
			pane2 = "bottomLeft";
			break;
		default:
			break;
		}
		return pane2;
	}
	/**
	 * pane stays null when the source had no split or pane record; selections starts as an empty
	 * list and is replaced when the source has selections.
	 */
	PaneInfo pane = null;
	ArrayList selections = new ArrayList();
	/**
	 * Replaces the header's ranges with those listed in the selection; an empty or missing sqref
	 * yields one default range with active cell 0,0 and id 0.
	 */
	private void applySelection( SelectionInfo sel, HeaderSpec header )
	{
		header.getRanges().clear();
		int row = 0, column = 0;
		String sref = sel.sqref;
		if ( sref == null || sref.length( ) <= 0 )
		{
			header.setActiveRow( 0 );
			header.setActiveColumn ( 0 );
			header.setActiveCellId ( 0 );
			RangeBounds2 r = new RangeBounds2 ();
			ListUtil.add ( header.getRanges(), r );
			return;
		}
		String cref = sel.activeCell;
		if ( cref != null )
		{
			// Dollar signs are stripped before parsing and the cleaned reference is written back
			// into the selection, so "$B$3" becomes "B3" in both places.
			cref = StringUtils.replace( cref, "$", "" );
			sel.activeCell = cref;
			int[] rr = new int[1], cc = new int[1];
			CellRefParser.parse( cref, rr, cc );
			row = rr[0];
			column = cc[0];
		}
		// With no active cell the active position stays at 0,0.
		header.setActiveRow( row );
		header.setActiveColumn ( column );
		header.setActiveCellId ( sel.activeCellId );
		// sqref holds space-separated ranges; blank pieces left by repeated spaces are skipped.
		String[] rngs = StringUtils.split( sref, ' ' );
		for ( int j = 0; j < (rngs.length); j++ )
		{
			sref = rngs[j];
			sref = sref.trim( );
			if ( sref.length( ) < 1 )
			{
				continue;
			}
			RangeBounds2 r = RangeBounds2.parse( sref, true );
			ListUtil.add ( header.getRanges(), r );
		}
	}
	/**
	 * A pane is recorded only when a split exists on either axis; each sheet selection becomes a
	 * SelectionInfo with its active cell formatted as a reference and its ranges joined into
	 * sqref.
	 */
	static final SheetViewMapper fromWorksheet( Worksheet2 sheet )
	{
		SheetViewMapper svm = new SheetViewMapper ();
		SpanTracker span = sheet.paneSettings;
		if ( span != null && ( span.getSplitY() != 0 || span.getSplitX() != 0))
		{
			PaneInfo pane = new PaneInfo ();
			svm.pane = pane; 
			pane.activePane = formatPosition ( span.getActivePane() );
			pane.state = sheet.isFrozen() ? "frozen" : "split";
			pane.topLeftCell = CellRefParser.format (span.getTopRow(), span.getLeftColumn());
			pane.xSplit = span.getSplitX();
			pane.ySplit = span.getSplitY();
		}
		ArrayList headers = sheet.selections;
		if ( headers != null && headers.size() != 0 )
		{
			svm.selections = new ArrayList ();
			for ( int pos = 0; pos < sheet.selections.size(); pos++ )
			{
				HeaderSpec h = sheet.selections.get ( pos );
				SelectionInfo s = new SelectionInfo (); 
				ListUtil.add ( svm.selections, s );
				s.activeCell = CellRefParser.format ( h.getActiveRow (), h.getActiveColumn ());
				s.activeCellId = h.getActiveCellId ();
				s.sqref = InvariantText.join ( h.getRanges (), 0, h.getRanges().size());
				s.pane = formatPosition ( h.getPane() );
			}
		}
		return svm;
	}
	/**
	 * Unlike fromWorksheet, a pane is recorded whenever a pane record exists, even when both
	 * splits are zero.
	 */
	static final SheetViewMapper fromSheet( Sheet sheet )
	{
		SheetViewMapper svm = new SheetViewMapper ();
		if ( sheet.getPaneRecord() != null )
		{
			SpanTracker span = sheet.getPaneSettings();
			PaneInfo pane = new PaneInfo ();
			svm.pane = pane; 
			pane.activePane = formatPosition ( span.getActivePane() );
			pane.state = sheet.isFrozen() ? "frozen" : "split";
			// A modified span holds the default top-left position set by applyToSheet, so no
			// topLeftCell is emitted for it.
			if ( ! span.modified )
				pane.topLeftCell = CellRefParser.format ( span.getTopRow(), span.getLeftColumn());
			pane.xSplit = span.getSplitX();
			pane.ySplit = span.getSplitY();
		}
		if ( sheet.getSelections() != null && sheet.getSelections().size() != 0 )
		{
			svm.selections = new ArrayList ();
			for ( int pos = 0; pos < sheet.getSelections().size(); pos++ )
			{
				HeaderSpec h = sheet.getSelections().get ( pos );
				SelectionInfo s = new SelectionInfo (); 
				ListUtil.add ( svm.selections, s );
				s.activeCell = CellRefParser.format ( h.getActiveRow (), h.getActiveColumn ());
				s.activeCellId = h.getActiveCellId ();
				s.sqref = InvariantText.join ( h.getRanges (), 0, h.getRanges().size());
				s.pane = formatPosition ( h.getPane() );
			}
		}
		return svm;
	}
	void applyToWorksheet( Worksheet2 sheet )
	{
		if ( pane != null)
		{
			SpanTracker span = sheet.getPaneSettings();
			// Only frozen and frozensplit set the frozen flag; any other state leaves the sheet's
			// existing flag unchanged.
			switch ( paneOptions.indexOf(pane.state.toLowerCase() ) )
			{
			case 5:
			case 4:
				sheet.setFrozen(true);
				break; // frozen/frozensplit
			case 3:
			case 2:
			case 1:
			case 0:
			default:
				break; 
			}
			span.setActivePane( parsePosition( pane.activePane ) );
			String ref = pane.topLeftCell;
			if ( ref != null )
			{
				int[] rr = new int[1], cc = new int[1]; 
				CellRefParser.parse ( ref, rr, cc);
				int row = rr[0];
				int column = cc[0];
				span.setTopRow( row );
				span.setLeftColumn( column );
			}
			// The int casts drop any fractional part of the split values.
			span.setSplitX ( (int)(pane.xSplit ));
			span.setSplitY ( (int)(pane.ySplit ));
		}
		if ( selections != null )
		{
			// The sheet's selection list is replaced outright, with one header per selection in
			// input order.
			SelectionList hdrs = sheet.selections = new SelectionList ( sheet.sheet );
			for ( int j = 0; j < selections.size(); j++ )
			{
				SelectionInfo sel = (SelectionInfo) selections.get( j );
				// The & 0xff widens the pane byte to an unsigned int.
				HeaderSpec header = new HeaderSpec ( parsePosition( sel.pane ) & 0xff );
				ListUtil.add ( hdrs, header );
				String sref = sel.sqref;
				int row = 0, column = 0;
				if ( sref != null && sref.length( ) > 0 )
				{
					// Same parsing as applySelection, except that dollar signs are not stripped
					// from the active cell here.
					String cref = sel.activeCell;
					if ( cref != null )
					{
						int[] rr = new int[1], cc = new int[1];
						CellRefParser.parse( cref, rr, cc );
						row = rr[0];
						column = cc[0];
					}
					header.setActiveRow( row );
					header.setActiveColumn ( column );
					header.setActiveCellId ( sel.activeCellId );
					String[] rngs = StringUtils.split( sref, ' ' );
					for ( int k = 0; k < (rngs.length); k++ )
					{
						String range = rngs[k];
						range = range.trim( );
						if ( range.length( ) < 1 )
						{
							continue;
						}
						RangeBounds2 r = RangeBounds2.parse( range, true );
						ListUtil.add ( header.getRanges(), r );
					}
				}
				else
				{
					header.setActiveRow( 0 );
					header.setActiveColumn ( 0 );
					header.setActiveCellId ( 0 );
					RangeBounds2 r = new RangeBounds2 ();
					ListUtil.add ( header.getRanges(), r );
				}
				// The first range of the topLeft header (code 3) is also kept as the sheet's
				// top-left selection.
				if ( header.getPane() == 3 )
					sheet.topLeftSelection = (RangeBounds2) header.getRanges().get(0);
			}
		}
	}
	/**
	 * Writes pane settings only when a topLeftCell is given, or for a non-frozen state when a
	 * split is positive; otherwise the pane is skipped and the selection list is rebuilt from
	 * scratch.
	 */
	void applyToSheet( Sheet sheet )
	{
		SpanTracker span = null; 
		boolean frozen = false;
		if ( pane != null)
		{
			switch ( paneOptions.indexOf(pane.state.toLowerCase() ) )
			{
			case 4: // frozen
			case 5: // frozensplit
				frozen = true;
				break; 
			default:
				break; 
			}
			// Axes without a split have their top-left coordinate reset to 0, so xSplit 0 forces
			// the left column to 0 whatever column topLeftCell names.
			if ( pane.topLeftCell != null )
			{
				span = sheet.getPaneSettings();
				sheet.setFrozen( frozen );
				int[] rr = new int[1], cc = new int[1]; 
				CellRefParser.parse( pane.topLeftCell, rr, cc );
				int row = rr[0];
				int column = cc[0];
				span.setTopRow( row );
				span.setLeftColumn( column );
				if ( pane.xSplit == 0 )
					span.setLeftColumn ( 0 );
				if ( pane.ySplit == 0 )
					span.setTopRow ( 0 );
			}
			else if ( ( ! frozen ) && ( pane.xSplit > 0.0 || pane.ySplit > 0.0 ) )
			{
				// With splits but no top-left cell, column 8 and row 15 are used as defaults, and
				// modified is set so fromSheet later omits this synthesized topLeftCell.
				span = sheet.getPaneSettings();
				if ( pane.xSplit > 0 )
					span.setLeftColumn ( 8 );
				if ( pane.ySplit > 0 )
					span.setTopRow ( 15 );
				span.modified = true;
			}
		}
		if ( span != null )
		{
			// Split sizes are stored and the record rebuilt before the active pane is set.
			span.setSplitX ( (int)( pane.xSplit ));
			span.setSplitY ( (int)( pane.ySplit ));
			span.rebuildRecord();
			span.setActivePane( parsePosition( pane.activePane ));
			if ( selections != null )
			{
				for ( int j = 0; j < selections.size(); j++ )
				{
					SelectionInfo sel = (SelectionInfo) selections.get( j );
					// Only headers the sheet already has for that pane are updated; selections for
					// panes the sheet lacks are dropped.
					HeaderSpec spec = sheet.getSelections().findByPane ( parsePosition( sel.pane ) & 0xff );
					if ( spec == null )
						continue;
					// When the pane names no active pane, the pane of the first selection becomes
					// active if the sheet has a header for it.
					if ( j == 0 && span != null && ( pane != null && pane.activePane == null ) )
					{
						span.setActivePane ( spec.getPane() );
					}
					applySelection (  sel, spec );
				}
			}
		}
		else if ( selections != null )
		{
			// Without pane settings only a topLeft selection is kept: one named topLeft, or the
			// single selection when it names no pane; the others are ignored.
			SelectionList slist = new SelectionList ( sheet );
			sheet.setSelections ( slist );
			HeaderSpec spec;
			boolean init = false;
			for ( int j = 0; j < selections.size(); j++ )
			{
				SelectionInfo sel = (SelectionInfo) selections.get( j );
				
				if ( ( "topLeft".equals ( sel.pane ) ) || ( sel.pane == null && selections.size () == 1 ) )
				{
					spec = new HeaderSpec ( parsePosition( "topLeft" ) & 0xff );
					ListUtil.add ( slist, spec );
					applySelection ( sel, spec );
					init = true;
				}
			}
			// If nothing matched, a topLeft header with active cell 0,0 is added so the new list
			// is not left empty.
			if ( ! init )
			{
				spec = new HeaderSpec ( parsePosition( "topLeft" ) & 0xff );
				spec.setActiveCell( 0, 0 );
				ListUtil.add ( slist, spec );
			}
		}
	}
}
