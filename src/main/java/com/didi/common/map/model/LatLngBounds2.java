/*
 * A latitude/longitude rectangle given by its southwest and northeast corners. Its longitude range
 * wraps across 180 degrees when southwest's longitude exceeds northeast's. extend and the nested
 * builder grow a range in the same way: latitude by plain min/max, and longitude by moving
 * whichever edge needs the shorter arc to reach the point, measured with the two span helpers.
 * contains and getCenter read the range with the same wrap rule.
 */
package com.didi.common.map.model;

import com.didi.common.map.MapLog;

import java.math.BigDecimal;
import java.util.List;

/**
 * 代表了一个地理标注，定义为东北和西南的经纬度。
 * 当跨越180度经度时，东北的经度可能小于西南的经度。
 * 此类用来正确地纬护这些标注的始末。
 */
public final class LatLngBounds2 {
    /**
     * 西南经纬度
     */
    public final LatLng southwest;
    /**
     * 东北经纬度
     */
    public final LatLng northeast;

    /**
     * The modulus for the span arithmetic and the wrap offset added in getCenter.
     */
    private static final double COORD_360 = 360;

    /**
     * 已知西南、东北坐标，构造区域
     */
    public LatLngBounds2(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static LatLngBoundsBuilder builder() {
        return new LatLngBoundsBuilder();
    }

    /**
     * 如果该地理区域包含指定的点，那么就返回true。
     * 
     * @param point
     * @return 如果该地理区域包含指定的点，那么就返回true
     */
    public boolean contains(LatLng point) {
        return containsLatitude(point.latitude) && containsLongitude(point.longitude);
    }

    /**
     * 包含一个点。
     * 产生含有此地理区域和此点的地理区域。如果此点在地理区域的经度范围内，经度范围保持不变。
     * 
     * @param point
     * @return 包含点的地理区域
     */
    public LatLngBounds2 extend(LatLng point) {
        // Latitude never wraps, so min and max are enough.
        double latitudeMin = Math.min( southwest.latitude, point.latitude );
        double latitudeMax = Math.max( northeast.latitude, point.latitude );
        double longitudeMin = southwest.longitude;
        double longitudeMax = northeast.longitude;
        final double pointLongitude = point.longitude;
        // A longitude already inside the range, wrapped or not, leaves both edges as they are.
        if ( !containsLongitude( point.longitude ) ) {
            final double eastSpan = eastSpan( longitudeMin, pointLongitude );
            final double westSpan = westSpan( longitudeMax, pointLongitude );
            // For range 10..20 and point 30, eastSpan is (10-30+360) mod 360 = 340 and westSpan is
            // (30-20+360) mod 360 = 10, so the east edge moves to 30. Point -5 gives 15 against
            // 335, so the west edge moves to -5. On a tie the east edge moves.
            if ( eastSpan < westSpan ) {
                longitudeMin = pointLongitude;
            } else {
                longitudeMax = pointLongitude;
            }
        }
        return new LatLngBounds2( new LatLng( latitudeMin, longitudeMin ), new LatLng( latitudeMax, longitudeMax ) );
    }

    private static double eastSpan(double d1, double d2) {
        try {
            // Decimal strings keep the subtraction exact: 10.1 minus 10 gives 0.1, where double
            // arithmetic gives 0.09999999999999964. A NaN or infinite input makes the BigDecimal
            // constructor throw NumberFormatException, which is caught and turned into a span of
            // 0.
            BigDecimal b1 = new BigDecimal( Double.toString( d1 ) );
            BigDecimal b2 = new BigDecimal( Double.toString( d2 ) );
            BigDecimal b3 = new BigDecimal( Double.toString( COORD_360 ) );
            // For longitudes within -180..180, the difference plus 360 lies in 0..720, so the
            // remainder lies in [0, 360).
            return b1.subtract( b2 ).add( b3 ).divideAndRemainder( b3 )[1].doubleValue();
        } catch ( Exception e ) {
            MapLog.logInfo( "LatLngBounds", "contentAbove exception d1: " + d1 + " d2: " + d2);
            return 0;
        }
    }

    private static double westSpan(double d1, double d2) {
        try {
            BigDecimal b1 = new BigDecimal( Double.toString( d1 ) );
            BigDecimal b2 = new BigDecimal( Double.toString( d2 ) );
            BigDecimal b3 = new BigDecimal( Double.toString( COORD_360 ) );
            return b2.subtract( b1 ).add( b3 ).divideAndRemainder( b3 )[1].doubleValue();
        } catch ( Exception e ) {
            MapLog.logInfo( "LatLngBounds", "contentBelow exception d1: " + d1 + " d2: " + d2);
            return 0;
        }
    }

    /**
     * 是否在纬度范围内
     */
    private boolean containsLatitude(double latitude) {
        return (southwest.latitude <= latitude && latitude <= northeast.latitude);
    }

    /**
     * 是否在经度范围内
     */
    private boolean containsLongitude(double longitude) {
        // Wrapped example: southwest 170 and northeast -170 contain 175 and -175, but not 0.
        if ( southwest.longitude <= northeast.longitude ) {
            return southwest.longitude <= longitude && longitude <= northeast.longitude;
        } else {
            return southwest.longitude <= longitude || longitude <= northeast.longitude;
        }
    }

    /**
     * 西南点和东北点都相等时，两个区域相等。
     */
    @Override
    public boolean equals(Object object) {
        if ( this == object )
            return true;
        if ( !( object instanceof LatLngBounds2 ) )
            return false;
        LatLngBounds2 other = (LatLngBounds2) object;
        return southwest.equals( other.southwest ) && northeast.equals( other.northeast );
    }

    @Override
    public int hashCode() {
        return 31 * southwest.hashCode() + northeast.hashCode();
    }

    /**
     * Builder for LatLngBounds used for Lazy instantiation of LatLngBounds.
     */
    public static final class LatLngBoundsBuilder {
        /**
         * The infinities let the first include take the point's latitude for both s and n; NaN
         * longitudes mark that no point has been added yet.
         */
        private double s = Double.POSITIVE_INFINITY;
        private double n = Double.NEGATIVE_INFINITY;
        private double e = Double.NaN;
        private double w = Double.NaN;

        /**
         * store a bound
         * 
         * @param point The point to be included
         */
        public LatLngBoundsBuilder include(LatLng point) {
            this.s = Math.min( this.s, point.latitude );
            this.n = Math.max( this.n, point.latitude );
            final double pointLongitude = point.longitude;
            // The first point sets both longitude edges to itself. Later points use the same
            // shorter-arc rule as extend.
            if ( Double.isNaN( this.w ) ) {
                this.w = pointLongitude;
                this.e = pointLongitude;
            } else if ( !containsLongitude( pointLongitude ) ) {
                final double eastSpan = eastSpan( this.w, pointLongitude );
                final double westSpan = westSpan( this.e, pointLongitude );
                if ( eastSpan < westSpan ) {
                    this.w = pointLongitude;
                } else {
                    this.e = pointLongitude;
                }
            }
            return this;
        }

        /**
         * store a array of bounds
         * 
         * @param points The points to be included within the end LatLngBounds instance
         */
        public LatLngBoundsBuilder includeAll(List<LatLng> points) {
            if ( points == null ) {
                return this;
            }
            for ( LatLng latLng : points ) {
                include( latLng );
            }
            return this;
        }

        private boolean containsLongitude(double longitude) {
            if ( this.w <= this.e ) {
                return this.w <= longitude && longitude <= this.e;
            } else {
                return this.w <= longitude || longitude <= this.e;
            }
        }

        /**
         * Returns a {@link LatLngBounds2} built from the points given to {@link #include(LatLng)}.
         */
        public LatLngBounds2 build() {
            // If include was never called, the corners get latitudes of +infinity and -infinity
            // and NaN longitudes, passed to LatLng as they are.
            return new LatLngBounds2( new LatLng( this.s, this.w ), new LatLng( this.n, this.e ) );
        }
    }

    /**
     * 返回此地理区域的中心点
     */
    public LatLng getCenter() {
        double clat = ( southwest.latitude + northeast.latitude ) / 2;
        double nl = northeast.longitude;
        double sl = southwest.longitude;
        // For a wrapped range, 360 is added before averaging: southwest 170 and northeast -170
        // give 180. Southwest 170 and northeast -160 give 185, which is not wrapped back here.
        double clng = nl >= sl ? ( sl + nl ) / 2 : ( nl + COORD_360 + sl ) / 2;
        return new LatLng( clat, clng );
    }
}
