/*
 * Holds one update-check result: the offered version, a force flag, a download URL and the dialog
 * texts, plus an int type kept for a temporary decision. Callers fill it through setters and read
 * it through getters. isUpdate treats a non-empty URL as the sign that an update exists. The
 * object is passed as a Parcelable, writing its fields after BaseResult's data and reading them
 * back in the same order.
 */
package com.didi.es.model;

import android.os.Parcel;
import android.text.TextUtils;

public class  EAppUpdateModel extends BaseResult {

    private String version;  //更新版本

    private int isForce;  //是否强制更新

    private int updateType; //仅存临时判断更新类型

    private String updateUrl; //更新url

    private String updateTitle;  //更新title

    private String updateMsg; //更新描述信息

    private String ignoreBtn; //忽略按钮描述

    private String updateBtn; //马上更新按钮描述


    public EAppUpdateModel() {
    }

    public String getVersion() {
        return version;
    }

    public int getIsForce() {
        return isForce;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getUpdateTitle() {
        return updateTitle;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    public String getIgnoreBtn() {
        return ignoreBtn;
    }

    public String getUpdateBtn() {
        return updateBtn;
    }

    public int getUpdateType() {
        return updateType;
    }

    /**
     * True when updateUrl is neither null nor empty, since TextUtils.isEmpty checks both; version
     * and isForce play no part, and a URL of only spaces still counts.
     */
    public boolean isUpdate()
    {
        return !TextUtils.isEmpty(getUpdateUrl());
    }

    /**
     * Compares two dotted version strings: 1 when right is newer, -1 when left is newer or either
     * string is null or empty, otherwise 0. For example "2.10.1" against "2.9" splits into
     * [2,10,1] and [2,9]; at index 1, ten beats nine, so the result is -1.
     */
    private int compare(String left,String right)
    {
        if( !TextUtils.isEmpty(left) && !TextUtils.isEmpty(right))
        {
            if(!left.trim().equals(right.trim())) {
                left=left.trim();
                right=right.trim();
                // String.split takes a regular expression in which a bare dot matches any
                // character, so dots become commas first; commas already in the input also act as
                // separators.
                left=left.replace(".",",");
                right=right.replace(".",",");
                String[] leftArray= left.split(",");
                String[] rightArray=right.split(",");
                int minLength=leftArray.length>rightArray.length?rightArray.length:leftArray.length;
                int lg,rg;
                for(int i=0;i<minLength;i++) {
                    left=leftArray[i].trim();
                    right=rightArray[i].trim();
                    // An empty part, as in "2..1", counts as 0; a part that is not a decimal
                    // integer makes Integer.parseInt throw NumberFormatException, which is not
                    // caught here.
                    lg=!TextUtils.isEmpty(left)?Integer.parseInt(left):0;
                    rg=!TextUtils.isEmpty(right)?Integer.parseInt(right):0;
                    if(lg<rg)
                        return 1;
                    else if(lg>rg)
                        return -1;
                }
                // "2.9" against "2.9.1" ties on the shared parts, then the extra 1 on the right
                // gives 1; trailing zeros, as in "2.9.0", leave 0.
                if(leftArray.length<rightArray.length)
                {
                    for(int i=leftArray.length;i<rightArray.length;i++) {
                        if(((!TextUtils.isEmpty(rightArray[i].trim()))?Integer.parseInt(rightArray[i].trim()):0)>0)
                            return 1;
                    }
                    return 0;
                }
                return 0;
            }
            else
            {
                return 0;
            }
        }
        else
        {
            return -1;
        }
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setIsForce(int isForce) {
        this.isForce = isForce;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public void setUpdateTitle(String updateTitle) {
        this.updateTitle = updateTitle;
    }

    public void setUpdateMsg(String updateMsg) {
        this.updateMsg = updateMsg;
    }

    public void setIgnoreBtn(String ignoreBtn) {
        this.ignoreBtn = ignoreBtn;
    }

    public void setUpdateBtn(String updateBtn) {
        this.updateBtn = updateBtn;
    }

    @Override
    public String toString() {
        return "EAppUpdateModel{" +
                "version='" + version + '\'' +
                ", isForce=" + isForce +
                ", updateType=" + updateType +
                ", updateUrl='" + updateUrl + '\'' +
                ", updateTitle='" + updateTitle + '\'' +
                ", updateMsg='" + updateMsg + '\'' +
                ", ignoreBtn='" + ignoreBtn + '\'' +
                ", updateBtn='" + updateBtn + '\'' +
                '}';
    }

    @Override
    public int describeContents () {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields follow BaseResult's own data and must keep the same order and types as the
        // Parcel constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeString(this.version);
        dest.writeInt(this.isForce);
        dest.writeInt(this.updateType);
        dest.writeString(this.updateUrl);
        dest.writeString(this.updateTitle);
        dest.writeString(this.updateMsg);
        dest.writeString(this.ignoreBtn);
        dest.writeString(this.updateBtn);
    }

    protected EAppUpdateModel(Parcel in) {
        super(in);
        this.version = in.readString();
        this.isForce = in.readInt();
        this.updateType = in.readInt();
        this.updateUrl = in.readString();
        this.updateTitle = in.readString();
        this.updateMsg = in.readString();
        this.ignoreBtn = in.readString();
        this.updateBtn = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<EAppUpdateModel> CREATOR = new Creator<EAppUpdateModel>() {
        @Override
        public EAppUpdateModel createFromParcel(Parcel source) {
            return new EAppUpdateModel(source);
        }

        @Override
        public EAppUpdateModel[] newArray(int size) {
            return new EAppUpdateModel[size];
        }
    };
}
