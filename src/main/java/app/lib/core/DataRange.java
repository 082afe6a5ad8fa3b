package app.lib.core;

import java.time.LocalDateTime;

/**
 * A local date and time, such as the time stamp of an archive entry.
 */
public class DataRange {
    protected final LocalDateTime value;

    public DataRange(LocalDateTime value) {
        this.value = value;
    }

    public LocalDateTime toLocalDateTime() {
        return this.value;
    }
}
