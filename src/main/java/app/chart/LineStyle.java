/*
 * Holds a start and an end colour band, each with a width; the colours resolve into Color values
 * against the workbook taken from the parse context.
 */
package app.chart;

public class LineStyle {
	private Workbook3 owner;
	private Band startColor;
	private int startWidth;
	private Band endColor;
	private int endWidth;

	/**
	 * Defaults: start band ARGB 0, end band ARGB 0x00FF0000, both widths 1.
	 */
	LineStyle(ParseContext2 pool) {
		this.owner = pool.codeContext;
		startColor = new Band(false);
		startColor.set(Band.ARGB, 0);
		startWidth = 1;
		endColor = new Band(false);
		endColor.set(Band.ARGB, 0x00FF0000);
		endWidth = 1;
	}

	Band getStartColor() {
		return startColor;
	}

	public void setStartWidth(int startWidth) {
		this.startWidth = startWidth;
	}

	void setStartColor(Band startColor) {
		this.startColor = startColor;
	}

	/**
	 * Copies the Band references, so both styles share the same band objects afterwards and a
	 * change to one band shows in both.
	 */
	void copyFrom(LineStyle source) {
		this.owner = source.owner;
		this.startColor = source.startColor;
		this.startWidth = source.startWidth;
		this.endColor = source.endColor;
		this.endWidth = source.endWidth;
	}

	Band getEndColor() {
		return endColor;
	}

	public void setEndWidth(int endWidth) {
		this.endWidth = endWidth;
	}

	void setEndColor(Band endColor) {
		this.endColor = endColor;
	}

	public Color getStartFont() {
		return startColor.resolve(owner);
	}

	public int getStartWidthValue() {
		return startWidth;
	}

	public Color getEndFont() {
		return endColor.resolve(owner);
	}

	public int getEndWidthValue() {
		return endWidth;
	}
}
