/*
 * Evaluates a reference, which may span rows, columns or sheets, against a calculation. evaluate
 * picks the cell that lines up with the calculation's current row or column and passes offsets
 * within the reference to evaluateAt. evaluateAt reads the value through a LayerRef and gives
 * #REF! when the layer is invalid. When the given calculation has no stack, evaluateAt builds a
 * temporary one with newCalc and releases it afterwards. toString renders the reference after a
 * sheet or external-book prefix resolved for the calculation.
 */
package app.chart;

import app.chart.common.util.BuilderStrings;

/**
 * <p>
 * Repeatedly evaluates a predefined reference which may cross sheet boundaries.
 */
public class ReferenceEvaluator
{
	private CellRef2 ref;
	private CellCalc calc;
	private Sheet sheet;

	ReferenceEvaluator(CellRef2 ref2, CellCalc calc)
	{
		this.ref = ref2;
		this.calc = calc;
		// The sheet is fixed here from calc.sheetRef and is used later by newCalc and toString.
		sheet = calc.sheetRef;
	}

	/*
	 * Prepares a Calc for reference access.
	 */
	private CellCalc newCalc()
	{
		CalcContext calcCtx = new CalcContext();

		calcCtx.evaluateAll = true;
		calcCtx.collectStack = false;

		CellCalc calc =
		new CellCalc(sheet, 3, calcCtx);

		calc.mode = 1;
		return calc;
	}

	/**
	 * Returns the evaluated reference.
	 */
	CellRef2 getRef()
	{
		return this.ref;
	}

	public Object evaluateAt(int rowOffset, int columnOffset)
	{
		LayerRef layer = new LayerRef(32, this.ref);
		// use a separate calculation if the current one has no stack
		CellCalc calc = this.calc;
		if (calc.calcStack == null)
		{
			calc = newCalc();
		}
		Object currentValue;
		if (layer.isInvalid(calc))
		{
			currentValue = "#REF!";
		}
		else
		{
			// A single-cell reference ignores both offsets; otherwise they select the cell within
			// the range.
			currentValue = (this.ref.isSingleCell() ? layer.getCell(calc)
					: layer.getCellAt(new int[] { rowOffset, columnOffset }, calc, false)).getValue(calc);
		}
		// release a calculation created here
		if (calc != this.calc)
		{
			calc.release();
		}
		return currentValue;
	}

	boolean sameRef(ReferenceEvaluator r)
	{
		return this.ref.equals(r.ref);
	}

	Object evaluate()
	{
		if (this.ref.isSingleCell())
		{
			return evaluateAt(0, 0);
		}
		else if (this.ref.isSingleRow())
		{
			// For a one-row reference starting at column 2, a calculation at column 5 reads column
			// offset 3. A column outside the reference gives #VALUE!.
			if (ref.containsColumn(calc.column))
			// single cell value derived from column
				return evaluateAt(0, calc.column - ref.getColumnIndex());
			else
				return "#VALUE!";
		}
		else
		{
			// Other references need the calculation's row inside them. A row outside, or a column
			// outside a multi-column range, falls through to #VALUE!.
			if (ref.containsRow(calc.row))
			{
				if (ref.isSingleColumn())
				{
					// column layer - return row offset.
					return evaluateAt(calc.row - ref.getRow(), 0);
				}
				else if (this.ref.containsColumn(calc.column))
				// complete matrix reference.
				{
					return evaluateAt(calc.row - ref.getRow(), 
							calc.column - ref.getColumnIndex());
				}
			}
		}
		return "#VALUE!";
	}

	public int getHeight()
	{
		return this.ref.getHeight();
	}

	public int getWidth()
	{
		return this.ref.getWidth();
	}

	/**
	 * Builds the string representation of the sheet prefix and the reference.
	 */
	@Override
	public String toString()
	{
		StringBuilder b = new StringBuilder();
		ExternalSheetRef sheetBounds = ref.resolveSheet(this.calc);
		if (sheetBounds != null)
		{
			Sheet currentSheet = sheet;
			Workbook4 book = currentSheet.getWorkbook();
			boolean multiSheet = sheetBounds.firstSheet != sheetBounds.lastSheet;
			// When both sheet indexes are 65534 in their low 16 bits and that external book has
			// type 5, the evaluator's own sheet name is the prefix.
			if ((sheetBounds.firstSheet & 0xffff) == 65534
					&& (sheetBounds.lastSheet & 0xffff) == 65534
					&& book.getExternalBooks().get(sheetBounds.bookIndex & 0xffff).getType() == 5)
			{
				b.append(sheet.getName());
				b.append('!');
			}

			// reference to another book.
			else if ((sheetBounds.bookIndex & 0xffff) != book.getBookIndex())
			{
				ChartData3 msi =
				book.getExternalBooks().get(sheetBounds.bookIndex & 0xffff);
				b.append('[');
				b.append(msi.getName());
				b.append(']');
				if (msi.getSheetNames() != null)
				// add sheet name
				{
					// The name of the first sheet is added only when the larger index fits the
					// book's name list; otherwise only [book] precedes the reference.
					if ((Math.max(sheetBounds.firstSheet, sheetBounds.lastSheet) & 0xffff) < msi.getSheetNames().length) 
					{
						b.append(msi.getSheetNames()[sheetBounds.firstSheet & 0xffff]);
						b.append('!');
					}
				}
			}
			else
			{
				// local sheet reference
				if (multiSheet)
				// range
				{
					// If either index is at or beyond the workbook's sheet count, the reference is
					// written without any prefix. Otherwise the prefix has the form First:Last!.
					if ((Math.max(sheetBounds.firstSheet, sheetBounds.lastSheet) & 0xffff) >= book.getCount())
					{
						ref.appendTo(b);
						return BuilderStrings.asString(b);
					}
					else
					{
						b.append(book.get(sheetBounds.firstSheet
								& 0xffff).getName());
						b.append(':');
						b.append(book.get(sheetBounds.lastSheet
								& 0xffff).getName());
						b.append('!');
					}
				}
				else
				// single
				{
					if ((sheetBounds.firstSheet & 0xffff) >= 
							book.getCount()) 
					{
						ref.appendTo(b);
						return BuilderStrings.asString(b);
					}
					else
					{
						b.append(book.get(sheetBounds.firstSheet & 0xffff)
								.getName());
						b.append('!');
					}
				}
			}
		}
		else
		{
			// With no sheet bounds resolved, the evaluator's own sheet name is the prefix.
			b.append(sheet.getName());
			b.append('!');
		}
		
		ref.appendTo(b);
		return BuilderStrings.asString(b);
	}
}
