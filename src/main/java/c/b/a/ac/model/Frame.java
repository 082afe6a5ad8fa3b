/*
 * Frame is built from an int target or a DataRange buffer, optionally with a Logger, and exposes
 * getDuration.
 */
package c.b.a.ac.model;

import app.lib.core.DataRange;
import app.lib.core.system.runtime.Logger;

public class Frame {
    public Frame(int target, Logger logger) {
    }

    public Frame(DataRange buffer) {
    }

    public Frame(DataRange buffer, Logger logger) {
    }

    public long getDuration() {
        return 0L;
    }
}
