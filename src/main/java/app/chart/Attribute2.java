package app.chart;

///<summary>
/// Field attribut
///</summary>
class Attribute2
{

    String label;

    int index;

   
    int code;

    Attribute2(String label, int code)
    {
        this.label = label;
        this.code = code;
    }
    Attribute2()
    {
    }

  

    /**
     * These flags are fixed: always visible, never locked, never read-only.
     */
    boolean isVisible()
    {
        return true;
    }

 
    /** Plain text: no formatting runs (FormattedString, text with runs, says otherwise). */
    boolean isRichText()
    {
        return false;
    }

    boolean isLocked()
    {
        return false;
    }


    boolean isReadOnly()
    {
        return false;
    }


}
