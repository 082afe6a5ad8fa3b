/*
 * Fills one date field into a resolved value: a type-7 result gets part 3 set from year mod 100,
 * month, day, hour or, for any other letter, second, chosen by the token's first letter.
 */
package app.chart;

import app.chart.common.util.NumberParser2;

class DateTokenField extends DatePatternParser{

	// first letter of the token, lower-cased
	private char tokenChar;

	public DateTokenField(EncoderState state, String str){
		super(state);
		// OR with 0x20 lower-cases ASCII letters, so 'Y' becomes 'y'.
		tokenChar = (char)(str.charAt(0) |0x20);
	}

	@Override
	public CellValue2 resolveWithOffset(StyleConfig config, CalendarDate date, double offset, boolean adjust){
		// With adjust, dates after earliestValue go straight to resolveDateTime, and others are
		// shifted by 500 first.
		if(adjust)
			if(date.compare(earliestValue) > 0)
				return resolveDateTime(config, date);
			else
				date = date.shift(500D);
		CellValue2 value = super.resolveWithOffset(config, date, offset, adjust);
		if(value.getType() != 7)
			return value;
		int i;
		if(tokenChar=='y')
			i = date.getYear() % 100;
		else if(tokenChar=='m')
			i = date.getMonth();
		else if(tokenChar=='d')
			i = date.getDay();
		else if(tokenChar=='h')
			i = date.getHour();
		else
			i = date.getSecond();
		String s = NumberParser2.format(i);
		TextTransformer transformer = context.getTextTransformer();
		value.setPart(3, transformer != null ? transformer.transform(s) : s);
		return value;
	}
}
