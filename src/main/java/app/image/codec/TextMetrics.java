/*
 * Base for font descriptors backed by a FontFile looked up through FontFiles; create picks
 * CompositeFont or SimpleFont. Metrics come from font units rescaled to 1000 per em and rounded.
 * getName fills cachedName lazily through the subclass's resolveName on first use. The requested
 * style bits are compared with the found file's bits to report synthetic bold and italic.
 */
package app.image.codec;

import app.viewer.core.FontFiles;
import c.b.a.ac.util.StringUtils;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.io.ArchiveInput;

public abstract class TextMetrics extends DocumentObject {
   public FontFile handle;
   protected String cachedName;
   protected int flags;

   public static TextMetrics create(PdfDocument document, String fontName, int style, boolean composite) {
      return (composite ? new CompositeFont(document, fontName, style) : new SimpleFont(document, fontName, style));
   }

   protected TextMetrics(PdfDocument document, String fontName, int style, boolean composite) {
      super(document);
      this.cachedName = null;

      try {
         this.flags = style;
         this.handle = FontFiles.getInstance().find(fontName, style, false);
         if (this.handle == null) {
            // A missing font raises an Exception carrying the name plus the formatted style,
            // rethrown unchecked by sneakyThrow.
            throw new Exception(fontName + Formatting.format(style));
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   protected abstract void resolveName();

   public abstract boolean isEmbedded();

   @Override
   public int getSpanCount() {
      return 1;
   }

   protected int toScaled(int value) {
      // For example, 1433 units at 2048 per em gives 699.71 + 0.5, cast to 700; the cast
      // truncates, so negatives round toward zero after adding 0.5.
      return (int)((float)value * 1.0E3F / this.handle.getUnitsPerEm() + 0.5F);
   }

   public void accept(ArchiveInput input) {
   }

   protected String encodedName() {
      String name = this.handle.getPostScriptName();
      if (name == null) {
         name = this.handle.getFamilyName();
      }

      // Spaces are escaped as #20 to fit PDF name syntax.
      return StringUtils.replace(name, " ", "#20");
   }

   public boolean isSyntheticItalic() {
      // True when the requested flags carry the bit but the found file's style does not; bit 2 is
      // checked here and bit 1 in isSyntheticBold.
      return (this.flags & 2) != 0 && (this.handle.getStyle() & 2) == 0;
   }

   public boolean isSyntheticBold() {
      return (this.flags & 1) != 0 && (this.handle.getStyle() & 1) == 0;
   }

   public String getName() {
      if (this.cachedName == null) {
         this.resolveName();
      }

      return this.cachedName;
   }

   public int getAscent() {
      return -this.toScaled(this.handle.getAscender());
   }

   public int getCapHeight() {
      return this.toScaled(this.handle.getCapHeight());
   }

   public int getStemWidth() {
      return this.toScaled(this.handle.getStemV());
   }

   public int getFlags() {
      // 32 is always set; style bit 2 adds 64 and style bit 1 adds 262144.
      int result = 32;
      if ((this.handle.getStyle() & 2) != 0) {
         result |= 64;
      }

      if ((this.handle.getStyle() & 1) != 0) {
         result |= 262144;
      }

      return result;
   }

   public Rect getBoundingBox() {
      // Width and height are scaled from the unit differences, each rounded on its own.
      return new Rect(this.toScaled(this.handle.getMinX()), this.toScaled(this.handle.getMinY()), this.toScaled(this.handle.getMaxX() - this.handle.getMinX()), this.toScaled(this.handle.getMaxY() - this.handle.getMinY()));
   }

   public float getMissingWidth() {
      return this.handle.getMissingWidth();
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast is unchecked, so the original throwable leaves unchanged; the RuntimeException
      // return type lets callers write "throw sneakyThrow(...)".
      throw (T)thrown;
   }
}
