/*
 * Provides static numeric routines for range formulas. compareSequences walks two ranges side by
 * side and combines value pairs through a PairFunction, passing runs of a repeated gap value to it
 * in one call. combineArrays works out degrees of freedom from a range's shape and runs that walk
 * with a ChiSquareAccumulator. fitCurve turns ranges into y and x arrays and hands them to
 * leastSquaresFit, which uses QrDecomposition, transpose, multiply and inverse to get coefficients
 * and optional statistics; evaluateCombination calls fitCurve and evaluates the fitted form at new
 * x values. The class keeps no state, the range-reading methods call reset on a range before each
 * walk or fill, and determinant changes the array it is given.
 */
package app.chart;

import c.b.a.ac.util.ArrayHelper;

class MatrixOps {

    /**
     * Summarizes data in two data ranges. The number of elements in both
     * ranges must be the same.
     *
     * @param context  the evaluation context.
     * @param config1  the first data range.
     * @param config2  the second data range.
     * @param op       the function that combines the value pairs.
     */
    public static NodeView compareSequences( CellCalc context,
                                     ViewConfig config1,
                                     ViewConfig config2,
                                     PairFunction op )
    {
        // When the first range is enabled, both ranges are read only at cell (0,0) and no walk is
        // made. The rest of this branch picks one of four results: the combined pair, a depth-0
        // value passed back as is, ErrorValue.REF, or one of the operation's own results for input
        // with no usable numbers.
        if( config1.isEnabled() ) {
            // first is a single value
            NodeView v1 = config1.getCellAt(0,0).getParent(context);
            // A depth-3 value is cast to NumberValue and used as a number, and a depth-0 value is
            // returned to the caller unchanged; the rest of the method follows the same rule.
            if( v1.getDepth() == 3 ) {
                NodeView v2 = config2.getCellAt(0,0).getParent(context);
                if( v2.getDepth() == 3 ) {
                    // both are single values
                    NodeView cnt = op.combine(( (NumberValue)v1).getValue(),
                                    ( (NumberValue)v2).getValue() );
                    // A combined result is returned only when it is non-null and has depth 0; any
                    // other outcome for a single pair falls back to the operation's neutral
                    // result.
                    if( cnt != null && cnt.getDepth() == 0 ) {
                        return cnt;
                    }
                    return op.neutralResult();
                } else if( v2.getDepth() == 0 ) {
                    return v2;
                } else {
                    // The first cell is a number but the second is neither a number nor depth 0.
                    // REF is reported when the second range passes hasNumericData; otherwise the
                    // operation supplies the non-numeric result.
                    if( hasNumericData( config2 ) ) {
                        return ErrorValue.REF;
                    } else {
                        return op.nonNumericResult();
                    }
                }
            } else if( v1.getDepth() == 0 ) {
                return v1;
            }
            // Reached when the first cell is neither a number nor depth 0. The second cell is
            // still read so that a depth-0 value there takes precedence over the REF or
            // non-numeric result below.
            NodeView v2 = config2.getCellAt(0,0).getParent(context);
            if( v2.getDepth() == 0 ) {
                return v2;
            }
            // REF follows if the first range passes hasNumericData, or if the second cell is not a
            // number and its range passes hasNumericData. A numeric second cell does not on its
            // own lead to REF.
            if( hasNumericData( config1 ) ||
                    v2.getDepth() != 3 && hasNumericData( config2 ) ) {
                return ErrorValue.REF;
            } else {
                return op.nonNumericResult();
            }
        }

        // Walks both ranges together from position 0. Each range reports either its next anchor,
        // where getCurrent gives the value, or its end through getDepth. The positions between
        // curr and an anchor are handed to combineRepeated as a run of the range's getFocus value.
        // Resetting first makes both ranges start again from their first anchor.
        config1.reset();
        config2.reset();

        // set once a range reports its last index instead of a further anchor
        boolean atEnd;
        // row1 and row2 hold the next position each range reports, and curr the first position not
        // yet combined. A range with no further anchor reports its end instead and sets atEnd.
        int row1;
        if( config1.isVisible() ) {
            row1 = config1.getAnchor();
            atEnd = false;
        } else {
            row1 = config1.getDepth();
            atEnd = true;
        }
        int row2;
        if( config2.isVisible() ) {
            row2 = config2.getAnchor();
        } else {
            row2 = config2.getDepth();
            atEnd = true;
        }
        // sum1 and sum2 hold each range's getFocus value, not a running total. The toFetch flags
        // make that value be read once per range, and the hasValue flags record that it was a
        // number. looping stays true while runs of those values may still go to combineRepeated.
        // isNumeric1 and isNumeric2 start true and turn false once that range gives a number, so
        // at the end a true flag means the range gave none.
        int curr = 0;
        double sum1 = 0.0;
        double sum2 = 0.0;
        boolean toFetch1 = true;
        boolean toFetch2 = true;
        boolean hasValue1 = false;
        boolean hasValue2 = false;
        boolean looping = true;
        boolean isNumeric1 = true;
        boolean isNumeric2 = true;

        // Control per pass: continue starts the next pass with atEnd unchanged, break advance
        // jumps to the end of the loop body where atEnd becomes true, and break finish or falling
        // out of the finish block leads to the final result. Each pass either moves curr past an
        // anchor or ends the walk. Example: with both anchors at 2 and curr 0, the run for
        // positions 0 and 1 is combined, then the pair at 2, and curr becomes 3.
        while( true ) {
            advance: {
                finish: {
                    // Range one is still before its anchor, so its gap value is needed. A gap
                    // value that is not a number clears looping, which switches runs off for the
                    // whole walk.
                    if( row1 > curr ) {
                        if( toFetch1 ) {
                            NodeView v1 = config1.getFocus().getParent(context);
                            if( v1.getDepth() == 3 ) {
                                sum1 = ( (NumberValue)v1).getValue();
                                toFetch1 = false;
                                hasValue1 = true;
                                isNumeric1 = false;
                            } else {
                                if( v1.getDepth() == 0 ) {
                                    return v1;
                                }
                                toFetch1 = false;
                                looping = false;
                            }
                        }
                        if( row2 > curr ) {
                            if( toFetch2 ) {
                                NodeView v2 = config2.getFocus().getParent(context);
                                if( v2.getDepth() == 3 ) {
                                    sum2 = ( (NumberValue)v2).getValue();
                                    toFetch2 = false;
                                    hasValue2 = true;
                                    isNumeric2 = false;
                                } else {
                                    if( v2.getDepth() == 0 ) {
                                        return v2;
                                    }
                                    toFetch2 = false;
                                    looping = false;
                                }
                            }
                            // Both anchors coincide: the shared run up to row1 is combined first,
                            // then the two anchor values are combined as one pair, unless a range
                            // has already reached its end.
                            if( row2 == row1 ) {
                                if( looping ) {
                                    NodeView run = op.combineRepeated( sum1, sum2, row1 - curr );
                                    if( run != null ) {
                                        // A combineRepeated result of EmptyCell.INSTANCE switches
                                        // runs off for the rest of the walk, and a depth-0 result
                                        // is returned. A null result or any other value lets the
                                        // walk go on.
                                        if( run == EmptyCell.INSTANCE ) {
                                            looping = false;
                                        } else if( run.getDepth() == 0 ) {
                                            return run;
                                        }
                                    }
                                }
                                // With atEnd set, one of the two equal positions is a range end,
                                // so there is no anchor value to read and control falls through to
                                // the final result.
                                if( !atEnd ) {
                                    NodeView v1 = config1.getCurrent().getParent(context);
                                    if( v1.getDepth() == 3 ) {
                                        NodeView v2 = config2.getCurrent().getParent(context);
                                        if( v2.getDepth() == 3 ) {
                                            NodeView cnt = op.combine(( (NumberValue)v1).getValue(),
                                                    ( (NumberValue)v2).getValue() );
                                            if( cnt != null && cnt.getDepth() == 0 ) {
                                                return cnt;
                                            }
                                            isNumeric1 = false;
                                            isNumeric2 = false;
                                        } else {
                                            if( v2.getDepth() == 0 ) {
                                                return v2;
                                            }
                                            // Only the first value is a number, so only its flag
                                            // is cleared; a lone numeric value is not combined.
                                            isNumeric1 = false;
                                        }
                                    } else {
                                        if( v1.getDepth() == 0 ) {
                                            return v1;
                                        }
                                        NodeView v2 = config2.getCurrent().getParent(context);
                                        if( v2.getDepth() == 0 ) {
                                            return v2;
                                        }
                                    }
                                    // Moves past the shared anchor. If range one now reports its
                                    // end exactly at curr the walk is over; otherwise atEnd
                                    // records that its end has been reached.
                                    curr = row1 + 1;
                                    if( config1.isVisible() ) {
                                        row1 = config1.getAnchor();
                                    } else {
                                        row1 = config1.getDepth();
                                        if( row1 == curr ) {
                                            break finish;
                                        }
                                        atEnd = true;
                                    }
                                    // While range two still has an anchor the loop starts again
                                    // directly; otherwise its end is taken and control leaves
                                    // through break advance, which also sets atEnd.
                                    if( config2.isVisible() ) {
                                        row2 = config2.getAnchor();
                                        continue;
                                    }
                                    row2 = config2.getDepth();
                                    break advance;
                                }
                            } else if( row2 < row1 ) {
                                if( looping ) {
                                    NodeView run = op.combineRepeated( sum1, sum2, row2 - curr );
                                    if( run != null ) {
                                        if( run == EmptyCell.INSTANCE ) {
                                            looping = false;
                                        } else if( run.getDepth() == 0 ) {
                                            return run;
                                        }
                                    }
                                }
                                NodeView v2 = config2.getCurrent().getParent(context);
                                if( v2.getDepth() == 3 ) {
                                    if( hasValue1 ) {
                                        NodeView cnt = op.combine(sum1, ( (NumberValue)v2).getValue() );
                                        if( cnt != null && cnt.getDepth() == 0 ) {
                                            return cnt;
                                        }
                                    }
                                    isNumeric2 = false;
                                } else if( v2.getDepth() == 0 ) {
                                    return v2;
                                }
                                // The walk leaves through break advance when range two's end
                                // differs from curr; an end equal to curr falls out of the finish
                                // block and ends the walk.
                                curr = row2 + 1;
                                if( config2.isVisible() ) {
                                    row2 = config2.getAnchor();
                                    continue;
                                }
                                row2 = config2.getDepth();
                                if( row2 != curr ) {
                                    break advance;
                                }
                            } else {
                                // Mirror of the previous case with range one's anchor first.
                                // Example: curr 0, row1 2 and row2 5 give a run of 2 gap pairs,
                                // then range one's value at 2 paired with range two's gap value,
                                // and curr becomes 3.
                                if( looping ) {
                                    NodeView run = op.combineRepeated( sum1, sum2, row1 - curr );
                                    if( run != null ) {
                                        if( run == EmptyCell.INSTANCE ) {
                                            looping = false;
                                        } else if( run.getDepth() == 0 ) {
                                            return run;
                                        }
                                    }
                                }
                                NodeView v1 = config1.getCurrent().getParent(context);
                                if( v1.getDepth() == 3 ) {
                                    if( hasValue2 ) {
                                        NodeView cnt = op.combine(( (NumberValue)v1).getValue(), sum2 );
                                        if( cnt != null && cnt.getDepth() == 0 ) {
                                            return cnt;
                                        }
                                    }
                                    isNumeric1 = false;
                                } else if( v1.getDepth() == 0 ) {
                                    return v1;
                                }
                                curr = row1 + 1;
                                if( config1.isVisible() ) {
                                    row1 = config1.getAnchor();
                                    continue;
                                }
                                row1 = config1.getDepth();
                                if( row1 != curr ) {
                                    break advance;
                                }
                            }
                        } else {
                            // Range two is at or before curr while range one is still in a gap, so
                            // range two's anchor value is paired with range one's gap value.
                            NodeView v2 = config2.getCurrent().getParent(context);
                            if( v2.getDepth() == 3 ) {
                                if( hasValue1 ) {
                                    NodeView cnt = op.combine(sum1, ( (NumberValue)v2).getValue() );
                                    if( cnt != null && cnt.getDepth() == 0 ) {
                                        return cnt;
                                    }
                                }
                                isNumeric2 = false;
                            } else if( v2.getDepth() == 0 ) {
                                return v2;
                            }
                            curr = row2 + 1;
                            if( config2.isVisible() ) {
                                row2 = config2.getAnchor();
                                continue;
                            }
                            row2 = config2.getDepth();
                            if( row2 != curr ) {
                                break advance;
                            }
                        }
                    } else {
                        // Both ranges are at curr. Their anchor values form one pair, as in the
                        // coinciding case above, but with no run before it.
                        if( row2 <= curr ) {
                            NodeView v1 = config1.getCurrent().getParent(context);
                            if( v1.getDepth() == 3 ) {
                                NodeView v2 = config2.getCurrent().getParent(context);
                                if( v2.getDepth() != 3 ) {
                                    if( v2.getDepth() == 0 ) {
                                        return v2;
                                    }
                                    isNumeric1 = false;
                                } else {
                                    NodeView cnt = op.combine(( (NumberValue)v1).getValue(),
                                            ( (NumberValue)v2).getValue() );
                                    if( cnt != null && cnt.getDepth() == 0 ) {
                                        return cnt;
                                    }
                                    isNumeric1 = false;
                                    isNumeric2 = false;
                                }
                            } else {
                                if( v1.getDepth() == 0 ) {
                                    return v1;
                                }
                                NodeView v2 = config2.getCurrent().getParent(context);
                                if( v2.getDepth() != 3 ) {
                                    if( v2.getDepth() == 0 ) {
                                        return v2;
                                    }
                                } else {
                                    isNumeric2 = false;
                                }
                            }
                            curr = row1 + 1;
                            if( config1.isVisible() ) {
                                row1 = config1.getAnchor();
                            } else {
                                row1 = config1.getDepth();
                                if( row1 == curr ) {
                                    break finish;
                                }
                                atEnd = true;
                            }
                            if( config2.isVisible() ) {
                                row2 = config2.getAnchor();
                                continue;
                            }
                            row2 = config2.getDepth();
                            break advance;
                        }
                        // Range one is at its anchor while range two is still in a gap. Range
                        // two's gap value is fetched with getFocus alone, without getParent, and
                        // then paired with range one's value.
                        NodeView v1 = config1.getCurrent().getParent(context);
                        if( v1.getDepth() == 3 ) {
                            if( toFetch2 ) {
                                NodeView cnt2 = config2.getFocus();
                                if( cnt2.getDepth() == 3 ) {
                                    sum2 = ( (NumberValue)cnt2).getValue();
                                    toFetch2 = false;
                                    hasValue2 = true;
                                    isNumeric2 = false;
                                } else {
                                    if( cnt2.getDepth() == 0 ) {
                                        return cnt2;
                                    }
                                    toFetch2 = false;
                                    looping = false;
                                }
                            }
                            if( hasValue2 ) {
                                NodeView cnt = op.combine(( (NumberValue)v1).getValue(), sum2 );
                                if( cnt != null && cnt.getDepth() == 0 ) {
                                    return cnt;
                                }
                            }
                            isNumeric1 = false;
                        } else {
                            if( v1.getDepth() == 0 ) {
                                return v1;
                            }
                            if( toFetch2 ) {
                                NodeView cnt2 = config2.getFocus();
                                if( cnt2.getDepth() == 3 ) {
                                    sum2 = ( (NumberValue)cnt2).getValue();
                                    toFetch2 = false;
                                    hasValue2 = true;
                                    isNumeric2 = false;
                                } else {
                                    if( cnt2.getDepth() == 0 ) {
                                        return cnt2;
                                    }
                                    toFetch2 = false;
                                    looping = false;
                                }
                            }
                        }
                        curr = row1 + 1;
                        if( config1.isVisible() ) {
                            row1 = config1.getAnchor();
                            continue;
                        }
                        row1 = config1.getDepth();
                        if( row1 != curr ) {
                            break advance;
                        }
                    }
                }
                // both ranges are done
                if( isNumeric1 ) {
                    // Range one gave no number. The non-numeric result is used when range one
                    // fails hasNumericData and range two either gave numbers or also fails it;
                    // otherwise the result is REF.
                    if( !hasNumericData( config1 )
                            && ( !isNumeric2 || !hasNumericData( config2 ) ) ) {
                        return op.nonNumericResult();
                    }
                    return ErrorValue.REF;
                }
                // Range one gave numbers but range two gave none: REF when range two passes
                // hasNumericData, otherwise the non-numeric result. When both gave numbers, the
                // operation's neutralResult is returned.
                if( isNumeric2 ) {
                    if( hasNumericData( config2 ) ) {
                        return ErrorValue.REF;
                    }
                    return op.nonNumericResult();
                }
                return op.neutralResult();
            }
            // Reached through break advance. From here on at least one range has reported its end,
            // which stops the coinciding-anchor case from reading anchor values.
            atEnd = true;
        }
    }

    /**
     * Returns null when the view fails the hasNumericData test or its cell (0,0) is a number.
     * Otherwise it returns that cell when it has depth 0, and REF when it does not. combineArrays
     * uses any non-null result as its answer for single-cell input.
     */
    private static NodeView singleValueOrNull( ViewConfig view, CellCalc context )
    {
        NodeView n;
        if( view.isEnabled() && view.getMode() != 5 ) {
            n = view.getCellAt(0,0).getParent(context);
            if( n.getDepth() != 3 ) {
                if( n.getDepth() == 0 ) {
                    return n;
                }
                return ErrorValue.REF;
            }
        }
        return null;
    }

    /**
     * Both ranges must have equal getDepth, or the result is NA. The degrees of freedom come from
     * the first range: (offset − 1) × (span − 1) when both exceed 1, otherwise whichever one
     * exceeds 1, minus 1. A 3 by 4 range gives 2 × 3 = 6, and a 5 by 1 range gives 4. The count
     * goes to a ChiSquareAccumulator, which compareSequences then feeds with the value pairs.
     */
    public static NodeView combineArrays( ViewConfig config1,
                                          ViewConfig config2,
                                          CellCalc context )
    {
        if( config1.getDepth() != config2.getDepth() ) return ErrorValue.NA;
        final int degreeFree;
        if( config1.getOffset() > 1 ) {
            if( config1.getSpan() > 1 ) {
                degreeFree = ( config1.getOffset() - 1 ) * ( config1.getSpan() - 1 );
            } else {
                degreeFree = config1.getOffset() - 1;
            }
        } else if( config1.getSpan() > 1 ) {
            degreeFree = config1.getSpan() - 1;
        } else {
            // Both dimensions are at most 1, so no walk is made. A depth-0 or non-numeric first
            // cell in either range is reported; two plain numbers, or ranges failing the
            // hasNumericData test, give NA.
            NodeView result = singleValueOrNull( config1, context );
            if( result != null ) return result;
            result = singleValueOrNull( config2, context );
            if( result != null ) return result;
            return ErrorValue.NA;
        }

        return  compareSequences( context,
                config1, config2, new ChiSquareAccumulator( degreeFree )
        );
    }

    /**
     * Fits the values by least squares.
     *
     * @return the coefficients in the first row; with statistics also
     *           row 1 = standard errors of the coefficients,
     *           row 2 = coefficient of determination, standard error of y,
     *           row 3 = F-observed value, degrees of freedom,
     *           row 4 = regression sum of squares, residual sum of squares
     */
    public static NodeView fitCurve( ViewConfig values,
        ViewConfig xValues, CellCalc context, boolean hasIntercept,
        boolean isStats, boolean isInverse )
    {
        // first aggregate the input data into double arrays
        final int rows = values.getOffset();
        // isOneColumn records how x is laid out for leastSquaresFit. True means one inner array
        // per observation holding all of its x variables; false means one inner array per variable
        // holding all observations. A depth-0 entry from fillValues, or any non-null entry from
        // fillRows, is returned as the result.
        final boolean isOneColumn;
        final double y[];
        final double x[][];
        NodeView errEntry = null;
        if( rows > 1 ) {
            if( xValues != null ) {
                if( xValues.getOffset() != rows ) {
                    return ErrorValue.VALUE;
                }
                // Each observation gets one x row of xSpan variables, so xValues must match values
                // in offset but may be wider. Example: 10 y values in one column with a 10 by 3 x
                // range give x as 10 arrays of length 3.
                if( values.getSpan() <= 1 ) {
                    // one column of y values, one row of x values per y value
                    y = new double[rows];
                    values.reset();
                    errEntry = ArgEvaluator.fillValues( values, y, context, 12528 );
                    if( errEntry.getDepth() == 0 ) {
                        return errEntry;
                    }
                    x = new double[rows][];
                    final int xCnt = xValues.getSpan();
                    for( int i = 0; i < rows; i++ ) {
                        x[i] = new double[xCnt];
                    }
                    xValues.reset();
                    errEntry = ArgEvaluator.fillRows( xValues, x, context, 12528 );
                    if( errEntry != null ) {
                        return errEntry;
                    }
                    isOneColumn = true;
                } else {
                    // Several y columns: y and x are both flattened to rows × span values and
                    // fitted as a single variable, so the two shapes must match exactly.
                    if( xValues.getSpan() != values.getSpan() ) {
                        return ErrorValue.VALUE;
                    }
                    // X are arrays and y are arrays as well
                    final int cnt = rows * values.getSpan();
                    y = new double[cnt];
                    values.reset();
                    errEntry = ArgEvaluator.fillValues( values, y, context, 12528 );
                    if( errEntry.getDepth() == 0 ) {
                        return errEntry;
                    }
                    double[] x0 = new double[cnt];
                    xValues.reset();
                    errEntry = ArgEvaluator.fillValues( xValues, x0, context, 12528 );
                    if( errEntry.getDepth() == 0 ) {
                        return errEntry;
                    }
                    x = new double[][] { x0 };
                    isOneColumn = false;
                }
            } else {
                // X = 1,2,3,4,...
                final int cnt = values.getDepth();
                // The count comes from getDepth here, not from offset × span, and x runs from 1 to
                // that count.
                y = new double[cnt];
                values.reset();
                errEntry = ArgEvaluator.fillValues( values, y, context, 12528 );
                if( errEntry.getDepth() == 0 ) {
                    return errEntry;
                }
                double[] x0 = new double[cnt];
                for( int i = 0; i < cnt; i++ ) {
                    x0[i] = i + 1.0;
                }
                x = new double[][] { x0 };
                isOneColumn = false;
            }
        } else {
            // one row with values
            final int cnt = values.getSpan();
            // A single row of y: x may hold several rows, each one a variable over the same cnt
            // columns.
            if( xValues != null ) {
                if( xValues.getSpan() != cnt ) {
                    return ErrorValue.VALUE;
                }
                y = new double[cnt];
                values.reset();
                errEntry = ArgEvaluator.fillValues( values, y, context, 12528 );
                if( errEntry.getDepth() == 0 ) {
                    return errEntry;
                }
                final int xRows = xValues.getOffset();
                x = new double[xRows][];
                for( int i = 0; i < xRows; i++ ) {
                    x[i] = new double[cnt];
                }
                xValues.reset();
                errEntry = ArgEvaluator.fillRows( xValues, x, context, 12528 );
                if( errEntry != null ) {
                    return errEntry;
                }
            } else {
                y = new double[cnt];
                values.reset();
                errEntry = ArgEvaluator.fillValues( values, y, context, 12528 );
                if( errEntry.getDepth() == 0 ) {
                    return errEntry;
                }
                double[] x0 = new double[cnt];
                for( int i = 0; i < cnt; i++ ) {
                    x0[i] = i + 1.0;
                }
                x = new double[][] { x0 };
            }
            // Of all the branches, only the one-column case above leaves x observation-major.
            isOneColumn = false;
        }

        // determine fitting y variable
        if( isInverse ) {
            // With isInverse, y is fitted on its natural logarithm, so every y must be positive; a
            // zero or negative y gives NUM. The coefficients are turned back with exp after the
            // fit.
            for( int i = 0; i < y.length; i++ ) {
                if( y[i] <= 0.0 ) {
                    // invalid log argument
                    return ErrorValue.NUM;
                }
                y[i] = Math.log( y[i] );
            }
        }

        // Example: y 6 and x 2 without an intercept give 6 / 2 = 3. With isInverse, exp first
        // undoes the logarithm, so y 9 and x 2 give 9^(1/2) = 3. With an intercept, or with x 0,
        // the result is 0, or 1 for isInverse.
        if( y.length == 1 ) { // just one equation
            if( hasIntercept || x[0][0] == 0.0 ) {
                if( isInverse ) return NumberValue.ONE;
                return NumberValue.ZERO;
            } else {
                return new NumberValue( isInverse ? Math.pow( Math.exp( y[0] ), 1.0 / x[0][0] )
                        : y[0] / x[0][0] );
            }
        }

        // result has one row of coefficients, or five rows when statistics are asked for, and each
        // row is outlen + 1 wide.
        final NodeView[][] result = leastSquaresFit(y, x, isOneColumn, hasIntercept,
            isStats);

        // Only row 0 is transformed back and null cells are skipped, so the statistics rows stay
        // on the log scale.
        if( isInverse ) {
            for( int i = 0; i < result[0].length; i++ ) {
                if( result[0][i] != null ) {
                    // log transform back
                    result[0][i] = new NumberValue( Math.exp( ( (NumberValue)result[0][i]).getValue() ) );
                }
            }
        }

        // Rows 2 to 4 carry two statistics each, so every cell from column 2 on is set to NA.
        // Example with three variables (width 4): row 2 becomes r², the standard error of y, NA,
        // NA.
        for( int i = 2; i < result.length; i++ ) {
            ArrayHelper.fill( result[i], 2, result[i].length, ErrorValue.NA );
        }

        return new ArrayValue( result );
    }

    /**
     * Fits values against xvalues with fitCurve, without statistics, and evaluates the fitted form
     * at curValues. That form is a line m·x + b, or b·m^x with isInverse; for several variables it
     * is the intercept plus each coefficient times its x, or a product of powers with isInverse.
     * isPower asks for an array of results instead of a single value.
     */
    public static NodeView evaluateCombination( ViewConfig values,
        ViewConfig xvalues, ViewConfig curValues, CellCalc context,
        boolean hasIntercept, boolean isInverse, boolean isPower )
    {
        if( values == null ) {
            return ErrorValue.REF;
        }
        if( xvalues != null ) {
            // An enabled xvalues whose first cell is EmptyCell.INSTANCE counts as not given, so
            // fitCurve then uses x = 1, 2, 3, ...
            if( xvalues.isEnabled()
                    && xvalues.getCellAt(0,0) == EmptyCell.INSTANCE ) {
                xvalues = null;
            } else if( curValues == null ) {
                // the known x values serve as new x values
                curValues = xvalues;
            } else {
                // When both x ranges are given, their spans (when values is selected) or offsets
                // (when values is pinned) must match unless the known x range has the same flag; a
                // mismatch gives VALUE.
                if( values.isSelected() ) {
                    if( !xvalues.isSelected()
                            && xvalues.getSpan() != curValues.getSpan() ) {
                        return ErrorValue.VALUE;
                    }
                } else if( values.isPinned() ) {
                    if( !xvalues.isPinned()
                            && xvalues.getOffset() != curValues.getOffset() ) {
                        return ErrorValue.VALUE;
                    }
                }
            }
        }

        NodeView result = fitCurve( values, xvalues, context, hasIntercept, false, isInverse );
        // A depth-0 fit result is passed on unchanged. A depth-3 result is the single number that
        // fitCurve returns for a single observation.
        if( result.getDepth() == 0 ) return result;

        if( result.getDepth() == 3 ) { // a single value was returned
            // Single observation: the known y is read again from values rather than taken from
            // result, and with an intercept it is returned as is.
            NumberValue firstArg = values.getCellAt(0,0).getEntry(context, 0);
            if( hasIntercept ) {
                return firstArg;
            }
            double firstArgValue = firstArg.getValue();
            double curValuesValue = 1.0;
            if( curValues != null ) {
                NodeView curValuesValueEntry = curValues.getCellAt(0,0).getParent(context);
                if( curValuesValueEntry.getDepth() == 0 ) {
                    return curValuesValueEntry;
                } else {
                    NumberValue number = curValuesValueEntry.getEntry(context, 0);
                    if( number == null ) {
                        return ErrorValue.REF;
                    }
                    curValuesValue = number.getValue();
                }
            }
            // The known y is scaled from the known x to the new x. Example: y 6 at x 2 with new x
            // 5 gives 6 / 2 × 5 = 15, and with isInverse it gives 6^(5/2). A known x of 0 returns
            // the fit result itself, which is 0, or 1 with isInverse.
            if( xvalues != null ) {
                double xValuesValue = xvalues.getCellAt(0,0).getEntry(context, 0).getValue();
                if( xValuesValue == 0 ) {
                    return result;
                }
                if( isInverse ) {
                    firstArgValue = Math.pow( firstArgValue, curValuesValue / xValuesValue );
                } else {
                    firstArgValue /= xValuesValue;
                    firstArgValue *= curValuesValue;
                }
            } else {
                // No known x: x counts as 1, and curValuesValue stays 1 without a new x, so y then
                // comes back unchanged.
                if( isInverse ) {
                    firstArgValue = Math.pow( firstArgValue, curValuesValue );
                } else {
                    firstArgValue *= curValuesValue;
                }
            }
            return new NumberValue( firstArgValue );
        }

        // parameters is row 0 of the fit, holding the coefficients from the last variable to the
        // first, with the intercept last (0 when no intercept is fitted).
        NodeView[] parameters = ((ListSeparatorFormat)result).getSheets(0);

        if( parameters.length == 2 ) {
            // got a straight line
            double inverseM = ( (NumberValue)parameters[0] ).getValue();
            // parameters[0] is the slope and parameters[1] the intercept. With isInverse, fitCurve
            // has passed both through exp, so m^x · b equals exp of the fitted line at x.
            double inverseB = ( (NumberValue)parameters[1] ).getValue();
            if( curValues != null ) {
                // Only cell (0,0) of curValues is checked here. A non-number there gives REF even
                // when isPower later reads the whole range.
                NodeView curValuesEntry = curValues.getCellAt(0,0).getParent(context);
                if( curValuesEntry.getDepth() == 0 ) {
                    return curValuesEntry;
                } else if( curValuesEntry.getDepth() != 3 ) {
                    return ErrorValue.REF;
                }
                if( !isPower ) {
                    double xValue = ( (NumberValue)curValuesEntry).getValue();
                    return new NumberValue( isInverse ? Math.pow( inverseM, xValue ) * inverseB :
                            inverseM * xValue + inverseB );
                }
                // isPower: every cell of curValues is evaluated, and the results form an array of
                // the same shape.
                int innerCnt = curValues.getSpan();
                int outerCnt = curValues.getOffset();
                double[][] xIn = new double[outerCnt][];
                for( int i = 0; i < outerCnt; i++ ) {
                    xIn[i] = new double[innerCnt];
                }
                curValues.reset();
                if( ArgEvaluator.fillRows( curValues, xIn, context, 12528 ) != null ) {
                    return ErrorValue.REF;
                }
                NodeView[][] xout = new NodeView[outerCnt][];
                for( int x = 0; x < outerCnt; x++ ) {
                    double[] xrow = xIn[x];
                    NodeView[] xrowout = xout[x] = new NodeView[xrow.length];
                    for( int y = 0; y < xrow.length; y++ ) {
                        xrowout[y] = new NumberValue( isInverse ? Math.pow( inverseM, xrow[y] ) * inverseB :
                                xrow[y] * inverseM + inverseB );
                    }
                }
                return new ArrayValue( xout );
            } else {
                // No new x: the fit is evaluated at x = 1, 2, 3, ... over values' offset by span
                // shape, counting along the inner index first. Example: for a 2 by 3 shape, the
                // first outer row gets 1, 2, 3 and the second gets 4, 5, 6.
                int outerCnt = values.getOffset();
                NodeView[][] xout = new NodeView[outerCnt][];
                int innerCnt = values.getSpan();
                int xInt = 1;
                for( int x = 0; x < outerCnt; x++ ) {
                    NodeView[] xrowint = xout[x] = new NodeView[innerCnt];
                    for( int y = 0; y < innerCnt; y++ ) {
                        xrowint[y] = new NumberValue( isInverse ? Math.pow( inverseM, xInt ) * inverseB :
                                inverseM * xInt + inverseB );
                        xInt++;
                    }
                }
                return new ArrayValue( xout );
            }
        }

        // Several variables and no new x: a one-dimensional cursor of 1, 2, ... is built. Its
        // length is values' span when values is pinned, and its offset otherwise.
        if( curValues == null ) {
            // x = 1, 2, 3, ...
            NodeView[] xValues = new NodeView[values.isPinned() ? values.getSpan() : values.getOffset()];
            for( int x = 0; x < xValues.length; x++ ) {
                xValues[x] = new NumberValue( x + 1.0 );
            }
            curValues = new SliceCursor( xValues, values.isPinned(), 0,
                    xValues.length, 5, EmptyCell.INSTANCE, 0, false );
        }

        // Single result: the sum starts at the intercept and adds one term per variable, or with
        // isInverse multiplies by one. Variable i reads cell (i, 0) when values is pinned and (0,
        // i) otherwise, and uses parameters[length − 2 − i] because the coefficients are stored in
        // reverse. Example: with parameters [b2, b1, b0], variable 0 uses b1 and variable 1 uses
        // b2.
        if( !isPower ) {
            double sum = ( (NumberValue)parameters[parameters.length - 1] ).getValue(); // intercept
            final int outerCnt;
            final boolean isPinned;
            if( values.isPinned() ) {
                outerCnt = curValues.getOffset();
                isPinned = true;
            } else {
                outerCnt = curValues.getSpan();
                isPinned = false;
            }
            for( int i = 0; i < outerCnt; i++ ) {
                NodeView entry = ( isPinned ? curValues.getCellAt( i, 0) :
                    curValues.getCellAt( 0, i ) ).getParent(context);
                if( entry.getDepth() == 0 ) {
                    return entry;
                } else if( entry.getDepth() != 3 ) {
                    return ErrorValue.REF;
                }
                int index = parameters.length - 2 - i;
                if( isInverse ) {
                    sum *= Math.pow( ( (NumberValue)parameters[index] ).getValue(), ( (NumberValue)entry ).getValue() );
                } else {
                    sum += ( (NumberValue)parameters[index] ).getValue() * ( (NumberValue)entry ).getValue();
                }
            }
            return new NumberValue( sum );
        } else {
            // isPower: curValues is read into an offset by span array. inverseXs puts the
            // coefficients back in variable order, so inverseXs[i] belongs to variable i.
            int outerCnt = curValues.getOffset();
            double[][] effFinals1 = new double[outerCnt][];
            int innerCnt = curValues.getSpan();
            for( int i = 0; i < outerCnt; i++ ) {
                effFinals1[i] = new double[innerCnt];
            }
            curValues.reset();
            if( ArgEvaluator.fillRows( curValues, effFinals1,
                    context, 12528 ) != null ) {
                return ErrorValue.REF;
            }
            double[] inverseXs = new double[parameters.length - 1];
            for( int i = 0; i < parameters.length - 1; i++ ) {
                inverseXs[i] = ( (NumberValue)parameters[parameters.length - 2 - i] ).getValue();
            }
            double fin = ( (NumberValue)parameters[parameters.length - 1] ).getValue(); // intercept
            // When values is pinned, each column of curValues is one point with its variables down
            // the rows, and the results form one row. Otherwise each row is a point and the
            // results form a column.
            if( values.isPinned() ) { // inner loop is per row
                NodeView[] xrow = new NodeView[innerCnt];
                for( int x = 0; x < innerCnt; x++ ) {
                    double fin1 = fin;
                    if( isInverse ) {
                        for( int y = 0; y < outerCnt; y++ ) {
                            fin1 *= Math.pow( inverseXs[y], effFinals1[y][x] );
                        }
                    } else {
                        for( int y = 0; y < outerCnt; y++ ) {
                            fin1 += inverseXs[y] * effFinals1[y][x];
                        }
                    }
                    xrow[x] = new NumberValue(fin1);
                }
                return new SliceValue( xrow, false, 0, innerCnt, 0, 1, EmptyCell.INSTANCE );
            } else {
                NodeView[] xcol = new NodeView[outerCnt];
                for( int x = 0; x < outerCnt; x++ ) {
                    double[] xrow = effFinals1[x];
                    double fin1 = fin;
                    if( isInverse ) {
                        for( int y = 0; y < xrow.length; y++ ) {
                            fin1 *= Math.pow( inverseXs[y], xrow[y] );
                        }
                    } else {
                        for( int y = 0; y < xrow.length; y++ ) {
                            fin1 += inverseXs[y] * xrow[y];
                        }
                    }
                    xcol[x] = new NumberValue(fin1);
                }
                return new SliceValue( xcol, true, 0, outerCnt, 0, 1, EmptyCell.INSTANCE );
            }
        }
    }

    /**
     * Same test as the first condition in singleValueOrNull. compareSequences uses it to choose
     * between REF and the operation's non-numeric result.
     */
    private static boolean hasNumericData(ViewConfig view) {
        return view.isEnabled() && view.getMode() != 5;
    }

    /**
     * Takes the row length from m[0], so m needs at least one row and must be rectangular. The
     * result arrays are newly allocated and m is only read. Example: a 2 by 3 matrix gives 3
     * arrays of length 2.
     */
    public static double[][] transpose(double[][] m) {
        if( m == null ) {
            return null;
        }
        final int iNum = m.length;
        final int iNum2 = m[0].length;
        double[][] m1 = new double[iNum2][];
        int i;
        int j;
        for( i = 0; i < iNum2; i++ ) {
            m1[i] = new double[iNum];
        }
        for( i = 0; i < iNum2; i++ ) {
            for( j = 0; j < iNum; j++ ) {
                m1[i][j] = m[j][i];
            }
        }
        return m1;
    }

    /**
     * @return the product of both matrices, null if one is null or they
     *         cannot be multiplied
     */
    public static double[][] multiply(double[][] xt, double[][] x2) {
        // The result has xt.length rows and x2[0].length columns. The size check rejects only the
        // case where xt has more columns than x2 has rows.
        if( xt == null
                || x2 == null ) {
            return null;
        }
        final int iNum = xt.length;
        final int iNum3 = xt[0].length;
        int i;
        int j;
        int k;
        final int iNum2 = x2[0].length;
        if( iNum3 > x2.length ) {
            return null;
        }
        double[][] xt2 = new double[iNum][];
        for( i = 0; i < iNum; i++ ) {
            xt2[i] = new double[iNum2];
        }
        for( i = 0; i < iNum; i++ ) {
            for( j = 0; j < iNum2; j++ ) {
                double xt2IJ = 0.0;
                for( k = 0; k < iNum3; k++ ) {
                    xt2IJ += xt[i][k] * x2[k][j];
                }
                xt2[i][j] = xt2IJ;
            }
        }
        return xt2;
    }

    /**
     * Calculate the trendline, ordinary least square :<br>
     * <code>y = b<sub>0</sub> + b<sub>1</sub>*x+ b<sub>2</sub>*x<sup>2</sup> + ...</code>
     *
     * @return the coefficients in the first row, followed by the statistics
     *         rows if requested.
     */
    private static NodeView[][] leastSquaresFit(final double y[],
            double[][] x, boolean isOneColumn, boolean hasIntercept,
            final boolean isStats) {

        // n is the number of observations. outlen is the number of x variables given, counted
        // before any intercept row is added or any variable is dropped, and it fixes the width
        // outlen + 1 of every result row.
        final int n = y.length;
        final int outlen;

        // Observation-major input becomes variable-major when an intercept is added (the row of
        // ones goes first) or when there are more variables than observations. Otherwise it stays
        // observation-major and isOneColumn remains true.
        if( isOneColumn ) {
            outlen = x[0].length;
            if( hasIntercept ) {
                double[][] xnew = new double[outlen + 1][];
                xnew[0] = new double[n];
                java.util.Arrays.fill( xnew[0], 0, n, 1.0 );
                for( int j = 0; j < outlen; j++ ) {
                    xnew[j+1] = new double[n];
                    for( int i = 0; i < n; i++ ) {
                        xnew[j+1][i] = x[i][j];
                    }
                }
                x = xnew;
                isOneColumn = false;
            } else if( outlen > n ) { // underdetermined
                x = transpose( x );
                isOneColumn = false;
            }
        } else {
            outlen = x.length;
            // arraycopy copies only the references to the variable rows, so the ones row sits at
            // index 0 and variable j at index j + 1, sharing the caller's row arrays.
            if( hasIntercept ) {
                double[][] xnew = new double[outlen + 1][];
                xnew[0] = new double[n];
                java.util.Arrays.fill( xnew[0], 0, n, 1.0 );
                System.arraycopy( x, 0, xnew, 1, outlen );
                x = xnew;
            }
        }

        IntList zeroColumns = null;
        int[] effFinals;
        // Example: 3 observations and 5 variable rows. The first 3 indexes returned by findPivots
        // pick the rows that are kept, and effFinals remembers them for placing the coefficients.
        if( !isOneColumn && x.length > n ) {
            // more variables than observations: keep the pivot rows only
            effFinals = QrDecomposition.findPivots(x, hasIntercept);
            double[][] x3 = new double[n][];
            for( int i = 0; i < n; i++ ) {
                x3[i] = x[effFinals[i]];
            }
            x = x3;
        } else {
            effFinals = null;
        }

        // The second argument is true exactly when x is variable-major at this point.
        QrDecomposition qr = new QrDecomposition( x, !isOneColumn );
        double[] eijDiag = qr.getDiagonal();

        // A diagonal entry of R smaller than 1e-12 in size marks linearly dependent variables.
        // Only the first such entry triggers the handling below, which then leaves the loop.
        for( int i = 0; i < eijDiag.length; i++ ) {
            if( Math.abs( eijDiag[i] ) < 1e-12 )
            {
                // singular: decompose the reversed variables to find the dependent ones
                double[][] x3;
                // The variables are laid out in reverse order, with the ones row kept first when
                // present, and decomposed again to find which of them are dependent.
                if( isOneColumn ) {
                    x3 = new double[outlen][];
                    for( int i1 = 0; i1 < outlen; i1++ ) {
                        x3[i1] = new double[n];
                        for( int j = 0; j < n; j++ ) {
                            x3[i1][j] = x[j][outlen - 1 - i1];
                        }
                    }
                } else {
                    x3 = new double[x.length][];
                    if( hasIntercept ) {
                        x3[0] = x[0];
                        for( int i1 = 1; i1 < x.length; i1++ ) {
                            x3[i1] = x[x.length - i1];
                        }
                    } else {
                        for( int i1 = 0; i1 < x.length; i1++ ) {
                            x3[i1] = x[x.length - 1 - i1];
                        }
                    }
                }
                qr = new QrDecomposition(x3, true);
                eijDiag = qr.getDiagonal();
                // zeroColumns collects, in ascending order, the positions of small diagonal
                // entries counted from the end of the reversed order. Adding 1 when there is an
                // intercept, as done below, turns such a position back into a row index of x.
                // Example: with 4 rows and an intercept, a small entry at i1 1 is x row 3; it is
                // stored as 2, and 2 + 1 = 3.
                for( int i1 = eijDiag.length - 1; i1 > -1; i1-- ) {
                    if( Math.abs( eijDiag[i1] ) < 1e-12 ) {
                        if( zeroColumns == null ) {
                            zeroColumns = new IntList( eijDiag.length - 1 );
                        }
                        zeroColumns.add( eijDiag.length - i1 - 1 );
                    }
                }

                // The reversed observation-major copy is put back into the original variable
                // order, so from here on x is variable-major.
                if( isOneColumn ) {
                    for( int i1 = ( x3.length / 2 ) - 1; i1 > -1; i1-- ) {
                        double[] temp = x3[i1];
                        x3[i1] = x3[x3.length - 1 - i1];
                        x3[x3.length - 1 - i1] = temp;
                    }
                    x = x3;
                    isOneColumn = false;
                }
                break;
            }
        }

        // effFinals receives the kept x rows in ascending order, built from the top down. Rows
        // above each dropped row are copied, the dropped row is skipped, and rows below the lowest
        // dropped row map to themselves. Example: 4 rows with an intercept and zeroColumns [1]
        // drop row 2 and give [0, 1, 3].
        if( zeroColumns != null ) {
            // drop the dependent variables
            int len1 = eijDiag.length - zeroColumns.size();
            if( effFinals == null ) {
                effFinals = new int[len1];
                int m = len1 - 1;
                int k = x.length - 1;
                for( int i = zeroColumns.size() - 1; i > -1; i-- ) {
                    int k2 = zeroColumns.get(i) + ( hasIntercept ? 1 : 0 );
                    while( k > k2 ) {
                        effFinals[ m ] = k;
                        m--;
                        k--;
                    }
                    k--;
                }
                for( ; m >= 0; m-- ) {
                    effFinals[m] = m;
                }
            } else {
                // When pivots were already chosen, the same walk runs over positions in the pivot
                // list, so the surviving entries are still the row indexes that findPivots
                // returned.
                final int[] effFinals2 = new int[len1];
                int m = len1 - 1;
                int k = effFinals.length - 1;
                for( int i = zeroColumns.size() - 1; i > -1; i-- ) {
                    int k2 = zeroColumns.get(i) + ( hasIntercept ? 1 : 0 );
                    while( k > k2 ) {
                        effFinals2[ m ] = effFinals[k];
                        m--;
                        k--;
                    }
                    k--;
                }
                for( ; m >= 0; m-- ) {
                    effFinals2[m] = effFinals[m];
                }
                effFinals = effFinals2;
            }

            // A new decomposition is made from the kept rows only, and x is replaced so that the
            // statistics below use the reduced set.
            double[][] x4 = new double[effFinals.length][];
            if( isOneColumn ) {
                for( int i1 = 0; i1 < x4.length; i1++ ) {
                    for( int j = 0; j < n; j++ ) {
                        x4[i1][j] = x[j][effFinals[i1]];
                    }
                }
                isOneColumn = false;
            } else {
                for( int i1 = 0; i1 < x4.length; i1++ ) {
                    x4[i1] = x[effFinals[i1]];
                }
            }
            qr = new QrDecomposition(x4, !isOneColumn);
            x = x4;
        }

        // b = R^-1 * Q' * y
        double[][] xt2 = multiply(inverse( qr.getR() ), qr.getQ());
        // Nfinals[i] is row i of the product multiplied by y, giving one coefficient per fitted
        // column of x in x's order, with the intercept first when present.
        final double[] Nfinals = new double[xt2.length];
        for( int i = 0; i < xt2.length; i++ ) {
            double xt2I[] = xt2[i];
            double Nfinals1 = 0.0;
            for( int j = 0; j < xt2I.length; j++ ) {
                Nfinals1 += xt2I[j] * y[j];
            }
            Nfinals[i] = Nfinals1;
        }

        NodeView[][] result;
        if( isStats ) {
            result = new NodeView[5][];
        } else {
            result = new NodeView[1][];
        }
        for( int i = 0; i < result.length; i++ ) {
            result[i] = new NodeView[outlen + 1];
        }
        NodeView[] coeffs = result[0];
        // Coefficients are stored in reverse. With an intercept, x row k goes to cell outlen − k,
        // so the intercept (row 0) takes the last cell; without one, it goes to outlen − k − 1.
        // Dropped variables keep ZERO. Example: outlen 3 with an intercept and kept rows [0, 1, 3]
        // fills cells 3, 2 and 0 and leaves cell 1 at ZERO.
        if( effFinals != null ) {
            ArrayHelper.fill( coeffs, 0, coeffs.length, NumberValue.ZERO );
            if( hasIntercept ) {
                for( int i = 0; i < effFinals.length; i++ ) {
                    coeffs[ outlen - effFinals[i] ] = new NumberValue( Nfinals[i] );
                }
            } else {
                for( int i = 0; i < effFinals.length; i++ ) {
                    coeffs[ outlen - effFinals[i] - 1 ] = new NumberValue( Nfinals[i] );
                }
            }
        } else if( hasIntercept ) {
            for( int i = 0; i < Nfinals.length; i++ ) {
                coeffs[ outlen - i ] = new NumberValue( Nfinals[i] );
            }
        } else {
            // No intercept: the last cell is ZERO and variable i goes to cell outlen − i − 1.
            coeffs[ outlen ] = NumberValue.ZERO;
            for( int i = 0; i < Nfinals.length; i++ ) {
                coeffs[ outlen - i - 1 ] = new NumberValue( Nfinals[i] );
            }
        }
        if( !isStats ) {
            return result;
        }

        // estimated y values
        final double[] yest = new double[n];
        // Fitted y values from the possibly reduced x; how x is indexed depends on isOneColumn.
        for( int i = 0; i < n; i++ ) {
            double yest1 = 0.0;
            if( isOneColumn ) {
                double[] xi = x[i];
                for( int j = 0; j < xi.length; j++ ) {
                    yest1 += Nfinals[j] * xi[j];
                }
            } else {
                for( int j = 0; j < x.length; j++ ) {
                    yest1 += Nfinals[j] * x[j][i];
                }
            }
            yest[i] = yest1;
        }

        double ss_err;
        double ss_reg;
        // With an intercept, the regression sum is taken around the mean of y. Without one, it is
        // the uncentred total sum of squares minus the residual sum. Example: y 1, 2, 3 fitted
        // exactly gives a residual sum of 0 and a regression sum of (−1)² + 0 + 1² = 2.
        if( hasIntercept ) {
            final double mean = FactorialCalc.mean( y, 0, y.length );
            ss_err = 0.0;
            ss_reg = 0.0;
            for( int i = 0; i < n; i++ ) {
                double yi = y[i] - yest[i];
                ss_err += yi * yi;
                double ss_reg1 = yest[i] - mean;
                ss_reg += ss_reg1 * ss_reg1;
            }
        } else {
            ss_err = 0.0;
            double ss_tot = 0.0;
            for( int i = 0; i < n; i++ ) {
                double yy = y[i];
                ss_tot += yy * yy;
                double diff = yy - yest[i];
                ss_err += diff * diff;
            }
            ss_reg = ss_tot - ss_err;
        }
        result[4][0] = new NumberValue( ss_reg );
        result[4][1] = new NumberValue( ss_err );
        // r² = ss_reg / (ss_reg + ss_err). When both sums are 0, as for a constant y fitted
        // exactly, this is NaN.
        result[2][0] = new NumberValue( ss_reg / ( ss_reg + ss_err ) );
        // The degrees of freedom are n minus the number of columns x now holds, counting the ones
        // row and leaving out dropped variables. Example: 10 observations, an intercept and 2
        // variables give 7.
        final double df1 = n - ( isOneColumn ? x[0].length : x.length );

        // No residual degrees of freedom: the standard error of y and the degrees of freedom are
        // 0, F is NUM, and every coefficient error is 0.
        if( df1 <= 0.0 ) {
            result[2][1] = NumberValue.ZERO;
            result[3][0] = ErrorValue.NUM;
            NumberValue zero = (NumberValue)( result[3][1] = NumberValue.ZERO );
            ArrayHelper.fill( result[1], 0, result[1].length, zero );
            return result;
        }
        final double variance = ss_err / df1;
        final double seyi = Math.sqrt( variance );
        result[2][1] = new NumberValue(seyi); // sey
        // F divides by outlen, the number of variables given, not the number kept. Example: ss_reg
        // 40, outlen 2 and variance 4 give 40 / 2 / 4 = 5.
        result[3][0] = new NumberValue( ss_reg / outlen / variance ); // F
        result[3][1] = new NumberValue( df1 );

        final double[][] eijInv, eijResult;

        // X'X is formed in the orientation of x, so both layouts give a square matrix whose size
        // is the number of fitted columns.
        if( isOneColumn ) eijResult = multiply( transpose( x ), x );
        else eijResult = multiply( x, transpose( x ) );

        eijInv = inverse(eijResult);
        NodeView[] result2 = result[1];
        if( eijInv == null ) { // indeterminant
            ArrayHelper.fill( result2, 0, result2.length, NumberValue.ZERO );
            return result;
        }
        // Each standard error is sqrt(diagonal of the inverse × variance), placed in the same
        // reversed cell as its coefficient; without an intercept the last cell is NA. Example:
        // diagonal 0.25 and variance 4 give 1.
        if( effFinals == null ) {
            if( !hasIntercept ) {
                result2[ outlen ] = ErrorValue.NA;
            }
            for( int i = 0; i < eijInv.length; i++ ) {
                result2[ eijInv.length - i - 1 ] = new NumberValue( Math.sqrt( eijInv[i][i] * variance ) );
            }
        } else {
            // Dropped variables keep ZERO, and the kept ones use the same index mapping as the
            // coefficients.
            ArrayHelper.fill( result2, 0, result2.length, NumberValue.ZERO );
            if( hasIntercept ) {
                for( int i = 0; i < eijInv.length; i++ ) {
                    result2[ outlen - effFinals[i] ] = new NumberValue( Math.sqrt( eijInv[i][i] * variance ) );
                }
            } else {
                result2[ outlen ] = ErrorValue.NA;
                for( int i = 0; i < eijInv.length; i++ ) {
                    result2[ outlen - effFinals[i] - 1 ] = new NumberValue( Math.sqrt( eijInv[i][i] * variance ) );
                }
            }
        }
        return result;
    }

    /**
     * Inverts the matrix by Gauss-Jordan elimination with partial pivoting.
     *
     * @return the inverse matrix, null if the matrix is singular
     */
    public static double[][] inverse(final double[][] values) {
        // Needs a square matrix: the identity half is placed by row count, while the width is
        // taken from values[0]. Example: [[2, 0], [0, 4]] gives [[0.5, 0], [0, 0.25]].
        final int rows = values.length;
        // augment the matrix with the identity matrix
        double[][] eijInv = new double[rows][];
        for ( int i = 0; i < rows; i++ ) {
            // Cells of the right half that are off the identity diagonal stay 0 from the array
            // allocation.
            eijInv[i] = new double[values[0].length + values[0].length];
            for (int j = 0; j < eijInv[i].length; j++) {
                if( j < values[0].length ) {
                    eijInv[i][j] = values[i][j];
                } else if(j == values[0].length + i) {
                    eijInv[i][j] = 1.0;
                }
            }
        }
        final int width = eijInv[0].length;

        // forward elimination
        int next = 1;
        // For each column, the row at or below the diagonal with the largest absolute value is
        // swapped up, so every elimination factor is at most 1 in size; that column is then
        // cleared below the diagonal. The zero check sits inside the row loop, so the last column
        // is only tested during normalisation.
        do {
            int col = next - 1;
            double abs = Math.abs( eijInv[col][col] );
            int pivot = col;
            for( int i = col; i < rows; i++ ) {
                if( Math.abs( eijInv[i][col] ) > abs ) {
                    abs = Math.abs( eijInv[i][col] );
                    pivot = i;
                }
            }
            if( pivot != col ) {
                for( int j = 0; j < width; j++ ) {
                    double temp = eijInv[col][j];
                    eijInv[col][j] = eijInv[pivot][j];
                    eijInv[pivot][j] = temp;
                }
            }
            for( int i = next; i < rows; i++ ) {
                if( eijInv[col][col] == 0.0 ) {
                    // matrix is singular
                    return null;
                }
                double factor = eijInv[i][col] / eijInv[col][col];
                for( int j = 0; j < width; j++ ) {
                    eijInv[i][j] -= eijInv[col][j] * factor;
                }
            }
        } while( ++next <= rows );

        // back substitution
        int K3 = rows - 2;
        // Clears the entries above each diagonal, from the last column back to the second; p is
        // the pivot row and column, and K3 the lowest row above it. A 1 by 1 matrix skips this
        // step because the inner loop starts at −1.
        do {
            for( int i = K3; i >= 0; i-- ) {
                int p = K3 + 1;
                if( eijInv[p][p] == 0.0 ) {
                    return null;
                }
                double factor = eijInv[i][p] / eijInv[p][p];
                for( int j = 0; j < width; j++ ) {
                    eijInv[i][j] -= eijInv[p][j] * factor;
                }
            }
        } while( --K3 >= 0 );

        // normalize the diagonal
        for( int i = 0; i < rows; i++ ) {
            // Dividing each row by its diagonal turns the left half into the identity. A zero
            // diagonal means there is no inverse, and null is returned.
            double d = eijInv[i][i];
            if( d == 0.0 ) {
                return null;
            }
            for( int j = 0; j < width; j++ ) {
                eijInv[i][j] /= d;
            }
        }

        // The right half, columns rows to 2·rows − 1, now holds the inverse.
        double[][] matrix = new double[values.length][];
        for( int i = 0; i < rows; i++ ) {
            matrix[i] = new double[rows];
            for( int j = 0; j < rows; j++ ) {
                matrix[i][j] = eijInv[i][j + rows];
            }
        }
        return matrix;
    }

    /**
     * Calculates the determinant by Gaussian elimination; the given matrix
     * is modified.
     */
    public static double determinant( double[][] values ) {
      // Reduces the matrix to upper triangular form and multiplies the diagonal. A zero pivot is
      // not swapped: the first lower row l with a non-zero entry in that column is subtracted from
      // row k, which leaves the determinant unchanged and makes the pivot −values[l][k]. Example:
      // [[0, 1], [2, 3]] becomes [[−2, −2], [0, 1]], giving −2.
      int k;
      // n is the column count and also bounds the search for a non-zero row, so the matrix is
      // expected to be square.
      int n = values[0].length;
      int next;

      for( k = 0; k < values[0].length-1; k = next ) {
        int l;
        if( values[k][k] == 0.0 ) {
          // find a row with a non zero value in this column
          l = k+1;
          while( true ) {
            if( l >= n ) {
              l = -1;
              break;
            }
            if( values[l][k] != 0.0 ) {
              break;
            }
            l++;
          }

          // No lower row has a non-zero entry in this column, so the result is 0, with the matrix
          // already partly changed.
          if( l == -1 )
            return 0.0; // singular matrix

          for( int k2 = k; k2 < values[0].length; k2++ ) {
            values[k][k2] = values[k][k2] - values[l][k2];
          }
        }
        next = k + 1;
        for( l = next; l < values.length; l++ ) {
            double factor = values[l][k] / values[k][k];
            // The entry below the pivot is set to 0 directly instead of being computed, and only
            // the columns to the right of k are updated.
            values[l][k] = 0.0;
            for( int k2 = next; k2 < values[0].length; k2++ ) {
                values[l][k2] = values[l][k2] - values[k][k2] * factor;
            }
        }
      }

      double fDer = 1.0;
      for( int i = 0; i < values.length; i++ ) {
          fDer *= values[i][i];
      }

      return fDer;
    }

}
