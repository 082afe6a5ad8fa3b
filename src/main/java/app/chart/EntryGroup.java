/*
 * Mutable group of entries with a label and a nullable Long timestamp. getEntries returns the live
 * list, so callers add entries to it directly.
 */
package app.chart;

import java.util.ArrayList;
import java.util.List;

class EntryGroup 
{
    private String label;
    private Long timestamp;
    private List<EntryHolder> entries = new ArrayList<EntryHolder>();

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public List<EntryHolder> getEntries() {
        return entries;
    }

}
