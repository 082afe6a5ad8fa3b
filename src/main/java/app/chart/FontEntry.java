/*
 * Holds a run's font attributes, and resolveFont turns a map of candidate font names and integer
 * counts into a font key and a table index from a FontContext; copyFrom copies the attributes but
 * not the run bounds or candidates.
 */
package app.chart;

import java.util.HashMap;

class FontEntry
{
	int startIndex;
	int endIndex;
	double weight;
	boolean bold;
	String fontName;
	int index = -1;
	int fontIndex;
	String fontKey;
	HashMap fallbacks = new HashMap();

	@SuppressWarnings("unchecked")
	void resolveFont(FontContext context, int i)
	{
		// The candidates are used up: fallbacks is nulled at the end, so a second call lands here
		// and resets the result to -1 and null.
		if ((fallbacks == null) || (fallbacks.size() == 0))
		{
			fontKey = null;
			fontIndex = -1;
		}
		else
		{
			boolean bl = false;
			int fontIndex = 0;
			String fontKey = null;
			for (Object key : fallbacks.keySet())
			{
				String fontName = ((String) key);
				int isSlipoverEffect = (Integer) fallbacks.get(fontName);
				if ("default".equals(fontName.toLowerCase()))
				{
					bl = true;
					// An entry named default, in any letter case, gets 65536 - i added; with
					// i=65530 a default count of 2 becomes 8 and beats a count of 3.
					isSlipoverEffect += (65535 - i) + 1;
				}
				if (fontIndex < isSlipoverEffect)
				{
					fontIndex = isSlipoverEffect;
					fontKey = fontName;
				}
			}
			// Without a default entry, a best count below 65536 - i falls back to the context's
			// default font.
			if ((!bl) && (fontIndex < (65535 - i) + 1))
				fontKey = context.defaultFontName;
			if (fontKey == null)
			{
				this.fontIndex = -1;
				this.fontKey = null;
			}
			else
			{
				if ("default".equals(fontKey.toLowerCase()))
					fontKey = context.defaultFontName;
				if (context.fontIndexMap.get(fontKey) != null)
				{
					int fontIndex2 = ((Integer) context.fontIndexMap.get(fontKey)).intValue();
					Workbook4 IFont = context.document.getResources().getFontTable();
					TableStyleElement border = IFont.getEntry(fontIndex2);
					// A table entry with a non-empty linked name is redirected through
					// resolveIndex.
					this.fontIndex = (border.getLinkedName() != null) && (!"".equals(border.getLinkedName())) ? IFont.resolveIndex(border, fontIndex2) : fontIndex2;
					this.fontKey = fontKey;
				}
				else
				{
					this.fontIndex = -1;
					this.fontKey = null;
				}
			}
		}
		fallbacks = null;
	}

	void copyFrom(FontEntry other)
	{
		weight = other.weight;
		bold = other.bold;
		fontName = other.fontName;
		index = other.index;
		fontIndex = other.fontIndex;
		fontKey = other.fontKey;
	}
}
