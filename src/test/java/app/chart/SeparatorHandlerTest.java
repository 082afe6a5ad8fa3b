package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** The header/footer tokenizer step that picks the next handler. */
public class SeparatorHandlerTest {

    @Test
    public void picksHandlerByFirstCharacter() {
        TokenizerState state = new TokenizerState();
        SeparatorHandler amp = new SeparatorHandler(state);
        SeparatorHandler line = new SeparatorHandler(state);
        SeparatorHandler plain = new SeparatorHandler(state);
        state.ampersandHandler = amp;
        state.newlineHandler = line;
        state.defaultHandler = plain;
        SeparatorHandler handler = new SeparatorHandler(state);

        assertEquals(1, handler.handle(new String[] {"&P"}));
        assertSame(amp, state.nextHandler);
        assertEquals(1, handler.handle(new String[] {"\r\n"}));
        assertSame(line, state.nextHandler);
        assertEquals(1, handler.handle(new String[] {"x&"}));
        assertSame(plain, state.nextHandler);
        assertEquals(-1, handler.handle(new String[] {""}));
        assertSame(plain, state.nextHandler);
    }
}
