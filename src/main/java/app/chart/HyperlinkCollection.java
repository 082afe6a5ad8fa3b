/*
 * Keeps an ordered list of TableStyleElement links. Links are looked up by code or by name. A name
 * lookup goes to the owning workbook's style table, not to this list. Code 8 with no matching link
 * falls back to the table entry named "Hyperlink".
 */
package app.chart;

import java.util.ArrayList;
import app.chart.common.util.CollectionUtils;
import c.b.a.ac.util.StringUtils;

public class HyperlinkCollection
{
    private Workbook4 owner;
    ArrayList links;
    
    HyperlinkCollection(final Workbook4 owner) {
        this.links = new ArrayList();
        this.owner = owner;
    }
    
    private static String hyperlinkName(final int n) {
        switch (n) {
            default: {
                return null;
            }
            case 8: {
                return "Hyperlink";
            }
        }
    }
    
    /**
     * Returns the index of the appended link.
     */
    int add(final TableStyleElement tableStyleElement) {
        CollectionUtils.instance.add(this.links, tableStyleElement);
        return this.links.size() - 1;
    }
    
    /**
     * Matches in the list win. The fallback applies only to codes that hyperlinkName knows.
     */
    TableStyleElement findByCode(final int n) {
        for (int i = 0; i < this.size(); ++i) {
            if (this.getLink(i).code == n) {
                return this.getLink(i);
            }
        }
        final String hyperlinkName;
        if ((hyperlinkName = hyperlinkName(n)) != null) {
            return this.findByName(hyperlinkName);
        }
        return null;
    }
    
    public TableStyleElement findByName(final String s) {
        return this.owner.getStyleTable().lookup(s);
    }
    
    void clear() {
        this.links.clear();
    }
    
    /**
     * With b set, the link is appended even if its name already exists. Otherwise it replaces the
     * first link with an equal name, and nothing is added when no name matches.
     */
    void putLink(final TableStyleElement tableStyleElement, final boolean b) {
        if (b) {
            CollectionUtils.instance.add(this.links, tableStyleElement);
        }
        else {
            for (int i = 0; i < this.size(); ++i) {
                if (StringUtils.areEqual(this.getLink(i).getName(), tableStyleElement.getName())) {
                    this.links.set(i, tableStyleElement);
                    break;
                }
            }
        }
    }
    
    public int size() {
        return this.links.size();
    }
    
    public TableStyleElement getLink(final int index) {
        return (TableStyleElement)this.links.get(index);
    }
}
