package app.chart;

/**
 * Plain holder of format fields. getKind reports 2 for this style kind.
 */
class FormatProperties extends BaseStyle
{
		int size;
		short count;
		boolean bold;
		boolean italic;
		boolean underline;
		int angle;
		boolean hidden;
		boolean locked;
		boolean wrapped;
		boolean visible;
		boolean enabled;
		int align;
		boolean shrink;
		int indent;
		boolean rotated;
		boolean merged;
		FrameEntry foreground;
		FrameEntry background;
		TextPosition leftBorder;
		TextPosition rightBorder;
		Annotation2[] fills;
		
		@Override
		public int getKind()
		{
			return 2;
		}
}
