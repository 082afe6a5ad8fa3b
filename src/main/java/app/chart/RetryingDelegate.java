/*
 * Wraps another Resolver and passes nested nodes to it unchanged. A non-nested node is replaced by
 * its child for the context. If that child is also not nested, its style config is evaluated by
 * NodeEvaluator with the wrapped resolver and then marked animated. The retry path repeats that
 * evaluation until a result of depth zero appears.
 */
package app.chart;

class RetryingDelegate implements Resolver {
   private Resolver delegate;

   public RetryingDelegate(Resolver delegate) {
      super();
      this.delegate = delegate;
   }

   @Override
   public NodeView getResult() {
      return this.delegate.getResult();
   }

   @Override
   public NodeView resolve(NodeView node, CellCalc context, boolean flag) {
      if (!node.isNested()) {
         node = node.getChild(context);
         if (!node.isNested()) {
            ViewConfig config = node.getStyle(context, false);
            NodeView result = NodeEvaluator.evaluate(config, this.delegate, context, flag, true);
            config.setAnimated(true);
            return result;
         }
      }

      // Reached when either the node or its child is nested; node may already be the child here.
      return this.delegate.resolve(node, context, flag);
   }

   @Override
   public NodeView resolveWithRetry(NodeView node, CellCalc context, boolean flag, int attempts) {
      if (node.isNested()) {
         return this.delegate.resolveWithRetry(node, context, flag, attempts);
      } else {
         NodeView child = node.getChild(context);
         if (child.isNested()) {
            return this.delegate.resolveWithRetry(child, context, flag, attempts);
         } else {
            ViewConfig config = child.getStyle(context, false);
            NodeView result = NodeEvaluator.evaluate(config, this.delegate, context, flag, true);
            if (result != null && result.getDepth() == 0) {
               config.setAnimated(true);
               return result;
            } else {
               // retry until a zero-depth result is produced or the attempts run out
               if (attempts > 1) {
                  // With attempts 3, the first try plus this loop's two tries make three
                  // evaluations, and the loop breaks when attempts drops to 1; attempts of 1 or
                  // less skips the loop.
                  while (true) {
                     NodeView retried = NodeEvaluator.evaluate(config, this.delegate, context, flag, true);
                     if (retried != null && retried.getDepth() == 0) {
                        config.setAnimated(true);
                        return retried;
                     }

                     --attempts;
                     if (attempts == 1) {
                        break;
                     }
                  }
               }

               // The config is marked animated on failure too, and EMPTY is returned rather than
               // null or a non-zero-depth result.
               config.setAnimated(true);
               return BoolExpression.EMPTY;
            }
         }
      }
   }

   @Override
   public boolean accepts(NodeView node, boolean flag) {
      return this.delegate.accepts(node, flag);
   }
}
