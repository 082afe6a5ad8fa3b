/*
 * Reads a binary formula token stream with two cursors: pos walks the tokens up to limit, and
 * dataPos walks the constant array data stored after limit. reset must be called first, since it
 * sets data, pos, limit and dataPos together. Reference readers take a 16-bit row and a column
 * word whose bits 0x8000 and 0x4000 mark a relative row and a relative column; relative parts get
 * the operand's row and column added, wrapping at 65536 rows and 256 columns. Array tokens advance
 * pos while their values are read or skipped at dataPos, so the two cursors advance in token
 * order.
 */
package app.chart;

import c.b.a.ac.util.Log;
import app.chart.common.util.ByteReader;

/**
 * Reads the formula token stream from pos up to limit, and the trailing constant data (array
 * values and sizes) from dataPos.
 */
class FormulaTokenReader extends InstructionIterator {
  @Override
  public ErrorValue readTokenType() {
    ErrorValue cls;
    // Recognised ids advance pos by that token's whole size and yield REF; any other id returns
    // null and leaves pos unchanged.
    switch (data[pos]) {
      case 60:
      case 92:
      case 124:
        pos += 7;
        cls = ErrorValue.REF;
        break;

      case 42:
      case 74:
      case 106:
        pos += 5;
        cls = ErrorValue.REF;
        break;

      case 61:
      case 93:
      case 125:
        pos += 11;
        cls = ErrorValue.REF;
        break;

      case 107:
        pos += 9;
        cls = ErrorValue.REF;
        break;

      case 43:
      case 75:
        pos += 9;
        cls = ErrorValue.REF;
        break;

      default:
        return null;
    }

    return cls;
  }

  @Override
  public CellRef2 readArea(Operand operand) {
    // Rows are unsigned 16-bit values at offsets 1 and 3, and column words at 5 and 7 keep their
    // flag bits; no relative offset is applied here.
    var p1 = ByteReader.readInt16(data, pos + 1) & 0xffff;
    var q1 = ByteReader.readInt16(data, pos + 3) & 0xffff;
    var p2 = ByteReader.readShort(data, pos + 5);
    var q2 = ByteReader.readShort(data, pos + 7);
    pos += 9;
    return CellRef2.areaRef(p1, p2, q1, q2);
  }

  // Advances past one token; the amount depends on the token id.
  @Override
  public boolean skipUnknown() {
    switch (data[pos]) {
      case 24:
        pos += 6;
        return true;
      case 32:
      case 64:
      case 96:
        // Array tokens also consume their values from the trailing data, so dataPos must stay in
        // step with the order of the tokens.
        skipArray();
        pos += 8;
        return true;
      case 37:
      case 69:
      case 45:
      case 43:
        pos += 9;
        return true;
      case 1:
      case 2:
      case 42:
      case 36:
      case 68:
      case 100:
      case 44:
      case 108:
      case 106:
      case 76:
      case 74:
        pos += 5;
        return true;
      case 101:
      case 109:
      case 107:
      case 77:
      case 75:
        pos += 9;
        return true;
      case 58:
      case 60:
      case 90:
      case 92:
      case 122:
      case 124:
        pos += 7;
        if (arrayFlag) {
          skipExtra();
        }
        return true;
      case 61:
      case 93:
      case 125:
      case 59:
      case 91:
      case 123:
        pos += 11;
        if (arrayFlag) {
          skipExtra();
        }
        return true;
      default:
        // Ids not listed fall through to the superclass, which decides whether the token is
        // skippable.
        return super.skipUnknown();
    }
  }

  @Override
  public void reset(byte[] _data, int _pos, int _limit) {
    data = _data;
    // a negative limit means the data starts with its own 16-bit length
    if (_limit < 0) {
      pos = _pos + 2;
      limit = pos + (ByteReader.readInt16(_data, _pos) & 0xffff);
    } else {
      pos = _pos;
      limit = _limit;
    }
    // The constant data follows the tokens directly, so dataPos starts at limit; e.g. _pos 10,
    // _limit -1 and a stored length of 20 give pos 12, limit 32, dataPos 32.
    dataPos = limit;
  }

  @Override
  public int readShortValue() {
    // Only the low byte of this two-byte field is returned, but pos moves past both bytes.
    var index = data[pos] & 0xff;
    pos += 2;
    return index;
  }

  @Override
  public int getRowSize() {
    return 2;
  }

  @Override
  public CellRef2 readArea3d(Operand operand) {
    var p1 = ByteReader.readInt16(data, pos + 1) & 0xffff;
    var q1 = ByteReader.readInt16(data, pos + 3) & 0xffff;
    var p2 = ByteReader.readInt16(data, pos + 5) & 0xffff;
    var q2 = ByteReader.readShort(data, pos + 7);
    var r2 = ByteReader.readShort(data, pos + 9);

    // Relative offsets apply only for a flagged operand; e.g. a row of 65530 plus operand.row 10
    // gives 65540, which wraps to 4, and a column byte of 250 plus 10 wraps to 4 while the 0xc000
    // flag bits are kept.
    if (operand.flagged) {
      if ((q2 & 0x8000) != 0) {
        q1 += operand.row;
        if (q1 > 0xffff) {
          q1 -= 65536;
        }
      }
      if ((q2 & 0x4000) != 0) {
        var column = (q2 & 0xff) + operand.column;
        if (column > 0xff) {
          column -= 256;
        }
        q2 = (short) ((q2 & 0xc000) | column);
      }
      if ((r2 & 0x8000) != 0) {
        p2 += operand.row;
        if (p2 > 0xffff) {
          p2 -= 65536;
        }
      }
      if ((r2 & 0x4000) != 0) {
        var column = (r2 & 0xff) + operand.column;
        if (column > 0xff) {
          column -= 256;
        }
        r2 = (short) ((r2 & 0xc000) | column);
      }
    }
    pos += 11;
    // Only kind 3 maps the first field through the book's extern sheets; other kinds pass the raw
    // 16-bit value.
    if (operand.kind() != 3) {
      return CellRef2.extern3DRef(p1, q1, q2, p2, r2);
    }
    return CellRef2.extern3DRef(operand.getBook().getExternSheets().toSheetIndex(p1), q1, q2, p2, r2);
  }

  @Override
  public CellRef2 readAreaN(Operand operand) {
    // Unlike readArea3d, the relative offsets here are applied whatever the operand's flag is.
    var x = ByteReader.readInt16(data, pos + 1) & 0xffff;
    var y = ByteReader.readInt16(data, pos + 3) & 0xffff;
    var z = ByteReader.readShort(data, pos + 5);
    var t = ByteReader.readShort(data, pos + 7);
    if ((z & 0x8000) != 0) {
      x += operand.row;
      if (x > 0xffff) {
        x -= 65536;
      }
    }

    if ((z & 0x4000) != 0) {
      var column = (z & 0xff) + operand.column;
      if (column > 0xff) {
        column -= 256;
      }
      z = (short) ((z & 0xc000) | column);
    }

    if ((t & 0x8000) != 0) {
      y += operand.row;
      if (y > 0xffff) {
        y -= 65536;
      }
    }

    if ((t & 0x4000) != 0) {
      var column = (t & 0xff) + operand.column;
      if (column > 0xff) {
        column -= 256;
      }
      t = (short) ((t & 0xc000) | column);
    }
    pos += 9;
    return CellRef2.areaRef(x, z, y, t);
  }

  @Override
  public int readInt() {
    var word = ByteReader.readInt16(data, pos) & 0xffff;
    pos += 2;
    return word;
  }

  @Override
  public CellRef2 readRef(Operand operand) {
    pos += 5;
    // The 0xc0ff mask keeps the two flag bits and the column byte of the column word and clears
    // bits 8 to 13.
    return CellRef2.cellRef(ByteReader.readInt16(data, pos - 4) & 0xffff, ByteReader.readShort(data, pos - 2) & 0xc0ff);
  }

  // Relative parts are offset by the operand's position, wrapping at the sheet bounds.
  @Override
  public CellRef2 readRefN(Operand operand) {
    var row = ByteReader.readInt16(data, pos + 1) & 0xffff;
    var col = ByteReader.readShort(data, pos + 3);
    if ((col & 0x8000) != 0) {
      row += operand.row;
      if (row > 0xffff) {
        row -= 65536;
      }
    }

    if ((col & 0x4000) != 0) {
      var column = (col & 0xff) + operand.column;
      if (column > 0xff) {
        column -= 256;
      }
      col = (short) ((col & 0xc000) | column);
    }
    pos += 5;
    return CellRef2.cellRef(row, col);
  }

  @Override
  public CellRef2 readAbsoluteRef(Operand operand) {
    pos += 5;
    // Only the column byte is used, so any relative flags are dropped.
    return CellRef2.cellRef(ByteReader.readInt16(data, pos - 4) & 0xffff, data[pos - 2] & 0xff & 0xff);
  }

  @Override
  public CellRef2 readRef3d(Operand operand) {
    var x = ByteReader.readInt16(data, pos + 1) & 0xffff;
    var y = ByteReader.readInt16(data, pos + 3) & 0xffff;
    var z = ByteReader.readShort(data, pos + 5);
    if (operand.flagged) {
      if ((z & 0x8000) != 0) {
        y += operand.row;
        if (y > 0xffff) {
          y -= 65536;
        }
      }

      if ((z & 0x4000) != 0) {
        var column = (z & 0xff) + operand.column;
        if (column > 0xff) {
          column -= 256;
        }
        z = (short) ((z & 0xc000) | column);
      }
    }
    pos += 7;
    if (operand.kind() != 3) {
      return CellRef2.externRef(x, y, z);
    }
    return CellRef2.externRef(operand.getBook().getExternSheets().toSheetIndex(x), y, z);
  }

  @Override
  public void beginArray() {
    pos += 8;
  }

  @Override
  public int countArgs() {
    // The count is the low seven bits of the byte after the token id; pos is not moved.
    return 0x7f & (data[pos + 1] & 0xff);
  }

  @Override
  public int readInt(int skip) {
    // Reads at the absolute offset given, not at pos, and leaves pos unchanged; a stored 0 yields
    // -1.
    return (ByteReader.readInt16(data, skip) & 0xffff) - 1;
  }

  @Override
  public String readString(boolean ext2OrKdb) {
    if (ext2OrKdb) return readString();
    try {
      // The first byte is a character count and the next a flag byte: flag 0 hands n bytes to
      // decodeUnicode, any other value hands 2n bytes to TextCodec. E.g. n 3 with flag 1 reads 6
      // bytes and moves pos 8 bytes in all. Any failure while decoding is rethrown as
      // FormulaException code 5.
      var n = data[pos] & 0xff & 0xff;
      String str;
      if (data[++pos] == 0) {
        str = StringCodec.decodeUnicode(data, pos + 1, n);
      } else {
        n <<= 1;
        str = TextCodec.getInstance().decode(data, pos + 1, n);
      }
      pos += n + 1;
      return str;
    } catch (Exception ex) {
      throw new FormulaException(5, "Invalid formula[string value]");
    }
  }

  /** The text of a string token (0x17) at the position, which then moves past it; else null. */
  public String readName() {
    if (pos >= limit || data[pos] != 0x17) {
      return null;
    }
    pos++;
    return readString(false);
  }

  @Override
  public void skipString(boolean ext2OrKdb) {
    if (ext2OrKdb) {
      skipString();
    } else {
      // The byte count follows the same rule as readString(false), so both leave pos at the same
      // place.
      int n = data[pos] & 0xff & 0xff;
      if (data[++pos] != 0) n <<= 1;
      pos += n + 1;
    }
  }

  public void skipArray() {
    // The header holds the column count minus one in a byte and the row count minus one in a
    // 16-bit word; e.g. 1 and 2 mean 2 columns by 3 rows, six items. A type-2 item is a string,
    // every other item a fixed 9 bytes.
    var n = (data[dataPos] & 0xff) + 1;
    var m = (ByteReader.readInt16(data, ++dataPos) & 0xffff) + 1;
    dataPos += 2;
    for (var i = 0; i < m; ++i) {
      for (var j = 0; j < n; ++j) {
        if (data[dataPos] == 2) {
          dataPos++;
          skipString(true);
        } else {
          dataPos += 9;
        }
      }
    }
  }

  @Override
  public NodeView readArrayItem() {
    // Each item starts with a type byte, and fixed items keep their 8-byte payload right after it.
    switch (data[dataPos]) {
      case 1:
        dataPos += 9;
        return new NumberValue(ByteReader.readDouble(data, dataPos - 8));

      case 2:
        dataPos++;
        return new TextValue(readString());

      case 4:
        dataPos += 9;
        return data[dataPos - 8] != 0 ? BoolExpression.TRUE : BoolExpression.FALSE;

      case 16:
        dataPos += 9;
        return ErrorValue.fromCode(data[dataPos - 8]);

      case 0:
        dataPos += 9;
        return EmptyCell.INSTANCE;

      default:
        // An unknown type does not advance dataPos, so a later read sees the same byte again.
        Log.warn("Unrecognized token in additional data: " + (data[dataPos] & 0xff));
        return EmptyCell.INSTANCE;
    }
  }

  // High 32 bits: row count, low 32 bits: column count.
  @Override
  public long readArraySize() {
    // Uses the same header as skipArray; e.g. a column byte of 1 and a row word of 2 give (3 <<
    // 32) | 2.
    dataPos += 3;
    return (((long) ((ByteReader.readInt16(data, dataPos - 2) & 0xffff) + 1)) << 32) |
           ((long) ((data[dataPos - 3] & 0xff) + 1));
  }
}
