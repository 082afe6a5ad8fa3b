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

 
    boolean isLocked()
    {
        return false;
    }


    boolean isReadOnly()
    {
        return false;
    }


}
