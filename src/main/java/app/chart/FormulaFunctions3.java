/*
 * Implements worksheet formula functions as static methods that take argument nodes and a CellCalc
 * and return a NodeView result. Most methods obtain a ViewConfig for an argument, stream its cells
 * into an accumulator or Resolver through NodeEvaluator.evaluate, release the ViewConfig, and then
 * read the accumulator's result. A depth-0 value met at any step stops the walk and is handed
 * straight back to the caller. evaluateReference and accumulateArgs are shared helpers: the first
 * routes one reference through a hit-test delegate or the generic evaluator, and the second feeds
 * a run of arguments into one Resolver. intersectRanges uses evaluateAreasAt as its single-cell
 * shortcut.
 */
package app.chart;

import c.b.a.ac.util.Log;
import app.chart.common.util.BuilderStrings;
import java.util.Arrays;

abstract class FormulaFunctions3 {
  /**
   * Finds the worksheet a reference points at and walks the referenced cells through hitTest on
   * that worksheet, or through NodeEvaluator with r when no local worksheet is found. Returns REF
   * or VALUE for a bad external reference, and the walk's result when it ends the walk. Otherwise
   * it returns null, and subtotal and rankStatistic use that null to keep looping and read their
   * accumulator afterwards.
   */
  private static NodeView evaluateReference(Resolver r, HitTestBase hitTest,
      CellCalc calc, LayerRef ref) {
    Worksheet s;
    ExternalSheetRef r3 = ref.getRef().resolveSheetChecked(calc);
    if (r3 != null) {
      if (ref.isSheetInvalid(r3, calc)) {
        return ErrorValue.REF;
      }
      // A reference spanning more than one sheet cannot be matched to a single worksheet, so it is
      // rejected before any walk.
      if (r3.firstSheet != r3.lastSheet) {
        return ErrorValue.VALUE;
      }
      // Only a book index equal to calc.calcStack.currentIndex yields a local worksheet; any other
      // index leaves s null and takes the evaluator path below.
      if ((r3.bookIndex & 0xffff) == calc.calcStack.currentIndex) {
        s = calc.calcStack.book.get(r3.firstSheet & 0xffff).getWorksheet();
      } else {
        s = null;
      }
    } else {
      s = calc.sheetRef.getWorksheet();
    }
    if (s != null) {
      CellRef2 cr = ref.getRef();
      // The hit-test target is set to the worksheet's workbook before findCellInRange walks the
      // area, because the match is read back from hitTest afterwards.
      hitTest.setTarget(s.getWorkbook());
      s.findCellInRange(cr.toArea(), cr.getRow(), cr.getColumnIndex(), hitTest, false, true);
      if (hitTest.isMatched()) {
        return hitTest.getResult();
      }
    } else {
      ViewConfig cfg = ref.getStyle(calc, false);
      NodeView res = NodeEvaluator.evaluate(cfg, r, calc, true, true);
      cfg.release(true);
      // Only a depth-0 result ends the caller's loop; any other result, or null, falls through to
      // return null.
      if (res != null && res.getDepth() == 0) {
        return res;
      }
    }
    return null;
  }

  /**
   * Feeds args[start] onward into r one at a time and returns r.getResult() once all are consumed,
   * or the first depth-0 value met on the way. Nested arguments go to r.resolve directly. Other
   * arguments are walked as whole areas through a RetryingDelegate wrapping r, or are reduced to
   * their child node first when neither calc.hasRange, token type 96 nor isPresent applies.
   * sumWithFactor passes start 1 so that args[0], which holds its factor, is not accumulated.
   */
  public static NodeView accumulateArgs(Resolver r, NodeView[] args, CellCalc calc, int start) {
    for (int i = start; i < args.length; i++) {
      NodeView input = args[i];
      boolean pass = false;
      if (input.isNested()) {
        NodeView v = r.resolve(input, calc, false);
        if (v != null) {
          int depth = v.getDepth();
          if (depth == 0) {
            return v;
          }
        }
      } else {
        int tt = input.getTokenType();
        // Token type 32 is replaced by the value sizeOf reports, and that value is then compared
        // with 64 like any other token type.
        if (tt == 32) {
          tt = input.sizeOf(calc);
        }
        boolean scalar = tt != 64;
        NodeView res;
        if (calc.hasRange || tt == 96 || input.isPresent(calc)) {
          ViewConfig cfg = input.getStyle(calc, false);
          RetryingDelegate del;
          // Both branches build the same RetryingDelegate and differ only in pass, which stays
          // false here and becomes true in the else branch when the argument is scalar or
          // calc.hasRange is set.
          if (scalar && cfg.isEnabled() && cfg.getMode() != 8) {
            del = new RetryingDelegate(r);
          } else {
            del = new RetryingDelegate(r);
            if (scalar || calc.hasRange) {
              pass = true;
            }
          }
          res = NodeEvaluator.evaluate(cfg, del, calc, pass, true);
          cfg.release(true);
        } else {
          NodeView node = input.getChild(calc);
          // A nested child is resolved like a nested argument; if it does not end the walk,
          // continue skips the depth check below because res was never assigned on this path.
          if (node.isNested()) {
            NodeView v = r.resolve(node, calc, false);
            if (v != null && v.getDepth() == 0) {
              return v;
            }
            continue;
          }
          ViewConfig cfg = node.getStyle(calc, false);
          if (cfg.isEnabled()) {
            // For a scalar node whose depth is not 8, only the first cell is resolved, with pass
            // set when that cell's sizeOf differs from 64.
            if (scalar && node.getDepth() != 8) {
              NodeView cell = cfg.getCellAt(0, 0);
              if (cell.sizeOf(calc) != 64) {
                pass = true;
              }
              res = r.resolve(cell, calc, pass);
            } else {
              res = r.resolve(cfg.getCellAt(0, 0), calc, scalar);
            }
          } else {
            // A disabled ViewConfig is walked in full with r itself, and scalar serves as the pass
            // flag.
            res = NodeEvaluator.evaluate(cfg, r, calc, scalar, true);
          }
          cfg.release(true);
        }
        if (res != null) {
          int depth = res.getDepth();
          if (depth == 0) {
            return res;
          }
        }
      }
    }
    return r.getResult();
  }

  /**
   * Multiplies the numeric values found at (row, col) in each view, so three views holding 2, 3
   * and 4 there give 24. From the first view whose cell is not a usable number, that view and
   * every later one are walked through a CollectAccumulator instead. The result is then
   * NumberValue.ZERO, unless a depth-0 value turns up, which is returned. Each view is released
   * once: at the end of its iteration, or in the release loop before an early return.
   */
  private static NodeView evaluateAreasAt(ViewConfig[] views, CellCalc calc,
      int row, int col) {
    double multiResults = 1.0D;
    CollectAccumulator ca = null;
    boolean use = false;
    for (int i = 0; i < views.length; i++) {
      if (use) {
        NodeView v = NodeEvaluator.evaluate(views[i], ca, calc, true, true);
        if ((v != null) && (v.getDepth() == 0)) {
          for (int j = i; j < views.length; j++) {
            views[j].release(true);
          }
          return v;
        }
      } else {
        NodeView v = views[i].getCellAt(row, col).getParent(calc);
        int tokenDepth = v.getDepth();
        if (tokenDepth == 0) {
          for (int j = i; j < views.length; j++) {
            views[j].release(true);
          }
          return v;
        }
        NumberValue nv;
        // A depth-3 value is cast to NumberValue; one flagged isError switches to collect mode
        // just as a non-number does.
        if ((tokenDepth == 3) && (!(nv = (NumberValue)v).isError())) {
          multiResults *= nv.getValue();
        } else {
          use = true;
        }
        if (use) {
          // The CollectAccumulator is created once at the switch, and later iterations reuse it
          // through the use branch above.
          ca = new CollectAccumulator();
          v = NodeEvaluator.evaluate(views[i], ca, calc, true, true);
          if ((v != null) && (v.getDepth() == 0)) {
            for (int j = i; j < views.length; j++) {
              views[j].release(true);
            }
            return v;
          }
        }
      }
      views[i].release(true);
    }
    if (use) {
      // Once any non-number has been seen, the running product is dropped and zero is returned
      // instead.
      return NumberValue.ZERO;
    }
    return new NumberValue(multiResults);
  }

  /**
   * Works on a detached CellCalc and branches on the argument count: one area is summed, two are
   * combined, and three or more go through shape and bound checks first. An EmptyCell argument
   * gives VALUE and a depth-0 argument is returned as is, both before any view is built from it. A
   * view in mode 0 short-circuits by returning its first cell.
   */
  public static NodeView intersectRanges(NodeView[] args, CellCalc getCalc) {
    CellCalc calc = getCalc.detach();
    NodeView all;
    NodeView r;
    if (args.length == 1) {
      all = args[0];
      if (all == EmptyCell.INSTANCE) {
        return ErrorValue.VALUE;
      }
      if (all.getDepth() == 0) {
        return all;
      }
      ViewConfig cfg = NodeEvaluator.toView(all, calc);
      if (cfg.getMode() == 0) {
        return cfg.getCellAt(0, 0);
      }
      // An enabled view is read only at its first cell: a number or depth-0 value is returned,
      // otherwise mode 5 yields zero and any other mode yields VALUE.
      if (cfg.isEnabled()) {
        r = cfg.getCellAt(0, 0).getParent(calc);
        if (r.getDepth() == 3) {
          return r;
        }
        if (r.getDepth() == 0) {
          return r;
        }
        if (cfg.getMode() == 5) {
          return NumberValue.ZERO;
        }
        return ErrorValue.VALUE;
      }
      // A disabled view is summed in full, and a depth-0 value from the walk takes precedence over
      // the sum.
      SumAccumulator sum = new SumAccumulator(false);
      r = NodeEvaluator.evaluate(cfg, sum, calc, true, true);
      cfg.release(true);
      if ((r == null) || (r.getDepth() != 0)) {
        return sum.getResult();
      }
      return r;
    }
    if (args.length == 2) {
      all = args[0];
      if (all == EmptyCell.INSTANCE) {
        return ErrorValue.VALUE;
      }
      if (all.getDepth() == 0) {
        return all;
      }
      ViewConfig firstArea = NodeEvaluator.toView(all, calc);
      if (firstArea.getMode() == 0) {
        firstArea.release(true);
        return firstArea.getCellAt(0, 0);
      }
      all = args[1];
      if (all == EmptyCell.INSTANCE) {
        return ErrorValue.VALUE;
      }
      if (all.getDepth() == 0) {
        return all;
      }
      ViewConfig secondArea = NodeEvaluator.toView(all, calc);
      if (secondArea.getMode() == 0) {
        firstArea.release(true);
        secondArea.release(true);
        return secondArea.getCellAt(0, 0);
      }
      // Only areas of equal offset and span are combined; a mismatch falls to the
      // collect-then-VALUE path at the end of this branch.
      if ((firstArea.getOffset() == secondArea.getOffset()) &&
        (firstArea.getSpan() == secondArea.getSpan())) {
        // Enabled areas are read at their first cells only: first cell 3 and second cell 4 give
        // 12, while a first value of 0 or an error-flagged second number gives zero.
        if (firstArea.isEnabled()) {
          firstArea.release(true);
          secondArea.release(true);
          r = firstArea.getCellAt(0, 0).getParent(calc);
          if (r.getDepth() == 3) {
            double a1 = ((NumberValue)r).getValue();
            r = secondArea.getCellAt(0, 0).getParent(calc);
            if (r.getDepth() == 3) {
              if ((a1 == 0.0D) || ((NumberValue)r).isError()) {
                return NumberValue.ZERO;
              }
              return new NumberValue(a1 * ((NumberValue)r).getValue());
            }
            if (r.getDepth() == 0) {
              return r;
            }
            if (firstArea.getMode() == 5) {
              return NumberValue.ZERO;
            }
            return ErrorValue.VALUE;
          }
          if (r.getDepth() == 0) {
            return r;
          }
          // When the first cell is not a number, only a first argument of token type 96 has the
          // second cell checked; any other gives VALUE at once.
          if (args[0].getTokenType() != 96) {
            return ErrorValue.VALUE;
          }
          r = secondArea.getCellAt(0, 0).getParent(calc);
          if (r.getDepth() == 0) {
            return r;
          }
          // The second cell then yields zero when it is a number or its area is in mode 5, and
          // VALUE otherwise.
          if ((r.getDepth() != 3) && (secondArea.getMode() != 5)) {
            return ErrorValue.VALUE;
          }
          return NumberValue.ZERO;
        }
        // The union of both areas is walked into a SumAccumulator, and without a depth-0 stop the
        // accumulated sum is returned.
        ProductTerm mt = new ProductTerm(calc);
        RangeUnion r1 = new RangeUnion(firstArea, secondArea, mt, calc);
        SumAccumulator sum = new SumAccumulator(false);
        r = NodeEvaluator.evaluate(r1, sum, calc, true, true);
        if ((r != null) && (r.getDepth() == 0)) {
          // When the error came from the second area (ProductTerm index 1), a depth-0 result
          // from collecting the first area replaces the union's result.
          if (mt.getIndex() > 0) {
            NodeView v = NodeEvaluator.evaluate(firstArea, new CollectAccumulator(), calc, true, false);
            if ((v != null) && (v.getDepth() == 0)) {
              r = v;
            }
          }
          firstArea.release(true);
          secondArea.release(true);
          return r;
        }
        firstArea.release(true);
        secondArea.release(true);
        return sum.getResult();
      }
      // Differently shaped areas are still walked in order so a depth-0 value from either is
      // reported; otherwise the result is VALUE.
      CollectAccumulator ca = new CollectAccumulator();
      r = NodeEvaluator.evaluate(firstArea, ca, calc, true, true);
      firstArea.release(true);
      if ((r != null) && (r.getDepth() == 0)) {
        secondArea.release(true);
        return r;
      }
      r = NodeEvaluator.evaluate(secondArea, ca, calc, true, true);
      secondArea.release(true);
      if ((r != null) && (r.getDepth() == 0)) {
        return r;
      }
      return ErrorValue.VALUE;
    }
    // For three or more areas, each one is converted, checked and stored, its shape is compared
    // with the first, and the used bounds are narrowed before any values are combined.
    int length = args.length;
    ViewConfig[] areas = new ViewConfig[length];
    // x1..y1 is the used interval tested against w and x2..y2 the one tested against h; nullResult
    // and nonNumber record why the plain combining paths below cannot be used.
    int x1 = -1;
    int x2 = -1;
    int y1 = -1;
    int y2 = -1;
    int w = 0;
    int h = 0;
    boolean nullResult = false;
    boolean nonNumber = false;
    for (int i = 0; i < length; i++) {
      NodeView arg = args[i];
      if (arg == EmptyCell.INSTANCE) {
        for (int j = 0; j < i; j++) {
          areas[j].release(true);
        }
        return ErrorValue.VALUE;
      }
      if (arg.getDepth() == 0) {
        for (int j = 0; j < i; j++) {
          areas[j].release(true);
        }
        return arg;
      }
      ViewConfig cfg = NodeEvaluator.toView(arg, calc);
      if (cfg.getMode() == 0) {
        for (int j = 0; j < i; j++) {
          areas[j].release(true);
        }
        return cfg.getCellAt(0, 0);
      }
      areas[i] = cfg;
      if (i == 0) {
        w = cfg.getOffset();
        h = cfg.getSpan();
        x1 = cfg.getTotal();
        if (x1 >= 0) {
          y1 = cfg.getRadius();
          x2 = cfg.getMargin();
          y2 = cfg.getStride();
          // Bounds that already cover the whole w by h area need no change, so the loop moves on.
          if ((x1 <= 0) && (x2 <= 0) && (y1 >= w - 1) && (y2 >= h - 1)) {
            continue;
          }
          // A partial area keeps its own bounds when its focus is not a usable number; a usable
          // numeric focus falls through to widen the bounds to the whole area.
          NodeView v = cfg.getFocus();
          if ((v.getDepth() != 3) || (((NumberValue)v).isError())) {
            continue;
          }
        } else {
          // When getTotal is negative, no bounds are read and the focus value decides: depth 0
          // sets nullResult, a non-number or error-flagged number sets nonNumber, and a number
          // falls through to full bounds.
          NodeView v = cfg.getFocus();
          int t = v.getDepth();
          if (t == 0) {
            nullResult = true;
            continue;
          }
          if ((t != 3) || (((NumberValue)v).isError())) {
            nonNumber = true;
            continue;
          }
        }
        // a numeric fill value covers every cell, so the whole area is used
        y1 = w - 1;
        y2 = h - 1;
        x1 = 0;
        x2 = 0;
      } else if (!nullResult) {
        // A later area whose offset or span differs from the first sets nullResult; after that no
        // further bounds are examined, though every area is still stored so it can be released.
        if ((w != cfg.getOffset()) || (h != cfg.getSpan())) {
          nullResult = true;
        } else if (!nonNumber) {
          int x3 = cfg.getTotal();
          if (x3 < 0) {
            NodeView v = cfg.getFocus();
            // A focus that is EmptyCell.INSTANCE, the shared zero, a non-number or a number equal
            // to 0.0 sets nonNumber.
            if ((v == EmptyCell.INSTANCE) || (v == NumberValue.ZERO) ||
              (v.getDepth() != 3) || (((NumberValue)v).getValue() == 0.0D)) {
              nonNumber = true;
            } else if (v.getDepth() == 0) {
              nullResult = true;
            }
          } else {
            int y3 = cfg.getRadius();
            int x4 = cfg.getMargin();
            int y4 = cfg.getStride();
            if ((x3 > 0) || (x4 > 0) || (y3 < w - 1) || (y4 < h - 1)) {
              NodeView v = cfg.getFocus();
              if (v.getDepth() == 0) {
                nullResult = true;
              } else if ((v.getDepth() != 3) || (((NumberValue)v).isError())) {
                // shrink the used bounds to the overlap with this area
                if ((y3 >= x1) && (x3 <= y1) && (y4 >= x2) && (x4 <= y2)) {
                  if (y3 < y1) {
                    y1 = y3;
                  }
                  if (x3 > x1) {
                    x1 = x3;
                  }
                  if (y4 < y2) {
                    y2 = y4;
                  }
                  if (x4 > x2) {
                    x2 = x4;
                  }
                } else {
                  nonNumber = true;
                }
              }
            }
          }
        }
      }
    }
    if ((nullResult) || (nonNumber)) {
      // With no shape mismatch and 1 by 1 areas, the first cells decide: a non-number in an area
      // not in mode 5 gives VALUE, otherwise zero.
      if ((!nullResult) && (w == 1) && (h == 1)) {
        for (int i = 0; i < length; i++) {
          if (areas[i].getCellAt(0, 0).getParent(calc).getDepth() != 3) {
            if (areas[i].getMode() != 5) {
              for (int k = i + 1; k < length; k++) {
                areas[k].release(true);
              }
              return ErrorValue.VALUE;
            }
          }
        }
        return NumberValue.ZERO;
      }
      // Otherwise every area is walked through one CollectAccumulator so that a depth-0 value
      // anywhere is reported; failing that, a shape mismatch gives VALUE and a non-number gives
      // zero.
      CollectAccumulator r1 = new CollectAccumulator();
      for (int i = 0; i < length; i++) {
        ViewConfig cfg = areas[i];
        NodeView v = NodeEvaluator.evaluate(cfg, r1, calc, true, true);
        cfg.release(true);
        if ((v != null) && (v.getDepth() == 0)) {
          for (int j = i + 1; j < length; j++) {
            areas[j].release(true);
          }
          return v;
        }
      }
      if (nullResult) {
        return ErrorValue.VALUE;
      }
      return NumberValue.ZERO;
    }
    NumericAccumulator sh;
    TiledRange sv;
    // With all checks passed, 1 by 1 areas multiply their first cells directly, bounds collapsed
    // to one index go to evaluateAreasAt, and any other shape is walked as a TiledRange feeding a
    // NumericAccumulator.
    if (w == 1) {
      if (h == 1) {
        // For three 1 by 1 areas holding 2, 5 and 0.5, the loop below returns 5.
        double product = 1.0D;
        boolean zero = false;
        for (int i = 0; i < length; i++) {
          NodeView v = areas[i].getCellAt(0, 0).getParent(calc);
          int depth = v.getDepth();
          if (depth == 0) {
            for (int j = i; j < length; j++) {
              areas[j].release(true);
            }
            return v;
          }
          if (depth != 3) {
            // A non-number with depth 10, or one in an area not in mode 5, makes the result VALUE;
            // otherwise it only forces the result to zero.
            if ((depth == 10) || (areas[i].getMode() != 5)) {
              nullResult = true;
            } else {
              zero = true;
            }
          } else if (!zero) {
            NumberValue nv = (NumberValue)v;
            if (!nv.isError()) {
              product *= nv.getValue();
            } else {
              zero = true;
            }
          }
          areas[i].release(true);
        }
        if (nullResult) {
          return ErrorValue.VALUE;
        }
        if (zero) {
          return NumberValue.ZERO;
        }
        return new NumberValue(product);
      }
      // With w of 1 and a span interval of one index, for example x2 = y2 = 3, only cell (0, 3) of
      // each area is needed.
      if (x2 == y2) {
        return evaluateAreasAt(areas, calc, 0, x2);
      }
      sh = new NumericAccumulator(calc);
      sv = new TiledRange(areas, sh, calc);
    } else if (h == 1) {
      if (x1 == y1) {
        return evaluateAreasAt(areas, calc, x1, 0);
      }
      sh = new NumericAccumulator(calc);
      sv = new TiledRange(areas, sh, calc);
    } else if (x1 == y1) {
      if (x2 == y2) {
        return evaluateAreasAt(areas, calc, x1, x2);
      }
      sh = new NumericAccumulator(calc);
      sv = new TiledRange(areas, sh, calc);
    } else {
      sh = new NumericAccumulator(calc);
      sv = new TiledRange(areas, sh, calc);
    }
    SumAccumulator res = new SumAccumulator(false);
    NodeView v = NodeEvaluator.evaluate(sv, res, calc, true, true);
    if ((v == null) || (v.getDepth() != 0)) {
      v = res.getResult();
    } else {
      // When the accumulator's index is past the first area, areas 0 to index - 1 are collected
      // again, and a depth-0 value they yield replaces v.
      if (sh.getIndex() > 0) {
        CollectAccumulator cb = new CollectAccumulator();
        int count = sh.getIndex();
        for (int i = 0; i < count; i++) {
          r = NodeEvaluator.evaluate(areas[i], cb, calc, true, false);
          if ((r != null) && (r.getDepth() == 0)) {
            v = r;
            break;
          }
        }
      }
    }
    // The areas are released only here, after the TiledRange walk and the re-collection, because
    // both still read them.
    for (int i = 0; i < length; i++) {
      ViewConfig cfg = areas[i];
      cfg.release(true);
    }
    return v;
  }

  /**
   * Reads entry 7 of args[0]'s child as a factor and accumulates args[1] onward through
   * accumulateArgs. A nonzero factor uses a ScaledAccumulator over the sheet's column store, and
   * zero uses a plain SumAccumulator. A depth-0 first argument is returned, and a missing factor
   * gives VALUE.
   */
  public static NodeView sumWithFactor(NodeView[] args, CellCalc calc) {
    NodeView r1 = args[0].getChild(calc);
    if (r1.getDepth() == 0) {
      return r1;
    }
    NumberValue factor = r1.getEntry(calc, 7);
    if (factor == null) {
      return ErrorValue.VALUE;
    }
    Resolver h = factor.getValue() != 0.0D ?
      new ScaledAccumulator(calc.sheetRef.getColumnStore(), factor.getValue()) :
      null;
    return accumulateArgs(h == null ? new SumAccumulator(false) : h, args, calc, 1);
  }

  /**
   * Evaluates args[0] to a function code and aggregates the remaining reference arguments into the
   * Resolver that code selects. Codes 1 to 11 and 101 to 111 map pairwise to the same accumulator,
   * and any other code gives VALUE. The form above 100 additionally sets includeHidden on the
   * SubtotalDelegate, so 109 and 9 both pick SumAccumulator, with the flag true and false
   * respectively.
   */
  public static NodeView subtotal(NodeView[] args, CellCalc getCalc) {
    double[] ref = new double[1];
    ErrorValue err = ArgEvaluator.evalArgs(args, getCalc, 0, ref, 7);
    if (err != null) {
      return err;
    }
    boolean includeHidden = false;
    Resolver h;
    // The code is truncated to int, so 9.7 selects case 9.
    switch ((int)ref[0]) {
      case 1:
      case 101:
        h = new MeanAccumulator(false, false);
        break;
      case 2:
      case 102:
        h = new CountAccumulator(false, false);
        break;
      case 3:
      case 103:
        h = new CountAccumulator(true, false);
        break;
      case 4:
      case 104:
        h = new MaxAccumulator(false, false);
        break;
      case 5:
      case 105:
        h = new MinAccumulator(false, false);
        break;
      case 6:
      case 106:
        h = new ProductAccumulator(false);
        break;
      case 7:
      case 107:
        h = new StdDevAccumulator(12, false);
        break;
      case 8:
      case 108:
        h = new StdDevAccumulator(193, false);
        break;
      case 9:
      case 109:
        h = new SumAccumulator(false);
        break;
      case 10:
      case 110:
        h = new VarianceAggregator(false, false, false);
        break;
      case 11:
      case 111:
        h = new VarianceAggregator(true, false, false);
        break;
      default:
        return ErrorValue.VALUE;
    }
    if ((int)ref[0] > 100) {
      includeHidden = true;
    }
    SubtotalDelegate r = new SubtotalDelegate(getCalc, h, includeHidden);
    for (int i = 1; i < args.length; i++) {
      NodeView v = args[i].getChild(getCalc);
      // Arguments that are not references (depth 8) are skipped, and only logged when logging is
      // on, so they do not change the result.
      if (v.getDepth() != 8) {
        if (Log.isEnabled()) {
          StringBuilder b = new StringBuilder();
          b.append("Unexpected parameter for SUBTOTAL: expected Reference but was ");
          v.appendTo(b, getCalc.getSumCalc());
          Log.log(BuilderStrings.build(b));
        }
      } else {
        // Each reference is walked with h as the fallback resolver and r as the hit-test delegate;
        // a non-null return ends the function with that value.
        v = evaluateReference(h, r, getCalc, (LayerRef)v);
        if (v != null) {
          return v;
        }
      }
    }
    return h.getResult();
  }

  /**
   * Appends the text form of each argument in order. A depth-0 argument is returned, one whose
   * getOwner is null gives VALUE, and no arguments give an empty TextValue.
   */
  public static NodeView concatenate(NodeView[] args, CellCalc calc) {
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < args.length; i++) {
      NodeView v = args[i].getParent(calc);
      if (v.getDepth() == 0) {
        return v;
      }
      TextValue tv = v.getOwner(calc);
      if (tv == null) {
        return ErrorValue.VALUE;
      }
      b.append(tv.getText());
    }
    return new TextValue(BuilderStrings.build(b));
  }

  /**
   * Walks every argument's area into one ConcatAccumulator built with true and an empty delimiter,
   * and returns its result unless a depth-0 value stops the walk.
   */
  static NodeView concatAreas(NodeView[] args, CellCalc calc) {
    ConcatAccumulator h = new ConcatAccumulator(true, "");
    for (int i = 0; i < args.length; i++) {
      NodeView arg = args[i];
      ViewConfig cfg = arg.getStyle(calc, false);
      NodeView res = NodeEvaluator.evaluate(cfg, h, calc, true, true);
      cfg.release(true);
      if ((res != null) && (res.getDepth() == 0)) {
        return res;
      }
    }
    return h.getResult();
  }

  /**
   * args[0] supplies the delimiter text and args[1] a boolean passed as the ConcatAccumulator's
   * first flag; only args[2] is walked into it.
   */
  static NodeView textJoin(NodeView[] args, CellCalc calc) {
    NodeView res = args[0].getParent(calc);
    if (res.getDepth() == 0) {
      return res;
    }
    TextValue delimArg = res.getOwner(calc);
    if (delimArg == null) {
      return ErrorValue.VALUE;
    }
    res = args[1].getParent(calc);
    if (res.getDepth() == 0) {
      return res;
    }
    BoolExpression h = res.getHandle(calc);
    if (h == null) {
      return ErrorValue.VALUE;
    }
    ConcatAccumulator r = new ConcatAccumulator(h.isTrue(), delimArg.getText());
    ViewConfig cfg = args[2].getStyle(calc, false);
    res = NodeEvaluator.evaluate(cfg, r, calc, true, true);
    cfg.release(true);
    if ((res != null) && (res.getDepth() == 0)) {
      return res;
    }
    return r.getResult();
  }

  /**
   * Tests arguments as condition and value pairs and returns the value argument of the first true
   * condition unevaluated. With five arguments the pairs are (0,1) and (2,3), and args[4] is never
   * looked at. With no true condition the result is EmptyCell.INSTANCE.
   */
  static NodeView ifs(NodeView[] args, CellCalc calc) {
    for (int i = 0; i < args.length - 1; i += 2) {
      NodeView res = args[i].getParent(calc);
      if (res.getDepth() == 0) {
        return res;
      }
      BoolExpression b2 = res.getHandle(calc);
      if (b2 == null) {
        return ErrorValue.VALUE;
      }
      if (b2.isTrue()) {
        return args[(i + 1)];
      }
    }
    return EmptyCell.INSTANCE;
  }

  /**
   * Compares args[0] with each odd-index candidate through a matcher built once, and returns the
   * argument after the first match. An even count leaves a trailing default: with four arguments
   * args[1] is tested, args[2] returned on a match, and args[3] otherwise. An odd count has no
   * default and yields EmptyCell.
   */
  static NodeView switchFunction(NodeView[] args, CellCalc calc) {
    NodeView res = args[0].getParent(calc);
    if (res.getDepth() == 0) {
      return res;
    }
    NodeMatcher m = ValuesEqual.createMatcher(res, calc, false);
    for (int i = 1; i < args.length - 1; i += 2) {
      res = args[i].getParent(calc);
      if (res.getDepth() == 0) {
        return res;
      }
      if (m.matchesIn(res, calc)) {
        return args[(i + 1)];
      }
    }
    if (args.length % 2 == 0) {
      return args[(args.length - 1)];
    }
    return EmptyCell.INSTANCE;
  }

  /**
   * Index 0 is a name string and index 1 must be a reference (depth 8); a depth-0 argument is
   * returned as is. The call is dispatched to the target sheet's pivot tables with the
   * reference's row and column.
   */
  public static NodeView databaseFunction(NodeView[] args, CellCalc calc) {
    String[] sv = new String[1];
    // evalArgs fills sv[0] from args[0]; a returned error is passed on, and a null string with no
    // error still gives VALUE.
    ErrorValue err = ArgEvaluator.evalArgs(args, calc, 0, sv);
    if (err != null) {
      return err;
    }
    if (sv[0] == null) {
      return ErrorValue.VALUE;
    }
    NodeView tr = args[1].getChild(calc);
    switch (tr.getDepth()) {
      case 0:
        return tr;
      case 8:
        break;
      default:
        return ErrorValue.VALUE;
    }
    CellRef2 tref = ((LayerRef)tr).getRef();
    Sheet s = calc.sheetRef;
    // An external sheet replaces the current one only after three checks, each giving REF: its
    // book index must equal book.getSheetCount(), it must name a single sheet, and that sheet
    // index must be below book.getCount().
    if (tref.getExternalSheet() != null) {
      ExternalSheetRef sr = tref.getExternalSheet();
      Workbook4 book = calc.calcStack.book;
      if ((sr.bookIndex & 0xffff) != book.getSheetCount()) {
        return ErrorValue.REF;
      }
      if (sr.firstSheet != sr.lastSheet) {
        return ErrorValue.REF;
      }
      if ((sr.firstSheet & 0xffff) >= book.getCount()) {
        return ErrorValue.REF;
      }
      s = book.get(sr.firstSheet & 0xffff);
    }
    // The name, the reference's row and column, and the full args array are passed to findMatch on
    // the sheet's list.
    return s.getSheetList().findMatch(tref.getRow(), tref.getColumnIndex(), sv[0], args, calc);
  }

  /**
   * Takes an operation in args[0], from 1 to 19, and an option in args[1], from 0 to 7, both
   * truncated to int. Operations below 14 aggregate every reference from args[2] on. Operations 14
   * to 19 need exactly four arguments and compute an order statistic of the values in args[2],
   * with args[3] as the numeric parameter.
   */
  static NodeView rankStatistic(NodeView[] args, CellCalc calc) {
    if (args.length < 3) {
      return ErrorValue.VALUE;
    }
    double[] ref = new double[2];
    ErrorValue err = ArgEvaluator.evalArgs(args, calc, 0, ref, 7);
    if (err != null) {
      return err;
    }
    boolean invertRank = false;
    boolean removeDuplicates = false;
    boolean handleError = false;
    boolean includeHidden = false;
    // Options 0 to 3 set removeDuplicates and handleError together, and 4 to 7 set neither; odd
    // options set invertRank, and options 2, 3, 6 and 7 set includeHidden.
    switch ((int)ref[1]) {
      case 0:
        removeDuplicates = true;
        handleError = true;
        break;
      case 1:
        invertRank = true;
        removeDuplicates = true;
        handleError = true;
        break;
      case 2:
        removeDuplicates = true;
        handleError = true;
        includeHidden = true;
        break;
      case 3:
        invertRank = true;
        removeDuplicates = true;
        handleError = true;
        includeHidden = true;
        break;
      case 4:
        break;
      case 5:
        invertRank = true;
        break;
      case 6:
        includeHidden = true;
        break;
      case 7:
        invertRank = true;
        includeHidden = true;
        break;
      default:
        return ErrorValue.VALUE;
    }
    int op = (int)ref[0];
    if ((op < 1) || (op > 19)) {
      return ErrorValue.VALUE;
    }
    if (op < 14) {
      int sub = args.length - 2;
      // Every aggregated argument must evaluate to a reference; the first depth-0 value is
      // returned, and any other non-reference gives VALUE before aggregation starts.
      LayerRef[] refs = new LayerRef[sub];
      for (int i = 0; i < sub; i++) {
        NodeView res = ArgEvaluator.evaluateSingle(args[(i + 2)], calc);
        if (res.getDepth() == 0) {
          return res;
        }
        if (res.getDepth() == 8) {
          refs[i] = (LayerRef)res;
        } else {
          return ErrorValue.VALUE;
        }
      }
      Resolver sh;
      switch (op) {
        case 1:
          sh = new MeanAccumulator(false, includeHidden);
          break;
        case 2:
          sh = new CountAccumulator(false, includeHidden);
          break;
        case 3:
          sh = new CountAccumulator(true, includeHidden);
          break;
        case 4:
          sh = new MaxAccumulator(false, includeHidden);
          break;
        case 5:
          sh = new MinAccumulator(false, includeHidden);
          break;
        case 6:
          sh = new ProductAccumulator(includeHidden);
          break;
        case 7:
          sh = new StdDevAccumulator(12, includeHidden);
          break;
        case 8:
          sh = new StdDevAccumulator(193, includeHidden);
          break;
        case 9:
          sh = new SumAccumulator(includeHidden);
          break;
        case 10:
          sh = new VarianceAggregator(false, false, includeHidden);
          break;
        case 11:
          sh = new VarianceAggregator(true, false, includeHidden);
          break;
        case 12:
          sh = new StdDevAccumulator(227, includeHidden);
          break;
        case 13:
          sh = new ModeAccumulator(includeHidden, 1);
          break;
        default:
          return ErrorValue.VALUE;
      }
      // With any filtering flag, references go through evaluateReference with a FilteredDelegate
      // wrapping the accumulator; otherwise each reference's area is walked straight into the
      // accumulator.
      if ((removeDuplicates) || (handleError) || (invertRank)) {
        FilteredDelegate r = new FilteredDelegate(calc, sh, invertRank, removeDuplicates, handleError);
        for (int i = 0; i < sub; i++) {
          NodeView v = evaluateReference(sh, r, calc, refs[i]);
          if (v != null) {
            return v;
          }
        }
      } else {
        for (int i = 0; i < sub; i++) {
          ViewConfig cfg = refs[i].getStyle(calc, false);
          NodeView res = NodeEvaluator.evaluate(cfg, sh, calc, true, true);
          cfg.release(true);
          if ((res != null) && (res.getDepth() == 0)) {
            return res;
          }
        }
      }
      return sh.getResult();
    }
    // Order statistics need exactly four arguments: operation, option, data in args[2] and the
    // numeric parameter in args[3].
    if (args.length != 4) {
      return ErrorValue.VALUE;
    }
    NodeView arg = args[2];
    ViewConfig cfg;
    // The data view comes from args[2] itself when calc.hasRange or isPresent holds, stepping to
    // its first cell's style if enabled; otherwise token type 64 uses a detached CellCalc and
    // anything else uses its child node.
    if ((calc.hasRange) || (arg.isPresent(calc))) {
      cfg = arg.getStyle(calc, false);
      if (cfg.isEnabled()) {
        cfg.release(true);
        arg = cfg.getCellAt(0, 0);
        cfg = arg.getStyle(calc, false);
      }
    } else {
      if (arg.getTokenType() == 64) {
        cfg = arg.getStyle(calc.detach(), false);
      } else {
        arg = arg.getChild(calc);
        cfg = arg.getStyle(calc, false);
      }
    }
    // A mode-0 view short-circuits with its first cell before args[3] is evaluated.
    if (cfg.getMode() == 0) {
      return cfg.getCellAt(0, 0);
    }
    double[] percentileArg = new double[1];
    ErrorValue percentileError = ArgEvaluator.evalArgs(args, calc, 3, percentileArg, 7);
    if (percentileError != null) {
      return percentileError;
    }
    double percentile = percentileArg[0];
    double[] result = null;
    int size = -1;
    NodeView r;
    // A mode-8 view with any filtering flag is re-evaluated as a single reference and collected
    // through a FilteredDelegate; an empty collection gives NUM.
    if ((cfg.getMode() == 8) && ((invertRank) || (handleError) || (removeDuplicates))) {
      r = ArgEvaluator.evaluateSingle(args[2], calc);
      if (r.getDepth() == 8) {
        cfg.release(true);
        ValueCollector2 collector = new ValueCollector2(64, false, false, includeHidden);
        FilteredDelegate filter = new FilteredDelegate(calc, collector, invertRank, removeDuplicates, handleError);
        NodeView v = evaluateReference(collector, filter, calc, (LayerRef)r);
        if (v != null) {
          return v;
        }
        result = collector.getValues();
        size = collector.getCount();
        if (size < 1) {
          return ErrorValue.NUM;
        }
      }
    } else {
      size = -1;
    }
    // size stays -1 until some path has collected values. An enabled view whose single value is
    // neither depth 5 nor 8 becomes a one-element array; otherwise the whole view is collected
    // without filtering.
    if (size < 0) {
      if (cfg.isEnabled()) {
        arg = ArgEvaluator.evaluateSingle(args[2], calc);
        if ((arg.getDepth() != 5) && (arg.getDepth() != 8)) {
          arg = arg.getParent(calc);
          if (arg.getDepth() != 3) {
            return ErrorValue.VALUE;
          }
          result = new double[] { ((NumberValue)arg).getValue() };
          size = 1;
        }
      }
      if (size < 0) {
        ValueCollector2 collector = new ValueCollector2(64, false, false, includeHidden);
        r = NodeEvaluator.evaluate(cfg, collector, calc, true, true);
        cfg.release(true);
        if ((r != null) && (r.getDepth() == 0)) {
          return r;
        }
        result = collector.getValues();
        size = collector.getCount();
        if (size < 1) {
          return ErrorValue.NUM;
        }
      }
    }
    int i;
    // result holds size values, each sorted ascending before use. Case 14 takes the i-th largest
    // with i rounded up, so size 5 and parameter 1.2 give i = 2 and result[3]. Case 15 takes the
    // i-th smallest with i truncated, so 2.9 gives result[1].
    switch (op) {
      case 14:
        i = (int)Math.ceil(percentile);
        if ((i < 1) || (i > size)) {
          return ErrorValue.NUM;
        }
        Arrays.sort(result, 0, size + 0);
        return new NumberValue(result[(size - i)]);
      case 15:
        i = (int)percentile;
        if ((i < 1) || (i > size)) {
          return ErrorValue.NUM;
        }
        Arrays.sort(result, 0, size + 0);
        return new NumberValue(result[(i - 1)]);
      case 16:
        // Case 16 accepts a fraction from 0 to 1 and interpolates at (size - 1) * p, so five
        // values and p = 0.25 give position 1.0.
        if ((size < 1) || (percentile < 0.0D) || (percentile > 1.0D)) {
          return ErrorValue.NUM;
        }
        Arrays.sort(result, 0, size + 0);
        return new NumberValue(StatFunctions.interpolate(result, (size - 1) * percentile));
      case 17:
        // Case 17 maps parameters 0 to 4 onto the minimum, positions (size - 1) * 0.25, 0.5 and
        // 0.75, and the maximum; any other integer part gives NUM. With nine values, parameter 1
        // gives position 2.0.
        if (size > 0) {
          Arrays.sort(result, 0, size + 0);
          i = (int)percentile;
          if (i == 0) {
            return new NumberValue(result[0]);
          }
          if (i == 1) {
            return new NumberValue(StatFunctions.interpolate(result, (size - 1) * 0.25D));
          }
          if (i == 2) {
            return new NumberValue(StatFunctions.interpolate(result, (size - 1) * 0.5D));
          }
          if (i == 3) {
            return new NumberValue(StatFunctions.interpolate(result, (size - 1) * 0.75D));
          }
          if (i == 4) {
            return new NumberValue(result[(size - 1)]);
          }
        }
        return ErrorValue.NUM;
      case 18:
        if (size < 1) {
          return ErrorValue.NUM;
        }
        // Case 18 uses position (size + 1) * p - 1, which must lie within 0 to size - 1: four
        // values and p = 0.5 give 1.5, while p = 0.1 gives -0.5 and NUM.
        double d = (size + 1) * percentile - 1.0D;
        if ((d < 0.0D) || (d > size - 1.0D)) {
          return ErrorValue.NUM;
        }
        Arrays.sort(result, 0, size + 0);
        return new NumberValue(StatFunctions.interpolate(result, d));
      case 19:
        // Case 19 uses the same (size + 1) positions for parameters 1 to 3, with 1 and 3 needing
        // at least three values; any other parameter gives NUM. With seven values, parameter 1
        // gives position 1.0.
        if (size > 0) {
          Arrays.sort(result, 0, size + 0);
          i = (int)percentile;
          if (i == 1) {
            if (size < 3) {
              return ErrorValue.NUM;
            }
            return new NumberValue(StatFunctions.interpolate(result, (size + 1) * 0.25D - 1.0D));
          }
          if (i == 2) {
            return new NumberValue(StatFunctions.interpolate(result, (size + 1) * 0.5D - 1.0D));
          }
          if (i == 3) {
            if (size < 3) {
              return ErrorValue.NUM;
            }
            return new NumberValue(StatFunctions.interpolate(result, (size + 1) * 0.75D - 1.0D));
          }
        }
        return ErrorValue.NUM;
    }
    return ErrorValue.VALUE;
  }
}
