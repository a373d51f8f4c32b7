/*
 * Turns a list of heat-cell polygons given in latitude and longitude into one translucent bitmap,
 * together with the geographic bounds the bitmap should cover on the map. createHeatCellResult
 * first scans every vertex to find the extents. It then sizes a bitmap from those extents at a
 * fixed number of pixels per degree plus a margin, fills each polygon with its own color and
 * alpha, and flips the image vertically so north is up. blurBitmap separately runs a RenderScript
 * Gaussian blur on a bitmap in place. HeatCellBitmapResult carries the image, bounds, center and
 * flattened vertex list back to the caller.
 */
package com.didi.map.flow.scene.waitRsp.view.heatCell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds2;

import java.util.ArrayList;
import java.util.List;

public class HeatCellBitmapHelper {

    /**
     * One degree maps to 2000 pixels before any capping, so a span of 0.01 degrees becomes 20
     * pixels.
     */
    private static final int SCALE = 2000;  //经纬度转像素的放大倍数
    /**
     * The margin on each side is 300 pixels per degree of span; 300 / 2000 = 0.15, which equals
     * the 15% margin added to the bounds, so the drawn margin and the reported bounds describe the
     * same area.
     */
    private static final int PADDING_FACTOR = 300; //四周留白像素与经纬度跨度的比例

    /**
     * A null list throws NullPointerException at the for-each loop. Cells that are null or have a
     * null or empty vertex list are skipped in both passes. When the extents leave nothing to
     * draw, the result has all four fields null.
     */
    public static HeatCellBitmapResult createHeatCellResult(List<MapQueueHeatInfo.HeatCell> queueHeatList, Context context) {
        int screenWidth = HeatCellColorUtils.getScreenWidth(context);
        List<LatLng> latLngList = new ArrayList<>();

        // The first vertex seeds all four extents. If no cell has a vertex, the extents stay 0 and
        // the equality check below returns the empty result.
        boolean isFirst = true;
        double maxLatitude = 0;
        double minLatitude = 0;
        double minLongitude = 0;
        double maxLongitude = 0;

        //1、遍历所有的顶点，求出经纬度范围，用于缩放
        for (MapQueueHeatInfo.HeatCell heatCell : queueHeatList) {
            if (heatCell == null || heatCell.vertex == null || heatCell.vertex.isEmpty()) {
                continue;
            }

            for (MapQueueHeatInfo.HeatLatLng heatLatLng : heatCell.vertex) {
                LatLng latLng = new LatLng(heatLatLng.lat, heatLatLng.lng);
                latLngList.add(latLng);

                if (isFirst) {
                    maxLatitude = latLng.latitude;
                    minLatitude = latLng.latitude;
                    maxLongitude = latLng.longitude;
                    minLongitude = latLng.longitude;
                    isFirst = false;
                } else {
                    if (latLng.latitude > maxLatitude) {
                        maxLatitude = latLng.latitude;
                    }
                    if (latLng.latitude < minLatitude) {
                        minLatitude = latLng.latitude;
                    }
                    if (latLng.longitude < minLongitude) {
                        minLongitude = latLng.longitude;
                    }
                    if (latLng.longitude > maxLongitude) {
                        maxLongitude = latLng.longitude;
                    }
                }
            }
        }

        // A zero span on either axis (a single point, all vertices on one line of latitude or
        // longitude, or no vertices at all) would give a zero-sized bitmap, so an empty result is
        // returned instead.
        if (Double.compare(maxLatitude, minLatitude) == 0 || Double.compare(maxLongitude, minLongitude) == 0) {
            return new HeatCellBitmapResult(null, null, null, null);
        }

        //2、设定bitmap的size
        double latitudeSpan = maxLatitude - minLatitude;
        double latitudePadding = Math.abs(latitudeSpan) * 0.15;

        double longitudeSpan = maxLongitude - minLongitude;
        double longitudePadding = Math.abs(longitudeSpan) * 0.15;

        LatLng bottomLeftLatlng = new LatLng(minLatitude - latitudePadding, minLongitude - longitudePadding);
        LatLng topRightLatLng = new LatLng(maxLatitude + latitudePadding, maxLongitude + longitudePadding);
        LatLngBounds2 latLngBounds2 = new LatLngBounds2(bottomLeftLatlng, topRightLatLng);

        // Worked example: a longitude span of 0.01 gives 20 + 3 * 2 = 26 px, and a latitude span
        // of 0.02 gives 40 + 6 * 2 = 52 px. The int casts truncate, so a span of 0.0004 gives 0 +
        // 0 and the check below returns the empty result.
        int width = (int) (Math.abs(longitudeSpan) * SCALE) + (int) (Math.abs(longitudeSpan) * PADDING_FACTOR) * 2;
        int height = (int) (Math.abs(latitudeSpan) * SCALE) + (int) (Math.abs(latitudeSpan) * PADDING_FACTOR) * 2;
        if (width <= 0 || height <= 0) {
            return new HeatCellBitmapResult(null, null, null, null);
        }

        //bitmap的上限
        int bitmapWidth = width > screenWidth ? (int) (screenWidth * 0.3) : width;
        int bitmapHeight = height > screenWidth ? (int) (screenWidth * 0.3) : height;

        Bitmap dstBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444);
        int paddingLng = (int) (Math.abs(longitudeSpan) * PADDING_FACTOR);
        int paddingLat = (int) (Math.abs(latitudeSpan) * PADDING_FACTOR);

        Canvas canvas = new Canvas(dstBitmap);
        // Scaling the canvas lets the polygons be drawn in uncapped pixel coordinates. In the
        // example above the x factor is 324 / 1300, about 0.249.
        canvas.scale((float) bitmapWidth / width, (float) bitmapHeight / height);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        for (MapQueueHeatInfo.HeatCell heatCell : queueHeatList) {
            if (heatCell == null || heatCell.vertex == null || heatCell.vertex.isEmpty()) {
                continue;
            }

            List<LatLng> polygonPoints = new ArrayList<>();
            for (MapQueueHeatInfo.HeatLatLng heatLatLng : heatCell.vertex) {
                polygonPoints.add(new LatLng(heatLatLng.lat, heatLatLng.lng));
            }

            Path polygonPath = new Path();
            for (LatLng point : polygonPoints) {
                double x;
                double y;

                // x grows with longitude and y with latitude, each offset by its padding, so the
                // south-west corner of the data lands at (paddingLng, paddingLat). Canvas y points
                // down, which is why the bitmap is flipped afterwards.
                double dLatitude = point.latitude - minLatitude;
                double dLongitude = point.longitude - minLongitude;
                y = dLatitude * SCALE + paddingLat;
                x = dLongitude * SCALE + paddingLng;

                // The first vertex starts the subpath and each later vertex adds a line; close()
                // joins the last vertex back to the first.
                if (polygonPath.isEmpty()) {
                    polygonPath.moveTo((float) x, (float) y);
                } else {
                    polygonPath.lineTo((float) x, (float) y);
                }
            }
            polygonPath.close();

            paint.setStyle(Paint.Style.FILL); //使用默认的用于填充的style，直接通过path填充路径
            // The cell's #RRGGBB color gets its 0..1 transparency spliced in as the alpha byte.
            paint.setColor(HeatCellColorUtils.parseColorWithAlpha(heatCell.color, heatCell.transparency));
            canvas.drawPath(polygonPath, paint);
        }

        //上下翻转bitmap
        Matrix matrix = new Matrix();
        // Mirroring on the y axis turns the latitude-up drawing into a north-up image.
        matrix.setScale(1, -1);
        int width1 = dstBitmap.getWidth();
        int height1 = dstBitmap.getHeight();
        //bitmap的上限
        width1 = width1 > screenWidth ? (int) (screenWidth * 0.3) : width1;
        height1 = height1 > screenWidth ? (int) (screenWidth * 0.3) : height1;

        // createBitmap with a matrix returns a new bitmap with the flip applied; the true flag
        // enables filtering.
        dstBitmap = Bitmap.createBitmap(dstBitmap, 0, 0, width1, height1, matrix, true);

        // The center is the midpoint of the unpadded extents, the bounds include the 15% margin,
        // and points holds every vertex of every drawn cell in input order.
        return new HeatCellBitmapResult(dstBitmap,
                latLngBounds2,
                new LatLng((maxLatitude + minLatitude) / 2., (minLongitude + maxLongitude) / 2.),
                latLngList);
    }

    /**
     * The blurred pixels are copied back into the passed bitmap, and that same instance is
     * returned. ScriptIntrinsicBlur.setRadius accepts only radii above 0 and up to 25.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius){
        RenderScript renderScript = RenderScript.create(context);
        Allocation input = Allocation.createFromBitmap(renderScript, bitmap);
        Allocation output = Allocation.createTyped(renderScript, input.getType());
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        scriptIntrinsicBlur.setInput(input);
        scriptIntrinsicBlur.setRadius(radius);
        scriptIntrinsicBlur.forEach(output);
        output.copyTo(bitmap);
        renderScript.destroy();

        input.destroy();
        output.destroy();
        scriptIntrinsicBlur.destroy();

        return bitmap;
    }

    /**
     * On degenerate input every field is null, so callers need to check bitmap before using it.
     */
    public static class HeatCellBitmapResult {
        public LatLng center;
        public LatLngBounds2 bounds;
        public Bitmap bitmap;
        public List<LatLng> points;

        HeatCellBitmapResult(Bitmap bitmap, LatLngBounds2 bounds, LatLng center, List<LatLng> points) {
            this.bitmap = bitmap;
            this.bounds = bounds;
            this.center = center;
            this.points = points;
        }
    }
}
