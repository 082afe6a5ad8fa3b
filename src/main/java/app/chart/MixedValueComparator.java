/*
 * Orders a mix of strings, numbers, dates and nulls for sorting. In ascending order, numbers
 * (Double, Integer, Long) come first and compare by value, then strings, then CalendarDate values,
 * then nulls. Descending negates each of these results, so that order reverses. Two strings follow
 * their ranks in the map when the map is non-empty, and natural String order otherwise. Integer
 * and Long values pass through UnitConverter before a mixed numeric comparison, while two Integers
 * compare directly.
 */
package app.chart;

import app.chart.common.DoubleUtil;
import app.chart.common.util.NumberParser2;
import java.util.Comparator;
import java.util.HashMap;

class MixedValueComparator implements Comparator {

	/**
	 * Values in valueMap must be Integer, since they are cast when both strings are found. The map
	 * reference is stored as given, so later changes to it affect later comparisons.
	 */
	MixedValueComparator(boolean ascending, HashMap valueMap) {
		this.ascending = ascending;
		this.valueMap = valueMap;
	}

	/**
	 * Encodes with encodeIndex and decodes back to a double. That double is what an Integer is
	 * compared as against a Double or a Long.
	 */
	private double intToDouble(int e) {
		return UnitConverter.decodeToDouble(UnitConverter.encodeIndex(e));
	}

	/**
	 * The Long counterpart of intToDouble, going through encodeLong instead.
	 */
	private double longToDouble(long e) {
		return UnitConverter.decodeToDouble(UnitConverter.encodeLong(e));
	}

	@Override
	public int compare(Object e0, Object e1) {
		double left;
		double right;

		if (e0 instanceof String) {
			if (e1 instanceof String) {
				if (this.valueMap.size() != 0) {
					Object i = this.valueMap.get(e0);
					Object id = this.valueMap.get(e1);
					// When at least one string is missing from the map, a mapped string sorts
					// before an unmapped one, and two unmapped strings fall back to compareTo. For
					// example, ascending with map {"b"=1}, comparing ("b","a") gives -1 because
					// only "b" is mapped.
					if (i == null || id == null) {
						if (i != null && id == null) {
							return this.ascending ? -1 : 1;
						}

						return i == null && id != null ? this.ascending ? 1 : -1 : this.ascending ? ((String) e0)
								.compareTo((String) e1) : ((String) e1)
								.compareTo((String) e0);
					}

					// Both strings mapped: ranks decide regardless of spelling. With
					// {"x"=2,"y"=1}, "y" sorts before "x" when ascending.
					if (this.ascending) {
						return NumberParser2.compareInts(
								((Integer) i).intValue(),
								((Integer) id).intValue());
					}

					return NumberParser2.compareInts(((Integer) id).intValue(),
							((Integer) i).intValue());
				}

				return this.ascending ? ((String) e0).compareTo((String) e1)
						: ((String) e1).compareTo((String) e0);
			}

			// Ascending, a string sorts after any number.
			if (e1 instanceof Double) {
				return this.ascending ? 1 : -1;
			}

			// A string sorts before a date and before null, and after a value of any other type.
			if (!(e1 instanceof Integer) && !(e1 instanceof Long)) {
				return e1 instanceof CalendarDate ? this.ascending ? -1 : 1 : e1 == null ? this.ascending ? -1
						: 1
						: this.ascending ? 1 : -1;
			}

			return this.ascending ? 1 : -1;
		}

		if (e0 instanceof Double) {
			if (e1 instanceof String) {
				return this.ascending ? -1 : 1;
			}

			// For a non-numeric e1 other than a string: before a date or null, after anything
			// else.
			if (!(e1 instanceof Double) && !(e1 instanceof Integer)
					&& !(e1 instanceof Long)) {
				return e1 instanceof CalendarDate ? this.ascending ? -1 : 1
						: e1 == null ? this.ascending ? -1 : 1
								: this.ascending ? 1 : -1;
			}

			// Descending swaps the two operands rather than negating the result, so
			// DoubleUtil.compare always receives plain values.
			if (e1 instanceof Double) {
				if (this.ascending) {
					left = ((Double) e0).doubleValue();
					right = ((Double) e1).doubleValue();
				} else {
					left = ((Double) e1).doubleValue();
					right = ((Double) e0).doubleValue();
				}

				return DoubleUtil.compare(left, right);
			}

			if (e1 instanceof Integer) {
				if (this.ascending) {
					left = ((Double) e0).doubleValue();
					right = this.intToDouble(((Integer) e1).intValue());
				} else {
					left = this.intToDouble(((Integer) e1).intValue());
					right = ((Double) e0).doubleValue();
				}

				return DoubleUtil.compare(left, right);
			}

			if (this.ascending) {
				left = ((Double) e0).doubleValue();
				right = this.longToDouble(((Long) e1).longValue());
			} else {
				left = this.longToDouble(((Long) e1).longValue());
				right = ((Double) e0).doubleValue();
			}

			return DoubleUtil.compare(left, right);
		}

		if (e0 instanceof Long) {
			if (e1 instanceof String) {
				return this.ascending ? -1 : 1;
			}

			if (e1 instanceof Double) {
				if (this.ascending) {
					left = this.longToDouble(((Long) e0).longValue());
					right = ((Double) e1).doubleValue();
				} else {
					left = ((Double) e1).doubleValue();
					right = this.longToDouble(((Long) e0).longValue());
				}

				return DoubleUtil.compare(left, right);
			}

			if (e1 instanceof Long) {
				if (this.ascending) {
					left = this.longToDouble(((Long) e0).longValue());
					right = this.longToDouble(((Long) e1).longValue());
				} else {
					left = this.longToDouble(((Long) e1).longValue());
					right = this.longToDouble(((Long) e0).longValue());
				}

				return DoubleUtil.compare(left, right);
			}

			if (e1 instanceof Integer) {
				if (this.ascending) {
					left = this.longToDouble(((Long) e0).longValue());
					right = this.intToDouble(((Integer) e1).intValue());
				} else {
					left = this.intToDouble(((Integer) e1).intValue());
					right = this.longToDouble(((Long) e0).longValue());
				}

				return DoubleUtil.compare(left, right);
			}

			if (e1 instanceof CalendarDate) {
				return this.ascending ? -1 : 1;
			}

			return e1 == null ? this.ascending ? -1 : 1 : this.ascending ? 1
					: -1;
		}

		if (e0 instanceof Integer) {
			if (e1 instanceof String) {
				return this.ascending ? -1 : 1;
			}

			if (e1 instanceof Double) {
				if (this.ascending) {
					left = this.intToDouble(((Integer) e0).intValue());
					right = ((Double) e1).doubleValue();
				} else {
					left = ((Double) e1).doubleValue();
					right = this.intToDouble(((Integer) e0).intValue());
				}

				return DoubleUtil.compare(left, right);
			}

			if (e1 instanceof Long) {
				if (this.ascending) {
					left = this.intToDouble(((Integer) e0).intValue());
					right = this.longToDouble(((Long) e1).longValue());
				} else {
					left = this.longToDouble(((Long) e1).longValue());
					right = this.intToDouble(((Integer) e0).intValue());
				}

				return DoubleUtil.compare(left, right);
			}

			// Two Integers skip the UnitConverter round trip and compare as ints.
			if (e1 instanceof Integer) {
				return this.ascending ? NumberParser2.compareInts(
						((Integer) e0).intValue(), ((Integer) e1).intValue())
						: NumberParser2.compareInts(
								((Integer) e1).intValue(),
								((Integer) e0).intValue());
			}

			if (e1 instanceof CalendarDate) {
				return this.ascending ? -1 : 1;
			}

			return e1 == null ? this.ascending ? -1 : 1 : this.ascending ? 1
					: -1;
		}

		// Ascending, a date sorts after every string and number.
		if (e0 instanceof CalendarDate) {
			if (e1 instanceof String) {
				return this.ascending ? 1 : -1;
			}

			if (e1 instanceof Double) {
				return this.ascending ? 1 : -1;
			}

			if (e1 instanceof Long) {
				return this.ascending ? 1 : -1;
			}

			if (e1 instanceof Integer) {
				return this.ascending ? 1 : -1;
			}

			if (e1 instanceof CalendarDate) {
				return this.ascending ? ((CalendarDate) e0)
						.compareTo((CalendarDate) e1) : ((CalendarDate) e1)
						.compareTo((CalendarDate) e0);
			}

			return e1 == null ? this.ascending ? -1 : 1 : this.ascending ? 1
					: -1;
		}

		// A null e0, or one of any other type, returns 1 ascending and -1 descending; two nulls
		// are equal.
		return e0 == null ? (e1 == null ? 0 : this.ascending ? 1 : -1)
				: (this.ascending ? 1 : -1);
	}

	private boolean ascending;
	private HashMap valueMap;

}
