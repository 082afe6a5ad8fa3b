/*
 * Derives a colour from a code and a base colour: 0 is transparent, 1 empty, 2 the base itself, 3
 * to 6 the base shaded by minus or plus ColorShader's two steps, and 9 black or white by
 * brightness. Codes 7 and 8 first become 3 and 4 for bases brighter than 0.4, or 5 and 6
 * otherwise.
 */
package app.chart;

final class ScaleSelector {
  private static float LOG_THRESHOLD = 0.4F;
  
  private static int adjustScale(Color paramTextStyle, int paramInt) {
    return (paramTextStyle.getBrightness() > LOG_THRESHOLD) ? ((paramInt == 7) ? 3 : 4) : ((paramInt == 7) ? 5 : 6);
  }
  
  public static Color selectScale(int paramInt, Color paramTextStyle) {
    if (paramInt == 7 || paramInt == 8)
      paramInt = adjustScale(paramTextStyle, paramInt); 
    float f = 0.0F;
    switch (paramInt) {
      case 0:
        return Color.transparent();
      case 1:
        // the automatic colour: an empty one, which the renderer fills with its default
        return Color.createEmpty();
      case 2:
        return paramTextStyle;
      case 3:
        f = -ColorShader.shadeStep;
        break;
      case 4:
        f = -ColorShader.strongShadeStep;
        break;
      case 5:
        f = ColorShader.shadeStep;
        break;
      case 6:
        f = ColorShader.strongShadeStep;
        break;
      case 9:
        return pickScale(paramTextStyle);
    } 
    // Any other code reaches shade with a step of 0.
    return ColorShader.shade(paramTextStyle, f);
  }
  
  private static Color pickScale(Color paramTextStyle) {
    return (paramTextStyle.getBrightness() > LOG_THRESHOLD) ? Color.black() : Color.white();
  }
}
