/*
 * Holds thirty ViewCache slots, each created on first request and then reused, all built for the
 * Workbook2 given to the constructor. Every numbered getter follows one pattern: if its field is
 * still null it creates a ViewCache for host and stores it, so later calls return the same
 * instance. The style accessors at the end only delegate to numbered getters, so they share those
 * instances rather than holding their own.
 */
package app.chart;

class LazyProviders {

	/**
	 * Each field stays null until its own getter runs, and nothing here clears a field, so once
	 * created an instance lives as long as this object.
	 */
	private ViewCache first;
	private ViewCache second;
	private ViewCache third;
	private ViewCache fourth;
	private ViewCache fifth;
	private ViewCache sixth;
	private ViewCache seventh;
	private ViewCache eighth;
	private ViewCache ninth;
	private ViewCache tenth;
	private ViewCache eleventh;
	private ViewCache twelfth;
	private ViewCache thirteenth;
	private ViewCache fourteenth;
	private ViewCache fifteenth;
	private ViewCache sixteenth;
	private ViewCache seventeenth;
	private ViewCache eighteenth;
	private ViewCache nineteenth;
	private ViewCache twentieth;
	private ViewCache twentyFirst;
	private ViewCache twentySecond;
	private ViewCache twentyThird;
	private ViewCache twentyFourth;
	private ViewCache twentyFifth;
	private ViewCache twentySixth;
	private ViewCache twentySeventh;
	private ViewCache twentyEighth;
	private ViewCache twentyNinth;
	private ViewCache thirtieth;

	/**
	 * Every ViewCache created by the getters receives this host, which is assigned only in the
	 * constructor.
	 */
	private Workbook2 host;

	/**
	 * The constructor creates no ViewCache; it only stores host, so a slot that is never requested
	 * never builds a ViewCache for it.
	 */
	public LazyProviders(Workbook2 host) {
		this.host = host;
	}

	/**
	 * The getters are not declared in numeric order, but each reads and writes only its own field,
	 * so calling them in any order, or never, has no effect on the other slots.
	 */
	public ViewCache getTwentyThirdProvider() {
		if (twentyThird == null) {
			twentyThird = new ViewCache(host);
		}
		return twentyThird;
	}

	public ViewCache getTwentyFourthProvider() {
		if (twentyFourth == null) {
			twentyFourth = new ViewCache(host);
		}
		return twentyFourth;
	}

	public ViewCache getTwentyFifthProvider() {
		if (twentyFifth == null) {
			twentyFifth = new ViewCache(host);
		}
		return twentyFifth;
	}

	public ViewCache getTwentySixthProvider() {
		if (twentySixth == null) {
			twentySixth = new ViewCache(host);
		}
		return twentySixth;
	}

	public ViewCache getTwentySeventhProvider() {
		if (twentySeventh == null) {
			twentySeventh = new ViewCache(host);
		}
		return twentySeventh;
	}

	public ViewCache getTwentyEighthProvider() {
		if (twentyEighth == null) {
			twentyEighth = new ViewCache(host);
		}
		return twentyEighth;
	}

	public ViewCache getTwentyNinthProvider() {
		if (twentyNinth == null) {
			twentyNinth = new ViewCache(host);
		}
		return twentyNinth;
	}

	public ViewCache getThirtiethProvider() {
		if (thirtieth == null) {
			thirtieth = new ViewCache(host);
		}
		return thirtieth;
	}

	public ViewCache getSixthProvider() {
		if (sixth == null) {
			sixth = new ViewCache(host);
		}
		return sixth;
	}

	public ViewCache getThirdProvider() {
		if (third == null) {
			third = new ViewCache(host);
		}
		return third;
	}

	public ViewCache getTwentiethProvider() {
		if (twentieth == null) {
			twentieth = new ViewCache(host);
		}
		return twentieth;
	}

	public ViewCache getFirstProvider() {
		if (first == null) {
			first = new ViewCache(host);
		}
		return first;
	}

	public ViewCache getSecondProvider() {
		if (second == null) {
			second = new ViewCache(host);
		}
		return second;
	}

	public ViewCache getFourthProvider() {
		if (fourth == null) {
			fourth = new ViewCache(host);
		}
		return fourth;
	}

	public ViewCache getFifthProvider() {
		if (fifth == null) {
			fifth = new ViewCache(host);
		}
		return fifth;
	}

	public ViewCache getSeventhProvider() {
		if (seventh == null) {
			seventh = new ViewCache(host);
		}
		return seventh;
	}

	public ViewCache getEighthProvider() {
		if (eighth == null) {
			eighth = new ViewCache(host);
		}
		return eighth;
	}

	public ViewCache getNinthProvider() {
		if (ninth == null) {
			ninth = new ViewCache(host);
		}
		return ninth;
	}

	public ViewCache getTenthProvider() {
		if (tenth == null) {
			tenth = new ViewCache(host);
		}
		return tenth;
	}

	public ViewCache getEleventhProvider() {
		if (eleventh == null) {
			eleventh = new ViewCache(host);
		}
		return eleventh;
	}

	public ViewCache getTwelfthProvider() {
		if (twelfth == null) {
			twelfth = new ViewCache(host);
		}
		return twelfth;
	}

	public ViewCache getThirteenthProvider() {
		if (thirteenth == null) {
			thirteenth = new ViewCache(host);
		}
		return thirteenth;
	}

	public ViewCache getFourteenthProvider() {
		if (fourteenth == null) {
			fourteenth = new ViewCache(host);
		}
		return fourteenth;
	}

	public ViewCache getFifteenthProvider() {
		if (fifteenth == null) {
			fifteenth = new ViewCache(host);
		}
		return fifteenth;
	}

	public ViewCache getSixteenthProvider() {
		if (sixteenth == null) {
			sixteenth = new ViewCache(host);
		}
		return sixteenth;
	}

	public ViewCache getSeventeenthProvider() {
		if (seventeenth == null) {
			seventeenth = new ViewCache(host);
		}
		return seventeenth;
	}

	public ViewCache getEighteenthProvider() {
		if (eighteenth == null) {
			eighteenth = new ViewCache(host);
		}
		return eighteenth;
	}

	public ViewCache getNineteenthProvider() {
		if (nineteenth == null) {
			nineteenth = new ViewCache(host);
		}
		return nineteenth;
	}

	public ViewCache getTwentyFirstProvider() {
		if (twentyFirst == null) {
			twentyFirst = new ViewCache(host);
		}
		return twentyFirst;
	}

	public ViewCache getTwentySecondProvider() {
		if (twentySecond == null) {
			twentySecond = new ViewCache(host);
		}
		return twentySecond;
	}

	// The entries the text boxes take their colours from. The thirty entries are taken to stand in
	// the order of the chart-style elements (axis title, category axis, chart area, data label, ...,
	// value axis, wall); that order is not shown in the slice.
	ViewCache getAxisStyles() { return getSecondProvider(); }
	/**
	 * Series styles share the sixth slot, so getting them before or after getSixthProvider returns
	 * the same object, and changes made through one are seen through the other.
	 */
	ViewCache getSeriesStyles() { return getSixthProvider(); }
	ViewCache getLabelStyles() { return getFourthProvider(); }
	/**
	 * Grid, legend and title styles map to the sixteenth, twentieth and twenty-fifth slots. Slots
	 * not named by any accessor are reachable only through their numbered getters.
	 */
	ViewCache getGridStyles() { return getSixteenthProvider(); }
	ViewCache getLegendStyles() { return getTwentiethProvider(); }
	ViewCache getTitleStyles() { return getTwentyFifthProvider(); }
}
