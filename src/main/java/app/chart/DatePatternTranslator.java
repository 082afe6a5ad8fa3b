/*
 * Translates date-format pattern characters one at a time between two letter sets. Forward maps
 * year letters y/Y to J and day letters d/D to T, and escapes a literal T, J, t or j with a
 * backslash. Backward maps T/t to d and J/j to y. Each call handles only the character at start,
 * records its kind in the shared EncodingState tokenType, and returns the next read position. Any
 * character it does not map is passed to AbstractTextParser.copyToken, whose result is returned.
 */
package app.chart;

class DatePatternTranslator implements CharTranslator
{
	@Override
	public int translateForward(char[] data, int start, int end,
			StringBuilder decode, EncodingState lastNumberPart)
	{
		// Mapped letters consume exactly one character, so these cases return start + 1.
		switch (data[start])
		{
			case 'Y':
				decode.append('J');
				lastNumberPart.tokenType = 17;
				break;
			case 'y':
				decode.append('J');
				lastNumberPart.tokenType = 17;
				break;
			case 'd':
				decode.append('T');
				lastNumberPart.tokenType = 19;
				break;
			case 'D':
				decode.append('T');
				lastNumberPart.tokenType = 19;
				break;
			case 'T':
				// A literal target letter gets a backslash so it stays apart from a T or J
				// produced by translating d or y.
				decode.append('\\');
				decode.append(data[start]);
				lastNumberPart.tokenType = 48;
				break;
			case 'J':
				decode.append('\\');
				decode.append(data[start]);
				lastNumberPart.tokenType = 48;
				break;
			case 't':
				decode.append('\\');
				decode.append(data[start]);
				lastNumberPart.tokenType = 48;
				break;
			case 'j':
				decode.append('\\');
				decode.append(data[start]);
				lastNumberPart.tokenType = 48;
				break;
			default:
				// Any other character, for example 'm', is copied by copyToken, and its return
				// value sets how far the caller advances.
				return AbstractTextParser.copyToken(data, start, end, decode);
		}
		return start + 1;
	}

	/**
	 * This is the reverse of translateForward. Case is not kept, so 'Y' becomes 'J' and then 'y' on the
	 * way back. Literal y, Y, d and D are escaped.
	 */
	@Override
	public int translateBackward(char[] data, int start, int end,
			StringBuilder decode, EncodingState lastNumberPart)
	{
		switch (data[start])
		{
			case 'Y':
				decode.append('\\');
				decode.append(data[start]);
				// tokenType is 17 for year letters, 19 for day letters and 48 for escaped literals.
				lastNumberPart.tokenType = 48;
				break;
			case 'y':
				decode.append('\\');
				decode.append(data[start]);
				lastNumberPart.tokenType = 48;
				break;
			case 'd':
				decode.append('\\');
				decode.append(data[start]);
				lastNumberPart.tokenType = 48;
				break;
			case 'D':
				decode.append('\\');
				decode.append(data[start]);
				lastNumberPart.tokenType = 48;
				break;
			// T and t both map back to lower-case d, so 'DD' sent forward as 'TT' returns as 'dd'.
			case 'T':
				decode.append('d');
				lastNumberPart.tokenType = 19;
				break;
			case 'J':
				decode.append('y');
				lastNumberPart.tokenType = 17;
				break;
			case 't':
				decode.append('d');
				lastNumberPart.tokenType = 19;
				break;
			case 'j':
				decode.append('y');
				lastNumberPart.tokenType = 17;
				break;
			default:
				return AbstractTextParser.copyToken(data, start, end, decode);
		}
		return start + 1;
	}
}
