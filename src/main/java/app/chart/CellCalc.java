package app.chart;

import c.b.a.ac.util.Log;
import app.chart.common.util.BuilderStrings;
import java.util.HashMap;

class CellCalc extends CalcBase {
	public boolean hasRange;
	public boolean flagged2;
	public boolean needsRefresh;
	public boolean pending;
	public RangeBounds2 calcMode;
	public int iterationState;
	public int cellIndex;
	public ExternalSheetRef cellRef;
	
	public Layout cellSheet;
	/** The cells of the sheet the cursor stands on. */
	Worksheet cells;
	/** The book references are resolved in, with its own index in the external book list. */
	BookSource source;
	public EvalState calcStack;

	public CellCalc(Workbook3 codeContext, int i, CalcContext calcContext) {
		this.hasRange = false;
		this.flagged2 = false;
		this.needsRefresh = false;
		this.pending = false;
		this.calcMode = RangeBounds2.NONE;
		this.iterationState = 0;
		// Stays -1 until setCell or setCellIndex binds a sheet.
		this.cellIndex = -1;
		this.calcStack = new EvalState(codeContext, i, calcContext);
		this.source = new BookSource(this.calcStack.book, this.calcStack.localBookIndex);
		// Null when no external sheet has link type 5.
		this.cellRef = this.findDefaultRef();
	}

	public CellCalc(Sheet cellRef, int i, CalcContext calcContext) {
		this.hasRange = false;
		this.flagged2 = false;
		this.needsRefresh = false;
		this.pending = false;
		this.calcMode = RangeBounds2.NONE;
		this.iterationState = 0;
		this.cellIndex = -1;
		this.calcStack = new EvalState(cellRef.getCodeContext(), i, calcContext);
		this.source = new BookSource(this.calcStack.book, this.calcStack.localBookIndex);
		this.setCell(cellRef);
	}

	CellCalc(Sheet cellRef, EvalState calcStack) {
		this.hasRange = false;
		this.flagged2 = false;
		this.needsRefresh = false;
		this.pending = false;
		this.calcMode = RangeBounds2.NONE;
		this.iterationState = 0;
		this.cellIndex = -1;
		this.calcStack = calcStack;
		this.source = new BookSource(calcStack.book, calcStack.localBookIndex);
		this.setCell(cellRef);
	}

	/**
	 * The copy shares cellRef and the EvalState with the source; pending and iterationState are
	 * not copied and start at false and 0.
	 */
	public CellCalc(CellCalc cellCalc) {
		this.hasRange = false;
		this.flagged2 = false;
		this.needsRefresh = false;
		this.pending = false;
		this.calcMode = RangeBounds2.NONE;
		this.iterationState = 0;
		this.cellIndex = -1;
		super.copyFrom(cellCalc);
		this.cellSheet = cellCalc.cellSheet;
		this.cells = cellCalc.cells;
		this.source = cellCalc.source;
		this.hasRange = cellCalc.hasRange;
		this.flagged2 = cellCalc.flagged2;
		this.needsRefresh = cellCalc.needsRefresh;
		this.calcMode = cellCalc.calcMode;
		this.cellIndex = cellCalc.cellIndex;
		this.cellRef = cellCalc.cellRef;
		this.calcStack = cellCalc.calcStack;
	}

	CellCalc(EvalState calcStack) {
		this.hasRange = false;
		this.flagged2 = false;
		this.needsRefresh = false;
		this.pending = false;
		this.calcMode = RangeBounds2.NONE;
		this.iterationState = 0;
		this.cellIndex = -1;
		this.calcStack = calcStack;
		this.source = new BookSource(calcStack.book, calcStack.localBookIndex);
		this.cellRef = this.findDefaultRef();
	}

	/**
	 * Returns true only when calculation completed normally; false means the failure was recorded
	 * or a cycle was handled here.
	 */
	private boolean tryCalc(final CalcListener calcListener, final PortKey portKey) {
		RuntimeException ex2 = null;
		boolean b = false;
		try {
			// The packed sheet and port are pushed so resolveCircular can find where a cycle
			// begins on the stack.
			this.calcStack.push(PortKey.pack(this.cellIndex, portKey.index));
			calcListener.calculate(this, portKey);
			this.calcStack.pop();
			return true;
		} catch (RetryException ex3) {
			ex2 = ex3;
		} catch (CircularException ex) {
			// With iterative calculation the exception is rethrown when an iteration is already
			// running or the cycle closes on another port; otherwise execution reaches
			// resolveCircular and false is returned.
			if (this.calcStack.iterative) {
				// only a cycle that closes on this cell is resolved here
				if (this.calcStack.iterating
						|| ex.port != portKey) {
					ex2 = ex;
				}
			} else {
				// Without iterative calculation a cycle closing on this port is logged and
				// swallowed; one closing elsewhere is rethrown after the pop.
				calcListener.onFailure(this, portKey);
				this.calcStack.pop();
				if (ex.port != portKey) {
					ex2 = ex;
				} else {
					if (this.calcStack.context.renderState.enabled) {
						Log.write(this
								.formatMessage("Circular references"));
					}
					b = true;
				}
			}
		} catch (EvalException ex4) {
			calcListener.onEvalError(this, portKey);
			this.calcStack.pop();
			ex2 = ex4;
		} catch (FormulaException ex5) {
			// Code 17 is always rethrown, even when continueOnError is set.
			if (this.calcStack.context.continueOnError && ex5.getCode() != 17) {
				this.logError(ex5);
				calcListener.onFailure(this, portKey);
				this.calcStack.pop();
				b = true;
			} else {
				ex2 = ex5;
			}
		} catch (Exception ex6) {
			if (!this.calcStack.context.continueOnError) {
				ex2 = new FormulaException(5,
						this.formatMessage(Log.describe(ex6)));
			} else {
				this.reportError(ex6);
				calcListener.onFailure(this, portKey);
				this.calcStack.pop();
				b = true;
			}
		} finally {
			// finish runs on every path, including the successful return.
			calcListener.finish(this, portKey);
		}
		if (b) {
			return false;
		}
		if (ex2 != null) {
			throw ex2;
		}
		this.resolveCircular(portKey);
		return false;
	}

	private void resolveCircular(PortKey portKey) {
		final long a = PortKey.pack(this.cellIndex, portKey.index);
		int n = 0;
		int n2 = 0;
		// Finds the lowest stack position holding this cell and port; n ends equal to size when
		// there is none, which is the case logged at the end.
		while (true) {
			n = n2;
			if (n2 >= this.calcStack.size) {
				break;
			}
			if (this.calcStack.stack[n2] == a) {
				n = n2;
				break;
			}
			++n2;
		}
		final EvalState calcStack = this.calcStack;
		final int e = calcStack.size;
		final int n3 = n;
		if (n3 != e) {
			final Visitor d = this.calcStack.context.circularVisitor;
			if (d == null
					|| d.accept(new LookaheadIterator(
							new CircularIterator(this, n3, e)))) {
				final EvalState calcStack2 = this.calcStack;
				calcStack2.iterating = true;
				final int t = calcStack2.floor;
				// The floor is raised above the current size while iterating and restored from t
				// on every exit.
				calcStack2.floor = calcStack2.size + 1;
				long[] d2 = calcStack2.slice(n3);
				int b = this.calcStack.savePoint(n3);
				// The copy shares this EvalState, so setCell can switch sheets without rebinding
				// this cell.
				final CellCalc cellCalc = new CellCalc(this);
				final ConflictChecker conflictChecker = new ChainChecker(
						this.calcStack.book.getChartTypes().getDelta());
				// lowest stack position taking part in the cycle
				int n4 = n3;
				// At most maxIterations passes, none when it is zero or negative; the loop stops
				// early on the first pass where the checker found no change.
				for (int i = this.calcStack.maxIterations; i > 0; --i) {
					// Every member is put in state 1 at the start of each pass; members in state 2
					// are skipped by the recalculation below.
					for (int j = 0; j < d2.length; ++j) {
						final long n7 = d2[j];
						this.calcStack.book.get(PortKey.sheetOf(n7)).getLayout().portTable.get(PortKey.cellOf(n7))
								.setState((byte) 1);
					}
					boolean converged = true;
					for (int k = 0; k < d2.length; ++k) {
						final long n10 = d2[k];
						final Sheet sheet = this.calcStack.book.get(
								PortKey.sheetOf(n10));
						final PortKey a2 = sheet
								.getLayout().portTable.get(PortKey.cellOf(n10));
						if (a2.getState() != 2) {
							if (sheet != cellCalc.sheetRef) {
								cellCalc.setCell(sheet);
							}
							final int oldType = a2.resultType;
							final Object oldResult = a2.result;
							while (true) {
								RuntimeException ex = null;
								boolean retry = false;
								try {
									// Each attempt starts from the save point, so entries left by
									// a retried attempt do not accumulate.
									this.calcStack.restoreTo(b);
									a2.calculate(cellCalc);
								} catch (RetryException ex3) {
									retry = true;
								} catch (CircularException ex2) {
									final long a3 = PortKey.pack(
											ex2.sheetIndex,
											ex2.port.index);
									// Searches from the top so the most recent occurrence of the
									// reported port is taken; if it is absent, the cycle is taken
									// to start at n4.
									int n6 = this.calcStack.size - 1;
									while (n6 > -1 && this.calcStack.stack[n6] != a3) {
										n6--;
									}
									if (n6 < 0) {
										if (this.calcStack.context.renderState.enabled) {
											Log.write(this
													.formatMessage("CalcFlag denotes circular but cannot be found in stack"));
										}
										n6 = n4;
									}
									final EvalState calcStack3 = this.calcStack;
									final Visitor d4 = calcStack3.context.circularVisitor;
									if (d4 != null
											&& !d4
													.accept(new LookaheadIterator(
															new CircularIterator(
																	this,
																	n6,
																	calcStack3.floor)))) {
										// floor was set to the starting stack size plus one, so
										// floor - 1 is that starting size; when the entry stored
										// there is met, marking resumes at floor and the entries
										// between are not marked.
										final long n14 = this.calcStack.stack[this.calcStack
												.floor - 1];
										while (n6 < this.calcStack.size) {
											final long n16 = this.calcStack.stack[n6];
											if (n16 == n14) {
												n6 = this.calcStack.floor - 1;
											}
											this.calcStack.book.get(
													PortKey.sheetOf(n16))
													.getLayout().portTable.get(PortKey.cellOf(n16)).setState((byte) 2);
											n6++;
										}
										// A rejected cycle that starts at or below the lowest
										// known member n4 ends iteration entirely: marked ports
										// keep state 2, the floor is restored and the stack
										// returns to the save point.
										if (n6 <= n4) {
											this.calcStack.unwind();
											this.calcStack.clearRange(n6, n3);
											this.calcStack.floor = t;
											this.calcStack.restoreTo(b);
											return;
										}
									}
									this.calcStack.unwind();
									if (n6 < n4) {
										n4 = n6;
									}
									// start over with the enlarged cycle
									d2 = this.calcStack.slice(n4);
									// Setting k to -1 and leaving the retry loop makes the for
									// loop's ++k restart at 0, so the enlarged slice is
									// recalculated from its first member within the same pass.
									k = -1;
									break;
								} catch (EvalException ex4) {
									ex = ex4;
								} catch (FormulaException ex5) {
									if (this.calcStack.context.continueOnError && ex5.getCode() != 17) {
										this.logError(ex5);
									} else {
										ex = ex5;
									}
								} catch (Exception ex6) {
									if (!this.calcStack.context.continueOnError) {
										ex = new FormulaException(5,
												this.formatMessage(
														"Error in calculating circular references"));
									} else {
										this.reportError(ex6);
									}
								}
								if (ex != null) {
									throw ex;
								}
								if (!retry) {
									break;
								}
								// A retry breaks the pending cycle, takes a new save point at 0
								// and recalculates the same port.
								this.breakCycle();
								b = this.calcStack.savePoint(0);
							}
							// Old and new results are compared by the checker built from the
							// document's max change option; one difference keeps the pass
							// unconverged.
							if (converged && conflictChecker.differs(oldType, oldResult, a2.resultType, a2.result)) {
								converged = false;
							}
						}
					}
					if (converged) {
						break;
					}
				}
				this.calcStack.clearRange(n4, n3);
				this.calcStack.floor = t;
				this.calcStack.restoreTo(b);
				return;
			}
			// When the visitor rejects the cycle, every port from its start to the top is put in
			// state 2 and no iteration runs.
			int n18 = n3;
			while (true) {
				final EvalState calcStack4 = this.calcStack;
				if (n18 >= calcStack4.size) {
					break;
				}
				final long n19 = calcStack4.stack[n18];
				this.calcStack.book.get(PortKey.sheetOf(n19))
						.getLayout().portTable.get(PortKey.cellOf(n19)).setState((byte) 2);
				++n18;
			}
			this.calcStack.clearRange(n18, n18);
			return;
		}
		if (this.calcStack.context.renderState.enabled) {
			Log.write(this
					.formatMessage("CalcFlag denotes circular but cannot be found in stack"));
		}
	}

	/**
	 * Walks down from the cursor, recalculating each port not in state 2; the body runs at least
	 * once and repeats while size is at least floor. resumePoint ends one past the last point
	 * recorded at a retry.
	 */
	private void breakCycle() {
		final CellCalc cellCalc = new CellCalc(this);
		int point = this.calcStack.currentPoint();
		EvalState calcStack;
		do {
			final long entry = this.calcStack.peekCursor();
			final Sheet sheet = this.calcStack
					.book.get(PortKey.sheetOf(entry));
			final PortKey port = sheet.getLayout().portTable.get(PortKey.cellOf(entry));
			if (port.getState() != 2) {
				// Resetting to state 0 forces the port to be recalculated.
				port.setState((byte) 0);
				if (sheet != cellCalc.sheetRef) {
					cellCalc.setCell(sheet);
				}
				PortKey target = null;
				// -2: retry requested, -1: calculated, else the sheet of the circular reference
				int circularSheet = -2;
				try {
					port.calculate(cellCalc);
					circularSheet = -1;
				} catch (RetryException ex2) {
				} catch (CircularException ex3) {
					circularSheet = ex3.sheetIndex;
					target = ex3.port;
				}
				if (circularSheet == -2) {
					point = this.calcStack.currentPoint();
				} else if (circularSheet > -1) {
					// Inside an iteration a nested cycle unwinds and ends the walk early, skipping
					// settle and resumePoint.
					if (this.calcStack.iterating) {
						this.calcStack.unwind();
						return;
					}
					if (this.calcStack.iterative) {
						cellCalc.resolveCircular(target);
					} else {
						port.setState((byte) 2);
						// A default result is stored only when the port has none yet.
						if (port.resultType == 0) {
							port.resultType = 6;
							port.result = 2;
						}
						if (this.calcStack.context.renderState.enabled) {
							final StringBuilder sb = new StringBuilder();
							sb.append("Circular reference to ");
							sb.append(this.calcStack.book
									.get(circularSheet).getName());
							sb.append('!');
							CellRefParser.appendRef(sb, target.row,
									target.column);
							this.describe(sb);
							Log.write(
									BuilderStrings
											.toText(sb));
						}
					}
				}
			}
			calcStack = this.calcStack;
			calcStack.size--;
		} while (calcStack.size >= calcStack.floor);
		if (calcStack.iterating) {
			calcStack.pop();
		}
		this.calcStack.settle();
		this.calcStack.resumePoint = point + 1;
	}

	/**
	 * Uses the first external sheet with link type 5, preferring its ref table entry for the 65534
	 * pair; a newly built reference is not added to the table. Null when no such sheet exists.
	 */
	private ExternalSheetRef findDefaultRef() {
		final ExternalSheetTable externalSheets = this.calcStack.book.getExternalSheets();
		final int count = externalSheets.getCount();
		for (int i = 0; i < count; i++) {
			if (externalSheets.sheetAt(i).getLinkType() == 5) {
				final RefTable refTable = this.calcStack.book.getRefTable();
				final int a = refTable.find(i, RefTable.WHOLE_BOOK, RefTable.WHOLE_BOOK,
						false);
				if (a > -1) {
					return refTable.get(a);
				}
				return new ExternalSheetRef(0xffff & i,
						RefTable.WHOLE_BOOK, RefTable.WHOLE_BOOK);
			}
		}
		return null;
	}

	@Override
	public int getType() {
		return 3;
	}

	NumberValue toCell(final CalendarDate dataRange) {
		return new NumberValue(
				SerialDates.toSerial(dataRange,
						this.calcStack.dateSystem));
	}

	ExternalSheetRef getRef(final int n, final int n2,
			final int n3) {
		final RefTable refTable = this.calcStack
				.book.getRefTable();
		final int a = refTable.find(n, n2, n3,
				false);
		if (a > -1) {
			return refTable.get(a);
		}
		// n2 fills the low 16 bits and n3 the next 16, the reverse of argument order; n = 1, n2 =
		// 2, n3 = 3 gives 0x1_0003_0002.
		final long n4 = (long) n << 32 | n3 << 16 | n2;
		if (this.calcStack.refCache != null) {
			final Object cached = this.calcStack
					.refCache.get(n4);
			if (cached != null) {
				return (ExternalSheetRef) cached;
			}
		} else {
			// The cache is created on the first miss and seeded with the default reference, keyed
			// by its book index and the 65534 pair findDefaultRef uses.
			this.calcStack.refCache = new HashMap<>();
			final ExternalSheetRef defaultRef = this.findDefaultRef();
			if (defaultRef != null) {
				this.calcStack.refCache
						.put((long) (defaultRef.bookIndex & 0xffff) << 32 | 0xfffefffeL, defaultRef);
			}
		}
		// A reference missing from the ref table is built once and then served from the cache.
		final ExternalSheetRef externalSheetRef2 = new ExternalSheetRef(
				n & 65535, n2 & 65535,
				n3 & 65535);
		this.calcStack.refCache.put(n4, externalSheetRef2);
		return externalSheetRef2;
	}

	StringHolder evalFormula(final PortKey portKey, final NodeView a) {
		this.calcStack.stringListener.input = a;
		if (this.tryCalc(this.calcStack.stringListener, portKey)) {
			return this.calcStack.stringListener.output;
		}
		return null;
	}

	NodeView evalExpr(final NodeView node) {
		if (node.isConstant()) {
			return node;
		}
		final int e = this.calcStack.size;
		try {
			return node.getChild(this);
		} catch (RetryException ex) {
			final EvalState calcStack = this.calcStack;
			// The floor goes one above the size before evaluation, so breakCycle works only on
			// entries this evaluation pushed; the old floor is restored before evaluating again.
			final int t = calcStack.floor;
			calcStack.floor = e + 1;
			this.breakCycle();
			this.calcStack.floor = t;
			return node.getChild(this);
		} catch (CircularException ex2) {
			// Evaluates again with continueOnError off; afterwards it is restored to what it was
			// before.
			final boolean oldContinue = this.calcStack.context.continueOnError;
			this.calcStack.context.setContinueOnError(false);
			try {
				return node.getChild(this);
			} finally {
				this.calcStack.context.setContinueOnError(oldContinue);
			}
		}
	}

	public void setCellIndex(final int cellIndex) {
		this.cellIndex = cellIndex;
		this.sheetRef = this.calcStack.book.get(cellIndex);
		this.cellRef = this.getRef(
				this.calcStack.localBookIndex, this.cellIndex,
				this.cellIndex);
		this.cellSheet = this.sheetRef.getLayout();
		this.cells = this.sheetRef.getCells();
	}

	void logError(final FormulaException ex) {
		if (this.calcStack.context.renderState.enabled) {
			String s;
			if (ex.getCode() == 5) {
				s = ex.getMessage();
			} else {
				final StringBuilder sb = new StringBuilder();
				Log.appendTo(ex, sb);
				this.describe(sb);
				s = BuilderStrings.toText(sb);
			}
			Log.write(s);
		}
	}

	public void setCell(Sheet sheetRef) {
		this.sheetRef = sheetRef;
		this.cellIndex = sheetRef.getIndex();
		this.cellRef = this.getRef(
				this.calcStack.localBookIndex, this.cellIndex,
				this.cellIndex);
		this.cellSheet = sheetRef.getLayout();
		this.cells = sheetRef.getCells();
	}

	@Override
	public void setPort(final PortKey portKey) {
		super.setPort(portKey);
		this.hasRange = portKey.hasRange();
	}

	void applyResult(final PortKey portKey, final ResultTarget b) {
		final TargetListener c = this.calcStack.targetListener;
		c.input = b;
		this.tryCalc(c, portKey);
	}

	void reportError(final Exception ex) {
		if (this.calcStack.context.renderState.enabled) {
			Log.write(BuilderStrings.toText(
					new StringBuilder().append("Error in calculating: ")
							.append(Log.describe(ex))));
		}
	}

	boolean inRange(final double n) {
		return n >= 0.0
				&& n < this.calcStack.limit;
	}

	double toNumber(final CalendarDate dataRange) {
		return SerialDates.toSerial(dataRange,
				this.calcStack.dateSystem);
	}

	CalendarDate fromNumber(final double n) {
		// Zero returns the shared zeroValue instead of converting.
		if (n == 0.0) {
			return this.calcStack.zeroValue;
		}
		return SerialDates.fromSerial(n,
				this.calcStack.dateSystem);
	}

	@Override
	public Workbook4 getSheets() {
		return this.calcStack.book;
	}

	public void setMode(int iterationState) {
		final int iterationState2 = this.iterationState;
		// The state never gains bits: from 1, setMode(3) keeps 1; from 3, setMode(1) gives 1; from
		// 1, setMode(2) gives 0. A state of 0 never changes, since any value AND 0 is 0.
		if ((iterationState & iterationState2) == iterationState2) {
			return;
		}
		if (iterationState2 != 3) {
			iterationState = 0;
		}
		this.iterationState = iterationState;
	}

	void evaluate(final PortKey key) {
		// State 0 calculates, state 1 raises a circular reference error, any other state does
		// nothing.
		if (key.getState() == 0) {
			if (this.calcStack.tracking) {
				// Recorded before calculating, so the port is listed even when calculation fails.
				this.cellSheet.portTable.changed.add(key);
			}

			FormulaException ex2 = null;
			// stays true only when a retry was requested
			boolean retry = true;
			try {
				key.calculate(this);
				retry = false;
			} catch (RetryException ex4) {
			} catch (CircularException ex3) {
				retry = false;
				if (!this.calcStack.context.continueOnError) {
					ex2 = new FormulaException(5,
							this.formatMessage("Circular references"));
				} else {
					this.reportError(ex3);
				}
			} catch (FormulaException ex) {
				retry = false;
				if (this.calcStack.context.continueOnError && ex.getCode() != 17) {
					this.logError(ex);
				} else {
					ex2 = ex;
				}
			} catch (Exception ex5) {
				retry = false;
				if (!this.calcStack.context.continueOnError) {
					ex2 = new FormulaException(5,
							this.formatMessage(Log.describe(ex5)));
				} else {
					this.reportError(ex5);
				}
			}
			if (ex2 != null) {
				throw ex2;
			}
			if (retry) {
				this.breakCycle();
			}
		} else if (key.getState() == 1) {
			this.raiseError("Circular references");
		}

	}

	void evalInto(final PortKey portKey, final NodeView a) {
		final NodeListener listener = this.calcStack.nodeListener;
		listener.input = a;
		this.tryCalc(listener, portKey);
	}

	ExternalSheetRef refForCell(final int n) {
		return this.getRef(
				this.calcStack.localBookIndex, n, n);
	}

	@Override
	public boolean isVolatile() {
		return this.calcStack.volatileMode;
	}

	@Override
	public void reset() {
		super.reset();
		this.hasRange = false;
		this.flagged2 = false;
		this.needsRefresh = false;
		this.calcMode = RangeBounds2.NONE;
		this.iterationState = 0;
	}

	@Override
	void describe(final StringBuilder sb) {
		sb.append('(');
		this.appendLocation(sb);
		if (this.kind == 1) {
			final int e = this.calcStack.size;
			// Only the top stack entry is shown, and only when more than one entry exists.
			if (e > 1) {
				final long n = this.calcStack.stack[e - 1];
				final int a = PortKey.sheetOf(n);
				Layout layout;
				PortKey a2;
				if (a != this.cellIndex) {
					final Sheet sheet = this.calcStack
							.book.get(a);
					sb.append("<-");
					sb.append(sheet.getName());
					sb.append('!');
					layout = sheet.getLayout();
					a2 = layout.portTable.get(PortKey.cellOf(n));
				} else {
					// The top entry is this port itself, so nothing is appended.
					if (PortKey.cellOf(n) == ((PortKey) this.value).index) {
						sb.append(')');
						return;
					}
					sb.append("<-");
					layout = this.cellSheet;
					a2 = layout.portTable.get(PortKey.cellOf(n));
				}
				CellRefParser.appendRef(sb, a2.row,
						a2.column);
			}
		}
		sb.append(')');
	}

	void release() {
		this.sheetRef = null;
		this.cellSheet = null;
		this.cells = null;
		this.value = null;
		this.cellRef = null;
		// Copies sharing this EvalState are released with it; calcStack is null afterwards, so
		// later calls using it throw NullPointerException.
		this.calcStack.release();
		this.calcStack = null;
	}

	public CellCalc detach() {
		// With a range, a copy is made only when calcMode is empty, otherwise this instance is
		// returned; without a range the result is always a new copy with hasRange set.
		if (this.hasRange) {
			if (this.calcMode.isEmpty()) {
				final CellCalc cellCalc = new CellCalc(
						this);
				cellCalc.calcMode = RangeBounds2.of(
						this.row, this.column, this.row + 2,
						this.column + 2);
				if (this.needsRefresh) {
					cellCalc.updateMode();
				}
				return cellCalc;
			}
			return this;
		} else {
			final CellCalc cellCalc2 = new CellCalc(
					this);
			cellCalc2.hasRange = true;
			if (this.calcMode.isUnbounded()
					|| this.calcMode.isEmpty()) {
				cellCalc2.calcMode = RangeBounds2.of(
						this.row, this.column, this.row + 2,
						this.column + 2);
			} else if (this.needsRefresh) {
				cellCalc2.updateMode();
			}
			return cellCalc2;
		}
	}

	public void updateMode() {
		if (this.calcStack.tracking) {
			this.iterationState = 0;
		}
		// Row span gives 2, column span 1, anything else 3.
		this.iterationState = (this.calcMode.isRowSpan()
				? 2
				: (this.calcMode.isColumnSpan() ? 1 : 3));
	}

	public boolean matchesFlag() {
		final RenderState2 l = this.calcStack.context.renderState;
		return l.markIndex == this.cellIndex
				&& l.markStart == this.row
				&& l.markEnd == this.column;
	}

	boolean isArrayFormula() {
		return this.kind == 11;
	}

	FormulaFormatContext getSumCalc() {
		if (this.calcStack.formatContext == null) {
			this.calcStack.formatContext = new FormulaRenderer(
					this.calcStack.document, 3);
		}
		// One context per EvalState is reused; each call rebinds it to this cell, replacing the
		// previous binding.
		this.calcStack.formatContext.bind(this);
		final FormulaFormatContext i = this.calcStack.formatContext;
		i.active = true;
		return i;
	}

	FormulaCountContext getCountCalc() {
		if (this.calcStack.countContext == null) {
			this.calcStack.countContext = new FormulaCountContext(
					this.calcStack.document, 3, false);
		}
		this.calcStack.countContext.bind(this);
		final FormulaCountContext j = this.calcStack.countContext;
		j.active = true;
		j.exclusive = false;
		return j;
	}

	InstructionIterator newResult() {
		if (this.calcStack.volatileMode) {
			return new FormulaTokenReader();
		}
		return new InstructionReader();
	}

	private class CircularIterator extends ElementSource {
		private CellCalc owner;
		private int startIndex;
		private int endIndex;
		private long marker;
		private int position;

		public CircularIterator(CellCalc cellCalc, int n, int n2) {
			this.owner = cellCalc;
			this.startIndex = n;
			// Inside the stack, the walk jumps from the first entry equal to stack[n2 - 1]
			// straight to n2 - 1; start 2, n2 6 and stack[3] equal to stack[5] visit 2, 5, 6 and
			// on to the top.
			if (n2 < cellCalc.calcStack.size) {
				this.endIndex = n2 - 1;
				this.marker = cellCalc.calcStack.stack[this.endIndex];
			} else {
				this.endIndex = n2;
				this.marker = -1L;
			}
			this.position = n - 1;
		}

		@Override
		public boolean moveNext() {
			this.position++;
			if (this.position >= this.owner.calcStack.size) {
				return false;
			}
			if (this.owner.calcStack.stack[this.position] == this.marker) {
				this.position = this.endIndex;
			}
			return this.position < this.owner.calcStack.size;
		}

		@Override
		public Object current() {
			final long n = this.owner.calcStack.stack[this.position];
			return new Span(this.owner, PortKey.sheetOf(n),
					PortKey.cellOf(n));
		}

		@Override
		public void rewind() {
			this.position = this.startIndex - 1;
		}
	}
}
