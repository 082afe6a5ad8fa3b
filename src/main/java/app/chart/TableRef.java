/*
 * Models a structured reference to a table inside a formula and serializes it. The abstract base
 * keeps the chosen scope as OR-ed bit flags and turns them into bracketed text. It writes a fixed
 * token of two marker bytes, the subclass's sheet part, a scope/sub-kind byte, an option byte, an
 * int from getLength and a four-byte column range. Factories return one of three private
 * subclasses: one bound to a known table by column index, one carrying raw name terms written as
 * text after the fixed part, and a placeholder for an invalid reference.
 */
package app.chart;

import c.b.a.ac.util.ByteConverter;
import app.chart.common.util.BuilderStrings;

abstract class TableRef implements FormulaToken {
	protected abstract void writeRef(ParseContext ctx, ChunkBuffer out);
	
	@Override
	public byte getType() {
		return -9;
	}
	
	@Override
	public FormulaToken resolve(char[] sheet, ParseContext ctx) {
		return this;
	}
	
	@Override
	public FormulaToken measure(char[] sheet, ParseContext ctx, ChunkBuffer out) {
		// Reserves a fixed 14 bytes, the same size toToken allocates for its buffer.
		out.offset += 2 + 3 + 2 + 4 + 2 + 1;
		return this;
	}
	
	@Override
	public int getPriority() {
		return 32;
	}
	
	@Override
	public abstract void appendTo(StringBuilder sb);
	
	/**
	 * Maps the scope flags to keywords: 2, 4, 8 and 1 give one keyword, 6 and 12 give two joined
	 * by "],[", and 16 gives "@". When ctx asks for local names, the '#' is appended here and the
	 * label comes from the workbook's locale names. Any other value, including 0, appends nothing.
	 */
	protected void appendScope(StringBuilder sb, ParseContext ctx) {
		String scope = "#All";
		switch (flags) {
		case 2:
			if (ctx == null || !ctx.useLocalNames) {
				scope = "#Headers";
				break;
			}
			sb.append('#');
			scope = ctx.workbook.getSettings().getLocaleNames().getHeadersLabel();
			break;
		case 4:
			if (ctx == null || !ctx.useLocalNames) {
				scope = "#Data";
				break;
			}
			sb.append('#');
			scope = ctx.workbook.getSettings().getLocaleNames().getDataLabel();
			break;
		case 8:
			if (ctx == null || !ctx.useLocalNames) {
				scope = "#Totals";
				break;
			}
			sb.append('#');
			scope = ctx.workbook.getSettings().getLocaleNames().getTotalsLabel();
			break;
		case 1:
			if (ctx == null || !ctx.useLocalNames) {
				scope = "#All";
				break;
			}
			sb.append('#');
			scope = ctx.workbook.getSettings().getLocaleNames().getAllLabel();
			break;
		case 6:
			if (ctx == null || !ctx.useLocalNames) {
				scope = "#Headers],[#Data";
				break;
			}
			sb.append('#');
			sb.append(ctx.workbook.getSettings().getLocaleNames().getHeadersLabel());
			sb.append("],[#");
			scope = ctx.workbook.getSettings().getLocaleNames().getDataLabel();
			break;
		case 12:
			if (ctx == null || !ctx.useLocalNames) {
				scope = "#Data],[#Totals";
				break;
			}
			sb.append('#');
			sb.append(ctx.workbook.getSettings().getLocaleNames().getDataLabel());
			sb.append("],[#");
			scope = ctx.workbook.getSettings().getLocaleNames().getTotalsLabel();
			break;
		case 16:
			scope = "@";
			break;
		default:
			return;
		}
		
		sb.append(scope);
	}
	
	protected boolean hasColPart() {
		return false;
	}
	
	protected boolean hasRowPart() {
		return false;
	}
	
	@Override
	public boolean isOperator() {
		return false;
	}
	
	@Override
	public boolean addChild(FormulaToken obj, ParseContext ctx) {
		ctx.reportError("Table reference should not have child.");
		return false;
	}
	
	public abstract boolean addColumn(char[] sheet, Term term);
	
	@Override
	public NodeView toToken(char[] sheet, ParseContext ctx) {
		byte[] out = new byte[14];
		ChunkBuffer br = new ChunkBuffer(out);
		write(sheet, ctx, br);
		return new TableRefToken(br.data, 0);
	}
	
	@Override
	public FormulaToken write(char[] sheet, ParseContext ctx, ChunkBuffer out) {
		out.data[out.offset++] = 24;
		out.data[out.offset++] = 25;
		writeRef(ctx, out);
		// Sub-Kind
		out.data[out.offset++] = (byte) ((flags & 0xff) << 2 | getSubKind() & 0xff);
		// The byte just written holds the scope flags above a two-bit sub-kind, so flags 4 with
		// one column give 4 << 2 | 1 = 17. This local byte shadows the field and collects option
		// bits: 0x20 for a column part, 0x10 for a row part, and 0x04 or 0x08 for token class 64
		// or 96.
		byte flags = 0;
		if (hasColPart()) {
			flags |= 0x20;
		}
		if (hasRowPart()) {
			flags |= 0x10;
		}
		
		if (ctx.tokenClass == 64) {
			flags |= 0x04;
		} else if (ctx.tokenClass == 96) {
			flags |= 0x08;
		}
		
		out.data[out.offset++] = flags;
		out.offset += ByteConverter.writeInt(out.data, out.offset, getLength());
		// column range
		if (!hasRowPart() && !hasColPart()) {
			// The column range is filled only when there is neither a row nor a column part and at
			// least one column is set; a single column repeats its index in both slots. The offset
			// advances by four in every case, so skipped bytes keep whatever the buffer held.
			byte r = getSubKind();
			if (r != 0) {
				ByteConverter.writeShort(out.data, out.offset, getFirstIndex());
				ByteConverter.writeShort(out.data, out.offset + 2, r == 2 ? getSecondIndex()
						: getFirstIndex());
			}
		}
		
		out.offset += 4;
		return this;
	}
	
	public byte getSubKind() {
		return 0;
	}
	
	protected short getSecondIndex() {
		return 0;
	}
	
	protected short getFirstIndex() {
		return 0;
	}
	
	protected int getLength() {
		return -1;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		appendTo(sb);
		return BuilderStrings.toText(sb);
	}
	
	protected byte flags;
	
	byte getItems() {
		return flags;
	}
	
	/**
	 * ORs a new scope bit into the flags and reports whether the combination is one appendScope
	 * can print. For example, adding 2 then 4 gives 6 and true, while 2 then 8 gives 10 and false.
	 * The bit stays set even when false is returned.
	 */
	public boolean addItems(byte flag) {
		flags = (byte) ((flags & 0xff) | (flag & 0xff));
		return flags == 0 || flags == 1 || flags == 2 || flags == 4 || flags == 6 || flags == 8
				|| flags == 12 || flags == 16;
	}
	
	@Override
	public boolean isOperand() {
		return true;
	}
	
	public static TableRef areaRef(SheetIndex range, Term name) {
		return new AreaRef(range, name);
	}
	
	public static TableRef cellRef(Table2 table) {
		return new ColumnRef(table);
	}
	
	public static TableRef errorRef() {
		return new ErrorRef();
	}
	
	/**
	 * Reference bound to a Table2 that holds its columns by their index in the table; -1 in
	 * firstIndex or secondIndex means no column.
	 */
	private static class ColumnRef extends TableRef {
		ColumnRef(Table2 table) {
			super();
			this.table = table;
		}
		
		@Override
		protected void writeRef(ParseContext ctx, ChunkBuffer out) {
			// The sheet part is the reference for the sheet two owner levels above the table.
			ctx.getSheetRef(table.getOwner().getOwner().getSheetIndex()).write(ctx,
					out);
		}
		
		@Override
		public void appendTo(StringBuilder sb) {
			appendFormula(null, null, sb);
		}
		
		@Override
		public void appendFormula(char[] sheet, ParseContext ctx, StringBuilder sb) {
			sb.append(table.getName());
			sb.append('[');
			appendScope(sb, ctx);
			// With flags 4, no local names and one column Qty, a table T prints as T[#Data[Qty]].
			if (firstIndex >= 0) {
				sb.append('[');
				sb.append(table.getColumns().get(firstIndex).getName());
				sb.append(']');
				
				if (secondIndex >= 0) {
					sb.append(":[");
					sb.append(table.getColumns().get(secondIndex).getName());
					sb.append(']');
				}
			}
			sb.append(']');
		}
		
		@Override
		public boolean addColumn(char[] sheet, Term term) {
			TextRunStyle col;
			// With the 16 ("@") scope bit set, a term starting with '@' is looked up without that
			// character. An unknown name returns false and changes nothing. The first match fills
			// firstIndex, and every later match overwrites secondIndex.
			if ((flags & 0xff & 0x10) != 0
					&& sheet[term.getStart()] == '@') {
				col = table.getColumns().findByName(term.suffixAt(sheet, 1));
			} else {
				col = table.getColumns().findByName(term.text(sheet));
			}
			
			if (col == null) {
				return false;
			}
			
			if (firstIndex < 0) {
				firstIndex = (short) col.indexInParent();
			} else {
				secondIndex = (short) col.indexInParent();
			}

			return true;
		}
		
		@Override
		public byte getSubKind() {
			if (firstIndex < 0) {
				return 0;
			} else if (secondIndex < 0) {
				return 1;
			}
			return 2;
		}
		
		@Override
		protected int getLength() {
			// For this subclass the int written after the option byte is the table's index.
			return table.getIndex();
		}

		@Override
		protected short getFirstIndex() {
			return firstIndex;
		}

		@Override
		protected short getSecondIndex() {
			return secondIndex;
		}

		private Table2 table;
		
		short firstIndex = -1;
		
		short secondIndex = -1;
	}
	
	/**
	 * Placeholder for a reference that could not be resolved. Its sheet part is 0xFF 0xFF and it
	 * accepts any column. Reporting a row part keeps write from filling the column range.
	 */
	private static class ErrorRef extends TableRef {
		@Override
		public void appendTo(StringBuilder sb) {
			sb.append("InvalidTableRef");
		}
		
		@Override
		public void appendFormula(char[] sheet, ParseContext ctx, StringBuilder sb) {
			sb.append("InvalidTableRef");
		}
		
		@Override
		protected void writeRef(ParseContext ctx, ChunkBuffer out) {
			out.data[out.offset++] = (byte) 0xFF;
			out.data[out.offset++] = (byte) 0xFF;
		}
		
		@Override
		public boolean addColumn(char[] sheet, Term term) {
			return true;
		}

		@Override
		protected boolean hasRowPart() {
			return true;
		}
	}
	
	/**
	 * Reference held as unresolved terms: a sheet range, the table name and up to two column
	 * names, which write appends as encoded text after the fixed part.
	 */
	private static class AreaRef extends TableRef {
		private Term first, second;
		
		private Term head;
		
		private SheetIndex range;
		
		AreaRef(SheetIndex range, Term name) {
			super();
			this.range = range;
			this.head = name;
		}
		
		@Override
		public FormulaToken measure(char[] sheet, ParseContext ctx, ChunkBuffer out) {
			super.measure(sheet, ctx, out);
			// Counts the variable text at out.length, separate from the fixed part at out.offset:
			// two bytes per character plus framing bytes for each name. An '@'-prefixed first
			// column takes two bytes less, because its leading '@' is not written.
			out.length += 3 + (head.length() << 1) + 2;
			if (first != null) {
				if ((flags & 0xff & 0x10) != 0
						&& sheet[first.getStart()] == '@') {
					out.length += 3 + (first.length() << 1) + 3;
				} else {
					out.length += 3 + (first.length() << 1) + 5;
				}
				if (second != null) {
					out.length += 3 + (second.length() << 1) + 2;
				}
			}
			return this;
		}
		
		@Override
		protected void writeRef(ParseContext ctx, ChunkBuffer out) {
			range = range.write(ctx, out);
		}
		
		@Override
		public void appendTo(StringBuilder sb) {
			appendFormula(null, null, sb);
		}
		
		@Override
		public void appendFormula(char[] sheet, ParseContext ctx, StringBuilder sb) {
			sb.append(range);
			sb.append('!');
			head.appendFormula(sheet, ctx, sb);
			sb.append('[');
			appendScope(sb, ctx);
			if (first != null) {
				sb.append('[');
				first.appendFormula(sheet, ctx, sb);
				sb.append(']');
				if (second != null) {
					sb.append(':');
					sb.append('[');
					second.appendFormula(sheet, ctx, sb);
					sb.append(']');
				}
			}
			sb.append(']');
		}
		
		@Override
		public boolean addColumn(char[] sheet, Term term) {
			if (first == null) {
				first = term;
			} else {
				second = term;
			}

			return true;
		}
		
		@Override
		public FormulaToken write(char[] sheet, ParseContext ctx, ChunkBuffer out) {
			// The fixed part goes to out.offset through the base class; everything below appends
			// at out.length, which measure sized. Bytes skipped by out.length += 1 or += 2 are
			// left as they are.
			super.write(sheet, ctx, out);
			out.data[out.length++] = (byte) (first == null ? 0x00 : 0x01);
			int len;
			out.data[out.length++] = flags;
			out.length += 1;
			// table name
			len = ByteConverter.writeShort(out.data, out.length, (short) head.length());
			out.length += len;
			out.length += head.encode(sheet, TextCodec.getDefault(), 0, head.length(),
					out.data, out.length);
			// Column entries start with 0x01 for one column or 0x02 0x01 for two, followed by a
			// 0x02 marker before the first name.
			if (first != null) {
				out.length += 2;
				if (second == null) {
					out.data[out.length++] = (byte) 0x01;
					out.length += 1;
				} else {
					out.data[out.length++] = 0x02;
					out.data[out.length++] = 0x01;
				}
				
				out.data[out.length++] = 0x02;
				out.length += 1;
				if ((flags & 0xff & 0x10) != 0
						&& sheet[first.getStart()] == '@') {
					len = ByteConverter.writeShort(out.data, out.length,
							(short) (first.length() - 1));
					out.length += len;
					out
							.length += first.encode(sheet, TextCodec.getDefault(), 1, first.length() - 1, out.data,
									out.length);
				} else {
					len = ByteConverter.writeShort(out.data, out.length,
							(short) first.length());
					out.length += len;
					out
							.length += first.encode(sheet, TextCodec.getDefault(), 0, first.length(), out.data,
									out.length);
				}

				if (second != null) {
					out.length += 1;
					out.data[out.length++] = 0x02;
					out.length += 1;
					len = ByteConverter.writeShort(out.data, out.length,
							(short) second.length());
					out.length += len;
					out
							.length += second.encode(sheet, TextCodec.getDefault(), 0, second.length(), out.data,
									out.length);
				}
			}

			return this;
		}
		
		@Override
		public byte getSubKind() {
			if (first == null) {
				return 0;
			} else if (second == null) {
				return 1;
			}
			return 2;
		}
		
		@Override
		protected boolean hasColPart() {
			return true;
		}
	}
}
