/*
 * Element node that writes itself to a CommandSink. It writes the start tag, then every item of
 * its lazily created children list. It finishes with either an empty-element end, or its
 * sibling-chained nodes followed by a closing end.
 */
package app.chart;

public class XmlElement extends Element2
{
		public NamedItemList children;
		
		@Override
		public void write(CommandSink out)
		{
			out.startElement(prefix, name, null);
			
			// hasChildren avoids creating the list only to write nothing.
			if (hasChildren()) {
				NamedItemList children = getChildren();
				int count = children.getCount();
				for (int n = 0; n < count; n++) {
					Element2 child = children.getItem(n);
					child.write(out);
				}
			}
			
			// Null content means no body: endEmpty closes the element, and the firstChild chain is
			// not written.
			if (isEmpty()) {
				out.endEmpty();
			} else {
				writeChildren(out);
				out.endElement();
			}
		}
		
		@Override
		public String getText()
		{
			return super.getText();
		}
		
		public String lookupValue(String qualifier, String str)
		{
			// When no list exists, the lookups return null without creating one. A child that is
			// found yields its value.
			if (children == null) {
				return null;
			}
			Element2 child = getChildren().findByName(qualifier, str);
			return child != null ? child.value : null;
		}
		
		@Override
		public void writeChildren(CommandSink out)
		{
			for (Element2 node = firstChild(); node != null; node = node.nextSibling()) {
				node.write(out);
			}
		}
		
		@Override
		public NamedItemList getChildren()
		{
			// Created on the first call and kept for later calls, with this element as its owner.
			if (children == null) {
				children = new NamedItemList(this, 8);
			}
			return children;
		}
		
		public String getChildText(String str)
		{
			if (children == null) {
				return null;
			}
			Element2 child = getChildren().findByKey(str);
			return child != null ? child.value : null;
		}
		
		public Attribute3 getAttribute(String str)
		{
			if (children == null) {
				return null;
			}
			Attribute3 result = getChildren().findByKey(str);
			return result != null ? result : null;
		}
		
		public boolean isEmpty()
		{
			return content == null;
		}
		
		public boolean hasChildren()
		{
			if (children == null) {
				return false;
			}
			return children.getCount() != 0;
		}
		
		@Override
		public String toString()
		{
			return getQualifiedName();
		}
		
		public XmlElement(Element2 parent)
		{
			super(parent, 1);
		}
}
