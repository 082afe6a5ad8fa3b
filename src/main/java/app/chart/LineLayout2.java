/*
 * Lays out a paragraph's text runs as placed items along one line and adds up their widths. For
 * prioritized paragraphs, and for overflow or wrap mode 6, fitLine first finds where the line must
 * break. Only the runs before that break are placed and removed from the paragraph's run list, so
 * the rest stay there. Otherwise every run is placed and the list is emptied. The total width is
 * stored in contentHeight, and the hard-break flag from fitLine is stored in hardBreak.
 */
package app.chart;

import c.b.a.ac.util.StringUtils;
import app.chart.common.util.collections.ListUtil;
import app.image.codec.FontFile;
import app.chart.FontRegistry;
import app.viewer.core.FontFiles;
import app.image.codec.GlyphRun;
import java.util.ArrayList;

abstract class LineLayout2 extends LayoutItem {

	protected LineLayout2(
		boolean prioritize, boolean[] inheritedFlags,
		float maxWidth, float maxHeight, LayoutPass pass, float ascent,
		double[] outputAscent) {
		super(prioritize, inheritedFlags, maxWidth, maxHeight, pass, ascent, outputAscent);
	} 

	/**
	 * The running width comes in and goes out through width[0]. Glyph width is converted from
	 * screen pixels to points and then scaled, so 96 pixels at 96 dpi gives 72 points. Each placed
	 * item records the running total after its own width is added.
	 */
	private void placeItem(TextMeasure tm,float[] width){
		FontFile tbf=FontFiles.getInstance().find(tm.attributes.getFontName(),tm.attributes.getFontStyle(),false);
		float txtSz=scaleFontSize(tm.attributes.getFontSize(),zoom);
		float textHeight=measureTextHeight(tbf,txtSz,tm);
		float glyphWidth=measureGlyphWidth(tbf,tm);
		float w=(glyphWidth*72)/LayoutItem.screenResolution;
		w*=(float)scaleFactors[1];
		float textWidth=measureTextWidth(tbf,tm.attributes.isSuperscript()||tm.attributes.isSubscript()?tm.text:tm.text,tm.attributes.isSuperscript()||tm.attributes.isSubscript()?Units.scriptScale*txtSz:txtSz); 
		if(textWidth>maxTextWidth)
			maxTextWidth=textWidth;

		width[0]+=w;
		PlacedText it=new PlacedText(tm,0,width[0],textWidth,w,textHeight);
		ListUtil.add(placedItems,it);
		
	} 
	private boolean fitLine(Annotation2 pa,float gw,ArrayList<TextMeasure> text, boolean prioritize,boolean[] inheritedFlags,
		float maxWidth, int[] ncards) {
		// ncards[0] starts at -1 and is raised once per run, so it always equals the index of the
		// run being examined.
		ncards[0] = -1;
		FontFile fnt = null;
		float width = 0;
		float w = 0;

		Annotation2 lastPa = null;
		int iBlank = -1;
		
		for (int i = 0; i < text.size(); i++) {
			TextMeasure tm = text.get(i);
			
			inheritedFlags[0] = false;
			ncards[0]++;

			if (tm.attributes == null)
				tm.attributes = pa;

			// The font is looked up and the glyph width measured again only when the attributes
			// object changes from the previous run. That one width is then added once for every
			// glyph run in the text.
			if (fnt == null || lastPa == null || tm.attributes != lastPa) {
				fnt = FontFiles.getInstance().find(tm.attributes.getFontName(), tm.attributes.getFontStyle(), false); 
				w = measureGlyphWidth(fnt, tm);
				w*=(float)scaleFactors[1];
				lastPa = tm.attributes;
			} 
					
			// A run of kind 0x10 sets the hard-break flag. Any trailing blank runs before it are
			// removed, and the break is placed where those blanks began.
			if(tm.kind == 0x10) {
				inheritedFlags[0] = true;
				if(iBlank > -1) {
					ListUtil.removeRange(text,iBlank,ncards[0] - iBlank);
					ncards[0] = iBlank;	
				} 
				return true;
			} 

			tm.text = StringUtils.replace(tm.text,"\0","");

			GlyphRun glyphRuns[] = FontRegistry.getInstance().splitRuns(tm.text);
			for (int kk = 0; kk < glyphRuns.length; kk++) {
				// iBlank holds the index of the first run of a trailing blank sequence. It is set
				// only when a run begins with a space and no sequence is open, and any non-space
				// glyph clears it.
				if (glyphRuns[kk].codePoint == ' ') {
					if (iBlank == -1 && kk == 0)
						iBlank = ncards[0];
				}
				else
					iBlank = -1;

				width += w;
				// The 0.0001 tolerance keeps rounding from forcing a wrap. If the first run alone
				// overflows, the count is raised to 1 so that run is still placed.
				if(width - 0.0001f > maxWidth) {
					//force wrap if first item is too long to print
					if (ncards[0] == 0)
						ncards[0]++;
					return true;
				} 
			}
		}

		return false;    	
	} 

	
	void layoutItems(){

		ArrayList text=paragraph.getRuns();
         	Annotation2 pa=paragraph.getStyle().getDefaultAttributes();
         	float width=0;
         	boolean prioritize = paragraph.getStyle().isPrioritized();
         	if(prioritize||paragraph.getStyle().getOverflowMode()==6 
	        		||paragraph.getStyle().getWrapMode()==6
	        		)
         	{
					
					int[] ncards={-1};
					
	       		boolean b2 = fitLine(pa,gridWidth,text,wrapEnabled,lineFlags,maxLineWidth,ncards); 	
	       		int iBeforeBreak = ncards[0];

					// After a break, the first iBeforeBreak runs are placed and removed from the
					// front of the list, then one leading empty run is dropped.
					if (b2) {
						for( int i1=0;i1<iBeforeBreak;i1++)
						{
							TextMeasure tm=(TextMeasure)text.get(0);


							if(tm.text!=null && tm.text.length()>0)
							{float[] width1={width};placeItem(tm,width1);width=width1[0];}
							text.remove(0);
						}
						
						TextMeasure tm1=text.isEmpty()?null:(TextMeasure)text.get(0);
						if(tm1!=null && (tm1.text==null || tm1.text.length()==0))
							text.remove(0);					   		
					} else {
						for(int ii=0;ii<text.size();ii++)
						{
							TextMeasure tm=(TextMeasure)text.get(ii);

							// Empty runs are placed only when the paragraph keeps empty runs.
							if((tm.text!=null && tm.text.length()>0) || paragraph.keepEmptyRuns)
							{
								if(tm.attributes==null)
									tm.attributes=pa;
								float[] width1={width};placeItem(tm,width1);width=width1[0];
							}
						}

						ListUtil.removeRange(text,0,text.size());
					}
	       }

	       else
	       {
	       for(int i=0;i<text.size();i++)
	  {
				TextMeasure tm=(TextMeasure)text.get(i);
				if((tm.text!=null && tm.text.length()>0)|| paragraph.keepEmptyRuns)
				{
				    if(tm.attributes==null)
				    tm.attributes=pa;
				    // NUL characters are removed here because this path does not go through
				    // fitLine, which otherwise removes them.
				    tm.text=StringUtils.replace(tm.text,"\0","");

				    float[] width1={width};placeItem(tm,width1);width=width1[0];
				}//tm.text!=null
    
	   }
	   ListUtil.removeRange(text,0,text.size());
	       }////else

	// contentHeight receives the accumulated horizontal width of the placed items.
	contentHeight=width;
	hardBreak=this.lineFlags[0];
	
	} 
}
