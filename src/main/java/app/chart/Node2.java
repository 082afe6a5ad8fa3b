/*
 * Abstract node with a size and a way to attach another node through a ResourceIdMapper.
 */
package app.chart;

public abstract class Node2  {
   abstract int size();

   abstract void attach(Node2 node, ResourceIdMapper mapper);
}
