/*
 * Imports delimited text from a LineReader into a worksheet's cell table, starting at a given row
 * and column. compile builds an instance and then runs compileStream once. The constructor caches
 * workbook settings. Depending on the options, it also prepares number and date parsers, a
 * reusable result buffer and a token cache, and renames the first worksheet after the source file.
 * compileStream first calls computeShareability, then reads line by line and splits fields on the
 * separator, honouring quotes that may span lines. It finds or inserts each row and hands every
 * finished field to emitToken, which writes a formula, a parsed constant or, through emitString,
 * an error or shared string. The scratch objects cellValue and resultBuffer are shared by all
 * these calls and are overwritten for each field.
 */
package app.chart;

import java.util.HashMap;
import app.chart.common.text.lookup.ChunkIdTable;
import app.chart.common.util.BuilderStrings;
import c.b.a.ac.util.StringUtils;
import sheets.engine.core.common.util.io.LineReader;
import c.b.a.ac.util.ByteConverter;
import c.b.a.ac.util.StringCodec;

/**
 * Internal conversion class for generating internal data models
 */
class FormulaCompiler {
	/**
	 * Tokens are upper-cased before lookup, so index 0 and 1 match TRUE and FALSE in any case, and
	 * every other index means the token is not a boolean keyword.
	 */
	private static final ChunkIdTable booleanKeywords = new ChunkIdTable("TRUE", "FALSE");
	/**
	 * Reused for every boolean or custom-parser result, so a returned value is only valid until
	 * the next field is processed; it stays null unless custom parsers or number or date
	 * conversion are enabled.
	 */
	private MutableValue resultBuffer = null;
  /**
   * Single scratch cell written for each field; the cache always stores copies made with new
   * CellData(cellValue), never this object itself.
   */
  private CellData cellValue = new CellData();
  /**
   * Maps token text to either a CellData or an Object[] of {CellData, format string, Integer
   * format index}; it exists only when useCache is set together with number or date conversion.
   */
  private HashMap formulaCache = null;
  private Worksheet context;
  private Workbook4 book;
  private Workbook3 settings;
  private FontRegistry2 formulaEncoder;
  private boolean canShare;
  private TextOptions options;
  private NumberParser namedRanges;
  private boolean ignoreCase;
  private ComputationGraph sharedStrings;
  private boolean limitStrings;
  /**
   * Holds String results from custom parsers, so resolveConstant does not reject such a value even
   * when it is also a reserved name.
   */
  private HashMap constantsSeen = null;
  private HashMap reservedNames;
  private ParseContext parser;
  private TimeParser[] customFunctions;
  private CellStore stylesTable;
  private DateParser sheetRanges;
  private FormatContext evaluator;

  private FormulaCompiler(Worksheet worksheet, TextOptions opts) {
    this.context = worksheet;
    this.book = worksheet.getSettings();
    this.settings = this.book.getInnerWorkbook();
    this.stylesTable = worksheet.getCellStore();
    WorkbookSettings loadSettings = this.settings.getLoadSettings();
    this.evaluator = loadSettings.getFormatContext();
    // The 1904 date-system flag, which is passed to SerialDates.toSerial wherever a date becomes a
    // serial number.
    this.ignoreCase = this.evaluator.isDate1904();
    this.limitStrings = loadSettings.isStringLengthLimited();
    this.sharedStrings = (ComputationGraph) this.book.sharedPool;
    this.reservedNames = this.sharedStrings.getNames();
    this.formulaEncoder = new FontRegistry2(this.book);
    this.options = opts;
    this.customFunctions = opts.getParsers();
    if (this.customFunctions != null) {
      this.resultBuffer = new MutableValue();
			// Only created when custom parsers exist and at least one conversion is enabled,
			// because resolveConstant consults it only in those cases.
			if ((opts.convertNumbers) || (opts.convertDates)) {
				this.constantsSeen = new HashMap();
			}
    }

    if (opts.convertNumbers) {
      this.namedRanges = this.evaluator.getNumberParser();
			if (this.resultBuffer == null) {
        this.resultBuffer = new MutableValue();
      }

      if (opts.useCache) {
        this.formulaCache = new HashMap();
      }
    }

    if (opts.convertDates) {
			this.sheetRanges = this.evaluator.getDateParser();
      // The null check keeps a buffer that was already created; the cache is assigned here only
      // when parsesNumbers() is false.
      if (!opts.parsesNumbers()) {
				if (this.resultBuffer == null) {
          this.resultBuffer = new MutableValue();
        }

        if (opts.useCache) {
          this.formulaCache = new HashMap();
        }
      }
    }

		// the first worksheet is named after the source file
		String st = this.settings.getFileName();
    if (!StringUtils.isNullOrEmpty(st)) {
      // The name is cut at its first dot and kept to at most 31 characters: a stem of 12
      // characters before the dot keeps all 12, and a stem of 40 keeps 31. A name with no dot is
      // not shortened.
      st = StringCodec.toName(st);
      int fp = st.indexOf('.');
      if ((fp != -1)) {
        st = st.substring(0, (fp < 32 ? fp : 31));
      }

      st = st.replace('[', '(').replace(']', ')');
			this.book.get(0).setName(st);
    }
  }

  /**
   * Writes one field into the row and returns its cell position, which the caller passes back as
   * fromIndex for the next field. A negative position from find encodes an insertion point,
   * so -3 means insert at index 2. An empty token writes nothing and returns fromIndex unchanged.
   */
  private int emitToken(FrameView row, int rowStyle, int fromIndex, int column, int startColumn, StringBuilder token) {
		if (token.length() == 0) {
      return fromIndex;
    }

		String tokenStr = BuilderStrings.toText(token);
    token.setLength(0);
    // A negative result is an insertion point; an existing cell of type 4 or 5 at this column is
    // deleted through a CellWriter before the new value is written.
    int position = row.find(column, fromIndex);
    if (position > -1) {
      int type = row.getType(position);
      if (type == 4 || type == 5) {
				new CellWriter(new RowEditor(this.context, this.stylesTable, row, false), position).delete();
			}
    }

		TimeParser parser;
    boolean useCache = this.options.useCache;
    DateSink constant = null;
    // Formula path: the cell is inserted first so that CellWriter has a slot, and the position is
    // returned whether or not parseFormula yields bytes.
    if (tokenStr.startsWith("=") && this.options.isFormulaEnabled()) {
      cellValue.setColumn(column);
      if (position < 0) {
				position = (-position) - 1;
				row.insert(position, cellValue);
			}

			// The parse context is built and prepared once, then reused; only its row and column
			// are updated before each parse.
			if (this.parser == null) {
        this.parser = new ParseContext(this.book, 0, false);
        this.parser.prepare();
      }

      this.parser.row = row.getRowIndex();
      this.parser.column = (short)column;
			byte[] bytes = this.parser.parseFormula(tokenStr);
			if (bytes != null) {
				CellWriter.write(this.context, row, position, cellValue, bytes);
			}

			return position;
		}

		// Picks the parser by absolute column, with columns past the array's end using the last
		// entry; with 3 parsers, column 7 uses index 2. A null entry falls through to the normal
		// conversion.
		if ((this.customFunctions != null) && ((parser = this.customFunctions[column < this.customFunctions.length ? column : this.customFunctions.length - 1]) != null)) {
			Object result = parser.parse(tokenStr);
			if (result != null) {
				// Type 6 matches none of the 4, 1 or 0 branches below, so custom results are
				// converted by cellValue.parseValue; they are never cached because useCache is
				// cleared.
				this.resultBuffer.setType(6);
				this.resultBuffer.setValue(result);
				this.resultBuffer.setFormat(parser.getFormat());
				constant = this.resultBuffer;
				this.cellValue.setColumn(column);
				useCache = false;
				if ((this.constantsSeen != null) && (!this.constantsSeen.containsKey(result))) {
					if (result instanceof String) {
						this.constantsSeen.put(result, "");
					}
				}
			}
		}
		if (constant == null) {
			// The token is kept as a string when both conversions are off or when it is longer
			// than 30 characters; such tokens are never looked up in the cache or parsed.
			if (!this.options.convertNumbers && !this.options.convertDates || (tokenStr.length() > 30)) {
				this.cellValue.setColumn(column);
				return this.emitString(row, position, column, tokenStr);
			}

			Object value = null;
			if (this.options.useCache) {
				value = this.formulaCache.get(tokenStr);
			}

			// Cache hit: when canShare is set the cached CellData is written as it is; otherwise
			// an Object[] entry has its style index re-resolved against the cell, column or row
			// style.
			if (value != null) {
				if (this.canShare) {
					if (position < 0) {
						position = (-position) - 1;
						CellData cv = (CellData)value;
						cv.column = (short)column;
						row.insert(position, cv);
					} else {
						row.set(position, (CellData)value, 6);
					}

					return position;
				}

				int style;
				if (position < 0) {
					position = (-position) - 1;
					if (value instanceof CellData) {
						CellData cv = (CellData)value;
						cv.column = (short)column;
						row.insert(position, cv);
					} else {
						style = CellWriter.resolveStyle(this.context, rowStyle, column);
						Object[] array = (Object[])value;
						CellData cv = (CellData)array[0];
						cv.column = (short)column;
						if (style < 0) {
							if (cv.xfIndex < 0) {
								cv.xfIndex = this.formulaEncoder.resolve(((Integer)array[2]).intValue(), (String)array[1], -1);
							}

							row.insert(position, cv);
						} else {
							// The cached template's xfIndex is swapped only for the insert and
							// then restored, so later hits in columns with other styles start from
							// the same value.
							int oldIndex = cv.xfIndex;
							cv.xfIndex = this.formulaEncoder.resolve(((Integer)array[2]).intValue(), (String)array[1], style);
							row.insert(position, cv);
							cv.xfIndex = oldIndex;
						}
					}

					return position;
				}

				if (value instanceof CellData) {
					row.set(position, (CellData)value);
					return position;
				}

				// An existing cell's own style wins; the column or row style is used only when the
				// cell has none (a negative value).
				style = row.getCellStyle(position);
				if (style < 0) {
					style = CellWriter.resolveStyle(this.context, rowStyle, column);
				}

				Object[] array = (Object[])value;
				CellData cv = (CellData)array[0];
				int oldIndex = cv.xfIndex;
				if (style < 0) {
					if (oldIndex < 0) {
						cv.xfIndex = this.formulaEncoder.resolve(((Integer)array[2]).intValue(), (String)array[1], -1);
					}

					row.set(position, cv, 6);
				} else {
					cv.xfIndex = this.formulaEncoder.resolve(((Integer)array[2]).intValue(), (String)array[1], style);
					row.set(position, cv, 6);
					cv.xfIndex = oldIndex;
				}
				return position;
			}

			this.cellValue.setColumn(column);
			constant = this.resolveConstant(tokenStr, column - startColumn);
			if (constant == null) {
				return this.emitString(row, position, column, tokenStr);
			}
		}

    // A value of -1 means no format index. Together with a null pattern, it lets the write code
    // below skip style resolution.
    int numberFormat = -1;
		int type = constant.getType();
		String numberFormatString = constant.getPattern();
		// Type 4 is numeric: NumericValue results are encoded as long, and all others as double.
		if (type == 4) {
			if (constant instanceof NumericValue) {
				NumberCodec.encodeLong(((NumericValue)constant).getNumber(), this.cellValue);
      } else {
				NumberCodec.encodeDouble(((Double)constant.getValue()).doubleValue(), this.cellValue);
			}

			if (numberFormatString != null) {
				// Mode 1 keeps the format index as well as the pattern, mode 0 drops the pattern,
				// and any other mode keeps only the pattern.
				switch (this.options.formatMode) {
          case 1:
						numberFormat = constant.getFormatIndex();
            break;
          case 0:
						numberFormatString = null;
            break;
        }
			}
		} else if (type == 1) {
			CalendarDate date = (CalendarDate)constant.getValue();
			// A date the evaluator accepts becomes a serial number; otherwise the original token
			// text is stored as a shared string with no format.
			if (((ColumnSpec)constant).isValidFor(this.evaluator)) {
				switch (this.options.formatMode) {
          case 1:
						numberFormat = constant.getFormatIndex();
            break;
          case 0:
						numberFormatString = null;
            break;
        }
				NumberCodec.encodeDouble(SerialDates.toSerial(date, this.ignoreCase), this.cellValue);
      } else {
				this.cellValue.type = 4;
				this.cellValue.value = this.sharedStrings.intern(tokenStr);
				numberFormatString = null;
			}
		} else if (type == 0) {
			this.cellValue.type = 2;
			this.cellValue.value = constant.getValue();
		} else {
			// For all other types, including custom results of type 6: a date with a negative
			// serial falls back to the token text, and non-date values become shared strings,
			// limited to 32767 characters when limitStrings is set.
			if (!this.cellValue.parseValue(constant.getValue(), true)) {
				if (this.cellValue.type == 1) {
					double dv = SerialDates.toSerial((CalendarDate)this.cellValue.value, this.ignoreCase);
					if (dv < 0.0D) {
						this.cellValue.type = 4;
						this.cellValue.value = this.sharedStrings.intern(tokenStr);
						numberFormatString = null;
					} else {
						switch (this.options.formatMode) {
              case 1:
								numberFormat = constant.getFormatIndex();
                break;
              case 0:
								numberFormatString = null;
                break;
            }

						NumberCodec.encodeDouble(dv, this.cellValue);
					}
				} else {
					this.cellValue.type = 4;
					String text = BuilderStrings.toText(this.cellValue.value);
					if ((!this.limitStrings) || (text.length() <= 32767)) {
						this.cellValue.value = this.sharedStrings.intern(text);
					} else {
						CellUtil2.throwStringTooLong(CellRefParser.formatRef(row.getRowIndex(), column));
					}
				}
			}
		}

		// New cell: without any format no style is resolved. When not shareable, the style comes
		// from the column or row, and the cached copy clears xfIndex for styles other than -1 and
		// 15 so that each hit resolves it again. When shareable, the format is resolved against
		// style -1.
		if (position < 0) {
			position = (-position) - 1;
			if ((numberFormat <= -1) && (numberFormatString == null)) {
				if (useCache) {
					this.formulaCache.put(tokenStr, new CellData(this.cellValue));
				}
			} else if (!this.canShare) {
				int style = CellWriter.resolveStyle(this.context, rowStyle, column);
				this.cellValue.xfIndex = this.formulaEncoder.resolve(numberFormat, numberFormatString, style);
				if (useCache) {
					CellData cv = new CellData(this.cellValue);
					if ((style > -1) && (style != 15)) {
						cv.xfIndex = -1;
					}
					this.formulaCache.put(tokenStr, new Object[]{cv, numberFormatString, Integer.valueOf(numberFormat)});
				}
			} else {
				this.cellValue.xfIndex = this.formulaEncoder.resolve(numberFormat, numberFormatString, -1);
				if (useCache) {
					this.formulaCache.put(tokenStr, new CellData(this.cellValue));
				}
			}
			row.insert(position, this.cellValue);
		} else if ((numberFormat <= -1) && (numberFormatString == null)) {
			if (useCache) {
				this.formulaCache.put(tokenStr, new CellData(this.cellValue));
			}
			row.set(position, this.cellValue);
		} else {
			// Existing cell with a format: its own style is preferred, then the column or row
			// style, before the format is resolved into xfIndex.
			int style = row.getCellStyle(position);
			if (style < 0) {
				style = CellWriter.resolveStyle(this.context, rowStyle, column);
			}
			this.cellValue.xfIndex = this.formulaEncoder.resolve(numberFormat, numberFormatString, style);
			if (useCache) {
				this.formulaCache.put(tokenStr, new CellData(this.cellValue));
			}
			row.set(position, this.cellValue, 6);
		}
		return position;
	}

	/**
	 * Writes text that ErrorValue.parse recognises as an error code with type 3, and everything
	 * else as an interned shared string with type 4. A negative position inserts at -position-1
	 * and a non-negative one overwrites, and the final index is returned.
	 */
	private int emitString(FrameView row, int position, int column, String st) {
		if ((this.limitStrings) && (st.length() > 32767)) {
			CellUtil2.throwStringTooLong(CellRefParser.formatRef(row.getRowIndex(), column));
    }

		ErrorValue error = ErrorValue.parse(st);
		if (error != null) {
      this.cellValue.type = 3;
      this.cellValue.value = ByteConverter.intToString(error.code());
		} else {
      this.cellValue.type = 4;
      this.cellValue.value = this.sharedStrings.intern(st);
    }

		if (position < 0) {
			position = (-position) - 1;
			row.insert(position, this.cellValue);
		} else {
			row.set(position, this.cellValue);
		}
		return position;
  }

  /**
   * Returns resultBuffer for TRUE or FALSE, and null for reserved names unless constantsSeen holds
   * them. Otherwise it returns the number parser's result, then the date parser's result, or null
   * when neither matches.
   */
  private DateSink resolveConstant(String st, int cellColumn) {
		if (StringUtils.isNullOrEmpty(st)) {
      return null;
    }

		int match = booleanKeywords.indexOf(st.toUpperCase());
		switch (match) {
      default:
        if (this.reservedNames.containsKey(st) && ((this.constantsSeen == null) || (!this.constantsSeen.containsKey(st)))) {
          return null;
        }
				break;
      case 0:
        this.resultBuffer.setType(0);
        this.resultBuffer.setValue(Boolean.TRUE);
        this.resultBuffer.setFormat(null);
        return this.resultBuffer;
			case 1:
				this.resultBuffer.setType(0);
				this.resultBuffer.setValue(Boolean.FALSE);
				this.resultBuffer.setFormat(null);
				return this.resultBuffer;
		}

		if (this.options.parsesNumbers() && this.namedRanges.parse(st) != null) {
			return this.namedRanges.getResult();
		}

		if (this.options.parsesDates() && this.sheetRanges.parse(st) != null) {
      return this.sheetRanges.getResult();
    }

    return null;
  }

  /**
   * With multi-byte input and removeNullChars set, a line with a zero character at every other
   * position, starting at index 0 or 1, is treated as widened text and its zeros are removed. For
   * example "\0A\0B" becomes "AB". A line with any non-zero character in those slots is returned
   * as read.
   */
  private String readCellText(LineReader reader) {
		String text = reader.readLine();
		if (!(this.options.isMultiByteInput()) || !this.options.removeNullChars || text == null || text.length() <= 0) return text;
		int length = text.length();

		if (length == 1 && text.charAt(0) == 0) {
			// A line made only of one zero character is dropped by reading the next line instead.
			return this.readCellText(reader);
		}

		char[] chars = text.toCharArray();
		int startPos = 1;

		if (chars[0] == 0) {
			startPos = 0;
		}

		// every other character has to be a null character
		for (int loop = startPos; loop < chars.length; loop += 2) {
			if (chars[loop] != 0) {
				return text;
			}
		}

		// skip the null characters around the following line break
    if (reader.peek() == '\0') {
      reader.skip();
			if (reader.peek() == 10) {
				reader.skip();
				if (reader.peek() == '\0') {
					reader.skip();
				}
			}
		}

		return StringUtils.replace(text, "\0", "");
	}

	/**
	 * Sets canShare to false when a column at or after startCol is active with a segment id other
	 * than 15, when a row from startRow on has a row style, or when a cell from startCol on has a
	 * style other than -1 or 15. Otherwise canShare is true, and cached cells can then be written
	 * without resolving styles.
	 */
	private void computeShareability(int startRow, int startCol) {
		for (Object item : this.context.getColumns()) {
			HorizontalMetric column = (HorizontalMetric) item;
			if ((column.getPosition() >= startCol) && (column.isActive()) && (column.getSegmentId() != 15)) {
				this.canShare = false;
				return;
			}
		}

		ColorPalette table = this.context.getCellTable();
		// With an empty cell table only the column check matters, so sharing is allowed.
		if (table.count() < 1) {
			this.canShare = true;
			return;
		}

		IndexIterator rng = table.rangeIterator(startRow, -1, false);
		if (rng != null) {
			int index;
			FrameView row;
			while ((index = rng.next()) >= 0) {
				row = table.rowAt(index);
				if (RowEditor.getRowStyle(row) > -1) {
					this.canShare = false;
					return;
				}

				IndexIterator rngCopy = row.iterator(startCol, -1, false);
				if (rngCopy != null) {
					while ((index = rngCopy.next()) >= 0) {
						int cellCol;
						if (((cellCol = row.getCellStyle(index)) != -1) && (cellCol != 15)) {
							this.canShare = false;
							return;
						}
					}
				}
			}
		}

		this.canShare = true;
	}

	private void compileStream(LineReader reader, int row, int startCol) {
		int colIndex = 0;
		// Rewinds to the start of the stream, so the reader's earlier position does not affect the
		// import.
		reader.getStream().seek(0L, 0);

		EpochCache.memoizeEpoch(this.context.getSettings().getInnerWorkbook());
		char decimal = this.options.getSeparator();
		// With a multi-character separator, a match on decimal starts a separator only when the
		// characters separator[1..] follow it; the array stays null for a single-character
		// separator.
		char[] separator = this.options.isSingleCharSeparator() ? null : this.options.getSeparatorString().toCharArray();
		boolean isSeparator = !this.options.isSingleCharSeparator();

		this.computeShareability(row, startCol);
		this.context.getCellTable().reserveBlocks(1000, 50);

		ColorPalette table = this.context.getCellTable();
		// Template for rows that do not exist yet; only its row number is changed before each
		// insert.
		CacheEntry template = new CacheEntry();
		template.reset(0);

		StringBuilder current = new StringBuilder();
		FrameView currentRow = null;
		int capacity = 50;
		// true while the current field has content that is not yet written
		boolean isEscaped = false;
		int rowStyle = -1;
		int insertIndex = 0;
		// true while inside a quoted field, which may span several lines
		boolean isString = false;
		int maxIndex = -1;
		int positionIndex = -1;

		String chunk;
		while (reader.peek() != -1) {
			if ((chunk = this.readCellText(reader)) == null) {
				continue;
			}

			// A new row is started only outside a quoted field. find begins after the last row
			// position because rows are visited in increasing order, and a negative result inserts
			// the template at -result-1.
			if (!isString) {
				if (colIndex > startCol) {
					capacity = Math.max(colIndex - startCol + 1, capacity);
				}

				positionIndex = table.find(row, positionIndex + 1);
				if (positionIndex < 0) {
					template.row = row;
					positionIndex = table.insertValue((-positionIndex) - 1, template, 15);
					currentRow = table.rowAt(positionIndex);
					rowStyle = -1;
				} else {
					currentRow = table.rowAt(positionIndex);
					rowStyle = RowEditor.getRowStyle(currentRow);
				}

				colIndex = startCol;
				insertIndex = 0;
			} else {
				// The line continues an open quoted field, so the line break becomes part of the
				// field's text.
				current.append('\n');
			}

			for (int loop = 0; loop < chunk.length(); ++loop) {
				char cur = chunk.charAt(loop);
				// A quote opens a field only at field start; after other content it is kept
				// literally. Inside quotes, for '"' a doubled quote adds one quote character, so
				// "a""b" yields a"b. Any other character, or any character after a different quote
				// character, closes the field. A quote at the end of the line closes the field
				// there.
				if (cur == this.options.quote) {
					if (!isString) {
						if (!isEscaped) {
							isEscaped = true;
							isString = true;
						} else {
							current.append(chunk.charAt(loop));
						}
					} else {
						++loop;
						if (loop == chunk.length()) {
							isString = false;
              break;
            }

						if (this.options.quote == '"') {
							cur = chunk.charAt(loop);
							if (cur == this.options.quote) {
								current.append(this.options.quote);
							} else {
								isString = false;
								--loop;
							}
						} else {
							isString = false;
							--loop;
						}
					}
				} else if (!isString) {
					if (chunk.charAt(loop) == decimal) {
						// A separator at the very start of a line marks a pending field, so the
						// first column is still emitted, as an empty token, and colIndex advances.
						if ((!isEscaped) && (loop == 0)) {
							isEscaped = true;
						}

						if (isSeparator) {
							boolean found = (loop + separator.length) <= chunk.length();
							for (int loop2 = 1; found && loop2 < separator.length; ++loop2) {
								if (chunk.charAt(loop + loop2) != separator[loop2]) {
									found = false;
									break;
								}
							}
							// A partial match of a multi-character separator is treated as
							// ordinary field content.
							if (!found) {
								current.append(chunk.charAt(loop));
								isEscaped = true;
								continue;
							}
							loop += separator.length - 1;
						}

						// With collapseSeparators set, a separator that follows another separator
						// neither emits a field nor advances colIndex, so runs of separators count
						// as one. Without it, each empty field leaves its column unwritten.
						if ((isEscaped) || (!this.options.collapseSeparators)) {
							int temp = colIndex++;
							isEscaped = false;
							insertIndex = this.emitToken(currentRow, rowStyle, insertIndex, temp, startCol, current);
						}
					} else {
						current.append(chunk.charAt(loop));
						isEscaped = true;
					}
				} else {
					current.append(chunk.charAt(loop));
        }
			}

			// A line that ends inside quotes leaves the field open and moves on to the next line
			// without finishing the row.
			if (isString) {
        continue;
      }

			if (isEscaped) {
				int temp = colIndex++;
				isEscaped = false;
				insertIndex = this.emitToken(currentRow, rowStyle, insertIndex, temp, startCol, current);
			}

			// Each finished line advances the row, and maxIndex records the highest column written
			// so far.
			currentRow.compact(0, 0);
			row++;
			if (colIndex - 1 > maxIndex) {
				maxIndex = colIndex - 1;
			}
		}

		// A field still pending at end of input, such as one that ended inside quotes, is written
		// here before the maximum column is set.
		if (isEscaped) {
			this.emitToken(currentRow, rowStyle, insertIndex, colIndex, startCol, current);
			currentRow.compact(0, 0);
			if (colIndex <= maxIndex) colIndex = maxIndex;
		} else {
			colIndex = maxIndex;
    }

		// Compacts the whole cell table once after all rows are written, and the maximum column
		// index is stored as a short.
		table.compact(-10, 0, 0, 0);

		this.context.resetCachedCount();
		this.context.setMaxColumnIndex(((short)colIndex));
  }

  /**
   * Compiles the specified source into a worksheet
   *
   * @param reader reader for the source text
   * @param worksheet worksheet that receives the cells
   * @param startRow first worksheet row
   * @param startCol first worksheet column
   * @param options import options
   */
	static void compile(LineReader reader, Worksheet worksheet, int startRow, int startCol, TextOptions
      options) {
    (new FormulaCompiler(worksheet, options)).compileStream(reader, startRow, startCol);
  }
}
