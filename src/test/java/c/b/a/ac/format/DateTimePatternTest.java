package c.b.a.ac.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import c.b.a.ac.util.LocaleUtil;

import org.junit.Test;

public class DateTimePatternTest {
    private static DateTimePattern of(int lcid) {
        return new DateTimePattern(LocaleUtil.forLanguageIdentifier((short) lcid));
    }

    @Test
    public void derivesPatternsFromTheLocale() {
        DateTimePattern us = of(0x0409);
        assertEquals('/', us.getDateSeparator());
        assertEquals("M", us.getMonthPattern());
        assertEquals("d", us.getDayPattern());
        assertEquals(2, us.getDateOrder());
        assertEquals(':', us.getTimeSeparator());
        assertTrue(us.getAmPm());
        assertEquals('.', us.getDecimalSeparator());
        assertEquals(',', us.getGroupSeparator());
        assertTrue(us.getDecimalComma());

        DateTimePattern de = of(0x0407);
        assertEquals('.', de.getDateSeparator());
        assertEquals("MM", de.getMonthPattern());
        assertEquals("dd", de.getDayPattern());
        assertEquals(3, de.getDateOrder());
        assertEquals("HH", de.getHourPattern());
        assertEquals("mm", de.getMinutePattern());
        assertEquals("ss", de.getSecondPattern());
        assertFalse(de.getAmPm());
        assertEquals(',', de.getDecimalSeparator());
        assertFalse(de.getDecimalComma());

        assertEquals(4, of(0x0411).getDateOrder());
    }

    @Test
    public void oneLanguageIdHasAFixedDayMonthYearLayout() {
        DateTimePattern p = of(16393);
        assertEquals('-', p.getDateSeparator());
        assertEquals("MM", p.getMonthPattern());
        assertEquals("dd", p.getDayPattern());
        assertEquals(3, p.getDateOrder());
    }
}
