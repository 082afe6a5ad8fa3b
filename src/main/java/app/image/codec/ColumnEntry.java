/*
 * Per-output cache of font names, character maps, image resources and bookmark ids. Each font id
 * gets one generated name, qualified under the fontFamily prefix. That name also keys the
 * CharacterMap that encodeText uses to drop characters the font has no glyph for. loadFont
 * normalizes image bytes, reuses any resource with the same content hash and names new ones with a
 * rising counter. encodeText reuses one StringBuilder, so its calls must not overlap.
 */
package app.image.codec;

import app.chart.ImageTypes;
import app.chart.common.util.BuilderStrings;
import app.chart.common.util.Guid;

import java.util.HashMap;

public abstract class ColumnEntry {
   private StringBuilder buffer = new StringBuilder();
   /**
    * Holds ImageResource values keyed by ContentHash of the normalized bytes; loadFont fills it.
    */
   private HashMap fontsByHash = new HashMap();
   private HashMap bytesByHash = new HashMap();
   private HashMap handlesByName = new HashMap();
   private HashMap namesByHandle = new HashMap();
   private HashMap bookmarks = new HashMap();
   private ResourceContext context = new ResourceContext();
   private String fontFamily;
   private int imageCounter;
   private int bookmarkCount;

   protected ColumnEntry(String fontFamily) {
      this.fontFamily = fontFamily;
   }

   private CharacterMap getEncoder(FontFile font) {
      String fontName = this.embeddedFontName(font);
      CharacterMap map = (CharacterMap)this.handlesByName.get(fontName);
      if (map == null) {
         map = new CharacterMap(font, false);
         this.handlesByName.put(fontName, map);
      }

      return map;
   }

   private String qualifyName(String name) {
      return UriUtils.combine(this.fontFamily, name);
   }

   private byte[] normalizeBytes(byte[] data) {
      // Byte arrays use identity hashCode, so only the same array object hits this cache; an equal
      // copy is normalized again.
      int hash = data.hashCode();
      byte[] normalized = (byte[])this.bytesByHash.get(hash);
      if (normalized == null) {
         normalized = Entry.normalize(data);
         this.bytesByHash.put(hash, normalized);
      }

      return normalized;
   }

   // Two-lane string hash that consumes four characters per step.
   private static int hashString(String text) {
      // Both lanes start from one seed. Each step folds chars 1 and 2 into hash1 and chars 3 and 4
      // into hash2, with missing chars taken as 0. A tail of one or two chars updates only hash1;
      // for "ab", hash2 stays the seed. An empty string skips the loop, and the final multiply
      // wraps on overflow.
      int hash1 = 352654597;
      int hash2 = 352654597;
      int offset = 0;
      int remaining = text.length();

      for(; remaining > 0; remaining -= 4) {
         char first = text.charAt(offset);
         char second = remaining > 1 ? text.charAt(offset + 1) : 0;
         char third = remaining > 2 ? text.charAt(offset + 2) : 0;
         char fourth = remaining > 3 ? text.charAt(offset + 3) : 0;
         int packed = (fourth << 16) + third;
         // Addition binds tighter than XOR, so this is (hash1 * 33 + (hash1 >> 27)) XOR ((second
         // << 16) + first).
         hash1 = (hash1 << 5) + hash1 + (hash1 >> 27) ^ (second << 16) + first;
         if (remaining <= 2) {
            break;
         }

         hash2 = (hash2 << 5) + hash2 + (hash2 >> 27) ^ packed;
         offset += 4;
      }

      return hash1 + hash2 * 1566083941;
   }

   private String embeddedFontName(FontFile font) {
      String name = (String)this.namesByHandle.get(font.getId());
      if (name == null) {
         byte[] key = new byte[16];
         SizeMatcher.writeInt(hashString(font.getFaceName()), key, 0);
         SizeMatcher.writeInt(font.getStyle(), key, 4);
         Guid guid = Guid.newGuid();
         String guidText = guid.toString();
         // The name is the GUID text plus ".odttf", qualified under fontFamily, and it is stored
         // by font id so later calls return the same name.
         name = this.qualifyName(guidText + ".odttf");
         this.namesByHandle.put(font.getId(), name);
      }

      return name;
   }

   private String imageName(byte[] bytes) {
      int type = ImageTypes.detectType(bytes);
      StringBuilder builder = new StringBuilder(16);
      // For example, a counter value of 3 gives "image3" followed by the extension of the detected
      // type.
      builder.append("image").append(this.nextImageId()).append(ImageTypes.extensionOf(type));
      return this.qualifyName(BuilderStrings.build(builder));
   }

   private int nextImageId() {
      // Pre-increment, so the first image id is 1.
      return ++this.imageCounter;
   }

   public ImageResource loadFont(byte[] bytes) {
      byte[] normalized = this.normalizeBytes(bytes);
      int hash = ContentHash.compute(normalized);
      ImageResource resource = (ImageResource)this.fontsByHash.get(hash);
      // Identical content already loaded returns the stored resource without using up an image
      // number.
      if (resource == null) {
         resource = new ImageResource(this.imageName(normalized), ImageTypes.readImage(normalized), normalized);
         this.fontsByHash.put(hash, resource);
      }

      return resource;
   }

   public ResourceContext getContext() {
      return this.context;
   }

   public String getFontName(FontFile font) {
      return this.embeddedFontName(font);
   }

   public String encodeText(FontFile font, String text) {
      CharacterMap map = this.getEncoder(font);
      // The shared buffer is cleared first so output from an earlier call does not leak in.
      this.buffer.setLength(0);
      GlyphRun[] runs = FontRegistry.getInstance().splitRuns(text);

      for(int i = 0; i < runs.length; ++i) {
         // Runs whose code has a negative glyph index in this font are left out.
         if (map.getGlyphIndex(runs[i].code) >= 0) {
            String encoded = FontRegistry.getInstance().encode(runs[i].code);
            this.buffer.append(encoded);
         }
      }

      return BuilderStrings.build(this.buffer);
   }

   public String getBookmarkId(String target) {
      String id = (String)this.bookmarks.get(target);
      if (id != null) {
         return id;
      } else {
         // Ids count up from bookmark_0 in first-request order, and a repeated target gets its
         // earlier id.
         id = "bookmark_" + this.bookmarkCount++;
         this.bookmarks.put(target, id);
         return id;
      }
   }

   public HashMap getHandles() {
      return this.handlesByName;
   }

   protected HashMap getFontCache() {
      return this.fontsByHash;
   }
}
