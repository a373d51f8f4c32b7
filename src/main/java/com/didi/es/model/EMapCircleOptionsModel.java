/*
 * Describes a circular map area: the nested EMapCircleOptions holds the centre, radius, status, an
 * is-out flag and tips, and the outer model adds a LatLng target that callers set. The nested
 * class stores every number as the string the JSON carried and converts it on each getter call,
 * using a default when the string is null or empty. comparPosi compares the centres of two models
 * through those parsing getters. Parceling covers BaseResult's fields and the nested data object.
 */
package com.didi.es.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class EMapCircleOptionsModel extends BaseResult {
    @SerializedName("data")
    private EMapCircleOptions data;
    private LatLng target;

    public LatLng getTarget() {
        return target;
    }

    public void setTarget(LatLng target) {
        this.target = target;
    }

    public EMapCircleOptions getData() {
        return data;
    }

    public void setData(EMapCircleOptions data) {
        this.data = data;
    }

    /**
     * Returns true only when both models have data and the parsed lat and lng are exactly equal as
     * doubles; a null argument or null data on either side gives false. Centres stored as "39.90"
     * and "39.9" match, since both parse to 39.9, and two empty latitudes also match because each
     * reads as 0. A non-numeric string makes a getter throw NumberFormatException out of this
     * method.
     */
    public boolean comparPosi(EMapCircleOptionsModel model) {
        return model != null && model.getData() != null && data != null && model.getData().getLat() == data.getLat() && model.getData().getLng() == data.getLng();
    }

    /**
     * Implements Parcelable directly instead of extending BaseResult, so its writeToParcel and
     * Parcel constructor carry only its own six strings.
     */
    public static class EMapCircleOptions implements Parcelable {
        @SerializedName("lat")
        private String lat;
        @SerializedName("lng")
        private String lng;
        @SerializedName("radius")
        private String radius;
        /**
         * 状态码
         */
        @SerializedName("status")
        private String status;

        /**
         * 是否围栏外点，为空时视为1
         */
        @SerializedName("is_out")
        private String isOut;
        @SerializedName("tips")
        private String tips;

        /**
         * Parses on every call. Null or empty text gives 0, and text that is not a number throws
         * NumberFormatException.
         */
        public double getLat() {
            return TextUtils.isEmpty(lat) ? 0 : Double.parseDouble(lat);
        }

        /**
         * Stores the text form: 39.9 becomes "39.9", which getLat parses back to the same double.
         */
        public void setLat(double lat) {
            this.lat = String.valueOf(lat);
        }

        public double getLng() {
            return TextUtils.isEmpty(lng) ? 0 : Double.parseDouble(lng);
        }

        public void setLng(double lng) {
            this.lng = String.valueOf(lng);
        }

        public float getRadius() {
            return TextUtils.isEmpty(radius) ? 0 : Float.parseFloat(radius);
        }

        /**
         * Stores the float's text form: setRadius(500f) stores "500.0", and getRadius reads it
         * back as 500.0.
         */
        public void setRadius(float radius) {
            this.radius = String.valueOf(radius);
        }

        /**
         * Integer.parseInt accepts only whole-number text, so a status such as "1.0" would throw,
         * while null or empty text yields 0.
         */
        public int getStatus() {
            return TextUtils.isEmpty(status) ? 0 : Integer.parseInt(status);
        }

        public void setStatus(int status) {
            this.status = String.valueOf(status);
        }

        public int getIsOut() {
            return TextUtils.isEmpty(isOut) ? 1 : Integer.parseInt(isOut);
        }

        public void setIsOut(int isOut) {
            this.isOut = String.valueOf(isOut);
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public EMapCircleOptions() {
        }

        @Override
        public String toString() {
            return "EMapCircleOptions{" +
                    "lat=" + lat +
                    ", lng=" + lng +
                    ", radius=" + radius +
                    ", status=" + status +
                    ", isOut=" + isOut +
                    ", tips='" + tips + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The six strings go out as raw text, not as parsed numbers, so null and empty values
            // survive the round trip and still get their getter defaults afterwards.
            dest.writeString(this.lat);
            dest.writeString(this.lng);
            dest.writeString(this.radius);
            dest.writeString(this.status);
            dest.writeString(this.isOut);
            dest.writeString(this.tips);
        }

        protected EMapCircleOptions(Parcel in) {
            this.lat = in.readString();
            this.lng = in.readString();
            this.radius = in.readString();
            this.status = in.readString();
            this.isOut = in.readString();
            this.tips = in.readString();
        }

        public static final Parcelable.Creator<EMapCircleOptions> CREATOR = new Parcelable.Creator<EMapCircleOptions>() {
            @Override
            public EMapCircleOptions createFromParcel(Parcel source) {
                return new EMapCircleOptions(source);
            }

            @Override
            public EMapCircleOptions[] newArray(int size) {
                return new EMapCircleOptions[size];
            }
        };
    }

    @Override
    public String toString() {
        return "EMapCircleOptionsModel{" +
                "data=" + data +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
    }

    public EMapCircleOptionsModel() {
    }

    protected EMapCircleOptionsModel(Parcel in) {
        super(in);
        this.data = in.readParcelable(EMapCircleOptions.class.getClassLoader());
    }

    public static final Parcelable.Creator<EMapCircleOptionsModel> CREATOR = new Parcelable.Creator<EMapCircleOptionsModel>() {
        @Override
        public EMapCircleOptionsModel createFromParcel(Parcel source) {
            return new EMapCircleOptionsModel(source);
        }

        @Override
        public EMapCircleOptionsModel[] newArray(int size) {
            return new EMapCircleOptionsModel[size];
        }
    };
}
