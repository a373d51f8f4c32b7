/*
 * Adds two things to DriverPositionProto: numeric accessors for the lat and lng strings, and a
 * post-processing hook. When the payload carries per-order peer coordinates, the hook overwrites
 * lng, lat, distance and arrivedTime with the entry whose localId equals the current order's id.
 */
package com.didi.travel.psnger.model.response;

import android.text.TextUtils;

import com.didi.sdk.util.TextUtil;
import com.didi.travel.psnger.model.PostProcessable;
import com.didi.travel.psnger.store.CarOrderStore;

/**
 * 司机位置信息
 */
public class DriverPosition extends DriverPositionProto implements PostProcessable<DriverPosition> {

    /**
     * An empty lng gives 0, and "116.3" gives 116.3. A non-numeric string throws
     * NumberFormatException from parseDouble.
     */
    public double getLngDouble() {
        if (TextUtil.isEmpty(lng)) {
            return 0;
        } else {
            return Double.parseDouble(lng);
        }
    }

    /**
     * Follows the same rules as getLngDouble but returns a boxed Double.
     */
    public Double getLatDouble() {
        if (TextUtil.isEmpty(lat)) {
            return 0d;
        } else {
            return Double.parseDouble(lat);
        }
    }

    @Override
    public DriverPosition gsonPostProcess() {
        if (peerCoordinateInfos == null || peerCoordinateInfos.isEmpty()) {
            return this;
        }
        PeerCoordinate matchedPeerCoordinate = null;
        // The current order is read from CarOrderStore when the hook runs. If there is no current
        // order, nothing matches and the fields stay as deserialized.
        CarOrder currentOrder = CarOrderStore.getCurrentOrder();
        // Null entries are skipped, and the first entry with a matching localId wins.
        for (PeerCoordinate peerCoordinate : peerCoordinateInfos) {
            if (currentOrder != null && peerCoordinate != null && TextUtils.equals(currentOrder.getOid(),
                    peerCoordinate.localId)) {
                matchedPeerCoordinate = peerCoordinate;
                break;
            }
        }
        if (matchedPeerCoordinate != null && matchedPeerCoordinate.coordinate != null) {
            // x is taken as longitude and y as latitude, and both are stored back as strings.
            lng = String.valueOf(matchedPeerCoordinate.coordinate.x);
            lat = String.valueOf(matchedPeerCoordinate.coordinate.y);
            distance = String.valueOf(matchedPeerCoordinate.distance);
            arrivedTime = matchedPeerCoordinate.waitTime;
        }
        return this;
    }
}
