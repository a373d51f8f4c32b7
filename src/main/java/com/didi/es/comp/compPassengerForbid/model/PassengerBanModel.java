/*
 * Carries a passenger ban response: the shared BaseResult fields plus a trace string and a
 * PassengerBanDetail, all of which can travel through an Android Parcel. The detail can be filled
 * by Gson, by its own parse of a raw JSON string, or from a Parcel. isAvailable then decides from
 * it whether there is enough to show a ban notice. At both levels the Parcel write order and read
 * order must match field for field.
 */
package com.didi.es.comp.compPassengerForbid.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.didi.es.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class PassengerBanModel extends BaseResult {

    private String apollo_trace;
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


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass fields go first because the Parcel constructor calls super(in) before
        // reading anything else; the trace and then the detail follow in the order they are read
        // back.
        super.writeToParcel(dest, flags);
        dest.writeString(this.apollo_trace);
        dest.writeParcelable(this.data, flags);
    }

    public PassengerBanModel() {
    }

    protected PassengerBanModel(Parcel in) {
        super(in);
        this.apollo_trace = in.readString();
        // The detail's class loader is passed so that the nested CREATOR can be found when the
        // object is unparcelled.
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


    /**
     * Keep stops the shrinker from removing or renaming this class and its members, so reflective
     * JSON mapping by field name keeps working.
     */
    @Keep
    public static class PassengerBanDetail implements Parcelable {

        /**
         * Gson maps the JSON key named here; content, link and name carry no annotation and are
         * matched by their field names.
         */
        @SerializedName("ban_status")
        private int ban_status;

        //禁用内容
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
         * True only when ban_status is exactly 1 and both link and content are non-empty. For
         * example, ban_status 1 with content "x" and an empty link gives false. name and btnTitle
         * are not checked.
         */
        public boolean isAvailable() {

            if (ban_status == 1 && !TextUtils.isEmpty(link) && !TextUtils.isEmpty(
                    content)) {
                return true;
            }
            return false;
        }

        /**
         * Overwrites all five fields from the JSON keys, using "" for a missing string and -1 for
         * a missing ban_status, so a parsed object without ban_status is never available.
         */
        public void parse(String jsonData) {
            // A null or empty string leaves every field unchanged.
            if (TextUtils.isEmpty(jsonData)) {
                return;
            }
            try {
                // Malformed JSON throws here, before any field is assigned, so the fields keep
                // their prior values and the error is only printed.
                JSONObject object = new JSONObject(jsonData);
                name = object.optString("name", "");
                link = object.optString("link", "");
                btnTitle = object.optString("btn_title", "");
                content = object.optString("content", "");
                ban_status = object.optInt("ban_status", -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in the same order the Parcel constructor reads them; reordering
            // only one side would mix up the strings.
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

        public static final Parcelable.Creator<PassengerBanDetail> CREATOR = new Creator<PassengerBanDetail>() {
            @Override
            public PassengerBanDetail createFromParcel(Parcel source) {
                return new PassengerBanDetail(source);
            }

            @Override
            public PassengerBanDetail[] newArray(int size) {
                return new PassengerBanDetail[size];
            }
        };
    }

}
