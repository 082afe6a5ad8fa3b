/*
 * A Renderer that also exposes configuration and fill-target handles.
 */
package app.chart;

import app.chart.core.base.Renderer;

interface WorkbookContext extends Renderer {

	public ConfigHandle getConfig();

	public FillTarget getFillTarget();

}
