package com.didi.es.biz.common.home.v3.recommend.model;

/**
 * A recommended destination of the order form: the point (a plain address, a station, an airport
 * or a flight's arrival, by addressType), its line of text in three highlighted parts, and the
 * scene and strategy point it belongs to.
 */
public class RecommendAddressItem {
    public String pointId;
    public String sceneId;
    public int addressType;
    public String poiId;
    public String displayName;
    public String address;
    public String addressAll;
    public int cityId;
    public String cityName;
    public String latitude;
    public String longitude;
    public String srctag;
    public String recommendSceneId;
    public String airportId;
    public String code;
    public String flightNo;
    public String airCodeStart;
    public String airCodeArrived;
    public String airDepartTime;
    public String airArrivedTime;
    public RecommendContent recommendContent;

    public static class RecommendContent {
        public ContentPart prefix;
        public ContentPart destination;
        public ContentPart time;
    }

    /** A highlighted part of the line: its text, colour and whether it is bold (1). */
    public static class ContentPart {
        public String content;
        public String color;
        public int isBold;
    }
}
