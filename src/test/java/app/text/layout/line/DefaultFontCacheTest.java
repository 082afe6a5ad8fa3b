package app.text.layout.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.chart.FontInfo;
import org.junit.Test;

public class DefaultFontCacheTest {

    @Test
    public void holdsInstalledFontsByFaceNameAndKeepsTheFirstRegistered() {
        DefaultFontCache cache = new DefaultFontCache();
        assertTrue(cache.contains("DejaVu Sans"));
        FontInfo installed = cache.lookup("DejaVu Sans");
        assertEquals("DejaVu Sans", installed.getKey());
        assertEquals("DejaVu Sans", installed.getFamily());

        cache.register("DejaVu Sans", new FontInfo("Other", 0, "DejaVu Sans"));
        assertSame(installed, cache.lookup("DejaVu Sans"));

        assertFalse(cache.contains("No Such Face"));
        FontInfo added = new FontInfo("No Such", 1, "No Such Face");
        cache.register("No Such Face", added);
        // every default cache shares one table
        assertSame(added, new DefaultFontCache().lookup("No Such Face"));
    }
}
