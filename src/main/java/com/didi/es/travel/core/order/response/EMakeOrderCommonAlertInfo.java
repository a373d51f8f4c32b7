/*
 * Generic alert model holding a title, content, a detail link and the labels for the confirm and
 * cancel buttons. The fields keep snake_case names, which the accessors repeat. Instances travel
 * through a Parcel after the BaseResult fields, in declaration order.
 */
package com.didi.es.travel.core.order.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

public class EMakeOrderCommonAlertInfo extends BaseResult {

    private String title;
    private String content;
    /**
     * No SerializedName is used here, so the field name itself is what any reflective JSON mapping
     * sees; renaming the field can change the mapped key.
     */
    private String detail_url;
    private String confirm_btn_title;
    private String cancel_btn_title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public String getConfirm_btn_title() {
        return confirm_btn_title;
    }

    public void setConfirm_btn_title(String confirm_btn_title) {
        this.confirm_btn_title = confirm_btn_title;
    }

    public String getCancel_btn_title() {
        return cancel_btn_title;
    }

    public void setCancel_btn_title(String cancel_btn_title) {
        this.cancel_btn_title = cancel_btn_title;
    }

    @Override
    public String toString() {
        // Each string is wrapped in quotes, so an unset field shows as 'null' rather than
        // disappearing from the output.
        return "EMakeOrderCommonAlertInfo{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", detail_url='" + detail_url + '\'' +
                ", confirm_btn_title='" + confirm_btn_title + '\'' +
                ", cancel_btn_title='" + cancel_btn_title + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The BaseResult fields go first, then the five strings in declaration order; the Parcel
        // constructor below mirrors this sequence exactly.
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.detail_url);
        dest.writeString(this.confirm_btn_title);
        dest.writeString(this.cancel_btn_title);
    }

    /**
     * Leaves all five strings null until the setters fill them.
     */
    public EMakeOrderCommonAlertInfo() {
    }

    protected EMakeOrderCommonAlertInfo(Parcel in) {
        super(in);
        this.title = in.readString();
        this.content = in.readString();
        this.detail_url = in.readString();
        this.confirm_btn_title = in.readString();
        this.cancel_btn_title = in.readString();
    }

    public static final Parcelable.Creator<EMakeOrderCommonAlertInfo> CREATOR = new Parcelable.Creator<EMakeOrderCommonAlertInfo>() {

        @Override
        public EMakeOrderCommonAlertInfo createFromParcel(Parcel in) {
            return new EMakeOrderCommonAlertInfo(in);
        }

        @Override
        public EMakeOrderCommonAlertInfo[] newArray(int size) {
            return new EMakeOrderCommonAlertInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
