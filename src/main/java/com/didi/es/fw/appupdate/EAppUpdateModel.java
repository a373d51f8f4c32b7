/*
 * Update-check result held as a BaseResult subclass and carried between components as a
 * Parcelable. isUpdate treats any non-empty update URL as an available update, and isForceUpdate
 * treats any non-zero isForce as mandatory. writeToParcel and the Parcel constructor must handle
 * the fields in the same order, each after the superclass part. compare orders two dotted version
 * strings.
 */
package com.didi.es.fw.appupdate;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

public class EAppUpdateModel extends BaseResult {
    private String version;//app 版本号
    private int isForce;//是否强制更新，非 0 为强制
    private int updateType;
    private String updateUrl;//更新包地址
    private String updateTitle;//更新包标题
    private String updateMsg;//更新文案
    private String ignoreBtn; //忽略按钮
    private String updateBtn; //更新按钮

    public EAppUpdateModel() {}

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

    public boolean isUpdate(){
        // Only the URL is checked; version, title and message play no part.
        return !TextUtils.isEmpty(getUpdateUrl());
    }

    public boolean isForceUpdate(){
        return isForce != 0;
    }

    /**
     * version compare
     *
     * @return 1 if version2 is newer, -1 if version1 is newer or either is empty, 0 if equal
     */
    private int compare(String version1, String version2) {
        // An empty argument returns -1, the same result as version1 being newer.
        if (TextUtils.isEmpty(version1) || TextUtils.isEmpty(version2)) {
            return -1;
        }
        if (version1.trim().equals(version2.trim())) {
            return 0;
        }
        // Dots become commas before splitting, so a comma in the input also acts as a separator
        // and "3.6,1" splits like "3.6.1".
        String ve1 = version1.trim().replace(".", ",");
        String ve2 = version2.trim().replace(".", ",");
        String[] vals1 = ve1.split(",");
        String[] vals2 = ve2.split(",");

        int index = 0;
        int minLen = vals1.length > vals2.length ? vals2.length : vals1.length;
        // Parts are compared as integers, so "3.6.10" beats "3.6.6": at index 2, 6 < 10 returns 1.
        // An empty part, such as the middle of "3..6", counts as 0, and a non-numeric part makes
        // Integer.parseInt throw NumberFormatException.
        while (index < minLen) {
            String numStr1 = vals1[index].trim();
            String numStr2 = vals2[index].trim();

            int d1 = TextUtils.isEmpty(numStr1) ? 0 : Integer.parseInt(numStr1);
            int d2 = TextUtils.isEmpty(numStr2) ? 0 : Integer.parseInt(numStr2);
            if (d1 < d2) {
                return 1;
            } else if (d1 > d2) {
                return -1;
            }
            index++;
        }
        // the common part is equal; only extra non-zero parts of version2 make it newer
        if (minLen < vals2.length) {
            for (int i = minLen; i < vals2.length; i++) {
                String numStr = vals2[i].trim();
                int d = TextUtils.isEmpty(numStr) ? 0 : Integer.parseInt(numStr);
                // > a.b.c.0.d == a.b.c.d, only d > 0
                if (d > 0) {
                    return 1;
                }
            }
        }
        return 0;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Any non-zero value makes isForceUpdate true.
     */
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
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes first, so its data precedes these fields in the parcel.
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

    /**
     * Reads in exactly the order writeToParcel writes; reordering either side alone shifts every
     * later field.
     */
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

    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Used by Parcel to rebuild instances; newArray only allocates the array.
     */
    public static final Parcelable.Creator<EAppUpdateModel> CREATOR = new Parcelable.Creator<EAppUpdateModel>() {
        @Override
        public EAppUpdateModel createFromParcel(Parcel source) {return new EAppUpdateModel(source);
        }

        @Override
        public EAppUpdateModel[] newArray(int size) {
            return new EAppUpdateModel[size];
        }
    };
}
