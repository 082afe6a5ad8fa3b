/*
 * Models a color fill stored in value as either an angle (AngleSpec) or a rectangle of edge
 * offsets (Bounds2), with its ordered color stops kept in points. configure builds value, points
 * and a FillState from a color model, a stop layout and two colors. initState works the other way:
 * it derives a FillState from value and the stops, but only when none is cached. buildTo,
 * computeColor and getCode each call initState first, then use the state's type and position to
 * pick the first and second stop colors. copyState and sameAs deep-copy and compare every field
 * except source and context.
 */
package app.chart;

import c.b.a.ac.util.ValueHelper;

public class FillModel extends Node2
{
    /**
     * Copied and compared by copyState and sameAs, but not read anywhere else in this class.
     */
    boolean visible;
    /**
     * Starts at 24 and is reset to 24 by each initState path that sets mode 2.
     */
    int strokeWidth;
    /**
     * Holds an AngleSpec, a Bounds2 or null; copyState and sameAs treat any value that is not an
     * AngleSpec as a Bounds2.
     */
    Object value;
    /**
     * Cached result of initState, which returns at once when this is set, so a state from
     * configure or copyState is never re-derived, not even after setAngle.
     */
    FillState state;
    /**
     * Stays null until getFallbackColor creates it; peekFallbackColor, copyState and sameAs all
     * see the null until then.
     */
    private Bounds2 fallbackColor;
    private Object source;

    /**
     * Passed to initState and to stop evaluation by computeColor and getCode; buildTo takes its
     * own context instead.
     */
    Workbook3 context;
    /**
     * Ordered stops whose rates, set by configure, are 0 and 100, or 0, 50 and 100.
     */
    private ByteFilter points;

    
    /**
     * Starts with no value, no state and an empty stop list owned by this model.
     */
    FillModel(Object source, Workbook3 context)
    {
        this.source = source;
        this.context = context;
        this.points = new ByteFilter(this);
        this.strokeWidth = 24;
        this.visible = true;
    }
    
    
    
    
    
    
    /**
     * Moves each channel toward black below 0.5 and toward white above it, e.g. r=200 gives 100 at
     * 0.25 and 227 at 0.75 (200 + 55 * 0.5 = 227.5, truncated).
     */
    static Color shade(final Color color, final double nValueFromMiddle) 
    {
        int r = ValueHelper.firstByte(color) & 0xFF;
        int g = ValueHelper.secondByte(color) & 0xFF;
        int b = ValueHelper.thirdByte(color) & 0xFF;
        if (nValueFromMiddle < 0.5)
        {
            double value = 2 * nValueFromMiddle;
            // Compound assignment casts the double product back to int, so fractions are
            // truncated.
            r *= value;
            g *= value;
            b *= value;
        }
        else if (nValueFromMiddle > 0.5)
        {
    		double value = 2 * (nValueFromMiddle - 0.5);
            r += (255 - r) * value;
            g += (255 - g) * value;
            b += (255 - b) * value;
        }
        else return color; // 0.5 = same color

        return Color.fromRgb(r,g,b);
    }    
    
    
    
    /**
     * Only fills state when it is null; the branches below pick type from value, and pick mode and
     * position from value and the stops.
     */
    private void  initState(Workbook3 toContext)
    {
        if (state != null)return;        
        state = new FillState();
        // A null value leaves every FillState field at its default.
        if (value == null)return;        
        if (value instanceof AngleSpec)
        {            
            int angle = ((AngleSpec)value).angle;
            // 5400000 and 0 are the angles configure writes for models 4 and 5; any angle not
            // listed falls back to type 4.
            switch(angle)
            {
                case 18900000:
                    state.type = 0;
                    break;
                case 2700000:
                    state.type = 1;
                    break;
                case 5400000:
                    state.type = 4;
                    break;
                case 0: 
                    state.type = 5;
                    break;
                default:
                    state.type = 4;
            }
            ByteFilter states = points;
            if (states == null)
            {
                state.mode = 2;
                strokeWidth = 24;
                return;
            }
            int size = states.getCount();
            // Zero or one stop leaves mode and position at their defaults.
            if (size == 0 || size == 1)return;            
            if (size == 2)
            {
                state.position = 1;
                state.mode = 3;
                return;
            }
            // Only exactly three stops can match a three-stop layout; any other count gets mode 2.
            if (size != 3)
            {
                state.mode = 2;
                strokeWidth = 24;
                return;
            }
            // Both recognized three-stop layouts need exact rates and an equal outer color; any
            // mismatch falls through to mode 2.
            double n1 = states.get(0).getRate();
            double n2 = states.get(1).getRate();
            double n3 = states.get(2).getRate();
            
            //    both 1st and 3rd colors => compare the amounts
            if (n1 == 0 && n2 == 50 && n3 == 100)
            {
                // The resolved amounts are compared with ==, so the layout is only recognized when
                // that test holds.
                if (states.get(0).amount.resolve(toContext) == states.get(2).amount.resolve(toContext))
                {
                    state.mode = 3;
                    state.position = 3;
                    return;
                }
            }                
            if ((n1 == 50 && n2 == 0) && n3 == 100)
            {
                if (states.get(1).amount.resolve(toContext) == states.get(2).amount.resolve(toContext))
                {
                    state.mode = 3;
                    state.position = 4;
                    return;
                }
            }                
            state.mode = 2;
            strokeWidth = 24;
            return;
        }
        // A value of any other type keeps the default FillState.
        if (!(value instanceof Bounds2)) return;        
        // Mode 3 for a rectangle requires exactly two stops; otherwise mode 2.
        boolean more = points != null && points.getCount() == 2;       
        Bounds2 valueBounds = (Bounds2) value;
        // All four edges at 50000 is the centered rectangle configure writes for model 2.
        if (valueBounds.right ==50000 && (valueBounds.left == 50000)
           && (valueBounds.top == 50000)
           && (valueBounds.bottom == 50000) )
        {
            state.type = 2;
            state.position = 1;
            state.mode = more ? 3 : 2;
            return;
        }  
        state.type = 3;
        state.mode = more ? 3 : 2;
        // Position comes from the left and top edges: left 0 gives 1 or 3, and left 100000 gives 2
        // or 4; e.g. left 100000 and top 50000 give 4.
        if (valueBounds.left == 0)        
        {
            if (valueBounds.top == 0)        
            {
                state.position = 1;
                return;               
            }
            state.position = 3;
            return;
        }
        // Any other left edge leaves position at its default.
        if (valueBounds.left != 100000) return;        
        if (valueBounds.top == 0)
        {
            state.position = 2;
            return;
        }                
        state.position = 4;
    }

    
    
    /**
     * Returns a fixed 3, whatever the number of stops.
     */
    @Override
    int size() 
    {
        return 3;
    }    
    

    /**
     * Converts degrees to stored units, truncating to int; does nothing for a rectangle or null
     * value, and leaves any cached state unchanged.
     */
    public void setAngle(float angleValue) 
    { 
        if (value != null && value instanceof AngleSpec)
        {
            ((AngleSpec)value).angle = (int) (angleValue * DateConstants.angleUnitsPerDegree);
        }
    }

    /**
     * Replaces state directly from the arguments (version becomes mode, colorModel type, mode
     * position), then sets value and appends stops to points without clearing stops already there.
     */
    void configure(int version, Band color1, double ratio, Band color2, int colorModel, int mode) 
    {
        state = new FillState();
        state.type = colorModel;
        state.position = mode;
        state.ratio = ratio;
        state.mode = version;
        ScaledAmount scaled;       
        // Models 0, 1, 4 and 5 store an AngleSpec that rotates with the shape.
        if (colorModel == 0 || colorModel == 1 || colorModel == 4 || colorModel == 5)
        {
            AngleSpec angles = new AngleSpec();
            value = angles;
            int angle = 0;
            switch(colorModel)
            {
                case 0: // 315 degrees
                    angle = 315*DateConstants.angleUnitsPerDegree;
                    break;
                case 1:
                    angle = 45*DateConstants.angleUnitsPerDegree;
                    break;
                case 4:
                    angle = 5400000;
                    break;
                case 5: 
                    angle = 0;
            }
            angles.angle = angle;
            angles.rotateWithShape = true;
             
            // Mode 1 gives color1 then color2, mode 2 the reverse, mode 3 color1, color2, color1,
            // and mode 4 color2, color1, color2.
            switch(mode)
            {
                case 1:
                    scaled = new ScaledAmount(points);
                    scaled.amount = color1;
                    scaled.setRate(0);
                    points.add(scaled);
                    scaled = new ScaledAmount(points);
                    scaled.amount = color2;
                    break;
                case 2:
                    scaled = new ScaledAmount(points);
                    scaled.amount = color2;
                    scaled.setRate(0);
                    points.add(scaled);
                    scaled = new ScaledAmount(points);
                    scaled.amount = color1;
                    break;
                case 3:
                    scaled = new ScaledAmount(points);
                    scaled.amount = color1;
                    scaled.setRate(0);
                    points.add(scaled);
                    scaled = new ScaledAmount(points);
                    scaled.amount = color2;
                    scaled.setRate(50);
                    points.add(scaled);
                    scaled = new ScaledAmount(points);
                    scaled.amount = color1;
                    break;
                case 4:
                    scaled = new ScaledAmount(points);
                    scaled.amount = color2;
                    scaled.setRate(0);
                    points.add(scaled);
                    scaled = new ScaledAmount(points);
                    scaled.amount = color1;
                    scaled.setRate(50);
                    points.add(scaled);
                    scaled = new ScaledAmount(points);
                    scaled.amount = color2;
                    break;
                // An unknown mode returns with the AngleSpec already set but no stops added.
                default:
                    return;
            }
            // The last stop created by each case gets rate 100 here.
            scaled.setRate(100);
            points.add(scaled);
            return;
        }
        // Model 3 stores a kind-1 rectangle with color1 at 0 and color2 at 100; mode picks which
        // edges are set to 100000.
        if (colorModel == 3)
        {
            Bounds2 bounds = new Bounds2();
            value = bounds;
            bounds.kind = 1;
            scaled = new ScaledAmount(points);
            scaled.amount = color1;
            scaled.setRate(0);
            points.add(scaled);
            scaled = new ScaledAmount(points);
            scaled.amount = color2;
            scaled.setRate(100);
            points.add(scaled);
            int ONE = 100000;
            switch(mode)
            {
                case 1:
                    // Mode 1 leaves every edge as the new Bounds2 has it.
                    return;
                case 2:
                    bounds.left = ONE;
                    bounds.bottom = ONE;
                    return;
                case 3:
                    bounds.right = ONE;
                    bounds.top = ONE;
                    return;
                case 4:
                    bounds.left = ONE;
                    bounds.right = ONE;
                    bounds.top = ONE;
                    bounds.bottom = ONE;
                    return;
                default:
                    return;
            }
        }
        // Any model other than 0 to 5 only sets state.
        if (colorModel != 2)return;
        // Every mode but 1 swaps the two colors before the stops are added.
        switch (mode) 
        {
            case 1:
                break;
            default:
                Band color = color1;
                color1 = color2;
                color2 = color;
                break;
        }
        scaled = new ScaledAmount(points);
        scaled.amount = color1;
        scaled.setRate(0);
        points.add(scaled);  
        scaled = new ScaledAmount(points);
        scaled.amount = color2;
        scaled.setRate(100);
        points.add(scaled);  
        Bounds2 bounds2 = new Bounds2();
        value = bounds2;
        bounds2.kind = 1;
        int half = 50000;
        bounds2.right = half;
        bounds2.top = half;
        bounds2.bottom = half;
        bounds2.left = half;        
    }

    @Override
    void attach(Node2 source, ResourceIdMapper mapper)
    {
        copyFrom(source, mapper);
    }

    void copyFrom(Node2 source, ResourceIdMapper mapper)
    {
        // The cast throws ClassCastException when source is not a FillModel.
        copyState((FillModel) source, mapper);
    }

    /**
     * Deep-copies each nullable field, keeping null as null; source and context stay those of this
     * model.
     */
    void copyState(FillModel source, ResourceIdMapper mapper)
    {
        strokeWidth = source.strokeWidth;
        visible = source.visible; 
        if (source.value != null)
        {
            if (source.value instanceof AngleSpec)
            {
                value = new AngleSpec();
                ((AngleSpec)value).copyFrom((AngleSpec)source.value);
            }
            else 
            {
                // Any value that is not an AngleSpec is copied as a Bounds2.
                value = new Bounds2();
                ((Bounds2)value).copyFrom((Bounds2)source.value);
            }
        }
        else value = null;
        
        if (source.state != null)
        {
            state = new FillState();
            state.mode = source.state.mode;
            state.ratio = source.state.ratio;
            state.type = source.state.type;
            state.position = source.state.position;
        }
        else state = null;
            
        if (source.fallbackColor != null)
        {
            fallbackColor = new Bounds2();
            fallbackColor.copyFrom(source.fallbackColor);
        }
        else fallbackColor = null;
            
        if (source.points != null)
        {
            // The copied stops are owned by this model, and the mapper is passed on to their copy.
            points = new  ByteFilter(this);
            points.copyFrom(source.points, mapper);
        }
        else points = null;  
    }        

               
    /**
     * Derives state if needed, then passes the first and second colors to the target; e.g.
     * configure with model 0 and mode 2 stores color2 then color1, and position 2 reads stop 1
     * then stop 0, giving color1 and color2 again.
     */
    void buildTo(FillTarget target, Workbook3 toContext) 
    {
        initState(toContext);
		Band first;
        Band second;
        // Rectangle type 3 ignores position and always takes stops 0 and 1; every other picked
        // case needs at least two stops.
        switch (state.type) 
        {
            case 3:
                first = points.get(0).amount;
                second = points.get(1).amount;
                break;
            default:
                switch(state.position)
                {
                 case 2:
                     first = points.get(1).amount;
                     second = points.get(0).amount;
                     break;
                 case 3:
                     first = points.get(0).amount;
                     second = points.get(1).amount;
                     break;
                 case 4:
                     first = points.get(1).amount;
                     second = points.get(0).amount;
                     break;
                 case 1:
                     first = points.get(0).amount;
                     second = points.get(1).amount;
                     break;
                 // An unknown position passes two new Band(false) values instead of stops.
                 default:
                     first = new Band(false);
                     second = new Band(false);
                }
                break;
            
        }
        target.applyFill(first, second, state.type, state.position);
    }

    /**
     * Equal when every field but source and context matches, with a null field equal only to a
     * null one.
     */
    boolean sameAs(FillModel obj)
    {
        if (this.strokeWidth != obj.strokeWidth)return false;
        if (this.visible != obj.visible)return false;
        if (value != null || obj.value != null)
        {
            if (value == null)return false;
            if (obj.value == null)return false;
            // Which kind to compare is chosen by obj's value, and a value of the other kind is
            // unequal.
            if (obj.value instanceof AngleSpec)
            {
                if (value instanceof AngleSpec == false)return false;
                if (!((AngleSpec)value).equalsAngle((AngleSpec)obj.value))
                {
                    return false;
                }
            }
            else 
            {
                if (value instanceof Bounds2 == false)return false;
                if (!((Bounds2)value).equalsBounds((Bounds2)obj.value))
                {
                    return false;
                }
            }                
        }
        if (state != null || obj.state != null)
        {
            if (state == null)return false;
            if (obj.state == null)return false;
            if (state.mode != obj.state.mode)return false;
            if (state.ratio != obj.state.ratio)return false;
            if (state.type != obj.state.type)return false;
            if (state.position != obj.state.position)return false;                
        }            
        if (fallbackColor != null || obj.fallbackColor != null)
        {
            if (fallbackColor == null)return false;
            if (obj.fallbackColor == null)return false;
            if (!fallbackColor.equalsBounds(obj.fallbackColor))return false;                
        }
        if (points != null || obj.points != null)
        {
            if (points == null)return false;
            if (obj.points == null)return false;
            if (!points.sameAs(obj.points))return false;                
        }
        return true;            
    }


    Object getSourceValue()
    {
        // A ShapeFill (a shape's fill format) is unwrapped to the shape its SheetCell belongs to.
        return source instanceof ShapeFill ? ((ShapeFill) source).parent.target : source;
    }
    
    
    /**
     * Returns the workbook of a Frame, or the owner of a grouped DrawingShape's shapes; anything
     * else, an ungrouped shape included, yields null.
     */
    Workbook2 getColor() 
    {
        Object value = getSourceValue();
        if (value == null)return null;
        if (value instanceof Frame)return ((Frame) value).getWorkbook();
        if (value instanceof DrawingShape)
        {
            DrawingShape sh = (DrawingShape) value;
            if (sh.isInGroup())
            {
                return (Workbook2) sh.getShapes().getOwner();
            }            
        }            
        return null;
    }


    /**
     * A null value counts as angular.
     */
    boolean isAngular() 
    {
        if (value == null)return true;
        return value instanceof AngleSpec;
    }


    AngleSpec getAngleValue()
    {
        if (value == null)return null;
        return value instanceof AngleSpec ? (AngleSpec) value : null;
    }


    Bounds2  getColorValue() 
    {
        if (value == null)return null;
        return value instanceof Bounds2 ? (Bounds2) value : null;
    }


    /**
     * Creates the rectangle on first call, so later copies and comparisons see it.
     */
    Bounds2 getFallbackColor() 
    {
        if (fallbackColor == null)fallbackColor = new Bounds2();
        return fallbackColor;
    }


    // the angle
    public float getAngle()
    {
        // Converts stored units back to degrees; 0 when value is null or a rectangle.
        if (value == null)return 0;
        if (value instanceof AngleSpec)
            return ((AngleSpec)value).angle / (float)DateConstants.angleUnitsPerDegree;
         return 0;
    }
    
    // the preset, 5 unless the value is a Bounds2 matching one of the known layouts
    public int getPreset()
    {
        if (value == null)return 5;
        if (value instanceof Bounds2)
        {
            Bounds2 bounds = (Bounds2) value;
            if (bounds.kind == 0 || bounds.kind == 1)
            {
                // The order of tests matters: a rectangle with top and left at 100000 returns 3
                // before any later test runs.
                if (bounds.top == 100000 && (bounds.left == 100000))          
                    return 3;
                else if (bounds.top == 100000 && bounds.bottom == 100000)          
                    return 2;
                else if (bounds.left == 50000 && bounds.bottom == 50000
                        && bounds.top == 50000
                        && bounds.right == 50000  )    
                    return 4;
                else if (bounds.right == 100000 && bounds.left == 100000)          
                    return 1;
                else if (bounds.right == 100000 && bounds.bottom == 100000)          
                    return 0;
            }
        }
        return 5;
    }
    
    /**
     * Maps rectangle kinds 0, 1 and 2 to 1, 2 and 3; an angle, a null value or another kind gives
     * 0.
     */
    public int getDirection()
    {
        if (value == null)return 0;
        if (value instanceof Bounds2)
        {
            Bounds2 bounds = (Bounds2) value;
            if (bounds.kind == 0)          return 1;
            if (bounds.kind == 1)          return 2;
            if (bounds.kind == 2)       return 3;
        }
        return 0;
        
    }
    
    // the actual color
    public Color computeColor()
    {
        // An empty or missing stop list returns an empty color before any state is derived.
        ByteFilter array = points;
        if (array == null || array.getCount() == 0)
        {
            return Color.createEmpty();
        }
        initState(context);
        ScaledAmount item;
        // Picks the same stop that buildTo passes as its first color.
        if (state.type == 3)
        {
            item = points.get(0);
        }
        else
        {
            switch(state.position)
            {
                case 1: 
                    item = points.get(0);
                    break;
                case 2: 
                    item = points.get(1);
                    break;         
                case 3: 
                    item = points.get(0);
                    break;         
                case 4: 
                    item = points.get(1);
                    break;         
                default:
                    return Color.createEmpty();
           }                
        }                                        
        // Evaluates with this model's context and the workbook from getColor, which may be null.
        return item.amount.evaluate(context,getColor());
    }
    
    /**
     * Derives state first, so the result reflects value and stops when configure never ran.
     */
    public int getCode()
    {
        initState(context);
        return state.mode;
    }
    
    // the points
    public ByteFilter getPoints() 
    { 
        // Returns the live list, so changes made through it affect this model.
        return points; 
    } 
    
    

    /**
     * Unlike getFallbackColor, never creates the rectangle and may return null.
     */
    Bounds2  peekFallbackColor() { return this.fallbackColor;}  
}
