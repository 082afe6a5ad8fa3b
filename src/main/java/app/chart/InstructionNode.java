/*
 * A tree node for an instruction, holding a byte code whose first byte selects its kind, a name, a
 * label, a weight that starts at 1, and a child list. addChild fills the list and links each child
 * back to its parent. computeType walks the children to classify the node, recursing into children
 * whose code starts with 15, 16 or 17, the same codes that isConstantPush reports.
 */
package app.chart;

import app.chart.common.util.collections.ListUtil;
import java.util.ArrayList;

class InstructionNode
{
   int mark;
   private String name;
   String label;
   private byte[] code;
   private int weight;
   private ArrayList children;
   private InstructionNode parent;

   String getName()
   {
      return name;
   }

   void setName(String name)
   {
      this.name = name;
   }

   void setWeight(int weight)
   {
      this.weight = weight;
   }

   void setCode(byte[] code)
   {
      this.code = code;
   }

   /** Makes this node the one-byte operator token with the given code. */
   void setOperator(byte operator)
   {
      this.code = new byte[] {operator};
   }

   void addChildren(InstructionNode[][] nodes)
   {
      if (children == null)
      {
         children = new ArrayList();
      }

      // The whole array goes in as a single list element, and no parent links are set on the nodes
      // inside it.
      ListUtil.add(children, (Object) nodes);
   }

   void addChild(InstructionNode node)
   {
      if (children == null)
      {
         children = new ArrayList();
      }

      ListUtil.add(children, node);

      node.parent = this;
   }

   InstructionNode getParent()
   {
      return parent;
   }

   void setParent(InstructionNode val)
   {
      parent = val;
   }

   ArrayList getChildren()
   {
      return children;
   }

   void setChildren(ArrayList list)
   {
      this.children = list;
   }

   byte[] getCode()
   {
      return code;
   }

   boolean isConstantPush()
   {
      boolean val = false;

      if (code != null)
      {
         switch (code[0])
         {
         case 15:
         case 16:
         case 17:
            val = true;
            break;
         default:
            break;
         }
      }

      return val;
   }

   /**
    * The first child with a non-null code decides the result, except that a nested child whose own
    * result is 6 is passed over and the walk continues. Children must be set before this is
    * called. For example, children with codes {16} (nested result 6) then {42} give 7. A first
    * code of {33} gives 9, any other first byte gives 6, and so does a list with no coded
    * children.
    */
   int computeType()
   {
      for (int i = 0; i < children.size(); i++)
      {
         InstructionNode child = (InstructionNode) children.get(i);
         byte[] code = child.code;

         if (code != null)
         {
            switch (code[0])
            {
            case 15:
            case 16:
            case 17:
               // Nested node: its result counts unless it is the default 6
               int sub = child.computeType();

               if (sub != 6)
               {
                  return sub;
               }

               break;

            case 28:
            case 42:
            case 43:
            case 60:
            case 61:
            case 74:
            case 75:
            case 92:
            case 93:
            case 106:
            case 107:
            case 124:
            case 125:
               return 7;

            case 33:
            case 34:
            case 35:
            case 57:
            case 58:
            case 59:
            case 65:
            case 66:
            case 67:
            case 89:
            case 90:
            case 91:
            case 97:
            case 98:
            case 99:
            case 121:
            case 122:
            case 123:
               return 9;

            default:
               return 6;
            }
         }
      }

      return 6;
   }

   int getWeight()
   {
      return this.weight;
   }

   InstructionNode()
   {
      this.weight = 1;
   }
}
