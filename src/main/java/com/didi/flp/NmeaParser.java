/*
 * Keeps recent GGA sentences and extracts HDOP from the newest one, but only when that sentence's
 * position matches the last Location passed to setLocation. parse filters incoming sentences and
 * appends them to a small copy-on-write list, and setLocation records the fix to compare against.
 * getHdop converts the stored sentence's coordinates and returns -1 on any mismatch or parse
 * failure. clear drops both the stored sentences and the location.
 */
package com.didi.flp;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.didi.flp.util.CoordTransform;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 使用nmea信息计算hdop
 * 回调时存储一个NmeaMessage到messages
 * 调用getHdop()方法时只使用messages最后一个元素
 */
public class NmeaParser {
    private Context context = null;
    /**
     * Copy-on-write lets one thread index the list while another appends; each add copies the
     * backing array, which stays small because of trimming.
     */
    private CopyOnWriteArrayList<NmeaMessage> messages = new CopyOnWriteArrayList<>();
    private Location lastLocation;
    /**
     * Trim point for messages, checked in addMessage.
     */
    private static final int MAX_MESSAGES = 5;

    public NmeaParser(Context context){
        this.context = context;
    }

    public void setLocation(Location location){
        lastLocation = location;
    }

    /**
     * 解析底层返回的nmea数据
     * @param nmea nmea数据
     */
    public void parse(String nmea, long elapsedRealtime) {
        if (nmea == null) {
            return;
        }

        // Only talkers starting with G pass, for example "$GPGGA" and "$GNGGA"; anything else is
        // dropped unread.
        if (!nmea.startsWith("$G")) {
            return;
        }

        try {
            String[] values = nmea.split(",");
            // Characters 3 to 5 of the first field give the sentence type, so "$GPGGA" yields
            // "GGA". A first field shorter than six characters throws, and the catch below drops
            // the sentence without storing anything.
            String tag = values[0].substring(3, 6);

            // 只计算hdop,仅解析gga
            if ("GGA".equals(tag)){
                /**
                 * 记录nmea信息
                 *
                 * $GPGGA,040337.390,4012.805701,N,11616.902985,E,1,10,0.90,71.3,M,0.0,M,,*55
                 * 说明：
                 * 1) 040337.390  定位UTC时间
                 * 2) 4012.805701 纬度
                 * 3) N  NorS
                 * 4) 11616.902985 经度
                 * 5) E  EorW
                 * 6) 1  定位质量
                 * 7) 10  参与定位的卫星数
                 * 8) 0.90  hdop
                 * 9) 71.3  海拔高度
                 * 10) M  海拔高度单位（米）
                 * 11) 0.0  大地水准面高度差
                 * 12) M  高度差单位（米）
                 * 13) empty 差分定位数据龄期（最后一次收到RTCM差分数据到现在的时间，单位秒）
                 * 14) empty  差分定位基站的站号
                 * 15) *55 校验和
                 */
                addMessage(messages, nmea, elapsedRealtime);
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * 获取nmea hdop
     * @return hdop
     */
    public float getHdop() {
        // -1 means no usable HDOP and is returned on every early exit and on any exception.
        float res = -1f;
        // Read into a local once, so the null check and the coordinate reads use the same Location
        // even if setLocation runs meanwhile.
        Location location = lastLocation;

        NmeaMessage message = getLatestMessage();
        if (message == null) {
            return res;
        }

        String nmea = message.getMessage();
        if (location == null) {
            return res;
        }

        try {
            String[] values = nmea.split(",");
            String latitudeNmea = values [2];
            String longitudeNmea = values[4];

            if (!TextUtils.isEmpty(latitudeNmea) && !TextUtils.isEmpty(longitudeNmea)) {
                // With the sample GGA above, latitude 4012.805701 becomes 40.21342835 degrees
                // before the sign and transform steps.
                double nmeaLatitude = convertNmeaCoordinate(Double.parseDouble(latitudeNmea));
                double nmeaLongitude = convertNmeaCoordinate(Double.parseDouble(longitudeNmea));

                // South and west make the value negative; a hemisphere field that is empty throws
                // and yields -1.
                if ('S' == values[3].charAt(0)) {
                    nmeaLatitude = -nmeaLatitude;
                }

                if ('W' == values[5].charAt(0)) {
                    nmeaLongitude = -nmeaLongitude;
                }

                // The NMEA position goes through CoordTransform.convert before the comparison. The
                // Location given to setLocation therefore has to be in the coordinate system
                // convert produces, or the match never succeeds and -1 is returned.
                double[] locationArray = CoordTransform.convert(nmeaLongitude, nmeaLatitude);
                nmeaLongitude = locationArray[0];
                nmeaLatitude = locationArray[1];
                double locationLatitude = location.getLatitude();
                double locationLongitude = location.getLongitude();
                double delta = 0.000001d;

                // 经纬度相等，可以使用
                if (Math.abs(nmeaLatitude - locationLatitude) < delta
                        && Math.abs(nmeaLongitude - locationLongitude) < delta) {
                    String hdopString = values[8];
                    if (!TextUtils.isEmpty(hdopString)) {
                        res = Float.parseFloat(hdopString);
                    }
                }
            }
        } catch (Exception e) {
            return res;
        }

        return res;
    }

    /**
     * 获取最后一个NmeaMessage,nmeaMessage只记录了GGA数据
     * @return 最后一个NmeaMessage，没有时为null
     */
    public NmeaMessage getLatestMessage() {
        // The last element is the newest, because addMessage appends at the end.
        if (messages.size() > 0) {
            return messages.get(messages.size() - 1);
        } else {
            return null;
        }
    }

    private void addMessage(CopyOnWriteArrayList<NmeaMessage> messages, String nmea, long elapsedRealtime) {
        // The strict > lets the list reach MAX_MESSAGES + 1 before trimming. At six entries one is
        // removed and one added, so the list settles at six.
        if (messages.size() > MAX_MESSAGES) {
            messages.remove(0);
        }

        // callbackTime is the wall-clock time at arrival, while the caller's elapsedRealtime
        // becomes the timestamp.
        messages.add(new NmeaMessage(System.currentTimeMillis(),
                elapsedRealtime, nmea));
    }

    /**
     * Clears both sides of the match, so getHdop returns -1 until a new GGA and a new location
     * arrive.
     */
    public synchronized void clear() {
        messages.clear();
        lastLocation = null;
    }

    /**
     * 将nmea格式转换成普通经纬度
     * 比如：4012.8057 转换成 40 + (12.8057 / 60.0)
     */
    private double convertNmeaCoordinate(double LatitudeLongitude) {
        // Integer division by 100 splits ddmm.mmmm into whole degrees and minutes; for example
        // 11616.902985 gives 116 + 16.902985 / 60 = 116.28171642.
        int degrees = (int) (LatitudeLongitude / 100.0);
        return degrees + (LatitudeLongitude - degrees * 100) / 60.0;
    }

    /**
     * Nmea Message wrapper class
     */
    public static class NmeaMessage {
        /**
         * Only toString reads callbackTime; no getter exposes it.
         */
        private long callbackTime;
        private long timestamp;
        private String message;

        public NmeaMessage(long callbackTime, long timestamp, String message) {
            this.callbackTime = callbackTime;
            this.timestamp = timestamp;
            this.message = message;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getMessage() {
            return message;
        }

        @Override
        public String toString() {
            return "NmeaMessage{" +
                    "callbackTime=" + callbackTime +
                    ", timestamp=" + timestamp +
                    ", message='" + message + '\'' +
                    '}';
        }
    }
}
