package app.chart;

import c.b.a.ac.util.StringUtils;
import java.util.Iterator;

/**
 * This is a list of Element2 objects.
 */
public class NodeList implements Iterable
{
	/**
	 * The parent node. Its children are read live on every call, so size and getAt walk the
	 * sibling chain each time.
	 */
	public Element2 head;

	/**
	 * Instantiate a NodeList over the children of the given node.
	 */
	public NodeList(Element2 pNode)
	{
		this.head = pNode;
	}

	/**
	 * number of nodes in this NodeList.
	 */
	public int size()
	{
		int length = 0;
		for(Element2 s=head.getFirstChild();s!=null;s=s.getNextSibling())
			++length;
		return length;
	}

	/**
	 * indexed access to sub-nodes.
	 */
	public Element2 getAt( int index )
	{
		// A negative or past-the-end index returns null.
		if( index>=0 )
		{
			for(Element2 s=head.getFirstChild();s!=null;s=s.getNextSibling())
			{
				if( index == 0 )
					return s ;
				--index;
			}
		}
		return null;
		
	}

	/**
	 * return node by node name.
	 */
	public Element2 findByName( String name )
	{
		// The first match in sibling order wins.
		for(Element2 s=head.getFirstChild();s!=null;s=s.getNextSibling())
		{
			if( StringUtils.areEqual(s.getNodeName(),name) )
				return s ;
		}
		return null;
		
	}
	
	/**
	 * return node by local name; the namespace is not compared.
	 */
	public Element2 findByQualifiedName( String namespace, String name )
	{
		for(Element2 s=head.getFirstChild();s!=null;s=s.getNextSibling())
		{
			if( StringUtils.areEqual(s.localName,name) )
				return s ;
		}
		return null;
		
	}

	@Override
	public Iterator iterator()
	{
		return new NodeIterator( head );
	}
}
