/*
 * Forwards each Canvas2 call to an inner canvas. Before every text-creating call and getBounds, it
 * copies the ScaleMapper's current mode and transform onto that canvas, so those calls use the
 * mapper's settings. dispose, applyStyle, isVisible, setMode and setTransform pass straight
 * through.
 */
package app.chart;

import app.viewer.core.document.model.shape.Dash;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.image.codec.ClipRegion;
import app.chart.common.util.geom.Size2;
import app.chart.core.common.drawing.TextStyle;
import app.chart.compat.system.drawing.drawing2d.AffineTransform;

class SyncingWrapper implements Canvas2 {
   private ScaleMapper delegate;
   private Canvas2 ctx;

   public SyncingWrapper(ScaleMapper h, Canvas2 aa) {
      this.delegate = h;
      this.ctx = aa;
   }

   @Override
   public void dispose() {
      this.ctx.dispose();
   }

   @Override
   public float applyStyle(Dash j) {
      return this.ctx.applyStyle(j);
   }

   @Override
   public Size2 createText(String s, Dash j) {
      // The mode and transform are read from the mapper at each call, not once at construction.
      this.ctx.setMode(this.delegate.getMode());
      this.ctx.setTransform(this.delegate.getTransform());
      return this.ctx.createText(s, j);
   }

   @Override
   public Size2 createStyledText(String s, Dash j, int i, TextStyle y) {
      this.ctx.setMode(this.delegate.getMode());
      this.ctx.setTransform(this.delegate.getTransform());
      return this.ctx.createStyledText(s, j, i, y);
   }

   @Override
   public Size2 createPathText(String s, Dash j, Point r, TextStyle y) {
      this.ctx.setMode(this.delegate.getMode());
      this.ctx.setTransform(this.delegate.getTransform());
      return this.ctx.createPathText(s, j, r, y);
   }

   @Override
   public Size2 createChildText(String s, Dash j, Size2 w, TextStyle y) {
      this.ctx.setMode(this.delegate.getMode());
      this.ctx.setTransform(this.delegate.getTransform());
      return this.ctx.createChildText(s, j, w, y);
   }

   @Override
   public void setMode(int i) {
      // This sets the inner canvas directly, but the next text call or getBounds replaces the
      // value with the mapper's mode; setTransform behaves the same way.
      this.ctx.setMode(i);
   }

   @Override
   public void setTransform(AffineTransform j) {
      this.ctx.setTransform(j);
   }

   @Override
   public boolean isVisible(ClipRegion i) {
      // No sync here: the test runs under whatever mode and transform the inner canvas last
      // received.
      return this.ctx.isVisible(i);
   }

   @Override
   public Rect getBounds(ClipRegion i) {
      this.ctx.setMode(this.delegate.getMode());
      this.ctx.setTransform(this.delegate.getTransform());
      return this.ctx.getBounds(i);
   }
}
