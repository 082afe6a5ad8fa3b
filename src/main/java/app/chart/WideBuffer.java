package app.chart;

public class WideBuffer extends BaseSettings {
  /**
   * level is set to 16 before copyFrom copies from source.
   */
  WideBuffer(BaseSettings source) { this.level = 16; copyFrom(source); }
}
