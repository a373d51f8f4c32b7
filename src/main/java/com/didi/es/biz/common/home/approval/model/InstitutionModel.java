/*
 * Holds one institution (scene) entry of the approval home grid. Gson fills most fields from JSON,
 * and the getters derive display values such as the icon URL, the background colour and the
 * car-use flags. The Parcelable members carry the entry between Android components, and the nested
 * Icon, BounceInfo, LabelInfo and InstitutionCarConfig objects travel inside it through their own
 * CREATORs. Sorting uses compareTo on sortOrder, which callers must set locally because that field
 * is transient and is neither read from JSON nor parcelled. applyList can be extended in place by
 * addMoreData with a trailing "-1" entry, and getApproval reads from it with a bounds check.
 */
package com.didi.es.biz.common.home.approval.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.biz.common.home.approval.ApprovalPower;
import com.didi.es.fw.ui.editablegridview.EditableGridItem;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InstitutionModel extends EditableGridItem implements Parcelable, Comparable<InstitutionModel> {

    /**
     * Transient, so Gson skips it and writeToParcel leaves it out; it stays 0 until setSortOrder
     * is called, and compareTo orders entries by it.
     */
    private transient int sortOrder = 0;
    private int menuIconResId = 0;

    /**
     * Defaults to the NO_DATA scene's id and name, so an entry built by the no-arg constructor, or
     * parsed from JSON without these keys, still reports a scene.
     */
    private int sceneId = SceneId.NO_DATA.getScenId();
    private String sceneName = SceneId.NO_DATA.getSceneName();
    private String sceneIcon;
    private String sceneUri;
    /**
     * Transient local flag like sortOrder: Gson does not read it and it is not parcelled, so it is
     * false again after a Parcel round trip.
     */
    private transient boolean isNewAdd = false;
    public boolean isShowNewMark = false;
    private String payTypeLabel;
    private int showMore;
    private List<ApprovalPower> applyList;
    private boolean showRedDot;
    private int showApprove;//单个是否显示审批
    /**
     * Compared against two fixed keys by isPersonalCar and isBusinessCar.
     */
    private String popupKey;
    private String institutionId;
    private int serviceCategory;//业务类型
    private Icon icon;//订单集合图标
    private String institutionName;//业务名称
    private String schema;//点击固定标签跳转schema
    private InstitutionCarConfig useCarConfig;//用车场景下的用车人|用车类型 配置项
    private int institutionSource;
    public LabelInfo label;
    /**
     * The JSON key "bounce" fills this int, not a key named after the field.
     */
    @SerializedName("bounce")
    public int isBounce;
    public BounceInfo bounceInfo;//场景数据弹窗数据
    public String institutionDetailName; // 场景入口名称
    public String institutionDetailUrl; // 点击可以跳转的链接

    @Override
    public String toString() {
        return "InstitutionModel{" +
                "sortOrder=" + sortOrder +
                ", menuIconResId=" + menuIconResId +
                ", sceneId=" + sceneId +
                ", sceneName='" + sceneName + '\'' +
                ", sceneIcon='" + sceneIcon + '\'' +
                ", sceneUri='" + sceneUri + '\'' +
                ", isNewAdd=" + isNewAdd +
                ", payTypeLabel='" + payTypeLabel + '\'' +
                ", showMore=" + showMore +
                ", applyList=" + applyList +
                ", showRedDot=" + showRedDot +
                ", showApprove=" + showApprove +
                ", institutionId=" + institutionId +
                ", institutionName=" + institutionName +
                ", serviceCategory=" + serviceCategory +
                ", icon=" + icon +
                ", labelInfo=" + label +
                ", schema=" + schema +
                ", useCarConfig=" + useCarConfig +
                ", institutionSource=" + institutionSource +
                ", bounceInfo=" + bounceInfo +
                ", isBounce=" + isBounce +
                '}';
    }

    public InstitutionModel() {
    }

    public InstitutionModel(int sceneId, String sceneName) {
        this.sceneId = sceneId;
        this.sceneName = sceneName;
    }

    public String getInstitutionId() {
        return institutionId;
    }

    public void setInstitutionId(String id) {
        this.institutionId = id;
    }

    /**
     * Returns "" only when the icon object is absent; an icon that is present but has no url still
     * yields null.
     */
    public String getAppIconUrl() {
        return icon != null ? icon.getUrl() : "";
    }

    /**
     * -1 marks a missing icon object; a present icon reports its own id field.
     */
    public int getAppIconID() {
        return icon != null ? icon.id : -1;
    }

    /**
     * 获取背景色
     */
    public String getAppBackGroundColor() {
        return icon != null ? icon.getBackgroundColor() : "";
    }

    public int getInstitutionSource() {
        return institutionSource;
    }

    public void setInstitutionSource(int institutionSource) {
        this.institutionSource = institutionSource;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public String getSchema() {
        return schema;
    }

    public String getPopupKey() {
        return popupKey;
    }

    public void setPopupKey(String popupKey) {
        this.popupKey = popupKey;
    }

    /**
     * True only when popupKey is non-empty and equals "self_paying_tips"; the emptiness check
     * comes first so equals is never called on a null key.
     */
    public boolean isPersonalCar() {
        return !StringUtils2.isEmpty(popupKey) ? popupKey.equals("self_paying_tips") : false;
    }

    /**
     * Same pattern as isPersonalCar but matching "on_business_tips", so one key can satisfy at
     * most one of the two checks.
     */
    public boolean isBusinessCar() {
        return !StringUtils2.isEmpty(popupKey) ? popupKey.equals("on_business_tips") : false;
    }

    public void setUseCarConfig(InstitutionCarConfig useCarConfig) {
        this.useCarConfig = useCarConfig;
    }

    /**
     * 返回用车的设置
     */
    public InstitutionCarConfig getUseCarConfig() {
        return useCarConfig;
    }

    /**
     * Enabled only when a config exists and its guest flag is exactly 1; any other value, or no
     * config, gives false.
     */
    public boolean isEnableGuest() {
        return useCarConfig != null && useCarConfig.getEnableGuest() == 1;
    }

    public boolean isEnableSelf() {
        return useCarConfig != null && useCarConfig.getEnableSelf() == 1;
    }

    /**
     * Returns null rather than an empty list when the config, its tab list or the list's entries
     * are missing, so callers only need a null test.
     */
    public List<CallCarTabs> getCallCarTabs() {
        if (useCarConfig != null && useCarConfig.getCallCarTabs() != null && useCarConfig.getCallCarTabs().size() > 0) {
            return useCarConfig.getCallCarTabs();
        }
        return null;
    }

    /**
     * A list that never arrived counts as 0, so callers need no null check before sizing.
     */
    public int applySize() {
        return applyList == null ? 0 : applyList.size();
    }

    /**
     * Appends a sentinel ApprovalPower with requisitionId "-1" to a non-empty list, only once. For
     * example, [a, b] becomes [a, b, "-1"], and a second call sees the sentinel at the end and
     * adds nothing. A null or empty list is left untouched. The list is changed in place, so
     * holders of getApplyList see the extra item and applySize grows by one.
     */
    public void addMoreData() {
        if (applyList != null && applyList.size() > 0) {
            if (!"-1".equals(applyList.get(applySize() - 1).requisitionId)) {
                applyList.add(new ApprovalPower("-1"));
            }
        }
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getMenuIconResId() {
        return menuIconResId;
    }

    public boolean isNewAdd() {
        return isNewAdd;
    }

    public void setNewAdd(boolean newAdd) {
        isNewAdd = newAdd;
    }

    public void setMenuIconResId(int menuIconResId) {
        this.menuIconResId = menuIconResId;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getSceneId() {
        return sceneId;
    }

    public SceneId getEnumSceneId() {
        return SceneId.from(sceneId);
    }

    public String getSceneName() {
        return sceneName;
    }

    public int getShowMore() {
        return showMore;
    }

    public boolean isShowRedDot() {
        return showRedDot;
    }

    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;

    }

    public List<ApprovalPower> getApplyList() {
        return applyList;
    }

    public int getShowApprove() {
        return showApprove;
    }

    public void setShowApprove(int showApprove) {
        this.showApprove = showApprove;
    }

    /**
     * Returns null for an index past the end instead of throwing: with three items, index 2 gives
     * the last item and index 3 gives null.
     */
    public ApprovalPower getApproval(int index) {
        if (applyList == null || applyList.size() - 1 < index) {
            return null;
        }

        return applyList.get(index);
    }

    /**
     * Same bounds check and positional lookup as getApproval; the argument is used as a list
     * position.
     */
    public ApprovalPower getApprovalId(int Id) {
        if (applyList == null || applyList.size() - 1 < Id) {
            return null;
        }
        return applyList.get(Id);
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }


    /**
     * Ascending by sortOrder through subtraction: 2 compared with 5 gives -3, so the entry with
     * sortOrder 2 sorts first.
     */
    @Override
    public int compareTo(InstitutionModel o) {
        return sortOrder - o.getSortOrder();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back one for one. Adding or
     * moving a field here without the same change there shifts every later read. sortOrder and
     * isNewAdd are not written, so they come back at their defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(this.sceneId);
        dest.writeString(this.sceneName);
        dest.writeString(this.sceneIcon);
        dest.writeString(this.sceneUri);
        dest.writeString(this.payTypeLabel);
        dest.writeInt(this.showMore);
        // writeTypedList records the list length (or a null marker) before each ApprovalPower,
        // which createTypedArrayList on the read side relies on.
        dest.writeTypedList(this.applyList);
        // The boolean is stored as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.showRedDot ? (byte) 1 : (byte) 0);
        dest.writeInt(this.showApprove);
        dest.writeInt(this.menuIconResId);
        dest.writeString(this.institutionId);
        dest.writeString(this.institutionName);
        dest.writeInt(this.serviceCategory);
        dest.writeParcelable(this.icon, flags);
        dest.writeParcelable(this.label, flags);
        dest.writeString(this.schema);
        dest.writeParcelable(this.useCarConfig, flags);
        dest.writeInt(this.institutionSource);
        dest.writeParcelable(this.bounceInfo, flags);
        dest.writeInt(this.isBounce);
        dest.writeString(this.institutionDetailName);
        dest.writeString(this.institutionDetailUrl);
    }


    /**
     * Rebuilds the entry strictly in writeToParcel's order; each nested Parcelable is read with
     * its own class's loader so its CREATOR can be found.
     */
    protected InstitutionModel(Parcel in) {
        this.sceneId = in.readInt();
        this.sceneName = in.readString();
        this.sceneIcon = in.readString();
        this.sceneUri = in.readString();
        this.payTypeLabel = in.readString();
        this.showMore = in.readInt();
        this.applyList = in.createTypedArrayList(ApprovalPower.CREATOR);
        this.showRedDot = in.readByte() != 0;
        this.showApprove = in.readInt();
        this.menuIconResId = in.readInt();
        this.institutionId = in.readString();
        this.institutionName = in.readString();
        this.serviceCategory = in.readInt();
        this.icon = in.readParcelable(Icon.class.getClassLoader());
        this.label = in.readParcelable(LabelInfo.class.getClassLoader());
        this.schema = in.readString();
        this.useCarConfig = in.readParcelable(InstitutionCarConfig.class.getClassLoader());
        this.institutionSource = in.readInt();
        this.bounceInfo = in.readParcelable(BounceInfo.class.getClassLoader());
        this.isBounce = in.readInt();
        this.institutionDetailName = in.readString();
        this.institutionDetailUrl = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<InstitutionModel> CREATOR = new Creator<InstitutionModel>() {
        @Override
        public InstitutionModel createFromParcel(Parcel source) {
            return new InstitutionModel(source);
        }

        @Override
        public InstitutionModel[] newArray(int size) {
            return new InstitutionModel[size];
        }
    };

    /**
     * 内部icon类型
     */
    static class Icon implements Parcelable {

        /**
         * Filled by Gson; getAppIconID exposes it, and the outer getters are the only route to url
         * and backgroundColor from outside this package.
         */
        public int id;

        private String url;
        private String backgroundColor;

        public String getUrl() {
            return url;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "id='" + id +
                    "url='" + url +
                    "backgroundColor='" + backgroundColor +
                    '}';
        }

        public Icon() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        // only the url is parcelled
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
        }


        protected Icon(Parcel in) {
            this.url = in.readString();
        }


        public static final Creator<Icon> CREATOR = new Creator<Icon>() {
            @Override
            public Icon createFromParcel(Parcel source) {
                return new Icon(source);
            }

            @Override
            public Icon[] newArray(int size) {
                return new Icon[size];
            }
        };


    }

    /**
     * 场景点击弹窗
     */
    public static class BounceInfo implements Parcelable {
        /**
         * Plain text for the popup's title, body and two buttons; schema is private and exposed
         * only through getSchema.
         */
        public String title;
        public String content;
        public String confirmButton;
        public String cancelButton;
        @SerializedName("schema")
        private String schema;

        public String getSchema() {
            return schema;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "title='" + title +
                    "content='" + content +
                    "confirmButton='" + confirmButton +
                    "cancelButton='" + cancelButton +
                    "schema='" + schema +
                    '}';
        }

        public BounceInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the five strings in the order the Parcel constructor reads them back.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.content);
            dest.writeString(this.confirmButton);
            dest.writeString(this.cancelButton);
            dest.writeString(this.schema);
        }


        protected BounceInfo(Parcel in) {
            this.title = in.readString();
            this.content = in.readString();
            this.confirmButton = in.readString();
            this.cancelButton = in.readString();
            this.schema = in.readString();
        }


        public static final Creator<BounceInfo> CREATOR = new Creator<BounceInfo>() {
            @Override
            public BounceInfo createFromParcel(Parcel source) {
                return new BounceInfo(source);
            }

            @Override
            public BounceInfo[] newArray(int size) {
                return new BounceInfo[size];
            }
        };
    }

}
