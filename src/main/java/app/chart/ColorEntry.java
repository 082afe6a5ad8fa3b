/*
 * Orders color entries by brightness. An index-to-rank table decides first, and only entries with
 * equal rank (which here means the same index) fall back to RGB luminance. The table is built
 * once, lazily, and shared by all instances. isBrighterThan is the entry point and routes through
 * isBrighter, getWeights and isBrighterColor.
 */
package app.chart;

import java.util.HashMap;

class ColorEntry
{
		/**
		 * Assigned once by getWeights, and only after the map is filled. Because the field is
		 * volatile, any thread that reads it as non-null also sees every entry.
		 */
		private static volatile HashMap weights;
		private static Object lock = new Object();
		private int index;
		private Color color;
		
		/**
		 * Computes a weighted root of the squared channels, each masked to 0..255. Example: pure
		 * red (255,0,0) gives sqrt(0.299*65025) ≈ 139.4, and white gives 255.
		 */
		private static double luminance(Color shade)
		{
			return Math.sqrt(
					(double) (shade.getRed() & 255) * (double) (shade.getRed() & 255) * 0.299
							+ (double) (shade.getGreen() & 255) * (double) (shade.getGreen() & 255) * 0.587
							+ (double) (shade.getBlue() & 255) * (double) (shade.getBlue() & 255) * 0.114);
		}
		
		static boolean isBrighter(ColorEntry first, ColorEntry second)
		{
			// Returns true only when second's rank exceeds first's, and an index missing from the
			// table gives false. Example: second with index 7 (rank 1) against first with index 0
			// (rank 0) gives true.
			Object rcThis = getWeights().get(second.getIndex());
			Object rcOther = getWeights().get(first.getIndex());
			if (rcThis == null || rcOther == null) {
				return false;
			}
			if (((Integer) rcThis).intValue() < ((Integer) rcOther).intValue()) {
				return false;
			}
			if (rcThis == rcOther) {
				return isBrighterColor(second.getColor(), first.getColor());
			}
			return true;
		}
		
		private static boolean isBrighterColor(Color first, Color second)
		{
			if (first.getRed() == second.getRed() && first.getGreen() == second.getGreen() && first.getBlue() == second.getBlue()) {
				return false;
			}
			double x = luminance(first);
			double x1 = luminance(second);
			return x > x1;
		}
		
		private static HashMap getWeights()
		{
			if (weights == null) {
				synchronized (lock) {
					if (weights == null) {
						HashMap weights = new HashMap();
						weights.put(Integer.valueOf(0), Integer.valueOf(0));
						weights.put(Integer.valueOf(7), Integer.valueOf(1));
						weights.put(Integer.valueOf(11), Integer.valueOf(2));
						weights.put(Integer.valueOf(9), Integer.valueOf(3));
						weights.put(Integer.valueOf(4), Integer.valueOf(4));
						weights.put(Integer.valueOf(3), Integer.valueOf(5));
						weights.put(Integer.valueOf(1), Integer.valueOf(6));
						weights.put(Integer.valueOf(12), Integer.valueOf(7));
						weights.put(Integer.valueOf(13), Integer.valueOf(8));
						weights.put(Integer.valueOf(10), Integer.valueOf(9));
						weights.put(Integer.valueOf(8), Integer.valueOf(10));
						weights.put(Integer.valueOf(2), Integer.valueOf(11));
						weights.put(Integer.valueOf(5), Integer.valueOf(12));
						weights.put(Integer.valueOf(6), Integer.valueOf(13));
						ColorEntry.weights = weights;
					}
				}
			}
			return weights;
		}
		
		int getIndex()
		{
			return index;
		}
		
		boolean isBrighterThan(ColorEntry other)
		{
			return isBrighter(other, this);
		}
		
		Color getColor()
		{
			return color;
		}
		
		ColorEntry(int index, Color color)
		{
			this.index = index;
			this.color = color;
		}
}
