/*
 * Lays out and paints chart labels, framed boxes and polylines from pixel coordinates. The two
 * label placers share one flow: measure the label with LabelFormatter.measure, resolve alignment 9
 * through the series type, derive a top-left corner from the alignment, store rounded bounds in
 * the label frame, refresh it, then render into frame.rect. drawPathSegments is the polyline entry
 * point: it calls removeDuplicatePoints to thin the points, splits at sharp corners and hands each
 * run to drawPolyline. The other helpers return results through one-element arrays that callers
 * read back after the call.
 */
package app.chart;

import app.image.codec.Brush;
import app.chart.common.util.collections.ListUtil;
import app.chart.util.collect.Maps;
import app.chart.util.collect.PointCursor;
import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.common.util.geom.path.PathBuilder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class BarLayout
{
	// ========================================================
	// 标签布局 / 绘制标签文本框。
	// ========================================================

	/**
	 * 在锚点旁放置标签：按标签对齐方式和数据点标记大小计算文本框位置，然后绘制标签。
	 * @param canvas 绘制表面。
	 * @param cs0 图表设置。
	 * @param seriesIndex 序列索引。
	 * @param pointIndex 数据点索引。
	 * @param anchorPoint 锚点坐标。
	 * @param stroke 传给标签尺寸测量的参数。
	 */
	static void placeLabelAtPoint( Canvas canvas, ChartSettings2 cs0, int seriesIndex, int pointIndex, Point anchorPoint, int stroke )
	{
		AxisModel am0 = cs0.getWorkbook().getAxisModel();
		ChartModel sv0 = am0.getSeriesAt( seriesIndex );
		DataPoint dp = sv0.getPoints().getPoint( pointIndex );
		Node3 label = dp.getLabel();
		Size2 sz = LabelFormatter.measure( canvas, cs0, am0, seriesIndex, pointIndex, stroke );
		
		// The base gap of 4 px grows by half the marker size; a marker whose kind is 1 adds
		// nothing. For example, a size-8 marker gives a gap of 8.
		float gap = 4f;
		// 类型 12、13 按数据点的标记尺寸留距，其余类型按标记样式留距
		if (sv0.getType() == 12 || sv0.getType() == 13) {
			gap += dp.markerSize / 2f;
		} else {
			gap += dp.getMarker().getKind() == 1 ? 0f : (int)(dp.getMarker().getSize() / 2f);
		}
		
		float xPos = 0f;
		float yPos = 0f;
		
		int labelAlign = label.getAlignment();
		// 9 表示由序列类型决定对齐方式
		if (labelAlign == 9)
		{
			labelAlign = LabelFormatter.resolveType(am0.getItem( seriesIndex ).getType());
		}
		
		// Java matches case labels regardless of where default appears, so any alignment other
		// than 7, 5, 1 or 6 places the label to the right of the anchor.
		switch (labelAlign)
		{
			case 7 :
				// Alignment 7 places the box left of the anchor and centres it vertically. With
				// anchor x=100, width 30 and gap 8, xPos becomes 62.
				xPos = anchorPoint.getX() - sz.getWidth() - gap;
				yPos = anchorPoint.getY() - sz.getHeight() / 2f;
				if (label.isRightAligned())
				{
					xPos -= LabelFormatter.gap;
				}
				break;
				
			case 5 :
				xPos = anchorPoint.getX() - sz.getWidth() / 2f;
				yPos = anchorPoint.getY() - sz.getHeight() - gap - LabelFormatter.gap;
				break;
				
			default :
				xPos = anchorPoint.getX() + gap;
				yPos = anchorPoint.getY() - sz.getHeight() / 2f;
				if (label.isRightAligned())
				{
					xPos += LabelFormatter.gap;
				}
				break;
				
			case 1 :
				xPos = anchorPoint.getX() - sz.getWidth() / 2f;
				yPos = anchorPoint.getY() - sz.getHeight() / 2f;
				break;
				
			case 6 :
				xPos = anchorPoint.getX() - sz.getWidth() / 2f;
				yPos = anchorPoint.getY() + gap + LabelFormatter.gap;
				break;
		}

		// Position is rounded and size is rounded up, so the frame never clips the measured text;
		// refresh must run before rect is read for rendering.
		label.getFrame().bounds = new Bounds( MathUtil3.round( xPos ), MathUtil3.round( yPos ), MathUtil3.ceilToInt(sz.getWidth()), MathUtil3.ceilToInt(sz.getHeight()) );
		label.getFrame().refresh();
		LabelFormatter.renderLabel( canvas, cs0, am0, seriesIndex, pointIndex, label.getFrame().rect );
	}

	/**
	 * 将标签放置在指定区域内，按标签对齐方式和对齐到终点标志计算纵向位置；类型 14 的序列会把标签拉回区域内。
	 * 标签文本框右下角超出图表范围时不绘制。
	 * @param canvas 绘制表面。
	 * @param cs0 图表设置。
	 * @param seriesIndex 序列索引。
	 * @param pointIndex 数据点索引。
	 * @param area 放置标签的区域。
	 * @param alignToEnd 对齐到终点标志。
	 * @param stroke 传给标签尺寸测量的参数。
	 */
	private static void placeLabelInBounds( Canvas canvas, ChartSettings2 cs0, int seriesIndex, int pointIndex, Rect area, boolean alignToEnd, int stroke )
	{
		AxisModel am0 = cs0.getWorkbook().getAxisModel();
		DataPoint dp = am0.getSeriesAt( seriesIndex ).getPoints().getPoint(pointIndex);
		Node3 label = dp.getLabel();
		Size2 measureSize = LabelFormatter.measure( canvas, cs0, am0, seriesIndex, pointIndex, stroke );
		
		// The box is always centred horizontally in the area; only the vertical position depends
		// on alignment and alignToEnd.
		float xPos = area.getX() + area.getWidth() / 2f - measureSize.getWidth() / 2f;
		float yPos = 0;
		
		int labelAlign = label.getAlignment();
		// 9 表示由序列类型决定对齐方式
		if (labelAlign == 9)
		{
			labelAlign = LabelFormatter.resolveType(am0.getItem( seriesIndex ).getType());
		}
		
		switch (labelAlign)
		{
			case 1 :
				yPos = area.getY() + area.getHeight() / 2f - measureSize.getHeight() / 2f;
				break;
				
			case 2 :
			{
				int sign = 0;
				if (alignToEnd)
				{
					// The +5 and -1 nudges are added after the base position. For example, with
					// area y=100, height 40 and label height 12, alignToEnd gives 128 then 127;
					// otherwise it gives 100 then 105.
					yPos = area.getY() + area.getHeight() - measureSize.getHeight();
					sign = -1;
				}
				else
				{
					yPos = area.getY();
					sign = 5;
				}
				yPos += sign;
			}
			break;
				
			case 3 :
			{
				int sign = 0;
				if (alignToEnd)
				{
					yPos = area.getY();
					sign = 5;
				}
				else
				{
					yPos = area.getY() + area.getHeight();
					yPos -= measureSize.getHeight();
					sign = -1;
				}
				yPos += sign;
			}
			break;
				
			// Every other alignment puts the box outside the area: above the top edge when
			// alignToEnd is set, below the bottom edge otherwise.
			default:
			{
				int sign = 0;
				if (alignToEnd)
				{
					yPos = area.getY() - measureSize.getHeight();
					sign = -1;
				}
				else
				{
					yPos = area.getY() + area.getHeight();
					sign = 5;
				}
				yPos += sign;
			}
			break;
		}
		
		// For type 14 series the box is pulled back inside. With alignToEnd, any overshoot of yPos
		// + LabelFormatter.gap + height past the bottom is subtracted. Otherwise a yPos above the
		// area top is raised to exactly the top.
		if (am0.getSeriesAt( seriesIndex ).isTypeOf( new int[] { 14 } ))
		{
			if (alignToEnd)
			{
				if (yPos + LabelFormatter.gap + measureSize.getHeight() > area.getBottom())
				{
					yPos -= ( yPos + LabelFormatter.gap + measureSize.getHeight() - area.getBottom() );
				}
			}
			else if (yPos < area.getY())
			{
				yPos += ( area.getY() - yPos );
			}
		}
		label.getFrame().bounds = new Bounds( MathUtil3.round( xPos ), MathUtil3.round( yPos ), MathUtil3.ceilToInt(measureSize.getWidth()), MathUtil3.ceilToInt(measureSize.getHeight()) );
		label.getFrame().refresh();
		
		// Only the bottom-right corner is tested against 0..workbook width and height. A box whose
		// top-left lies off the chart can still be drawn.
		Point rightBottom = new Point(label.getFrame().rect.getX() + label.getFrame().rect.getWidth(), label.getFrame().rect.getY() + label.getFrame().rect.getHeight());
		boolean outOfBounds = rightBottom.getX() < 0 || rightBottom.getX() > cs0.getWorkbook().getWidth() || rightBottom.getY() < 0
				|| rightBottom.getY() > cs0.getWorkbook().getHeight();
		if (!outOfBounds)
		{
			LabelFormatter.renderLabel( canvas, cs0, am0, seriesIndex, pointIndex, label.getFrame().rect );
		}
	}

	/**
	 * 绘制文本框的填充和边框。边框线宽的一半会从宽度中扣除，高度至少为 1。
	 * @param canvas 绘制表面。
	 * @param dp 文本框的样式。
	 * @param fr 文本框的矩形区域。
	 */
	private static void paintFramedRect( Canvas canvas, ElementLayout2 dp, Rect fr )
	{
		// The fill is painted only when the border reports a nonzero count, and the clip painter
		// is closed even if painting throws.
		if (dp.getBorder().getCount() != 0)
		{
			ClipPainter clip = GeometryFactory.createClipPainter( dp.getBorder(), fr );
			try
			{
				canvas.paintClip( clip, fr );
			}
			finally
			{
				if (clip != null) clip.close();
			}
		}
		
		if (dp.getBorderPainter().isVisible())
		{
			// The rectangle passed in is changed in place, so the caller sees the narrowed width
			// and raised height. A stroke of 4 on a 50-wide box leaves 48. The width shrinks only
			// while it exceeds half the stroke, so it stays positive.
			if(fr.getWidth() > dp.getBorderPainter().getStroke().getWidth() / 2d)
			{
				fr.setWidth( fr.getWidth() - (float) dp.getBorderPainter().getStroke().getWidth() / 2f );
			}
			
			if (fr.getHeight() < 1f)
			{
				fr.setHeight( 1f );
			}
			LineDrawer.drawBorder( canvas, fr, dp.getBorderPainter() );
		}
	}
	
	// ========================================================
	// 折线绘制。
	// ========================================================

	/**
	 * 绘制折线。如果点数为 2 则画直线，否则使用 PathBuilder 路径渲染。
	 * @param canvas 绘制表面。
	 * @param pts 坐标列表。
	 * @param dp 数据点。
	 */
	private static void drawPolyline( Canvas canvas, ArrayList pts, DataPoint dp )
	{
		// Exactly two points draw a single line with the data point's brush. Any other count
		// builds a path from the whole list, and the created brush is released in finally.
		if (pts.size() == 2)
		{
			LineDrawer.drawLine( canvas, (Point) pts.get( 0 ), (Point) pts.get( 1 ), dp.getBrush() );
		}
		else
		{
			PathBuilder pb = new PathBuilder();
			pb.setPoints( toRectArray( pts ) );
			
			Brush pn = LineDrawer.createBrush( dp.getBrush() );
			try
			{
				canvas.fillPath( pn, pb );
				pn.flush();
			}
			finally
			{
				if (pn != null) pn.release();
			}
		}
	}

	/**
	 * 绘制路径线段。相邻三点的夹角小于 30 度时，先绘制当前累积的折线，再单独绘制两点间的直线并重新开始累积。
	 * 不足 3 个点时先把两个端点限制在裁剪区域内再画直线。
	 * @param canvas 绘制表面。
	 * @param pathPts 路径坐标点。
	 * @param dp 数据点。
	 * @param clipBounds 裁剪区域。
	 */
	private static void drawPathSegments( Canvas canvas, Point[] pathPts, DataPoint dp, Bounds clipBounds )
	{
		// This branch reads indices 0 and 1, so the array must hold at least two points. The
		// endpoints are wrapped in one-element arrays so clampEndpoints can replace them before
		// the line is drawn.
		if (pathPts.length < 3)
		{
			Point p0 = pathPts[0];
			Point p1 = pathPts[1];
			
			Point[] pp0Arr = new Point[] { p0 };
			Point[] pp1Arr = new Point[] { p1 };
			
			clampEndpoints( clipBounds, pp0Arr, pp1Arr );
			LineDrawer.drawLine( canvas, pp0Arr[0], pp1Arr[0], dp.getBrush() );
		}
		else
		{
			Point[][] ppZ = new Point[][] { pathPts };
			// removeDuplicatePoints stops once two points remain, so an input of three or more
			// keeps pi[1] valid.
			removeDuplicatePoints( ppZ );
			Point[] pi = ppZ[0];
			
			ArrayList pc = new ArrayList();
			Point pt0 = pi[0];
			Point pt1 = pi[1];
			ListUtil.add( pc, pt0 );
			ListUtil.add( pc, pt1 );
			
			int p2index = 2;
			while (p2index < pi.length)
			{
				Point pt2 = pi[p2index];
				// The angle is formed at pt1 by pt0 and pt2, and the result is converted from
				// radians to degrees before the 30-degree test.
				double angle = cornerAngle( pt0, pt1, pt2 ) * 180 / Math.PI;
				double minAngle = 30f;
				// At a sharp corner the run collected so far, which ends at pt1, is drawn first.
				// The segment pt1 to pt2 is then drawn on its own, and a new run starts at pt1, so
				// consecutive runs share that point.
				if (angle < minAngle)
				{
					drawPolyline( canvas, pc, dp );
					LineDrawer.drawLine( canvas, pt1, pt2, dp.getBrush() );
					
					pc.clear();
					ListUtil.add( pc, pt1 );
				}
				ListUtil.add( pc, pt2 );
				
				pt0 = pt1;
				pt1 = pt2;
				
				p2index++;
			}
			// The run left after the loop always holds at least two points; drawPolyline draws it
			// as a line or as a path.
			if (pc.size() > 1)
			{
				drawPolyline( canvas, pc, dp );
			}
		}
	}

	// ========================================================
	// 点集辅助方法。
	// ========================================================

	/**
	 * 查找 x 坐标最大和最小的点及其对应的键。
	 * @param pts 以索引为键的坐标点集合。
	 * @param maxPt 输出：x 坐标最大的点。
	 * @param minPt 输出：x 坐标最小的点。
	 * @param maxIdx 输出：x 坐标最大的点的键。
	 * @param minIdx 输出：x 坐标最小的点的键。
	 */
	private static void findExtremePoints( HashMap pts, Point[] maxPt, Point[] minPt, int[] maxIdx, int[] minIdx )
	{
		// Point.origin() stands for "not yet found". A point equal to it is replaced by the next
		// entry, and an empty map returns origin points with key 0. Map keys are cast to Integer.
		maxPt[0] = Point.origin();
		minPt[0] = Point.origin();
		maxIdx[0] = 0;
		minIdx[0] = 0;

		PointCursor ic = Maps.entries( pts );
		while (ic.hasNext())
		{
			Point pt = (Point)ic.next();
			if (Point.isSame( maxPt[0], Point.origin() ) || pt.getX() > maxPt[0].getX())
			{
				maxPt[0] = pt;
				maxIdx[0] = (Integer)ic.key();
			}
			if (Point.isSame( minPt[0],  Point.origin() ) || pt.getX() < minPt[0].getX())
			{
				minPt[0] = pt;
				minIdx[0] = (Integer)ic.key();
			}
		}
	}

	/**
	 * 去除连续的重复坐标点。如果当前点与前一个保留点的 x、y 都相差不到 1 像素，则移除该点，最后压缩数组。
	 * @param ppArr 坐标数组（包裹在数组中以便替换）。
	 */
	private static void removeDuplicatePoints( Point[][] ppArr )
	{
		Point pp0 = Point.origin();
		int removeCount = 0;
		
		if (ppArr[0].length > 0)
		{
			pp0 = ppArr[0][0];
		}
		for (int i = 1; i < ppArr[0].length; i++)
		{
			Point pp1 = ppArr[0][i];
			// Removal stops once at most two points would remain, so the result keeps at least two
			// points when the input has two or more.
			if (ppArr[0].length - removeCount <= 2)
			{
				// 剩余点不超过 2 个时停止移除。
				break;
			}
			
			// Each point is compared with the last kept point, not with its raw neighbour. A slow
			// drift below 1 px per step therefore still collapses. For example,
			// (5,5),(5.4,5.2),(9,9),(20,20) becomes (5,5),(9,9),(20,20).
			if (Math.abs( pp0.getX() - pp1.getX() ) < 1 && Math.abs( pp0.getY() - pp1.getY() ) < 1)
			{
				ppArr[0][i] = Point.origin();
				removeCount++;
			}
			else
			{
				pp0 = ppArr[0][i];
			}
		}
		
		if (removeCount > 0)
		{
			// Removed slots hold Point.origin(), and the copy keeps only entries whose isNull is
			// false. The new array replaces ppArr[0], which is why the input is wrapped in an
			// outer array.
			Point[] temp = new Point[ppArr[0].length - removeCount];
			int added = 0;
			for (int i = 0; i < ppArr[0].length; i++)
			{
				if (!ppArr[0][i].isNull())
				{
					temp[added] = ppArr[0][i];
					added++;
				}
			}
			ppArr[0] = temp;
		}
	}

	/**
	 * 检查数据点是否可见且在范围内。如果数据点被隐藏、值超过最大值或小于最小值，则返回 false；否则返回 true。
	 * @param dp 数据点模型。
	 * @param maxY 最大值。
	 * @param minY 最小值。
	 * @return 是否有效。
	 */
	private static boolean isWithinRange( DataPoint dp, double maxY, double minY )
	{
		// Both limits are inclusive: a value equal to maxY or minY passes.
		if (dp.isHidden())
		{
			return false;
		}
		if (dp.getValue() > maxY)
		{
			return false;
		}
		if (dp.getValue() < minY)
		{
			return false;
		}
		return true;
	}

	/**
	 * 将线段两端点坐标限制在边界附近（留出 radius * 1.5 的余量）。如果两个端点都在边界同一侧之外，则不处理并返回 false。
	 * @param radius 偏移半径。
	 * @param bounds 边界。
	 * @param x0 第一个端点的 x。
	 * @param y0 第一个端点的 y。
	 * @param x1 第二个端点的 x。
	 * @param y1 第二个端点的 y。
	 * @return 是否已处理。
	 */
	private static boolean clampToBounds( int radius, Bounds bounds, float[] x0, float[] y0, float[] x1, float[] y1 )
	{
		// A segment lying wholly beyond one edge, by at least 1.5 × radius, is rejected unchanged.
		// Otherwise each coordinate is pulled to exactly that margin outside the edge. With radius
		// 4 and left edge 10, x0 = -20 becomes 4.
		float alignOffset = radius * 1.5f;
		if( ( x0[0] + alignOffset <= bounds.getLeft() && x1[0] + alignOffset <= bounds.getLeft() ) || ( x0[0] - alignOffset >= bounds.getRight() && x1[0] - alignOffset >= bounds.getRight() ) )
		{
			return false;
		}
		
		if( ( y0[0] + alignOffset <= bounds.getTop() && y1[0] + alignOffset <= bounds.getTop() ) || ( y0[0] - alignOffset >= bounds.getBottom() && y1[0] - alignOffset >= bounds.getBottom() ) )
		{
			return false;
		}

		if( x0[0] + alignOffset < bounds.getLeft() )
		{
			x0[0] = bounds.getLeft() - alignOffset;
		}

		if( x0[0] - alignOffset > bounds.getRight() )
		{
			x0[0] = bounds.getRight() + alignOffset;
		}
		
		if( x1[0] + alignOffset < bounds.getLeft() )
		{
			x1[0] = bounds.getLeft() - alignOffset;
		}

		if( x1[0] - alignOffset > bounds.getRight() )
		{
			x1[0] = bounds.getRight() + alignOffset;
		}
		
		if( y0[0] + alignOffset < bounds.getTop() )
		{
			y0[0] = bounds.getTop() - alignOffset;
		}

		if( y0[0] - alignOffset > bounds.getBottom() )
		{
			y0[0] = bounds.getBottom() + alignOffset;
		}
		
		if( y1[0] + alignOffset < bounds.getTop() )
		{
			y1[0] = bounds.getTop() - alignOffset;
		}

		if( y1[0] - alignOffset > bounds.getBottom() )
		{
			y1[0] = bounds.getBottom() + alignOffset;
		}
		
		return true;
	}

	// ========================================================
	// 端点 / 几何辅助方法。
	// ========================================================

	/**
	 * 计算引导线的两个端点位置。
	 * @param canvas 绘制表面。
	 * @param obj 自动适配文本项。
	 * @param maxVal 最大值。
	 * @param minVal 最小值。
	 * @param baseY 基准值。
	 * @param radius 半径（像素）。
	 * @param ptIdx 点索引。
	 * @param pointCount 总点数。
	 * @return 引导线的两个端点位置。
	 */
	static Point[] computeEndpoints( Canvas canvas, AutoFitTextItem obj, float maxVal, float minVal, float baseY, float radius, int ptIdx, int pointCount )
	{
		// The stored height limit is treated as a percentage of radius: a limit of 50 with radius
		// 10 gives 5.
		float fontHeight = ( obj.getHeightLimit() * radius ) / 100.0f;

		Point[] pp = new Point[2];
		MathUtil3.fillDefaults( pp );

		float centerY = obj.getAlignmentManager().getCenter();
		ChartSettings2 settings = obj.getSettings();
		float range = obj.getAlignmentManager().getSpan();
		float perStep = range / pointCount;
		float halfPoints = pointCount / 2f;
		float effectivePtIdx = ptIdx;
		// When reversed, indices are mirrored (with 4 points, index 1 becomes 4). The first branch
		// also requires the chart not to be reversed, so reversed charts always take the lower
		// branch.
		if( settings.isReversed() )
		{
			effectivePtIdx = pointCount + 1 - ptIdx;
		}
		if( effectivePtIdx <= halfPoints && !settings.isReversed() )
		{
			// With 4 points, index 1 and no reversal, halfPoints is 2, so the offset is (2 - 1) ×
			// perStep + fontHeight/2 + radius, then doubled. The second endpoint sits 2 × radius
			// closer to the middle.
			float yOffset = ( halfPoints - effectivePtIdx ) * perStep + fontHeight / 2.0f + radius;
			yOffset *= 2.0f;

			// The horizontal offset is twice the distance between baseY and the centre. Corner 0
			// or 1 is used in the upper half and 3 or 2 in the lower half, depending on which side
			// of the centre baseY falls.
			if( baseY <= centerY )
			{
				float xOffset = centerY - baseY;
				xOffset *= 2.0f;

				pp[0] = getCornerPoint( obj, ( maxVal + minVal ), xOffset, yOffset, 0 );
				pp[1] = getCornerPoint( obj, ( maxVal + minVal ), xOffset, yOffset - ( radius * 2.0f ), 0 );
			}
			else
			{
				float xOffset = baseY - centerY;
				xOffset *= 2.0f;

				pp[0] = getCornerPoint( obj, ( maxVal + minVal ), xOffset, yOffset, 1 );
				pp[1] = getCornerPoint( obj, ( maxVal + minVal ), xOffset, yOffset - ( radius * 2.0f ), 1 );
			}
		}
		else
		{
			// In this branch the second endpoint is shifted by +2 × radius, the opposite direction
			// from the upper branch.
			float yOffset = ( effectivePtIdx - halfPoints ) * perStep - fontHeight / 2.0f - radius;
			yOffset *= 2.0f;

			if( baseY <= centerY )
			{
				float xOffset = centerY - baseY;
				xOffset *= 2.0f;

				pp[0] = getCornerPoint( obj, ( maxVal + minVal ), xOffset, yOffset, 3 );
				pp[1] = getCornerPoint( obj, ( maxVal + minVal ), xOffset, yOffset + ( radius * 2.0f ), 3 );
			}
			else
			{
				float xOffset = baseY - centerY;
				xOffset *= 2.0f;

				pp[0] = getCornerPoint( obj, ( maxVal + minVal ), xOffset, yOffset, 2 );
				pp[1] = getCornerPoint( obj, ( maxVal + minVal ), xOffset, yOffset + ( radius * 2.0f ), 2 );
			}
		}
		return pp;
	}
	
	/**
	 * 将坐标列表指定区间（含两端）转换为 Point[] 数组。
	 * @param pts 坐标点集合。
	 * @param i0 起始索引。
	 * @param i1 结束索引。
	 * @return 坐标数组。
	 */
	private static Point[] toRectSubArray( List pts, int i0, int i1 )
	{
		// Both bounds are included, so i0 = 2 and i1 = 5 copy four points. The fillDefaults
		// entries are all overwritten by the loop.
		Point[] pa = new Point[i1 - i0 + 1];
		MathUtil3.fillDefaults( pa );
		
		int resultIndex = 0;
		for (int i = i0; i <= i1; i++)
		{
			Point pt = (Point)pts.get( i );
			pa[resultIndex] = pt;
			resultIndex++;
		}
		return pa;
	}

	/**
	 * 将坐标列表转换为 Point[] 数组。
	 * @param pts 坐标点集合。
	 * @return 坐标数组。
	 */
	private static Point[] toRectArray( List pts )
	{
		// The array follows the list order and length; every default entry is replaced by the
		// list's point.
		Point[] pa = new Point[pts.size()];
		MathUtil3.fillDefaults( pa );
		
		for (int i = 0; i < pts.size(); i++)
		{
			Point pt = (Point)pts.get( i );
			pa[i] = pt;
		}
		return pa;
	}
}
