/*
 * Holds an axis's label settings behind AxisInfo: colour, label text, limit, offset, an enabled
 * flag and a rotation that is either automatic or fixed. The font is created lazily from the owner
 * workbook's text font. It is released at most once: dispose also disposes the font, while
 * finalize only marks the object released. The short methods at the end expose the same fields
 * under other names.
 */
package app.chart;

import app.chart.common.util.Registry;
import app.viewer.core.document.model.shape.Dash;

class RenderState implements AxisInfo {

	private Dash surface;
	private Axis owner;
	private Color settings;
	private String label;
	private boolean enabled = true;
	private int limit;
	private boolean auto = true;
	private int fixedValue;
	private int pending = 0;
	private boolean ready;
	private int offset = 0;
	private boolean disposed = false;

	/**
	 * Defaults: black, empty label, limit 100, enabled, automatic value.
	 */
	RenderState(Axis owner) {
		this.owner = owner;
		this.settings = Color.black();
		this.label = "";
		this.limit = 100;
		this.fixedValue = 0;
	}

	@Override
	public void dispose() {
		release(true);
		Registry.unregister(this);
	}

	@Override
	public Dash getSurface() {
		// Created on first use from the owner workbook's text font, and kept until setSurface
		// replaces it.
		if (this.surface == null) {
			this.surface = MathUtil3.createFont(getOwner().getWorkbook().getTextFont());
		}
		return this.surface;
	}

	/** The font the labels are measured in. */
	@Override
	public Dash getData() {
		return getSurface();
	}

	@Override
	public void setLimit(int limit) {
		this.limit = limit;
	}

	@Override
	public void setSurface(Dash surface) {
		this.surface = surface;
	}

	@Override
	public void handle(Annotation2 annotation) {
	}

	@Override
	public void setSettings(Color settings) {
		this.settings = settings;
	}

	@Override
	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public String getLabel() {
		return this.label;
	}

	@Override
	public void setFixedValue(int value) {
		// Setting a value also turns automatic mode off.
		this.fixedValue = value;
		this.auto = false;
	}

	@Override
	public void onFlag(boolean flag) {
	}

	@Override
	public void setOffset(int offset) {
		this.offset = offset;
	}

	@Override
	public void onToggle(boolean toggle) {
	}

	@Override
	public boolean isEnabled() {
		return this.enabled;
	}

	@Override
	public int getLimit() {
		return this.limit;
	}

	void setPending(int pending) {
		this.pending = pending;
	}

	public void setAuto(boolean auto) {
		this.auto = auto;
		// Switching to automatic zeroes the fixed value, so turning it off again gives 0 until a
		// new value is set.
		if (this.auto)
			this.fixedValue = 0;
	}

	@Override
	public int getOffset() {
		return this.offset;
	}

	protected void release(boolean releaseSurface) {
		// The disposed flag makes release run at most once, whichever of dispose and finalize
		// comes first; the surface field isn't cleared.
		if (this.disposed) {
			return;
		}
		if (releaseSurface) {
			if (this.surface != null) {
				this.surface.dispose();
			}
		}
		this.disposed = true;
	}

	@Override
	public int getEffectiveValue() {
		// e.g. setRotation(45) gives 45 here until setAuto(true), after which this gives 0.
		if (this.auto) {
			return 0;
		}
		return this.fixedValue;
	}

	@Override
	protected void finalize() {
		release(false);
	}

	/** The label rotation in degrees: 0 while automatic, else the fixed value. */
	int getRotation() {
		return getEffectiveValue();
	}

	void setRotation(int rotation) {
		setFixedValue(rotation);
	}

	/** The fixed rotation, kept while automatic mode is on. */
	int getFixedValue() {
		return this.fixedValue;
	}

	/** The label font. */
	Dash getFont() {
		return getSurface();
	}

	Axis getOwner() {
		return this.owner;
	}

	public Color getSettings() {
		return this.settings;
	}

	public boolean isAuto() {
		return this.auto;
	}

	float computeScale() {
		// Measures the label font with the workbook canvas's metrics and converts the result to
		// float.
		return MathUtil3.toFloat(this.owner.getWorkbook().getCanvas().getMetrics().measure(getSurface()));
	}

	int getPending() {
		return this.pending;
	}

	public boolean isReady() {
		return this.ready;
	}

	// The names AxisLabelLayout reads the label settings by.
	String getNumberFormat() { return getLabel(); }
	/**
	 * Text colour and text style both return the same settings colour.
	 */
	Color getTextColor() { return getSettings(); }
	Color getTextStyle() { return getSettings(); }
	Dash getDash() { return getFont(); }
	int getTextRotation() { return getRotation(); }
	/** True when the labels take the number format linked to the source data. */
	boolean hasSourceFormat() { return isEnabled(); }
	/**
	 * Source linking and the enabled flag are one value.
	 */
	boolean isLinkedToSource() { return isEnabled(); }
	Axis getAxis() { return getOwner(); }
}
