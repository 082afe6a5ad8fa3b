/*
 * Is a node container that is driven either through a `NodeWriter` or through a `CommandSink`. The
 * `ArchiveInput` and text entry points build a `NodeWriter`, which is a `MarkupParser` when the
 * owner is a `MarkupConverter`; they point it at this group and run `parseTree` with the owner.
 * The `CommandSink` entry points pass each child element, in iteration order, to its own `write`
 * on the sink. `createElement` and `createAttribute` make nodes that are not yet added to the
 * group.
 */
package app.chart;

import java.util.Iterator;

import app.chart.common.util.io.ArchiveInput;

public class RenderGroup extends Element2
{
	public RenderGroup()
	{
		super(null, 5);
	}

	/**
	 * Chooses the `NodeWriter` variant and is handed to `parseTree`. The no-argument constructor
	 * leaves it null, so the `instanceof` tests fail and the plain `NodeWriter` is chosen.
	 */
	public Converter owner;

	public RenderGroup(Converter owner)
	{
		super(null, 5);
		this.owner = owner;
	}

	/**
	 * `localName` is not used; the node gets only the qualified name and the namespace.
	 */
	public XmlElement createElement(String qualifiedName, String namespace,
			String localName)
	{
		XmlElement node = new XmlElement(null);
		node.name = qualifiedName;

		node.namespaceUri = namespace;

		return node;
	}

	public void write(ArchiveInput xw)
	{
		NodeWriter std = null;
		if (this.owner instanceof MarkupConverter)
		{
			std = new MarkupParser(xw);
		}
		else
		{
			std = new NodeWriter(xw);
		}
		std.target = this;
		std.parseTree(this.owner, true);
	}

	public void writeFlagged(ArchiveInput writer, boolean delface)
	{
		// Unlike `write(CommandSink)`, this path owns the sink it creates. It marks the sink
		// started, writes the children, then finishes and closes it.
		CommandSink cw = new CommandSink(writer, TextCodec.getDefault());

		cw.setCompact(delface);

		cw.setStarted(true);

		this.writeChildren(cw);

		cw.finish();
		cw.close();
	}

	public void writeWithOptions(ArchiveInput xw, boolean delface,
			boolean ignoreWhitespace)
	{
		NodeWriter xr = null;
		if (this.owner instanceof MarkupConverter)
		{
			xr = new MarkupParser(xw);
		}
		else
		{
			xr = new NodeWriter(xw);
		}
		xr.ignoreWhitespace = ignoreWhitespace;
		xr.setCompact(delface);
		xr.target = this;
		xr.parseTree(this.owner, true);
	}

	@Override
	public void write(CommandSink writer)
	{
		this.writeChildren(writer);
	}

	public void writeText(String text, boolean abbreviate, boolean changePktOnly)
	{
		NodeWriter std = null;
		if (this.owner instanceof MarkupConverter)
		{
			std = new MarkupParser(text, changePktOnly);
		}
		else
		{
			std = new NodeWriter(text, changePktOnly);
		}
		std.setCompact(abbreviate);
		std.target = this;
		std.parseTree(this.owner, true);
	}

	@Override
	public void writeChildren(CommandSink writer)
	{
		Iterator idr = this.iterator();
		while (idr.hasNext())
			((Element2) idr.next()).write(writer);
	}

	/**
	 * Runs the same start, children, finish and close steps as `writeFlagged`, but on a sink the
	 * caller supplies, which this method closes.
	 */
	public void writeRoot(CommandSink writer)
	{
		writer.setStarted(true);
		this.writeChildren(writer);
		writer.finish();
		writer.close();
	}

	public Attribute3 createAttribute(String s)
	{
		Attribute3 att = new Attribute3(null);
		att.setName(s);
		return att;
	}

	/**
	 * Both root getters cast the first child, so a first child that is not an `XmlElement` raises
	 * `ClassCastException`.
	 */
	public XmlElement getRoot()
	{
		return (XmlElement) this.firstChild();
	}

	public XmlElement getRootElement()
	{
		return (XmlElement) this.firstChild();
	}

}
