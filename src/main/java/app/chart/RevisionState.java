/*
 * Pairs a revision number with a validity flag that starts true. Two states match only when both
 * fields agree.
 */
package app.chart;

class RevisionState
{
    int revision;
    private boolean valid = true;

    void copyFrom(RevisionState w)
    {
        valid = w.valid;
        revision = w.revision;
    }

    void setValid(boolean b)
    {
        valid = b;
    }

    boolean isValid()
    {
        return valid;
    }

    boolean isSameAs(RevisionState w)
    {
        if (valid != w.valid)
        {
            return false;
        }
        return revision == w.revision;
    }
}
