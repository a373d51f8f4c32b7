/*
 * Carries a passenger restriction reply: a trace string and a detail block with a status code,
 * message text, a link, a button title and a name. The detail can be filled by Gson, by parse from
 * a raw JSON string, or from a Parcel. isAvailable then decides from the filled values whether the
 * block is complete enough to act on. Outer and inner classes each keep their parcel order in step
 * between writeToParcel and the Parcel constructor.
 */
package com.didi.es.travel.core.order.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class PassengerBanModel extends BaseResult {

    private String apollo_trace;
    /**
     * May be null; writeParcelable and readParcelable carry a null detail through the parcel as
     * null.
     */
    private PassengerBanDetail data;

    public String getApollo_trace() {
        return apollo_trace;
    }

    public void setApollo_trace(String apollo_trace) {
        this.apollo_trace = apollo_trace;
    }

    public PassengerBanDetail getData() {
        return data;
    }

    public void setData(PassengerBanDetail data) {
        this.data = data;
    }


    public PassengerBanModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.apollo_trace);
        dest.writeParcelable(this.data, flags);
    }

    protected PassengerBanModel(Parcel in) {
        super(in);
        this.apollo_trace = in.readString();
        this.data = in.readParcelable(PassengerBanDetail.class.getClassLoader());
    }

    public static final Parcelable.Creator<PassengerBanModel> CREATOR = new Parcelable.Creator<PassengerBanModel>() {
        @Override
        public PassengerBanModel createFromParcel(Parcel source) {
            return new PassengerBanModel(source);
        }

        @Override
        public PassengerBanModel[] newArray(int size) {
            return new PassengerBanModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public static class PassengerBanDetail implements Parcelable {

        /**
         * Bound from the JSON key ban_status; the accessors use the camel-case names getBanStatus
         * and setBanStatus.
         */
        @SerializedName("ban_status")
        private int ban_status;
        private String content;
        private String link;
        @SerializedName("btn_title")
        private String btnTitle;
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getBanStatus() {
            return ban_status;
        }

        public void setBanStatus(int ban_status) {
            this.ban_status = ban_status;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getBtnTitle() {
            return btnTitle;
        }

        public void setBtnTitle(String btnTitle) {
            this.btnTitle = btnTitle;
        }

        @Override
        public String toString() {
            return "PassengerBanDetail{" +
                    "ban_status=" + ban_status +
                    ", content='" + content + '\'' +
                    ", link='" + link + '\'' +
                    ", btnTitle='" + btnTitle + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }

        /**
         * 是否可用
         *
         * @return ban_status 为 1 且链接与内容都不为空
         */
        public boolean isAvailable() {
            // For example, ban_status 1 with a link but an empty content string gives false, and
            // status 0 with both present also gives false. TextUtils.isEmpty counts null as empty.
            return ban_status == 1 && !TextUtils.isEmpty(link) && !TextUtils.isEmpty(content);
        }

        public void parse(String jsonStr) {
            // Null or empty input leaves every field untouched.
            if (TextUtils.isEmpty(jsonStr)) return;
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // parse replaces all five fields. The "" fallbacks mean a parsed object holds no
                // null in its four strings, and a missing status becomes -1, which isAvailable
                // rejects.
                name = jsonObject.optString("name", "");
                link = jsonObject.optString("link", "");
                btnTitle = jsonObject.optString("btn_title", "");
                content = jsonObject.optString("content", "");
                ban_status = jsonObject.optInt("ban_status", -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // ban_status is written first as an int, then the four strings in the order the Parcel
            // constructor reads them.
            dest.writeInt(this.ban_status);
            dest.writeString(this.content);
            dest.writeString(this.link);
            dest.writeString(this.btnTitle);
            dest.writeString(this.name);
        }

        public PassengerBanDetail() {
        }

        protected PassengerBanDetail(Parcel in) {
            this.ban_status = in.readInt();
            this.content = in.readString();
            this.link = in.readString();
            this.btnTitle = in.readString();
            this.name = in.readString();
        }

        public static final Parcelable.Creator<PassengerBanDetail> CREATOR = new Parcelable.Creator<PassengerBanDetail>() {
            @Override
            public PassengerBanDetail createFromParcel(Parcel source) {
                return new PassengerBanDetail(source);
            }

            @Override
            public PassengerBanDetail[] newArray(int size) {
                return new PassengerBanDetail[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
