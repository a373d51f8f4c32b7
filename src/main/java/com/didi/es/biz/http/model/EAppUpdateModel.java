/*
 * Holds the server's answer to an app update check: target version, force flag, update type,
 * download URL, and the dialog title, message and button texts. isUpdate and isForceUpdate turn
 * the raw URL and flag into yes/no answers. In its Parcel form, writeToParcel and the Parcel
 * constructor must move the base fields first and then these eight in the same order. A private
 * comparer ranks two dotted version strings numerically, segment by segment.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.hotpatch.Hack;

/**
 * app 更新model
 */

public class EAppUpdateModel extends BaseResult {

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

    /**
     * 最新版本
     */
    private String version;
    /**
     * 是否强制更新
     */
    private int isForce;
    /**
     * 升级类型
     */
    private int updateType;
    /**
     * 升级地址
     */
    private String updateUrl;
    /**
     * 升级文案 标题
     */
    private String updateTitle;
    /**
     * 升级文案 内容
     */
    private String updateMsg;
    /**
     * 不更新 按钮
     */
    private String ignoreBtn;
    /**
     * 更新按钮
     */
    private String updateBtn;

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
     * An update counts as offered whenever the URL is non-empty. The version field plays no part,
     * so a response with a URL but a blank version still gives true.
     */
    public boolean isUpdate() {
        return !TextUtils.isEmpty(getUpdateUrl());
    }

    /**
     * Any non-zero flag means forced, so 1 and 2 both give true; only 0 gives false.
     */
    public boolean isForceUpdate() {
        return isForce != 0;
    }


    /**
     * 比较版本号
     *
     * @param localVersion  第一个版本号
     * @param serverversion 第二个版本号
     * @return 第二个更大返回1，相同返回0，第一个更大或任一为空返回-1
     */
    private int compare(String localVersion, String serverversion) {
        // Null or empty input on either side gives -1 before any trimming or splitting runs.
        if (TextUtils.isEmpty(localVersion) || TextUtils.isEmpty(serverversion)) {
            return -1;
        }
        //完全相同，直接返回0，不相同，继续比较每个数字
        if (localVersion.trim().equals(serverversion.trim())) {
            return 0;
        }
        localVersion = localVersion.trim();
        serverversion = serverversion.trim();
        // split takes a regular expression, in which a bare dot matches any character, so dots
        // become commas first. Commas already in the input act as separators too.
        String formatLocalVersion = localVersion.replace(".", ",");
        String formatServerVersion = serverversion.replace(".", ",");
        String[] localv = formatLocalVersion.split(",");
        String[] serverv = formatServerVersion.split(",");
        // Only the segments both sides have are walked, and the first unequal pair decides.
        // Segments compare as numbers, not text, so "1.10" against "1.9" gives 1=1, then 10>9,
        // returning -1.
        int minLength = localv.length > serverv.length ? serverv.length : localv.length;
        for (int i = 0; i < minLength; i++) {
            String lv = localv[i].trim();
            String sv = serverv[i].trim();
            int lvi = 0, svi = 0;
            // An empty segment, as in "1..2", counts as 0. A non-numeric one such as "2a" makes
            // Integer.parseInt throw NumberFormatException, which is not caught here.
            if (!TextUtils.isEmpty(lv)) {
                lvi = Integer.parseInt(lv);
            }
            if (!TextUtils.isEmpty(sv)) {
                svi = Integer.parseInt(sv);
            }
            if (lvi < svi) {
                return 1;
            } else if (lvi > svi) {
                return -1;
            }
        }
        // Only extra server segments are checked: "1.2" against "1.2.0" gives 0, and against
        // "1.2.1" gives 1. Extra local segments never change the result, so "1.2.1" against "1.2"
        // also ends at 0.
        if (localv.length < serverv.length) {
            for (int i = localv.length; i < serverv.length; i++) {
                String sv = serverv[i].trim();
                int svi = 0;
                if (!TextUtils.isEmpty(sv)) {
                    svi = Integer.parseInt(sv);
                }
                if (svi > 0) {
                    return 1;
                }
            }
        }
        return 0;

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

    /**
     * 用于Parcelable
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first, then the eight fields in the exact order the Parcel
        // constructor reads them. A new field must be added at the same spot in both places.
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


    public EAppUpdateModel() {
        // 恒不执行，仅引用 hotpatch 的 Hack 类
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * super(in) must consume the base fields before these reads, or every later value lands in the
     * wrong field.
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

    public static final Parcelable.Creator<EAppUpdateModel> CREATOR = new Parcelable.Creator<EAppUpdateModel>() {
        {
            // 恒不执行，仅引用 hotpatch 的 Hack 类
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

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
