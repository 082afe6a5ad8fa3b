/*
 * Holds optional shape formatting (fill, line, an extra RangeBounds part and a children list),
 * each null until needed. getExtraProps, getLineProps and ensureFillProps create their part on
 * first use, while getFillProps may return null. copyFrom rebuilds parts as new objects, and
 * isEqualTo compares them part by part.
 */
package app.chart;

import java.util.ArrayList;

import app.chart.common.util.collections.ListUtil;

class ShapeProperties2
{

	String name;
	ArrayList children;
	private RangeBounds extraProps;
	private FillStyle fillProps;
	private ChartLineFormat lineProps;
	private Object owner;

	ShapeProperties2(Object owner)
	{
		this.owner = owner;
	}

	RangeBounds getExtraProps()
	{
		if(extraProps == null)
			extraProps = new RangeBounds();
		return extraProps;
	}

	/**
	 * If the source is named, only the name is taken. Each present part is built anew and copied
	 * into, and children becomes a new list; parts absent in the source keep this instance's
	 * values.
	 */
	void copyFrom(ShapeProperties2 sp)
	{
		if((name = sp.name) != null)
			return;
		if(sp.fillProps != null)
		{
			fillProps = new FillStyle(null, null, 0);
			ensureFillProps().copyFrom(sp.fillProps);
		}
		if(sp.lineProps != null)
		{
			lineProps = new ChartLineFormat(null);
			lineProps.copyFrom(sp.lineProps);
		}
		if(sp.extraProps != null)
		{
			extraProps = new RangeBounds();
			extraProps.copyFrom(sp.extraProps);
		}
		if(sp.children != null)
		{
			children = new ArrayList();
			ListUtil.append(children, sp.children);
		}
	}

	ChartLineFormat getLineProps()
	{
		if(lineProps == null)
			lineProps = new ChartLineFormat(null);
		return lineProps;
	}

	/**
	 * For the fill, line and extra parts, both absent counts as equal and one absent as unequal;
	 * two present parts are compared by their own methods. Name and owner are not compared.
	 */
	boolean isEqualTo(ShapeProperties2 sp)
	{
		if(fillProps != null || sp.fillProps != null)
		{
			if(fillProps == null)
				return false;
			if(sp.fillProps == null)
				return false;
			if(!fillProps.isSameFill(sp.fillProps))
				return false;
		}
		if(lineProps != null || sp.lineProps != null)
		{
			if(lineProps == null)
				return false;
			if(sp.lineProps == null)
				return false;
			if(!lineProps.isSameAs(sp.lineProps))
				return false;
		}
		if(extraProps != null || sp.extraProps != null)
		{
			if(extraProps == null)
				return false;
			if(sp.extraProps == null)
				return false;
			if(!extraProps.isSameAs(sp.extraProps))
				return false;
		}
		if(children != null || sp.children != null)
		{
			if(children == null)
				return false;
			if(sp.children == null)
				return false;
			if(children.size() != sp.children.size())
				return false;
		}
		return true;
	}

	FillStyle getFillProps()
	{
		return fillProps;
	}

	FillStyle ensureFillProps()
	{
		if(fillProps == null)
			fillProps = new FillStyle(null, null, 0);
		return fillProps;
	}
}
