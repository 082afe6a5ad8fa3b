package app.chart;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** Chart format parts are made on first request, once, and getCached* never makes one. */
public class LazyProvidersTest {

    @Test
    public void eachProviderAndItsPartsAreMadeOnceOnFirstUse() {
        LazyProviders providers = new LazyProviders(new Workbook2());
        ViewCache cache = providers.getFirstProvider();
        assertSame(cache, providers.getFirstProvider());
        assertNotSame(cache, providers.getSecondProvider());

        assertNull(cache.getCachedFont());
        assertNull(cache.getCachedFrame());
        Font font = cache.getFont();
        assertSame(font, cache.getCachedFont());
        assertSame(font, cache.getFont());
        assertNull(cache.getCachedFrame());
        assertSame(cache.getFrame(), cache.getCachedFrame());
    }
}
