package c.b.a.ac.util;

import static org.junit.Assert.assertEquals;

import io.buffer.Settings;

import java.util.Locale;

import org.junit.Test;

public class LocaleUtilTest {
    @Test
    public void mapsLanguageIdsToLocales() {
        assertEquals(Locale.US, LocaleUtil.localeFromLcid((short) 0x0409));
        // three-part tags are language, script as variant, country
        assertEquals(new Locale("sr", "RS", "Latn"), LocaleUtil.localeFromLcid((short) 0x241A));
        // an unknown region falls back to its language, an unknown language to the default
        assertEquals(new Locale("en"), LocaleUtil.localeFromLcid((short) 0x1C09));
        assertEquals(Settings.defaultLocale, LocaleUtil.localeFromLcid((short) 0x007F));
        // sort-order bits above the low 16 are dropped
        assertEquals(Locale.GERMANY, LocaleUtil.localeOf(0x10407));
        assertEquals(0x0407, LocaleUtil.forLanguageCode(0x10407).getLcid());
        assertEquals(Locale.JAPAN, LocaleUtil.forLanguageIdentifier((short) 0x0411).getLocale());
    }
}
