/*
 * Decides, entry by entry over a FrameView, whether the origin cell is reached, re-evaluating
 * cells along the way that refer to the context's target. Only the entry at the origin coordinates
 * returns true. Other PortKey entries have their tokens parsed by a tracker. A valid single-depth
 * reference that resolves to the target and has state 0 is evaluated between context.begin and
 * context.end. Most false returns also decrement context.remaining.
 */
package app.chart;

class StepValidator implements Hittable {

    private CellCalc session;
    private InstructionIterator tracker;
    private StepContext context;
    private int originX;
    private int originY;

    /**
     * Counts consecutive evaluation failures across calls; it is reset by a successful evaluate.
     */
    private int retries = 0;

    StepValidator(CellCalc session, StepContext context) {
        this.session = session;
        tracker = session.newResult();
        this.context = context;
        originX = context.originX;
        originY = context.originY;
    }

    @Override
    public boolean test(FrameView c, int index) {

        // Entries of any kind other than 5 are counted off and skipped.
        if (c.getKind(index) != 5) {

            context.remaining--;
            return false;
        }

        PortKey key = (PortKey)c.getValue(index);

        if (key.getState() == 2 || key.isDeleted()) {

            // never continue from deleted or error cell
            context.remaining--;

            return false;
        }

        // The origin cell returns true without decrementing remaining.
        if (!(key.column == originX && key.row == originY)) {

            tracker.seek(key.tokens, 0, -1);

            if (tracker.isValid()) {
                if (tracker.getDepth() == 1) {

                    CellRef2 qualifiedRef = tracker.resolve(this.session);

                    if (qualifiedRef.getColumnIndex() == context.target.x && qualifiedRef.getRow() == context.target.y) {

                        // A target match whose state is not 0 returns without decrementing
                        // remaining.
                        if (key.getState() != 0) {
                            return false;
                        }

                        // Result, calc mode and context are set up in this order before evaluate
                        // runs.
                        session.applyResult(key);

                        session.calcMode = context.layer;

                        context.begin(session);

                        EvalException e = null;
                        
                        try {
                            key.evaluate(context.data, session);

                            retries = 0;
                        }
                        catch (EvalException x) {
                            // Failure puts the state back to 0, so the key can be evaluated again
                            // later.
                            key.setState((byte)0);

                            // rethrow only after repeated failures
                            if (retries > 3) {

                                e = x;
                            }
                            else
                                retries++;
                        }
                        finally {
                        	// end runs even on failure, before any rethrow.
                        	context.end();
                        }

                        if (e != null)
                            throw e;

                        context.remaining--;
                        return false;
                    }
                }
            } else {
                context.remaining--;
                // State 2 makes the check at the top skip this key on later calls.
                key.setState((byte) 2);
                return false;
            }
        } else {
            return true;
        }

        // Reached for a valid reference whose depth is not 1 or which does not resolve to the
        // target.
        context.remaining--;
        return false;
    }
}
