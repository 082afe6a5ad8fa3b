/*
 * Keeps an indexed colour palette of slots 0 to 63, each stored as an int with red in the low
 * byte, then green, then blue. Built-in defaults fill every slot, and putColor or mapColorToIndex
 * overwrite entries. colorForIndex, getColor and colorAt turn an index into a Color, with a set of
 * special indexes giving an empty colour. indexOf, containsColor and the two nearest-match
 * searches turn a colour into an index, preferring custom slots 8 to 63 over built-in slots 0 to
 * 7. getColors caches the Colors of slots 8 to 63, and putColor, unlike mapColorToIndex, keeps
 * that cache in step.
 */
package app.chart;

import app.chart.common.core.collect.ValueMap;
import app.chart.model.color.ColorChannels;

// Palette entries are stored as 0xBBGGRR
class IndexedPalette {
    /**
     * Filled with the defaults when the object is made, with keys 0 to 63.
     */
    private ValueMap palette = createDefaultPalette();
    /**
     * Null until getColors first builds it.
     */
    private Color[] colorCache;

    /**
     * Indexes 64, 65, 67, 77, 78, 79, 81 and 0x7FFF give an empty Color, and 80 gives the fixed
     * RGB (255, 255, 225). Any other index is looked up in the map and also gives an empty Color
     * when it is past the size or has no entry.
     */
    static Color colorForIndex(int index, ValueMap map) {
        if (index == 64) {
            return Color.createEmpty();
        } else if (index == 65) {
            return Color.createEmpty();
        } else if (index == 67) {
            return Color.createEmpty();
        } else if (index == '\u7fff') {
            return Color.createEmpty();
        } else if (index == 77) {
            return Color.createEmpty();
        } else if (index == 78) {
            return Color.createEmpty();
        } else if (index == 79) {
            return Color.createEmpty();
        } else if (index == 81) {
            return Color.createEmpty();
        } else if (index == 80) {
            return Color.fromRgb(255, 255, 225);
        } else if (index > map.size() || map.get(index) == null) {
            return Color.createEmpty();
        } else {
            // The entry is packed red-low, so index 4 (0xFF0000) decodes to red 0, green 0, blue
            // 255.
            int rgb = (Integer) map.get(index);
            return decodeRgb(rgb);
        }
    }

    /**
     * Slots 8 to 15 repeat slots 0 to 7, and some values recur elsewhere (0x800000 at 18 and at
     * 32), so a reverse lookup can match more than one index.
     */
    static ValueMap createDefaultPalette() {
        ValueMap map = new ValueMap();
        map.put(0, 0);
        map.put(1, 0xFFFFFF);
        map.put(2, 0xFF);
        map.put(3, 0xFF00);
        map.put(4, 0xFF0000);
        map.put(5, 0xFFFF);
        map.put(6, 0xFF00FF);
        map.put(7, 0xFFFF00);
        map.put(8, 0);
        map.put(9, 0xFFFFFF);
        map.put(10, 0xFF);
        map.put(11, 0xFF00);
        map.put(12, 0xFF0000);
        map.put(13, 0xFFFF);
        map.put(14, 0xFF00FF);
        map.put(15, 0xFFFF00);
        map.put(16, 0x80);
        map.put(17, 0x8000);
        map.put(18, 0x800000);
        map.put(19, 0x8080);
        map.put(20, 0x800080);
        map.put(21, 0x808000);
        map.put(22, 0xC0C0C0);
        map.put(23, 0x808080);
        map.put(24, 0xFF9999);
        map.put(25, 0x663399);
        map.put(26, 0xCCFFFF);
        map.put(27, 0xFFFFCC);
        map.put(28, 0x660066);
        map.put(29, 0x8080FF);
        map.put(30, 0xCC6600);
        map.put(31, 0xFFCCCC);
        map.put(32, 0x800000);
        map.put(33, 0xFF00FF);
        map.put(34, 0xFFFF);
        map.put(35, 0xFFFF00);
        map.put(36, 0x800080);
        map.put(37, 0x80);
        map.put(38, 0x808000);
        map.put(39, 0xFF0000);
        map.put(40, 0xFFCC00);
        map.put(41, 0xFFFFCC);
        map.put(42, 0xCCFFCC);
        map.put(43, 0x99FFFF);
        map.put(44, 0xFFCC99);
        map.put(45, 0xCC99FF);
        map.put(46, 0xFF99CC);
        map.put(47, 0x99CCFF);
        map.put(48, 0xFF6633);
        map.put(49, 0xCCCC33);
        map.put(50, 0xCC99);
        map.put(51, 0xCCFF);
        map.put(52, 0x99FF);
        map.put(53, 0x66FF);
        map.put(54, 0x996666);
        map.put(55, 0x969696);
        map.put(56, 0x663300);
        map.put(57, 0x669933);
        map.put(58, 0x3300);
        map.put(59, 0x3333);
        map.put(60, 0x3399);
        map.put(61, 0x663399);
        map.put(62, 0x993333);
        map.put(63, 0x333333);
        return map;
    }

    /**
     * Red comes from bits 0-7, green from bits 8-15 and blue from bits 16-23; higher bits are
     * ignored. For example, 0x0080FF gives red 255, green 128, blue 0.
     */
    static Color decodeRgb(int rgb) {
        return Color.fromRgb(rgb & 255, (rgb & '\uff00') >> 8, (rgb & 16711680) >> 16);
    }

    // Searches the custom entries (63..8) before the built-in ones (0..7)
    private int findExactIndex(int rgb) {
        int index;
        // The custom slots are scanned from high to low, so among duplicate custom entries the
        // highest index wins; -1 means no slot matched.
        for (index = 63; index >= 8; --index) {
            if (rgb == (Integer) this.palette.get(index)) {
                return index;
            }
        }

        for (index = 0; index < 8; ++index) {
            if (rgb == (Integer) this.palette.get(index)) {
                return index;
            }
        }

        return -1;
    }

    /**
     * Measures squared Euclidean distance in RGB and keeps the first minimum found, because the
     * test is strict. Custom slots are scanned before built-in ones, so a built-in slot wins only
     * when it is strictly closer. For example, (250, 0, 0) stops at slot 10 with distance 25, and
     * slot 2, which ties, is not taken.
     */
    int findNearestIndex(int red, int green, int blue) {
        int best = -1;
        int bestDistance = Integer.MAX_VALUE;

        int index;
        int entry;
        int redDiff;
        int greenDiff;
        int blueDiff;
        for (index = 8; index <= 63; ++index) {
            entry = (Integer) this.palette.get(index);
            redDiff = red - (entry & 255);
            blueDiff = blue - ((entry & 16711680) >> 16);
            greenDiff = green - ((entry & '\uff00') >> 8);
            int distance = redDiff * redDiff + blueDiff * blueDiff + greenDiff * greenDiff;
            if (bestDistance > distance) {
                best = index;
                bestDistance = distance;
            }
        }

        for (index = 0; index < 8; ++index) {
            entry = (Integer) this.palette.get(index);
            redDiff = red - (entry & 255);
            blueDiff = blue - ((entry & 16711680) >> 16);
            greenDiff = green - ((entry & '\uff00') >> 8);
            int distance = redDiff * redDiff + blueDiff * blueDiff + greenDiff * greenDiff;
            if (bestDistance > distance) {
                best = index;
                bestDistance = distance;
            }
        }

        return best;
    }

    int indexOf(Color color) {
        // Packs the colour the same way as the stored entries (red low, blue high) and needs an
        // exact match, giving -1 otherwise.
        int rgb = (ColorChannels.red(color) & 255) + ((ColorChannels.green(color) & 255) << 8) + ((ColorChannels.blue(color) & 255) << 16);
        return this.findExactIndex(rgb);
    }

    ValueMap getPalette() {
        return this.palette;
    }

    /**
     * Unlike colorForIndex there are no special indexes: anything below the size is read straight
     * from the map.
     */
    Color colorAt(int index) {
        if (index >= this.palette.size()) {
            return Color.createEmpty();
        } else {
            int rgb = (Integer) this.palette.get(index);
            return Color.fromRgb(rgb & 255, (rgb & '\uff00') >> 8, (rgb & 16711680) >> 16);
        }
    }

    /**
     * Writes only the packed value; an existing getColors cache is not refreshed, unlike with
     * putColor.
     */
    void mapColorToIndex(int rgb, int index) {
        this.palette.put(index, rgb);
    }

    /** The colours of palette indexes 8 to 63 (slot 0 is index 8), made once and kept up to date. */
    Color[] getColors() {
        if (this.colorCache == null) {
            Color[] colors = new Color[56];
            for (int i = 0; i < colors.length; i++) {
                colors[i] = colorForIndex(i + 8, this.palette);
            }
            this.colorCache = colors;
        }
        return this.colorCache;
    }

    /**
     * Stores the colour packed red-low and, when the cache exists, also writes cache slot index -
     * 8, so the index must then be from 8 to 63.
     */
    void putColor(Color color, int index) {
        int rgb = (ColorChannels.red(color) & 255) + ((ColorChannels.green(color) & 255) << 8) + ((ColorChannels.blue(color) & 255) << 16);
        this.mapColorToIndex(rgb, index);
        if (this.colorCache != null) {
            this.colorCache[index - 8] = color;
        }

    }

    /**
     * Swaps the low and third bytes, turning red-low order into blue-low order; for example,
     * 0x0080FF becomes 0xFF8000, while the mask keeps bytes 1 and 3 in place.
     */
    int swapChannels(int index) {
        int rgb = (Integer) this.palette.get(index);
        return (int) (rgb & 0xff00ff00L) | (rgb & 255) << 16 | (rgb & 16711680) >> 16;
    }

    /**
     * Scans every index from 0 to size - 1 for an exact packed match; only presence is reported,
     * so the scan order does not matter.
     */
    boolean containsColor(Color color) {
        int rgb = (ColorChannels.red(color) & 255) + ((ColorChannels.green(color) & 255) << 8) + ((ColorChannels.blue(color) & 255) << 16);

        for (int index = 0; index < this.palette.size(); ++index) {
            if ((Integer) this.palette.get(index) == rgb) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same search and tie rule as findNearestIndex, taking one packed red-low int in place of
     * three channels.
     */
    int nearestIndexOf(int rgb) {
        int red = rgb & 255;
        int green = (rgb & '\uff00') >> 8;
        int blue = (rgb & 16711680) >> 16;
        int best = -1;
        int bestDistance = Integer.MAX_VALUE;

        int index;
        int entry;
        int redDiff;
        int greenDiff;
        int blueDiff;
        for (index = 8; index <= 63; ++index) {
            entry = (Integer) this.palette.get(index);
            redDiff = red - (entry & 255);
            blueDiff = blue - ((entry & 16711680) >> 16);
            greenDiff = green - ((entry & '\uff00') >> 8);
            int distance = redDiff * redDiff + blueDiff * blueDiff + greenDiff * greenDiff;
            if (bestDistance > distance) {
                best = index;
                bestDistance = distance;
            }
        }

        for (index = 0; index < 8; ++index) {
            entry = (Integer) this.palette.get(index);
            redDiff = red - (entry & 255);
            blueDiff = blue - ((entry & 16711680) >> 16);
            greenDiff = green - ((entry & '\uff00') >> 8);
            int distance = redDiff * redDiff + blueDiff * blueDiff + greenDiff * greenDiff;
            if (bestDistance > distance) {
                best = index;
                bestDistance = distance;
            }
        }

        return best;
    }

    /**
     * Index lookup with the special cases of colorForIndex applied.
     */
    Color getColor(int index) {
        return colorForIndex(index, this.palette);
    }
}
