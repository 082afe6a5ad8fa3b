package app.chart;

abstract class RootFinder {
   protected double root;
   /** The iterate before the current one in findRoot. */
   private double previous;

   public RootFinder() {
   }

   public double getRoot() {
      return this.root;
   }

   protected double evaluate(double x) {
      return 0.0D;
   }

   protected void evaluateWithDerivative(double x, double[] result) {
   }

   /** The slope at x; by default the second value of evaluateWithDerivative. */
   public double derivative(double x) {
      double[] values = new double[2];
      this.evaluateWithDerivative(x, values);
      return values[1];
   }

   /** Converged when the last Newton step was shorter than tolerance. */
   protected boolean isWithinTolerance(double x, double tolerance) {
      return Math.abs(x - this.previous) < tolerance;
   }

   /** Converged when the last Newton step was shorter than tolerance relative to x. */
   protected boolean isWithinBound(double x, double tolerance) {
      return Math.abs(x - this.previous) < tolerance * Math.max(1.0D, Math.abs(x));
   }

   /** An iterate x whose value y is not finite stops the search. */
   protected boolean rejectsPoint(double y, double x) {
      return Double.isNaN(y) || Double.isInfinite(y) || Double.isNaN(x) || Double.isInfinite(x);
   }

   /** A converged x is kept only when finite. */
   protected boolean acceptsPoint(double y, double x) {
      return !Double.isNaN(x) && !Double.isInfinite(x);
   }

   /**
    * Newton iteration on evaluate and derivative from guess, at most maxIterations steps. True
    * once both tolerance checks hold at an accepted iterate (the root is then in root); false on a
    * zero slope, a rejected iterate or an exhausted budget.
    */
   public boolean findRoot(double guess, double tolerance, int maxIterations) {
      double x = guess;
      for (int i = 0; i < maxIterations; i++) {
         double y = this.evaluate(x);
         double slope = this.derivative(x);
         if (slope == 0.0D || Double.isNaN(slope)) {
            return false;
         }
         this.previous = x;
         x = x - y / slope;
         if (this.rejectsPoint(y, x)) {
            return false;
         }
         if (this.isWithinTolerance(x, tolerance) && this.isWithinBound(x, tolerance)) {
            this.root = x;
            return this.acceptsPoint(y, x);
         }
      }
      return false;
   }

   /**
    * Treats the function as decreasing: a value above target means the root lies to the right. All
    * three loops share one 300-step cap, and false means the cap was reached.
    */
   public boolean bracketAndBisect(double estimate, double target, double lower, double upper) {
      double step = upper - lower;
      int iterations = 0;

      // Shift the bracket forward while both ends lie above the target.
      while(this.evaluate(lower) > target && this.evaluate(upper) > target && iterations < 300) {
         ++iterations;
         lower = upper;
         upper += step;
      }

      // Shift the bracket back, never below zero, while both ends lie below the target.
      while(this.evaluate(lower) < target && this.evaluate(upper) < target && iterations < 300) {
         double previous = lower - step;
         ++iterations;
         if (previous < 0.0D) {
            upper = lower;
            lower = 0.0D;
         } else {
            upper = lower;
            lower = previous;
         }
      }

      // Halving stops once the bracket is 1e-11 of the starting width; width 10 ends near 1e-10
      // after about 37 halvings. If no halving runs, the root is the passed estimate.
      while(Math.abs(lower - upper) > 1.0E-11D * step && iterations < 300) {
         ++iterations;
         estimate = (lower + upper) / 2.0D;
         if (this.evaluate(estimate) > target) {
            lower = estimate;
         } else {
            upper = estimate;
         }
      }

      this.root = estimate;
      return iterations != 300;
   }

   /**
    * values holds f then f'. Stops once max(|f|, step) is below tolerance or the budget runs out.
    * Always returns true.
    */
   public boolean newtonRefine(double guess, int maxIterations, double tolerance) {
      double[] values = new double[2];
      this.evaluateWithDerivative(guess, values);
      double error = 1.0D + tolerance;
      double next = 0.0D;

      for(double current = guess; error >= tolerance && maxIterations != 0; --maxIterations) {
         // A zero derivative becomes the largest double, giving a tiny step instead of a division
         // by zero.
         if (values[1] == 0.0D) {
            values[1] = Math.abs(-1.7976931348623157E308D);
         }

         next = current - values[0] / values[1];
         // Iterates are kept positive.
         if (next <= 0.0D) {
            next = Math.abs(0.1D);
         }

         this.evaluateWithDerivative(next, values);
         double stepSize = Math.abs(next - current);
         error = Math.abs(values[0]);
         if (!(error > stepSize)) {
            error = stepSize;
         }

         current = next;
      }

      this.root = next;
      return true;
   }
}
