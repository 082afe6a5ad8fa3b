/*
 * Text element with an optional Dash frame, a color, a kind and its own copy of the
 * character-effect settings. dispose releases the frame once and hands the box to Registry. The
 * finalizer only marks the box disposed.
 */
package app.chart;

import app.chart.common.util.Registry;
import app.viewer.core.document.model.shape.Dash;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;

class TextBox implements TextHolder
{
		Size2 layout;
		Rect bounds;
		private String text;
		private boolean disposed;
		private Dash frame;
		private Color color;
		int kind;
		private CharacterEffects style;
		
		@Override
		public void dispose()
		{
			releaseFrame(true);
			Registry.register(this);
		}
		
		@Override
		public String getText()
		{
			// Text is reported in upper case when the style is relative or fixed, while the stored
			// text keeps its case.
			if (text != null && getStyle() != null && (getStyle().isRelative() || getStyle().isFixed())) {
				return text.toUpperCase();
			}
			return text;
		}
		
		public void setKind(int kindValue)
		{
			kind = kindValue;
		}
		
		@Override
		public void setText(String value)
		{
			text = value;
		}
		
		/**
		 * Releases the frame only on the first call and only when flag is true. disposed is set
		 * either way, so any later call, including the one from finalize, releases nothing.
		 */
		protected void releaseFrame(boolean flag)
		{
			if (!disposed) {
				if (flag && frame != null) {
					frame.release();
				}
			}
			disposed = true;
		}
		
		@Override
		public Dash getFrame()
		{
			return frame;
		}
		
		@Override
		public Color getColor()
		{
			return color;
		}
		
		@Override
		public CharacterEffects getStyle()
		{
			return style;
		}
		
		public int getKind()
		{
			return kind;
		}
		
		@Override
		protected void finalize()
		{
			releaseFrame(false);
		}
		
		TextBox(String label, Dash dash, Color color1, CharacterEffects settings, int textKind)
		{
			// Bounds start as a zero rectangle, and layout stays null here.
			bounds = new Rect(0.0F, 0.0F, 0.0F, 0.0F);
			text = "";
			disposed = false;
			text = label;
			frame = dash;
			color = color1;
			kind = textKind;
			// an empty text cannot keep kind 2
			if (textKind == 2 && (label == null || "".equals(label))) {
				setKind(1);
			}
			// style is a new CharacterEffects filled once from settings; settings is not read again.
			style = new CharacterEffects();
			style.setTop(settings.getTop());
			style.setRight(settings.getRight());
			style.setBottom(settings.getBottom());
			style.setLeft(settings.getLeft());
			style.setInnerTop(settings.getInnerTop());
			style.setInnerRight(settings.getInnerRight());
			style.setInnerBottom(settings.getInnerBottom());
			style.setInnerLeft(settings.getInnerLeft());
		}
}
