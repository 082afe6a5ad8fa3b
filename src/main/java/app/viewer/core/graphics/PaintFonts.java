package app.viewer.core.graphics;

import android.graphics.Paint;
import android.graphics.Typeface;
import java.awt.Font;

/**
 * Carries a platform font over to an Android paint: family, bold and italic, and size.
 */
public final class PaintFonts {
    private PaintFonts() {
    }

    public static void applyFont(Paint paint, Font font) {
        int style = (font.isBold() ? Typeface.BOLD : 0) | (font.isItalic() ? Typeface.ITALIC : 0);
        paint.setTypeface(Typeface.create(font.getFamily(), style));
        paint.setTextSize(font.getSize2D());
    }
}
