/*
 * Driver track identified by a non-empty id, carrying a coordinate list that may be null. Equality
 * and hash use only the id, so lists and maps match tracks by id, whatever their coordinates.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger_global.carsliding_downgrade.model;

import android.text.TextUtils;

public class DriverTrack {
    private String trackId;
    private VectorCoordinateList coordinates;

    public DriverTrack(String id) {
        // TextUtils.isEmpty is true for both null and "", so an empty string also throws
        // NullPointerException.
        if (TextUtils.isEmpty(id)) {
            throw new NullPointerException("The id can't be Null!");
        }
        this.trackId = id;
    }

    public String getTrackId() {
        return trackId;
    }

    public VectorCoordinateList getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(VectorCoordinateList coordinates) {
        this.coordinates = coordinates;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof DriverTrack)) return false;
        DriverTrack track = (DriverTrack) obj;
        // An empty id on either side makes tracks unequal, which matches hashCode returning 0 for
        // that case.
        if (TextUtils.isEmpty(trackId) || TextUtils.isEmpty(track.getTrackId())) return false;
        return trackId.equals(track.getTrackId());
    }

    @Override
    public int hashCode() {
        if (TextUtils.isEmpty(trackId)) return 0;
        return trackId.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("id=");
        builder.append(trackId);
        builder.append("vectorCoordinateList=");
        builder.append(coordinates);
        builder.append("}");
        return builder.toString();
    }
}
