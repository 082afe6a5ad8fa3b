/*
 * Static helpers for cell values. The two scan methods walk the entries of a palette or of one
 * frame: each type 4 entry's value is interned into the worksheet's shared format table and each
 * type 5 entry's value is removed from the drawing registry, and the walk stops early once both
 * are empty. Apart from the null-iterator case, which returns 0, their result is always the
 * palette's countRange or the frame's getValueAt for the same row and column, so the walk only
 * matters for its side effects. setCellString and setCellValue write a cell's value, redirecting
 * into the PortKey held by a type 5 cell.
 */
package app.chart;

class CellUtil2 {
   // Walks the entries of each frame; returns as soon as both the format table and the registry are empty.
   public static int scanRecordBlock(Worksheet worksheet, ColorPalette palette, int rowIndex, int colIndex) {
      DataFormatTable formats = worksheet.getSettings().sharedPool;
      ObjectRegistry registry = worksheet.drawings;
      int formatsEmpty;
      if (formats.size() < 1) {
         formatsEmpty = 1;
      } else {
         formatsEmpty = 0;
      }

      int registryEmpty;
      if (registry.count < 1) {
         registryEmpty = 1;
      } else {
         registryEmpty = 0;
      }

      // With both already empty no entry can change anything, so the count is returned without a
      // walk.
      if (formatsEmpty != 0 && registryEmpty != 0) {
         return palette.countRange(rowIndex, colIndex);
      } else {
         IndexIterator frames = palette.indicesIn(rowIndex, colIndex, false);
         if (frames == null) {
            // No frames in the span gives 0, not countRange.
            return 0;
         } else {
            while(true) {
               int frameIndex = frames.nextIndex();
               // A negative index means every frame has been walked.
               if (frameIndex < 0) {
                  return palette.countRange(rowIndex, colIndex);
               }

               FrameView column = palette.rowAt(frameIndex);
               // Frames with no entries are skipped without opening an iterator.
               if (column.size() > 0) {
                  IndexIterator entries = column.indexes();
                  while(true) {
                     int entry = entries.nextIndex();
                     if (entry < 0) {
                        break;
                     }

                     int type = column.getTypeAt(entry);
                     // Only entries of type 4 (interned into formats) and type 5 (removed from the
                     // registry) are handled; every other type is skipped.
                     if (type != 4) {
                        if (type != 5) {
                           continue;
                        }

                        registry.remove(column.getValueOf(entry));
                        if (registry.count < 1) {
                           registryEmpty = 1;
                        } else {
                           registryEmpty = 0;
                        }

                        // The registry just changed, so both flags are checked again before
                        // reading the next entry.
                        if (registryEmpty != 0 && formatsEmpty != 0) {
                           return palette.countRange(rowIndex, colIndex);
                        }
                        continue;
                     }

                     formats.intern(column.getValueOf(entry));
                     if (formats.size() < 1) {
                        formatsEmpty = 1;
                     } else {
                        formatsEmpty = 0;
                     }

                     // Same early exit after the format table changes.
                     if (formatsEmpty != 0 && registryEmpty != 0) {
                        return palette.countRange(rowIndex, colIndex);
                     }
                  }
               }
            }
         }
      }
   }

   // Walks the entries in the span; returns as soon as both the format table and the registry are empty.
   public static int scanRecordRange(Worksheet worksheet, FrameView column, int rowIndex, int colIndex) {
      DataFormatTable formats = worksheet.getSettings().sharedPool;
      ObjectRegistry registry = worksheet.drawings;
      int formatsEmpty;
      if (formats.size() < 1) {
         formatsEmpty = 1;
      } else {
         formatsEmpty = 0;
      }

      int registryEmpty;
      if (registry.count < 1) {
         registryEmpty = 1;
      } else {
         registryEmpty = 0;
      }

      if (formatsEmpty != 0 && registryEmpty != 0) {
         return column.getValueAt(rowIndex, colIndex);
      } else {
         // Unlike scanRecordBlock, only this one frame's entries in the span are walked.
         IndexIterator entries = column.indexesAt(rowIndex, colIndex, false);
         if (entries == null) {
            // No entries in the span gives 0 rather than getValueAt.
            return 0;
         } else {
            while(true) {
               int entry = entries.nextIndex();
               if (entry < 0) {
                  return column.getValueAt(rowIndex, colIndex);
               }

               // Types other than 4 and 5 match no case and are skipped.
               switch(column.getTypeAt(entry)) {
               case 4:
                  formats.intern(column.getValueOf(entry));
                  if (formats.size() < 1) {
                     formatsEmpty = 1;
                  } else {
                     formatsEmpty = 0;
                  }

                  if (formatsEmpty != 0 && registryEmpty != 0) {
                     return column.getValueAt(rowIndex, colIndex);
                  }
                  break;
               case 5:
                  registry.remove(column.getValueOf(entry));
                  if (registry.count < 1) {
                     registryEmpty = 1;
                  } else {
                     registryEmpty = 0;
                  }

                  if (registryEmpty != 0 && formatsEmpty != 0) {
                     return column.getValueAt(rowIndex, colIndex);
                  }
               }
            }
         }
      }
   }

   public static void setCellString(CellAddress cell, String text, DataFormatTable formats) {
      // A type 5 cell holds a PortKey, so the text is written into that key without interning.
      // Only a plain cell gets the interned value.
      if (cell.type == 5) {
         PortKey key = (PortKey)cell.value;
         key.resultType = 4;
         key.result = text;
      } else {
         cell.type = 4;
         cell.value = formats.intern(text);
      }

   }

   public static void setCellValue(CellAddress cell, int type, Object value) {
      // A type 5 cell forwards the new type and value to its PortKey, and the cell itself keeps
      // type 5.
      if (cell.type == 5) {
         PortKey key = (PortKey)cell.value;
         key.resultType = type;
         key.result = value;
      } else {
         cell.type = type;
         cell.value = value;
      }

   }

   public static void throwStringTooLong(String cellName) {
      // Always throws, with error code 10 and the cell name in the message; it never returns
      // normally.
      throw new FormulaException(10, "You want to put a string longer than 32K to Cell " + cellName + ". MS Excel only allows to put a string shorter than 32K to a Cell.");
   }
}
