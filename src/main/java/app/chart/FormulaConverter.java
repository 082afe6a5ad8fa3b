/*
 * Works on the token byte streams of formulas. It steps through them with an InstructionIterator
 * that exposes the current opcode, a main position and a separate extra-data position, and every
 * method here moves that iterator forward as it reads. collectRefs and hasRefToken only scan:
 * collectRefs turns reference tokens into ReferenceEvaluators added to a MoveEvent, and
 * hasRefToken reports whether a relative cell or area token occurs. shiftRefs rewrites relative
 * reference tokens in place by reading each one against a temporarily swapped base cell held in
 * the ParseContext. convert rebuilds the formula as a FormulaToken tree on a postfix stack,
 * remapping reference limits between layouts, and then either writes a new buffer, copies the
 * source bytes unchanged, or returns fixed fallback bytes.
 */
package app.chart;

import c.b.a.ac.util.ByteConverter;
import c.b.a.ac.util.Log;
import app.chart.common.util.BuilderStrings;
import app.chart.common.util.ByteReader;
import text.codec.TextBuilders;

import java.util.Stack;

/**
 * Transforms formula byte arrays between the xls and xlsx formatting.
 */
abstract class FormulaConverter
{
  /**
   * Reads the trailing data of the current token and binds it to the given reference.
   * @param iter the iterator over formula data
   * @param ref the reference read from the token
   * @return the token instance
   */
  private static FormulaToken readRef(InstructionIterator iter, CellRef2 ref)
  {
    // p marks where this token's trailing data starts; skipExtra moves the extra position past it,
    // so the span from p to the new extra position is exactly that data.
    int p = iter.extraPosition();
    iter.skipExtra();

    // The sheet index is parsed from just those bytes and paired with ref, so the extra position
    // must still sit on the data that belongs to ref when this is called.
    SheetIndex index = SheetIndex.fromBytes(iter.getBytes(), p, iter.extraPosition() - p);

    return PtgFactory.newExternSheetRef(index, ref);
  }

  /**
   * Walks every token and adds one ReferenceEvaluator per reference it can resolve, with context
   * used both to resolve positions and as the evaluator's context. Name-like tokens count only
   * when their resolved child node has depth 8, the one depth the code casts to LayerRef. The scan
   * ends early, keeping whatever was already added, at the first token skipUnknown cannot step
   * over.
   */
  static void collectRefs(final MoveEvent event, final CellCalc context,
                          final InstructionIterator iter)
  {
    // bytes is read directly so the byte after an opcode can be checked without moving the
    // iterator.
    final byte[] bytes = iter.getBytes();

    while(iter.hasNext())
    {
      ReferenceEvaluator evaluator;
      switch(iter.opcode())
      {
        case 24:
        {
          // When the byte after the opcode is 25 the token spans 14 bytes and carries a table
          // reference; otherwise it is a 6-byte token with nothing to collect.
          final int p = iter.position();
          if(bytes[p + 1] == 25)
          {
            // grab reference from this table token
            final NodeView node = new TableRefToken(bytes, p).getChild(context);
            // Only a depth-8 child is cast to LayerRef; any other child adds nothing, but the 14
            // bytes are still skipped.
            if(node.getDepth() == 8)
            {
              event.add(new ReferenceEvaluator(((LayerRef)node).getRef(), context));
            }
            iter.advance(14);
          }
          else
          {
            iter.advance(6);
          }
          // continue bypasses the shared event.add at the bottom, since this branch has already
          // added its own evaluator or has none.
          continue;
        }
        // The three opcodes of each group are handled alike; no explicit advance follows the read
        // calls, so each read is relied on to move the iterator past its token.
        case 35:
        case 67:
        case 99:
        {
          NodeView node = iter.readExternRef(context.calcStack.document).getChild(context);
          // A child that is not depth 8 is dropped with continue, so evaluator stays unassigned
          // and the add is not reached.
          if(node.getDepth() != 8)
          {
            continue;
          }

          evaluator = new ReferenceEvaluator(((LayerRef)node).getRef(), context);
        }
        break;
        case 36:
        case 68:
        case 100:
          evaluator = new ReferenceEvaluator(iter.readCell(context), context);
          break;
        case 37:
        case 69:
        case 101:
          evaluator = new ReferenceEvaluator(iter.readArea(context), context);
          break;
        case 44:
        case 76:
        case 108:
          evaluator = new ReferenceEvaluator(iter.readRelativeCell(context), context);
          break;
        case 45:
        case 77:
        case 109:
          evaluator = new ReferenceEvaluator(iter.readRelativeArea(context), context);
          break;
        case 57:
        case 89:
        case 121:
        {
          NodeView node = iter.readSheetRef(context.calcStack.document).getChild(context);
          if(node.getDepth() != 8)
          {
            continue;
          }

          evaluator = new ReferenceEvaluator(((LayerRef)node).getRef(), context);
        }
        break;
        case 58:
        case 90:
        case 122:
          evaluator = new ReferenceEvaluator(iter.readSheetCell(context), context);
          break;
        case 59:
        case 91:
        case 123:
          evaluator = new ReferenceEvaluator(iter.readSheetArea(context), context);
          break;
        default:
          // Tokens that are not references are stepped over; if skipUnknown cannot step over one,
          // the rest of the stream is not scanned.
          if(!iter.skipUnknown())
          {
            return;
          }
          continue;
      }

      event.add(evaluator);
    }
  }

  /**
   * Returns true at the first relative cell or area token (opcodes 44, 45 and their 76/77 and
   * 108/109 variants), leaving the iterator on that token. It returns false at the end of the
   * stream and also when an unknown token stops the scan; that case is only logged when logging is
   * enabled.
   */
  public static boolean hasRefToken(InstructionIterator iter)
  {
    while(iter.hasNext())
    {
      switch(iter.opcode())
      {
        // relative reference and area tokens
        case 44:
        case 45:
        case 76:
        case 77:
        case 108:
        case 109:
          return true;
        default:
          if(!iter.skipUnknown())
          {
            if(Log.isEnabled())
            {
              StringBuilder sb = new StringBuilder();
              sb.append("[GatherMethodB]Unknown formula token[");
              TextBuilders.appendByte(sb, iter.opcode());
              Log.log(BuilderStrings.toText(sb.append("]")));
            }

            return false;
          }
      }
    }

    return false;
  }

  /**
   * Rewrites the relative references of this formula for a new base cell.
   * @param iter the iterator over the formula of this evaluator
   * @param newRow the row of the new base cell
   * @param newColumn the column of the new base cell
   * @return was formula changed or not
   */
  static boolean shiftRefs(final InstructionIterator iter, final int newRow,
                           final int newColumn, final ParseContext ctx)
  {
    // c records whether at least one token was rewritten; it is returned even when an unknown
    // token stops the walk, so rewrites done before that point are still reported.
    boolean c = false;

    // A side whose base does not change needs no rewrite, and these two flags choose which flag
    // bits are tested below. Example: with rowBase 3, colBase 2 and a new cell at (5, 2), shiftRow
    // is true and shiftCol is false.
    final boolean shiftRow = newRow != ctx.rowBase;
    final boolean shiftCol = newColumn != ctx.colBase;

    final byte[] bytes = iter.getBytes();

    while(iter.hasNext())
    {
      int p;
      CellRef2 ref;
      switch(iter.opcode())
      {
        case 44:
        case 76:
        case 108:
        {
          p = iter.position();
          // q = p + 2 + rowSize is where the code reads the flag byte, and moveTo(q + 1) treats
          // that byte as the last byte of the token. Example: p 10 and rowSize 2 give q 14, with
          // the next token at 15.
          final int q = p + 2 + iter.rowSize();
          // skip the reference if none of the affected relative flags is set
          if(shiftRow ?
               (shiftCol ?
                  (bytes[q] & 0xFF & 0xC0) == 0
                  : (bytes[q] & 0xFF & 0x80) == 0)
               : (bytes[q] & 0xFF & 0x40) == 0)
          {
            // Mask choice, traced: both sides shifting tests 0xC0, a row-only shift tests 0x80,
            // and every other case, including neither side shifting, tests 0x40. A zero result
            // leaves the token's bytes untouched.
            iter.moveTo(q + 1);
            continue;
          }

          // The context base is swapped only around the read, so readRelativeCell resolves the
          // stored offsets against the new cell. It is restored straight afterwards, so the later
          // write runs with the original base, and later tokens and the caller see ctx unchanged.
          int row = ctx.rowBase;
          short col = ctx.colBase;

          ctx.rowBase = newRow;
          // colBase is a short, so newColumn is narrowed by this cast.
          ctx.colBase = (short)newColumn;
          ref = iter.readRelativeCell(ctx);
          ctx.rowBase = row;
          ctx.colBase = col;
        }
        break;
        case 45:
        case 77:
        case 109:
        {
          p = iter.position();
          // An area holds two rows before its flags, so rowSize is doubled. The flag bytes sit at
          // q and q + 2, and the token ends after q + 2. Example: p 20 and rowSize 2 give q 26,
          // flags at 26 and 28, and the next token at 29.
          final int q = p + 2 + (iter.rowSize() << 1);
          if(shiftRow ?
               (shiftCol ?
                  (bytes[q] & 0xFF & 0xC0) == 0 && (bytes[q + 2] & 0xFF & 0xC0) == 0
                  : (bytes[q] & 0xFF & 0x80) == 0 && (bytes[q + 2] & 0xFF & 0x80) == 0)
               : (bytes[q] & 0xFF & 0x40) == 0 && (bytes[q + 2] & 0xFF & 0x40) == 0)
          {
            // The area is skipped only when neither flag byte has a tested bit set; one relative
            // end is enough to rewrite the whole token.
            iter.moveTo(q + 3);
            continue;
          }

          int row = ctx.rowBase;
          short col = ctx.colBase;

          ctx.rowBase = newRow;
          ctx.colBase = (short)newColumn;
          ref = iter.readRelativeArea(ctx);
          ctx.rowBase = row;
          ctx.colBase = col;
        }
        break;
        case 58:
        case 90:
        case 122:
        {
          p = iter.position();
          // Sheet-qualified tokens hold two more bytes before the flag byte than the plain form
          // does, hence p + 4 instead of p + 2.
          final int q = p + 4 + iter.rowSize();
          // When ctx does not allow relative references, sheet-qualified tokens are skipped
          // whatever their flags.
          if(!ctx.relativeAllowed ||
             (shiftRow ?
                (shiftCol ?
                   (bytes[q] & 0xFF & 0xC0) == 0
                   : (bytes[q] & 0xFF & 0x80) == 0)
                : (bytes[q] & 0xFF & 0x40) == 0))
          {
            iter.moveTo(q + 1);
            continue;
          }

          int row = ctx.rowBase;
          short col = ctx.colBase;

          ctx.rowBase = newRow;
          ctx.colBase = (short)newColumn;
          ref = iter.readSheetCell(ctx);
          ctx.rowBase = row;
          ctx.colBase = col;
        }
        break;
        case 59:
        case 91:
        case 123:
        {
          p = iter.position();
          // Same layout as the plain area, shifted by the same two extra bytes; flags sit at q and
          // q + 2, and the token ends at q + 3.
          final int q = p + 4 + (iter.rowSize() << 1);
          if(!ctx.relativeAllowed ||
             (shiftRow ?
                (shiftCol ?
                   (bytes[q] & 0xFF & 0xC0) == 0 && (bytes[q + 2] & 0xFF & 0xC0) == 0
                   : (bytes[q] & 0xFF & 0x80) == 0 && (bytes[q + 2] & 0xFF & 0x80) == 0)
                : (bytes[q] & 0xFF & 0x40) == 0 && (bytes[q + 2] & 0xFF & 0x40) == 0))
          {
            iter.moveTo(q + 3);
            continue;
          }

          int row = ctx.rowBase;
          short col = ctx.colBase;

          ctx.rowBase = newRow;
          ctx.colBase = (short)newColumn;
          ref = iter.readSheetArea(ctx);
          ctx.rowBase = row;
          ctx.colBase = col;
        }
        break;
        default:
          // An unknown token ends the walk: the message goes to ctx.reportError, and the tokens
          // after it keep their bytes.
          if(!iter.skipUnknown())
          {
            StringBuilder sb = new StringBuilder();
            sb.append("Unknown token[");
            TextBuilders.appendByte(sb, iter.opcode());
            ctx.reportError(sb.append(']'));

            return c;
          }
          continue;
      }

      // write the shifted reference back in place
      ChunkBuffer buffer = new ChunkBuffer(bytes);
      // Writing starts at the token's own offset p while the iterator already stands on the next
      // token, so the re-encoded reference has to fit the bytes of the token it replaces.
      buffer.offset = p;
      PtgFactory.fromRef(ref).write(null, ctx, buffer);
      c = true;
    }

    return c;
  }

  /**
   * Bytes used when a formula cannot be converted.
   */
  private static byte[] fallbackBytes(ParseContext ctx, boolean toLegacy)
  {
    byte[] val;
    // Returns one of three fixed patterns: 2 bytes when converting to the legacy layout, otherwise
    // 4 bytes for a legacy context or 10 bytes for the other one. Each call builds a new array, so
    // a caller can modify the result.
    if(toLegacy)
    {
      val = new byte[]{0x1C, 0x0F};
    }
    else
    {
      if(ctx.legacy)
      {
        val = new byte[]{0x02, 0x00, 0x1C, 0x0F};
      }
      else
      {
        val = new byte[]{
          0x02, 0x00, 0x00, 0x00,
          0x1C, 0x0F, 0x00, 0x00, 0x00, 0x00
        };
      }
    }

    return val;
  }

  /**
   * Rebuilds the formula on a postfix stack: operands are pushed, and operators and functions pop
   * their inputs and push one node, so a well-formed formula leaves exactly one root. The result
   * is the re-encoded bytes, or null or a verbatim copy when nothing needed rebuilding. Any token,
   * array or argument error gives fallbackBytes instead. Opcodes 1 and 2 return at once through
   * ParseContext.encodeRef.
   */
  static byte[] convert(final InstructionIterator iter, final ParseContext ctx,
                        final boolean toLegacy)
  {
    Stack<Object> stack = new Stack<Object>();

    final byte[] bytes = iter.getBytes();
    // off and end remember where the token data and the extra data start, so an unchanged formula
    // can be copied from these points at the end.
    final int off = iter.position();
    final int end = iter.extraPosition();

    // debug check: formatting and parsing the formula again must give the same bytes
    if(Log.isEnabled() && ctx.debugMode)
    {
      // The check renders the whole byte array from offset 0 to text, parses that text again with
      // a fresh debug-mode context, and compares the two results byte by byte. It only prints to
      // standard output and does not change what convert returns.
      FormulaRenderer fmt = new FormulaRenderer(ctx.workbook.getOptions(), ctx.options);
      fmt.setBytes(bytes, 0, -1).setArrayFlag(true);
      String val = fmt.toFormulaString();

      System.out.println(val);

      ParseContext pctx = new ParseContext(ctx.workbook, ctx.options, false);
      pctx.debugMode = true;

      byte[] compare = pctx.parseFormula(val);
      boolean differ = false;
      {
        // A length difference alone marks the arrays as differing, which also keeps the byte loop
        // from indexing past the shorter array.
        if(compare.length != bytes.length)
        {
          differ = true;
        }
        else
        {
          for(int i = 0; i < bytes.length; i++)
          {
            if(bytes[i] != compare[i])
            {
              differ = true;
              break;
            }
          }
        }
      }

      if(differ)
      {
        // Bytes are printed as unsigned values, so both arrays can be compared by eye.
        System.out.print("expected: [");
        for(byte b : bytes)
        {
          System.out.print(0xFF & (int)b);
          System.out.print(',');
        }
        System.out.println("]");

        System.out.print("changed: [");
        for(byte b : compare)
        {
          System.out.print(0xFF & (int)b);
          System.out.print(',');
        }
        System.out.println("]");

        fmt.setBytes(compare, 0, -1).setArrayFlag(true);
        System.out.println("New expression: " + fmt.toFormulaString());
      }
    }

    // stays true while the original bytes can be copied without rebuilding the formula
    boolean failsafeConversions = true;
    while(iter.hasNext())
    {
      final byte type = iter.opcode();
      FormulaToken tk;
      switch(type)
      {
        // Opcodes 1 and 2 end the conversion at once: the row and column that follow are encoded
        // by ParseContext.encodeRef and returned, whatever is on the stack.
        case 1:
        case 2:
        {
          // advance(1) steps over the opcode, so readInt and readColumn start at the operands.
          iter.advance(1);

          return ParseContext.encodeRef(
            iter.readInt(), iter.readColumn(),
            ctx.legacy, type
          );
        }
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
        {
          OperatorNode op;
          // Each opcode from 3 to 17 maps to one binary operator; 17 is the one reaching the
          // default branch.
          switch(type)
          {
            case 3:
              op = OperatorNode.add();
              break;
            case 4:
              op = OperatorNode.subtract();
              break;
            case 5:
              op = OperatorNode.multiply();
              break;
            case 6:
              op = OperatorNode.divide();
              break;
            case 7:
              op = OperatorNode.power();
              break;
            case 8:
              op = OperatorNode.concat();
              break;
            case 9:
              op = OperatorNode.lessThan();
              break;
            case 10:
              op = OperatorNode.lessOrEqual();
              break;
            case 11:
              op = OperatorNode.equal();
              break;
            case 12:
              op = OperatorNode.greaterOrEqual();
              break;
            case 13:
              op = OperatorNode.greaterThan();
              break;
            case 14:
              op = OperatorNode.notEqual();
              break;
            case 15:
              op = OperatorNode.intersect();
              break;
            case 16:
              op = OperatorNode.union();
              break;
            default:
              op = OperatorNode.range();
              break;
          }
          // the right operand is on top of the stack
          op.setRight((FormulaToken)stack.pop(), ctx);
          // The left operand lies below the right one, so popping in this order restores source
          // order before the operator node is pushed back.
          op.setLeft((FormulaToken)stack.pop(), ctx);
          stack.push(op);
          iter.advance(1);
          continue;
        }
        case 18:
        case 19:
        case 20:
        case 21:
        {
          FormulaNode2 node;
          // Opcodes 18 to 21 each wrap the single top operand; 21 is the one reaching the default
          // branch.
          switch(type)
          {
            case 18:
              node = FormulaNode2.createPlus();
              break;
            case 19:
              node = FormulaNode2.createNegate();
              break;
            case 20:
              node = FormulaNode2.createPercent();
              break;
            default:
              node = FormulaNode2.createParen();
              break;
          }
          node.setOperand((FormulaToken)stack.pop());
          stack.push(node);
          iter.advance(1);
          continue;
        }
        case 22:
        {
          // The shared MISSING placeholder fills an empty argument slot without clearing
          // failsafeConversions.
          stack.push(MissingArg.MISSING);
          iter.advance(1);
          continue;
        }
        case 23:
        {
          // The string token breaks to the common tail, which pushes it and clears
          // failsafeConversions.
          tk = StringToken.create(iter.readOptionalString());
        }
        break;
        case 24:
        {
          int p = iter.position();
          // Same length rule as in collectRefs: a following byte of 25 means a 14-byte token,
          // which is replaced by an error value and forces a rebuild.
          if(bytes[p + 1] == 25)
          {
            stack.push(ErrorValue.ERROR);
            iter.advance(14);
            failsafeConversions = false;
          }
          else
          {
            // Otherwise the 6 raw bytes are kept as a ByteNode, which leaves failsafeConversions
            // as it was.
            stack.push(ByteNode.create(bytes, p, 6));
            iter.advance(6);
          }
          continue;
        }
        case 25:
        {
          // A second byte of 16 wraps the top operand in a one-argument call of function 4 over a
          // 4-byte token; any other attribute is skipped without touching the stack.
          if(bytes[iter.position() + 1] == 16)
          {
            FormulaToken[] args = {(FormulaToken)stack.pop()};
            stack.push(FunctionFactory.createFunction(FunctionInfo.byId(4), args, ctx));
            iter.advance(4);
          }
          else
          {
            iter.skipAttribute();
          }
          continue;
        }
        // Opcodes 28 to 31 are fixed-size values kept as raw bytes: 2 bytes for 28 and 29, 3 for
        // 30 and 9 for 31. None of them clears failsafeConversions.
        case 28:
        case 29:
        {
          stack.push(ByteNode.create(bytes, iter.position(), 2));
          iter.advance(2);
          continue;
        }
        case 30:
        {
          stack.push(ByteNode.create(bytes, iter.position(), 3));
          iter.advance(3);
          continue;
        }
        case 31:
        {
          stack.push(ByteNode.create(bytes, iter.position(), 9));
          iter.advance(9);
          continue;
        }
        case 32:
        case 64:
        case 96:
        {
          iter.enterArray();
          // The counts come packed in one long, rows in the high 32 bits and columns in the low
          // 32. Example: 0x0000000200000003 gives 2 rows and 3 columns.
          final long dim = iter.readArrayDimensions();

          final int rowc = (int)((dim >> 32) & 0xFFFFFFFFL);
          final int colc = (int)(dim & 0xFFFFFFFFL);

          // every array item takes at least one byte of the formula data
          if(rowc < 0 || colc < 0 || rowc > bytes.length || colc > bytes.length
             || (long)rowc * colc > bytes.length)
          {
            // A bad size is logged and added as a warning only when logging is enabled, but the
            // fallback bytes are returned either way.
            if(Log.isEnabled())
            {
              StringBuilder sb = new StringBuilder();
              sb.append("[FormulaConversion]")
                .append("Invalid array dimensions[").append(rowc).append('x').append(colc).append(']');
              ctx.addWarning(sb);
              Log.log(BuilderStrings.toText(sb));
            }

            // The product is taken in long so it cannot wrap past the check. Example: a 3 by 4
            // array needs 12 items, so it is rejected when the formula data holds only 10 bytes.
            return fallbackBytes(ctx, toLegacy);
          }

          FormulaToken[][] arr = new FormulaToken[rowc][];
          // The token is pushed before its rows are filled; the rows are stored into the same arr
          // object, so filling afterwards still reaches the pushed token.
          stack.push(new ArrayToken(arr));

          for(int r = 0; r < rowc; r++)
          {
            FormulaToken[] row = new FormulaToken[colc];
            arr[r] = row;
            for(int c = 0; c < colc; c++)
            {
              // Items are read in row-major order, and each item's node depth chooses how it is
              // turned into a token.
              NodeView node = iter.readArrayItem();
              switch(node.getDepth())
              {
                case 0:
                  row[c] = (ErrorValue)node;
                  break;
                case 1:
                  row[c] = ((BoolExpression)node).isTrue() ?
                    BoolExpression.TRUE :
                    BoolExpression.FALSE;
                  break;
                case 2:
                  row[c] = StringToken.create(
                    ((TextValue)node).getValue()
                  );
                  break;
                case 3:
                  row[c] = new NumberToken(
                    ((NumberValue)node).getValue()
                  );
                  break;
                case 10:
                  row[c] = MissingArg.MISSING;
                  break;
                default:
                  // An item of any other depth is reported through ctx.reportError, its slot stays
                  // null, and the conversion goes on.
                  ctx.reportError(
                    new StringBuilder()
                      .append("Invalid item of array[")
                      .append(node.getDepth())
                      .append(']')
                  );
              }
            }
          }

          // Any array, once read, forces a rebuild.
          failsafeConversions = false;
          continue;
        }
        case 33:
        case 65:
        case 97:
        {
          // The function id is the unsigned 16-bit value right after the opcode.
          int id = ByteReader.readShort(bytes, iter.position() + 1) & 0xFFFF;

          // Ids from 0x180 upward force a rebuild even when nothing else would.
          if(failsafeConversions && (id >= 0x180))
          {
            failsafeConversions = false;
          }

          FunctionInfo df = FunctionInfo.byId(id);

          if(df == null)
          {
            if(Log.isEnabled())
            {
              StringBuilder sb = new StringBuilder();
              sb.append("[FormulaConversion]")
                .append("Unknown function with id[").append(id).append("]");
              ctx.addWarning(sb);
              Log.log(BuilderStrings.toText(sb));
            }

            return fallbackBytes(ctx, toLegacy);
          }

          // This token stores no argument count, so the function's minimum arity is taken as the
          // number of operands to pop.
          int cnt = df.getArity().minArgs();
          if(stack.size() < cnt)
          {
            if(Log.isEnabled())
            {
              StringBuilder sb = new StringBuilder();
              sb.append("[FormulaConversion]")
                .append("Need more parameters for ").append(df.getName()).append(" function: ")
                .append("expected ").append(cnt)
                .append(" but was ").append(stack.size());
              ctx.addWarning(sb);
              Log.log(BuilderStrings.toText(sb));
            }

            return fallbackBytes(ctx, toLegacy);
          }
          FormulaToken[] args = new FormulaToken[cnt];

          if(cnt > 0)
          {
            // Operands fill the array from its end, so args[0] gets the earliest pushed one.
            // Example: a stack of A then B with cnt 2 gives args {A, B}.
            while(--cnt > -1)
            {
              args[cnt] = (FormulaToken)stack.pop();
            }
          }

          stack.push(FunctionFactory.createFunction(df, args, ctx));
          // The token spans 3 bytes: the opcode plus the 16-bit id.
          iter.advance(3);
          continue;
        }
        case 34:
        case 66:
        case 98:
        {
          int p = iter.position();
          // The token spans 4 bytes: the opcode, one byte holding the argument count, and the
          // 16-bit id.
          int argc = bytes[p + 1] & 0xFF;
          int id = ByteReader.readShort(bytes, p + 2) & 0xFFFF;

          // One check covers all branches below, since each pops at most argc operands.
          if(stack.size() < argc)
          {
            if(Log.isEnabled())
            {
              StringBuilder sb = new StringBuilder();
              sb.append("[FormulaConversion]")
                .append("Need more parameters for function[id=").append(id).append("]: ")
                .append("expected ").append(argc).append(" but was ").append(stack.size());
              ctx.addWarning(sb);
              Log.log(BuilderStrings.toText(sb));
            }

            return fallbackBytes(ctx, toLegacy);
          }

          // With the 0x8000 bit set, the call is kept as its 4 raw token bytes plus the popped
          // operands, without any lookup by id.
          if((0x8000 & id) != 0)
          {
            FormulaToken[] arr = new FormulaToken[argc];
            if(argc > 0)
            {
              while(--argc > -1)
              {
                arr[argc] = (FormulaToken)stack.pop();
              }
            }

            stack.push(FunctionFactory.createBuiltin(bytes, p, 4, arr));
          }
          else
          {
            FormulaToken function;
            if(id == 0xFF) // function called by name
            {
              // In a legacy context a call by name is kept raw, with all argc operands including
              // the name.
              if(ctx.legacy)
              {
                FormulaToken[] arr = new FormulaToken[argc];
                while(--argc > -1)
                {
                  arr[argc] = (FormulaToken)stack.pop();
                }
                function = FunctionFactory.createBuiltin(bytes, p, 4, arr);
              }
              else
              {
                // the first argument is the name of the function
                int count = argc - 1;
                // count is argc - 1: the loop first pops the count real arguments off the top, and
                // the name lies beneath them. Example: argc 3 gives count 2, fills arr[1] and then
                // arr[0], and then pops the name.
                FormulaToken[] arr = new FormulaToken[count];
                if(argc > 1)
                {
                  for(argc -= 2; argc > -1; argc--)
                  {
                    arr[argc] = (FormulaToken)stack.pop();
                  }
                }

                FormulaToken name = (FormulaToken)stack.pop();
                // Only a name token of type -8 is tried as a known function. A missing sheet index
                // counts as kind 1, and kinds 1 and 2 go on to a lookup by the name's formula
                // text.
                if(name.getType() == -8)
                {
                  SheetIndex index = PtgFactory.externSheetOf(name);
                  int kind;
                  if(index == null)
                  {
                    kind = 1;
                  }
                  else
                  {
                    kind = index.typeOf(ctx);
                  }

                  if(kind == 1 || kind == 2)
                  {
                    StringBuilder sb = new StringBuilder();
                    name.appendFormula(null, ctx, sb);
                    FunctionInfo df = FunctionInfo.byName(BuilderStrings.toText(sb));
                    // A match replaces the call with a regular function over the count arguments
                    // and drops the name operand. A miss still forces a rebuild and falls through
                    // to the raw form.
                    if(df != null)
                    {
                      stack.push(FunctionFactory.createFunction(df, arr, ctx));
                      iter.advance(4);
                      failsafeConversions = false;
                      continue;
                    }
                    failsafeConversions = false;
                  }
                }

                // The raw form puts the name back as the first operand, ahead of the others,
                // keeping the stack order of the source.
                FormulaToken[] all;
                if(count > 0)
                {
                  all = new FormulaToken[count + 1];
                  System.arraycopy(arr, 0, all, 1, count);
                  all[0] = name;
                }
                else
                {
                  all = new FormulaToken[]{name};
                }
                function = FunctionFactory.createBuiltin(bytes, p, 4, all);
              }
            }
            else
            {
              // The lookup by id ignores the top bit.
              FunctionInfo df = FunctionInfo.byId(0x7FFF & id);

              if(df == null)
              {
                if(Log.isEnabled())
                {
                  StringBuilder sb = new StringBuilder();
                  sb.append("[FormulaConversion]")
                    .append("Unknown function with id[").append(id).append("]");
                  ctx.addWarning(sb);
                  Log.log(BuilderStrings.toText(sb));
                }

                return fallbackBytes(ctx, toLegacy);
              }

              if(ctx.legacy)
              {
                // xls allows at most 30 arguments
                int expectedArgc = Math.min(30, df.getArity().maxArgs());

                // Surplus operands are popped off the top, so the last arguments of the call are
                // the ones dropped. Example: argc 32 against a maximum of 40 is capped at 30, and
                // the two final arguments are discarded.
                if(argc > expectedArgc)
                {
                  if(Log.isEnabled())
                  {
                    StringBuilder sb = new StringBuilder();
                    sb.append("[FormulaConversion]")
                      .append("More parameters than allowed for function ").append(df.getName())
                      .append(": expected ").append(expectedArgc)
                      .append(" but was ").append(argc)
                      .append(". Extra parameters at tail will be omitted.");
                    ctx.addWarning(sb);
                    Log.log(BuilderStrings.toText(sb));
                  }

                  for(; argc > expectedArgc; argc--)
                  {
                    stack.pop();
                  }
                  failsafeConversions = false;
                }
              }

              FormulaToken[] arr = new FormulaToken[argc];
              if(argc > 0)
              {
                while(--argc > -1)
                {
                  arr[argc] = (FormulaToken)stack.pop();
                }
              }

              function = FunctionFactory.createFunction(df, arr, ctx);
            }

            stack.push(function);
          }
          // Each branch that reaches this line steps over the same 4 bytes; the name-lookup match
          // advanced on its own before continuing.
          iter.advance(4);
          continue;
        }
        case 35:
        case 67:
        case 99:
        {
          // Outside debug mode a name is a 5-byte token with a 32-bit index after the opcode.
          // Debug mode instead keeps the token bytes and its extra data raw.
          if(!ctx.debugMode)
          {
            stack.push(PtgFactory.newNameRef(iter.intAt(iter.position() + 1)));
            iter.advance(5);
            continue;
          }

          int off0 = iter.position();
          int p = iter.extraPosition();
          iter.skipName();

          // ByteNode gets two spans: the token bytes from off0 to the new position, and the extra
          // data from p to the new extra position.
          stack.push(ByteNode.create(bytes, off0, iter.position() - off0, p, iter.extraPosition() - p));
          continue;
        }
        case 36:
        case 68:
        case 100:
        {
          CellRef2 ref = iter.readCell(ctx);
          // In a legacy context a row above 0xFFFF or a column above 0xFF cannot be written, so
          // such a cell becomes an error value.
          tk = ctx.legacy && (ref.getRow() > 0xFFFF || ref.getCol() > 0xFF)
            ? ErrorValue.ERROR : PtgFactory.fromRef(ref);
        }
        break;
        case 37:
        case 69:
        case 101:
        {
          CellRef2 ref = iter.readArea(ctx);
          if(ctx.legacy)
          {
            // A start out of range gives an error value. An end out of range is accepted only for
            // a span that starts at 0 and ends at the wider maximum, and such a span is narrowed.
            if((ref.getRow() > 0xFFFF) || (ref.getCol() > 0xFF))
            {
              tk = ErrorValue.ERROR;
              break;
            }
            if(ref.getRowEnd() > 0xFFFF)
            {
              // Example: rows 0 to 0xFFFFF become 0 to 0xFFFF, while rows 5 to 0xFFFFF give an
              // error value.
              if((ref.getRow() != 0) || (ref.getRowEnd() != 0xFFFFF))
              {
                tk = ErrorValue.ERROR;
                break;
              }
              ref = ref.withArea(0, ref.getCol(), 0xFFFF, ref.getColEnd());
            }
            if(ref.getColEnd() > 0xFF)
            {
              if((ref.getCol() != 0) || (ref.getColEnd() != 0x3FFF))
              {
                tk = ErrorValue.ERROR;
                break;
              }
              ref = ref.withArea(ref.getRow(), 0, ref.getRowEnd(), 0xFF);
            }
          }
          else
          {
            // In the other direction, rows 0 to 0xFFFF widen to 0xFFFFF and columns 0 to 0xFF
            // widen to 0x3FFF, so a span that covered everything still does.
            if((ref.getRow() == 0) && (ref.getRowEnd() == 0xFFFF))
            {
              ref = ref.withArea(0, ref.getCol(), 0xFFFFF, ref.getColEnd());
            }
            if((ref.getCol() == 0) && (ref.getColEnd() == 0xFF))
            {
              ref = ref.withArea(ref.getRow(), 0, ref.getRowEnd(), 0x3FFF);
            }
          }
          // The early breaks above leave tk as the error value, and the common tail pushes it.
          tk = PtgFactory.fromRef(ref);
        }
        break;
        case 42:
        case 74:
        case 106:
        {
          // Opcodes 42 and 43 and their variants become error values and are skipped by size:
          // rowSize + 3 bytes for the single form and 2 * rowSize + 5 for the double one.
          stack.push(ErrorValue.ERROR);
          iter.advance(iter.rowSize() + 3);
          failsafeConversions = false;
          continue;
        }
        case 43:
        case 75:
        case 107:
        {
          stack.push(ErrorValue.ERROR);
          iter.advance((iter.rowSize() << 1) + 5);
          failsafeConversions = false;
          continue;
        }
        case 44:
        case 76:
        case 108:
        {
          CellRef2 ref = iter.readRelativeCell(ctx);
          if(ctx.legacy)
          {
            if((ref.getRow() > 0xFFFF) || (ref.getCol() > 0xFF))
            {
              tk = ErrorValue.ERROR;
              break;
            }
          }
          else if(ctx.format == 2)
          {
            // With format 2, a relative row more than 0x7FFF above the base is read as a wrapped
            // backward offset and moved to the same distance below the wider top. Example: rowBase
            // 0 and row 0xFFFE give 0xFFFFF - 1 = 0xFFFFE.
            if(!ref.isRowAbsolute() && ((ref.getRow() - ctx.rowBase) > 0x7FFF))
            {
              ref = ref.withCell(0xFFFFF - (0xFFFF - ref.getRow()), ref.getCol());
            }
            // Columns follow the same rule with 0x7F and 0x3FFF. Example: colBase 0 and column
            // 0xFE give 0x3FFF - 1 = 0x3FFE.
            if(!ref.isColAbsolute() && ((ref.getCol() - ctx.colBase) > 0x7F))
            {
              ref = ref.withCell(ref.getRow(), 0x3FFF - (0xFF - ref.getCol()));
            }
          }
          tk = PtgFactory.fromRef(ref);
        }
        break;
        case 45:
        case 77:
        case 109:
        {
          CellRef2 ref = iter.readRelativeArea(ctx);
          if(ctx.legacy)
          {
            // For the legacy layout, full spans are narrowed first, so only the remaining
            // out-of-range ends produce an error value.
            if((ref.getRow() == 0) && (ref.getRowEnd() == 0xFFFFF))
            {
              ref = ref.withArea(0, ref.getCol(), 0xFFFF, ref.getColEnd());
            }
            if((ref.getCol() == 0) && (ref.getColEnd() == 0x3FFF))
            {
              ref = ref.withArea(ref.getRow(), 0, ref.getRowEnd(), 0xFF);
            }
            if((ref.getRow() > 0xFFFF) || (ref.getRowEnd() > 0xFFFF)
               || (ref.getCol() > 0xFF) || (ref.getColEnd() > 0xFF))
            {
              tk = ErrorValue.ERROR;
              break;
            }
          }
          else
          {
            if((ref.getRow() == 0) && (ref.getRowEnd() == 0xFFFF))
            {
              ref = ref.withArea(0, ref.getCol(), 0xFFFFF, ref.getColEnd());
            }
            if((ref.getCol() == 0) && (ref.getColEnd() == 0xFF))
            {
              ref = ref.withArea(ref.getRow(), 0, ref.getRowEnd(), 0x3FFF);
            }

            if(ctx.format == 2)
            {
              // Each of the four ends is moved on its own, and only when its own absolute flag is
              // clear.
              if(!ref.isRowAbsolute() && ((ref.getRow() - ctx.rowBase) > 0x7FFF))
              {
                ref = ref.withArea(0xFFFFF - (0xFFFF - ref.getRow()), ref.getCol(), ref.getRowEnd(), ref.getColEnd());
              }
              if(!ref.isRowEndAbsolute() && ((ref.getRowEnd() - ctx.rowBase) > 0x7FFF))
              {
                ref = ref.withArea(ref.getRow(), ref.getCol(), 0xFFFFF - (0xFFFF - ref.getRowEnd()), ref.getColEnd());
              }
              if(!ref.isColAbsolute() && ((ref.getCol() - ctx.colBase) > 0x7F))
              {
                ref = ref.withArea(ref.getRow(), 0x3FFF - (0xFF - ref.getCol()), ref.getRowEnd(), ref.getColEnd());
              }
              if(!ref.isColEndAbsolute() && ((ref.getColEnd() - ctx.colBase) > 0x7F))
              {
                ref = ref.withArea(ref.getRow(), ref.getCol(), ref.getRowEnd(), 0x3FFF - (0xFF - ref.getColEnd()));
              }
            }
          }

          tk = PtgFactory.fromRef(ref);
        }
        break;
        case 57:
        case 89:
        case 121:
        {
          // Debug mode keeps the token and its extra data raw, as it does for names.
          if(ctx.debugMode)
          {
            int off0 = iter.position();
            int p = iter.extraPosition();
            iter.skipExternalName();

            stack.push(ByteNode.create(bytes, off0, iter.position() - off0, p, iter.extraPosition() - p));
            continue;
          }

          int p = iter.position();
          // Otherwise the token spans 7 bytes: the opcode, a 16-bit sheet index and a 32-bit
          // value.
          int idx = 0xFFFF & ByteReader.readShort(bytes, p + 1);
          int value = iter.intAt(p + 3);
          stack.push(PtgFactory.newExternNameRef(SheetIndex.fromIndex((short)idx), value));
          iter.advance(7);
          continue;
        }
        case 58:
        case 90:
        case 122:
        {
          CellRef2 ref = iter.readSheetCell(ctx);
          if(ctx.legacy)
          {
            if(ref.getRow() > 0xFFFF)
            {
              // An absolute row above 0xFFFF, or any such row when relative references are not
              // allowed, cannot be folded. It becomes an error reference on the same sheet, or in
              // debug mode one built from the token's extra data.
              if(ref.isRowAbsolute() || !ctx.relativeAllowed)
              {
                tk = ctx.debugMode ? readRefAt(iter)
                  : PtgFactory.newExternErrRef(SheetIndex.fromIndex((short)ref.getSheet()));
                break;
              }
              // A relative row is folded into the legacy range. A distance over 0x7FFF from the
              // base wraps down from 0xFFFF; otherwise the row is reduced modulo 0xFFFF. Example:
              // rowBase 5 and row 0xFFFFE give 0xFFFF - 1 = 0xFFFE, while rowBase 0x10000 and row
              // 0x10005 give 6.
              if((ref.getRow() - ctx.rowBase) > 0x7FFF)
              {
                ref = ref.withCell(0xFFFF - (0xFFFFF - ref.getRow()) % 0xFFFF, ref.getCol());
              }
              else
              {
                ref = ref.withCell(ref.getRow() % 0xFFFF, ref.getCol());
              }
            }
            if(ref.getCol() > 0xFF)
            {
              if(ref.isColAbsolute() || !ctx.relativeAllowed)
              {
                tk = ctx.debugMode ? readRefAt(iter)
                  : PtgFactory.newExternErrRef(SheetIndex.fromIndex((short)ref.getSheet()));
                break;
              }
              // Columns fold the same way, using 0x7F, 0x3FFF and modulo 0xFF. Example: colBase 0
              // and column 0x3FFD give 0xFF - 2 = 0xFD.
              if((ref.getCol() - ctx.colBase) > 0x7F)
              {
                ref = ref.withCell(ref.getRow(), 0xFF - (0x3FFF - ref.getCol()) % 0xFF);
              }
              else
              {
                ref = ref.withCell(ref.getRow(), ref.getCol() % 0xFF);
              }
            }
          }
          else if(ctx.format == 2)
          {
            if(!ref.isRowAbsolute() && ((ref.getRow() - ctx.rowBase) > 0x7FFF))
            {
              ref = ref.withCell(0xFFFFF - (0xFFFF - ref.getRow()), ref.getCol());
            }
            if(!ref.isColAbsolute() && ((ref.getCol() - ctx.colBase) > 0x7F))
            {
              ref = ref.withCell(ref.getRow(), 0x3FFF - (0xFF - ref.getCol()));
            }
          }
          // In debug mode readRef pairs the reference with the sheet index from the token's extra
          // data; otherwise the reference alone is converted.
          tk = ctx.debugMode ? readRef(iter, ref) : PtgFactory.fromRef(ref);
        }
        break;
        case 59:
        case 91:
        case 123:
        {
          CellRef2 ref = iter.readSheetArea(ctx);
          if(ctx.legacy)
          {
            // Each end is checked in turn against the ref already adjusted by earlier steps, and
            // the first end that cannot be folded turns the whole token into an error reference.
            if(ref.getRow() > 0xFFFF)
            {
              if(ref.isRowAbsolute() || !ctx.relativeAllowed)
              {
                tk = ctx.debugMode ? readRefAt(iter)
                  : PtgFactory.newExternErrRef(SheetIndex.fromIndex((short)ref.getSheet()));
                break;
              }
              ref = ref.withArea(
                (ref.getRow() - ctx.rowBase) > 0x7FFF
                  ? 0xFFFF - (0xFFFFF - ref.getRow()) % 0xFFFF
                  : ref.getRow() % 0xFFFF,
                ref.getCol(), ref.getRowEnd(), ref.getColEnd());
            }
            if(ref.getRowEnd() > 0xFFFF)
            {
              // A span of rows 0 to 0xFFFFF is narrowed to 0xFFFF rather than folded.
              if((ref.getRow() == 0) && (ref.getRowEnd() == 0xFFFFF))
              {
                ref = ref.withArea(0, ref.getCol(), 0xFFFF, ref.getColEnd());
              }
              else
              {
                if(ref.isRowEndAbsolute() || !ctx.relativeAllowed)
                {
                  tk = ctx.debugMode ? readRefAt(iter)
                    : PtgFactory.newExternErrRef(SheetIndex.fromIndex((short)ref.getSheet()));
                  break;
                }
                if((ref.getRowEnd() - ctx.rowBase) > 0x7FFF)
                {
                  ref = ref.withArea(ref.getRow(), ref.getCol(),
                                     0xFFFF - (0xFFFFF - ref.getRowEnd()) % 0xFFFF, ref.getColEnd());
                }
                else
                {
                  ref = ref.withArea(ref.getRow(), ref.getCol(), ref.getRowEnd() % 0xFFFF, ref.getColEnd());
                }
              }
            }
            if(ref.getCol() > 0xFF)
            {
              if(ref.isColAbsolute() || !ctx.relativeAllowed)
              {
                tk = ctx.debugMode ? readRefAt(iter)
                  : PtgFactory.newExternErrRef(SheetIndex.fromIndex((short)ref.getSheet()));
                break;
              }
              if((ref.getCol() - ctx.colBase) > 0x7F)
              {
                ref = ref.withArea(ref.getRow(), 0xFF - (0x3FFF - ref.getCol()) % 0xFF,
                                   ref.getRowEnd(), ref.getColEnd());
              }
              else
              {
                ref = ref.withArea(ref.getRow(), ref.getCol() % 0xFF, ref.getRowEnd(), ref.getColEnd());
              }
            }
            if(ref.getColEnd() > 0xFF)
            {
              // Likewise, a span of columns 0 to 0x3FFF is narrowed to 0xFF rather than folded.
              if((ref.getCol() == 0) && (ref.getColEnd() == 0x3FFF))
              {
                ref = ref.withArea(ref.getRow(), 0, ref.getRowEnd(), 0xFF);
              }
              else
              {
                if(ref.isColEndAbsolute() || !ctx.relativeAllowed)
                {
                  tk = ctx.debugMode ? readRefAt(iter)
                    : PtgFactory.newExternErrRef(SheetIndex.fromIndex((short)ref.getSheet()));
                  break;
                }
                int colEnd;
                if((ref.getColEnd() - ctx.colBase) > 0x7F)
                {
                  colEnd = 0xFF - (0x3FFF - ref.getColEnd()) % 0xFF;
                }
                else
                {
                  colEnd = ref.getColEnd() % 0xFF;
                }
                ref = ref.withArea(ref.getRow(), ref.getCol(), ref.getRowEnd(), colEnd);
              }
            }
          }
          else
          {
            if((ref.getRow() == 0) && (ref.getRowEnd() == 0xFFFF))
            {
              ref = ref.withArea(0, ref.getCol(), 0xFFFFF, ref.getColEnd());
            }
            if((ref.getCol() == 0) && (ref.getColEnd() == 0xFF))
            {
              ref = ref.withArea(ref.getRow(), 0, ref.getRowEnd(), 0x3FFF);
            }

            if(ctx.format == 2)
            {
              if(!ref.isRowAbsolute() && ((ref.getRow() - ctx.rowBase) > 0x7FFF))
              {
                ref = ref.withArea(0xFFFFF - (0xFFFF - ref.getRow()), ref.getCol(), ref.getRowEnd(), ref.getColEnd());
              }
              if(!ref.isRowEndAbsolute() && ((ref.getRowEnd() - ctx.rowBase) > 0x7FFF))
              {
                ref = ref.withArea(ref.getRow(), ref.getCol(), 0xFFFFF - (0xFFFF - ref.getRowEnd()), ref.getColEnd());
              }
              if(!ref.isColAbsolute() && ((ref.getCol() - ctx.colBase) > 0x7F))
              {
                ref = ref.withArea(ref.getRow(), 0x3FFF - (0xFF - ref.getCol()), ref.getRowEnd(), ref.getColEnd());
              }
              if(!ref.isColEndAbsolute() && ((ref.getColEnd() - ctx.colBase) > 0x7F))
              {
                ref = ref.withArea(ref.getRow(), ref.getCol(), ref.getRowEnd(), 0x3FFF - (0xFF - ref.getColEnd()));
              }
            }
          }
          tk = ctx.debugMode ? readRef(iter, ref) : PtgFactory.fromRef(ref);
        }
        break;
        case 60:
        case 92:
        case 124:
        {
          // Opcodes 60 and 61 and their variants always become error references: in debug mode
          // from the extra data, otherwise from the 16-bit sheet index after the opcode. They span
          // rowSize + 5 and 2 * rowSize + 7 bytes.
          stack.push(ctx.debugMode ? readRefAt(iter)
            : PtgFactory.newExternErrRef(SheetIndex.fromIndex(ByteReader.readShort(bytes, iter.position() + 1))));
          iter.advance(iter.rowSize() + 5);
          failsafeConversions = false;
          continue;
        }
        case 61:
        case 93:
        case 125:
        {
          if(ctx.debugMode)
          {
            stack.push(readRefAt(iter));
          }
          else
          {
            stack.push(PtgFactory.newExternErrRef(SheetIndex.fromIndex(ByteReader.readShort(bytes, iter.position() + 1))));
          }
          iter.advance((iter.rowSize() << 1) + 7);
          failsafeConversions = false;
          continue;
        }
        default:
        {
          // A token that cannot be skipped ends the conversion with the fallback bytes; the
          // warning is added only when logging is enabled.
          if(!iter.skipUnknown())
          {
            if(Log.isEnabled())
            {
              StringBuilder sb = new StringBuilder();
              sb.append("[FormulaConversion]Unknown formula token[");
              TextBuilders.appendByte(sb, iter.opcode());
              sb.append("]");
              ctx.addWarning(sb);
              Log.log(BuilderStrings.toText(sb));
            }

            return fallbackBytes(ctx, toLegacy);
          }
          continue;
        }
      }

      // Tokens handled with continue never reach this line; every token that breaks out of the
      // switch is pushed here and forces a rebuild.
      stack.push(tk);
      failsafeConversions = false;
    }

    if(failsafeConversions)
    {
      // When converting to the legacy layout, an unchanged formula yields null instead of a copy.
      if(toLegacy)
      {
        return null;
      }

      // nothing has changed: copy the original bytes
      if(ctx.legacy)
      {
        // Legacy copy: the first two source bytes, then the token bytes from off to where the
        // iterator stopped, then any extra data from end onward. Example: 6 token bytes and 4
        // extra bytes give 2 + 6 + 4 = 12 bytes.
        byte[] result = new byte[iter.position() + 2 - off + iter.extraPosition() - end];
        result[0] = bytes[0];
        result[1] = bytes[1];
        System.arraycopy(bytes, off, result, 2, iter.position() - off);
        if(iter.extraPosition() > end)
        {
          System.arraycopy(bytes, end, result, iter.position() + 2 - off, iter.extraPosition() - end);
        }
        return result;
      }

      // Copy for the other layout: a 4-byte header of which only the first two bytes are copied,
      // then the tokens, then a 32-bit extra length and the extra data. Example: 6 token bytes and
      // 4 extra bytes give 18 bytes, with the length written at offset 10. Without extra data the
      // last 4 bytes stay zero.
      byte[] result = new byte[iter.position() + 8 - off + iter.extraPosition() - end];
      result[0] = bytes[0];
      result[1] = bytes[1];
      System.arraycopy(bytes, off, result, 4, iter.position() - off);
      if(iter.extraPosition() > end)
      {
        int extraLength = iter.extraPosition() - end;
        int extraOffset = iter.position() + 4 - off;
        ByteConverter.writeInt(result, extraOffset, extraLength);
        System.arraycopy(bytes, end, result, extraOffset + 4, extraLength);
      }
      return result;
    }

    // A rebuilt formula must reduce to exactly one root; leftover operands, or an empty stack,
    // give the fallback bytes.
    if(stack.size() != 1)
    {
      if(Log.isEnabled())
      {
        StringBuilder sb = new StringBuilder();
        sb.append("[FormulaConversion]")
          .append("More than one token in the stack");
        ctx.addWarning(sb);
        Log.log(BuilderStrings.toText(sb));
      }

      return fallbackBytes(ctx, toLegacy);
    }

    final ChunkBuffer buffer = new ChunkBuffer();

    // Keep this order: root.measure first, then buffer.writeHeader, then root.write, which fills
    // buffer.data.
    FormulaToken root = ((FormulaToken)stack.pop()).measure(null, ctx, buffer);

    buffer.writeHeader(ctx, toLegacy);

    root.write(null, ctx, buffer);

    // The debug printout renders the new bytes from offset 0 with its own renderer settings and
    // does not change the result.
    if(Log.isEnabled() && ctx.debugMode)
    {
      FormulaRenderer fmt = new FormulaRenderer(ctx.workbook.getOptions(), ctx.options,
                                                          false, 0x10,
                                                          false);
      fmt.setBytes(buffer.data, 0, -1).setArrayFlag(true);
      String val = fmt.toFormulaString();
      System.out.println("After conversion: " + val);
    }

    return buffer.data;
  }

  private static FormulaToken readRefAt(InstructionIterator iter)
  {
    // Consumes the current token's extra data and turns it into an error reference on the sheet
    // index those bytes describe; debug mode uses it where a reference cannot be kept.
    int p = iter.extraPosition();
    iter.skipExtra();

    return PtgFactory.newExternErrRef(SheetIndex.fromBytes(iter.getBytes(), p, iter.extraPosition() - p));
  }
}
