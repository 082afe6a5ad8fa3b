/*
 * A drawing shape that groups child shapes and carries a GroupInfo metadata object. addChild makes
 * this node the child's parent, marks the child as a group member and appends it, so children stay
 * in insertion order. getTotalSize walks the child list recursively and treats any child whose
 * hasOwner() is true as a nested ContainerNode.
 */
package app.chart;

import java.util.ArrayList;
import java.util.Iterator;
import app.chart.common.util.collections.ListUtil;

public class ContainerNode
  extends DrawingShape
{
  private ArrayList children = new ArrayList();
  private GroupInfo metadata;
  private int order;
  
  ContainerNode(ShapeList shapes)
  {
    super(shapes, 0, shapes);
    getTextFormat().getOptions().setMode(513);
    // A new group starts with fresh GroupInfo, so getClientRect and updateChartNames return
    // non-null until setMetadata replaces it.
    metadata = new GroupInfo();
  }
  
  void addChild(DrawingShape child)
  {
    child.setParent(this);
    child.getTextFormat().getOptions().setGroupMember(true);
    ListUtil.add(children, child);
  }
  
  void setMetadata(GroupInfo metadata)
  {
    this.metadata = metadata;
  }
  
  void copyFrom(ContainerNode other, ResourceIdMapper context)
  {
    // Metadata is deep-copied only when the source has some. Otherwise this node keeps what it
    // already had, such as the constructor's fresh GroupInfo.
    super.copyFrom(other, context);
    if (other.metadata != null)
    {
      metadata = new GroupInfo();
      metadata.copyFrom(other.metadata);
    }
  }
  
  void applyFormat(int _order)
  {
    order = _order;
  }
  
  GroupInfo updateChartNames()
  {
    return metadata;
  }

  @Override
  GroupInfo getClientRect()
  {
    return metadata;
  }
  
  int isSelectedChart()
  {
    return order;
  }
  
  // Nested containers add their own size plus an 8-byte header.
  int getTotalSize()
  {
    // A container whose hasOwner() is false reports only its own zOrderIndex and ignores its
    // children. Example: own 20, a plain child of 30 and a nested container totalling 50 give 20 +
    // 30 + (50 + 8) = 108.
    int size = zOrderIndex();
    
    if (!hasOwner()) {
      return size;
    }
    if ((children == null) || (children.size() == 0)) {
      return size;
    }
    for (Iterator iterr = children.iterator(); iterr.hasNext();) {
      DrawingShape shape = (DrawingShape)iterr.next();
      int size2;
      if (shape.hasOwner()) {
        // Any child with hasOwner() true must be a ContainerNode, or this cast throws.
        size2 = ((ContainerNode)shape).getTotalSize() + 8;
      } else {
        size2 = shape.zOrderIndex();
      }
      size += size2;
    }
    return size;
  }
  
  ArrayList<DrawingShape> getChildren()
  {
    return children;
  }
  
  void clearChildren()
  {
    // After this, getChildren and toArray return null and getTotalSize counts no children.
    children = null;
  }
  
  public DrawingShape[] toArray()
  {
    if (children == null) {
      return null;
    }
    DrawingShape[] shapes = new DrawingShape[children.size()];
    for (int i = 0; i < children.size(); i++) {
      shapes[i] = ((DrawingShape)children.get(i));
    }
    return shapes;
  }
}
