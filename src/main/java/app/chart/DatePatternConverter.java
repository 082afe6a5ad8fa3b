package app.chart;

import c.b.a.ac.util.StringUtils;

class DatePatternConverter implements CharTranslator
{
	/**
	 * Set by an hour or seconds code and cleared by day, year and minutes; an m run read while it
	 * is set is treated as minutes.
	 */
	private boolean hourSeen = false;

	@Override
	public int translateForward(char[] cs, int i, int i1, StringBuilder builder, EncodingState state) 
	{
		char ch = cs[i];
		// A call at index 0 marks a new pattern, so context left over from an earlier pattern is
		// dropped.
		if (i == 0) 
		{
			hourSeen = false;
		}
		byte token;
		
		switch(ch) 
		{
			case 'd':
			case 'D':
				hourSeen = false;
				builder.append('\u0414');
				token = 19;
				break;
			// Copies a bracketed section up to and including ']' and turns any m inside into
			// minutes. Without a closing ']' it copies to i1 and returns i1.
			case '[':
				builder.append('[');
				for (i++; i < i1; i++) 
				{
					if (cs[i] == ']') 
					{
						builder.append(']');
						return i + 1;
					} 
					else if (cs[i] == 'm' || cs[i] == 'M') 
					{
						builder.append('\u043c');
						state.tokenType = 26;
					} 
					else 
					{
						builder.append(cs[i]);
					}
				}
				return i;
			case 'm':
			case 'M':
				int j = i + 1;
				// OR with 0x20 folds 'M' to 'm', so mixed-case runs count as one token; in "mmmm",
				// l is 4.
				while (j < i1 && ((cs[j] | 0x20) == 'm')) 
				{
					j++;
				}
				int l = (j - i);
				// Three or more m letters are always month, and each one is written out.
				if (l > 2) 
				{
					builder.append(StringUtils.repeat('\u041c', l));
					state.tokenType = 18;
				} 
				else 
				{
					state.tokenType = 18;
					if (!hourSeen) 
					{
						// month, unless seconds follow before any other date or time letter
						int k = j;
						while (k < i1 && cs[k] != 'S' && cs[k] != 's') 
						{
							char ch1 = cs[k];
							if (ch1 == 'D' || ch1 == 'H' || ch1 == 'Y' || ch1 == 'd' || ch1 == 'h' || ch1 == 'y') 
							{
								break;
							}
							k++;
						}
						// Month unless the scan stopped on an s: "mm/dd" stops at 'd' and gives
						// month, while "mm:ss" reaches 's' and gives minutes.
						if (k >= i1 || (cs[k] != 'S' && cs[k] != 's')) 
						{
							builder.append('\u041c');
							if (l > 1) 
							{
								builder.append('\u041c');
							}
							return j;
						}
					}
					state.tokenType = 26;
					hourSeen = false;
					builder.append('\u043c');
					if (l > 1) {
						builder.append('\u043c');
					}
				}
				return j;
			case 's':
			case 'S':
				hourSeen = true;
				builder.append('c');
				token = 27;
				break;
			case 'y':
			case 'Y':
				hourSeen = false;
				builder.append('\u0413');
				token = 17;
				break;
			case 'h':
			case 'H':
				hourSeen = true;
				builder.append('\u0447');
				token = 25;
				break;
			// Letters that are already output codes get a backslash, so translateBackward does not
			// read them back as codes.
			case 'c':
			case 'C':
			case '\u0413':
			case '\u0414':
			case '\u041c':
			case '\u043c':
			case '\u0447':
				builder.append('\\');
				builder.append(cs[i]);
				token = 48;
				break;
			default:
				// Any other character is left to the shared token copier, which decides how much
				// input it consumes.
				return AbstractTextParser.copyToken(cs, i, i1, builder);
		}
		state.tokenType = token;
		return i + 1;
	}

	@Override
	public int translateBackward(char[] cs, int i, int i1, StringBuilder builder, EncodingState state) 
	{
		byte token;
		
		switch(cs[i]) 
		{
			case '\u0414':
				builder.append('d');
				token = 19;
				break;
			case '\u041c':
				builder.append('m');
				token = 18;
				break;
			case '\u043c':
				builder.append('M');
				token = 26;
				break;
			case '\u0413':
				builder.append('y');
				token = 17;
				break;
			case '\u0447':
				builder.append('h');
				token = 25;
				break;
			case 'c':
			case 'C':
				builder.append('s');
				token = 27;
				break;
			case 'D':
			case 'M':
			case 'S':
			case 'Y':
			case 'H':
			case 'd':
			case 'm':
			case 's':
			case 'y':
			case 'h':
				builder.append('\\');
				builder.append(cs[i]);
				token = 48;
				break;
			default:
				return AbstractTextParser.copyToken(cs, i, i1, builder);
		}
		state.tokenType = token;
		return i + 1;
	}
}
