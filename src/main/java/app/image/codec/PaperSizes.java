/*
 * Maps print schema paper names to their width and height and finds the name whose size matches a
 * given one. A static initializer fills the shared map once when the class loads. nameOf then
 * walks the entries and asks SizeMatcher.matches whether the stored size and the given size agree
 * within the class-wide tolerance, which UnitScale derives from two millimetres. The first entry
 * that agrees ends the search, and the fixed name psk:CustomMediaSize is returned when none does.
 * Because the map is a HashMap, that walk follows the keys' hashes rather than the order in which
 * they were put.
 */
package app.image.codec;

import app.chart.common.util.geom.Size2;
import java.util.HashMap;
import java.util.Iterator;

/**
 * PaperSizes: Utility class for mapping standard print schema paper size names to their dimensions, and for finding
 * the name that matches a given size.
 */
public class PaperSizes {

    /**
     * maximum dimensional tolerance allowed in order to consider two sizes of paper equal.
     */
    private static double tolerance = UnitScale.fromMillimeters(2.0);

    /**
     * mappings from paper size names to dimensions.
     */
    private static HashMap sizesByName = new HashMap<>();


    /**
     * static initializer for the one and only constant set of mappings from paper size names to dimensions.
     */
    static {
        // Each entry holds width then height in points of 1/72 inch. Letter below is 612 by 792,
        // which is 8.5 by 11 inches times 72, and A4 here is about 210 by 297 millimetres. Most
        // entries are portrait, taller than wide.
        sizesByName.put("psk:ISOA3", new Size2(841.85F, 1190.55F));
        sizesByName.put("psk:ISOA4", new Size2(595.25F, 841.85F));
        sizesByName.put("psk:ISOA5", new Size2(419.5F, 595.25F));
        // ISOB4 and ISOB4Envelope further down differ by only hundredths of a point. Any tolerance
        // wider than that difference treats them alike, and which name comes back then depends on
        // map order.
        sizesByName.put("psk:ISOB4", new Size2(708.65F, 1000.6F));
        sizesByName.put("psk:ISOB5Envelope", new Size2(498.85F, 708.65F));
        // PRC5Envelope and ISODLEnvelope differ only in rounding: 311.8 by 623.6 against 311.81 by
        // 623.62.
        sizesByName.put("psk:PRC5Envelope", new Size2(311.8F, 623.6F));
        sizesByName.put("psk:NorthAmericaExecutive", new Size2(522.0F, 756.0F));
        sizesByName.put("psk:OtherMetricFolio", new Size2(576.0F, 936.0F));
        // NorthAmerica11x17 and NorthAmericaTabloid share exactly 792 by 1224. A size that matches
        // them can only ever yield one of the two names, whichever the HashMap visits first.
        sizesByName.put("psk:NorthAmerica11x17", new Size2(792.0F, 1224.0F));
        sizesByName.put("psk:NorthAmericaLegal", new Size2(612.0F, 1008.0F));
        // NorthAmericaLetter and NorthAmericaNote both hold 612 by 792, so the same visiting order
        // decides between them.
        sizesByName.put("psk:NorthAmericaLetter", new Size2(612.0F, 792.0F));
        sizesByName.put("psk:NorthAmerica10x14", new Size2(720.0F, 1008.0F));
        sizesByName.put("psk:NorthAmerica8x10", new Size2(576.0F, 720.0F));
        sizesByName.put("psk:NorthAmericaStatement", new Size2(396.0F, 612.0F));
        sizesByName.put("psk:NorthAmericaTabloid", new Size2(792.0F, 1224.0F));
        sizesByName.put("psk:ISODLEnvelope", new Size2(311.81F, 623.62F));
        sizesByName.put("psk:ISOA5Extra", new Size2(493.23F, 666.14F));
        sizesByName.put("psk:ISOB10", new Size2(87.87F, 124.72F));
        sizesByName.put("psk:ISOB9", new Size2(124.72F, 175.75F));
        sizesByName.put("psk:ISOB8", new Size2(175.75F, 249.45F));
        sizesByName.put("psk:ISOA10", new Size2(73.7F, 104.88F));
        sizesByName.put("psk:ISOA9", new Size2(104.88F, 147.4F));
        sizesByName.put("psk:ISOB7", new Size2(249.45F, 354.33F));
        sizesByName.put("psk:ISOB1", new Size2(2004.09F, 2834.65F));
        sizesByName.put("psk:ISOB0", new Size2(2834.65F, 4008.19F));
        sizesByName.put("psk:ISOB3", new Size2(1000.63F, 1417.32F));
        sizesByName.put("psk:ISOB2", new Size2(1417.32F, 2004.09F));
        sizesByName.put("psk:ISOA6", new Size2(297.64F, 419.53F));
        sizesByName.put("psk:ISOA1", new Size2(1683.78F, 2383.94F));
        sizesByName.put("psk:ISOA0", new Size2(2383.94F, 3370.39F));
        sizesByName.put("psk:ISOA2", new Size2(1190.55F, 1683.78F));
        sizesByName.put("psk:ISOA4Extra", new Size2(667.56F, 913.61F));
        sizesByName.put("psk:ISOC7", new Size2(229.61F, 323.15F));
        sizesByName.put("psk:ISOC6", new Size2(323.15F, 459.21F));
        sizesByName.put("psk:ISOA8", new Size2(147.4F, 209.76F));
        sizesByName.put("psk:ISOA7", new Size2(209.76F, 297.64F));
        sizesByName.put("psk:ISOB5Extra", new Size2(569.76F, 782.36F));
        sizesByName.put("psk:ISOB4Envelope", new Size2(708.66F, 1000.63F));
        sizesByName.put("psk:ISOA3Extra", new Size2(912.76F, 1261.42F));
        // ISOC6Envelope repeats ISOC6 and JapanYou2Envelope. Likewise ISOC5, ISOC4 and ISOC3
        // repeat their envelope entries, PRC9Envelope repeats ISOC4, and PRC10Envelope repeats
        // ISOC3.
        sizesByName.put("psk:ISOC6Envelope", new Size2(323.15F, 459.21F));
        sizesByName.put("psk:ISOC6C5Envelope", new Size2(323.15F, 649.13F));
        sizesByName.put("psk:ISOC4Envelope", new Size2(649.13F, 918.43F));
        sizesByName.put("psk:ISOC5Envelope", new Size2(459.21F, 649.13F));
        sizesByName.put("psk:ISOSRA3", new Size2(907.09F, 1275.59F));
        sizesByName.put("psk:ISOC3Envelope", new Size2(918.43F, 1298.27F));
        sizesByName.put("psk:ISOC10", new Size2(79.37F, 113.39F));
        sizesByName.put("psk:ISOC9", new Size2(113.39F, 161.57F));
        sizesByName.put("psk:ISOC8", new Size2(161.57F, 229.61F));
        sizesByName.put("psk:ISOC5", new Size2(459.21F, 649.13F));
        sizesByName.put("psk:ISOC4", new Size2(649.13F, 918.43F));
        sizesByName.put("psk:ISOC1", new Size2(1836.85F, 2599.37F));
        sizesByName.put("psk:ISOC0", new Size2(2599.37F, 3676.54F));
        sizesByName.put("psk:ISOC3", new Size2(918.43F, 1298.27F));
        sizesByName.put("psk:ISOC2", new Size2(1298.27F, 1836.85F));
        sizesByName.put("psk:NorthAmericaNumber14Envelope", new Size2(360.0F, 828.0F));
        sizesByName.put("psk:NorthAmericaSuperB", new Size2(864.57F, 1380.47F));
        sizesByName.put("psk:NorthAmericaLetterExtra", new Size2(684.0F, 864.0F));
        sizesByName.put("psk:NorthAmericaDSheet", new Size2(1584.0F, 2448.0F));
        sizesByName.put("psk:NorthAmericaNumber12Envelope", new Size2(342.0F, 792.0F));
        sizesByName.put("psk:NorthAmerica4x6", new Size2(288.0F, 432.0F));
        sizesByName.put("psk:NorthAmerica4x8", new Size2(288.0F, 576.0F));
        sizesByName.put("psk:NorthAmericaMonarchEnvelope", new Size2(279.0F, 504.0F));
        sizesByName.put("psk:NorthAmerica10x11", new Size2(720.0F, 792.0F));
        sizesByName.put("psk:NorthAmericaPersonalEnvelope", new Size2(261.0F, 468.0F));
        sizesByName.put("psk:NorthAmericaQuarto", new Size2(609.45F, 779.53F));
        sizesByName.put("psk:NorthAmericaNumber10Envelope", new Size2(297.0F, 684.0F));
        sizesByName.put("psk:NorthAmericaNumber11Envelope", new Size2(324.0F, 747.0F));
        sizesByName.put("psk:NorthAmericaCSheet", new Size2(1224.0F, 1584.0F));
        sizesByName.put("psk:NorthAmerica9x11", new Size2(648.0F, 792.0F));
        sizesByName.put("psk:NorthAmerica10x12", new Size2(720.0F, 864.0F));
        sizesByName.put("psk:NorthAmericaGermanStandardFanfold", new Size2(612.0F, 864.0F));
        sizesByName.put("psk:NorthAmericaArchitectureDSheet", new Size2(1728.0F, 2592.0F));
        sizesByName.put("psk:NorthAmericaSuperA", new Size2(643.46F, 1009.13F));
        sizesByName.put("psk:NorthAmericaArchitectureASheet", new Size2(648.0F, 864.0F));
        sizesByName.put("psk:NorthAmericaNumber9Envelope", new Size2(279.0F, 639.0F));
        sizesByName.put("psk:NorthAmericaTabloidExtra", new Size2(841.68F, 1296.0F));
        sizesByName.put("psk:NorthAmericaLetterPlus", new Size2(612.0F, 913.68F));
        sizesByName.put("psk:NorthAmerica14x17", new Size2(1008.0F, 1224.0F));
        sizesByName.put("psk:NorthAmerica5x7", new Size2(360.0F, 504.0F));
        sizesByName.put("psk:NorthAmericaArchitectureBSheet", new Size2(864.0F, 1296.0F));
        sizesByName.put("psk:NorthAmericaArchitectureCSheet", new Size2(1296.0F, 1728.0F));
        sizesByName.put("psk:NorthAmericaNote", new Size2(612.0F, 792.0F));
        sizesByName.put("psk:NorthAmericaGermanLegalFanfold", new Size2(612.0F, 936.0F));
        sizesByName.put("psk:NorthAmericaArchitectureESheet", new Size2(2592.0F, 3456.0F));
        sizesByName.put("psk:NorthAmericaESheet", new Size2(2448.0F, 3168.0F));
        sizesByName.put("psk:PRC2Envelope", new Size2(289.13F, 498.9F));
        sizesByName.put("psk:PRC7Envelope", new Size2(453.54F, 651.97F));
        sizesByName.put("psk:PRC8Envelope", new Size2(340.16F, 875.91F));
        sizesByName.put("psk:PRC6Envelope", new Size2(340.16F, 651.97F));
        sizesByName.put("psk:PRC4Envelope", new Size2(311.81F, 589.61F));
        sizesByName.put("psk:PRC1Envelope", new Size2(289.13F, 467.72F));
        sizesByName.put("psk:PRC10Envelope", new Size2(918.43F, 1298.27F));
        sizesByName.put("psk:PRC16K", new Size2(413.86F, 609.45F));
        sizesByName.put("psk:PRC32KBig", new Size2(274.96F, 428.03F));
        sizesByName.put("psk:PRC9Envelope", new Size2(649.13F, 918.43F));
        // PRC32K has the same size as PRC32KBig, 274.96 by 428.03, so only one of the two names
        // can be found for it.
        sizesByName.put("psk:PRC32K", new Size2(274.96F, 428.03F));
        sizesByName.put("psk:PRC3Envelope", new Size2(354.33F, 498.9F));
        sizesByName.put("psk:JapanLPhoto", new Size2(252.28F, 360.0F));
        sizesByName.put("psk:JapanYou3Envelope", new Size2(277.8F, 419.53F));
        sizesByName.put("psk:JapanHagakiPostcard", new Size2(283.46F, 419.53F));
        // The double postcard is stored wider than tall, 566.93 by 419.53, unlike its neighbours.
        sizesByName.put("psk:JapanDoubleHagakiPostcard", new Size2(566.93F, 419.53F));
        sizesByName.put("psk:JapanYou1Envelope", new Size2(340.16F, 498.9F));
        sizesByName.put("psk:JapanYou2Envelope", new Size2(323.15F, 459.21F));
        sizesByName.put("psk:JapanQuadrupleHagakiPostcard", new Size2(566.93F, 839.06F));
        sizesByName.put("psk:Japan2LPhoto", new Size2(360.0F, 504.57F));
        sizesByName.put("psk:JapanYou4Envelope", new Size2(297.64F, 666.14F));
        sizesByName.put("psk:JapanKaku2Envelope", new Size2(680.31F, 941.1F));
        sizesByName.put("psk:JapanChou4Envelope", new Size2(255.12F, 581.1F));
        sizesByName.put("psk:JapanKaku3Envelope", new Size2(612.28F, 785.2F));
        sizesByName.put("psk:JapanChou3Envelope", new Size2(340.16F, 666.14F));
        sizesByName.put("psk:JapanYou6Envelope", new Size2(277.8F, 538.58F));
        sizesByName.put("psk:JISB10", new Size2(90.71F, 127.56F));
        sizesByName.put("psk:JISB8", new Size2(181.42F, 257.95F));
        sizesByName.put("psk:JISB9", new Size2(127.56F, 181.42F));
        sizesByName.put("psk:JISB2", new Size2(1459.84F, 2063.62F));
        sizesByName.put("psk:JISB3", new Size2(1031.81F, 1459.84F));
        sizesByName.put("psk:JISB0", new Size2(2919.69F, 4127.24F));
        sizesByName.put("psk:JISB1", new Size2(2063.62F, 2919.69F));
        sizesByName.put("psk:JISB6", new Size2(362.83F, 515.91F));
        sizesByName.put("psk:JISB7", new Size2(257.95F, 362.83F));
        sizesByName.put("psk:JISB4", new Size2(728.5F, 1031.81F));
        sizesByName.put("psk:JISB5", new Size2(515.91F, 728.5F));
        sizesByName.put("psk:BusinessCard", new Size2(155.91F, 257.95F));
        sizesByName.put("psk:OtherMetricA4Plus", new Size2(595.28F, 935.43F));
        sizesByName.put("psk:CreditCard", new Size2(153.07F, 243.78F));
        // A square entry, 623.62 on each side, so its orientation makes no difference.
        sizesByName.put("psk:OtherMetricInviteEnvelope", new Size2(623.62F, 623.62F));
        sizesByName.put("psk:OtherMetricA3Plus", new Size2(932.6F, 1369.13F));
        // put replaces any earlier value under the same key, so a name written twice would keep
        // only its last size.
        sizesByName.put("psk:OtherMetricItalianEnvelope", new Size2(311.81F, 651.97F));
    }


    /**
     * nameOf: Returns the paper size name that corresponds to the given size.
     *
     * @param letterSize the size for which to return a corresponding name.
     * @return the name of the corresponding paper size, or the custom media size name if none matches.
     */
    public static String nameOf(Size2 letterSize) {
        /* iterate through all the paper size names in the map */
        for (Iterator i = sizesByName.keySet().iterator(); i.hasNext();) {
            // The cast holds because the static initializer puts only String keys into the raw
            // map. The loop visits keys in HashMap order, not in the order they were put.
            String paperName = (String) i.next();
            /* compare the known size with the specified one within the tolerance */
            Size2 defaultSize = (Size2) sizesByName.get(paperName);
            // The stored size is passed first and the requested size second. Whether the two count
            // as matching, and how orientation is treated, is left to SizeMatcher with the shared
            // tolerance.
            boolean similarInOrientation = SizeMatcher.matches(defaultSize, letterSize, tolerance);
            /* return the name of the paper size once it has been found */
            if (similarInOrientation) {
                // The first agreeing entry wins and later ones are never checked. When several
                // names share a size, only one of them can ever be returned for that size.
                return paperName;
            }
        }
        /* no known paper size matched - return the custom media size name instead */
        return "psk:CustomMediaSize";
    }

}
