package app.chart;

/**
 * Holds a value.
 */
public class ValueHolder2 {
	/**
	 * Constructor.
	 * @param value the value
	 */
	ValueHolder2(Object value) {
		this.value = value;
	}

	/**
	 * Set only by the constructor.
	 */
	private Object value;
}
