/*
 * Holds a start cap path and an end cap path, forwards them with an offset and an opacity to
 * LineCap, and exposes them through getters.
 */
package app.image.codec;

import app.chart.common.util.geom.path.PathBuilder;
import app.chart.core.system.drawing.shapes.LineCap;

/**
 * Keeps its own references to both caps in addition to passing them to LineCap.
 */
public class ArrowedLine extends LineCap
{
    /**
     * Stays null when the constructor receives null. PathBuilder here is the imported chart path
     * type, because a single-type import hides the same-named class in this package.
     */
    private PathBuilder startCap = null;
    private PathBuilder endCap = null;
    
    public ArrowedLine(
            PathBuilder startCap, 
            PathBuilder endCap)
    {
        // Offset defaults to 0 and, through the next constructor, opacity defaults to 0.0f.
        this(startCap, endCap, 0);
    }
    
    public ArrowedLine(
        PathBuilder startCap, 
        PathBuilder endCap, 
        int offset)
    {
        this(
            startCap, 
            endCap,
            offset,
            0.0f);
    }

    public ArrowedLine(
        PathBuilder startCap, 
        PathBuilder endCap, 
        int offset,
        float opacity)
    {
        super(
            startCap, 
            endCap,
            offset,
            opacity);
        
            
        if( startCap!= null )
            this.startCap = startCap;
        
        if( endCap!= null )
            this.endCap = endCap;        
    }
    
    
    public PathBuilder getStartCap()
    {
        return this.startCap;
    }    
    
    public PathBuilder getEndCap()
    {
        return this.endCap;
    }    
    

}
