/*
 * Builds formula expression trees on a stack of InstructionNode items. Nodes with weight 6 and
 * mark 3 wait for an operand: when a value, text or finished node is pushed, it is folded into
 * each such node at the top, innermost first, and the outermost of them stays on the stack in
 * their place. The other push methods check the top node before adding function entries, named
 * values or a trailing percent, and reject misplaced ones with FormulaException code 5 "Invalid
 * formula.".
 */
package app.chart;

import app.chart.common.util.BuilderStrings;
import app.chart.common.util.collections.ListUtil;

class FormulaTokenStack extends BaseTokenList<InstructionNode> {
   public InstructionNode tokenAt(int index) {
      return this.items.get(index);
   }

   /**
    * Walks down from the top while the nodes wait for an operand. With [A, B] both waiting and x
    * pushed, x becomes B's child, B becomes A's child, only A remains, and both marks are cleared
    * to 0.
    */
   void pushToken(InstructionNode token) {
      int index = this.getCount() - 1;
      InstructionNode pending = token;
      if (this.getCount() != 0) {
         // Attaches the token to the pending unary operators on top of the stack
         while (index >= 0) {
            InstructionNode top = this.items.get(index);
            if (top.getWeight() != 6 || top.mark != 3) {
               break;
            }

            // Each folded node is cleared to mark 0 and taken off the stack, and then becomes the
            // operand for the next waiting node below it.
            top.addChild(pending);
            top.mark = 0;
            this.removeAt(index);
            pending = top;
            --index;
         }
      }

      ListUtil.append(this.items, pending);
   }

   /**
    * Pushes a weight 1 leaf named value and folds it into waiting nodes, as pushToken does.
    */
   void pushString(String value) {
      InstructionNode pending = new InstructionNode();
      pending.setName(value);
      pending.setWeight(1);
      if (this.getCount() != 0) {
         boolean firstChild = true;
         int index = this.getCount() - 1;

         while (index >= 0) {
            InstructionNode top = this.items.get(index);
            if (top.getWeight() != 6 || top.mark != 3) {
               break;
            }

            if (firstChild) {
               // A minus sign before a number becomes part of the number
               if ("-".equals(top.getName()) && DoubleFormatter.isDecimalString(pending.getName())) {
                  // For example, a waiting "-" followed by "5" turns into the weight 1 leaf "-5"
                  // with its code cleared and no child. Only the nearest waiting node gets this
                  // check; deeper ones then take the merged leaf as a child.
                  top.setWeight(1);
                  top.setName("-" + pending.getName());
                  top.setCode((byte[])null);
               } else {
                  top.addChild(pending);
               }

               firstChild = false;
            } else {
               top.addChild(pending);
            }

            top.mark = 0;
            this.removeAt(index);
            pending = top;
            --index;
         }
      }

      ListUtil.append(this.items, pending);
   }

   /**
    * Non-empty pending text is pushed first as an operand, and the new item then stays weight 2
    * with no operator set. Otherwise the item becomes weight 6 with operator a (func) or b when
    * the stack is empty, when the top has weight 2, or when the top is a weight 6 node still at
    * mark 3; after any other top it keeps weight 2 and gets operator f or g. Every item starts at
    * mark 3.
    */
   void pushNamedValue(StringBuilder pending, String value, boolean func) {
      InstructionNode item = new InstructionNode();
      item.setWeight(2);
      item.setName(value);
      item.mark = 3;
      if (pending.length() != 0) {
         this.pushBuilderText(pending);
      } else if (this.getCount() == 0) {
         item.setWeight(6);
         if (func) {
            item.setOperator(FormulaConstants.a);
         } else {
            item.setOperator(FormulaConstants.b);
         }
      } else {
         InstructionNode last = this.items.get(this.getCount() - 1);
         int lastWeight = last.getWeight();
         if (lastWeight != 2) {
            if (lastWeight != 6) {
               if (func) {
                  item.setOperator(FormulaConstants.f);
               } else {
                  item.setOperator(FormulaConstants.g);
               }
            } else if (last.mark == 3) {
               item.setWeight(6);
               if (func) {
                  item.setOperator(FormulaConstants.a);
               } else {
                  item.setOperator(FormulaConstants.b);
               }
            } else if (func) {
               item.setOperator(FormulaConstants.f);
            } else {
               item.setOperator(FormulaConstants.g);
            }
         } else {
            item.setWeight(6);
            if (func) {
               item.setOperator(FormulaConstants.a);
            } else {
               item.setOperator(FormulaConstants.b);
            }
         }
      }

      ListUtil.append(this.items, item);
   }

   boolean pushFunction(String functionName, String rest, int argCount, byte[] pending) {
      // A non-empty name is pushed first as a string, which may fold into waiting nodes; with no
      // name, the stack must already hold something.
      if (functionName.length() != 0) {
         this.pushString(functionName);
      } else if (this.getCount() == 0) {
         throw new FormulaException(5, "Invalid formula.");
      }

      // A weight 2 top, or a weight 6 top still at mark 3, is rejected in the same way as an empty
      // stack.
      InstructionNode last = this.items.get(this.getCount() - 1);
      int lastWeight = last.getWeight();
      if (lastWeight == 2) {
         throw new FormulaException(5, "Invalid formula.");
      } else if (lastWeight == 6 && last.mark == 3) {
         throw new FormulaException(5, "Invalid formula.");
      } else {
         // The entry is weight 2 and stores argCount in mark; the fold loops skip it whatever that
         // count is, because they also require weight 6. The method returns true whenever it does
         // not throw.
         InstructionNode item = new InstructionNode();
         item.setName(rest);
         item.setCode(pending);
         item.setWeight(2);
         item.mark = argCount;
         ListUtil.append(this.items, item);
         return true;
      }
   }

   /**
    * Wraps the top node as the only child of a new weight 6 "%" node with operator c, so "50%"
    * becomes "%" over "50". Pending text is pushed first; an empty stack or a weight 2 top is
    * rejected.
    */
   boolean pushPercent(StringBuilder pending) {
      if (pending.length() != 0) {
         this.pushBuilderText(pending);
      } else if (this.getCount() == 0) {
         throw new FormulaException(5, "Invalid formula.");
      }

      InstructionNode last = this.items.get(this.getCount() - 1);
      if (last.getWeight() == 2) {
         throw new FormulaException(5, "Invalid formula.");
      } else {
         // The operand is removed before the wrapper is appended, so the wrapper takes its stack
         // slot.
         this.items.remove(this.getCount() - 1);
         InstructionNode item = new InstructionNode();
         item.setWeight(6);
         item.setName("%");
         item.setOperator(FormulaConstants.c);
         item.addChild(last);
         ListUtil.append(this.items, item);
         return true;
      }
   }

   /**
    * Performs the same checks and appends the same kind of entry as pushFunction, except that the
    * operand comes from the pending builder text and the entry is named functionName.
    */
   boolean pushFunctionFromBuilder(StringBuilder pending, String functionName, int argCount, byte[] paramCode) {
      if (pending.length() != 0) {
         this.pushBuilderText(pending);
      } else if (this.getCount() == 0) {
         throw new FormulaException(5, "Invalid formula.");
      }

      InstructionNode last = this.items.get(this.getCount() - 1);
      int lastWeight = last.getWeight();
      if (lastWeight == 2) {
         throw new FormulaException(5, "Invalid formula.");
      } else if (lastWeight == 6 && last.mark == 3) {
         throw new FormulaException(5, "Invalid formula.");
      } else {
         InstructionNode item = new InstructionNode();
         item.setName(functionName);
         item.setCode(paramCode);
         item.setWeight(2);
         item.mark = argCount;
         ListUtil.append(this.items, item);
         return true;
      }
   }

   /**
    * Turns the builder contents into a weight 1 leaf, empties the builder, and folds the leaf into
    * waiting nodes with the same "-" number merging as pushString.
    */
   void pushBuilderText(StringBuilder pending) {
      InstructionNode pendingText = new InstructionNode();
      pendingText.setName(BuilderStrings.toText(pending));
      // Because the builder is emptied here, later calls that test pending.length() find no text
      // left to push.
      pending.delete(0, pending.length() + 0);
      pendingText.setWeight(1);
      if (this.getCount() != 0) {
         boolean firstChild = true;
         int index = this.getCount() - 1;

         while (index >= 0) {
            InstructionNode top = this.items.get(index);
            if (top.getWeight() != 6 || top.mark != 3) {
               break;
            }

            if (firstChild) {
               if ("-".equals(top.getName()) && DoubleFormatter.isDecimalString(pendingText.getName())) {
                  top.setWeight(1);
                  top.setName("-" + pendingText.getName());
                  top.setCode((byte[])null);
               } else {
                  top.addChild(pendingText);
               }

               firstChild = false;
            } else {
               top.addChild(pendingText);
            }

            top.mark = 0;
            this.removeAt(index);
            pendingText = top;
            --index;
         }
      }

      ListUtil.append(this.items, pendingText);
   }

   /**
    * get and tokenAt return the same item for any index.
    */
   @Override
   public InstructionNode get(int index) {
      return this.tokenAt(index);
   }
}
