/*
 * Maps font names to format entries and style ids to style definitions, and turns them into
 * drawing styles and registered number-format ids. resolveStyle converts a definition's dash,
 * width, line cap and fill into a DrawStyle and keeps it in resolvedStyles. getHeight sets a
 * pattern on the entry's shared NumberPattern, registers it with the host's format table, and
 * stores the returned id on the entry so later calls skip registration. Entries must first be
 * added through putFontEntry and putStyleDef.
 */
package app.chart;

import app.chart.common.text.lookup.ChunkIdTable;
import java.util.ArrayList;
import java.util.HashMap;

class FontRegistry3 {
	private static final ChunkIdTable patternKinds = new ChunkIdTable("pattern","du","d");

	HashMap styleCache = new HashMap();

	Workbook3 host = null;

	private HashMap fontEntries = new HashMap();
	private HashMap styleDefs = new HashMap();
	private HashMap resolvedStyles = new HashMap();  // resolved (cached) versions of styleDefs

	HashMap pendingStyles = new HashMap();
	HashMap measured = new HashMap();

	HashMap lineMetrics = new HashMap();

	HashMap tabStops = new HashMap();
	ResourceIdMapper resolver = null;

	HashMap breaks = new HashMap();

	HashMap cache = new HashMap();

	FontRegistry3(Workbook3 host) {
		this.host = host;
		resolver = new ResourceIdMapper(0,host,host);
	}
	

	
	/**
	 * Returns null when the id has no definition or the definition has no attributes, and such
	 * misses are not cached. The new style is cached before its pen type and fill are set, so
	 * every later call returns that same object.
	 */
	DrawStyle resolveStyle(String id) {
		// check cache
		DrawStyle style2 = (DrawStyle) resolvedStyles.get(id);
		if (style2 != null)
			return style2;

		// find entity and its definition
		StyleDefinition styleDef = (StyleDefinition) styleDefs.get(id);
		if (styleDef == null)
			return null;

		StyleAttributes as = styleDef.attributes;
		if (as == null)
			return null;

		// resolve entity
		style2 = new DrawStyle();

		resolvedStyles.put(id,style2);

		// see if rendered with line style

		
		DashInfo lineFi = as.dash;
		if (lineFi != null) {
			String show = lineFi.kind;
			if (show != null && ! "none".equals(show)) {
				
				// Pen type 0 remains when the dash kind's table index is 0 and there are no dash
				// segments.
				int penType = 0;
				double p = as.width;

				int adv = patternKinds.indexOf(as.dash.kind);		
				// A nonzero table index picks the pen type by width, for example width 1.5 gives 2
				// and width 3 gives 5.
				if (adv != 0) {
					if(p<=1.0)
						penType = 1;
					else if(p<=2.0)
						penType = 2;
					else
						penType = 5;
				}
				else {
					ArrayList times=as.dash.segments;
					if (times != null && times.size() > 0) {
						if("round".equals(as.lineCap)) 
							penType = 4;
						else
							penType = 3;

						// A square-capped dashed line wider than 1 uses pen type 8 in place of 3,
						// while a round cap keeps 4 at any width.
						if (p > 1 && penType == 3)
							penType = 8;
					} 
				}
				style2.setPenType(penType);
			} 
		}
		if (as.hasFill) {
			// The fill colour is stored under property key 2.
			style2.properties.put(2,as.getFill().getRgb()); 
		}

		return style2;
	   
	}
	NumberPattern getFont(String fontName,String id) {
		
		FormatEntry fe = (FormatEntry) fontEntries.get(fontName);
		if (fe == null)
			return null;

		// This is the same NumberPattern object that getHeight re-patterns, so its pattern is
		// whichever one was set there most recently.
		return fe.format;
	}
	void putFontEntry(String fontName,FormatEntry entry) {
		
		fontEntries.put(fontName,entry);
	}

	

	void putStyleDef(String name,StyleDefinition def) {
		
		styleDefs.put(name,def);
	}

	
	/**
	 * Returns -1 for an unknown font name, and otherwise a format-table id. On the entry, -1 marks
	 * an id that has not been registered yet.
	 */
	int getHeight(String fontName,String id) {

		FormatEntry fontEntry = (FormatEntry) fontEntries.get(fontName);

		if (fontEntry == null)
			return -1;

		if (id != null) {
			int conditionIndex = patternKinds.indexOf(id);

			// Table index 1 selects the duration pattern, with a default hours-minutes-seconds
			// format when the entry has none.
			if (conditionIndex==1) {
				if (fontEntry.durationPatternId != -1)
					return fontEntry.durationPatternId;

				NumberPattern font = fontEntry.format;
				String format = fontEntry.durationPattern;
				if (format == null)
					format = "[h]\"h\" m\"m\" s\"s\"";
				font.setPattern(format);

				return fontEntry.durationPatternId = host.getFormatTable().register(font);
			}					   

			else if(conditionIndex==2){

				if (fontEntry.altPatternId != -1)
					return fontEntry.altPatternId;

				NumberPattern font = fontEntry.format;
				String format = fontEntry.altPattern;

				font.setPattern(format);

				return fontEntry.altPatternId = host.getFormatTable().register(font);

			}
		} 

		// An id that is null or outside indexes 1 and 2 falls through to the entry's main pattern.
		if (fontEntry.patternId != -1)
			return fontEntry.patternId;

		NumberPattern font = fontEntry.format;
		String format = fontEntry.pattern;

		font.setPattern(format);

		return fontEntry.patternId = host.getFormatTable().register(font);
	}
}
