/*
 * The constructor reads the settings type code, the book's font registry and its shared pool to
 * turn on up to three passes: style index remapping through remapTable, per-style flag bits from
 * flagBytes (useLocals, plus hasTemps when byte 0 is zero), and attribute rewriting against a
 * ComputationGraph (hasDataFlow). Rows share mutable state: currentFrame, instIndex, cachedSlot,
 * resultSlot and bitMask. For each row resetState must run first, then rewriteOperand once per
 * cell, then propagateBits, which reads the mask the first two built. analyzeBlocks drives this
 * over every sheet; test drives it cell by cell but never calls propagateBits.
 */
package app.chart;

import c.b.a.ac.util.ArrayHelper;

/**
 * Rewrites style indices and collects per-row flag bits and attribute use counts across every
 * worksheet of the owner's book. analyzeBlocks runs a full pass and then compacts the data-flow
 * attributes. test (Hittable) handles single cells and resets row state whenever the row changes.
 */
class StackSlotAllocator implements Hittable {
  private Workbook3 owner;
  private FontRegistry2 typeInfo;
  private boolean useLocals;
  private boolean useRemap;
  private boolean hasDataFlow;
  private ComputationGraph dataFlow;
  private int opcode;
  /**
   * maxSlots bounds the row index and slotLimit the row cell count: 1048575 and 16384 by default,
   * 65535 and 256 for code 5.
   */
  private int maxSlots;
  private int slotLimit;

  /**
   * useCounts tallies cell references per attribute index, and mapping holds each original index's
   * current replacement; both are sized from the graph's count at construction, and mapping starts
   * as the identity.
   */
  private int[] useCounts;
  private int[] mapping;

  /**
   * Entry 0 holds remapLimit, and any style index above that limit is replaced by the table entry
   * at that index; for example, with entry 0 equal to 20, index 25 becomes remapTable[25] while
   * index 20 stays.
   */
  private int[] remapTable;
  private int remapLimit;

  /**
   * One flag byte per style index; flagBits comes from entry 0, or from entry 15 when entry 0 is
   * zero, and is stored normalized.
   */
  private byte[] flagBytes;
  private int flagBits;

  /**
   * bitMask carries two flag bits per row across a run of consecutive rows; lowBitsClear and
   * highBitsClear stay true only while no column style sets bits 1|4 or 2|8 respectively.
   */
  private int bitMask;
  private int lastIndex;
  private boolean lowBitsClear;
  private boolean highBitsClear;

  /**
   * cachedSlot is the row's own style index, fetched lazily while needsReload is set; a negative
   * value means the row has none.
   */
  private boolean needsReload = true;
  private int cachedSlot;
  private int resultSlot;

  private Worksheet scope;
  /**
   * Set to the current sheet's dirty flag; it lets non-attribute cells be turned into graph
   * attributes.
   */
  private boolean hasHandler;
  private FrameView currentFrame;
  private FrameView lastFrame;
  private int instIndex;
  private boolean hasTemps;

  private CellAddress tmpEntry = new CellAddress();

  StackSlotAllocator(Workbook3 book, BaseSettings info) {
    owner = book;
    Workbook4 rb = book.getBook();
    ComputationGraph df = null;
    boolean hasTypeInfo;

    // Without available type info, typeInfo is null and useLocals and useRemap stay false whatever
    // the type code.
    if (new FontRegistry2(rb).isAvailable()) {
      typeInfo = new FontRegistry2(book.getBook());
      hasTypeInfo = true;
    } else {
      typeInfo = null;
      hasTypeInfo = useLocals = useRemap = false;
    }

    // hasDataFlow starts true only when the shared pool is a graph; codes 11, 13, 20, 21, 22, 30
    // and 1 turn it off again.
    if (rb.sharedPool.isGraph()) {
      hasDataFlow = true;
      df = (ComputationGraph) rb.sharedPool;
    } else {
      hasDataFlow = false;
    }
    dataFlow = df;

    int maxSlots = 1048575;
    int maxSlotIndex = 16383;
    opcode = info.getType();

    switch (opcode) {
      case 11:
      case 13:
      case 20:
      case 21:
      case 22:
      case 30:
      case 1:
        {
          hasDataFlow = false;
          if (hasTypeInfo) {
            useLocals = false;
            useRemap = false;
          }
        }
        break;

      case 6:
      case 7:
      case 8:
      case 9:
      case 16:
        {
          if (hasTypeInfo) {
            useLocals = true;
            useRemap = this.typeInfo.countMatches(info.getTarget(), 1) > 0;
          }

          for (NameDefinition message : (Iterable<NameDefinition>) rb.getMessages()) {
            message.setText(message.getText().replace('\u0015', '_'));
          }
        }
        break;

      case 5:
        {
          maxSlots = 65535;
          maxSlotIndex = 255;

          if (hasTypeInfo) {
            this.useLocals = true;
            this.useRemap = typeInfo.countMatches(info.getTarget(), 1) > 0;
          }
        }
        break;

      case 17:
      case 12:
        {
          if (hasTypeInfo) {
            useLocals = false;
            useRemap = typeInfo.countMatches(info.getTarget(), 0) > 0;
          }
        }
        break;

      default:
        {
          if (hasTypeInfo) {
            useLocals = false;
            useRemap = true;
          }
        }
        break;
    }

    this.maxSlots = maxSlots;
    this.slotLimit = maxSlotIndex + 1;

    // An incomplete graph is still used if at least one worksheet is dirty; otherwise attribute
    // rewriting is skipped.
    if (hasDataFlow) {
      if (!dataFlow.isComplete()) {
        hasDataFlow = false;

        for (int i = owner.getBook().getCount() - 1; i > -1; i--) {
          if (owner.getBook().get(i).getWorksheet().isDirty()) {
            hasDataFlow = true;

            break;
          }
        }
      }

      if (hasDataFlow) {
        useCounts = new int[this.dataFlow.getCount()];
        mapping = new int[useCounts.length];

        for (int i = 0; i < mapping.length; ++i) {
          mapping[i] = i;
        }
      }
    }

    if (useRemap) {
      remapTable = typeInfo.getIndexMap();

      if (remapTable == null) {
        useRemap = false;
      } else {
        remapLimit = remapTable[0];
      }
    }

    this.hasTemps = false;

    if (useLocals) {
      flagBytes = typeInfo.getFlagBytes();

      if (flagBytes == null) {
        useLocals = false;
      } else {
        // A zero first flag byte sets hasTemps, which turns on per-row mask tracking in resetState
        // and rewriteOperand.
        if ((flagBits = flagBytes[0] & 255) == 0) {
          hasTemps = true;

          flagBits = flagBytes[15] & 255;
        }

        flagBits = normalizeFlags(flagBits);
      }
    }
  }

  /**
   * Resolves resultSlot by precedence: the row's style index, then the column's style, then 15; a
   * row without a style over a column style of -1 gives 15.
   */
  private void loadSlot(int column) {
    if (needsReload) {
      cachedSlot = LinesEvent.getRowIndexIfSet(currentFrame);
      needsReload = false;
    }

    if (cachedSlot < 0) {
      resultSlot = scope.getColumnStyle(column);

      if (resultSlot < 0) {
        resultSlot = 15;
      }
    } else {
      resultSlot = cachedSlot;
    }
  }

  /**
   * Remaps a column entry's style index, then clears lowBitsClear if its normalized flags have bit
   * 1 or 4 set and highBitsClear if bit 2 or 8 is set; raw flags of 1 normalize to 13 and clear
   * both.
   */
  private void adjustFlags(HorizontalMetric cell) {
    int index = cell.getSegmentId();

    if (useRemap && (index > remapLimit)) {
      index = remapTable[index];
      cell.setSegmentId(index);
    }

    if (useLocals && (index > -1)) {
      int flags = normalizeFlags(flagBytes[index] & 255);

      if (lowBitsClear) {
        lowBitsClear = (flags & 5) == 0;
      }

      if (highBitsClear) {
        highBitsClear = (flags & 10) == 0;
      }
    }
  }

  /**
   * Must run before any rewriteOperand call for a row. When remapping is on, the row's style index
   * is read eagerly and rewritten in place if it is above the limit.
   */
  private void resetState() {
    cachedSlot = -1;
    needsReload = true;

    if (useRemap) {
      cachedSlot = currentFrame.getStyleIndex();
      needsReload = false;

      if (cachedSlot > remapLimit) {
        cachedSlot = remapTable[cachedSlot];
        currentFrame.setStyleIndex(cachedSlot);
      }
    }

    if (hasTemps) {
      // A gap in row indices starts a new run: the previous row link is dropped and the mask is
      // rebuilt from flagBits, so flagBits 7 gives 7 & 12 = 4. A row holding slotLimit cells, or
      // flagBits of 0, starts the run with mask 0.
      if (currentFrame.getIndex() != (lastIndex + 1)) {
        lastIndex = currentFrame.getIndex();
        lastFrame = null;

        if ((flagBits == 0) || (currentFrame.getCellCount() == slotLimit)) {
          bitMask = 0;
        } else {
          bitMask = flagBits;
          bitMask = bitMask & 12;

          if (((bitMask & 4) == 0) && (lastIndex > 0) && ((flagBits & 1) != 0)) {
            bitMask |= 12;
          }
        }
      } else {
        // consecutive row: the mask keeps two bits per row
        ++lastIndex;
        bitMask <<= 2;
      }

      // Until the low four bits are all set, the row's own style flags (or style 15's if it has
      // none) are ORed into the mask.
      if ((bitMask & 15) != 15) {
        if (needsReload) {
          cachedSlot = LinesEvent.getRowIndexIfSet(currentFrame);
          needsReload = false;
        }

        markSlotUsed((cachedSlot < 0) ? 15 : cachedSlot);
      }
    }
  }

  private void markSlotUsed(int i) {
    bitMask |= flagBytes[i];
  }

  /**
   * Bit 1 implies bits 4 and 8; failing that, bit 4 implies bits 1 and 2. For example, 1 becomes
   * 13, 4 becomes 7 and 2 stays 2.
   */
  private int normalizeFlags(int i) {
    if ((i & 1) != 0) {
      i |= 12;
    } else if ((i & 4) != 0) {
      i |= 3;
    }

    return i;
  }

  /**
   * Runs after a row's cells: bit 8 puts the trailing flag on the previous row of the run, and
   * bits 4 and 2 become the current row's leading and trailing flags. When neither bit 4 nor bit 2
   * is set, the stripped value is not written, so the row keeps its flags.
   */
  private void propagateBits() {
    if (useLocals) {
      if (((bitMask & 8) != 0) && (lastFrame != null)) {
        byte previousFlags = lastFrame.getFlags(1);

        if (!CacheEntry.hasTrailingFlag(previousFlags)) {
          lastFrame.setFlags(1, CacheEntry.withTrailingFlag(previousFlags, true));
        }
      }

      byte b = CacheEntry.stripFlags(currentFrame.getFlags(1));

      if ((bitMask & 6) != 0) {
        b = CacheEntry.withLeadingFlag(b, (bitMask & 4) != 0);
        b = CacheEntry.withTrailingFlag(b, (bitMask & 2) != 0);
        currentFrame.setFlags(1, b);
      }

      lastFrame = currentFrame;
    }
  }

  /**
   * Handles the cell at instIndex in currentFrame and leaves its style index in resultSlot, or -1
   * when no pass needs it. Type 4 cells have their attribute re-resolved and counted; on a dirty
   * sheet, cells of other types except 0 and 3 become type 4 attribute cells; every other cell
   * gets only style remapping and mask marking.
   */
  private void rewriteOperand() {
    resultSlot = -1;
    CellAddress entry;

    if (hasDataFlow) {
      int cellType = currentFrame.getCellType(instIndex);

      if ((cellType != 0) && (cellType != 3)) {
        boolean b = false;

        if (cellType == 4) {
          CellAddress cellValue = null;
          int index;

          // The full cell is resolved only when its style is needed; b records that the style was
          // remapped and still has to be stored.
          if (useRemap || hasTemps) {
            entry = cellValue = currentFrame.resolveCell(instIndex, tmpEntry, 7);
            resultSlot = entry.xfIndex;

            if (useRemap && (resultSlot > remapLimit)) {
              resultSlot = remapTable[entry.xfIndex];
              entry.xfIndex = resultSlot;
              b = true;
            }

            if (hasTemps && ((bitMask & 15) != 15)) {
              if (resultSlot < 0) {
                loadSlot(entry.column);
              }

              markSlotUsed(resultSlot);
            }

            // the row store resolves a string cell to its text: its attribute index is read as stored
            index = entry.value instanceof Attribute2 ? ((Attribute2) entry.value).index : currentFrame.getAttributeIndex(instIndex);
          } else {
            index = currentFrame.getAttributeIndex(instIndex);
          }

          // mapping redirects indices already replaced earlier in this pass, so cells that share
          // an old index reach the resolved attribute.
          Attribute2 o = dataFlow.attributes[mapping[index]];

          // Locked, unsealed formatted strings are re-resolved against the number format code of
          // the cell's style, which falls back from cell to row to column to 15.
          if (o.isLocked() && !((FormattedString) o).isSealed()) {
            if (cellValue == null) {
              resultSlot = currentFrame.getCellStyle(instIndex);
            }

            if (resultSlot < 0) {
              if (needsReload) {
                cachedSlot = LinesEvent.getRowIndexIfSet(currentFrame);
                needsReload = false;
              }

              if (cachedSlot < 0) {
                resultSlot =
                    scope.getColumnStyle((cellValue == null)
                        ? currentFrame.valueAt(instIndex)
                        : cellValue.column);

                if (resultSlot < 0) {
                  resultSlot = 15;
                }
              } else {
                resultSlot = cachedSlot;
              }
            }

            Attribute2 resolved =
                dataFlow.resolve((FormattedString) o,
                    typeInfo.getStyle(resultSlot).getFormat().getCode(),
                    owner.getBook());

            // A changed attribute is stored in one of three ways: through set with mode 6 when the
            // style was remapped, as a whole cell in shared rows, or by index otherwise. Clearing
            // b then skips the separate style write below.
            if (resolved.index != o.index) {
              if (b) {
                cellValue.value = resolved;
                currentFrame.set(instIndex, cellValue, 6);
              } else if (currentFrame.isShared()) {
                if (cellValue != null) {
                  cellValue.value = resolved;
                  currentFrame.set(instIndex, cellValue);
                } else {
                  entry = tmpEntry;
                  entry.type = 4;
                  entry.value = resolved;
                  currentFrame.set(instIndex, tmpEntry);
                }
              } else {
                currentFrame.setAttributeIndex(instIndex, resolved.index);
              }

              b = false;
              mapping[index] = resolved.index;
            }

            o = resolved;
          }

          if (b) {
            currentFrame.setCellStyle(instIndex, cellValue.xfIndex);
          }

          // Attributes at or past the construction-time count are not tallied.
          if (o.index < useCounts.length) {
            ++useCounts[o.index];
          }

          return;
        } else if (hasHandler) {
          CellAddress cellValue = currentFrame.resolveCell(instIndex, tmpEntry, 7);
          resultSlot = cellValue.xfIndex;

          if (resultSlot < 0) {
            loadSlot(cellValue.column);
          } else if (useRemap && (resultSlot > remapLimit)) {
            b = true;
            resultSlot = remapTable[cellValue.xfIndex];
            cellValue.xfIndex = resultSlot;
          }

          if (hasTemps && ((bitMask & 15) != 15)) {
            markSlotUsed(resultSlot);
          }

          TableStyleElement cellFormat = typeInfo.getStyle(resultSlot);

          Attribute2 o = dataFlow.find(Cell2.createAttribute(scope, cellFormat, cellValue));

          if (o.index < useCounts.length) {
            ++useCounts[o.index];
          }

          if (cellValue.type == 5) {
            scope.drawings.remove(((PortKey) cellValue.value).id);
          }

          cellValue.type = 4;
          cellValue.value = o;

          if (b) {
            currentFrame.set(instIndex, cellValue, 6);
          } else {
            currentFrame.set(instIndex, cellValue);
          }

          return;
        }
      }
    }

    // Reached for type 0 and 3 cells, for every cell when data flow is off, and for other
    // non-attribute types on clean sheets.
    if (hasTemps) {
      entry = currentFrame.resolveCell(instIndex, tmpEntry, 3);
      resultSlot = entry.xfIndex;

      if (resultSlot < 0) {
        loadSlot(entry.column);
      } else if (useRemap && (resultSlot > remapLimit)) {
        resultSlot = remapTable[entry.xfIndex];
        currentFrame.setCellStyle(instIndex, resultSlot);
      }

      markSlotUsed(resultSlot);
    } else if (useRemap) {
      resultSlot = currentFrame.getCellStyle(instIndex);

      if (resultSlot > remapLimit) {
        resultSlot = remapTable[resultSlot];
        currentFrame.setCellStyle(instIndex, resultSlot);
      }
    }
  }

  /**
   * Returns null when no pass is active. Otherwise it returns marks, which stays null unless some
   * sheet's column styles set flag bits. Sheets are visited last to first, and the marks arrays
   * are indexed by sheet position.
   */
  SheetMarks analyzeBlocks() {
    if (hasDataFlow || useRemap || useLocals) {
      SheetMarks marks = null;
      ColorPalette archive;

      IndexIterator rowIterator;

      for (int i = owner.getBook().getCount() - 1; i > -1; i--) {
        this.scope = owner.getBook().get(i).getWorksheet();
        hasHandler = scope.isDirty();

        ValueCurve entries;

        if (useLocals) {
          // Each sheet starts from the book-wide flagBits; its column styles can only clear the
          // two flags.
          lowBitsClear = (flagBits & 3) == 0;
          highBitsClear = (flagBits & 12) == 0;
          bitMask = flagBits;
        }

        if (useRemap || hasTemps) {
          entries = scope.getColumns();

          if (entries.head != null) {
            adjustFlags(entries.head);
          }

          for (int j = entries.getCount() - 1; j > -1; j--) {
            adjustFlags(entries.getItemAt(j));
          }
        }

        if (useLocals) {
          if (!lowBitsClear) {
            if (marks == null) {
              marks = new SheetMarks(owner, opcode);
              marks.lowBitsSet = new boolean[marks.sheetCount];
              ArrayHelper.fill(marks.lowBitsSet, 0, marks.sheetCount, false);
            } else if (marks.lowBitsSet == null) {
              marks.lowBitsSet = new boolean[marks.sheetCount];
              ArrayHelper.fill(marks.lowBitsSet, 0, marks.sheetCount, false);
            }

            marks.lowBitsSet[i] = true;
          }

          if (!highBitsClear) {
            if (marks == null) {
              marks = new SheetMarks(owner, opcode);
              marks.highBitsSet = new boolean[marks.sheetCount];
              ArrayHelper.fill(marks.highBitsSet, 0, marks.sheetCount, false);
            } else if (marks.highBitsSet == null) {
              marks.highBitsSet = new boolean[marks.sheetCount];
              ArrayHelper.fill(marks.highBitsSet, 0, marks.sheetCount, false);
            }

            marks.highBitsSet[i] = true;
          }
        }

        if (hasDataFlow || useLocals) {
          scope.columnMetrics = new AspectTable(scope, 16383);
        }

        archive = scope.getCellTable();

        rowIterator = archive.allIndices();
        lastIndex = -1;

        for (int j = rowIterator.nextIndex(); j >= 0; j = rowIterator.nextIndex()) {
          instIndex = j;
          currentFrame = archive.rowAt(j);

          // resetState runs once per row before its cells and propagateBits after them, because
          // both read and update bitMask.
          resetState();

          if (currentFrame.getCellCount() > 0) {
            IndexIterator cellIterator = currentFrame.indexIterator();

            for (int k = cellIterator.nextIndex(); k >= 0; k = cellIterator.nextIndex()) {
              instIndex = k;
              rewriteOperand();
            }
          }

          propagateBits();
        }

        if (useLocals) {
          scope.initColumns();

          // After the last row, if the mask lacks bit 2 and flagBits has bit 1, the last visited
          // row gets the trailing flag. lastIndex moves only when hasTemps is set, so otherwise it
          // stays -1 and nothing is written.
          if ((bitMask & 2) == 0) {
            if ((flagBits & 1) != 0) {
              if ((lastIndex > -1) && (lastIndex < maxSlots)) {
                lastFrame.setFlags(1,
                    CacheEntry.withTrailingFlag(lastFrame.getFlags(1), true));
              }
            }
          }
        } else if (hasDataFlow) {
          scope.initColumns();
        }
      }

      if (hasDataFlow) {
        // mapping is reallocated to the graph's current count before compact is called.
        if (dataFlow.getCount() != mapping.length) {
          mapping = new int[dataFlow.getCount()];
        }

        // compact's result j is used as the number of cell updates still pending: each rewritten
        // attribute index decrements it, and both loops stop at zero. Shared rows are skipped in
        // this pass.
        int j = dataFlow.compact(useCounts, mapping, null);

        // apply the compacted attribute mapping to the stored cells
        if (j > 0) {
          for (int i = owner.getBook().getCount() - 1; i > -1; i--) {
            this.scope = owner.getBook().get(i).getWorksheet();
            archive = scope.getCellTable();
            rowIterator = archive.allIndices();

            archive:
            for (int k = rowIterator.nextIndex(); k >= 0; k = rowIterator.nextIndex()) {
              FrameView row = archive.rowAt(k);

              if ((row.getCellCount() <= 0) || row.isShared()) {
                continue;
              }

              IndexIterator cellIterator = row.indexIterator();

              for (int l = cellIterator.nextIndex(); l >= 0; l = cellIterator.nextIndex()) {
                if (row.getCellType(l) == 4) {
                  int attributeIndex = row.getAttributeIndex(l);

                  if (attributeIndex != mapping[attributeIndex]) {
                    row.setAttributeIndex(l, mapping[attributeIndex]);

                    if (--j == 0) {
                      break archive;
                    }
                  }
                }
              }

              if (j == 0) {
                break archive;
              }
            }
          }
        }
      }

      return marks;
    }

    return null;
  }

  @Override
  public boolean test(FrameView column, int cellIndex) {
    // A new row triggers resetState; propagateBits is never called here, and the method always
    // returns false.
    if (currentFrame != column) {
      this.currentFrame = column;
      resetState();
    }

    instIndex = cellIndex;
    rewriteOperand();

    return false;
  }
}
