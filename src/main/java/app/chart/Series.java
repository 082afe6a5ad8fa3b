package app.chart;

import java.util.Iterator;

import c.b.a.ac.util.Log;

/**
 * Represents each series data of the chart.
 */
public class Series {

	private SeriesCollection seriesCollection;

	private ImageData seriesOptions;

	private SeriesParser nameRef;

	private SeriesParser valueRef;

	private SeriesParser categoryRef;

	// store the cached formula
	String formulaText;

	// data points of series.
	ElementWriter dataPoints;

	/** index of the series */
	private int index;

	Object value;

	private boolean customName;

	private int cachedIndex;

	// transient time variables
	int sortIndex;

	int lastIndex;

	// error bar
	private RowList2 errorBars;

	// The array of DataPoints id
	PointIdList points;

	// annotation text of the points
	private PointFormatList pointFormat;

	private ChartPart chartGroup;

	private boolean secondaryAxis;

	int sourceIndex = -1;

	private ShapeFactory3 markerFormat;

	private Font markerSpec;

	private Font lineSpec;

	private ShapeFactory3 outlineFormat;

	private SeriesFormatting formatting;

	// transient variables
	int styleFlags;

	int overrideFlags;

	private SeriesFormat2 primaryLabels;

	private SeriesFormat2 secondaryLabels;

	private ShapeFactory3 dataLabels;

	SlotHolder extraData;

	private boolean useCachedIndex = true;

	boolean dirty;

	Series(Workbook4 rdsMgr, SeriesCollection seriesCollection, int index) {
		// -1 marks cachedIndex and lastIndex as unset. useCachedIndex starts true, so getOrdinal
		// returns index until setCachedIndex is called.
		cachedIndex = -1;
		lineSpec = null;
		secondaryAxis = false;
		markerSpec = null;
		dirty = false;
		points = null;
		formulaText = null;
		sortIndex = 0;
		lastIndex = -1;

		this.index = index;
		this.seriesCollection = seriesCollection;
		points = new PointIdList();
	}

	/**
	 * Returns null for null, blank or a lone "=". Otherwise it trims and removes one leading '='.
	 * For example, " =A1:A5 " gives "A1:A5" and "==x" gives "=x".
	 */
	private String trimFormula(String formula) {
		if (formula == null) {
			return null;
		}

		formula = formula.trim();
		if (formula == null || "".equals(formula)) {
			return null;
		}

		char ch = formula.charAt(0);
		if (ch == '=') {
			formula = formula.substring(1);
		}

		if (formula == null || "".equals(formula)) {
			return null;
		}

		return formula;
	}

	/**
	 * Returns the count of point of the series.
	 * 
	 * @return the count of point of the series.
	 */
	public int getPointCount() {
		PointArray rdsArray = null;
		// The series' own value array takes precedence over the group defaults; with neither the
		// count is 0.
		if (seriesOptions != null && seriesOptions.getValueArray() != null) {
			rdsArray = seriesOptions.getValueArray();
		} else if (chartGroup.peekSeriesDefaults() != null && chartGroup.getSeriesDefaults().getValueArray() != null) {
			rdsArray = chartGroup.getSeriesDefaults().getIndexArray();
		}

		if (rdsArray == null) {
			return 0;
		}

		return rdsArray.size();
	}

	/**
	 * Returns the axis group which this series belongs to.
	 * 
	 * @return the axis group which this series belongs to.
	 */
	public short getAxisGroup() {
		return (short) chartGroup.getAxisGroup();
	}

	/**
	 * Returns the secondary axis group which this series belongs to.
	 * 
	 * @return the secondary axis group which this series belongs to.
	 */
	public short getSecondaryAxisId() {
		return (short) chartGroup.getSecondaryAxisId();
	}

	public boolean hasSmoothLine() {
		int chartType = getChartType();
		if (!ChartTypes.supportsLineOptions(chartType)) {
			return false;
		}

		ImageData options = null;
		// The series' options are used only when they carry an explicit smooth setting. Otherwise
		// the group defaults apply, and false is returned when there are none.
		if (seriesOptions != null && seriesOptions.hasSmoothSetting()) {
			options = getOrCreateSeriesOptions();
		} else if (chartGroup.getSeriesDefaults() == null) {
			return false;
		} else {
			options = chartGroup.getSeriesDefaults();
		}

		return options.isSmooth();
	}

	/**
	 * Returns the spec that defines the border.
	 * 
	 * @return the spec that defines the border.
	 */
	public Font getOutlineSpec() {
		return chartGroup.getOutlineSpec();
	}

	/**
	 * Return the formatting used to format the series.
	 * 
	 * @return the formatting used to format the series.
	 */
	public SeriesFormatting getFormatting() {
		if (formatting == null) {
			formatting = new SeriesFormatting();
		}
		return formatting;
	}

	/**
	 * Returns the fill properties of the series.
	 * 
	 * @return the fill properties of the series.
	 */
	public Font getFillSpec() {
		return chartGroup.getFillSpec();
	}

	/**
	 * Returns the data label information.
	 * 
	 * @return the data label information.
	 */
	public MarkerState getDataLabelSpec() {
		return getOrCreateSeriesOptions().getOrCreateLabelSpec();
	}

	/**
	 * Returns the value text of the series ranges.
	 * 
	 * @return String
	 */
	public String getValueText() {
		// null, and any type other than String or byte[], give "". Token arrays are formatted by
		// the workbook's formula formatter.
		if (value == null) {
			return "";
		}
		if (value instanceof String) {
			return (String) value;
		}
		if (value instanceof byte[]) {
			byte[] tokens = (byte[]) value;
			return SeriesParser.toText(seriesCollection.getBook(), tokens);
		}
		return "";
	}

	/**
	 * Return the relative sorted order of the series in the legend.
	 * 
	 * @return the relative sorted order of the series in the legend.
	 */
	public short getDisplayOrder() {
		return (short) chartGroup.getDisplayOrder();
	}

	/**
	 * Returns whether the chart group of the series is on the secondary axis.
	 * 
	 * @return whether the chart group of the series is on the secondary axis.
	 */
	public boolean isStacked() {
		return chartGroup.isOnSecondaryAxis();
	}

	/**
	 * Return the annotation text information.
	 * 
	 * @return the annotation text information.
	 */
	public PointFormatList getPointFormat() {
		if (pointFormat == null) {
			pointFormat = new PointFormatList(this);
		}
		return pointFormat;
	}

	/** Same as getPointFormat (the point labels' formats). */
	PointFormatList getAnnotations() {
		return getPointFormat();
	}

	/** The series' default data label (dataPoints), made on first use. */
	ElementWriter getDefaultLabel() {
		if (dataPoints == null) {
			dataPoints = new ElementWriter(this, getSeriesCollection().getBook());
		}
		return dataPoints;
	}

	/**
	 * Returns the bar shape.
	 * 
	 * @return the bar shape.
	 */
	public short getBarShape() {
		return (short) chartGroup.getBarShape();
	}

	/**
	 * To get the fill brush.
	 * 
	 * @return the fill brush
	 */
	public Font getFillBrush() {
		return chartGroup.getFillBrush();
	}

	/**
	 * Gets whether this series has extra data.
	 * 
	 * @return whether this series has extra data
	 */
	public boolean hasExtraGroups() {
		// Returns false without creating series options when none exist.
		if (seriesOptions == null) {
			return false;
		}

		ImageData sod = getOrCreateSeriesOptions();
		return sod.hasExtraGroups();
	}

	/**
	 * Returns the marker format information.
	 * 
	 * @return the marker format information.
	 */
	public ShapeFactory3 getMarkerFormat() {
		if (markerFormat == null) {
			markerFormat = new ShapeFactory3(seriesCollection.getBook(), this, 8);
		}

		return markerFormat;
	}

	/**
	 * Returns whether to invert the if the value is negative.
	 * 
	 * @return whether to invert the if the value is negative.
	 */
	public boolean isInverted() {
		return chartGroup.isInverted();
	}

	/**
	 * Returns the group index, which the series belongs to
	 * 
	 * @return the group index of the series.
	 */
	public int getGroupIndex() {
		return chartGroup.getGroupIndex();
	}

	/**
	 * Returns whether the series has data labels.
	 * 
	 * @return whether the series has data labels.
	 */
	public boolean hasDataLabels() {
		ImageData options = null;
		// Same lookup order as hasSmoothLine, but keyed on an explicit label setting.
		if (seriesOptions != null && seriesOptions.hasLabelSetting()) {
			options = getOrCreateSeriesOptions();
		} else if (chartGroup.peekSeriesDefaults() == null) {
			return false;
		} else {
			options = chartGroup.getSeriesDefaults();
		}
		return options.isLabelShown();
	}

	/**
	 * Returns the depth.
	 * 
	 * @return the depth.
	 */
	public int getDepth() {
		return chartGroup.getDepth();
	}

	public double getBubbleScale() {
		return chartGroup.getBubbleScale();
	}

	/**
	 * Return the data error bar information.
	 * 
	 * @return the error bar information
	 */
	public RowList2 getErrorBars() {
		if (errorBars == null) {
			errorBars = new RowList2(this);
		}

		return errorBars;
	}

	/**
	 * Returns the group type of the series.
	 * 
	 * @return the group type of the series.
	 */
	public int getChartType() {
		return chartGroup.getChartType();
	}

	/**
	 * Returns the source of the series.
	 * 
	 * @return the source of the series,
	 */
	public ChartFormats getDataSource() {
		return chartGroup.getDataSource();
	}

	/**
	 * Return the primary labels of the series, or create it if necessary.
	 * 
	 * @return the primary labels of the series.
	 */
	public SeriesFormat2 getPrimaryLabels() {
		if (primaryLabels == null) {
			primaryLabels = new SeriesFormat2(this, false);
		}

		return primaryLabels;
	}

	/**
	 * Returns the text of the series name - a single string.
	 * 
	 * @return the text of the series name - a single string.
	 */
	public String getNameText() {
		if (nameRef == null) {
			return null;
		}

		return nameRef.getText(getChartType());
	}

	/**
	 * Sets the index of this series.
	 * 
	 * @param index
	 *            int
	 */
	void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Copy data from another series
	 * 
	 * @param s
	 *            the series to copy from
	 * @param sheetMap
	 *            SheetResourceMapper
	 */
	void copyFrom(Series s, ResourceIdMapper sheetMap) {
		// Must run first: the group is looked up by the source group's index in this book, and
		// outlineFormat below reads chartGroup. The source group's index must exist in this book's
		// group list.
		setChartGroup(seriesCollection.getBook().chartGroups.getGroupAt(s.getChartGroup().getIndex()));

		// copy the series options
		if (s.seriesOptions != null) {
			seriesOptions = new ImageData(this);
			seriesOptions.copyFrom(s.seriesOptions, sheetMap);

		}

		// deep clone the series label
		if (s.primaryLabels != null) {
			getPrimaryLabels().copyFrom(s.getPrimaryLabels(), sheetMap);
		}

		if (s.secondaryLabels != null) {
			getSecondaryLabels().copyFrom(s.getSecondaryLabels(), sheetMap);
		}

		// handler the data const string value
		Object sValue = s.value;
		if (sValue != null) {
			// formulaText is copied only when the source has a value; otherwise this series keeps
			// its own.
			formulaText = s.formulaText;
			if (sValue instanceof String) {
				value = sValue;
			} else if (sValue instanceof byte[]) {
				// Formula tokens are rebuilt through a temporary parser in the source book, so
				// references are remapped by sheetMap against the source name table.
				SeriesParser temp = new SeriesParser(s.seriesCollection.getBook());
				temp.tokens = (byte[]) s.value;

				SeriesParser nr = new SeriesParser(seriesCollection.getBook());
				nr.copyFrom(temp, s.getBookModel().getNameTable(), sheetMap);
				value = nr.tokens;
			}
		}

		// handler the series name reference
		if (s.nameRef != null) {
			nameRef = new SeriesParser(seriesCollection.getBook(), nameRef);
			nameRef.copyFrom(s.nameRef, getBookModel().getNameTable(), sheetMap);
		}

		// handler the data category reference
		if (s.categoryRef != null) {
			categoryRef = new SeriesParser(seriesCollection.getBook(), categoryRef);
			categoryRef.copyFrom(s.categoryRef, getBookModel().getNameTable(), sheetMap);
		}

		// handler the data value reference
		if (s.valueRef != null) {
			valueRef = new SeriesParser(seriesCollection.getBook(), valueRef);
			valueRef.copyFrom(s.valueRef, getBookModel().getNameTable(), sheetMap);
		}

		// Duplicate every single point
		if (s.dataPoints != null) {
			// An existing point list is reused and filled from the source. When the source has
			// none, this series' points are dropped.
			if (dataPoints == null) {
				dataPoints = new ElementWriter(this, getSeriesCollection().getBook());
			}

			dataPoints.copyFrom(s.dataPoints, sheetMap);
		} else {
			dataPoints = null;
		}

		// Duplicate pointFormat
		if (s.pointFormat != null && s.pointFormat.size() != 0) {
			getPointFormat().copyFrom(s.pointFormat, sheetMap);
		}

		// Duplicate error bars
		if (s.errorBars != null && s.getErrorBars().getCount() != 0) {
			getErrorBars().copyRowsFrom(s.getErrorBars(), sheetMap);
		}

		// set the index
		index = s.index;
		customName = s.customName;

		if (s.markerFormat != null) {
			markerFormat = new ShapeFactory3(seriesCollection.getBook(), this, 8);
			markerFormat.copyFrom(s.markerFormat, sheetMap);
		}

		// Plain reference assignment: both series share the same Font object afterwards.
		lineSpec = s.lineSpec;

		if (s.outlineFormat != null) {
			outlineFormat = new ShapeFactory3(chartGroup.getParent().getBook(), this, 15);
			outlineFormat.copyFrom(s.outlineFormat, sheetMap);
		}

		if (s.formatting != null) {
			getFormatting().copyFrom(s.formatting, sheetMap);
		}

		// Takes the source's effective ordinal, not its raw index, and switches getOrdinal to this
		// cached value.
		setCachedIndex(s.getOrdinal());

		styleFlags = s.styleFlags;
		overrideFlags = s.overrideFlags;

		if (s.dataLabels != null) {
			dataLabels = new ShapeFactory3(seriesCollection.getBook(), this, 19);
			dataLabels.copyFrom(s.dataLabels, sheetMap);
		}

	}

	/**
	 * Set the seriesOptions of this series.
	 * 
	 * @param sod
	 *            ImageData
	 */
	void setSeriesOptions(ImageData sod) {
		seriesOptions = sod;
	}

	/**
	 * Sets the series name is used for cache.
	 * 
	 * @param nameRef
	 *            SeriesParser
	 */
	void setNameRef(SeriesParser nameRef) {
		this.nameRef = nameRef;
	}

	/**
	 * Sets a data labels to the series.
	 * 
	 * @param labels
	 *            the labels to the series, which can not be null.
	 */
	void setDataLabels(SeriesFormat2 labels) {
		// Enabled labels go to the secondary slot and disabled ones to the primary slot. A null
		// argument throws NullPointerException.
		if (labels.isEnabled()) {
			secondaryLabels = labels;
		} else {
			primaryLabels = labels;
		}
	}

	/**
	 * Sets the chart group to the series.
	 * 
	 * @param chartGroup
	 *            the chartGroup to set
	 */
	void setChartGroup(ChartPart chartGroup) {
		this.chartGroup = chartGroup;
	}

	/**
	 * Sets the value of the series.
	 * 
	 * @param value
	 *            the value to the series, which could be String or byte[](Ptg
	 *            of formula).
	 */
	void setValue(Object value) {
		this.value = value;
	}

	/**
	 * Sets the value of the series to a string literal or a formula.
	 * 
	 * @param text
	 *            the text to parse, which can start with '=', or a normal
	 *            string.
	 */
	void setValueFromText(String text) {
		// Cleared first, so every path below leaves formulaText null except the empty-text path.
		formulaText = null;

		if (text == null) {
			value = null;
			return;
		}

		text = text.trim();
		// Blank text is kept as an empty literal rather than null, and formulaText is set to "" as
		// well.
		if ("".equals(text)) {
			value = "";
			formulaText = "";
			return;
		}

		char ch = text.charAt(0);
		// Text without a leading '=' is stored as a literal String. With '=', the rest is parsed
		// into formula tokens: "=B2:B9" parses "B2:B9".
		if (ch != '=') {
			value = text;
		} else {
			text = text.substring(1);
			try {
				SeriesParser nr = new SeriesParser(seriesCollection.getBook(), text, null);
				value = nr.tokens;
			} catch (Exception e) {
				// A parse failure is only logged. value then keeps whatever it held before the
				// call.
				Log.logError(e);
			}
		}
	}

	/**
	 * Set the axis group which this series belongs to.
	 * 
	 * @param axisGroup
	 *            the index of the axisGroup
	 */
	public void setAxisGroup(short axisGroup) {
		chartGroup.setAxisGroup(axisGroup);

		int chartType = this.chartGroup.getChartType();

		// For chart types 45 and 48 the axis group is also applied to the whole book.
		if (chartType == 45 || chartType == 48) {
			chartGroup.getParent().getBook().applyAxisGroup(axisGroup);
		}
	}

	/**
	 * set this series on second axis
	 * 
	 * @param secondaryAxis
	 *            boolean
	 */
	void setSecondaryAxis(boolean secondaryAxis) {
		this.secondaryAxis = secondaryAxis;
	}

	/**
	 * check whether the specified flag is set or not
	 * 
	 * @param flag
	 *            int
	 * @param def
	 *            boolean
	 * @return boolean
	 */
	boolean isFlagSet(int flag, boolean def) {
		// An override bit makes styleFlags decide; without it the caller's default is returned.
		// After setFlag(1, false), isFlagSet(1, true) returns false.
		if (hasFlagBit(flag)) {
			return ((flag & styleFlags) != 0);
		}
		return def;
	}

	/**
	 * return the index of each point in the datagrid
	 * 
	 * @return int[]
	 */
	int[] getPointIndices() {
		return chartGroup.getPointIndices();
	}

	/**
	 * Returns the secondary labels of the series.
	 * 
	 * @return the secondary labels of the series. not null.
	 */
	public SeriesFormat2 getSecondaryLabels() {
		if (secondaryLabels == null) {
			secondaryLabels = new SeriesFormat2(this, true);
		}

		return secondaryLabels;
	}

	void resetIndex(int rhs) {
		// intentionally empty
	}

	/**
	 * Sets or clears the given style flag and marks it as overridden.
	 * 
	 * @param key
	 *            int
	 * @param check
	 *            boolean
	 */
	void setFlag(int key, boolean check) {
		// The bit is marked as overridden whether it is being set or cleared.
		overrideFlags = overrideFlags | key;
		styleFlags = check ? (styleFlags | key) : (styleFlags & ~key);
	}

	/**
	 * Sets the category reference.
	 * 
	 * @param categoryRef
	 *            SeriesParser
	 */
	void setCategoryRef(SeriesParser categoryRef) {
		this.categoryRef = categoryRef;
	}

	void setNameText(String name) {
		// intentionally empty
	}

	/**
	 * Sets the bar shape.
	 * 
	 * @param shape
	 */
	public void setBarShape(short shape) {
		chartGroup.setBarShape(shape);
	}

	/**
	 * Sets whether to show the labels of the series.
	 * 
	 * @param show
	 */
	public void setLabelsVisible(boolean show) {
		int chartGroupType = getChartType();

		if (ChartTypes.supportsLineOptions(chartGroupType)) {
			ImageData sod = getOrCreateSeriesOptions();
			sod.setShowLabels(show);
		}
	}

	/**
	 * check whether the value of this is empty
	 * 
	 * @return boolean
	 */
	boolean isEmptyValue() {
		// Uses the same lookup order as getPointCount.
		if (seriesOptions != null && seriesOptions.getValueArray() != null) {
			return false;
		}

		if (chartGroup.peekSeriesDefaults() != null && chartGroup.getSeriesDefaults().getValueArray() != null) {
			return false;
		}

		return true;
	}

	/**
	 * To get seriesObject raw data
	 * 
	 * @return the seriesObject raw data
	 */
	ImageData getSeriesOptionsRaw() {
		return seriesOptions;
	}

	/**
	 * To get the ordinal value of this series
	 * 
	 * @return the ordinal value of this series
	 */
	int getOrdinal() {
		// useCachedIndex starts true and only setCachedIndex sets it to false. So the cached value
		// is used only after that call, and only when it is 0 or more; the initial -1 falls back
		// to index.
		if (!useCachedIndex && cachedIndex >= 0) {
			return cachedIndex;
		}

		return getIndex();
	}

	/**
	 * set bookModel-series ordinal value
	 * 
	 * @param index
	 *            the ordinal value of series
	 */
	void setOrdinal(int index) {
		getOrCreateSeriesOptions().setOrdinal(index);
	}

	/**
	 * Sets the value reference.
	 * 
	 * @param valueRef
	 *            SeriesParser
	 */
	void setValueRef(SeriesParser valueRef) {
		this.valueRef = valueRef;
	}

	/**
	 * Sets the value of the series to a string literal or a formula.
	 * 
	 * @param text
	 *            the text to parse, which can start with '=', or a normal
	 *            string.
	 */
	public void setValueText(String text) {
		formulaText = null;

		if (text == null) {
			value = null;
			return;
		}

		text = text.trim();
		if ("".equals(text)) {
			value = "";
			formulaText = "";
			return;
		}

		char ch = text.charAt(0);
		if (ch != '=') {
			value = text;
		} else {
			text = text.substring(1);
			// Unlike setValueFromText, a parse exception propagates here. value is left unchanged,
			// but formulaText has already been cleared.
			SeriesParser nr = new SeriesParser(seriesCollection.getBook(), text, null);
			value = nr.tokens;
		}
	}

	/**
	 * Sets the smoothed property of the line series.
	 * 
	 * @param smoothed
	 *            the smoothed property to set.
	 */
	public void setSmoothed(boolean smoothed) {
		chartGroup.setSmoothed(smoothed);
		// Records flag 1 as an explicit override on this series in addition to changing the group.
		setFlag(1, smoothed);

	}

	/**
	 * Tests whether the series is hidden.
	 * 
	 * @return whether the series is hidden.
	 */
	public boolean isHidden() {
		return chartGroup.isHidden();
	}

	/**
	 * To get the LineSpec.
	 * 
	 * @return the LineSpec.
	 */
	Font getLineSpec() {
		return lineSpec;
	}

	/**
	 * Links this series to the first chart group.
	 */
	void resetChartGroup(int sheetIdx) {
		// Always links to group 0, whatever sheetIdx is.
		this.chartGroup = seriesCollection.getBook().chartGroups.getGroupAt(0);
	}

	/**
	 * Sets the name formula of this series.
	 * 
	 * @param nameFormula
	 *            the nameFormula to set.
	 */
	public void setNameFormula(String nameFormula) {
		nameFormula = trimFormula(nameFormula);
		// Clearing the name leaves customName as it was.
		if (nameFormula == null || "".equals(nameFormula)) {
			nameRef = null;
			return;
		}

		nameRef = new SeriesParser(seriesCollection.getBook(), nameFormula, nameRef);
		customName = true;

		// Only an existing point format is invalidated; none is created here.
		if (pointFormat != null) {
			pointFormat.invalidate();
		}
	}

	/**
	 * Sets whether this series is plotted on the first or the second axis.
	 * 
	 * @param sec
	 *            whether to set to the second axis.
	 */
	public void setChartGroupMode(boolean sec) {
		// Moves this series between the primary and secondary axis. It returns at once when the
		// series is already on the requested axis, and throws for 3-D chart types before anything
		// is changed.
		if (chartGroup.isOnSecondaryAxis() == sec) {
			return;
		}

		if (ChartTypes.is3D(chartGroup.getChartType())) {
			throw new FormulaException(0,
					"If the chart type is 3-D chart type, you could not plot the series to the second axis ");
		}

		Workbook2 book = seriesCollection.getBook();

		// means first axis now
		if (!chartGroup.isOnSecondaryAxis() && seriesCollection.countMatching(false) <= 1) {
			if (seriesCollection.countMatching(true) == 0) {
				return;
			}

			ChartPart group2 = book.chartGroups.getGroupForAxis(true);
			if (!ChartTypes.canCombine(group2.getChartType(), chartGroup.getChartType())) {
				throw new FormulaException(0, "Some chart types could not be combined with other chart types");
			}
			book.chartGroups.removeGroup(this.chartGroup);

			if (group2.isOnSecondaryAxis()) {
				group2.setOnSecondaryAxis(false);
			}
			chartGroup = group2;

			ResourceIdMapper rim = new ResourceIdMapper(0);
			book.getPrimaryAxis().copyFrom(book.getSecondaryAxis(), rim);
			book.getPrimaryCrossAxis().copyFrom(book.getSecondaryCrossAxis(), rim);

			book.getSecondaryAxis().setDeleted(true);
			book.getSecondaryCrossAxis().setDeleted(true);
		} else {
			// remove from axis
			if (chartGroup.getSeriesCount() == 1) {
				book.chartGroups.removeGroup(this.chartGroup);// this is the only series.
			}

			// re-construct chart group, or find another
			ChartPart group = book.chartGroups.getGroupForAxis(sec);

			if (group == null) {
				group = new ChartPart(book.chartGroups);
				group.copyFrom(this.chartGroup, null);
				group.setOnSecondaryAxis(sec);

				chartGroup = group;
				book.chartGroups.addGroup(group);

				// A new secondary group when both primary and secondary axes exist: if the
				// secondary cross axis crosses value is 0, the secondary axis crosses is set to 1.
				if (sec && !book.getPrimaryAxis().isDeleted() && !book.getSecondaryAxis().isDeleted()) {
					if (book.getSecondaryCrossAxis().getCrosses() == 0) {
						book.getSecondaryAxis().setCrosses(1);
					}
				}

				return;
			}

			if (!ChartTypes.canCombine(group.getChartType(), chartGroup.getChartType())) {
				throw new FormulaException(0, "Some chart types could not be combined with other chart types");
			}

			// The first group on the target axis with the same chart type is reused. Failing that,
			// the first group of the same family is switched to this series' type. Only when
			// neither exists is a new group created.
			for (Iterator it = book.chartGroups.iterator(); it.hasNext();) {
				group = (ChartPart) it.next();
				if (group.isOnSecondaryAxis() != sec) {
					continue;
				}

				if (group.getChartType() == chartGroup.getChartType()) {
					chartGroup = group;
					return;
				} else if (ChartTypes.isSameFamily(group.getChartType(), chartGroup.getChartType())) {
					group.setChartType(chartGroup.getChartType());
					chartGroup = group;
					return;
				}
			}

			group = new ChartPart(book.chartGroups);
			group.copyFrom(this.chartGroup, null);
			group.setOnSecondaryAxis(sec);

			chartGroup = group;
			book.chartGroups.addGroup(group);
		}
	}

	/**
	 * Returns whether the the negative datapoints have inverted colors.
	 * 
	 * @return whether the the negative data points have inverted colors
	 */
	public boolean isInvertNegative() {
		return chartGroup.isInvertNegative();
	}

	/**
	 * Search the index of this series in the chart
	 * 
	 * @return int
	 */
	int findIndex() {
		// Compares by identity. A series not found returns 0, the same as the first position.
		for (int i = 0; i < getSeriesCollection().getCount(); i++) {
			if (seriesCollection.get(i) == this) {
				return i;
			}
		}

		return 0;
	}

	/**
	 * Sets the cached ordinal value of this series.
	 * 
	 * @param newValue
	 *            int
	 */
	void setCachedIndex(int newValue) {
		// After this call getOrdinal returns newValue whenever newValue >= 0. For example,
		// setCachedIndex(4) makes the ordinal 4 whatever index is.
		cachedIndex = newValue;
		useCachedIndex = false;
	}

	/**
	 * Sets the text of category reference.
	 * 
	 * @param categoryFormula
	 *            the text to set, which can start with '=', or a normal string.
	 */
	public void setCategoryFormula(String categoryFormula) {
		categoryFormula = trimFormula(categoryFormula);
		if (categoryFormula == null || "".equals(categoryFormula)) {
			categoryRef = null;
			return;
		}

		categoryRef = new SeriesParser(seriesCollection.getBook(), categoryFormula, categoryRef);
	}

	/**
	 * Sets the visible of the label.
	 * 
	 * @param visible
	 */
	public void setVisible(boolean visible) {
		ImageData sod = getOrCreateSeriesOptions();
		sod.setVisible(visible);
	}

	/**
	 * Returns whether the the points must be plotted with different colors.
	 * 
	 * @return whether the bar or pie must be plotted with different colors.
	 */
	public boolean isVaryColors() {
		return isFlagSet(2, chartGroup.isVaryColors());
	}

	/**
	 * set the series to be inverted by force.
	 * 
	 * @param invert
	 */
	public void setInverted(boolean invert) {
		ImageData sod = getOrCreateSeriesOptions();
		sod.setInverted(invert);
	}

	/**
	 * Returns the flag of the series options, or of the chart group's defaults.
	 * 
	 * @return boolean
	 */
	boolean hasSeriesOptionsFlag() {
		// Series options, when present, decide even if the group defaults differ.
		if (seriesOptions == null) {
			if (chartGroup.peekSeriesDefaults() != null) {
				return chartGroup.getSeriesDefaults().seriesFlag;
			} else {
				return false;
			}
		} else {
			return seriesOptions.seriesFlag;
		}
	}

	/**
	 * check whether the specified flag is set or not
	 * 
	 * @param flag
	 *            int
	 * @return boolean
	 */
	boolean hasFlagBit(int flag) {
		return (flag & overrideFlags) != 0;
	}

	/**
	 * Tests whether the chart is legacy.
	 * 
	 * @return whether the chart is legacy.
	 */
	public boolean isLegacy() {
		return chartGroup.isLegacy();
	}

	/**
	 * Return the marker format. This maybe null, if no marker format settings.
	 * 
	 * @return the marker format, maybe null
	 */
	ShapeFactory3 peekMarkerFormat() {
		return markerFormat;
	}

	/**
	 * Sets the index of the axes.
	 * 
	 * @param idx
	 *            The index of the axes.
	 */
	public void setAxisIndex(int idx) {
		// Applies only to indexed chart types. Series options are created if missing, and the
		// defaults' index array is updated only when the defaults have a value array.
		if (ChartTypes.isIndexedType(chartGroup.getChartType()) || ChartTypes.isIndexedVariant(chartGroup.getChartType())) {
			getOrCreateSeriesOptions().getIndexArray().setIndex(idx);

			// also applies the change to the default series
			if (chartGroup.peekSeriesDefaults() != null && chartGroup.getSeriesDefaults().getValueArray() != null) {
				chartGroup.getSeriesDefaults().getIndexArray().setIndex(idx);
			}
		}
	}

	/**
	 * Tests whether the series is radial.
	 * 
	 * @return whether the series is radial.
	 */
	public boolean isRadial() {
		return chartGroup.isRadial();
	}

	/**
	 * Sets the chart type.
	 * 
	 * @param chartType
	 *            the chartType to set.
	 */
	public void setChartType(int chartType) {
		// The order of the checks matters. Whole-book changes (a single series, or 3-D on either
		// side) come first. Next come in-place tweaks within bar, line and curve types, which
		// return without regrouping. Only then is the series moved between groups.
		if (chartGroup.getChartType() == chartType) {
			return;
		}

		Workbook2 book = seriesCollection.getBook();
		int count = this.seriesCollection.getCount();
		if (count == 1) {
			book.setChartType(chartType);
			return;
		}

		if (ChartTypes.is3D(chartType)) {
			book.setChartType(chartType);
			return;
		}

		if (ChartTypes.is3D(book.getRootChartType())) {
			book.setChartType(chartType);
			return;
		}

		if (ChartTypes.isNotCombinable(chartType)) {
			throw new FormulaException(0, "Some chart types could not be combined with other chart types.");
		}

		// For bars
		if (ChartTypes.isBarType(chartType) && ChartTypes.isBarType(chartGroup.getChartType())) {
			// Bar to bar changes only this series' border, inversion and label position; the group
			// keeps its type. A bar type not listed here returns with no change.
			switch (chartType) {
			case 60:
				getOrCreateBorderSpec().setVisible(false);
				break;
			case 61:
				getOrCreateBorderSpec().setVisible(true);
				setInverted(true);
				getDataLabelSpec().setPosition(0);
				return;
			case 62:
				getOrCreateBorderSpec().setVisible(true);
				setInverted(true);
				break;
			case 63:
			case 64:
				getOrCreateBorderSpec().setVisible(true);
				setInverted(false);
				break;
			default:
				return;
			}
			getDataLabelSpec().setPosition(5);
			return;
		}

		// For lines
		if (ChartTypes.isLineType(chartType)) {
			// The pairs 37/40, 38/41 and 39/42 switch in either direction by moving the label
			// position only. Any other line change falls through to regrouping.
			switch (chartType) {
			case 37:
				if (chartGroup.getChartType() == 40) {
					getDataLabelSpec().setPosition(5);
					return;
				}
				break;
			case 38:
				if (chartGroup.getChartType() == 41) {
					getDataLabelSpec().setPosition(5);
					return;
				}
				break;
			case 39:
				if (chartGroup.getChartType() == 42) {
					getDataLabelSpec().setPosition(5);
					return;
				}
				break;
			case 40:
				if (chartGroup.getChartType() == 37) {
					getDataLabelSpec().setPosition(0);
					return;
				}
				break;
			case 41:
				if (chartGroup.getChartType() == 38) {
					getDataLabelSpec().setPosition(0);
					return;
				}
				break;
			case 42:
				if (chartGroup.getChartType() == 39) {
					getDataLabelSpec().setPosition(0);
					return;
				}
				break;
			default:
				break;
			}
		}

		if (ChartTypes.isCurveType(chartGroup.getChartType())) {
			switch (chartType) {
			case 57:
				if (chartGroup.getChartType() == 58) {
					getDataLabelStyle().setMode(1);
					getDataLabelSpec().setPosition(5);
					return;
				}
				if (chartGroup.getChartType() == 59) {
					chartGroup.setChartType(chartType);
					return;
				}
				break;
			case 58:
				if (chartGroup.getChartType() == 57) {
					getDataLabelStyle().setMode(1);
					getDataLabelSpec().setPosition(0);
					return;
				}
				if (chartGroup.getChartType() == 59) {
					chartGroup.setChartType(chartType);
					return;
				}
				break;
			// The group's type is changed here and execution still continues into the regrouping
			// below, which then compares the group against its new type.
			case 59:
				chartGroup.setChartType(chartType);
				break;
			default:
				break;
			}
		}

		// Both values are read before the regrouping below, which may replace chartGroup.
		boolean singleGroup = (this.chartGroup.getSeriesCount() == 1);

		boolean isSecondary = chartGroup.isOnSecondaryAxis();

		// clear the point format before the new chart type is set
		clearPointFormat();

		// The group's type cannot be combined with the new type. A series on the secondary axis
		// throws. Otherwise it goes to an existing secondary group that accepts the type, or onto
		// the secondary axis on its own.
		if (!ChartTypes.canCombine(chartGroup.getChartType(), chartType)) {
			if (chartGroup.isOnSecondaryAxis()) {
				throw new FormulaException(0, "Some chart types could not be combined with other chart types.");
			}

			if (book.chartGroups.hasSecondaryGroup()) {
				ChartPart ct = book.chartGroups.getGroupForAxis(true);
				if (!ChartTypes.canCombine(ct.getChartType(), chartType)) {
					throw new FormulaException(0, "Some chart types could not be combined with other chart types.");
				}

				isSecondary = true;
			} else {
				if (singleGroup) {
					chartGroup.setChartType(chartType);
					if (!getChartGroup().isOnSecondaryAxis()) {
						getChartGroup().setOnSecondaryAxis(true);
					}
				} else {
					// remove from single group
					chartGroup.getIndex();

					// completely new group
					chartGroup = new ChartPart(book.chartGroups, chartType, true);
					book.chartGroups.addGroup(chartGroup);
				}

				return;
			}
		}

		// now find another one, if has
		// remove from this group
		if (singleGroup) {
			book.chartGroups.removeGroup(chartGroup);
		}

		for (Iterator it = book.chartGroups.iterator(); it.hasNext();) {
			ChartPart group = (ChartPart) it.next();

			if (group.isOnSecondaryAxis() != isSecondary) {
				continue;
			}

			if (group.getChartType() == chartType) {
				chartGroup = group;
				return;
			}

			if (ChartTypes.isSameFamily(group.getChartType(), chartType)) {
				chartGroup = group;
				chartGroup.setChartType(chartType);
				return;
			}
		}

		// completely new group
		chartGroup = new ChartPart(book.chartGroups, chartType, isSecondary);
		book.chartGroups.addGroup(chartGroup);
	}

	/*
	 * To know if is secondary axis
	 * 
	 * @return boolean
	 */
	boolean isSecondaryAxis() {
		return secondaryAxis;
	}

	/**
	 * Returns the seriesCollection which this series belongs to.
	 * 
	 * @return the seriesCollection which this series belongs to.
	 */
	SeriesCollection getSeriesCollection() {
		return seriesCollection;
	}

	/**
	 * Return the MarkerSpec of the series, or create it if necessary
	 * 
	 * @return the MarkerSpec of the series
	 */
	Font getOrCreateMarkerSpec() {
		if (markerSpec == null) {
			this.markerSpec = new Font(seriesCollection.getBook(), this);
		}

		return markerSpec;
	}

	/**
	 * Tests whether the line is smoothed.
	 * 
	 * @return whether the line is smoothed.
	 */
	public boolean isSmoothLine() {
		return chartGroup.isSmoothLine();
	}

	/**
	 * Returns the marker spec of the series.
	 * 
	 * @return the marker spec of the series, maybe null.
	 */
	Font getMarkerSpec() {
		return markerSpec;
	}

	/**
	 * Tests whether the series is varied by point.
	 * 
	 * @return whether the series is varied by point.
	 */
	public boolean isVaryByPoint() {
		return chartGroup.isVaryByPoint();
	}

	/**
	 * Return the old data labels of the series, or create it if necessary.
	 * 
	 * @return the old data labels of the series.
	 */

	ShapeFactory3 getOrCreateDataLabels() {
		if (dataLabels == null) {
			dataLabels = new ShapeFactory3(chartGroup.getParent().getBook(), this, 19);
		}

		return dataLabels;
	}

	/**
	 * To get workbook
	 * 
	 * @return workbook
	 */
	Workbook4 getWorkbook() {
		return this.seriesCollection.getWorkbook();
	}

	/**
	 * Return the extraData of the series, or create it if necessary.
	 * 
	 * @return the extraData of the series
	 */
	SlotHolder getOrCreateExtra() {
		if (extraData == null) {
			extraData = new SlotHolder();
		}

		return extraData;
	}

	/**
	 * Get Book Model
	 * 
	 * @return book model
	 */
	Workbook4 getBookModel() {
		return this.seriesCollection.getSheet();
	}

	/**
	 * Returns the index of the series, which is from 0.
	 * 
	 * @return the index of the series, which is from 0.
	 */
	int getIndex() {
		return index;
	}

	/**
	 * To get value raw
	 * 
	 * @return value raw
	 */
	Object getValueRaw() {
		return value;
	}

	/**
	 * Get the point format, which can be null.
	 * 
	 * @return the point format
	 */
	PointFormatList peekPointFormat() {
		return pointFormat;
	}

	/**
	 * To get internal use only
	 * 
	 * @return series name spec
	 */
	SeriesParser getNameRef() {
		return nameRef;
	}

	/**
	 * Drops the point format.
	 */
	void clearPointFormat() {
		pointFormat = null;
	}

	/**
	 * To get internal use only
	 * 
	 * @return category axis name spec
	 */
	SeriesParser getCategoryRef() {
		return categoryRef;
	}

	/**
	 * To get LineFormat
	 * 
	 * @return line format if exists
	 */
	Frame getLineFormat() {
		if (seriesOptions == null) {
			return null;
		}

		return seriesOptions.getLineFormat();
	}

	/**
	 * To get internal use only
	 * 
	 * @return value axis name spec
	 */
	SeriesParser getValueRef() {
		return valueRef;
	}

	/**
	 * To get the outline of current series
	 * 
	 * @return line format if exist
	 */
	Font getOutlineFromOptions() {
		if (seriesOptions == null) {
			return null;
		}

		return seriesOptions.getOutline();
	}

	/**
	 * Get the errorbars, which can be null.
	 * 
	 * @return the errorbars.
	 */
	RowList2 peekErrorBars() {
		return errorBars;
	}

	/**
	 * Returns the seriesOptions of the series, or create it if necessary.
	 */
	ImageData getOrCreateSeriesOptions() {
		// Created lazily and seeded from the group defaults, so the series starts from the
		// defaults' settings.
		if (seriesOptions == null) {
			seriesOptions = new ImageData(this);
			if (chartGroup.getSeriesDefaults() != null) {
				seriesOptions.copyFrom(chartGroup.getSeriesDefaults(), null);
			}
		}

		return seriesOptions;
	}

	/**
	 * To get internal or test's use only
	 * 
	 * @return data points
	 */
	ElementWriter getDataPoints() {
		return dataPoints;
	}

	/**
	 * Returns the data labels of the series.
	 * 
	 * @return the data labels of the series.
	 */
	public Frame getDataLabelStyle() {
		return getOrCreateSeriesOptions().getLabelStyle();
	}

	/**
	 * To get the index of category used by this series, which comes from the
	 * chart
	 * 
	 * @return category index
	 */
	int getCategoryIndex() {
		return this.chartGroup.getIndex();
	}

	/**
	 * Returns the axis limit of the series.
	 * 
	 * @return the axis limit of the series
	 */
	public int getAxisLimit() {
		// 0 for non-3-D types, and also when neither series options nor group defaults exist.
		if (!ChartTypes.is3D(getChartType())) {
			return 0;
		}

		ImageData seriesOptions = null;
		if (this.seriesOptions == null) {
			if (chartGroup.getSeriesDefaults() == null) {
				return 0;
			}

			seriesOptions = chartGroup.getSeriesDefaults();
		} else {
			seriesOptions = getOrCreateSeriesOptions();
		}

		return seriesOptions.getAxisLimit();
	}

	/**
	 * To get current series chart group type
	 * 
	 * @return series chart group type
	 */
	int getChartTypeRaw() {
		return chartGroup.getChartType();
	}

	/**
	 * Return the border spec of the series, or create it if necessary
	 * 
	 * @return the border spec of the series
	 */
	public Font getOrCreateBorderSpec() {
		return getOrCreateSeriesOptions().getBorderSpec();
	}

	/**
	 * To get current chart group
	 * 
	 * @return chart group of the chart.
	 */
	ChartPart getChartGroup() {
		return chartGroup;
	}

	/**
	 * Returns the hidden ordinal for this series
	 * 
	 * @return the hidden ordinal for this series
	 */
	public int getSeriesOrdinal() {
		return chartGroup.getSeriesOrdinal();
	}

	/**
	 * check whether the category data is valid
	 * 
	 * @return boolean
	 */
	boolean isCategoryDataValid() {
		// Always valid when the book does not check names; otherwise a valid nameRef is required.
		if (!seriesCollection.getBook().checksNames()) {
			return true;
		}

		if (nameRef == null) {
			return false;
		}

		return nameRef.isValid();
	}

	/**
	 * Return the data points of the series, or create it if necessary.
	 * 
	 * @return the data points of the series
	 */
	public ElementWriter getOrCreateDataPoints() {
		if (dataPoints == null) {
			dataPoints = new ElementWriter(this, getSeriesCollection().getBook());
		}

		return dataPoints;
	}

	/**
	 * Get the spec data label from seriesOptions, which could be null
	 * 
	 * @return the spec of the data label
	 */
	MarkerState getDataLabelSpecFromOptions() {
		if (seriesOptions == null) {
			return null;
		}

		return seriesOptions.getLabelSpec();
	}

	/**
	 * Return the plot order for this series
	 * 
	 * @return the plot order for this series
	 */
	public int getPlotOrder() {
		return chartGroup.getPlotOrder();
	}

	/**
	 * To get the spec of mark
	 * 
	 * @return spec value
	 */
	MarkerState getMarkerSpecFromGroup() {
		MarkerState spec = null;
		// The series' own label spec first, then the defaults' spec; null when neither exists.
		if (seriesOptions != null && seriesOptions.getLabelSpec() != null) {
			spec = seriesOptions.getLabelSpec();
		} else if (chartGroup.peekSeriesDefaults() == null) {
			return null;
		} else {
			spec = chartGroup.peekSeriesDefaults().getLabelSpec();
		}

		return spec;
	}

	/**
	 * Return the source of the series.
	 * 
	 * @return the source of the series.
	 */
	public ChartFormats getDataSourceRef() {
		return chartGroup.getDataSourceRef();
	}

	/**
	 * Get primaryLabels, which can be null.
	 * 
	 * @return primaryLabels
	 */
	SeriesFormat2 peekPrimaryLabels() {
		return primaryLabels;
	}

	/**
	 * Returns the fill properties of the chart type.
	 * 
	 * @return the fill properties of the chart type.
	 */
	public Font getShapeSpec() {
		return chartGroup.getShapeSpec();
	}

	/**
	 * Get secondaryLabels
	 * 
	 * @return secondaryLabels
	 */
	SeriesFormat2 peekSecondaryLabels() {
		return secondaryLabels;
	}
}
