/*
 * Decodes serialized track payloads into typed structures through their readFrom methods, then
 * reads a route id, a sequence number or a list of GpsLocation points from them. packageJceData
 * goes the other way and serializes a byte payload inside a packet. Each method builds its own
 * reader over the given bytes and keeps no shared state, so the methods can be called in any
 * order. Decode failures are printed and turned into null, or -1 for the sequence number, rather
 * than thrown.
 */
package com.tencent.tencentmap.navisdk.navitrack;

import com.qq.taf.jce.c;
import com.tencent.tencentmap.navisdk.navigation.GpsLocation;
import com.tencent.tencentmap.navisdk.navigation.a.bl;
import com.tencent.tencentmap.navisdk.navigation.a.cr;
import com.tencent.tencentmap.navisdk.navigation.a.cs;
import com.tencent.tencentmap.navisdk.navigation.a.ct_2;
import com.tencent.tencentmap.navisdk.navigation.a.cv;
import com.tencent.tencentmap.navisdk.navigation.a.cw;

import java.util.ArrayList;

import rttradio.AllOnRouteReq;

public class TrackParser {
    public static String parseNaviDataRouteid(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            c input = new c(data);
            input.a("UTF-8");
            bl naviData = new bl();
            naviData.readFrom(input);
            // An empty naviData.c list throws IndexOutOfBoundsException here, which the catch
            // turns into a null result.
            return naviData.c.get(0).a;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String parseTrafficDataRouteid(byte[] data) {
        String routeId = null;
        if (data != null) {
            try {
                c input = new c(data);
                input.a("UTF-8");
                AllOnRouteReq allOnRouteReq = new AllOnRouteReq();
                allOnRouteReq.readFrom(input);
                // The numeric id is returned as a decimal string, so 123 becomes "123".
                routeId = Long.toString(allOnRouteReq.a.a);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If decoding throws, routeId is still null, so null input and a decode failure give
            // the same result.
            return routeId;
        }
        return null;
    }

    public static String parseGpsDataRouteid(byte[] data) {
        String routeId = null;
        if (data != null) {
            try {
                c input = new c(data);
                input.a("UTF-8");
                cv gpsData = new cv();
                gpsData.readFrom(input);
                routeId = gpsData.a.k;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routeId;
        }
        return null;
    }

    public static int parseGpsDataSeqno(byte[] data) {
        // -1 is returned both for null input and for a failed decode, so callers cannot tell the
        // two apart.
        int seqNo = -1;
        if (data != null) {
            try {
                c input = new c(data);
                input.a("UTF-8");
                cv gpsData = new cv();
                gpsData.readFrom(input);
                seqNo = gpsData.a.f;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return seqNo;
    }

    /**
     * Points in gpsData.b hold deltas, and gpsData.a holds the starting values. Null input or a
     * decode failure returns null, while a payload with no points returns an empty list.
     */
    public static ArrayList<GpsLocation> convert2GpsLocation(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            c input = new c(data);
            input.a("UTF-8");
            cv gpsData = new cv();
            gpsData.readFrom(input);
            int initLongitude = gpsData.a.a;
            int initLatitude = gpsData.a.b;
            int initAltitude = gpsData.a.c;
            int initTime = gpsData.a.d;
            ArrayList<GpsLocation> arrayList = new ArrayList<>();
            int altitude = initAltitude;
            int latitude = initLatitude;
            int time = initTime;
            int longitude = initLongitude;
            // Each point stores deltas relative to the previous point
            for (cw point : gpsData.b) {
                GpsLocation gpsLocation = new GpsLocation();
                // Coordinates are scaled by a million. A running longitude of 116000000 plus a
                // delta of 500 gives 116000500, which becomes 116.0005.
                gpsLocation.longitude = ((longitude + point.a) * 1.0d) / 1000000.0d;
                int nextLongitude = point.a + longitude;
                gpsLocation.latitude = ((latitude + point.b) * 1.0d) / 1000000.0d;
                int nextLatitude = point.b + latitude;
                // Altitude is kept in tenths, so a sum of 1234 becomes 123.4.
                gpsLocation.altitude = ((altitude + point.g) * 1.0d) / 10.0d;
                int nextAltitude = point.g + altitude;
                gpsLocation.direction = point.c;
                // Velocity is kept in hundredths and is not delta-coded, so 250 becomes 2.5.
                gpsLocation.velocity = (float) ((point.e * 1.0d) / 100.0d);
                // Accuracy is stored in tenths, so 57 becomes 5.7.
                gpsLocation.accuracy = (float) ((point.f * 1.0d) / 10.0d);
                // The sum is formed as an int and then widened and multiplied by 1000. A time of
                // 1000 plus a delta of 5 gives 1005000.
                gpsLocation.time = (point.d + time) * 1000L;
                int nextTime = point.d + time;
                gpsLocation.provider = "gps";
                arrayList.add(gpsLocation);
                // Advancing the running values here makes each delta build on the previous point.
                // Without this, every point would be relative to the start values.
                time = nextTime;
                altitude = nextAltitude;
                latitude = nextLatitude;
                longitude = nextLongitude;
            }
            return arrayList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] packageJceData(byte[] data) {
        // On failure the method returns this empty array, never null.
        byte[] empty = new byte[0];
        try {
            ct_2 packet = new ct_2();
            cs header = new cs();
            header.b = new cr();
            header.b.a = 0;
            // The header is serialized at this point, so later changes to header would not reach
            // the packet.
            packet.h = header.toByteArray("UTF-8");
            packet.e = 0;
            packet.i = data;
            return packet.toByteArray("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return empty;
        }
    }
}
