/*
 * Turns a drawing shape into a ShapeGroup by building a layout source for it and handing that
 * source to a renderer from RendererFactory. The source is either a laid-out PageLayoutOptions for
 * the owner shape or a converted ShapeNode2. Each is moved to the origin unless it is inline or
 * clipped.
 */
package app.chart;

import app.image.codec.ShapeGroup;

class PathBuilder2 {
  static ShapeGroup buildPath(DrawingShape shape) {
    return buildPathFrom(createPathSource(shape));
  }

  private static ShapeGroup buildPathFrom(FlowVisitor source) {
    // The cast requires RendererFactory to return a ScaleMapper for apsType.
    ScaleMapper renderer = (ScaleMapper) RendererFactory.create(RendererFactory.apsType, 1, 1, ChartType.getDefault(), null, null, source, new EmptyCallback());
    return renderer.getShapeGroup();
  }

  private static FlowVisitor createPathSource(DrawingShape shape) {
    if (shape.getWorkbook().getSettings().usesLayout() || shape.isSelectable()) {
      DrawingShape owner = shape.getOwnerShape();
      PageLayoutOptions box = new PageLayoutOptions(ElementLayout.mapNodeType(owner.getShapeType()));
      ElementLayout.layoutNode(owner, box, false);
      if (!box.inline) {
        box.setContentX(0.0F);
        box.setContentY(0.0F);
      }
      return box;
    }
    ShapeNode2 node = new ShapeNode2(NodeConverter.measureType(shape.getShapeType()));
    NodeConverter.convertElement(shape, node);
    if (!node.clipEnabled) {
      node.setPosX(0.0F);
      node.setPosY(0.0F);
    }
    return node;
  }
}
