/*
 * Static helpers that translate between the common LatLng and the engine LatLng around
 * PolygonUtils. clipPolygon converts both input shapes, runs the engine clip with the caller's
 * operation code, and converts each resulting ring back. generateCirclePoints does the same for an
 * outline around a centre point. Null inputs become empty lists and null results produce empty
 * lists, so neither method returns null.
 */
package com.didi.common.map.adapter.didiadapter;

import com.didi.common.map.model.LatLng;
import com.didi.map.common.utils.PolygonUtils;

import java.util.ArrayList;
import java.util.List;

public class PolygonAdapter {

    /**
     * 剪裁多边形形状
     */
    public static List<List<LatLng>> clipPolygon(List<LatLng> shape, List<LatLng> carShape, int operation) {
        List<com.didi.map.outer.model.LatLng> latLngList = new ArrayList<com.didi.map.outer.model.LatLng>();
        List<com.didi.map.outer.model.LatLng> carShapeList = new ArrayList<com.didi.map.outer.model.LatLng>();
        if (null != shape) {
            for (LatLng lng : shape) {
                latLngList.add(new com.didi.map.outer.model.LatLng(lng.latitude, lng.longitude));
            }
        }
        if (null != carShape) {
            for (LatLng lng : carShape) {
                carShapeList.add(new com.didi.map.outer.model.LatLng(lng.latitude, lng.longitude));
            }
        }
        // The operation code is passed through unchanged and is interpreted only by
        // PolygonUtils.clip.
        List<List<com.didi.map.outer.model.LatLng>> listList = PolygonUtils.clip(latLngList, carShapeList, operation);
        List<List<LatLng>> list = new ArrayList<List<LatLng>>();
        if (null != listList) {
            for (List<com.didi.map.outer.model.LatLng> rowList : listList) {
                List<LatLng> rlist = new ArrayList<LatLng>();
                // A null ring in the result becomes an empty list, so positions stay aligned:
                // results [r0, null, r2] become [r0, [], r2].
                if (null != rowList) {
                    for (com.didi.map.outer.model.LatLng rowLatlng : rowList) {
                        rlist.add(new LatLng(rowLatlng.latitude, rowLatlng.longitude));
                    }
                }
                list.add(rlist);
            }
        }
        return list;
    }

    /**
     * 生成中心点圆的线范围
     */
    public static List<LatLng> generateCirclePoints(LatLng carPosition, float carRadius) {
        // A missing centre yields an empty list without calling PolygonUtils.
        if (null == carPosition)
            return new ArrayList<LatLng>();
        // The radius is passed to PolygonUtils unchanged; only the centre is converted to the
        // engine type.
        List<com.didi.map.outer.model.LatLng> latLngList = PolygonUtils.generateCirclePoints(new com.didi.map.outer.model.LatLng(carPosition.latitude, carPosition.longitude), carRadius);
        List<LatLng> list = new ArrayList<LatLng>();
        if (null != latLngList) {
            for (com.didi.map.outer.model.LatLng lng : latLngList) {
                list.add(new LatLng(lng.latitude, lng.longitude));
            }
        }

        return list;
    }
}
