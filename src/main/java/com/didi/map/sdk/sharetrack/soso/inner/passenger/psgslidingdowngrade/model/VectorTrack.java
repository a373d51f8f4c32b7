/*
 * A track is identified by a non-empty string id and carries an optional list of GPS points.
 * Equality and hashing depend on the id alone.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.model;

import android.text.TextUtils;

public class VectorTrack {

    private String id;

    private VectorCoordinateList coordinateList;

    /**
     * Null or empty ids throw NullPointerException, so every constructed track has a non-empty id.
     * The coordinate list stays null until setCoordinateList is called.
     */
    public VectorTrack(String id) {
        if (TextUtils.isEmpty(id)) {
            throw new NullPointerException("The id can't be Null!");
        }
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public VectorCoordinateList getCoordinateList() {
        return coordinateList;
    }

    public void setCoordinateList(VectorCoordinateList coordinateList) {
        this.coordinateList = coordinateList;
    }

    /**
     * Two tracks are equal exactly when their ids match. Coordinate lists are ignored, so the same
     * id with different points still compares equal.
     */
    @Override public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (!(o instanceof VectorTrack)) {
            return false;
        }

        VectorTrack other = (VectorTrack) o;
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(other.getId())) {
            return false;
        } else {
            return id.equals(other.getId());
        }
    }

    /**
     * Hashes the id alone, matching equals, so equal tracks always share a hash code and are safe
     * to use as set or map keys.
     */
    @Override public int hashCode() {
        return TextUtils.isEmpty(id) ? 0 : id.hashCode();
    }

    @Override public String toString() {
        return "{id=" + id +
                "vectorCoordinateList=" + coordinateList + "}";
    }
}
