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
        // the first font the platform lists, whichever the machine has
        java.awt.Font first = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()[0];
        String face = first.getFontName();
        DefaultFontCache cache = new DefaultFontCache();
        assertTrue(cache.contains(face));
        FontInfo installed = cache.lookup(face);
        assertEquals(face, installed.getKey());
        assertEquals(first.getFamily(), installed.getFamily());

        cache.register(face, new FontInfo("Other", 0, face));
        assertSame(installed, cache.lookup(face));

        assertFalse(cache.contains("No Such Face"));
        FontInfo added = new FontInfo("No Such", 1, "No Such Face");
        cache.register("No Such Face", added);
        // every default cache shares one table
        assertSame(added, new DefaultFontCache().lookup("No Such Face"));
    }
}
