package app.chart;

/**
 * Typed getters and setters over the owning shape's property set. Each accessor passes its own
 * default for when the property is absent.
 */
class ShapeStyleAccessor {
	private DrawingShape owner;

	public ShapeStyleAccessor(DrawingShape drawingShape) {
		this.owner = drawingShape;
	}

	PropertyTable getPropertySet() {
		return owner.getProperties().getOptions();
	}

	/**
	 * Narrowed to float, so precision beyond float is lost.
	 */
	void setAlphaRef(double d) {
		getPropertySet().setFloat(516, (float) d);
	}

	void setColor(Color t) {
		getPropertySet().setProperty(513, 1, t);
	}

	void setColorWrite(boolean z) {
		// Writes the same flag and bit that isShadowVisible reads.
		getPropertySet().setBooleanFlag(575, 1, z);
	}

	public int getDepthFunc() {
		return getPropertySet().getIntProperty(512, 0);
	}

	void setDepthWrite(boolean z) {
		// Writes the same flag and bit that isAutoFit reads.
		getPropertySet().setBooleanFlag(575, 0, z);
	}

	Color getFillColor() {
		Color fromArgb = Color.fromArgb(8421504);
		return getPropertySet().getColor(513, fromArgb);
	}

	Color getBorderColor() {
		Color fromArgb = Color.fromArgb(13355979);
		return getPropertySet().getColor(514, fromArgb);
	}

	double getOpacity() {
		return getPropertySet().getFloat(516, 1.0f);
	}

	double getLeftMargin() {
		// The stored integer is divided by TxMath.ROUND_ERROR. The default is 25400 before that
		// division.
		return getPropertySet().getIntProperty(517, 25400) / TxMath.ROUND_ERROR;
	}

	double getRightMargin() {
		return getPropertySet().getIntProperty(518, 25400) / TxMath.ROUND_ERROR;
	}

	double getTopMargin() {
		return getPropertySet().getIntProperty(519, 25400) / TxMath.ROUND_ERROR;
	}

	double getBottomMargin() {
		return getPropertySet().getIntProperty(520, 25400) / TxMath.ROUND_ERROR;
	}

	double getScaleX() {
		return getPropertySet().getFloat(521, 1.0f);
	}

	double getOffsetX() {
		return getPropertySet().getFloat(522, 0.0f);
	}

	double getOffsetY() {
		return getPropertySet().getFloat(523, 0.0f);
	}

	double getScaleY() {
		return getPropertySet().getFloat(524, 1.0f);
	}

	double getSkewX() {
		return getPropertySet().getFloat(525, 0.0f);
	}

	double getSkewY() {
		return getPropertySet().getFloat(526, 0.0f);
	}

	double getScaleBase() {
		// Returned as the raw integer, with no division, unlike the margins and insets.
		return getPropertySet().getIntProperty(527, 256);
	}

	double getInsetX() {
		return getPropertySet().getIntProperty(528, 0) / TxMath.ROUND_ERROR;
	}

	double getInsetY() {
		return getPropertySet().getIntProperty(529, 0) / TxMath.ROUND_ERROR;
	}

	boolean isShadowVisible() {
		return getPropertySet().getBooleanFlag(575, 1, false);
	}

	/**
	 * The shadow, or null when the shape shows none. Its offsets give the distance and direction
	 * (painters move it by distance times root two along the direction, so an offset of (10, 10)
	 * is distance 10 at 45 degrees). PLAINEST: no blur is stored here, so blur is 0.
	 */
	ShapeShadow getShadow() {
		if (!isShadowVisible())
			return null;
		double x = getOffsetX();
		double y = getOffsetY();
		return new ShapeShadow(Math.hypot(x, y) / Math.sqrt(2.0), Math.toDegrees(Math.atan2(y, x)), 0.0, getFillColor());
	}

	boolean isAutoFit() {
		return getPropertySet().getBooleanFlag(575, 0, false);
	}

	// The fill properties (ids 384 to 412, flags 447): type, colours, opacities, the gradient's
	// angle and focus, the focus rectangle (fill-to) and the fill rectangle, the shade type.

	int getFillType() {
		return getPropertySet().getIntProperty(384, 0);
	}

	Color getForeColor() {
		return getPropertySet().getColor(385, Color.white());
	}

	Color getBackColor() {
		return getPropertySet().getColor(387, Color.white());
	}

	/** 1 less the fill opacity (property 386, 16.16). */
	double getTransparency() {
		return 1.0 - getPropertySet().getFloat(386, 1.0f);
	}

	double getStartTransparency() {
		return getTransparency();
	}

	/** 1 less the back colour's opacity (property 388). */
	double getEndTransparency() {
		return 1.0 - getPropertySet().getFloat(388, 1.0f);
	}

	double getAngle() {
		return getPropertySet().getFloat(395, 0.0f);
	}

	int getFocus() {
		return getPropertySet().getIntProperty(396, 0);
	}

	double getFocusLeft() {
		return getPropertySet().getFloat(397, 0.0f);
	}

	double getFocusTop() {
		return getPropertySet().getFloat(398, 0.0f);
	}

	double getFillLeft() {
		return getPropertySet().getIntProperty(401, 0);
	}

	double getFillTop() {
		return getPropertySet().getIntProperty(402, 0);
	}

	double getFillRight() {
		return getPropertySet().getIntProperty(403, 0);
	}

	double getFillBottom() {
		return getPropertySet().getIntProperty(404, 0);
	}

	int getShadeType() {
		return getPropertySet().getIntProperty(412, 0);
	}

	/** The shape is filled (flag bit 4 of 447, on by default). */
	boolean isFilled() {
		return getPropertySet().getBooleanFlag(447, 4, true);
	}

	/** The fill turns with the shape (flag bit 2 of 447, on by default). */
	boolean isRotateWithShape() {
		return getPropertySet().getBooleanFlag(447, 2, true);
	}

	/** The fill is sized by the fill rectangle rather than the shape (flag bit 1 of 447). */
	boolean isScaleWithShape() {
		return getPropertySet().getBooleanFlag(447, 1, false);
	}
}
