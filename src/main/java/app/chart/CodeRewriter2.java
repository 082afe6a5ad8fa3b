/*
 * Rewrites an encoded instruction stream so the ids and name references it carries point into a
 * target workbook instead of a source workbook. rewriteCode first converts between format versions
 * with convertCodeFormat, then buildCode runs two passes with one InstructionIterator. The first
 * pass, scanInstructions, sets hasWideJump and adds up in growth the bytes that constant
 * instructions will need. The second pass enlarges the array, patches each instruction in place
 * and widens some by two bytes, fixing recorded jump spans and appending name records built by
 * remapInvokeRef. The shared ResourceIdMapper's keepUnmatched flag is checked before the second
 * pass and after each instruction it visits, and a false flag makes the result null.
 */
package app.chart;

import java.util.ArrayList;

import app.chart.common.util.ByteReader;
import app.chart.common.util.CollectionUtils;

class CodeRewriter2 {
  private byte[] code;
  /**
   * Used only as a flag: -1 means the iterator is reset with limit -1 and the code begins with a
   * length header that buildCode updates, while any other value limits each walk to code.length -
   * 1.
   */
  private int end;
  private ResourceIdMapper context;

  /**
   * The iterator is created from context.target and reused by both passes, each of which resets it
   * over the whole array.
   */
  CodeRewriter2(byte[] code, int end, ResourceIdMapper context) {
    this.walker = null;
    this.growth = 0;
    this.appended = null;
    this.hasWideJump = false;
    this.code = code;
    this.end = end;
    this.context = context;
    this.hasWideJump = false;
    this.walker = context.target.createInstructionIterator();
  }






  private InstructionIterator walker;
  /**
   * Bytes reserved by the scan, two for each constant instruction whose entry maps to a pair of
   * ids; relocateConstant later shifts the tail of the code into this space.
   */
  private int growth;
  /**
   * Created on first need by remapInvokeRef and holds the name records that buildCode appends
   * after the code.
   */
  private ByteVector appended;
  /**
   * Set by the scan when opcode 24 is followed by 25; the self-mapped path walks the code a second
   * time only when this is set.
   */
  private boolean hasWideJump;


  /**
   * Reads without rewriting. Opcode 24 spans 14 bytes when its next byte is 25 and 6 otherwise,
   * and opcodes 35, 67 and 99 span 5, so these are stepped over with skip while every other opcode
   * advances with next. The return value is always 0.
   */
  private int scanInstructions() {
    this.walker.reset(this.code, 0, ((this.end != -1) ? (this.code.length - 1) : (-1)));
    while (this.walker.hasNext()) {
      byte b = this.walker.opcode();
      switch (b) {
        case 24:
          if (this.code[this.walker.position() + 1] == 25) {
            this.hasWideJump = true;
            this.walker.skip(14);
            continue;
          }
          this.walker.skip(6);
          continue;
        case 35:
        case 67:
        case 99:
          if (!this.context.isSelfMapped()) {
            reserveWideSlot(this.walker.position());
          }
          this.walker.skip(5);
          continue;
      }
      if (!this.walker.next()) {
        break;
      }
    }
    return 0;
  }

  /**
   * The operand is one-based, so a stored 1 is entry 0. Two bytes are reserved only when the entry
   * has no direct mapping, the mapper is not resolved, and a pair of ids exists, which matches the
   * two bytes relocateConstant later inserts.
   */
  private void reserveWideSlot(int pos) {
    int idx = (ByteReader.readUShort(this.code, pos + 1) & 0xFFFF) - 1;
    int mapped = this.context.mapNameEntry(idx);
    if (mapped < 0) {
      if (this.context.getResolved()) {
        this.context.keepUnmatched = true;
      } else if (this.context.getPairedIds(idx) != null) {
        this.growth += 2;
      }
    }
  }

  /**
   * Tries, in order: a direct name mapping, the resolved-state exit, a type mapping when no pair
   * exists, and otherwise widening the instruction to the paired form.
   */
  private void relocateConstant(int pos, ArrayList conversions) {
    int idx = (ByteReader.readUShort(this.code, pos + 1) & 0xFFFF) - 1;
    int mapped = this.context.mapNameEntry(idx);
    if (mapped >= 0) {
      System.arraycopy(ByteReader.toBytes(mapped + 1), 0, this.code, pos + 1, 2);
      return;
    }
    if (this.context.getResolved()) {
      this.context.keepUnmatched = true;
      return;
    }
    int[] ids = this.context.getPairedIds(idx);
    if (ids == null) {
      pos++;
      System.arraycopy(ByteReader.toBytes(this.context.mapTypeEntry(idx) + 1), 0, this.code, pos, 2);
      return;
    }
    // Spans that enclose pos must grow by the two inserted bytes, so they are adjusted before the
    // shift.
    adjustJumpTargets(conversions, pos, 2, this.code);
    // Moves everything after the opcode two bytes to the right; the last two bytes of the array
    // drop off, which is why growth reserved them beforehand.
    System.arraycopy(this.code, pos + 1, this.code, pos + 2 + 1, this.code.length - (pos + 2 + 1));
    // Adding 22 turns 35, 67 and 99 into 57, 89 and 121, the opcodes remapFieldRef handles; their
    // class and name operands are written next.
    this.code[pos] = (byte)((this.code[pos] & 0xFF) + 22);
    System.arraycopy(ByteReader.toBytes(ids[0]), 0, this.code, pos + 1, 2);
    System.arraycopy(ByteReader.toBytes(ids[1] + 1), 0, this.code, pos + 2 + 1, 2);
  }

  /**
   * Each entry holds a span start, its target, the offset of its two-byte slot and the bytes
   * inserted inside the span so far. An insertion at or past the target closes the entry: a
   * non-zero total is written as target - start + total and the entry is removed, with i-- so that
   * the next entry isn't skipped. For example, start 10, target 30 and one insertion at 20 give a
   * total of 2, and a later insertion at 40 writes 22 and drops the entry.
   */
  private static void adjustJumpTargets(ArrayList<int[]> conversions, int pos, int delta, byte[] code) {
    if (conversions.size() == 0) {
      return;
    }
    int i = 0;
    for (i = 0; i < conversions.size(); i++) {
      int[] arr = conversions.get(i);
      if (pos >= arr[0]) {
        if (pos >= arr[1]) {
          if (arr[3] != 0) {
            System.arraycopy(ByteReader
                    .toBytes(arr[1] - arr[0] + arr[3]), 0, code, arr[2], 2);
          }
          conversions.remove(i--);
          continue;
        }
        arr[3] = arr[3] + delta;
      }
    }
  }

  /**
   * Reads the 14-byte form of opcode 24 followed by 25: a two-byte id at pos + 2, a count and
   * category byte at pos + 4, a flag byte at pos + 5, a four-byte name reference at pos + 6 and
   * two column indexes at pos + 10 and pos + 12.
   */
  private void remapInvokeRef(byte[] code, int pos, ResourceIdMapper context) {
    Workbook4 fromBook = context.source.getBook();
    Workbook4 toBook = context.target.getBook();
    short oldId = ByteReader.readShort(code, pos + 2);
    int mappedId = context.mapEntryId(oldId);
    // An id with no mapping falls back to the mapper's default id.
    if (mappedId < 0) {
      mappedId = context.getDefaultId();
    }
    if (mappedId != oldId) {
      System.arraycopy(ByteReader.toBytes(mappedId), 0, code, pos + 2, 2);
    }
    int nameRef = ByteReader.readInt(code, pos + 6);
    int remappedRef = context.lookupReverse(nameRef);
    // -1 means there is no reverse mapping, and only then is a name record considered, never when
    // both sides share a source.
    if (remappedRef != -1) {
      if (remappedRef != nameRef) {
        System.arraycopy(ByteReader.toBytes(remappedRef), 0, code, pos + 6, 4);
      }
      return;
    } else if (context.isSameSource()) {
      return;
    }
    ExternalSheetRef srcRef = fromBook.getRefTable().getRef(oldId);
    ExternalSheetRef tgtRef = toBook.getRefTable().getRef(mappedId);
    // A record is built only when the source ref points at the source's own book and at a sheet
    // within its count, while the target ref points at another book.
    if ((srcRef.bookIndex & 0xFFFF) != fromBook.getOwnBookIndex()) {
      return;
    }
    if ((srcRef.firstSheet & 0xFFFF) < 0 ||
            (srcRef.firstSheet & 0xFFFF) >= fromBook.getCount()) {
      return;
    }
    if ((tgtRef.bookIndex & 0xFFFF) == toBook.getOwnBookIndex()) {
      return;
    }
    Table2 clazz = fromBook.get(srcRef.firstSheet & 0xFFFF).getTables()
            .findById(nameRef);
    // Flag bit 0x10 (no table found) or 0x20 (record appended) marks the instruction, so buildCode
    // skips it on a later visit.
    if (clazz == null) {
      code[pos + 5] = (byte)((code[pos + 5] & 0xFF) | 0x10);
      return;
    }
    code[pos + 5] = (byte)((code[pos + 5] & 0xFF) | 0x20);
    // The low two bits of the byte at pos + 4 count the column names to write, of which at most
    // two are used; the remaining bits give the category.
    int accessorNameLen = code[pos + 4] & 0xFF & 0x3;
    int categoryVal = (code[pos + 4] & 0xFF) >> 2;
    int firstParamRef = ByteReader.readUShort(code, pos + 10) & 0xFFFF;
    int secondParamRef = ByteReader.readUShort(code, pos + 12) & 0xFFFF;
    if (this.appended == null) {
      this.appended = new ByteVector(16);
    }
    // Record layout: a has-columns byte, the category, a zero byte, then the table name as a
    // two-byte length followed by two bytes per character.
    this.appended.putByte((byte)((accessorNameLen != 0) ? 1 : 0));
    this.appended.putByte((byte)categoryVal);
    this.appended.putByte((byte)0);
    this.appended.putBytes(
            ByteReader.toBytes(clazz.getTableName().length())
            , 0, 2);
    // Copies length() << 1 bytes, two per character, so a 5-character name takes 10 bytes.
    this.appended.putBytes(
            TextCodec.getInstance()
            .encode(clazz.getTableName()), 0, clazz.getTableName()
            .length() << 1);
    if (accessorNameLen <= 0) {
      return;
    }
    // The first column section is an int 2, the count, a single-column marker, a 2 and an int 1
    // before the name; the second section starts with a zero byte instead.
    this.appended.putInt(2);
    this.appended.putByte((byte)accessorNameLen);
    this.appended.putByte((byte)((accessorNameLen > 1) ? 0 : 1));
    this.appended.putByte((byte)2);
    this.appended.putInt(1);
    String firstParamName = clazz.getColumns().get(firstParamRef).getName();
    this.appended.putBytes(ByteReader.toBytes(firstParamName.length())
            , 0, 2);
    this.appended.putBytes(
            TextCodec.getInstance()
            .encode(firstParamName), 0, firstParamName
            .length() << 1);
    if (accessorNameLen <= 1) {
      return;
    }
    this.appended.putByte((byte)0);
    this.appended.putByte((byte)2);
    this.appended.putInt(1);
    String secondParamName = clazz.getColumns().get(secondParamRef).getName();
    this.appended.putBytes(
            ByteReader.toBytes(secondParamName.length())
            , 0, 2);
    this.appended.putBytes(
            TextCodec.getInstance()
            .encode(secondParamName), 0, secondParamName
            .length() << 1);
  }


  /**
   * Returns a fresh copy when both books share a format version, converts version 0 to 1 with
   * FrameRewriter and version 1 to 0 with CodeRewriter, and returns null for any other pair or for
   * null data.
   */
  private static byte[] convertCodeFormat(Workbook4 from, Workbook4 to, byte[] data, int start, int stackSize, int localBoundary) {
    if (data == null) {
      return null;
    }
    if (from.getFormat().getVersion() == to.getFormat().getVersion()) {
      byte[] copy = new byte[data.length];
      System.arraycopy(data, 0, copy, 0, data.length);
      return copy;
    }
    byte[] result = null;
    switch (from.getFormat().getVersion()) {
      case 0:
        if (to.getFormat().getVersion() == 1) {
          result = FrameRewriter.rewriteFrames(data, start, stackSize, localBoundary, false, null);
        }
        return result;
      case 1:
        if (to.getFormat().getVersion() == 0) {
          CodeRewriter stripper = new CodeRewriter(from);
          result = stripper.rewrite(data, start);
        }
        return result;
    }
    return result;
  }






  /**
   * Returns null for null code, and a plain copy when there is no mapper or the mapper is in
   * initial mode without a source. In initial mode with a source, only the format conversion runs;
   * otherwise stackSize becomes the rewriter's end value, and buildCode may still return null.
   */
  static byte[] rewriteCode(byte[] code, int stackSize, int localBoundary, int gapFlags, ResourceIdMapper context) {
    if (code == null) {
      return null;
    }
    if (context == null || (context.isInitialMode() && context.source == null)) {
      byte[] copy = new byte[code.length];
      System.arraycopy(code, 0, copy, 0, code.length);
      return copy;
    }
    byte[] converted = convertCodeFormat(context.source.getBook(), context.target
            .getBook(), code, stackSize, localBoundary, gapFlags);
    if (context.isInitialMode()) {
      return converted;
    }
    CodeRewriter2 cw = new CodeRewriter2(converted, stackSize, context);
    return cw.buildCode();
  }





  /**
   * Rewrites the two-byte id at pos + 1. An unmappable id (-1) clears keepUnmatched, which makes
   * buildCode return null after this instruction. The original id is returned.
   */
  private static int remapClassRef(byte[] code, int pos, ResourceIdMapper context) {
    short oldRef = ByteReader.readShort(code, pos + 1);
    int mappedId = context.mapEntryId(oldRef);
    if (mappedId == -1) {
      context.keepUnmatched = false;
    } else {
      System.arraycopy(ByteReader.toBytes(mappedId), 0, code, pos + 1, 2);
    }
    return oldRef;
  }

  /**
   * The operands are a class ref at pos + 1 and a one-based name entry at pos + 3; both are left
   * as written when the mapper reports the same source.
   */
  private static void remapFieldRef(byte[] code, int pos, ResourceIdMapper context) {
    Workbook4 fromBook = context.source.getBook();
    Workbook4 toBook = context.target.getBook();
    int oldNameRef = (ByteReader.readUShort(code, pos + 3) & 0xFFFF) - 1;
    int oldClassRef = ByteReader.readUShort(code, pos + 1) & 0xFFFF;
    ExternalSheetRef srcRef = fromBook.getRefTable().getRef(oldClassRef);
    if (context.isSameSource()) {
      return;
    }
    // For refs to the source's own book, a direct name mapping wins. Mode 3 maps the class ref
    // itself, while a ref whose firstSheet is 65534 is pointed at the target's own-book ref. A
    // failed mapping clears keepUnmatched once the mapper is resolved.
    if (fromBook.getRefTable().getBookIndex(oldClassRef) == fromBook.getOwnBookIndex()) {
      if (context.mode == 3) {
        int mappedNameRef = context.mapNameEntry(oldNameRef);
        if (mappedNameRef >= 0) {
          System.arraycopy(ByteReader
                  .toBytes(mappedNameRef + 1), 0, code, pos + 3, 2);
          System.arraycopy(ByteReader.toBytes(
                  context.mapEntryId(oldClassRef)), 0, code, pos + 1, 2);
          return;
        }
        if (context.getResolved()) {
          context.keepUnmatched = false;
          return;
        }
      } else if ((srcRef.firstSheet & 0xFFFF) == 65534) {
        int mappedNameRef = context.mapNameEntry(oldNameRef);
        if (mappedNameRef >= 0) {
          System.arraycopy(ByteReader
                  .toBytes(mappedNameRef + 1), 0, code, pos + 3, 2);
          System.arraycopy(ByteReader.toBytes(
                  toBook.getRefTable().findRefIndex(toBook.getOwnBookIndex(), true)), 0, code, pos + 1, 2);
          return;
        }
        if (context.getResolved()) {
          context.keepUnmatched = false;
          return;
        }
      }
    }
    // oldClassRef was read before remapClassRef overwrote pos + 1, so remapId receives the
    // original class ref.
    remapClassRef(code, pos, context);
    int mappedNameRef = context.remapId(oldClassRef, oldNameRef) + 1;
    System.arraycopy(ByteReader.toBytes(mappedNameRef), 0, code, pos + 3, 2);
  }

  /**
   * When the mapper is self-mapped, the scan reserved no growth, so the code is returned unchanged
   * apart from the invoke refs.
   */
  private byte[] buildCode() {
    scanInstructions();
    if (!this.context.keepUnmatched) {
      return null;
    }
    if (this.context.isSelfMapped()) {
      if (this.hasWideJump) {
        this.walker.reset(this.code, 0, ((this.end != -1) ? (this.code.length - 1) : (-1)));
        while (this.walker.hasNext()) {
          if (this.walker.opcode() == 24) {
            if (this.code[this.walker.position() + 1] == 25) {
              remapInvokeRef(this.code, this.walker.position(), this.context);
              this.walker.skip(14);
              continue;
            }
            this.walker.skip(6);
            continue;
          }
          if (!this.walker.next()) {
            break;
          }
        }
      }
      return this.code;
    }
    if (this.growth > 0) {
      // The extra bytes go at the end. When end is -1, the leading length field, four or two bytes
      // depending on usesIntLength, rises by the same amount; for example, 40 with growth 4
      // becomes 44.
      byte[] grown = new byte[this.code.length + this.growth];
      System.arraycopy(this.code, 0, grown, 0, this.code.length);
      if (this.end == -1) {
        if (this.context.target.usesIntLength()) {
          System.arraycopy(ByteReader.toBytes(
                  ByteReader.readInt(this.code, 0) + this.growth), 0, grown, 0, 4);
        } else {
          System.arraycopy(ByteReader.toBytes(
                  ByteReader.readShort(this.code, 0) + this.growth), 0, grown, 0, 2);
        }
      }
      this.code = grown;
    }
    // Each entry is an int[4] whose insertion total in slot 3 starts at 0.
    ArrayList conversions = new ArrayList();
    this.walker.reset(this.code, 0, (this.end == -1) ? -1 : (this.code.length - 1));
    while (this.walker.hasNext()) {
      int startPos = this.walker.position();
      byte b = this.code[startPos];
      switch (b) {
        case 24:
          if (this.code[startPos + 1] == 25) {
            byte use = (byte)(this.code[startPos + 5] & 0xFF);
            // Instructions already flagged 0x10 or 0x20 are skipped, so no record is appended
            // twice.
            if ((use & 0x30) == 0) {
              remapInvokeRef(this.code, startPos, this.context);
              if (!this.context.keepUnmatched) {
                return null;
              }
            }
            this.walker.skip(14);
            continue;
          }
          // A plain opcode 24 is not rewritten here and advances with next.
          break;
        case 25:
          // jump tables: record their offsets so they can be fixed after the code grows
          if (this.growth > 0) {
            // For kind 4, each of count offsets, read from startPos + 6 on, is relative to
            // tableStart, and the slot for entry j is counted back from the table end; for
            // example, startPos 100, tableSize 10 and count 2 give slots 106 and 108.
            byte kind = this.code[startPos + 1];
            if (kind == 4) {
              int tableStart = startPos + 4;
              int tableSize = (ByteReader.readUShort(this.code, tableStart) & 0xFFFF) + 4;
              int count = ByteReader.readUShort(this.code, startPos + 2) & 0xFFFF;
              for (int j = 0; j < count; j++) {
                int[] entry = new int[4];
                entry[0] = tableStart;
                entry[1] = (ByteReader.readUShort(this.code, startPos + 6 + j * 2) & 0xFFFF) + tableStart;
                entry[2] = startPos + tableSize - (count - j) * 2;
                CollectionUtils.add(conversions, entry);
              }
            } else if (kind == 2 || kind == 8) {
              // Kinds 2 and 8 carry a single span measured from startPos, and its slot is the two
              // bytes before the instruction.
              int span = ByteReader.readUShort(this.code, startPos + 2) & 0xFFFF;
              int[] entry = new int[4];
              entry[0] = startPos;
              entry[1] = span + startPos;
              entry[2] = startPos - 2;
              CollectionUtils.add(conversions, entry);
            }
          }
          break;
        case 35:
        case 67:
        case 99:
          relocateConstant(startPos, conversions);
          break;
        case 57:
        case 89:
        case 121:
          remapFieldRef(this.code, startPos, this.context);
          break;
        case 58:
        case 59:
        case 90:
        case 91:
        case 122:
        case 123:
          remapClassRef(this.code, startPos, this.context);
          break;
        case 60:
        case 61:
        case 92:
        case 93:
        case 124:
        case 125:
          // These opcodes always take the mapper's default id.
          System.arraycopy(ByteReader.toBytes(this.context.getDefaultId()), 0, this.code, startPos + 1, 2);
          break;
      }
      if (!this.context.keepUnmatched) {
        return null;
      }
      // A false from next() also yields null.
      if (!this.walker.next()) {
        return null;
      }
    }
    // Spans still open when the walk ends get their accumulated insertions written here.
    if (this.growth > 0 && conversions.size() != 0) {
      for (int i = 0; i < conversions.size(); i++) {
        int[] arr = (int[]) conversions.get(i);
        if (arr[3] != 0) {
          System.arraycopy(ByteReader.toBytes(arr[1] - arr[0] + arr[3]), 0, this.code, arr[2], 2);
        }
      }
    }
    // Name records go after the code. With an int length header and end -1, the int stored at the
    // header's value + 4 grows by the appended size.
    if (this.appended != null && this.appended.size() > 0) {
      byte[] grown = new byte[this.code.length + this.appended.size()];
      System.arraycopy(this.code, 0, grown, 0, this.code.length);
      System.arraycopy(this.appended.buffer, 0, grown, this.code
              .length, this.appended.size());
      this.code = grown;
      if (this.context.target.usesIntLength() && this.end == -1) {
        int oldStart = ByteReader.readInt(this.code, 0);
        System.arraycopy(ByteReader
                .toBytes(ByteReader.readInt(this.code, oldStart + 4) + this.appended
                        .size()), 0, this.code, oldStart + 4, 4);
      }
    }
    return this.code;
  }
}
