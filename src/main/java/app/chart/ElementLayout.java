/*
 * Turns drawing shapes into PageLayoutOptions records that the renderers read, and either draws
 * them, measures their border box or builds a ScaleMapper from them. renderElement, buildBounds
 * and buildSize all route non-chart shapes through layoutNode, which sets margins, position, size
 * and rotation, then branches on the shape type to fill in text runs, line, fill, geometry,
 * shadow, 3D and form-control data. Group shapes recurse, giving each child its own options object
 * linked to the parent's through parentBox. Chart shapes skip layoutNode and defer to their own
 * workbook. layoutNode copies the shape's layout and redraw pending flags and then clears them on
 * the shape, so a second layout of the same shape sees them false.
 */
package app.chart;

import java.util.ArrayList;
import java.util.Iterator;

import app.chart.common.util.NumberParser;
import app.chart.common.util.NumberParser2;
import c.b.a.ac.util.StringUtils;
import app.chart.common.util.collections.ListUtil;
import app.viewer.core.document.model.shape.Dash;
import app.core.common.drawing.Bitmap;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.common.util.io.ArchiveInput;
import app.chart.common.util.io.BufferedByteStream;
import text.regex.RegexMatcher;
import app.chart.ScaleMapper;

// ElementLayout - fills page layout options from drawing shapes for the renderers.
class ElementLayout
{
	/**
	 * Maps a model slot code to the renderer's code: 0 stays 0, 1 becomes 2, 3 stays 3, and 2 or
	 * any unknown value becomes 1. It is used for the gradient direction and for both pattern
	 * color indices.
	 */
	static int remapSlot(int value)
	{
		switch (value)
		{
			case 0:
				return 0;
			case 1:
				return 2;
			case 3:
				return 3;
		}
		return 1;
	}

	/**
	 * Builds a fresh CharacterEffects from a character format; underline is set only for underline
	 * code 1, caps mode 1 means uppercase and caps mode 2 means lowercase. copyStyle applies the
	 * same mapping to an existing object.
	 */
	private static CharacterEffects buildStyle(Annotation2 f)
	{
		CharacterEffects s = new CharacterEffects();
		s.setHighlight(f.getHighlight());
		s.setUnderline(f.getUnderline() == 1);
		s.setSuperscript(f.isSuperscript());
		s.setSubscript(f.isSubscript());
		s.setBaselineOffset((float) f.getBaselineOffset());
		s.setLowercase(f.getCapsMode() == 2);
		s.setUppercase(f.getCapsMode() == 1);
		s.setStrikethrough(f.isStrikethrough());
		return s;
	}

	/**
	 * Returns the border box of a shape in page coordinates. Chart shapes use the rectangle of
	 * their anchor shape; others are laid out without form controls and then measured.
	 */
	static Rect buildBounds(DrawingShape shape)
	{
		if (shape.getShapeType() == 5)
		{
			Workbook2 chart = ((ChartObject) shape).getChart();
			return new Rect(chart.getAnchorShape().getLeft(), chart.getAnchorShape().getTop(), chart.getAnchorShape().getWidth(), chart.getAnchorShape().getHeight());
		}
		// Unlike renderElement, this lays out the shape itself rather than its effective shape and
		// keeps its page position instead of moving it to the origin; ensureLayout must run before
		// the border bounds are read.
		PageLayoutOptions o = new PageLayoutOptions(mapNodeType(shape.getShapeType()));
		layoutNode(shape, o, false);
		o.ensureLayout();
		return o.getBorderBounds();
	}

	/**
	 * Asks the factory for a canvas sized to the inner bounds, rounding each side up so fractional
	 * pixels are not cut off: a width of 10.2 gives 11.
	 */
	private static Canvas runRenderer(DrawingShape glue, PageLayoutOptions opts, ArchiveInput archive, ChartType type, RenderContext ctx)
	{
		int aps = RendererFactory.apsType;
		Size2 size = opts.getInnerBounds().getSize();
		return RendererFactory.create(
				aps,
				(int) Math.ceil(size.getWidth()),
				(int) Math.ceil(size.getHeight()),
				type,
				ctx,
				archive,
				opts,
				new EmptyCallback());
	}

	/**
	 * Turns a transparency fraction into an alpha byte: alpha is (1 - gs) * 255 truncated, so gs 0
	 * gives 255 and gs 0.25 gives 191.
	 */
	static Color fadeColor(double gs, Color cf)
	{
		return Color.withAlpha((int) ((1.0 - gs) * 255.0), cf);
	}

	/**
	 * A fully transparent color is made opaque with the same RGB; any other alpha is kept.
	 */
	static Color opaqueColor(Color cf)
	{
		if (cf.getAlpha() == 0)
			return Color.withAlpha(255, cf);
		return cf;
	}

	/**
	 * Builds the label for one list paragraph: list type 1 returns the bullet text, list type 3
	 * formats a number, and any other type returns an empty string, which callers treat as no
	 * label.
	 */
	private static String formatListLabel(ValueNode de, int no)
	{
		if (de.getType() != 1)
		{
			if (de.getType() == 3)
			{
				ListNumbering ie = (ListNumbering) de.getNumbering();
				// The counter passed in starts at 0, so the first item shows the start value:
				// startAt 1 with scheme 3 gives "a.", and counter 3 with startAt 1 and scheme 33
				// gives "(IV)". Unlisted schemes fall through to the empty string.
				no += ie.getStartAt();

				switch (ie.getScheme())
				{
					case 1:
						return "(" + toAlphaLabel(no) + ")";
					case 2:
						return toAlphaLabel(no) + ")";
					case 3:
						return toAlphaLabel(no) + ".";
					case 4:
						return "(" + toAlphaLabel(no).toUpperCase() + ")";
					case 5:
						return toAlphaLabel(no).toUpperCase() + ")";
					case 6:
						return toAlphaLabel(no).toUpperCase() + ".";
					case 11:
						return "(" + NumberParser2.format(no) + ")";
					case 12:
						return NumberParser2.format(no) + ")";
					case 13:
						return NumberParser2.format(no) + ".";
					case 14:
						return NumberParser2.format(no) + ",";
					case 30:
						return "(" + toRomanLabel(no) + ")";
					case 31:
						return toRomanLabel(no) + ")";
					case 32:
						return toRomanLabel(no) + ".";
					case 33:
						return "(" + toRomanLabel(no).toUpperCase() + ")";
					case 34:
						return toRomanLabel(no).toUpperCase() + ")";
					case 35:
						return toRomanLabel(no).toUpperCase() + ".";
				}
			}
			return "";
		}

		return de.getBulletText();
	}

	/**
	 * Converts each coordinate pair of a path command into a Point; a value stored as an Integer
	 * is used directly, anything else is looked up by name in the geometry's value list.
	 */
	private static ArrayList collectPoints(DrawingShape glue, ValuePairList coml, ValueList vs, int type)
	{
		ArrayList list = new ArrayList<>();
		int count = coml.getCount();
		for (int i = 0; i < count; i++)
		{
			ValuePair mi = coml.get(i);

			double l, t;
			if (mi.first instanceof Integer)
				l = mi.getFirst();
			else
				l = vs.lookupValue(mi.first);
			if (mi.second instanceof Integer)
				t = mi.getSecond();
			else
				t = vs.lookupValue(mi.second);
			// the third point of this path type is stored in 1/60000 units
			if (count == 3 && i == 2 && type == 5)
			{
				// type is the value already mapped by mapLineCap, so this scaling applies to path
				// command type 6 with exactly three points.
				l /= ScaleFactors.ANGLE_UNITS_PER_DEGREE;
				t /= ScaleFactors.ANGLE_UNITS_PER_DEGREE;
			}
			ListUtil.add(list, new Point((float) l, (float) t));
		}
		return list;
	}

	/**
	 * Draws one shape. Chart shapes render themselves; any other shape is laid out from its
	 * effective shape, with form controls only when the context asks for them, and handed to a
	 * renderer canvas.
	 */
	static void renderElement(ArchiveInput rsc, RenderContext ctx, DrawingShape shape)
	{
		if (shape.getShapeType() == 5)
		{
			Workbook2 chart = ((ChartObject) shape).getChart();
			chart.render(rsc, ctx);
		}
		else
		{
			DrawingShape glue = shape.getEffectiveShape();
			PageLayoutOptions opts = new PageLayoutOptions(mapNodeType(glue.getShapeType()));
			layoutNode(glue, opts, ctx.withControls);
			// A top-level box is drawn at the canvas origin because the canvas is sized to the box
			// itself; inline boxes inside a group keep their offsets.
			if (!opts.inline)
			{
				opts.setContentX(0);
				opts.setContentY(0);
			}
			// Invisible shapes return before a renderer is created, so nothing is allocated for
			// them.
			if (!opts.isVisible())
				return;

			Canvas canvas = runRenderer(glue, opts, rsc, ctx.getChartType(), ctx);
			if (canvas != null)
				canvas.draw();
		}
	}

	/**
	 * Replaces the content size with the text frame's size and copies the node's offsets; in
	 * layoutNode this runs after the generic size step, so the frame size wins.
	 */
	private static void applyTextState(ShapeNode node, PageLayoutOptions opts)
	{
		opts.setContentWidth(node.getTextFrame().getWidth());
		opts.setContentHeight(node.getTextFrame().getHeight());
		opts.setOffsetX(node.getOffsetX());
		opts.setOffsetY(node.getOffsetY());
	}

	/**
	 * Copies the shape's line format onto the sizer. The visible flag is true exactly when the
	 * line format has no line, and the dash, cap, join, compound, width and color fields are
	 * filled only when a line exists.
	 */
	private static void applyTextStyle(ShapeLineFormat st, PageLayoutOptions opts)
	{
		boolean auto = !st.hasLine();
		opts.getSizer().setVisible(auto);
		opts.getSizer().zoom = ((ShapeList) opts.getContainer()).getRenderSettings().getZoom();
		if (!auto)
		{
			opts.getSizer().setPrecision(mapVerticalAlign(st.getDashStyle()));
			opts.getSizer().setEndIndex(st.getCapType());
			opts.getSizer().setCount(st.getJoinType());
			opts.getSizer().setStartIndex(st.getCompoundType());
			// Line width is given in points and converted to pixels as width * dpi / 72: 2 points
			// at 96 dpi gives about 2.67.
			opts.getSizer().setScale((float) (st.getWidth() * ScaleFactors.getDpi() / 72.0));
			opts.getSizer().setPattern(fadeColor(st.getTransparency(), st.getColor()));
		}
	}

	/**
	 * Copies a text run's border mask, shading and character spacing onto a layout run; each
	 * border side is copied only when the run has one.
	 */
	private static void applyRunFormat(BoxTextRun b, TextNode node)
	{
		b.setBorderMask(node.getBorderMask(false));
		BorderLine side;
		side = node.getLeftBorder();
		if (side != null)
			b.getLeftBorder().copyFrom(side);
		side = node.getTopBorder();
		if (side != null)
			b.getTopBorder().copyFrom(side);
		side = node.getRightBorder();
		if (side != null)
			b.getRightBorder().copyFrom(side);
		b.setShading(node.getShading());
		b.setCharSpacing(node.getCharSpacing());
	}

	/**
	 * Copies picture-fill placement into the display style; tiled pictures get offsets, scales,
	 * alignment and flip, stretched pictures get the stretch mode, the four fill edges and
	 * rotate-with-shape. Without a picture fill nothing is changed.
	 */
	static void applyPaintStyle(ShapeFill rs, DisplayStyle style)
	{
		Fill2 fi = rs.getPictureFill();
		if (fi == null)
			return;

		style.setTiled(fi.isTiled());
		if (fi.isTiled())
		{
			style.setTileOffsetX(fi.getTile().getOffsetX());
			style.setTileOffsetY(fi.getTile().getOffsetY());
			style.setTileScaleX(fi.getTile().getScaleX());
			style.setTileScaleY(fi.getTile().getScaleY());
			style.setTileAlignment(mapJustify(fi.getTile().getAlignment()));
			style.setTileFlip(mapFontWeight(fi.getTile().getFlip()));
		}
		else
		{
			style.setStretchMode(mapFontStyle(fi.getStretch().getMode()));
			style.setFillLeft(fi.getStretch().getLeft());
			style.setFillTop(fi.getStretch().getTop());
			style.setFillRight(fi.getStretch().getRight());
			style.setFillBottom(fi.getStretch().getBottom());
			style.setRotateWithShape(fi.getStretch().isRotateWithShape());
		}
	}

	/**
	 * Fills a gradient shading from the shape's gradient fill: angle, direction, preset path and
	 * one color stop per gradient point. Returns at once when there is no gradient fill.
	 */
	private static void applyShading(DrawingShape glue, ShapeFill rs, ShadingSource sd)
	{
		if (rs.getGradientFill() == null)
			return;

		Workbook3 hf = glue.getWorkbook().getWorkbook();
		FillModel ms = rs.getGradientFill();

		sd.setRotateWithShape(ms.getAngleValue() != null && ms.getAngleValue().rotateWithShape);
		sd.setAngle(ms.getAngle());
		sd.setGradientType(remapSlot(ms.getDirection()));
		sd.setPathType(mapLineStyle(ms.getPreset()));
		for (int i = 0; i < ms.getPoints().getCount(); i++)
		{
			ScaledAmount gbi = ms.getPoints().get(i);
			Workbook2 chart = null;
			// Shapes inside a chart resolve theme colors against that chart's workbook; other
			// shapes pass null.
			if (glue.isChartChild())
				chart = (Workbook2) glue.getShapes().getOwner();

			Color cf = gbi.amount.resolve(hf, chart);
			// Gradient point alpha is a percentage converted with integer arithmetic: 50 gives
			// 127, 100 gives 255.
			cf = Color.withAlpha(gbi.getAlpha() * 255 / 100, cf);

			sd.getStops().add(cf, (float) gbi.getRate());
		}
	}

	/**
	 * For a set of auto shape types outside groups, and connector type 1 inside charts, moves the
	 * content origin when the shape is turned by 90 degrees.
	 */
	private static void applyBaselineOffset(DrawingShape shape, PageLayoutOptions opts)
	{
		boolean b = false;
		if (!shape.isGroupChild())
		{
			b = shape.getAutoShapeType() == 20 || shape.getAutoShapeType() == 32 || shape.getAutoShapeType() == 2061 || shape.getAutoShapeType() == 2 || shape.getAutoShapeType() == 87 || shape.getAutoShapeType() == 13 || shape.getAutoShapeType() == 67 || shape.getAutoShapeType() == 66 || shape.getAutoShapeType() == 68;
			// This branch can only set b to true, never back to false.
			if (shape.isChartChild() && shape.getAutoShapeType() == 1)
			{
				b = true;
			}
		}

		// Shapes turned by 90 degrees keep their center while width and height swap
		if (b)
		{
			int cw = shape.getWidth();
			int ch = shape.getHeight();
			int diff = Math.abs(cw - ch);
			boolean wide = shape.isRotated90();

			// Both branches return when the shape is not rotated, so only rotated shapes get
			// shifted.
			if (cw > ch)
			{
				if (!wide)
					return;
			}
			else
			{
				if (!wide)
					return;
			}

			// diff / 2 is integer division before the float conversion: width 100 and height 40
			// give half 30, so x grows by 30 and y shrinks by 30; a difference of 61 also gives
			// 30.
			float half = diff / 2;
			if (cw > ch)
			{
				opts.setContentX(opts.getContentX() + half);
				opts.setContentY(opts.getContentY() - half);
			}
			else
			{
				opts.setContentX(opts.getContentX() - half);
				opts.setContentY(opts.getContentY() + half);
			}
		}
	}

	/**
	 * Central layout step that fills opts from one shape. Margins and insets are set first, then
	 * early exits for a negative display type, hidden or unrenderable shapes, then position and
	 * size, a per-type branch, fill, line and flip settings, pending flags, and, when grp is true,
	 * form-control state.
	 */
	static void layoutNode(DrawingShape glue, PageLayoutOptions opts, boolean grp)
	{
		BodyProperties forma = glue.getStyledText().getBodyProperties();
		Bounds4 margin = new Bounds4();

		opts.ownerDocument = glue;
		opts.tag = glue.tag;

		// With auto-fit and an outline, the margin is a quarter-based value of the outline width
		// applied to chosen sides by vertical anchor; every other case converts the body's four
		// insets from points to pixels.
		if (forma.isAutoFit() && glue.hasOutline())
		{
			float f = ShapeFactory.quarter((float) glue.getOutline().getWidth());

			if ((glue.getStyledText().getVerticalAnchor() == 7 || glue.getStyledText().getVerticalAnchor() == 9) && glue.getTextDirection() != 3)
			{
				margin.setLeft(f);
				margin.setRight(f);
			}
			else if (glue.getStyledText().getVerticalAnchor() == 9)
			{
				margin.setLeft(f);
				margin.setRight(f);
				margin.setTop(f);
			}
			else if (glue.getStyledText().getVerticalAnchor() == 8)
				margin.setRight(f);
			else
			{
				// Insets are truncated to whole pixels: 7.2 points at 96 dpi gives 9.6, stored as
				// 9.
				margin.setLeft((int) (forma.getLeftInset() * ScaleFactors.getDpi() / 72.0));
				margin.setTop((int) (forma.getTopInset() * ScaleFactors.getDpi() / 72.0));
				margin.setRight((int) (forma.getRightInset() * ScaleFactors.getDpi() / 72.0));
				margin.setBottom((int) (forma.getBottomInset() * ScaleFactors.getDpi() / 72.0));
			}
		}
		else
		{
			margin.setLeft((int) (forma.getLeftInset() * ScaleFactors.getDpi() / 72.0));
			margin.setTop((int) (forma.getTopInset() * ScaleFactors.getDpi() / 72.0));
			margin.setRight((int) (forma.getRightInset() * ScaleFactors.getDpi() / 72.0));
			margin.setBottom((int) (forma.getBottomInset() * ScaleFactors.getDpi() / 72.0));
		}
		// Margins and insets are stored before the early returns below, so even a hidden or
		// unrenderable shape leaves them on opts.
		opts.setAnimation(margin);

		// When present, the four inset values are each converted to pixels and passed in order to
		// the Rect constructor.
		int[] imi = glue.getStyledText().insetValues;
		if (imi != null)
			opts.setInsetRect(new Rect((float) ScaleFactors.toPixels(imi[0]), (float) ScaleFactors.toPixels(imi[1]), (float) ScaleFactors.toPixels(imi[2]), (float) ScaleFactors.toPixels(imi[3])));
		if (opts.getDisplayType() == -1)
			return;
		if (glue.isHidden())
			return;

		// Rotated bounds are computed from the shape's rotation before the renderability check;
		// only top-level shapes use them below.
		int[] bounds = glue.getRotatedBounds(glue.getRotation());
		if (!isRenderable(glue))
			return;

		// Top-level shapes use their own left and top; group and chart children get offsets summed
		// from their ancestors by computeOffsets.
		if (!glue.isGroupChild())
		{
			opts.setContentX(glue.getLeft());
			opts.setContentY(glue.getTop());
		}
		else
		{
			float[] offsets = computeOffsets(glue);
			opts.setContentX(offsets[0]);
			opts.setContentY(offsets[1]);
		}
		// Runs after the position is set because it shifts that position for rotated shapes.
		applyBaselineOffset(glue, opts);

		// Top-level shapes take the size of their rotated bounds, group children their unrotated
		// width and height.
		if (!glue.isGroupChild())
		{
			opts.setContentWidth(bounds[2]);
			opts.setContentHeight(bounds[3]);
		}
		else
		{
			opts.setContentWidth(glue.getWidth());
			opts.setContentHeight(glue.getHeight());
		}
		opts.hasEmbedded = glue.isChartChild();
		opts.setOpcode(glue.getGeometryType());

		opts.setStyleSheet(glue.getWorkbook().getWorkbook());
		opts.setContainer(glue.getContainer());
		opts.setTransform(glue.getTransform());
		// The line format is fetched once and shared by the arrow-head step and the general line
		// step after the switch.
		ShapeLineFormat st = glue.getLineFormat(2, false);

		DrawingShape shapeNode;
		DrawingShape textShape;
		StyledText textBody;
		switch (glue.getShapeType())
		{
			// Group: children are laid out in z-order, each with its own options object added to
			// childBoxes.
			case 0:
			{
				ContainerNode shla = (ContainerNode) glue;

				// children sorted by z-order
				ArrayList list = new ArrayList<>();
				// Insertion sort by z-order: each child goes before the first listed shape with a
				// higher z-order, so children with equal z keep their original order. z-orders 3,
				// 1, 2 end up as 1, 2, 3.
				for (DrawingShape child : shla.getChildren())
				{
					DrawingShape s = child.getEffectiveShape();
					boolean inserted = false;
					for (int j = 0; j < list.size(); j++)
					{
						if (((DrawingShape) list.get(j)).getZOrder() > child.getZOrder())
						{
							list.add(j, s);
							inserted = true;
							break;
						}
					}
					if (!inserted)
						ListUtil.add(list, s);
				}

				// Only the group's rotation is set here; its text and fill come from the common
				// steps after the switch.
				applyPosition(glue, opts);

				for (int i = 0; i < list.size(); i++)
				{
					DrawingShape o = (DrawingShape) list.get(i);
					// Children inherit the group's redraw flag before being laid out, so a group
					// redraw reaches every child.
					o.redrawPending = glue.redrawPending;

					PageLayoutOptions po = new PageLayoutOptions(mapNodeType(o.getShapeType()));
					po.parentBox = opts;
					po.inline = true;

					if (o.getShapeType() == 5)
					{
						po.svg = true;
						po.embeddedDoc = ((ChartObject) list.get(i)).getChart();
					}

					// Children are laid out with grp false, so form controls inside groups are not
					// processed here.
					layoutNode(o, po, false);
					ListUtil.add(opts.childBoxes, po);
				}
			}
			break;

			case 1:
			{
				// Connectors get arrow heads, flip code and rotation but no text.
				ConnectorShape line = (ConnectorShape) glue;
				applyFontMetrics(st, opts);
				applyColorScheme(glue, opts);
				applyPosition(glue, opts);
			}
			break;

			case 2:
				shapeNode = (EllipseShape) glue;
				layoutText(shapeNode.getStyledText(), shapeNode, opts);
				applyPosition(glue, opts);
				break;

			case 3:
				shapeNode = (FixedSource) glue;
				layoutText(shapeNode.getStyledText(), shapeNode, opts);
				applyPosition(glue, opts);
				break;

			case 4:
				applyColorScheme(glue, opts);
				applyFontMetrics(st, opts);
				layoutText(glue.getStyledText(), glue, opts);
				applyDecorations(glue, opts);
				applyPosition(glue, opts);
				break;

			case 6:
				shapeNode = (TextBoxShape) glue;
				layoutText(shapeNode.getStyledText(), shapeNode, opts);
				applyPosition(glue, opts);
				break;

			case 7:
				textShape = (DrawingPage) glue;
				textBody = textShape.getStyledText();
				layoutText(textBody, textShape, opts);
				break;

			// Types 8 and 24 receive only their rotation in this switch.
			case 8:
			case 24:
				applyPosition(glue, opts);
				break;

			case 11:
			{
				VariableEntry mi = (VariableEntry) glue;
				layoutText(mi.getStyledText(), mi, opts);
				// The check state code is passed through mapOverline, so values other than 1 and 2
				// become 0.
				opts.setCheckState(mapOverline(mi.getCheckState()));
			}
			break;

			case 12:
			{
				MethodHandleEntry rect = (MethodHandleEntry) glue;
				layoutText(rect.getStyledText(), rect, opts);
				if (rect.isChecked())
					opts.setCheckState(1);
				else
					opts.setCheckState(0);
			}
			break;

			case 14:
				textShape = (LabelShape) glue;
				textBody = textShape.getStyledText();
				layoutText(textBody, textShape, opts);
				break;

			case 16:
			{
				ShapeFormat mdi = (ShapeFormat) glue;
				opts.setMinimum(mdi.getMinimum());
				opts.setMaximum(mdi.getMaximum());
				opts.setValue(mdi.getValue());
			}
			break;

			case 17:
			{
				FieldData fip = (FieldData) glue;
				opts.setMinimum(fip.getMinimum());
				opts.setMaximum(fip.getMaximum());
				opts.setValue(fip.getValue());
			}
			break;

			case 18:
			{
				ListControl dti = (ListControl) glue;
				// Items are read from the first column of the linked range, one per row; an empty
				// cell adds an empty string so item indices stay aligned with rows.
				if (dti.linkedRange != null)
				{
					RefArea lr = dti.getLinkedArea();
					if (lr != null)
						for (int x = lr.getArea().firstRow; x <= lr.getArea().lastRow; x++)
						{
							Cell2 cl = lr.sheet.getCells().getCell(x, lr.getArea().firstColumn);
							if (cl == null)
								opts.getItems().add("");
							else
								opts.getItems().add(cl.getText());
						}

					// The selection is copied only when a linked range exists.
					if (dti.getSelection() != null)
						opts.setSelection(dti.getSelection());
				}
			}
			break;

			case 19:
				textShape = (OverlapChartItem) glue;
				textBody = textShape.getStyledText();
				layoutText(textBody, textShape, opts);
				break;

			case 20:
			{
				IndexedNameEntry tdi = (IndexedNameEntry) glue;
				if (tdi.linkedRange != null)
				{
					RefArea lr = tdi.getLinkedArea();
					if (lr != null)
						for (int x = lr.getArea().firstRow; x <= lr.getArea().lastRow; x++)
						{
							Cell2 cl = lr.sheet.getCells().getCell(x, lr.getArea().firstColumn);
							if (cl == null)
								opts.getItems().add("");
							else
								opts.getItems().add(cl.getText());
						}

					if (tdi.getSelectionList() != null)
						opts.setSelectionList(tdi.getSelectionList());
				}
			}
			break;

			case 25:
			{
				ShapeNode node = (ShapeNode) glue;
				textShape = node;
				// Overrides the content size set above with the text frame's size before the text
				// is laid out.
				applyTextState(node, opts);
				textBody = node.getStyledText();
				layoutText(textBody, textShape, opts);
			}
			break;

			case 29:
				applyColorScheme(glue, opts);
				layoutText(glue.getStyledText(), glue, opts);
				applyDecorations(glue, opts);
				applyPosition(glue, opts);
				break;

			// Type 30 gets the fullest treatment: flip code, arrow heads, numeric attributes,
			// text, rotation, custom paths, shadow and 3D settings.
			case 30:
				applyColorScheme(glue, opts);
				applyFontMetrics(st, opts);
				applyDecorations(glue, opts);
				layoutText(glue.getStyledText(), glue, opts);
				applyPosition(glue, opts);
				applyScripts(glue, opts);
				applyShadow(glue, opts);
				applyPattern(glue, opts);
				break;

			case 31:
				shapeNode = (DiagramShape) glue;
				layoutText(shapeNode.getStyledText(), shapeNode, opts);
				applyPosition(glue, opts);
				break;

			// Unlisted types, including charts, get only the common steps below.
			default:
				break;
		}

		// Fill, line and flips apply to every shape type, after the type-specific steps so they
		// are not overwritten by them.
		applyBorders(glue, opts);
		applyTextStyle(st, opts);
		applyInsets(glue, opts);

		// Each pending flag is handed to opts and then cleared on the shape, so only the first
		// layout after a change sees it set.
		opts.setLayoutPending(glue.layoutPending);
		glue.layoutPending = false;

		opts.setRedrawPending(glue.redrawPending);
		glue.redrawPending = false;

		// form control state
		if (glue.getFormControl() != null && grp)
		{
			// Marks the box so the renderer treats it as a form control.
			opts.hasRendererHook = true;
			switch (glue.getFormControl().getKind())
			{
				case 1:
				{
					// Same linked-range item loading as for list shapes, added to the items
					// already on opts.
					if (glue.linkedRange != null)
					{
						RefArea lr = glue.getLinkedArea();
						if (lr != null)
							for (int x = lr.getArea().firstRow; x <= lr.getArea().lastRow; x++)
							{
								Cell2 cl = lr.sheet.getCells().getCell(x, lr.getArea().firstColumn);
								if (cl == null)
									opts.getItems().add("");
								else
									opts.getItems().add(cl.getText());
							}
					}
					ValueField2 VF2 = (ValueField2) glue.getFormControl();
					if (VF2.getSelectionList() != null)
						opts.setSelectionList(VF2.getSelectionList());
				}
				break;

				case 2:
				{
					ValueField VF = (ValueField) glue.getFormControl();
					opts.setText(VF.getCaption());
					// The control's color code is looked up in a default indexed palette; an empty
					// result leaves the fill as set by applyBorders.
					Color rgb = IndexedPalette.colorForIndex(VF.getColorCode(), IndexedPalette.createDefaultPalette());
					if (!rgb.isEmpty())
					{
						opts.getEventHandler().setNoFill(false);
						opts.getEventHandler().setColor(rgb);
						opts.getEventHandler().setFillFormat((ColorFormat2) null);
					}
					if (VF.getFormat() != null)
					{
						// A font given on the control replaces the shape's font, color and
						// character effects.
						opts.setFillStyle(TextRuns.createFont("", VF.getFormat()));
						opts.setFontSettings(Color.withAlpha(255, VF.getFormat().getColor()));
						copyStyle(VF.getFormat(), opts.getInsets());
					}
					opts.setCheckState(mapOverline(VF.getState()));
				}
				break;

				case 3:
				{
					ListField lF = (ListField) glue.getFormControl();
					ArrayList affi = new ArrayList<>();

					// indices of the items that match the selected text
					if (glue.linkedRange != null)
					{
						RefArea lr = glue.getLinkedArea();
						if (lr != null)
							for (int x = lr.getArea().firstRow; x <= lr.getArea().lastRow; x++)
							{
								Cell2 cl = lr.sheet.getCells().getCell(x, lr.getArea().firstColumn);
								if (cl == null)
									opts.getItems().add("");
								else
								{
									opts.getItems().add(cl.getText());
									// A row counts as selected when its text equals the control's
									// selected text; several rows can match.
									if (lF.getSelectedText() != null && StringUtils.isEqual(cl.getText(), lF.getSelectedText()))
									{
										// The index is taken right after the add, so it is the
										// item's position in the whole items list.
										ListUtil.add(affi, Integer.valueOf(opts.getItems().size() - 1));
									}
								}
							}

						opts.setSelectedIndices(affi);
					}
				}
				break;

				case 4:
					opts.setText(((CaptionField) glue.getFormControl()).getCaption());
					// A control with no fill gets a white background.
					if (true == opts.getEventHandler().isNoFill())
					{
						opts.getEventHandler().setNoFill(false);
						opts.getEventHandler().setColor(Color.white());
					}
					// When no line was set, the sizer gets a fixed color and scale 1 and its
					// visible flag is set to false.
					if (true == opts.getSizer().isEmpty())
					{
						opts.getSizer().setVisible(false);
						opts.getSizer().setPattern(Color.create(255, 188, 188, 188));
						opts.getSizer().setScale(1.0F);
					}
					break;

				case 6:
				{
					BlockRecord shading = (BlockRecord) glue.getFormControl();
					opts.setText(shading.getCaption());
					Color rgb = IndexedPalette.colorForIndex(shading.getColorCode(), IndexedPalette.createDefaultPalette());
					if (!rgb.isEmpty())
					{
						opts.getEventHandler().setNoFill(false);
						opts.getEventHandler().setColor(rgb);
						opts.getEventHandler().setFillFormat((ColorFormat2) null);
					}
					if (shading.getFormat() != null)
					{
						opts.setFillStyle(TextRuns.createFont("", shading.getFormat()));
						opts.setFontSettings(Color.withAlpha(255, shading.getFormat().getColor()));
						copyStyle(shading.getFormat(), opts.getInsets());
					}
					// Only state 1 counts as checked; every other state clears the check.
					if (shading.getState() == 1)
						opts.setCheckState(1);
					else
						opts.setCheckState(0);
				}
				break;

				case 10:
				{
					// Copies the control's value and range onto opts.
					RangeField p = (ScrollField) glue.getFormControl();
					opts.setValue(p.getValue());
					opts.setMaximum(p.getMaximum());
					opts.setMinimum(p.getMinimum());
				}
				break;
			}
		}
	}

	/**
	 * Writes the same character effects as buildStyle into an existing object instead of creating
	 * one.
	 */
	private static void copyStyle(Annotation2 f, CharacterEffects fs)
	{
		fs.setHighlight(f.getHighlight());
		fs.setUnderline(f.getUnderline() == 1);
		fs.setSuperscript(f.isSuperscript());
		fs.setSubscript(f.isSubscript());
		fs.setBaselineOffset((float) f.getBaselineOffset());
		fs.setLowercase(f.getCapsMode() == 2);
		fs.setUppercase(f.getCapsMode() == 1);
		fs.setStrikethrough(f.isStrikethrough());
	}

	/**
	 * Turns a shape's styled text into layout runs on opts. Empty text uses the field runs only;
	 * otherwise the shape's text, font and alignment are set, and runs are built either from one
	 * plain run, from many runs with list labels and symbol pieces, or from the whole text when
	 * there are no runs.
	 */
	private static void layoutText(StyledText body, DrawingShape glue, PageLayoutOptions opts)
	{
		// A null or empty text falls back to field runs and skips all other text settings.
		if (body.getText() == null || "".equals(body.getText()))
		{
			applyFields(body.getFieldRuns(), opts);
		}
		else
		{
			String text = body.getText();
			opts.setText(text);
			BodyProperties di = body.getBodyProperties();
			// The text's preset warp (slant up or down draws the text skewed), once one is set.
			opts.stateRef = body.getFormatState().fillSettings != null ? body.getFormatState().ensureFillSettings() : null;

			// The column count is copied from the body properties.
			opts.columnCount = di.columnCount;

			Annotation2 f = body.getCharacterProperties();
			LinkTarget bitmap;
			// A link target is built only when the character format is a ParaFormat; per-run
			// targets below are built only when this one exists.
			if (f != null && f instanceof ParaFormat)
				bitmap = LinkTarget.create(body.getHyperlinkInfo(), glue.getWorkbook().getWorkbook(), opts);
			else
				bitmap = null;
			opts.linkTarget = bitmap;
			if (f != null)
			{
				if (glue.getHyperlink() != null)
					TextRuns.prepare(body);
				opts.setFillStyle(TextRuns.createFont("", f));
				opts.setFontSettings(Color.fromArgb(f.getColor().toArgb()));
				copyStyle(f, opts.getInsets());
			}
			f = body.getParagraphFormat();
			opts.wordWrap = di.isWordWrap();
			// When flag 8192 is set the vertical setting on opts is left unchanged.
			if (!body.hasFlag(8192))
				opts.vertical = body.isVertical();
			opts.setAlignV(mapColorMode(body.getVerticalAnchor()));
			opts.setAlignH(mapColorMode(di.getHorizontalAlignment()));
			opts.setWrapMode(mapBreakType(di.getWrapMode()));
			opts.setOverflow(mapPadding(di.getOverflow()));
			opts.setTextRotation(di.getTextRotation());
			opts.setUpright(di.isUpright());
			if (!body.getRuns(false, true).isEmpty())
			{
				ArrayList l = body.getRuns(false, true);
				// The list info of the first run decides whether a single run can be handled as
				// plain text.
				ValueNode de = (l.size() > 0 ? (TextNode) l.get(0) : null).getListInfo();

				// A single run without an enabled list is shown as plain text with the shape-level
				// font and color taken from the run.
				if (l.size() == 1 && (de == null || !de.isEnabled()))
				{
					TextNode run = (TextNode) l.get(0);
					// The run's span is cut from the whole text: start 4 and length 3 on "abc
					// defgh" give "def".
					text = text.substring(run.getStart(), run.getStart() + run.getLength());
					if (run.getStyleRef() != null)
						f = run.getFormat();
					if (f.getCapsMode() == 1)
						text = text.toUpperCase();
					else if (f.getCapsMode() == 2)
						text = text.toLowerCase();

					opts.setText(text);
					opts.setFillStyle(TextRuns.createFont("", f));
					opts.setFontSettings(Color.fromArgb(f.getColor().toArgb()));
					copyStyle(f, opts.getInsets());
				}
				else
				{
					// These hold the first run's color, font and effects and whether every later
					// run matches them; the list variables track the numbering counter and the
					// current list type and scheme.
					Color cf = Color.createEmpty();
					boolean onei = true;
					Dash tf = null;
					CharacterEffects insets = null;
					int bullet = 0;
					int listType = 0;
					int revised = 0;

					for (int i = 0; i < l.size(); i++)
					{
						TextNode run = (TextNode) l.get(i);
						String txt = text.substring(run.getStart(), run.getStart() + run.getLength());

						LinkTarget runLink;
						if (bitmap != null)
							runLink = LinkTarget.create(run.getHyperlinkInfo(), glue.getWorkbook().getWorkbook(), opts);
						else
							runLink = null;

						Annotation2 rf;
						// A run without its own style reference uses the body's paragraph format.
						if (run.getStyleRef() == null)
							rf = f;
						else
							rf = run.getFormat();
						ParaFormat pf = rf instanceof ParaFormat ? (ParaFormat) rf : null;

						if (rf.getCapsMode() == 1)
							txt = txt.toUpperCase();
						else if (rf.getCapsMode() == 2)
							txt = txt.toLowerCase();

						Dash ut = TextRuns.createFont(txt, rf);

						opts.setFontSettings(Color.fromArgb(rf.getColor().toArgb()));

						CharacterEffects style = buildStyle(rf);

						// ParaFormat runs are split into pieces; characters in the private range
						// U+F020 to U+F0FF get the Symbol font at the same size and style.
						if (pf != null)
						{
							ArrayList ss = ChartElement.split(txt);
							// characters of the private symbol range are drawn with the Symbol font
							RegexMatcher pat = new RegexMatcher("([\\uF020-\\uF0FF]+)");

							// A run that is one piece and all symbols only switches its font and
							// continues through the normal path below.
							if (ss.size() == 1 && pat.matches2(txt))
								ut = new Dash("Symbol", ut.getSize(), ut.getStyle());
							else if (ss.size() > 1)
							{
								for (int j = 0; j < ss.size(); j++)
								{
									String piece = (String) ss.get(j);
									Dash pieceFont;
									if (pat.matches2(piece))
										pieceFont = new Dash("Symbol", ut.getSize(), ut.getStyle());
									else
										pieceFont = ut;
									BoxTextRun item = new BoxTextRun(piece, pieceFont, Color.withAlpha(255, rf.getColor()), style, 2, mapColorMode(run.getVerticalAlign()));

									item.target = runLink;
									applyRunFormat(item, run);
									if (pf != null)
										item.setLanguage(pf.getLanguage());

									ListUtil.add(opts.getPendingItems(), item);
								}
								// Multi-piece runs add their pieces directly and skip the
								// uniformity check, list labels and text splitting for this run.
								continue;
							}
						}

						// The first run seeds the shape-level font, color and effects used when
						// all runs match.
						if (i == 0)
						{
							cf = Color.withAlpha(255, rf.getColor());
							tf = ut;
							insets = style;
						}
						else if (onei && (!sameFont(tf, ut) || cf.getRed() != run.getFormat().getColor().getRed() || cf.getGreen() != run.getFormat().getColor().getGreen() || cf.getBlue() != run.getFormat().getColor().getBlue()) || hasVisibleBox(run.getFormat()))
						{
							// Any run with a different font or RGB color ends the uniform case; a
							// run with visible effects ends it regardless of onei.
							onei = false;
						}

						// restart the numbering when the list type or scheme changes
						ValueNode li = run.getListInfo();
						if (li != null)
						{
							// With the counter at 0, the current list type is taken from this run.
							if (bullet == 0)
								listType = li.getType();
							if (li.getType() != listType)
							{
								listType = li.getType();
								bullet = 0;
							}
							else if (li.getType() == 3)
							{
								ListNumbering ie = (ListNumbering) li.getNumbering();
								if (bullet == 0)
									revised = ie.getScheme();
								if (ie.getScheme() != revised)
								{
									revised = ie.getScheme();
									bullet = 0;
								}
							}
						}
						// Empty runs and lone line breaks get no label and do not advance the
						// counter.
						if (li != null && li.isEnabled() && !"\n".equals(txt) && !"".equals(txt))
						{
							li.getBulletText();
							// The counter is read before it is incremented, so numbering begins at
							// the list's start value.
							String label = formatListLabel(li, bullet);
							bullet++;
							if (label != null && !"".equals(label))
							{
								Dash labelFont;
								if (li.getFontName() != null)
									labelFont = new Dash(li.getFontName(), ut.getSize());
								else
									labelFont = ut;
								Color plain = Color.withAlpha(255, rf.getColor());
								// A bullet color that is not automatic is resolved against the
								// style sheet and made opaque; otherwise the run's own color is
								// used.
								Color bulletColor = !li.getBulletColor().isAuto() ? Color.withAlpha(255, li.getBulletColor().resolve(opts.getStyleSheet())) : plain;
								BoxTextRun item = new BoxTextRun(label, labelFont, bulletColor, style, 2, mapColorMode(run.getVerticalAlign()));
								item.target = null;
								if (run.getListInfo() != null)
								{
									item.setListItem(true);
									item.getListInfo().set(run.getListInfo(), null);
								}
								applyRunFormat(item, run);
								if (pf != null)
									item.setLanguage(pf.getLanguage());

								ListUtil.add(opts.getPendingItems(), item);
								// A space is put before the run text so it does not touch the
								// label.
								if (txt != null && !"".equals(txt))
									txt = " " + txt;
							}
						}

						// The run text is split into pieces by the text metrics and the run's
						// format; each piece becomes its own layout run below.
						ArrayList sss = TextRuns.splitText(txt, glue.getTextMetrics(), run.getFormat(), false);

						Header2 bb = new Header2();
						TextRuns.fillRuns(sss, bb, ut, Color.withAlpha(255, rf.getColor()), style);
						if (sss.size() > 0)
						{
							for (int j = 0; j < sss.size(); j++)
							{
								BoxTextRun item = new BoxTextRun(bb.getItem(j).getText(), bb.getItem(j).getFont(), bb.getItem(j).getColor(), bb.getItem(j).getStyle(), 2, mapColorMode(run.getVerticalAlign()));
								item.target = runLink;
								applyRunFormat(item, run);
								if (pf != null)
									item.setLanguage(pf.getLanguage());

								ListUtil.add(opts.getPendingItems(), item);
							}
						}
						else
						{
							// When splitting yields no pieces the whole run text is added as one
							// layout run.
							BoxTextRun item = new BoxTextRun(txt, ut, Color.withAlpha(255, rf.getColor()), style, 2, mapColorMode(run.getVerticalAlign()));
							item.target = runLink;
							applyRunFormat(item, run);
							if (pf != null)
								item.setLanguage(pf.getLanguage());

							ListUtil.add(opts.getPendingItems(), item);
						}
					}

					// When all runs matched, the shape-level font, color and effects are set from
					// the first run so the renderer can use them.
					if (onei && l.size() > 1)
					{
						opts.setFillStyle(tf);
						opts.setFontSettings(cf);
						opts.setInsets(insets);
					}
				}
			}
			else
			{
				// No runs: the whole text gets the paragraph format's caps mode and is split into
				// layout runs using the shape-level font, color and effects.
				String wholeText = opts.getText();
				if (f.getCapsMode() == 1)
					wholeText = wholeText.toUpperCase();
				else if (f.getCapsMode() == 2)
					wholeText = wholeText.toLowerCase();
				opts.setText(wholeText);

				ArrayList sss = TextRuns.splitText(wholeText, glue.getTextMetrics(), f, false);

				Header2 bb = new Header2();
				TextRuns.fillRuns(sss, bb, opts.getFillStyle(), opts.getFontSettings(), opts.getInsets());

				for (int j = 0; j < bb.getCount(); j++)
				{
					BoxTextRun item = new BoxTextRun(bb.getItem(j).getText(), bb.getItem(j).getFont(), bb.getItem(j).getColor(), bb.getItem(j).getStyle(), 2, mapColorMode(body.getVerticalAnchor()));
					item.target = bitmap;

					ListUtil.add(opts.getPendingItems(), item);
				}
			}
		}
	}

	/**
	 * Adds one empty-text layout run per field, each carrying its field, font and color; field
	 * kind 2 gets vertical code 7, kind 3 gets 8 and any other kind gets 1.
	 */
	private static void applyFields(ArrayList fds, PageLayoutOptions opts)
	{
		for (int i = 0; i < fds.size(); i++)
		{
			FieldRun fi = (FieldRun) fds.get(i);
			Dash ut = TextRuns.createFont("", fi.getFormat());

			opts.setFontSettings(Color.withAlpha(255, fi.getFormat().getColor()));
			CharacterEffects style = buildStyle(fi.getFormat());

			int verticalAlign;
			if (fi.kind == 2)
				verticalAlign = 7;
			else if (fi.kind == 3)
				verticalAlign = 8;
			else
				verticalAlign = 1;
			BoxTextRun item = new BoxTextRun("", ut, Color.withAlpha(255, fi.getFormat().getColor()), style, 2, verticalAlign);
			item.setField(fi);

			ListUtil.add(opts.getPendingItems(), item);
		}
	}

	/**
	 * Two fonts match when name, size, bold, italic, underline and strikethrough are all equal;
	 * returns false when exactly one of them is null.
	 */
	private static boolean sameFont(Dash a, Dash b)
	{
		if (a == null && b != null || b == null && a != null)
			return false;

		if (!StringUtils.isEqual(a.getName(), b.getName()))
			return false;
		if (a.getSize() != b.getSize())
			return false;
		if (a.isBold() != b.isBold())
			return false;
		if (a.isItalic() != b.isItalic())
			return false;
		if (a.isUnderline() != b.isUnderline())
			return false;
		if (a.isStrikethrough() != b.isStrikethrough())
			return false;
		return true;
	}

	/**
	 * Gradient path presets 0 to 4 pass through unchanged; any other value becomes 5.
	 */
	static int mapLineStyle(int value)
	{
		switch (value)
		{
			case 0:
				return 0;
			case 1:
				return 1;
			case 2:
				return 2;
			case 3:
				return 3;
			case 4:
				return 4;
		}
		return 5;
	}

	/**
	 * Lays out a shape like renderElement, then returns what the renderer factory builds for its
	 * inner size with no context or archive. Chart shapes return their own ScaleMapper and
	 * invisible shapes an empty one.
	 */
	static ScaleMapper buildSize(DrawingShape shape)
	{
		if (shape.getShapeType() == 5)
		{
			Workbook2 chart = ((ChartObject) shape).getChart();
			return chart.getScaleMapper();
		}
		DrawingShape glue = shape.getEffectiveShape();
		PageLayoutOptions opts = new PageLayoutOptions(mapNodeType(glue.getShapeType()));
		layoutNode(glue, opts, false);
		if (!opts.inline)
		{
			opts.setContentX(0);
			opts.setContentY(0);
		}
		if (!opts.isVisible())
			return new ScaleMapper();
		Size2 size = opts.getInnerBounds().getSize();
		// RendererFactory.create hands back the ScaleMapper it builds.
		return (ScaleMapper) RendererFactory.create(RendererFactory.apsType, (int) Math.ceil(size.getWidth()), (int) Math.ceil(size.getHeight()), ChartType.getDefault(), null, null, opts, new EmptyCallback());
	}

	/**
	 * Sets arrow-head type, width and length for both line ends; codes outside each map's range
	 * become 0.
	 */
	private static void applyFontMetrics(ShapeLineFormat st, PageLayoutOptions opts)
	{
		opts.getSizer().setOffset(mapTextAlign(st.getHeadType()));
		opts.getSizer().setStride(mapUnderline(st.getHeadWidth()));
		opts.getSizer().setLimit(mapStrike(st.getHeadLength()));
		opts.getSizer().setExtent(mapTextAlign(st.getTailType()));
		opts.getSizer().setTotal(mapUnderline(st.getTailWidth()));
		opts.getSizer().setMode(mapStrike(st.getTailLength()));
	}

	/**
	 * Copies both flip flags from the shape onto opts.
	 */
	private static void applyInsets(DrawingShape glue, PageLayoutOptions opts)
	{
		opts.setFlipY(glue.isFlippedVertically());
		opts.setFlipX(glue.isFlippedHorizontally());
	}

	/**
	 * True when the format has subscript or superscript with a nonzero baseline offset, a caps
	 * mode, or strikethrough.
	 */
	private static boolean hasVisibleBox(Annotation2 f)
	{
		if (!f.isSubscript() && !f.isSuperscript() || f.getBaselineOffset() == 0.0)
			return f.getCapsMode() != 0 || f.isStrikethrough();
		return true;
	}

	/**
	 * Shape type codes map to layout type codes unchanged except 35, which becomes 26; any
	 * unlisted code, including 4, becomes 30.
	 */
	static int mapNodeType(int nodetype)
	{
		switch (nodetype)
		{
			case 0:
				return 0;
			case 1:
				return 1;
			case 2:
				return 2;
			case 3:
				return 3;
			case 5:
				return 5;
			case 6:
				return 6;
			case 7:
				return 7;
			case 8:
				return 8;
			case 11:
				return 11;
			case 12:
				return 12;
			case 14:
				return 14;
			case 29:
				return 29;
			case 35:
				return 26;
			case 24:
				return 24;
			case 25:
				return 25;
			case 16:
				return 16;
			case 17:
				return 17;
			case 18:
				return 18;
			case 19:
				return 19;
			case 20:
				return 20;
		}
		return 30;
	}

	/**
	 * Converts the custom geometry's enabled paths into path sets of items with points, and stores
	 * them as shape rules. Shapes without custom geometry or with no paths leave opts unchanged.
	 */
	private static void applyScripts(DrawingShape sp, PageLayoutOptions opts)
	{
		if (!sp.hasCustomGeometry())
		{
			return;
		}
		SheetData paths = ((FormulaGuide) sp.getGeometry()).getOrCreateOverrides();
		ItemList6 pt = new ItemList6();
		ValueList vs = ((FormulaGuide) sp.getGeometry()).getEntries();
		((FormulaGuide) sp.getGeometry()).getAdjustValues();

		ArrayList list = new ArrayList<>();

		if (paths.getCount() == 0)
			return;

		for (OutlineRow col : (Iterable<OutlineRow>) paths)
		{
			// Disabled paths are skipped and add no path set.
			if (col.enabled == false)
			{
				continue;
			}

			ArrayList pathItems = new ArrayList<>();
			if (pathItems.size() > 0)
				pathItems.clear();

			PathSet cp = new PathSet();
			for (PathCommand tm : col.getCommands())
			{
				PathItem freeItem = new PathItem();
				// Command types are mapped by mapLineCap; that mapped type is what collectPoints
				// checks.
				freeItem.setType(mapLineCap(tm.getCommandType()));
				freeItem.setPoints(collectPoints(sp, tm.getPoints(), vs, freeItem.getType()));
				ListUtil.add(pathItems, freeItem);
			}

			cp.setItems(pathItems);
			cp.setHeight(col.height);
			cp.setWidth(col.width);
			ListUtil.add(list, cp);
		}
		pt.setItems(list);
		opts.setShapeRules(pt);
	}

	/**
	 * Returns the x and y offset of a nested shape by walking up its parents and adding each
	 * anchor fraction times the parent's extent: a fraction of 0.25 in a 400-wide parent adds 100.
	 */
	private static float[] computeOffsets(DrawingShape shape)
	{
		float offsetX = 0.0F;
		float offsetY = 0.0F;
		DrawingShape parent;
		// sum the offsets of all enclosing groups
		for (DrawingShape tm = shape; tm.isGroupChild() || tm.isChartChild(); tm = parent)
		{
			// A chart root inside a shape list takes the chart's anchor shape as its parent.
			if (tm.isChartChild() && tm.isChartRoot() && tm.getShapes() instanceof ShapeList)
				parent = ((Workbook2) tm.getShapes().getOwner()).getAnchorShape();
			else
				parent = (DrawingShape) tm.getParent();

			float fraction;
			int extent;
			// For a parent turned by 90 degrees its height scales the x fraction and its width the
			// y fraction, since the two sides are swapped on the page.
			if (parent.isRotated90())
			{
				offsetX += tm.getAnchorFraction(true) * parent.getHeight();
				fraction = tm.getAnchorFraction(false);
				extent = parent.getWidth();
			}
			else
			{
				offsetX += tm.getAnchorFraction(true) * parent.getWidth();
				fraction = tm.getAnchorFraction(false);
				extent = parent.getHeight();
			}
			offsetY += fraction * extent;

			// The walk stops after reaching a chart object, so offsets do not climb past the
			// chart.
			if (parent instanceof ChartObject)
				break;
		}

		// A group child of auto shape type 32 with a negative y offset is moved down by half the
		// gap between its share of the parent's height and its own height.
		if (offsetY < 0.0F && shape.isGroupChild() && shape.getAutoShapeType() == 32)
		{
			DrawingShape tm = (DrawingShape) shape.getParent();
			offsetY += ((float) (shape.getSizeFraction(false) * tm.getHeight()) - shape.getHeight()) / 2.0F;
		}

		return new float[]{offsetX, offsetY};
	}

	/**
	 * Dash codes: 2 becomes 4, 3 becomes 2, 4 becomes 3, codes 0, 1, 5 and 7 stay the same, and 6
	 * or any unknown code becomes 6.
	 */
	static int mapVerticalAlign(int value)
	{
		switch (value)
		{
			case 0:
				return 0;
			case 1:
				return 1;
			case 2:
				return 4;
			case 3:
				return 2;
			case 4:
				return 3;
			case 5:
				return 5;
			case 7:
				return 7;
		}
		return 6;
	}

	/**
	 * Collects numeric values from shape attributes whose lowercase names start with "val" and are
	 * longer than three characters into the style list, creating that list on first use.
	 */
	private static void applyDecorations(DrawingShape shape, PageLayoutOptions opts)
	{
		ShapeAttributes ii = shape.getAttributes();
		if (ii == null)
			return;

		Attribute ia;
		Iterable ats = ii.getEntries();
		if (ats == null)
			return;
		Iterator irabia = ats.iterator();

		// attributes named "val ..." carry numeric values
		while (irabia.hasNext())
		{
			ia = (Attribute) irabia.next();

			final String nin = ia.getName().toLowerCase();
			if (nin.startsWith("val") && nin.length() > 3)
			{
				// The first four characters are dropped and the rest trimmed: "val 25" gives "25",
				// stored as 25.0.
				String val = nin.substring(4).trim();
				if (DoubleFormatter.isNumericText(val))
				{
					if (opts.getStyleRef() == null)
						opts.setStyleRef(new ItemList14());
					ListUtil.add(opts.getStyleRef().items, Double.valueOf(NumberParser.toDouble(val)));
				}
			}
		}
	}

	/**
	 * Types 12 and 11 always render. Geometry 12 renders at any size; geometries 0, 20, 32 and 34
	 * may have one zero side but not two or a negative one; every other geometry needs both sides
	 * positive. A 0 by 50 shape renders with geometry 20 but not with geometry 1.
	 */
	private static boolean isRenderable(DrawingShape shape)
	{
		if (shape.getShapeType() == 12 || shape.getShapeType() == 11)
			return true;

		int width = shape.getWidth();
		int height = shape.getHeight();
		int type = shape.getGeometryType();

		if (type != 0)
		{
			if (type == 12)
				return true;
			if (type != 20 && type != 32 && type != 34)
				return width > 0 && height > 0;
		}

		if (width == 0 && height == 0)
			return false;
		return width >= 0 && height >= 0;
	}

	/**
	 * Pattern style codes are shifted into the renderer's table with a few reorderings, such as 13
	 * to 9 and 28 and 29 swapped to 33 and 32; codes 0, 1, 45 and unknown ones become 4.
	 */
	static int mapCharClass(int charClass)
	{
		switch (charClass)
		{
			case 2:
				return 6;
			case 3:
				return 7;
			case 4:
				return 8;
			case 5:
				return 10;
			case 6:
				return 11;
			case 7:
				return 12;
			case 8:
				return 13;
			case 9:
				return 14;
			case 10:
				return 15;
			case 11:
				return 16;
			case 12:
				return 17;
			case 13:
				return 9;
			case 14:
				return 18;
			case 15:
				return 19;
			case 16:
				return 20;
			case 17:
				return 21;
			case 18:
				return 22;
			case 19:
				return 23;
			case 20:
				return 24;
			case 21:
				return 25;
			case 22:
				return 26;
			case 23:
				return 27;
			case 24:
				return 28;
			case 25:
				return 29;
			case 26:
				return 30;
			case 27:
				return 31;
			case 28:
				return 33;
			case 29:
				return 32;
			case 30:
				return 34;
			case 31:
				return 35;
			case 32:
				return 36;
			case 33:
				return 37;
			case 34:
				return 38;
			case 35:
				return 39;
			case 36:
				return 40;
			case 37:
				return 41;
			case 38:
				return 42;
			case 39:
				return 43;
			case 40:
				return 44;
			case 41:
				return 45;
			case 42:
				return 46;
			case 43:
				return 47;
			case 44:
				return 48;
			case 46:
				return 49;
			case 47:
				return 50;
			case 48:
				return 51;
			case 49:
				return 52;
		}
		return 4;
	}

	/**
	 * Sets the shape's fill on the event handler. Solid and style-based fills end with the fill
	 * format cleared; gradient, picture and pattern fills keep it with its fill type set;
	 * master-shape fills reuse the master's settings.
	 */
	private static void applyBorders(DrawingShape shape, PageLayoutOptions opts)
	{
		opts.getEventHandler().zoom = ((ShapeList) shape.getContainer()).getRenderSettings().getZoom();
		ShapeFill rdi = shape.getFillFormat(2, false);
		ColorFormat2 bi = opts.getEventHandler().getFillFormat();
		opts.getEventHandler().setFillFormat(bi);
		switch (rdi.getFillType())
		{
			case 0:
				opts.getEventHandler().setNoFill(false);
				// Without a style reference there is no fill; with one whose fill index is
				// nonzero, the referenced color is resolved and used at full opacity.
				if (shape.getStyleReference() == null)
					opts.getEventHandler().setNoFill(true);
				else if (shape.getStyleReference().fillRef != null && NumberParser.signum(shape.getStyleReference().fillRef.index) != 0)
				{
					Workbook2 chart = shape.isChartChild() ? (Workbook2) shape.getShapes().getOwner() : null;
					opts.getEventHandler().setColor(fadeColor(0.0, shape.getStyleReference().fillRef.color.resolve(shape.getWorkbook().getWorkbook(), chart)));
				}
				break;
			// A solid fill's transparency becomes the alpha through fadeColor.
			case 2:
				opts.getEventHandler().setNoFill(false);
				opts.getEventHandler().setColor(fadeColor(rdi.getSolidFill().getTransparency(), rdi.getSolidFill().getColor()));
				break;
			// Gradients use fill type 0 on the fill format and return early so the format is kept.
			case 3:
				opts.getEventHandler().setNoFill(false);
				bi.setFillType(0);
				applyShading(shape, rdi, bi.getGradientStyle());
				return;
			case 4:
				if (rdi.getPictureFill().getBytes() != null)
				{
					try
					{
						opts.getEventHandler().setNoFill(false);
						bi.setFillType(1);

						applyPaintStyle(rdi, bi.getPictureStyle());

						byte[] art = rdi.getPictureFill().getBytes();
						if (art == null)
							return;
						// The picture bytes are decoded first; if decoding throws, the catch below
						// leaves the shape with no fill instead of storing the bytes.
						Bitmap.decode(new BufferedByteStream(art));
						bi.getPictureStyle().setImageData(art);
						return;
					}
					catch (Exception ioe)
					{
					}
				}
				opts.getEventHandler().setNoFill(true);
				return;
			// Pattern fills store both color slots through remapSlot and the style through
			// mapCharClass.
			case 5:
			{
				opts.getEventHandler().setNoFill(false);
				bi.setFillType(2);
				ShapeType typ = rdi.getPatternFill();
				bi.setPattern(remapSlot(typ.getForegroundIndex()), remapSlot(typ.getBackgroundIndex()), mapCharClass(rdi.getPatternStyle()));
			}
			return;
			// Fill type 6 copies the master shape's fill; without a master shape nothing is
			// changed.
			case 6:
			{
				if (shape.getMasterShape() != null)
					applyBorders(shape.getMasterShape(), opts);
			}
			return;
			default:
				opts.getEventHandler().setNoFill(true);
				return;
		}
		opts.getEventHandler().setFillFormat((ColorFormat2) null);
	}

	/**
	 * Alignment codes 0 and 2 to 9 pass through; 1 and any unknown code become 1.
	 */
	static int mapColorMode(int value)
	{
		switch (value)
		{
			case 0:
				return 0;
			case 2:
				return 2;
			case 3:
				return 3;
			case 4:
				return 4;
			case 5:
				return 5;
			case 6:
				return 6;
			case 7:
				return 7;
			case 8:
				return 8;
			case 9:
				return 9;
		}
		return 1;
	}

	private static void applyColorScheme(DrawingShape shape, PageLayoutOptions opts)
	{
		switch (shape.getGeometryType())
		{
			case 20:
			case 32:
				// Neither flip gives 1, both give 3, vertical only gives 2 and horizontal only
				// gives 4, as the renderers read the code.
				if (!shape.isFlippedHorizontally() && !shape.isFlippedVertically())
					opts.quadrant = 1;
				else if (shape.isFlippedHorizontally() && shape.isFlippedVertically())
					opts.quadrant = 3;
				else if (shape.isFlippedHorizontally() && !shape.isFlippedVertically())
					opts.quadrant = 4;
				else
					opts.quadrant = 2;
				break;
			default:
				if (!shape.isFlippedHorizontally() && !shape.isFlippedVertically())
					opts.quadrant = 1;
				else if (shape.isFlippedHorizontally() && shape.isFlippedVertically())
					opts.quadrant = 3;
				else if (shape.isFlippedHorizontally() && !shape.isFlippedVertically())
					opts.quadrant = 4;
				else
					opts.quadrant = 2;
				break;
		}
		// columnSpan repeats the flip code, so renderers reading either field see the same value.
		opts.columnSpan = opts.quadrant;
	}

	/**
	 * Wrap codes 0, 1 and 3 pass through; 2 and any unknown code become 2.
	 */
	static int mapBreakType(int breaktype)
	{
		switch (breaktype)
		{
			case 0:
				return 0;
			case 1:
				return 1;
			case 3:
				return 3;
		}
		return 2;
	}

	/**
	 * Rounds the rotation to whole degrees: 44.5 becomes 45, -44.5 becomes -45 and -0.4 becomes 0.
	 */
	private static void applyPosition(DrawingShape shape, PageLayoutOptions opts)
	{
		double d = shape.getRotation();
		double value = shape.getRotation();

		// round half away from zero
		opts.setRotation((int) (d >= 0 ? value + 0.5 : value - 0.5));
	}

	/**
	 * Overflow codes 1 and 2 pass through; anything else becomes 0.
	 */
	static int mapPadding(int tianz)
	{
		return tianz == 1 ? 1 : tianz == 2 ? 2 : 0;
	}

	/**
	 * Copies the shadow format onto a new LineSettings, mapping its style and alignment codes.
	 */
	private static void applyShadow(DrawingShape sp, PageLayoutOptions opts)
	{
		ShadowFormat s = sp.getShadowFormat();

		LineSettings ls = new LineSettings();

		ls.setVisible(s.isVisible());
		ls.setColor(s.getColor());

		ls.setOffsetX(s.getOffsetX());
		ls.setOffsetY(s.getOffsetY());

		ls.setBlur(s.getBlur());

		ls.setTransparency(s.getTransparency());

		ls.setStyle(mapHighlight(s.getStyle()));
		ls.setAlignment(mapGlyphColor(s.getAlignment()));

		opts.setShadow(ls);
	}

	/**
	 * Path command codes 0 to 4 pass through, 6 becomes 5, and 5 or any unknown code becomes 6.
	 */
	private static int mapLineCap(int value)
	{
		switch (value)
		{
			case 0:
				return 0;
			case 1:
				return 1;
			case 2:
				return 2;
			case 3:
				return 3;
			case 4:
				return 4;
			case 6:
				return 5;
		}
		return 6;
	}

	/**
	 * Copies all 3D settings onto a new Format3DSettings; only the bevel type is remapped.
	 */
	private static void applyPattern(DrawingShape shape, PageLayoutOptions opts)
	{
		Format3D rdi = shape.getFormat3D();

		Format3DSettings bi = new Format3DSettings();
		bi.setBevelType(mapBorderWidth(rdi.getBevelType()));
		bi.setBevelWidth(rdi.getBevelWidth());
		bi.setBevelHeight(rdi.getBevelHeight());
		bi.setMaterialType(rdi.getMaterialType());
		bi.setLightingType(rdi.getLightingType());
		bi.setExtrusionHeight(rdi.getExtrusionHeight());
		bi.setContourWidth(rdi.getContourWidth());
		bi.setRotationX(rdi.getRotationX());
		bi.setRotationY(rdi.getRotationY());
		bi.setExtrusionColor(rdi.getExtrusionColor());
		bi.setCameraType(rdi.getCameraType());
		bi.setFieldOfView(rdi.getFieldOfView());
		bi.setBottomBevelType(rdi.getBottomBevelType());
		bi.setBottomBevelWidth(rdi.getBottomBevelWidth());
		bi.setBottomBevelHeight(rdi.getBottomBevelHeight());
		bi.setContourColor(rdi.getContourColor());
		bi.setDepth(rdi.getDepth());
		bi.setPerspective(rdi.getPerspective());
		bi.setZoom(rdi.getZoom());

		opts.setFormat3D(bi);
	}

	/**
	 * Turns a number into a repeated letter label: 3 gives "c", 26 gives "z", 27 gives "aa" and 28
	 * gives "bb".
	 */
	private static String toAlphaLabel(int val)
	{
		int leftover = val % 26;

		if (leftover == 0)
			leftover = 26;

		// The repeat count is val / 27 + 1, so 52 gives letter z twice, "zz".
		int veryLeft = val / (26 + 1) + 1;
		char ch = (char) (leftover + 96);

		String s = "";
		for (int i = 0; i < veryLeft; i++)
		{
			s += Character.toString(ch);
		}
		return s;
	}

	/**
	 * Builds a lowercase roman numeral for values below 50; for example 14 gives "xiv" and 40
	 * gives "xl". 50 and above give an empty string.
	 */
	private static String toRomanLabel(int no)
	{
		String units;

		switch (no % 10)
		{
			case 1:
				units = "i";
				break;

			case 2:
				units = "ii";
				break;

			case 3:
				units = "iii";
				break;

			case 4:
				units = "iv";
				break;

			case 5:
				units = "v";
				break;

			case 6:
				units = "vi";
				break;

			case 7:
				units = "vii";
				break;

			case 8:
				units = "viii";
				break;

			case 9:
				units = "ix";
				break;

			case 10:
				units = "x";
				break;

			default:	// 0
				units = "";
				break;
		}

		// The tens prefix is picked by range and joined to the units part computed above.
		if (no < 10)
			return units;
		else if (no < 20)
			return "x" + units;
		else if (no < 30)
			return "xx" + units;
		else if (no < 40)
			return "xxx" + units;
		else if (no <= 49)
			return "xl" + units;
		else
			return "";
	}

	/**
	 * Arrow-head type codes 1 to 5 pass through; others become 0.
	 */
	private static int mapTextAlign(int textalign)
	{
		switch (textalign)
		{
			case 1:
				return 1;
			case 2:
				return 2;
			case 3:
				return 3;
			case 4:
				return 4;
			case 5:
				return 5;
		}
		return 0;
	}

	/**
	 * Arrow width codes 1 and 2 pass through; others become 0.
	 */
	private static int mapUnderline(int underline)
	{
		switch (underline)
		{
			case 1:
				return 1;
			case 2:
				return 2;
		}
		return 0;
	}

	private static int mapStrike(int strike)
	{
		return strike == 1 ? 1 : strike == 2 ? 2 : 0;
	}

	/**
	 * Check state codes 1 and 2 pass through; others become 0.
	 */
	private static int mapOverline(int overline)
	{
		switch (overline)
		{
			case 1:
				return 1;
			case 2:
				return 2;
		}
		return 0;
	}

	/**
	 * Tile alignment codes 0 to 2 all become 0, 3 becomes 2, codes 4, 5, 6 and 8 pass through, and
	 * 7 or any unknown code becomes 7.
	 */
	private static int mapJustify(int justify)
	{
		switch (justify)
		{
			case 0:
			case 1:
			case 2:
				return 0;
			case 3:
				return 2;
			case 4:
				return 4;
			case 5:
				return 5;
			case 6:
				return 6;
			case 8:
				return 8;
		}
		return 7;
	}

	/**
	 * Tile flip codes 1 to 3 pass through; others become 0.
	 */
	private static int mapFontWeight(int fontWeight)
	{
		switch (fontWeight)
		{
			case 1:
				return 1;
			case 2:
				return 2;
			case 3:
				return 3;
		}
		return 0;
	}

	/**
	 * Stretch mode codes 1 and 2 pass through; others become 0.
	 */
	private static int mapFontStyle(int fontStyle)
	{
		switch (fontStyle)
		{
			case 1:
				return 1;
			case 2:
				return 2;
		}
		return 0;
	}

	/**
	 * Shadow style codes 0 and 2 to 6 pass through; 1 and any unknown code become 1.
	 */
	private static int mapHighlight(int highlight)
	{
		return highlight == 0 ? 0 : highlight == 2 ? 2 : highlight == 3 ? 3 : highlight == 4 ? 4
				: highlight == 5 ? 5 : highlight == 6 ? 6 : 1;
	}

	/**
	 * Shadow alignment codes 136 to 175 and 255 pass through; 145 and any other code become 145.
	 */
	private static int mapGlyphColor(int color)
	{
		switch (color)
		{
			case 255:
				return 255;
			case 136:
				return 136;
			case 137:
				return 137;
			case 138:
				return 138;
			case 139:
				return 139;
			case 140:
				return 140;
			case 141:
				return 141;
			case 142:
				return 142;
			case 143:
				return 143;
			case 144:
				return 144;
		}

		switch (color)
		{
			case 146:
				return 146;
			case 147:
				return 147;
			case 148:
				return 148;
			case 149:
				return 149;
			case 150:
				return 150;
			case 151:
				return 151;
			case 152:
				return 152;
			case 153:
				return 153;
			case 154:
				return 154;
			case 155:
				return 155;
			case 156:
				return 156;
			case 157:
				return 157;
			case 158:
				return 158;
			case 159:
				return 159;
			case 160:
				return 160;
			case 161:
				return 161;
			case 162:
				return 162;
			case 163:
				return 163;
			case 164:
				return 164;
			case 165:
				return 165;
			case 166:
				return 166;
			case 167:
				return 167;
			case 168:
				return 168;
			case 169:
				return 169;
			case 170:
				return 170;
			case 171:
				return 171;
			case 172:
				return 172;
			case 173:
				return 173;
			case 174:
				return 174;
			case 175:
				return 175;
		}
		return 145;
	}

	/**
	 * Bevel type codes 0 and 2 to 5 pass through; 1 and any unknown code become 1.
	 */
	private static int mapBorderWidth(int size)
	{
		switch (size)
		{
			case 0:
				return 0;
			case 2:
				return 2;
			case 3:
				return 3;
			case 4:
				return 4;
			case 5:
				return 5;
		}
		return 1;
	}
}
