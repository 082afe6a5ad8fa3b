package app.chart;

/**
 * Rewrites only the letters A, D, G and Y, in either case, and records a token type for each. Any
 * other character is handed to copyToken.
 */
class SymbolTranslator
	implements CharTranslator
{

	SymbolTranslator()
	{
	}

	/**
	 * Encoding escapes A with a backslash and maps D to g, G to x and Y to a. A handled letter
	 * always consumes exactly one character.
	 */
	@Override
	public int translateForward(char data[], int offset, int termChar, StringBuilder buffer, EncodingState state)
	{
		byte code;
		switch(data[offset])
		{
		case 65: // 'A'
			buffer.append('\\');
			buffer.append(data[offset]);
			code = 48;
			break;

		case 68: // 'D'
			buffer.append('g');
			code = 19;
			break;

		case 71: // 'G'
			buffer.append('x');
			code = 20;
			break;

		case 89: // 'Y'
			buffer.append('a');
			code = 17;
			break;

		case 97: // 'a'
			buffer.append('\\');
			buffer.append(data[offset]);
			code = 48;
			break;

		case 100: // 'd'
			buffer.append('g');
			code = 19;
			break;

		case 103: // 'g'
			buffer.append('x');
			code = 20;
			break;

		case 121: // 'y'
			buffer.append('a');
			code = 17;
			break;

		// copyToken's offset is returned as is, so it may advance by more than one.
		// state.tokenType is not touched on this path.
		default:
			offset = AbstractTextParser.copyToken(data, offset, termChar, buffer);
			return offset;
		}
		state.tokenType = code;
		return offset + 1;
	}

	/**
	 * Decoding maps A to y and G to d, and escapes D and Y with a backslash. These pairs differ
	 * from translateForward's, so neither method undoes the other.
	 */
	@Override
	public int translateBackward(char data[], int offset, int termChar, StringBuilder buffer, EncodingState state)
	{
		byte code;
		switch(data[offset])
		{
		case 65: // 'A'
			buffer.append('y');
			code = 17;
			break;

		case 68: // 'D'
			buffer.append('\\');
			buffer.append(data[offset]);
			code = 48;
			break;

		case 71: // 'G'
			buffer.append('d');
			code = 19;
			break;

		case 89: // 'Y'
			buffer.append('\\');
			buffer.append(data[offset]);
			code = 48;
			break;

		case 97: // 'a'
			buffer.append('y');
			code = 17;
			break;

		case 100: // 'd'
			buffer.append('\\');
			buffer.append(data[offset]);
			code = 48;
			break;

		case 103: // 'g'
			buffer.append('d');
			code = 19;
			break;

		case 121: // 'y'
			buffer.append('\\');
			buffer.append(data[offset]);
			code = 48;
			break;

		default:
			offset = AbstractTextParser.copyToken(data, offset, termChar, buffer);
			return offset;
		}
		state.tokenType = code;
		return offset + 1;
	}
}
