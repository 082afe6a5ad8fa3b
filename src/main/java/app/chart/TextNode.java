/*
 * Holds one text run, with start and end values within a Workbook4, and a format built on first
 * use. getFormat creates a plain format and fills its defaults through applyFormat, from the font
 * table, the owning drawing shape and its text frame's theme font, or a Shading source;
 * getParaFormat instead guarantees a ParaFormat. A run sits in its parent StyledText's list, where
 * findRoot, findSibling and indexOfSibling locate the nearest type-1 entry before it, a CellStyle3
 * from which getWidth and the range and spacing getters read paragraph settings. copyFrom shares
 * another run's format, while copyFormat builds an independent copy.
 */
package app.chart;

import app.chart.common.text.lookup.ChunkIdTable;

public class TextNode {
   /**
    * Theme scheme names whose positions drive the schemeIndex mapping in applyFormat.
    */
   private static final ChunkIdTable CHUNK_IDS = new ChunkIdTable("major", "minor");
   /**
    * Null until getFormat, getParaFormat, setFormat or a copy sets it.
    */
   Annotation2 format;
   /**
    * Font table index that seeds a new format when it is above 0; getPageIndex prefers the
    * format's own index once a format exists.
    */
   int pageIndex;
   private int level = 9;
   /**
    * Returned by getWidth only for a run without a parent.
    */
   int width = 7;
   int start;
   int end;
   Workbook4 document;
   /**
    * Owner handed to every format this run creates.
    */
   Object source;
   StyledText parent;

   public TextNode(int start, int end, Workbook4 document) {
      super();
      this.start = start;
      this.end = end;
      this.document = document;
   }

   TextNode(int start, int end, Workbook4 document, Workbook2 source) {
      this(start, end, document);
      this.start = start;
      this.end = end;
      this.document = document;
      this.source = source;
   }

   TextNode(int start, int end, Workbook4 document, Shading source) {
      this(start, end, document);
      this.start = start;
      this.end = end;
      this.document = document;
      this.source = source;
   }

   /**
    * source follows the parent's owner, so formats of a run inside a StyledText are made for that
    * owner; a null parent leaves source null.
    */
   TextNode(int start, int end, Workbook4 document, StyledText parent) {
      this(start, end, document);
      this.start = start;
      this.end = end;
      this.document = document;
      this.parent = parent;
      this.source = parent == null ? null : parent.owner;
   }

   /**
    * Fills the default format that getFormat has just created. A font-table entry comes first,
    * then defaults for an owning drawing shape, then a Shading source's font; with none of these
    * the constructed default stays.
    */
   private void applyFormat() {
      // A positive pageIndex takes the font-table entry whatever the owner is.
      if (this.pageIndex > 0) {
         Annotation2 font = this.document.getFonts().getFont(this.pageIndex);
         this.format.copyFrom(font, null);
         // The copied font's color is replaced by a new Band(true).
         this.format.setColor(new Band(true));
      } else {
         Object owner = this.parent != null ? this.parent.owner : null;
         if (owner != null && owner instanceof DrawingShape) {
            DrawingShape shape = (DrawingShape)owner;
            // A ShapeNode owner gets a fixed 8-point bold Tahoma, 9-point for xlsx documents.
            if (shape != null && shape instanceof ShapeNode) {
               this.format.setFontName("Tahoma", true, 0);
               this.format.setPointSize(8);
               this.format.setBold(true);
               if (this.document.getOptions().isXlsx()) {
                  this.format.setPointSize(9);
               }
            } else if (this.document.getOptions().isXlsx()) {
               // In xlsx, the nearest type-1 entry before this run passes on its settings: a
               // paragraph format is copied whole after this format is upgraded to a ParaFormat,
               // and otherwise only its color is taken when flag 16 is set.
               TextNode root = this.findRoot();
               FlagHolder2 inherited = new FlagHolder2();
               if (root != null && root != this) {
                  Annotation2 rootFormat = root.format;
                  if (rootFormat != null) {
                     if (rootFormat.isParaFormat()) {
                        if (!this.format.isParaFormat()) {
                           this.format = new ParaFormat(this.document, this.source);
                        }

                        this.format.copyFrom(rootFormat, null);
                     } else if (rootFormat.hasFlag(16)) {
                        this.format.setColor(rootFormat.getColor());
                     }

                     // Records whether the root had flag 16, so that the text frame's color below
                     // does not override it.
                     inherited.setInherited(rootFormat.hasFlag(16));
                  }
               }

               Attribute attribute = null;
               // The shape's text frame font attribute, when present, decides the scheme and the
               // color.
               TextFrame textFrame = shape.textFrame;
               if (textFrame != null) {
                  attribute = textFrame.fontAttribute;
               }

               if (attribute != null) {
                  Workbook4 settings = shape.getWorkbook();
                  // "major" maps to 1, "minor" to 2, anything else to 0
                  int schemeIndex = 0;
                  if (attribute.scheme != null) {
                     int found = CHUNK_IDS.indexOf(attribute.scheme);
                     schemeIndex = found == 0 ? 1 : (found == 1 ? 2 : 0);
                  }

                  boolean major = "major".equals(attribute.scheme);
                  // The theme font for the workbook's theme is registered with a flag telling
                  // whether the scheme is "major", before the name is set.
                  settings.getFontSettings().themeFonts.register(settings.getTheme().getId(), major);
                  this.format.setFontName("Calibri", attribute.scheme != null, schemeIndex);
                  if (!inherited.isInherited() && attribute.color != null) {
                     this.format.setColor(attribute.color);
                  }
               } else {
                  this.format.setFontName("Calibri", false, 0);
               }

               // Shape text in xlsx ends at 11 points, and normalize then runs on the result.
               this.format.setSize(11.0);
               this.format.normalize();
            } else {
               // Shape text outside xlsx keeps its font name but drops any scheme link and takes
               // 10 points.
               Annotation2 current = this.format;
               current.setFontName(current.getFontName(), false, 0);
               this.format.setSize(10.0);
            }
         } else if (this.source != null && this.source instanceof Shading) {
            Annotation2 font = ((Shading)this.source).getFont();
            if (font != null) {
               this.format.copyFrom(font, null);
            }
         }
      }
   }

   /**
    * Walks the parent list from its end and returns the first type-1 entry met after passing this
    * run, the nearest one before it: [A(type 1), B, this] gives A. The result is null with no
    * parent or no such entry.
    */
   CellStyle3 findRoot() {
      if (this.getType() == 1) {
         return (CellStyle3)this;
      } else {
         boolean passedSelf = false;
         if (this.parent != null) {
            for(int index = this.parent.getCount() - 1; index >= 0; --index) {
               if (this.parent.get(index) == this) {
                  passedSelf = true;
               } else if (passedSelf && this.parent.get(index).getType() == 1) {
                  return (CellStyle3)this.parent.get(index);
               }
            }
         }

         return null;
      }
   }

   /**
    * Same search as findRoot through indexOfSibling, with adjacentOnly passed along; a type-1 run
    * returns itself.
    */
   CellStyle3 findSibling(boolean adjacentOnly) {
      if (this.getType() == 1) {
         return (CellStyle3)this;
      } else {
         int index = this.indexOfSibling(adjacentOnly);
         return index != -1 ? (CellStyle3)this.parent.get(index) : null;
      }
   }

   void setFormat(Annotation2 format) {
      this.format = format;
   }

   /**
    * Shares the other run's format object instead of copying it, so changes made through either
    * run reach both.
    */
   void copyFrom(TextNode other) {
      this.format = other.format;
      this.pageIndex = other.pageIndex;
      this.level = other.level;
      this.width = other.width;
   }

   /**
    * Builds an independent format of the same kind, ParaFormat or plain, and copies the settings
    * through context; unlike copyFrom, pageIndex is not taken over.
    */
   void copyFormat(TextNode other, ResourceIdMapper context) {
      if (other.format != null) {
         Annotation2 copy;
         if (other.format.isParaFormat()) {
            copy = new ParaFormat(this.document, this.source);
         } else {
            copy = new Annotation2(this.document, this.source, this.source != null);
         }

         this.format = copy;
         this.format.copyFrom(other.getFormat(), context);
      } else {
         this.format = null;
      }

      this.level = other.level;
      this.width = other.width;
   }

   /**
    * Without a parent the stored width is returned, 7 by default; with one, the value comes from
    * the paragraph context.
    */
   int getWidth() {
      if (this.parent != null) {
         CellStyle3 root = this.findRoot();
         // A root with property 4096 supplies its border style, and otherwise the parent's text
         // rotation is used.
         return root != null && root.isPresent(4096) ? root.getBorderStyle() : this.parent.getFormatState().getTextRotation();
      } else {
         return this.width;
      }
   }

   /**
    * Position of the nearest type-1 entry before this run in the parent list, or -1. With
    * adjacentOnly, [A(type 1), this] gives 0 but [A(type 1), B, this] gives -1.
    */
   int indexOfSibling(boolean adjacentOnly) {
      if (this.getType() == 1) {
         // A type-1 run answers with its own last position in the list, and the general search
         // runs only when it is not found.
         for(int index = this.parent.getCount() - 1; index >= 0; --index) {
            if (this.parent.get(index) == this) {
               return index;
            }
         }
      }

      boolean passedSelf = false;
      if (this.parent != null) {
         for(int index = this.parent.getCount() - 1; index >= 0; --index) {
            if (this.parent.get(index) == this) {
               passedSelf = true;
            } else if (passedSelf && this.parent.get(index).getType() == 1) {
               if (adjacentOnly) {
                  // adjacentOnly accepts the match only when this run directly follows it.
                  return this.parent.get(index + 1) == this ? index : -1;
               }

               return index;
            }
         }
      }

      return -1;
   }

   /**
    * An existing format's index wins over the stored pageIndex.
    */
   int getPageIndex() {
      return this.format != null ? this.format.getIndex() : this.pageIndex;
   }

   /**
    * The first call creates the format and runs applyFormat; later calls return the same object.
    */
   public Annotation2 getFormat() {
      if (this.format == null) {
         this.format = new Annotation2(this.document, this.source, this.source != null);
         this.applyFormat();
      }

      return this.format;
   }

   public int getEnd() {
      return this.end;
   }

   public int getStart() {
      return this.start;
   }

   /**
    * Unlike getFormat, a new ParaFormat skips applyFormat and takes only the font-table entry when
    * pageIndex is above 0.
    */
   public ParaFormat getParaFormat() {
      if (this.format == null) {
         this.format = new ParaFormat(this.document, this.source);
         if (this.pageIndex > 0) {
            Annotation2 font = this.document.getFonts().getFont(this.pageIndex);
            this.format.copyFrom(font, null);
         }
      } else if (!this.format.isParaFormat()) {
         Annotation2 previous = this.format;
         this.format = new ParaFormat(this.document, this.source);
         this.format.copyFrom(previous, null);
      }

      return (ParaFormat)this.format;
   }

   /**
    * Plain runs report 0, and entries reporting 1 are cast to CellStyle3 by the sibling lookups.
    */
   public int getType() {
      return 0;
   }

   /**
    * Unlike getFormat, this never creates a format and may return null.
    */
   Annotation2 peekFormat() {
      return this.format;
   }

   /**
    * Read from the nearest type-1 entry before this run, and only when that entry marks property 2
    * as present; otherwise null.
    */
   Range getLeadingRange() {
      CellStyle3 sibling = this.findSibling(false);
      if (sibling != null && sibling.isPresent(2)) {
         Range range = new Range();
         range.value = sibling.colIndex;
         range.mode = sibling.getHiddenFlag();
         return range;
      } else {
         return null;
      }
   }

   /**
    * Same lookup as getLeadingRange, gated on property 4 and built from spanCount and the
    * protected flag.
    */
   Range getTrailingRange() {
      CellStyle3 sibling = this.findSibling(false);
      if (sibling != null && sibling.isPresent(4)) {
         Range range = new Range();
         range.value = sibling.spanCount;
         range.mode = sibling.getProtectedFlag();
         return range;
      } else {
         return null;
      }
   }

   /**
    * Same lookup, gated on property 1 and built from rowIndex and the locked flag.
    */
   Range getLeftRange() {
      CellStyle3 sibling = this.findSibling(false);
      if (sibling != null && sibling.isPresent(1)) {
         Range range = new Range();
         range.value = sibling.rowIndex;
         range.mode = sibling.getLockedFlag();
         return range;
      } else {
         return null;
      }
   }

   /**
    * 0 when no type-1 entry precedes this run.
    */
   int getLeftSpacing() {
      CellStyle3 sibling = this.findSibling(false);
      return sibling != null ? sibling.getIndentLevel() : 0;
   }

   int getRightSpacing() {
      CellStyle3 sibling = this.findSibling(false);
      return sibling != null ? sibling.getAngle() : 0;
   }

   /**
    * Only a type-1 entry directly before this run counts here.
    */
   PathPoint getParentRef() {
      CellStyle3 sibling = this.findSibling(true);
      return sibling != null ? sibling.drawingLink : null;
   }

   // The drawing-text run settings ElementLayout reads (a run of a shape's text body). Nothing in
   // this library reads them from a file yet, so a run has no list, borders, shading or extra
   // spacing unless they are set here.
   /** The paragraph's list settings, or null when it is no list paragraph. */
   ValueNode listInfo;
   /** The run's vertical alignment code (0 baseline). */
   int verticalAlign;
   /** The run's text effect settings (LinkTarget.create), or null. */
   Object hyperlinkInfo;
   /**
    * A null border means the run lacks that side; getBorderMask tests exactly these three fields.
    */
   BorderLine leftBorder;
   BorderLine topBorder;
   BorderLine rightBorder;
   Color shading;
   float charSpacing;

   /** The number of characters the run covers (the end field holds it). */
   int getLength() {
      return this.end;
   }

   /** The run's own format, or null when it takes the body's default format. */
   Annotation2 getStyleRef() {
      return this.format;
   }

   ValueNode getListInfo() {
      return this.listInfo;
   }

   int getVerticalAlign() {
      return this.verticalAlign;
   }

   Object getHyperlinkInfo() {
      return this.hyperlinkInfo;
   }

   /** Bits 1, 2 and 4 for the left, top and right borders the run has (a run has no bottom border here). */
   int getBorderMask(boolean withBottom) {
      // For example, left and right borders set give 1 | 4 = 5; withBottom is not consulted.
      return (this.leftBorder != null ? 1 : 0) | (this.topBorder != null ? 2 : 0) | (this.rightBorder != null ? 4 : 0);
   }

   BorderLine getLeftBorder() {
      return this.leftBorder;
   }

   BorderLine getTopBorder() {
      return this.topBorder;
   }

   BorderLine getRightBorder() {
      return this.rightBorder;
   }

   Color getShading() {
      return this.shading;
   }

   float getCharSpacing() {
      return this.charSpacing;
   }
}
