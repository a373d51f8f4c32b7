/*
 * Response model for an approval entry: an icon, a message, a button label and a button link, plus
 * a type flag. It is read through getters and carried as a Parcel after the BaseResult fields.
 * isEmpty decides visibility from the three display strings only.
 */
package com.didi.es.travel.core.order.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

public class ApprovalInfo extends BaseResult {

    private String icon;// 图标
    private int type = 0;
    // 0:默认展示（不展示审批入口）;1:展示审批入口
    private String msg;// 文案
    private String buttonText;// 按钮文案
    private String buttonUrl;// 审批url

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The parcel order is type, msg, icon, buttonText, buttonUrl, which differs from the
        // declaration order; the Parcel constructor reads in this same sequence.
        dest.writeInt(this.type);
        dest.writeString(this.msg);
        dest.writeString(this.icon);
        dest.writeString(this.buttonText);
        dest.writeString(this.buttonUrl);
    }

    public static final Parcelable.Creator<ApprovalInfo> CREATOR = new Parcelable.Creator<ApprovalInfo>() {

        @Override
        public ApprovalInfo createFromParcel(Parcel in) {
            return new ApprovalInfo(in);
        }

        @Override
        public ApprovalInfo[] newArray(int size) {
            return new ApprovalInfo[size];
        }
    };

    protected ApprovalInfo(Parcel in) {
        super(in);
        this.type = in.readInt();
        this.msg = in.readString();
        this.icon = in.readString();
        this.buttonText = in.readString();
        this.buttonUrl = in.readString();
    }

    /**
     * Every string starts as null and type as 0, so isEmpty reports a freshly built instance as
     * empty.
     */
    public ApprovalInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    public String getIcon() {
        return icon;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    /**
     * 当图标、文案和按钮文案都为空的时候代表不显示
     */
    public boolean isEmpty(){
        // TextUtils.isEmpty is true for null or for length 0. For example, icon null, msg "" and
        // buttonText "" give true, but a buttonText of "Go" alone makes it false. type and
        // buttonUrl are not consulted, so a type of 1 with all three strings empty still counts as
        // empty.
        return TextUtils.isEmpty(icon) && TextUtils.isEmpty(msg) && TextUtils.isEmpty(buttonText);
    }

}
