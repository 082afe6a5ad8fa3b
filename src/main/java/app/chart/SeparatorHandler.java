/*
 * Picks the tokenizer's next handler from the first character of the first token: newline or
 * carriage return, ampersand, or anything else. An empty token returns -1, anything else 1.
 */
package app.chart;

class SeparatorHandler extends TokenHandler {

	public SeparatorHandler(TokenizerState parseState) {
		this.state = parseState;
	}

	@Override
	public int handle(String[] tokens) {

		if (tokens[0].length() == 0) {
			return -1;
		}

		switch (tokens[0].charAt(0)) {
		case '\n':
		case '\r':
			state.nextHandler = state.newlineHandler;
			break;
		case '&':
			state.nextHandler = state.ampersandHandler;
			break;
		default:
			state.nextHandler = state.defaultHandler;
		}

		return 1;
	}
}
