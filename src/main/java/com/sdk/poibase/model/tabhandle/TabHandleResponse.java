package com.sdk.poibase.model.tabhandle;

import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;

/**
 * The place service's answer to a tab switch: for each point sent, the places at it (the first
 * one replaces the point), the recommended ones, and whether the user must confirm it.
 */
public class TabHandleResponse extends HttpResultBase {
    public Point startPoi;
    public ArrayList<Point> passWayPoi;
    public Point endPoi;

    public static class Point {
        public ArrayList<RpcPoi> rgeoResult;
        public ArrayList<RpcPoi> recStartPoints;
        public ArrayList<RpcPoi> recEndPoints;
        public ArrayList<RpcPoi> recPassbyPoi;
        public boolean isTriggerStartPoint;
        public boolean isTriggerEndPoint;
    }

    @Override
    public String toString() {
        return "TabHandleResponse{errno=" + errno + ", startPoi=" + startPoi + ", endPoi=" + endPoi + "}";
    }
}
