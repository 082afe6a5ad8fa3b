/*
 * Multiplies a run of number nodes. apply takes the first value, multiply folds in each following
 * one, and finish or getFallback return the product. They return NumberValue.DEFAULT instead once
 * any step met an empty or non-number node. Depth-0 parents are recorded as the node instead of
 * being multiplied. Example: apply 3, multiply 4, multiply 2 gives 24.
 */
package app.chart;

class ProductTerm extends BaseStrategy implements Evaluator
{
   public ProductTerm(CellCalc source)
   {
      super(source);
   }

   @Override
   public CombineStrategy copyFor(CellCalc source)
   {
      // A null source keeps this term's own source.
      return new ProductTerm((source == null) ? this.source : source);
   }

	@Override
	public boolean apply(NodeView item)
	{
      NodeView elem = item.getParent(source);
      // Depth 0 records the node and sets index to 0 here and 1 in multiply, returning true. All other
      // depths return false.
      if (elem.getDepth() == 0)
		{
         index = 0;
         node = elem;
         return true;
      }

      if (elem.getDepth() == 3)
      {
         NumberValue nv = (NumberValue)elem;
         if (!nv.isEmpty())
         {
            this.visible = true;
            width = nv.getValue();
         }
         else
         {
            this.visible = false;
         }
      }
      else
      {
         this.visible = false;
      }
      return false;
	}

   @Override
   public NodeView getFallback(boolean value)
   {
      // The boolean argument is not used.
      if (visible)
         return new NumberValue(width);
      return NumberValue.DEFAULT;
   }

   @Override
   public boolean multiply(NodeView item)
   {
      NodeView elem = item.getParent(source);
      if (elem.getDepth() == 0)
      {
         index = 1;
         node = elem;
         return true;
      }
      // Once visible is false, later values are skipped until apply starts again.
      if (visible)
      {
         if (elem.getDepth() == 3)
         {
            width *= ((NumberValue)elem).getValue();
         }
         else
            visible = false;
      }
      return false;
   }

   @Override
   public NodeView finish()
   {
      if (visible)
         return new NumberValue(width);
      return NumberValue.DEFAULT;
   }
}
