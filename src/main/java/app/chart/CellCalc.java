/*
 * Evaluates formula ports on a stack held in a shared EvalState and handles the failures and
 * cycles that occur while doing so. Each calculation pushes a packed sheet-and-port entry on
 * calcStack, runs a listener and pops the entry again. Copies made with the copy constructor share
 * that stack and the book source, so nested evaluations see one chain. A CircularException either
 * fails, is logged, or leads to resolveCircular, which recalculates the cycle's members until
 * their results stop changing. A RetryException leads to breakCycle, which walks stack entries
 * down to the floor and recalculates them.
 */
package app.chart;

import c.b.a.ac.util.Log;
import app.chart.common.util.BuilderStrings;
import java.util.HashMap;

class CellCalc extends CalcBase {
	/**
	 * Mirrors portKey.hasRange() after setPort; detach uses it to choose between returning this
	 * and making a ranged copy.
	 */
	public boolean hasRange;
	public boolean flagged2;
	public boolean needsRefresh;
	public boolean pending;
	/**
	 * Bounds read by updateMode; detach sets them to of(row, column, row + 2, column + 2) when
	 * they are empty, or unbounded on a copy without a range.
	 */
	public RangeBounds2 calcMode;
	/**
	 * Holds 0 to 3: updateMode sets 2 for a row span, 1 for a column span and 3 otherwise, and
	 * setMode can only narrow it.
	 */
	public int iterationState;
	/**
	 * Holds the index of the current sheet (setCell stores sheetRef.getIndex() here) and is -1
	 * until a sheet is set; it forms the sheet half of each packed entry this object pushes.
	 */
	public int cellIndex;
	/**
	 * Reference to the current sheet alone in the local book, or the default whole-book reference
	 * when no sheet is set; may be null.
	 */
	public ExternalSheetRef cellRef;
	
	/**
	 * Layout of the current sheet, whose portTable evaluate and describe read.
	 */
	public Layout cellSheet;
	/** The cells of the sheet the cursor stands on. */
	Worksheet cells;
	/** The book references are resolved in, with its own index in the external book list. */
	BookSource source;
	/**
	 * Stack and settings shared by this object and all its copies; release clears it.
	 */
	public EvalState calcStack;

	/**
	 * Builds a fresh EvalState but sets no sheet, so cellIndex stays -1 and cellRef is the default
	 * reference or null.
	 */
	public CellCalc(Workbook3 codeContext, int type, CalcContext calcContext) {
		this.hasRange = false;
		this.flagged2 = false;
		this.needsRefresh = false;
		this.pending = false;
		this.calcMode = RangeBounds2.NONE;
		this.iterationState = 0;
		this.cellIndex = -1;
		this.calcStack = new EvalState(codeContext, type, calcContext);
		this.source = new BookSource(this.calcStack.book, this.calcStack.localBookIndex);
		this.cellRef = this.findDefaultRef();
	}

	/**
	 * Builds a fresh EvalState from the sheet's code context and makes that sheet current.
	 */
	public CellCalc(Sheet cellRef, int type, CalcContext calcContext) {
		this.hasRange = false;
		this.flagged2 = false;
		this.needsRefresh = false;
		this.pending = false;
		this.calcMode = RangeBounds2.NONE;
		this.iterationState = 0;
		this.cellIndex = -1;
		this.calcStack = new EvalState(cellRef.getCodeContext(), type, calcContext);
		this.source = new BookSource(this.calcStack.book, this.calcStack.localBookIndex);
		this.setCell(cellRef);
	}

	/**
	 * Shares the caller's EvalState, so calculations push onto the caller's stack.
	 */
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
	 * Copies position and flags but shares calcStack and source; pending and iterationState are
	 * not copied and stay false and 0.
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

	/**
	 * Shares calcStack without making any sheet current.
	 */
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
	 * Returns true only when the listener finishes normally; finish runs on every exit. When a
	 * failure is swallowed, onFailure runs and the entry is popped before false is returned. A
	 * cycle in non-iterative mode is swallowed when it closes on portKey; other errors are
	 * swallowed only under continueOnError and never with code 17. An iterative cycle that closes
	 * on portKey outside an iteration reaches resolveCircular with the entry still pushed.
	 */
	private boolean tryCalc(final CalcListener calcListener, final PortKey portKey) {
		RuntimeException failure = null;
		boolean handled = false;
		try {
			this.calcStack.push(PortKey.pack(this.cellIndex, portKey.index));
			calcListener.calculate(this, portKey);
			this.calcStack.pop();
			return true;
		} catch (RetryException ex) {
			failure = ex;
		} catch (CircularException ex) {
			if (this.calcStack.iterative) {
				// only a cycle that closes on this cell is resolved here
				if (this.calcStack.iterating
						|| ex.port != portKey) {
					failure = ex;
				}
			} else {
				// The failure is reported and the entry popped first; a cycle closing on another
				// port is passed on to the frame that owns it.
				calcListener.onFailure(this, portKey);
				this.calcStack.pop();
				if (ex.port != portKey) {
					failure = ex;
				} else {
					if (this.calcStack.context.renderState.enabled) {
						Log.write(this
								.formatMessage("Circular references"));
					}
					handled = true;
				}
			}
		} catch (EvalException ex) {
			calcListener.onEvalError(this, portKey);
			this.calcStack.pop();
			failure = ex;
		} catch (FormulaException ex) {
			if (this.calcStack.context.continueOnError && ex.getCode() != 17) {
				this.logError(ex);
				calcListener.onFailure(this, portKey);
				this.calcStack.pop();
				handled = true;
			} else {
				failure = ex;
			}
		} catch (Exception ex) {
			if (!this.calcStack.context.continueOnError) {
				// Other exceptions become code 5 errors, whose message logError prints unchanged.
				failure = new FormulaException(5,
						this.formatMessage(Log.describe(ex)));
			} else {
				this.reportError(ex);
				calcListener.onFailure(this, portKey);
				this.calcStack.pop();
				handled = true;
			}
		} finally {
			calcListener.finish(this, portKey);
		}
		if (handled) {
			return false;
		}
		if (failure != null) {
			throw failure;
		}
		// Reached only in the iterative case where the cycle closes on portKey and no iteration is
		// running.
		this.resolveCircular(portKey);
		return false;
	}

	/**
	 * If the visitor is absent or accepts the cycle, the cycle's stack slice is recalculated for
	 * up to maxIterations passes; each pass resets every member to state 1 and then recalculates
	 * those not in state 2. Iteration stops at the first pass in which the checker sees no changed
	 * result. A nested cycle found during a pass widens the slice and restarts the pass. If the
	 * visitor rejects the cycle, every member is marked state 2 instead.
	 */
	private void resolveCircular(PortKey portKey) {
		final long packed = PortKey.pack(this.cellIndex, portKey.index);
		int start = 0;
		int index = 0;
		// Finds the lowest stack position holding this cell and port; start ends equal to size when
		// there is none, which is the case logged at the end.
		while (true) {
			start = index;
			if (index >= this.calcStack.size) {
				break;
			}
			if (this.calcStack.stack[index] == packed) {
				start = index;
				break;
			}
			++index;
		}
		final int top = this.calcStack.size;
		final int cycleStart = start;
		if (cycleStart != top) {
			final Visitor visitor = this.calcStack.context.circularVisitor;
			if (visitor == null
					|| visitor.accept(new LookaheadIterator(
							new CircularIterator(this, cycleStart, top)))) {
				final EvalState state = this.calcStack;
				state.iterating = true;
				final int oldFloor = state.floor;
				// The floor is raised above the current size while iterating and restored from oldFloor
				// on every exit.
				state.floor = state.size + 1;
				// members copies the entries from cycleStart to the top; savePoint lets each
				// recalculation start from the same stack state.
				long[] members = state.slice(cycleStart);
				int savePoint = this.calcStack.savePoint(cycleStart);
				// A separate cursor switches sheets for members, so this object's own sheet stays
				// unchanged.
				final CellCalc cellCalc = new CellCalc(this);
				final ConflictChecker conflictChecker = new ChainChecker(
						this.calcStack.book.getChartTypes().getDelta());
				// lowest stack position taking part in the cycle
				int lowest = cycleStart;
				// With maxIterations 0 no member is recalculated, and the code goes straight to
				// restoring the stack.
				for (int i = this.calcStack.maxIterations; i > 0; --i) {
					for (int j = 0; j < members.length; ++j) {
						final long entry = members[j];
						this.calcStack.book.get(PortKey.sheetOf(entry)).getLayout().portTable.get(PortKey.cellOf(entry))
								.setState((byte) 1);
					}
					boolean converged = true;
					for (int k = 0; k < members.length; ++k) {
						final long entry = members[k];
						final Sheet sheet = this.calcStack.book.get(
								PortKey.sheetOf(entry));
						final PortKey port = sheet
								.getLayout().portTable.get(PortKey.cellOf(entry));
						// Members in state 2 have been given up on and are skipped.
						if (port.getState() != 2) {
							if (sheet != cellCalc.sheetRef) {
								cellCalc.setCell(sheet);
							}
							// The previous type and result are kept for the convergence test after
							// recalculation.
							final int oldType = port.resultType;
							final Object oldResult = port.result;
							while (true) {
								RuntimeException failure = null;
								boolean retry = false;
								try {
									// Each attempt restarts from the save point, so it does not
									// see entries left by a failed attempt.
									this.calcStack.restoreTo(savePoint);
									port.calculate(cellCalc);
								} catch (RetryException ex) {
									retry = true;
								} catch (CircularException ex) {
									final long reported = PortKey.pack(
											ex.sheetIndex,
											ex.port.index);
									// Searches from the top so the most recent occurrence of the
									// reported port is taken; if it is absent, the cycle is taken
									// to start at lowest.
									int from = this.calcStack.size - 1;
									while (from > -1 && this.calcStack.stack[from] != reported) {
										from--;
									}
									if (from < 0) {
										if (this.calcStack.context.renderState.enabled) {
											Log.write(this
													.formatMessage("CalcFlag denotes circular but cannot be found in stack"));
										}
										from = lowest;
									}
									final EvalState evalState = this.calcStack;
									final Visitor nestedVisitor = evalState.context.circularVisitor;
									if (nestedVisitor != null
											&& !nestedVisitor
													.accept(new LookaheadIterator(
															new CircularIterator(
																	this,
																	from,
																	evalState.floor)))) {
										// When the walk reaches the entry just below the floor, it
										// jumps to floor - 1, so the entries between are skipped
										// while the rest up to the top are marked state 2.
										final long floorEntry = this.calcStack.stack[this.calcStack
												.floor - 1];
										while (from < this.calcStack.size) {
											final long member = this.calcStack.stack[from];
											if (member == floorEntry) {
												from = this.calcStack.floor - 1;
											}
											this.calcStack.book.get(
													PortKey.sheetOf(member))
													.getLayout().portTable.get(PortKey.cellOf(member)).setState((byte) 2);
											from++;
										}
										// A rejected cycle that starts at or below the lowest
										// known member (lowest) ends iteration entirely: marked ports
										// keep state 2, the floor is restored and the stack
										// returns to the save point.
										if (from <= lowest) {
											this.calcStack.unwind();
											this.calcStack.clearRange(from, cycleStart);
											this.calcStack.floor = oldFloor;
											this.calcStack.restoreTo(savePoint);
											return;
										}
									}
									// The widened cycle starts at the lowest position seen so far,
									// and the pass restarts over its slice.
									this.calcStack.unwind();
									if (from < lowest) {
										lowest = from;
									}
									// start over with the enlarged cycle
									members = this.calcStack.slice(lowest);
									// The convergence test below still runs once for this port
									// before the loop steps k to 0.
									k = -1;
									break;
								} catch (EvalException ex) {
									failure = ex;
								} catch (FormulaException ex) {
									if (this.calcStack.context.continueOnError && ex.getCode() != 17) {
										this.logError(ex);
									} else {
										failure = ex;
									}
								} catch (Exception ex) {
									if (!this.calcStack.context.continueOnError) {
										failure = new FormulaException(5,
												this.formatMessage(
														"Error in calculating circular references"));
									} else {
										this.reportError(ex);
									}
								}
								if (failure != null) {
									throw failure;
								}
								if (!retry) {
									break;
								}
								// A retry breaks the pending cycle, then takes a fresh save point
								// from position 0 before calculating the port again.
								this.breakCycle();
								savePoint = this.calcStack.savePoint(0);
							}
							// One changed member is enough to need another pass; if the passes run
							// out first, the last results stay in the ports.
							if (converged && conflictChecker.differs(oldType, oldResult, port.resultType, port.result)) {
								converged = false;
							}
						}
					}
					if (converged) {
						break;
					}
				}
				// The floor saved before iterating is restored and the stack returned to the last
				// save point.
				this.calcStack.clearRange(lowest, cycleStart);
				this.calcStack.floor = oldFloor;
				this.calcStack.restoreTo(savePoint);
				return;
			}
			// The visitor rejected the cycle: every entry from cycleStart to the top is marked
			// state 2, then clearRange gets the top position as both bounds.
			int pos = cycleStart;
			while (true) {
				final EvalState state = this.calcStack;
				if (pos >= state.size) {
					break;
				}
				final long entry = state.stack[pos];
				this.calcStack.book.get(PortKey.sheetOf(entry))
						.getLayout().portTable.get(PortKey.cellOf(entry)).setState((byte) 2);
				++pos;
			}
			this.calcStack.clearRange(pos, pos);
			return;
		}
		if (this.calcStack.context.renderState.enabled) {
			Log.write(this
					.formatMessage("CalcFlag denotes circular but cannot be found in stack"));
		}
	}

	/**
	 * Recalculates the entry at the cursor, lowers size by one and repeats until size falls below
	 * the floor; the do-while always handles at least one entry. Entries not in state 2 are reset
	 * to 0 and recalculated through a copy. A retry records the current point; a cycle met while
	 * iterating unwinds and returns at once. Any other cycle is resolved in iterative mode, or
	 * otherwise marked state 2 and logged. Afterwards resumePoint lies one past the last recorded
	 * point.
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
				} catch (RetryException ex) {
				} catch (CircularException ex) {
					circularSheet = ex.sheetIndex;
					target = ex.port;
				}
				if (circularSheet == -2) {
					point = this.calcStack.currentPoint();
				} else if (circularSheet > -1) {
					if (this.calcStack.iterating) {
						this.calcStack.unwind();
						return;
					}
					if (this.calcStack.iterative) {
						cellCalc.resolveCircular(target);
					} else {
						port.setState((byte) 2);
						// Only a resultType of 0 is replaced, with type 6 and result 2; any
						// existing result is kept.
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
							// The line reads "Circular reference to ", then the sheet name, '!',
							// the target cell and describe's location text.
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
		// In iterating mode one more entry is popped after the walk.
		if (calcStack.iterating) {
			calcStack.pop();
		}
		this.calcStack.settle();
		this.calcStack.resumePoint = point + 1;
	}

	/**
	 * Uses the first external sheet entry with link type 5 and returns the ref table's whole-book
	 * entry for it when there is one. Otherwise it returns a new whole-book reference that is not
	 * added to the table. Returns null when no entry has link type 5.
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

	/**
	 * Wraps the date's serial number in the book's date system.
	 */
	NumberValue toCell(final CalendarDate dataRange) {
		return new NumberValue(
				SerialDates.toSerial(dataRange,
						this.calcStack.dateSystem));
	}

	/**
	 * Prefers the ref table's entry; otherwise it returns a cached reference, so equal arguments
	 * give the same object. The cache is created on the first miss and seeded with the default
	 * reference. New references keep only the low 16 bits of each argument.
	 */
	ExternalSheetRef getRef(final int bookIndex, final int firstSheet,
			final int lastSheet) {
		final RefTable refTable = this.calcStack
				.book.getRefTable();
		final int index = refTable.find(bookIndex, firstSheet, lastSheet,
				false);
		if (index > -1) {
			return refTable.get(index);
		}
		// firstSheet fills the low 16 bits and lastSheet the next 16, the reverse of argument order;
		// bookIndex = 1, firstSheet = 2, lastSheet = 3 gives 0x1_0003_0002.
		final long key = (long) bookIndex << 32 | lastSheet << 16 | firstSheet;
		if (this.calcStack.refCache != null) {
			final Object cached = this.calcStack
					.refCache.get(key);
			if (cached != null) {
				return (ExternalSheetRef) cached;
			}
		} else {
			this.calcStack.refCache = new HashMap<>();
			final ExternalSheetRef defaultRef = this.findDefaultRef();
			if (defaultRef != null) {
				// The seed key joins the default book index with the fixed low half 0xfffefffe.
				this.calcStack.refCache
						.put((long) (defaultRef.bookIndex & 0xffff) << 32 | 0xfffefffeL, defaultRef);
			}
		}
		final ExternalSheetRef created = new ExternalSheetRef(
				bookIndex & 65535, firstSheet & 65535,
				lastSheet & 65535);
		this.calcStack.refCache.put(key, created);
		return created;
	}

	/**
	 * Sets the listener's input first and returns its output only when the calculation finished
	 * normally, otherwise null.
	 */
	StringHolder evalFormula(final PortKey portKey, final NodeView input) {
		this.calcStack.stringListener.input = input;
		if (this.tryCalc(this.calcStack.stringListener, portKey)) {
			return this.calcStack.stringListener.output;
		}
		return null;
	}

	/**
	 * Constants are returned as they are. On a retry the floor is set to one above the stack size
	 * before evaluation, so breakCycle stops once size is back to that value; then the node is
	 * evaluated again. On a cycle it evaluates once more with continueOnError off, so errors are
	 * thrown rather than logged.
	 */
	NodeView evalExpr(final NodeView node) {
		if (node.isConstant()) {
			return node;
		}
		final int top = this.calcStack.size;
		try {
			return node.getChild(this);
		} catch (RetryException ex) {
			final int oldFloor = this.calcStack.floor;
			this.calcStack.floor = top + 1;
			this.breakCycle();
			this.calcStack.floor = oldFloor;
			return node.getChild(this);
		} catch (CircularException ex) {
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

	/**
	 * Takes a sheet index where setCell takes the sheet; both update cellIndex, sheetRef, cellRef,
	 * layout and cells together.
	 */
	public void setCellIndex(final int cellIndex) {
		this.cellIndex = cellIndex;
		this.sheetRef = this.calcStack.book.get(cellIndex);
		this.cellRef = this.getRef(
				this.calcStack.localBookIndex, this.cellIndex,
				this.cellIndex);
		this.cellSheet = this.sheetRef.getLayout();
		this.cells = this.sheetRef.getCells();
	}

	/**
	 * Logs only when rendering is enabled. Code 5 messages made in this class already carry
	 * formatMessage text and are printed as they are; other codes get the exception text followed
	 * by describe's location.
	 */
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
		// Keeps hasRange in step with the new port for detach.
		this.hasRange = portKey.hasRange();
	}

	/**
	 * The result of tryCalc is ignored, but failures that are not swallowed still propagate.
	 */
	void applyResult(final PortKey portKey, final ResultTarget target) {
		final TargetListener listener = this.calcStack.targetListener;
		listener.input = target;
		this.tryCalc(listener, portKey);
	}

	void reportError(final Exception ex) {
		if (this.calcStack.context.renderState.enabled) {
			Log.write(BuilderStrings.toText(
					new StringBuilder().append("Error in calculating: ")
							.append(Log.describe(ex))));
		}
	}

	/**
	 * True for 0 <= value < limit; with limit 10, 9.5 is in range and 10 is not.
	 */
	boolean inRange(final double value) {
		return value >= 0.0
				&& value < this.calcStack.limit;
	}

	double toNumber(final CalendarDate dataRange) {
		return SerialDates.toSerial(dataRange,
				this.calcStack.dateSystem);
	}

	/**
	 * Zero maps to the stack's zeroValue rather than a converted date.
	 */
	CalendarDate fromNumber(final double serial) {
		if (serial == 0.0) {
			return this.calcStack.zeroValue;
		}
		return SerialDates.fromSerial(serial,
				this.calcStack.dateSystem);
	}

	@Override
	public Workbook4 getSheets() {
		return this.calcStack.book;
	}

	/**
	 * Returns early when the new value has every bit of the current one, so a state of 0 never
	 * changes here. Otherwise the new value is kept only if the current state is 3, and becomes 0
	 * elsewhere. For example, from 3, setMode(1) gives 1; from 1, setMode(2) gives 0; from 1,
	 * setMode(3) leaves 1.
	 */
	public void setMode(int iterationState) {
		if ((iterationState & this.iterationState) == this.iterationState) {
			return;
		}
		if (this.iterationState != 3) {
			iterationState = 0;
		}
		this.iterationState = iterationState;
	}

	/**
	 * Calculates key only in state 0, first adding it to the sheet's changed set when tracking. A
	 * retry calls breakCycle. Cycles and other errors become or stay thrown errors unless
	 * continueOnError logs them, and code 17 is always thrown. State 1 raises a circular error;
	 * any other state does nothing.
	 */
	void evaluate(final PortKey key) {
		if (key.getState() == 0) {
			if (this.calcStack.tracking) {
				this.cellSheet.portTable.changed.add(key);
			}

			FormulaException failure = null;
			// stays true only when a retry was requested
			boolean retry = true;
			try {
				key.calculate(this);
				retry = false;
			} catch (RetryException ex) {
			} catch (CircularException ex) {
				retry = false;
				if (!this.calcStack.context.continueOnError) {
					failure = new FormulaException(5,
							this.formatMessage("Circular references"));
				} else {
					this.reportError(ex);
				}
			} catch (FormulaException ex) {
				retry = false;
				if (this.calcStack.context.continueOnError && ex.getCode() != 17) {
					this.logError(ex);
				} else {
					failure = ex;
				}
			} catch (Exception ex) {
				retry = false;
				if (!this.calcStack.context.continueOnError) {
					failure = new FormulaException(5,
							this.formatMessage(Log.describe(ex)));
				} else {
					this.reportError(ex);
				}
			}
			if (failure != null) {
				throw failure;
			}
			if (retry) {
				this.breakCycle();
			}
		} else if (key.getState() == 1) {
			this.raiseError("Circular references");
		}

	}

	/**
	 * Like applyResult, the tryCalc result is ignored.
	 */
	void evalInto(final PortKey portKey, final NodeView input) {
		final NodeListener listener = this.calcStack.nodeListener;
		listener.input = input;
		this.tryCalc(listener, portKey);
	}

	/**
	 * Reference to that single sheet in the local book, shared through getRef's cache.
	 */
	ExternalSheetRef refForCell(final int sheetIndex) {
		return this.getRef(
				this.calcStack.localBookIndex, sheetIndex, sheetIndex);
	}

	@Override
	public boolean isVolatile() {
		return this.calcStack.volatileMode;
	}

	/**
	 * cellIndex, pending, cellRef and the sheet fields keep their values.
	 */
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
			final int top = this.calcStack.size;
			if (top > 1) {
				final long entry = this.calcStack.stack[top - 1];
				final int sheetIndex = PortKey.sheetOf(entry);
				Layout layout;
				PortKey port;
				if (sheetIndex != this.cellIndex) {
					final Sheet sheet = this.calcStack
							.book.get(sheetIndex);
					sb.append("<-");
					sb.append(sheet.getName());
					sb.append('!');
					layout = sheet.getLayout();
					port = layout.portTable.get(PortKey.cellOf(entry));
				} else {
					if (PortKey.cellOf(entry) == ((PortKey) this.value).index) {
						sb.append(')');
						return;
					}
					sb.append("<-");
					layout = this.cellSheet;
					port = layout.portTable.get(PortKey.cellOf(entry));
				}
				CellRefParser.appendRef(sb, port.row,
						port.column);
			}
		}
		sb.append(')');
	}

	/**
	 * After this the object cannot evaluate; copies made from it still hold the released
	 * EvalState.
	 */
	void release() {
		this.sheetRef = null;
		this.cellSheet = null;
		this.cells = null;
		this.value = null;
		this.cellRef = null;
		this.calcStack.release();
		this.calcStack = null;
	}

	/**
	 * Returns this when it already has a range with non-empty bounds; otherwise it returns a copy
	 * with hasRange set. New bounds start at the current cell: row 4, column 7 gives of(4, 7, 6,
	 * 9). With needsRefresh set, updateMode runs on a ranged object's copy after its new bounds,
	 * and on an unranged one's copy only when it keeps the old bounds.
	 */
	public CellCalc detach() {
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
		// The row-span test comes first, so bounds that are both a row and a column span give 2.
		this.iterationState = (this.calcMode.isRowSpan()
				? 2
				: (this.calcMode.isColumnSpan() ? 1 : 3));
	}

	/**
	 * Compares the render state's mark index, start and end with this cursor's sheet index, row
	 * and column.
	 */
	public boolean matchesFlag() {
		final RenderState2 state = this.calcStack.context.renderState;
		return state.markIndex == this.cellIndex
				&& state.markStart == this.row
				&& state.markEnd == this.column;
	}

	boolean isArrayFormula() {
		return this.kind == 11;
	}

	/**
	 * Created once per EvalState and rebound on each call, so every caller receives the same
	 * context.
	 */
	FormulaFormatContext getSumCalc() {
		if (this.calcStack.formatContext == null) {
			this.calcStack.formatContext = new FormulaRenderer(
					this.calcStack.document, 3);
		}
		this.calcStack.formatContext.bind(this);
		final FormulaFormatContext context = this.calcStack.formatContext;
		context.active = true;
		return context;
	}

	/**
	 * Shared like getSumCalc's context; exclusive is reset to false on each call.
	 */
	FormulaCountContext getCountCalc() {
		if (this.calcStack.countContext == null) {
			this.calcStack.countContext = new FormulaCountContext(
					this.calcStack.document, 3, false);
		}
		this.calcStack.countContext.bind(this);
		final FormulaCountContext context = this.calcStack.countContext;
		context.active = true;
		context.exclusive = false;
		return context;
	}

	/**
	 * The reader type follows the stack's volatileMode.
	 */
	InstructionIterator newResult() {
		if (this.calcStack.volatileMode) {
			return new FormulaTokenReader();
		}
		return new InstructionReader();
	}

	/**
	 * Yields a Span for each entry of a cycle and reads calcStack live, so entries pushed after
	 * construction are visited too.
	 */
	private class CircularIterator extends ElementSource {
		private CellCalc owner;
		private int startIndex;
		private int endIndex;
		private long marker;
		private int position;

		public CircularIterator(CellCalc cellCalc, int start, int end) {
			this.owner = cellCalc;
			this.startIndex = start;
			// Inside the stack, the walk jumps from the first entry equal to stack[end - 1]
			// straight to end - 1; start 2, end 6 and stack[3] equal to stack[5] visit 2, 5, 6 and
			// on to the top.
			if (end < cellCalc.calcStack.size) {
				this.endIndex = end - 1;
				this.marker = cellCalc.calcStack.stack[this.endIndex];
			} else {
				this.endIndex = end;
				this.marker = -1L;
			}
			this.position = start - 1;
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
			final long entry = this.owner.calcStack.stack[this.position];
			return new Span(this.owner, PortKey.sheetOf(entry),
					PortKey.cellOf(entry));
		}

		@Override
		public void rewind() {
			// Restarts the walk at the first cycle entry.
			this.position = this.startIndex - 1;
		}
	}
}
