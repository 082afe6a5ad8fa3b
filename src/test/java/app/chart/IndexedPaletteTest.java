package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IndexedPaletteTest {

    @Test
    public void mapsIndexesToColorsAndBack() {
        IndexedPalette palette = new IndexedPalette();
        Color red = palette.getColor(2);
        assertEquals(255, red.getRed() & 255);
        assertEquals(0, red.getBlue() & 255);
        // entries 8..15 repeat 0..7 and are searched first
        assertEquals(10, palette.indexOf(Color.fromRgb(255, 0, 0)));
        assertEquals(10, palette.findNearestIndex(250, 5, 5));
        assertEquals(-1, palette.indexOf(Color.fromRgb(1, 2, 3)));

        palette.putColor(Color.fromRgb(1, 2, 3), 40);
        assertEquals(40, palette.indexOf(Color.fromRgb(1, 2, 3)));
        assertTrue(palette.containsColor(Color.fromRgb(1, 2, 3)));
        assertEquals(0x010203, palette.swapChannels(40));
        assertFalse(new IndexedPalette().containsColor(Color.fromRgb(1, 2, 3)));
    }

    @Test
    public void reservedIndexesGiveEmptyOrFixedColors() {
        IndexedPalette palette = new IndexedPalette();
        assertTrue(palette.getColor(64).isEmpty());
        assertTrue(palette.getColor(0x7FFF).isEmpty());
        Color info = palette.getColor(80);
        assertEquals(225, info.getBlue() & 255);
        assertTrue(palette.colorAt(64).isEmpty());
        // an unset index equal to the size of a map with gaps past 63 has no colour either
        app.chart.common.core.collect.ValueMap gapped = IndexedPalette.createDefaultPalette();
        gapped.put(90, 0x123456);
        gapped.put(91, 0x654321);
        assertTrue(IndexedPalette.colorForIndex(66, gapped).isEmpty());
    }

    @Test
    public void symbolsOneToFiftySixAreEntriesEightOn() {
        SymbolProvider symbols = new SymbolSource(new IndexedPalette());
        assertEquals(255, symbols.getSymbol(3).getRed() & 255);
        assertEquals(0, symbols.getSymbol(3).getGreen() & 255);
        assertTrue(symbols.getSymbol(0).isEmpty());
        assertTrue(symbols.getSymbol(57).isEmpty());
    }
}
