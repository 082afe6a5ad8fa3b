package app.chart;

import app.chart.core.base.Renderer;
import app.viewer.core.document.model.shape.Dash;

/**
 * Implementers must also meet the Renderer contract; these methods add property access on top of
 * it.
 */
interface ConfigAccess extends Renderer{

	void setVisible(boolean visible);

	void setMode(int mode);

	void setEnabled(boolean enabled);

	void setLocked(boolean locked);

	void setColor(Color color);

	int getFlags();

	void setStyle(int style);

	ConfigHandle getConfigHandle();

	boolean isReadOnly();

	FillTarget getFillTarget();

	void setDash(Dash dash);

	Dash getDash();

	int getCount();

	void setActive(boolean active);

	void setIndex(int index);

	void setModified(boolean modified);

	Color getColor();

	void setLevel(int level);

	boolean isValid();

	Insets getMarkerStyle();

}
