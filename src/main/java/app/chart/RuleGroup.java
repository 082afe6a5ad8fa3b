/*
 * Holds an ordered list of Rule objects and combines their results by the matchAll flag, as either
 * every rule matching or any one rule matching. Both match methods use that same logic, one
 * testing a layout position and one a plain value.
 */
package app.chart;

import app.chart.common.util.collections.ListUtil;

public class RuleGroup extends BaseTokenList<Rule>
{
    private boolean matchAll;
    
    public void add(final Rule t) {
        ListUtil.add(super.items, t);
    }
    
    /**
     * Each rule is copied into a fresh Rule rather than shared. The copies are appended after any
     * rules already held, since the list is not cleared first.
     */
    void copyFrom(final RuleGroup ruleGroup) {
        this.matchAll = ruleGroup.matchAll;
        for (int i = 0; i < ruleGroup.getCount(); ++i) {
            final Rule token = ruleGroup.get(i);
            final Rule t = new Rule();
            t.copyFrom(token);
            ListUtil.add(super.items, t);
        }
    }
    
    public void setMatchAll(final boolean matchAll) {
        this.matchAll = matchAll;
    }
    
    // With matchAll every rule has to match; otherwise a single matching rule is enough.
    boolean matches(final Layout layout, final FrameView view, final int n, final FrameEntry frameEntry) {
        for (final Rule rule : this) {
            if (rule.matches(layout, view, n, frameEntry)) {
                if (!this.matchAll) {
                    return true;
                }
                continue;
            }
            else {
                if (this.matchAll) {
                    return false;
                }
                continue;
            }
        }
        // Reaching the end means no rule decided early. That gives true under matchAll, since none
        // failed, and false otherwise, since none matched, so an empty group returns matchAll.
        return this.matchAll;
    }
    
    /**
     * Applies the same every-or-any logic as matches, using each rule's matchesValue check.
     */
    boolean matchesValue(final Object o, final boolean b) {
        for (final Rule rule : this) {
            if (rule.matchesValue(o, b)) {
                if (!this.matchAll) {
                    return true;
                }
                continue;
            }
            else {
                if (this.matchAll) {
                    return false;
                }
                continue;
            }
        }
        return this.matchAll;
    }
    
    public boolean isMatchAll() {
        return this.matchAll;
    }

    @Override
    public Rule get(final int index) {
        return super.items.get(index);
    }
}
