/*
 * Declares the settings a chart renderer exposes: switches for legend, grid, labels, ticks and
 * border, first and last index, step size and offset, text and fill styles, and row and column
 * counts.
 */
package app.chart;

import app.chart.core.base.Renderer;
import app.viewer.core.document.model.shape.Dash;

interface ConfigAccess extends Renderer{

	void setShowLegend(boolean show);

	void setFirstIndex(int index);

	void setShowGrid(boolean show);

	void setShowLabels(boolean show);

	void setTextStyle(Color color);

	int getColumnCount();

	void setLastIndex(int index);

	ConfigHandle getStrokeStyle();

	boolean isEnabled();

	FillTarget getFillPaint();

	void setFillStyle(Dash font);

	Dash getTextFont();

	int getRowCount();

	void setShowTicks(boolean show);

	void setStepSize(int step);

	void setShowBorder(boolean show);

	Color getLineStyle();

	void setOffset(int offset);

	boolean isVisible();

	CharacterEffects getMarkerStyle();

}
