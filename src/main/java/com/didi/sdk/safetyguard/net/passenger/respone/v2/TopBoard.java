package com.didi.sdk.safetyguard.net.passenger.respone.v2;

import java.io.Serializable;
import java.util.List;

/**
 * The top of the dashboard: title, colour, icon, buttons, the driver's figures, the carousel and
 * the risks found on the trip.
 */
public class TopBoard implements Serializable {

    public String title;

    public String subTitle;

    /**
     * "red" for a risk, else the plain colour.
     */
    public String color;

    public String icon;

    /**
     * The picture shown beside the title.
     */
    public String versionName;

    public String introduceText;

    public String introduceLink;

    /**
     * The audio and video recording status.
     */
    public String safetyStatus;

    public List<NzButton> buttons;

    public List<DriverData> driverData;

    public List<Banner> carouselPictures;

    public List<ExceptionColumn> exceptionColumn;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getSafetyStatus() {
        return safetyStatus;
    }

    public List<Banner> getCarouselPictures() {
        return carouselPictures;
    }

    /**
     * One figure of the driver: data may hold "{big part}" that is drawn larger.
     */
    public static class DriverData implements Serializable {
        public String title;
        public String data;
    }

    public static class Banner implements Serializable {
        public String picturelink;
        public String jumpLink;
    }

    /**
     * A risk found on the trip: how often, what, in which colour.
     */
    public static class ExceptionColumn implements Serializable {
        public String times;
        public String riskName;
        public String color;
    }
}
