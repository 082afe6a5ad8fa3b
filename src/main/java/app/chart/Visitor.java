/*
 * Abstract range visitor holding start and end positions with their keys. Subclasses implement the
 * forward, reverse and iterator-acceptance callbacks.
 */
package app.chart;

import java.util.Iterator;

public abstract class Visitor
{
		int start;
		Object startKey;
		int end;
		Object endKey;
		
		public abstract void visitRange(int i, int j, int k);
		
		public abstract boolean accept(Iterator it);
		
		public abstract void visitReverse(int i, int j, int k);
}
