/*
 * Orders strings by length through NumberParser2.compare, breaking ties between equal lengths by
 * comparing upper-cased copies with StringUtils.compare, so letter case is ignored for ties.
 */
package app.chart;

import app.chart.common.util.CastUtils;
import app.chart.common.util.NumberParser2;
import c.b.a.ac.util.StringUtils;
import java.util.Comparator;

class StringLengthComparator implements Comparator {

	@Override
	public int compare(Object first, Object second) {

		String str0 = CastUtils.cast(first, String.class);
		String str1 = CastUtils.cast(second, String.class);
		int v = NumberParser2.compare(str0.length(), str1.length());
		if (v == 0) {
			v = StringUtils.compare(str0.toUpperCase(), (str1.toUpperCase()));
		}
		return v;
	}

}
