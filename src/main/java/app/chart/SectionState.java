package app.chart;

public class SectionState {
	private PlayerState owner;
	private Annotation2 range;
	private boolean visible = true;
	private int indent = 0;
	private boolean locked;
	private int pageIndex = -1;
	private int level;

	SectionState(PlayerState owner, int level) {
		this.owner = owner;
		this.level = level;
	}

	/**
	 * Does not build or cache anything. With no stored range it looks up the list entry at
	 * pageIndex, and -1 means there is no page index.
	 */
	Annotation2 getRange() {
		if (range == null && pageIndex != -1)
			return owner.getDocument().getWorkbook().getRangeList().findRange(pageIndex);
		return range;
	}

	void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	void copyFrom(SectionState state) {
		this.visible = state.visible;
		this.indent = state.indent;
		this.locked = state.locked;
		// A copy never keeps the source's page index. It gets its own range copy instead, so it no
		// longer follows the range list.
		this.pageIndex = -1;
		if (state.range == null && state.pageIndex == -1)
			range = null;
		else {
			range = new Annotation2(owner.getDocument().getWorkbook(), null, true);
			// buildRange() may create and store a range on the source state as a side effect.
			range.copyFrom(state.buildRange(), null);
			// The placement is copied only when the source section is visible.
			if (state.buildRange().getPlacement() != null && state.visible) {
				ChartPlacement pos = state.buildRange().getPlacement();
				ChartPlacement pos2 = new ChartPlacement(owner.getDocument(), 0, false);
				pos2.copyFrom(pos);
				range.setPlacement(pos2);
			}
		}
	}

	void setVisible(boolean visible) {
		this.visible = visible;
	}

	int getPageIndex() {
		return pageIndex;
	}

	void setLevel(int level) {
		this.level = level;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	int getLevel() {
		return level;
	}

	public void setIndent(int indent) {
		this.indent = indent;
	}

	public boolean isVisible() {
		return visible;
	}

	/** A hidden section is written as deleted (its header only). */
	boolean isDeleted() {
		return !visible;
	}

	/** The section's own font, or null while it uses the list entry at its page index. */
	Annotation2 getReference() {
		return range;
	}

	/** The manual layout of the entry's text, or null. */
	ChartPlacement getLayout() {
		return range == null ? null : range.getPlacement();
	}

	/** The entry's text format: its own font, else the list entry at its page index. */
	Annotation2 getStyle() {
		return getRange();
	}

	/** The font number the section refers to (-1 for none). */
	int getReferenceIndex() {
		return pageIndex;
	}

	public int getIndent() {
		return indent;
	}

	/**
	 * Builds the range lazily and keeps it. Later calls return the same object even if pageIndex
	 * changes afterwards.
	 */
	public Annotation2 buildRange() {
		if (range == null) {
			range = new Annotation2(owner.getDocument().getWorkbook(), null, true);
			range.setKind(10);
			if (pageIndex != -1) {
				Workbook4 currentModel = owner.getDocument().getWorkbook();
				// indexes above 4 are shifted down by one
				int physicalIndex = (pageIndex > 4 ? pageIndex - 1 : pageIndex);
				Annotation2 k = currentModel.getRangeList().getRange(physicalIndex);
				range.copyFrom(k, null);
				// The placement is looked up by the unshifted pageIndex.
				ChartPlacement pos = owner.getDocument().getPlacement(pageIndex);
				if (pos != null) {
					// The section keeps its own copy of the placement instead of sharing the
					// document's.
					ChartPlacement copy = new ChartPlacement(pos.owner, 0, false);
					copy.copyFrom(pos);
					range.setPlacement(copy);
				}
			} else {
				Annotation2 k = owner.getDefaultRange();
				if (k != null)
					range.copyFrom(k, null);
				if (isVisible()) {
					ChartPlacement pos = new ChartPlacement(owner.getDocument(),
							range.getIndex(), true);
					range.setPlacement(pos);
				}
			}
		}
		return range;
	}

	public boolean isLocked() {
		return locked;
	}

	/** The entry's text format: its font (buildRange). */
	Annotation2 getTextFormat() {
		return buildRange();
	}

	/** Whether the entry's text has a manual layout of its own. */
	private boolean placed;
	private Font border;
	private Object metrics;

	void setPlaced(boolean placed) {
		this.placed = placed;
	}

	boolean isPlaced() {
		return placed;
	}

	/** The entry's border line, made on first use. */
	Font getBorderSet() {
		if (border == null)
			border = new Font(owner.getOwner(), this);
		return border;
	}

	void setMetrics(Object metrics) {
		this.metrics = metrics;
	}

	Object getMetrics() {
		return metrics;
	}
}
