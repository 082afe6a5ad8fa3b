/*
 * Turns a parsed structured-reference token of the form table[column]suffix into a final formula
 * token. resolve calls resolveRefInContext, which first asks toCellRef whether the shape is really
 * an R1C1 cell, row or column reference such as RC[2], R[1]C3 or R[1]C[2]. Only when toCellRef
 * returns its no-match value 13510798882111488L does it build a TableRef from a named,
 * sheet-qualified or current table. The column part is then checked by checkTableColumnRef,
 * validateOperand and validateColumnPart, which add item flags and columns to that one TableRef
 * and report failures through the ParseContext. measure, write and toToken each resolve again and
 * pass the call on to the result.
 */
package app.chart;

import app.chart.common.util.BuilderStrings;

/**
 * Structured table reference token: an optional table part, a bracketed column part and an optional suffix.
 */
class TableReference implements FormulaToken {
    /**
     * Part before the bracket: a Term, a sheet-qualified operator node (type -4), or another
     * TableReference as in the nested R[1]C form that toCellRef reads. It is null when no table
     * name was written.
     */
    private FormulaToken table;
    /**
     * Bracketed part, attached after construction through setColumn or addChild; until then it is
     * null, and isOperand reports false.
     */
    private FormulaToken column;
    /**
     * Token after the closing bracket; only toCellRef accepts one, as the C part of R[1]C3;
     * resolveRefInContext rejects it in every other case.
     */
    private FormulaToken suffix;
    TableReference(FormulaToken table) {
        this.table = table;
    }
    /**
     * Shared error for any item-flag combination that TableRef.addItems refuses.
     */
    private void reportInvalidRowSpec(ParseContext context) {
        context.addError("Invalid table references. Specified rows to make up the contiguous range can only be one of following items: " +
            "Headers, Data, Totals, Data and Headers, Data and Totals, CurrentRow");
    }
    /**
     * Reports a token by the source text it re-renders from the formula array.
     */
    private void reportUnknownToken(FormulaToken token, char[] formula, ParseContext context) {
        StringBuilder sb = new StringBuilder();
        sb.append("Unknown token: ");
        token.appendFormula(formula, context, sb);
        context.addError(sb);
    }
    /**
     * Validates a TableReference nested as the column part and adds to tableRef. An inner table
     * part is accepted only as the single character '@', which adds item flag 16 before the inner
     * column is handled. Inner Terms starting with '#' are item keywords mapped by
     * context.itemFlags, other Terms are column names, a type-22 token adds item flag 1, and other
     * types fail. With recurse set (the left side of an intersection), keywords and type-22 tokens
     * are refused. Any suffix fails at once.
     */
    private boolean checkTableColumnRef(TableReference tref, char[] formula, ParseContext context,
            TableRef tableRef, boolean recurse) {
        if(tref.suffix != null) {
            reportUnknownToken(tref.suffix, formula, context);
            return false;
        }
        if(tref.table != null) {
            if(tref.table.getType() != -1) {
                reportUnknownToken(tref.table, formula, context);
                return false;
            }
            Term tname = (Term)tref.table;
            if(tname.getLength() != 1 || formula[tname.getStart()] != '@') {
                reportUnknownToken(tref.table, formula, context);
                return false;
            }

            // A false return from addItems means the combined flags are refused; it is reported as
            // an invalid row specification.
            if(!tableRef.addItems((byte) 16)) {
                reportInvalidRowSpec(context);
                return false;
            }
            byte type = tref.column.getType();
            if(type == -1) {
                Term colName = (Term)tref.column;
                // After '@' only a plain column name is allowed, not a '#' keyword.
                if(formula[colName.getStart()] == '#') {
                    reportUnknownToken(colName, formula, context);
                    return false;
                }
                if(!tableRef.addColumn(formula, colName)) {
                    context.addError("Invalid table column: " + colName.getText(formula));
                    return false;
                }
            } else if(type == 22) {
                if(recurse) {
                    reportUnknownToken(tref.column, formula, context);
                    return false;
                }
                if(!tableRef.addItems((byte) 1)) {
                    reportInvalidRowSpec(context);
                    return false;
                }
            }else {
                reportUnknownToken(tref.column, formula, context);
                return false;
            }
        } else {
            // With no inner table part, '#' keywords are allowed unless recurse is set.
            byte type = tref.column.getType();
            if(type == -1) {
                Term colName = (Term)tref.column;
                if(formula[colName.getStart()] == '#') {
                    if(recurse) {
                        reportUnknownToken(colName, formula, context);
                        return false;
                    }
                    if(!tableRef.addItems(context.itemFlags(colName.getText(formula)))) {
                        reportInvalidRowSpec(context);
                        return false;
                    }
                } else {
                    if(!tableRef.addColumn(formula, colName)) {
                        context.addError("Invalid table column: " + colName.getText(formula));
                        return false;
                    }
                }
            } else if(type == 22) {
                if(recurse) {
                    reportUnknownToken(tref.column, formula, context);
                    return false;
                }
                if(!tableRef.addItems((byte) 1)) {
                    reportInvalidRowSpec(context);
                    return false;
                }
            }else {
                reportUnknownToken(tref.column, formula, context);
                return false;
            }
        }
        return true;
    }
    /**
     * Walks an operator tree in the column part. Type 16 nodes validate both sides recursively,
     * and type 17 nodes validate both sides as column parts with recurse set and only the left
     * marked top. A bare TableReference (type -3) is validated as a top column part, and any other
     * type is reported and fails.
     */
    private boolean validateOperand(FormulaToken operand, char[] formula, ParseContext context,
            TableRef tableRef) {
        switch(operand.getType()) {
        case 16:
            OperatorNode ref2 = (OperatorNode)operand;
            if(!validateOperand(ref2.getLeft(), formula, context, tableRef))
                return false;
            if(!validateOperand(ref2.getRight(), formula, context, tableRef))
                return false;
            break;
        case 17:
            ref2 = (OperatorNode)operand;
            if(!validateColumnPart(ref2.getLeft(), formula, context, tableRef, true, true))
                return false;
            if(!validateColumnPart(ref2.getRight(), formula, context, tableRef, true, false))
                return false;
            break;
        case -3:
            if(!validateColumnPart(operand, formula, context, tableRef, false, true))
                return false;
            break;
        default:
            reportUnknownToken(operand, formula, context);
            return false;
        }
        return true;
    }
    /**
     * Validates one operand that must be a TableReference with no table or suffix and whose column
     * is a Term. A '#' keyword adds item flags (refused when recurse is set); any other name is
     * added as a column. When top is set, a column name fails once tableRef already holds items,
     * so a keyword followed by a column name on a top side is rejected.
     */
    private boolean validateColumnPart(FormulaToken token, char[] formula, ParseContext context,
            TableRef tableRef, boolean recurse, boolean top) {
        if(token.getType() != -3) {
            reportUnknownToken(token, formula, context);
            return false;
        }
        TableReference tref = (TableReference)token;
        if(tref.table != null || tref.suffix != null) {
            reportUnknownToken(tref, formula, context);
            return false;
        }
        byte type = tref.column.getType();
        if(type == -1) {
            Term colName = (Term)tref.column;
            if(formula[colName.getStart()] == '#') {
                if(recurse) {
                    reportUnknownToken(colName, formula, context);
                    return false;
                }
                if(!tableRef.addItems(context.itemFlags(colName.getText(formula)))) {
                    reportInvalidRowSpec(context);
                    return false;
                }
            } else {
                if(top && tableRef.getItems() != 0) {
                    reportUnknownToken(colName, formula, context);
                    return false;
                }
                if(!tableRef.addColumn(formula, colName)) {
                    context.addError("Invalid table column: " + colName.getText(formula));
                    return false;
                }
            }
        } else {
            reportUnknownToken(tref.column, formula, context);
            return false;
        }
        return true;
    }
    @Override
    public byte getType() {
        // Type code -3 identifies this class; checkTableColumnRef, validateColumnPart and
        // resolveRefInContext test it before casting to TableReference.
        return -3;
    }
    /**
     * Resolves to a final token, using sheetIndex when the caller already resolved a sheet. It
     * returns null after adding an error, a TableRef error reference when a named table is not
     * found, or the TableRef built from the table and column parts.
     */
    FormulaToken resolveRefInContext(SheetIndex sheetIndex, char[] formula, ParseContext context) {
        // For formula types 8, 9 and 11, whose error text names PivotTable formulas, the column
        // text is resolved as a plain name through PtgFactory.resolveNameOperand and no table
        // lookup happens.
        if(context.formulaType == 8
                || context.formulaType == 9
                || context.formulaType == 11) {
            if(this.suffix != null) {
                StringBuilder sb = new StringBuilder();
                sb.append("Invalid references for PivotTable formulas: ");
                appendFormula(formula, context, sb);
                context.addError(sb);
                return null;
            }
            String name = null;
            if(column.getType() == -1) {
                name = ((Term)column).getText(formula);
            } else {
                StringBuilder sb = new StringBuilder();
                column.appendFormula(formula, context, sb);
                name = BuilderStrings.asString(sb);
            }
            return PtgFactory.resolveNameOperand(name, context);
        }
        // R1C1-shaped tokens are tried as cell references first, unless skipCellRefs is set; the
        // no-match value lets table resolution continue.
        if(!context.skipCellRefs) {
            long cref = toCellRef(formula, context);
            if(cref != 13510798882111488L)
                return sheetIndex == null ? PtgFactory.newCellRef(cref) : PtgFactory.newExternSheetCellRef(sheetIndex, cref);
        }
        // Once the cell-reference reading has failed, a suffix cannot belong to a table reference.
        if(suffix != null) {
            reportUnknownToken(suffix, formula, context);
            return null;
        }
        Table2 t2;
        TableRef tableRef;
        if(table != null) {
            FormulaToken tname = table;
            // A type -4 node carries the sheet on its left and the table name on its right; a
            // resolved sheet replaces sheetIndex.
            if(table.getType() == -4) {
                OperatorNode sref = (OperatorNode)table;
                SheetIndex specified = OperatorNode.resolveSheet(sref.getLeft(), formula, context);
                if(specified == null) {
                    if(sref.getLeft().getType() == -5) {
                        // The sheet part did not resolve: rebuild the reference from the inner operands
                        OperatorNode inner = (OperatorNode)sref.getLeft();
                        // With inner holding (a, b): slRef gets a on its left and this token on
                        // its right, sref's left becomes b, and slRef is resolved in place of this
                        // token. Any refused bind ends with null.
                        OperatorNode slRef = OperatorNode.create();
                        if(!slRef.bindLeft(inner.getLeft(), context))
                            return null;
                        if(!sref.bindLeft(inner.getRight(), context))
                            return null;
                        if(!slRef.bindRight(this, context))
                            return null;
                        return slRef.resolve(formula, context);
                    } else {
                        reportUnknownToken(table, formula, context);
                        return null;
                    }
                }
                sheetIndex = specified;
                tname = sref.getRight();
            }
            // Sheets whose scope is not 1 get an area reference keyed by the table term; a
            // non-Term name is re-rendered and wrapped in a new Term at start 0. Otherwise the
            // table is looked up by name.
            if(sheetIndex != null && sheetIndex.getScope(context) != 1) {
                Term term = null;
                if(tname.getType() == -1) {
                    term = (Term)tname;
                } else {
                    StringBuilder sb = new StringBuilder();
                    tname.appendFormula(formula, context, sb);
                    term = Term.create(0, BuilderStrings.asString(sb));
                }
               tableRef = TableRef.areaRef(sheetIndex, term);
            } else {
                String name = null;
                if(tname.getType() == -1) {
                    name = ((Term)tname).getText(formula);
                } else {
                    StringBuilder sb = new StringBuilder();
                    tname.appendFormula(formula, context, sb);
                    name = BuilderStrings.asString(sb);
                }
                t2 = context.findTable(name);
                // An unknown table name yields an error reference rather than null, so no parse
                // error is added.
                if(t2 == null)
                    return TableRef.errorRef();
                tableRef = TableRef.cellRef(t2);
            }
        } else {
            // With no table part, the table that contains the formula is used; if there is none,
            // that is an error.
            t2 = context.currentTable();
            if(t2 == null) {
                context.addError("Invalid table reference, formula should be in table when specifing no table name.");
                return null;
            }
            tableRef = TableRef.cellRef(t2);
        }
        // Now resolve column part
        switch(column.getType()) {
        case -1:
            Term colName = (Term)column;
            // Terms starting with '#' are item keywords. '@' adds item flag 16, and when longer
            // than one character the rest is also added as a column, with the error text taken
            // from the character after '@'. Any other Term is a plain column.
            if(formula[colName.getStart()] == '#') {
                if(!tableRef.addItems(context.itemFlags(colName.getText(formula)))) {
                    reportInvalidRowSpec(context);
                    return null;
                }
            } else if(formula[colName.getStart()] == '@') {
                if(!tableRef.addItems((byte) 16)) {
                    reportInvalidRowSpec(context);
                    return null;
                }
                if(colName.getLength() > 1) {
                    if(!tableRef.addColumn(formula, colName)) {
                        context.addError("Invalid table column: " + colName.textFrom(formula, 1));
                        return null;
                    }
                }
            } else if(!tableRef.addColumn(formula, colName)) {
                context.addError("Invalid table column: " + colName.getText(formula));
                return null;
            }
            break;
        // A nested TableReference is checked with recurse off, so '#' keywords and type-22 tokens
        // are still allowed.
        case -3:
            if(!checkTableColumnRef((TableReference)column, formula, context, tableRef, false))
                return null;
            break;
        case 16:
            if(!validateOperand(column, formula, context, tableRef))
                return null;
            break;
        // An intersection needs a TableReference on the left, checked with recurse on; its right
        // side is validated as a non-top column part.
        case 17:
            OperatorNode intersection = (OperatorNode)column;
            if(intersection.getLeft().getType() != -3) {
                reportUnknownToken(intersection.getLeft(), formula, context);
                return null;
            }
            if(!checkTableColumnRef((TableReference)intersection.getLeft(), formula, context, tableRef, true))
                return null;
            if(!validateColumnPart(intersection.getRight(), formula, context, tableRef, true, false))
                return null;
            break;
        }
        // tableRef now holds every item flag and column added by the checks above.
        return tableRef;
    }
    @Override
    public FormulaToken resolve(char[] formula, ParseContext context) {
        // No sheet is known at this level, so resolution starts with a null sheetIndex.
        return resolveRefInContext(null, formula, context);
    }
    @Override
    public FormulaToken measure(char[] formula, ParseContext context, ChunkBuffer buffer) {
        // Resolution runs again on every measure, write and toToken call; a null result, whose
        // error is already reported, is passed on as null.
        FormulaToken res = resolve(formula, context);
        return res == null ? null : res.measure(formula, context, buffer);
    }
    void setColumn(FormulaToken column) {
        this.column = column;
    }
    @Override
    public void appendTo(StringBuilder sb) {
        // Debug rendering used by toString; the column is appended through its own toString, and
        // the suffix is written inside the brackets.
        if(table != null) {
            table.appendTo(sb);
        }
        sb.append('[');
        sb.append(column);
        if(suffix != null)
            suffix.appendTo(sb);
        sb.append(']');
    }
    @Override
    public void appendFormula(char[] formula, ParseContext context, StringBuilder sb) {
        // Rebuilds the source text from the formula array, with the suffix after the closing
        // bracket; error messages use this text.
        if(table != null) {
            table.appendFormula(formula, context, sb);
        }
        sb.append('[');
        column.appendFormula(formula, context, sb);
        sb.append(']');
        if(suffix != null)
            suffix.appendFormula(formula, context, sb);
    }
    @Override
    public boolean addChild(FormulaToken column, ParseContext context) {
        // Replaces any existing column and never refuses.
        this.column = column;
        return true;
    }
    @Override
    public NodeView toToken(char[] formula, ParseContext context) {
        FormulaToken t = resolve(formula, context);
        return t == null ? null : t.toToken(formula, context);
    }
    FormulaToken getTable() {
        return table;
    }
    @Override
    public FormulaToken write(char[] formula, ParseContext context, ChunkBuffer buffer) {
        FormulaToken t = resolve(formula, context);
        return t == null ? null : t.write(formula, context, buffer);
    }
    void setSuffix(FormulaToken suffix) {
        this.suffix = suffix;
    }
    /**
     * Reads R1C1 shapes that reached the parser as table references and returns an encoded
     * reference, or 13510798882111488L when the shape does not match. A table part is required,
     * and the column must be missing, an IntegerToken (type 30) or a Term. Letters are compared
     * case-insensitively by OR-ing 0x20, and localizedR1C1 swaps 'r' and 'c' for 'z' and 's'.
     * Offsets are added to currentRow or currentColumn and wrapped; absolute numbers are 1-based
     * and decremented.
     */
    public long toCellRef(char[] formula, ParseContext context) {
        if(this.table == null || (this.column != MissingArg.MISSING &&
                this.column.getType() != 30 && this.column.getType() != -1))
            return 13510798882111488L;
        if(this.table.getType() == -1) {
            Term tname = (Term)this.table;
            // A quoted table name is never read as R1C1.
            if(tname.isQuoted(formula))
                return 13510798882111488L;
            // Multi-character table parts are either RC with a bracketed column, or R, digits and
            // C, as in R12C[3].
            if(tname.getLength() > 1) {
                if(suffix != null)
                    return 13510798882111488L;
                if((formula[tname.getStart()] | 0x20) != (context.localizedR1C1 ? 'z' : 'r')) {
                    return 13510798882111488L;
                }
                if(tname.getLength() == 2) {
                    if((formula[tname.getStart() + 1] | 0x20) == (context.localizedR1C1 ? 's' : 'c')) {
                        // RC[n] keeps the current row and adds n to the current column; with the
                        // column missing, both indexes are the current ones.
                        if(column == MissingArg.MISSING)
                            return PtgFactory.encodeRef(context.currentRow, true, context.currentColumn, true);
                        // See to whether column is integer.
                        IntegerToken colToken = null;
                        if(column.getType() == 30) {
                            colToken = (IntegerToken)column;
                        } else {
                            colToken = ((Term)column).toInteger(formula);
                            if(colToken == null)
                                return 13510798882111488L;
                        }
                        int relativeColIndex = colToken.getValue();
                        // Offsets beyond plus or minus maxColumn are refused before adding, so the
                        // single wrap below is enough.
                        if(relativeColIndex > context.maxColumn || relativeColIndex < 0 - context.maxColumn)
                            return 13510798882111488L;
                        int cindex = relativeColIndex + context.currentColumn;
                        // Wrap example: with maxColumn 255 and currentColumn 2, RC[-5] gives -3,
                        // then -3 + 1 + 255 = 253. An overflow subtracts maxColumn + 1 in the same
                        // way.
                        if(cindex < 0) {
                            cindex++;
                            cindex += context.maxColumn;
                        } else if(cindex > context.maxColumn) {
                            cindex--;
                            cindex -= context.maxColumn;
                        }
                        // The flag with each index is true when the index was computed from the
                        // current position and false when it was read as an absolute number.
                        return PtgFactory.encodeRef(context.currentRow, true, cindex, true);
                    } else {
                        return 13510798882111488L;
                    }
                }
                // This can only be RxxCxx
                if(tname.getLength() > (context.legacyLimits ? 7 : 9))
                    return 13510798882111488L;
                // end points at the last character, which must be the C letter, so the digits lie
                // strictly between start and end.
                int end = tname.getStart() + tname.getLength() - 1;
                if((formula[end] | 0x20) != (context.localizedR1C1 ? 's' : 'c'))
                    return 13510798882111488L;
                int i = tname.getStart() + 1;
                int row = 0;
                // For R12C the digits give 1 and then 12; the decrement after the loop makes the
                // row index 11.
                while(i < end) {
                    char ch = formula[i];
                    if(ch < '0' || ch > '9')
                        return 13510798882111488L;
                    row = row * 10 + (ch - '0');
                    i ++;
                }
                row--;
                // R0C decrements to -1 and is refused, as is any row above maxRow.
                if(row < 0 || row > context.maxRow)
                    return 13510798882111488L;
                // R12C with no column pairs the absolute row with the current column.
                if(column == MissingArg.MISSING)
                    return PtgFactory.encodeRef(row, false, context.currentColumn, true);
                IntegerToken colToken = null;
                if(column.getType() == 30) {
                    colToken = (IntegerToken)column;
                } else {
                    colToken = ((Term)column).toInteger(formula);
                    if(colToken == null)
                        return 13510798882111488L;
                }
                int relativeColIndex = colToken.getValue();
                if(relativeColIndex > context.maxColumn || relativeColIndex < 0 - context.maxColumn)
                    return 13510798882111488L;
                int cindex = relativeColIndex + context.currentColumn;
                if(cindex < 0) {
                    cindex++;
                    cindex += context.maxColumn;
                } else if(cindex > context.maxColumn) {
                    cindex--;
                    cindex -= context.maxColumn;
                }
                return PtgFactory.encodeRef(row, false, cindex, true);
            } else {
                // A one-letter table part is R[n], optionally followed by a C or Cm suffix, or
                // C[n].
                if((formula[tname.getStart()] | 0x20) == (context.localizedR1C1 ? 'z' : 'r')) {
                    int row = context.currentRow;
                    if(column != MissingArg.MISSING) {
                        IntegerToken rowToken = null;
                        if(column.getType() == 30) {
                            rowToken = (IntegerToken)column;
                        } else {
                            rowToken = ((Term)column).toInteger(formula);
                            if(rowToken == null)
                                return 13510798882111488L;
                        }
                        int relativeRowIndex = rowToken.getValue();
                        if(relativeRowIndex > context.maxRow || relativeRowIndex < 0 - context.maxRow)
                            return 13510798882111488L;
                        row = relativeRowIndex + context.currentRow;
                        // Row wrap works like the column wrap: with currentRow 0, R[-1] gives -1,
                        // then -1 + 1 + maxRow = maxRow.
                        if(row < 0) {
                            row++;
                            row += context.maxRow;
                        } else if(row > context.maxRow) {
                            row--;
                            row -= context.maxRow;
                        }
                    }
                    // And now suffix:
                    if(suffix == null) {
                        // R[n] with no suffix encodes a whole row through encodeRow.
                        return PtgFactory.encodeRow(row, true);
                    }
                    // The suffix must be a Term starting with C: a bare C means the current
                    // column, and C with digits is absolute, so R[1]C3 gives column index 2.
                    if(suffix.getType() != -1)
                        return 13510798882111488L;
                    Term colTerm = (Term)suffix;
                    if((formula[colTerm.getStart()] | 0x20) != (context.localizedR1C1 ? 's' : 'c'))
                        return 13510798882111488L;
                    if(colTerm.getLength() == 1)
                        return PtgFactory.encodeRef(row, true, context.currentColumn, true);
                    // A 6-character cap leaves at most 5 column digits; legacyLimits leaves 3.
                    if(colTerm.getLength() > (context.legacyLimits ? 4 : 6))
                        return 13510798882111488L;
                    int end = colTerm.getStart() + colTerm.getLength();
                    int i = colTerm.getStart() + 1;
                    int col = 0;
                    while(i < end) {
                        char ch = formula[i];
                        if(ch < '0' || ch > '9')
                            return 13510798882111488L;
                        col = col * 10 + (ch - '0');
                        i ++;
                    }
                    col--;
                    if(col < 0 || col > context.maxColumn)
                        return 13510798882111488L;
                    return PtgFactory.encodeRef(row, true, col, false);
                } else if((formula[tname.getStart()] | 0x20) == (context.localizedR1C1 ? 's' : 'c')) {
                    // C[n] is a column-only reference, and no suffix may follow it.
                    if(suffix != null) {
                        return 13510798882111488L;
                    }
                    if(column == MissingArg.MISSING)
                        return PtgFactory.encodeColRef(context.currentColumn, true);
                    // See to whether column is integer.
                    IntegerToken colToken = null;
                    if(column.getType() == 30) {
                        colToken = (IntegerToken)column;
                    } else {
                        colToken = ((Term)column).toInteger(formula);
                        if(colToken == null)
                            return 13510798882111488L;
                    }
                    int relativeColIndex = colToken.getValue();
                    if(relativeColIndex > context.maxColumn || relativeColIndex < 0 - context.maxColumn)
                        return 13510798882111488L;
                    int cindex = relativeColIndex + context.currentColumn;
                    if(cindex < 0) {
                        cindex++;
                        cindex += context.maxColumn;
                    } else if(cindex > context.maxColumn) {
                        cindex--;
                        cindex -= context.maxColumn;
                    }
                    return PtgFactory.encodeColRef(cindex, true);
                }
            }
        } else if(this.table.getType() == -3 && suffix == null) {
            TableReference tref = (TableReference)this.table;
            if(tref.table == null || tref.suffix == null || tref.table.getType() != -1
                    || tref.suffix.getType() != -1)
                return 13510798882111488L;
            if(tref.column != MissingArg.MISSING && tref.column.getType() != 30
                    && tref.column.getType() != -1)
                return 13510798882111488L;
            Term tname = (Term)tref.table;
            if(tname.getLength() != 1 || tname.isQuoted(formula)
                    || (formula[tname.getStart()] | 0x20) !=  (context.localizedR1C1 ? 'z' : 'r'))
                return 13510798882111488L;
            Term colTerm = (Term)tref.suffix;
            if(colTerm.getLength() != 1 || colTerm.isQuoted(formula)
                    || (formula[colTerm.getStart()] | 0x20) != (context.localizedR1C1 ? 's' : 'c'))
                return 13510798882111488L;
            // The row offset is read and wrapped exactly as for R[n], defaulting to the current
            // row.
            int row = context.currentRow;
            if(tref.column != MissingArg.MISSING) {
                IntegerToken rowToken = null;
                if(tref.column.getType() == 30) {
                    rowToken = (IntegerToken)tref.column;
                } else {
                    rowToken = ((Term)tref.column).toInteger(formula);
                    if(rowToken == null)
                        return 13510798882111488L;
                }
                int relativeRowIndex = rowToken.getValue();
                if(relativeRowIndex > context.maxRow || relativeRowIndex < 0 - context.maxRow)
                    return 13510798882111488L;
                row = relativeRowIndex + context.currentRow;
                if(row < 0) {
                    row++;
                    row += context.maxRow;
                } else if(row > context.maxRow) {
                    row--;
                    row -= context.maxRow;
                }
            }
            // See to whether column is integer.
            IntegerToken colToken = null;
            if(column == MissingArg.MISSING) {
                // R[n]C with no outer column takes the current column.
                return PtgFactory.encodeRef(row, true, context.currentColumn, true);
            } else if(column.getType() == 30) {
                colToken = (IntegerToken) column;
            } else {
                colToken = ((Term) column).toInteger(formula);
                if (colToken == null)
                    return 13510798882111488L;
            }
            int relativeColIndex = colToken.getValue();
            if(relativeColIndex > context.maxColumn || relativeColIndex < 0 - context.maxColumn)
                return 13510798882111488L;
            int cindex = relativeColIndex + context.currentColumn;
            if(cindex < 0) {
                cindex++;
                cindex += context.maxColumn;
            } else if(cindex > context.maxColumn) {
                cindex--;
                cindex -= context.maxColumn;
            }
            return PtgFactory.encodeRef(row, true, cindex, true);
        }
        // Every other shape, including a one-letter table that is neither R nor C, returns the
        // no-match value.
        return 13510798882111488L;
    }
    FormulaToken getColumn() {
        return column;
    }
    FormulaToken getSuffix() {
        return suffix;
    }
    @Override
    public int getPriority() {
        return 32;
    }
    @Override
    public boolean isOperator() {
        return false;
    }
    @Override
    public boolean isOperand() {
        // The token counts as an operand only once a column has been attached.
        return column != null;
    }
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        appendTo(sb);
        return BuilderStrings.asString(sb);
    }
}
