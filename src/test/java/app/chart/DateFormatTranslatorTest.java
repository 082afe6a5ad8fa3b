package app.chart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateFormatTranslatorTest {
    private final EncodingState state = new EncodingState();

    /** Runs a translator over a whole format code, token by token, as a caller would. */
    private String run(CharTranslator t, String code, boolean forward) {
        char[] c = code.toCharArray();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < c.length; ) {
            i = forward ? t.translateForward(c, i, c.length, out, state) : t.translateBackward(c, i, c.length, out, state);
        }
        return out.toString();
    }

    @Test
    public void translatesADateCodeBothWays() {
        DateFormatTranslator t = new DateFormatTranslator();
        assertEquals("éééé-hh-nn óó:pp:mm", run(t, "yyyy-MM-dd hh:mm:ss", true));
        assertEquals(27, state.tokenType);
        assertEquals("yyyy-MM-dd hh:mm:ss", run(new DateFormatTranslator(), "éééé-hh-nn óó:pp:mm", false));
    }

    /** M is minutes after an hour or before seconds, month otherwise; 3+ is always month. */
    @Test
    public void monthOrMinutesAndEscapes() {
        assertEquals("pp:mm", run(new DateFormatTranslator(), "mm:ss", true));
        assertEquals("hh nn mm", run(new DateFormatTranslator(), "MM dd ss", true));
        assertEquals("hhhh", run(new DateFormatTranslator(), "MMMM", true));
        assertEquals(18, state.tokenType);
        assertEquals("\\n \"dd\" n", run(new DateFormatTranslator(), "n \"dd\" d", true));
    }

    @Test
    public void patternConverterMapsToTheOtherAlphabet() {
        assertEquals("ГГГГ-ММ-ДД чч:мм:cc", run(new DatePatternConverter(), "yyyy-MM-dd hh:mm:ss", true));
        assertEquals("yyyy-mm-dd hh:MM:ss", run(new DatePatternConverter(), "ГГГГ-ММ-ДД чч:мм:cc", false));
        // a bracketed section has every m as minutes; outside, a lone MM is month
        assertEquals("[мм] ММ", run(new DatePatternConverter(), "[mm] MM", true));
        assertEquals("\\c", run(new DatePatternConverter(), "c", true));
        assertEquals(48, state.tokenType);
    }

    @Test
    public void singleLetterTranslators() {
        assertEquals("JJ.TT \\t", run(new DatePatternTranslator(), "yy.dd t", true));
        assertEquals("yy.dd \\d", run(new DatePatternTranslator(), "JJ.TT d", false));
        assertEquals("aa.jj \\A", run(new CharCodeWriter(), "yy.dd A", true));
        assertEquals("yy.dd \\Y", run(new CharCodeWriter(), "aa.jj Y", false));
        assertEquals("aa.gg.x \\A", run(new SymbolTranslator(), "yy.dd.g A", true));
        assertEquals("yy.dd \\D", run(new SymbolTranslator(), "aa.gg D", false));
    }
}
