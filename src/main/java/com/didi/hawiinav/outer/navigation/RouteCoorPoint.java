/*
 * Holds a point together with where it lies on a route polyline. matchToShape snaps the position
 * onto the shape and records the vertex index and offset. compareWith orders points along the
 * route by those two values, so a list can be sorted before NaviRouteUtils removes passed points
 * from its front.
 */
package com.didi.hawiinav.outer.navigation;

import android.graphics.Point;

import com.didi.hawiinav.base.BindCarInfo;
import com.didi.hawiinav.core.match.MapMatcher;
import com.didi.map.common.utils.CoordinateUtils;
import com.didi.map.outer.model.CarMarker;
import com.didi.map.outer.model.LatLng;

import java.util.List;

// 路况点或收费点绑定信息
// 注意：该类实现了comparable接口，可用于排序
public class RouteCoorPoint implements Comparable{
    /**
     * Replaced by the matched point on the shape after a successful matchToShape.
     */
    private LatLng position;

    public int getCoorIndex() {
        return coorIndex;
    }


    public double getShapOffset() {
        return shapOffset;
    }

    public LatLng getPosition() {
        return position;
    }

    //匹配后的绑定信息
    private int coorIndex;
    private double shapOffset;

    private CarMarker overlay;

    /**
     * Stays -1 until matchToShape runs, then holds whatever distance MapMatcher.matchToPolyline
     * returned.
     */
    private long matchDistance = -1;

    @Override
    public int compareTo(Object o) {
        // Casts the argument, so comparing with anything that is not a RouteCoorPoint throws
        // ClassCastException.
        return compareWith((RouteCoorPoint) o);
    }

    public void setOverlay(CarMarker marker){
        this.overlay = marker;
    }

    public CarMarker getOverlay(){
        return overlay;
    }

    public RouteCoorPoint(LatLng position) {
        this.position = position;
    }

    public long getMatchDistance() {
        return matchDistance;
    }

    public RouteCoorPoint matchToShape(List<Point> shape) {
        BindCarInfo result = new BindCarInfo();
        matchDistance = MapMatcher.matchToPolyline(shape, CoordinateUtils.toPoint(getPosition())
                ,
                result);
        // Without a matched point, coorIndex -1 and offset 0 put the point before every matched
        // one; removePassedPoints then drops it once the car matches at index 0 or later, and its
        // position stays unsnapped.
        if(result.matchedPoint!=null)
        {
            position = result.matchedPoint;
            coorIndex = result.coorIndex;
            shapOffset = result.shapeOffset;
        }
        else
        {
            coorIndex = -1;
            shapOffset = 0;
        }
        return this;
    }


    public void removeOverlay()
    {
        if(overlay!=null)
        {
            overlay.remove();
            overlay = null;
        }
    }

    // 用于排序
    // Larger coor index sorts later;
    // with equal coor index, larger shap offset sorts later;
    public int compareWith(RouteCoorPoint point)
    {
        // Example: (2, 5.0) against (3, 0.0) gives -1, (3, 7.5) against (3, 2.0) gives 1, and
        // equal index and offset give 0.
        if (this.getCoorIndex() > point.getCoorIndex())
        {
            return 1;
        }
        else if (this.getCoorIndex() == point.getCoorIndex())
        {
            if (this.getShapOffset() > point.getShapOffset())
            {
                return 1;
            }
            else if (this.getShapOffset() == point.getShapOffset())
            {
                return 0;
            }
        }

        return -1;
    }

    @Override
    public String toString() {
        return "coorIndex=" + coorIndex + "\t" +
                "shapOffset=" + shapOffset;
    }

}
