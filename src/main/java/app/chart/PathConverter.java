/*
 * Turns a segment iterator's geometry into a PathShape made of PathBatch subpaths. convertPath
 * maps each coordinate through the canvas's map and collects consecutive line-to points in a
 * buffer. appendPoints flushes that buffer as one PolylineItem that begins at the run's start
 * point. Quadratic and cubic segments become CurveItems holding a CubicSegment. A move-to starts a
 * new PathBatch, and a close marks it closed and moves the pen back to the subpath's first point.
 * fromShape, fromShapeMapped and fromGeometry take an untransformed iterator and delegate;
 * fromShape uses a ScaleMapper with page unit 2.
 */
package app.chart;

import app.chart.Outline;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.path.PathBuilder;
import app.chart.compat.system.drawing.drawing2d.AffineTransform;
import app.chart.graphics.geom.SegmentIterator;
import app.image.codec.CubicSegment;
import app.image.codec.CurveItem;
import app.image.codec.PathBatch;
import app.image.codec.PathShape;
import app.image.codec.PolylineItem;
import app.image.codec.ShapeGroup;
import app.image.codec.RenderItem;
import c.b.a.ac.util.Log;

public class PathConverter {
   /**
    * Returns null only if constructing the PathShape throws; a later exception is logged and the
    * shape built so far is returned.
    */
   public static PathShape convertPath(SegmentIterator geometry, AbstractGraphicsCanvas mapper) {
      // create PathShape
      PathShape pathShape = null;
      try {
         pathShape = new PathShape();
      } catch (Exception ex6) {
         Log.error(ex6);
         return pathShape;
      }
      try {
		 // The scale stays 1, so every multiplication by it leaves coordinates unchanged.
		 float scale = 1.0F;

         // Holds the current subpath; it stays null until the first move-to.
         ShapeGroup path = null;
         // su dung mang lam tham so truyen vao
         double[] points = new double[6];
         // Starts with four slots; setPoint grows it when a run holds more points.
         Point[] pointArrayList = new Point[4];
         // Counts buffered line-to points that have not yet been flushed into the current subpath.
         int pointCount = 0;
         double firstNodeX = 0, firstNodeY = 0;
         double lastNodeX = 0, lastNodeY = 0;
         double targetNodeX = 0, targetNodeY = 0;
         // start point of the pending run of line segments
         double runStartX = 0, runStartY = 0;
         //duyet het nodeList
         while (true) {
            if (geometry.isDone()) {
               // A trailing run of lines is flushed before returning, so the last polyline is not
               // lost.
               if (pointCount > 0) {
                  appendPoints((PathBatch)path, new Point(runStartX, runStartY), pointArrayList, pointCount, (double)1.0F);
               }
               return pathShape;
            }
            int nodeType = geometry.currentSegment(points);
            // All six entries are mapped, including those the segment type does not use; each
            // value is narrowed to float before mapping.
            for (int i = 0; i < 6; i++) {
               points[i] = mapper.map((float) points[i]);
            }
            //phan biet theo cac doan path
            switch (nodeType) {
            //moveTo
            case 0:
               // The pending run belongs to the previous subpath, so it must be flushed before the
               // new PathBatch becomes current.
               if (pointCount > 0)
                  appendPoints((PathBatch)path, new Point(runStartX, runStartY), pointArrayList, pointCount, (double)scale);
               pointCount = 0;
               PathBatch path1 = new PathBatch();
               path1.setClosed(false);
               pathShape.add((RenderItem)path1);
               firstNodeX = points[0];
               firstNodeY = points[1];
               path1.setStartPoint(new Point(points[0] * (double)scale, points[1] * (double)scale));
               runStartX = points[0];
               runStartY = points[1];
               lastNodeX = points[0];
						 lastNodeY = points[1];
               path = path1;
               break;
            //lineTo
            case 1:
               // Lines only accumulate here; no item is added until the next curve, move, close or
               // the end.
               pointCount++;
               pointArrayList = setPoint(pointArrayList, pointCount-1, (float)points[0], (float)points[1]);
               lastNodeX = points[0];
               lastNodeY = points[1];
               break;
            //quadTo
            case 2:
               // xac dinh cac diem bez khi convert
               if (pointCount > 0)
                  appendPoints((PathBatch)path, new Point(runStartX, runStartY), pointArrayList, pointCount, (double)scale);
               pointCount = 0;
               // The quadratic is raised to a cubic by placing each cubic control point one third
               // of the way from the quadratic control toward an end point. Example: from (0,0)
               // with control (30,0) to (30,30) gives controls (20,0) and (30,10).
               double bezierX = points[0];
               double bezierY = points[1];
               double toNodeX = points[2];
               double toNodeY = points[3];
               // The next line run starts at the curve's end point.
               runStartX = toNodeX;
               runStartY = toNodeY;
               //tao them cac diem bez
               //ve duong cong cho manh path dang xet
               CubicSegment bezier1 = new CubicSegment();
               bezier1.setStart(new Point(lastNodeX * scale, lastNodeY * scale));
               bezier1.setControl1(new Point((bezierX + (lastNodeX - bezierX) / 3.0F) * scale, (bezierY + (lastNodeY - bezierY) / 3.0F) * scale));
               bezier1.setControl2(new Point((bezierX + (toNodeX - bezierX) / 3.0F) * scale, (bezierY + (toNodeY - bezierY) / 3.0F) * scale));
               bezier1.setEnd(new Point(toNodeX * scale, toNodeY * scale));
               CurveItem curve1 = new CurveItem();
               curve1.setSegment(bezier1);
               path.add(curve1);
               lastNodeX = toNodeX;
               lastNodeY = toNodeY;
               break;
            //curveTo
            case 3:
               // xac dinh cac diem bez khi convert
               if (pointCount > 0)
                  appendPoints((PathBatch)path, new Point(runStartX, runStartY), pointArrayList, pointCount, (double)scale);
               pointCount = 0;
               //tao them cac diem bez
               //ve duong cong cho manh path dang xet
               CubicSegment bezier2 = new CubicSegment();
               bezier2.setStart(new Point(lastNodeX * scale, lastNodeY * scale));
               bezier2.setControl1(new Point(points[0] * scale, points[1] * scale));
               bezier2.setControl2(new Point(points[2] * scale, points[3] * scale));
               bezier2.setEnd(new Point(points[4] * scale, points[5] * scale));
               CurveItem curve2 = new CurveItem();
               curve2.setSegment(bezier2);
               path.add(curve2);
               lastNodeX = points[4];
               lastNodeY = points[5];
               // As with quadTo, the curve's end point becomes both the pen position and the start
               // of the next line run.
               runStartX = points[4];
               runStartY = points[5];
               break;
            //ket thuc manh path
            case 4:
               if (pointCount > 0)
                  appendPoints((PathBatch)path, new Point(runStartX, runStartY), pointArrayList, pointCount, (double)scale);
               pointCount = 0;
               ((PathBatch)path).setClosed(true);
               // Closing moves the pen and the run start back to the subpath's first point, so a
               // following lineTo continues from there.
               targetNodeX = firstNodeX;
               targetNodeY = firstNodeY;
               lastNodeX = targetNodeX;
               lastNodeY = targetNodeY;
               runStartX = targetNodeX;
               runStartY = targetNodeY;
               break;
            }
            // The iterator advances only after the segment is handled; isDone is checked at the
            // top of the next pass.
            geometry.next();
         }
      } catch (Exception ex) {
         Log.error(ex);
      }
      return pathShape;
   }

   public static PathShape fromShape(PathBuilder shape) {
      AbstractGraphicsCanvas mapper = new ScaleMapper();
      mapper.setPageUnit(2);
      return fromShapeMapped(shape, mapper);
   }

   public static PathShape fromShapeMapped(PathBuilder shape, AbstractGraphicsCanvas mapper) {
		return convertPath(shape.getSegmentIterator((AffineTransform) null), mapper);
   }

   public static PathShape fromGeometry(Outline geometry, AbstractGraphicsCanvas mapper) {
   	return convertPath(geometry.getSegmentIterator((AffineTransform) null), mapper);
   }

      /**
       * Builds an interleaved x,y float array from the run start followed by count buffered
       * points, each scaled; a start point plus two points gives 6 floats.
       */
      private static void appendPoints(PathBatch path, Point point, Point[] points, int count, double scale)
   {
     Point[] current = new Point[count+1];
     current[0] = new Point(point.getX() * scale, point.getY() * scale);
     for (int i=1; i<=count; i++)
     {
       current[i] = new Point(points[i-1].getX() * scale, points[i-1].getY() * scale);
     }
     float[] ss = new float[2 * current.length];
     for (int i = 0; i < current.length; i++) {
    	ss[i * 2 + 0] = current[i].getX();
    	ss[i * 2 + 1] = current[i].getY();
      }
	 PolylineItem polyline = new PolylineItem(ss);
	 path.add(polyline);
   }

      /**
       * Grows the array to twice the index when it does not fit, so index 4 in a 4-slot array
       * grows it to 8. Existing Point objects are reused by overwriting their coordinates, so
       * slots from earlier runs are overwritten in place.
       */
      private static Point[] setPoint(Point[] array, int maxindex, float x, float y)
      {
         Point[] newArray = array;
         if (maxindex >= newArray.length) {
            Point[] grown = new Point[maxindex << 1];
            System.arraycopy(newArray, 0, grown, 0, newArray.length);
            newArray = grown;
         }

         if (newArray[maxindex] == null) {
            newArray[maxindex] = new Point(x, y);
         } else {
            newArray[maxindex].setX(x);
            newArray[maxindex].setY(y);
         }

         return newArray;
      }
}
