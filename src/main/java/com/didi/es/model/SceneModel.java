/*
 * Describes one ride scene by numeric id and name, with an account label, a show-more flag, a
 * red-dot flag and a list of ApprovalPower items, and passes it between components as a
 * Parcelable. Until they are set, the id and name come from SceneId.NO_DATA. addMoreData appends a
 * marker entry for display, and the index getters return null instead of reading past the end of
 * the list.
 */
package com.didi.es.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.approval.model.ApprovalPower;
import com.didi.biz.order.SceneId;

import java.util.List;

public class SceneModel implements Parcelable {

    private int sceneId = SceneId.NO_DATA.getScenId();
    private String sceneName = SceneId.NO_DATA.getSceneName();
    private String payTypeLabel;//使用账户时的账户名称
    private int showMore;//是否显示更多
    private List<ApprovalPower> applyList;
    private boolean showRedDot;//种类红点

    public SceneModel() {
    }

    public SceneModel(int sceneId, String sceneName) {
        this.sceneId = sceneId;
        this.sceneName = sceneName;
    }

    protected SceneModel(Parcel in) {
        sceneId = in.readInt();
        sceneName = in.readString();
        payTypeLabel = in.readString();
        showMore = in.readInt();
        applyList = in.createTypedArrayList(ApprovalPower.CREATOR);
        // The boolean travels as a byte, 1 for true and 0 for false, to match writeToParcel. Any
        // non-zero byte reads as true.
        showRedDot = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SceneModel> CREATOR = new Parcelable.Creator<SceneModel>() {
        @Override
        public SceneModel createFromParcel(Parcel in) {
            return new SceneModel(in);
        }

        @Override
        public SceneModel[] newArray(int size) {
            return new SceneModel[size];
        }
    };

    /**
     * 审批单数量
     */
    public int applySize() {
        // Treats a null list as empty, so callers need no null check.
        return applyList == null ? 0 : applyList.size();
    }

    /**
     * 添加更多，页面展示
     */
    public void addMoreData() {

        // Adds a marker whose requisitionId is "-1" only when the list is non-empty and its last
        // item is not already that marker, so two calls add only one marker. A null or empty list
        // is left untouched.
        if (applyList != null && applyList.size() > 0 && !"-1".equals(applyList.get(applySize() - 1).requisitionId)) {
            applyList.add(new ApprovalPower("-1"));
        }
    }

    public int getSceneId() {
        return sceneId;
    }

    public com.didi.biz.order.SceneId getEnumSceneId() {
        // Maps the stored int back to the SceneId enum through SceneId.from.
        return SceneId.from(sceneId);
    }

    @Override
    public String toString() {
        return "SceneModel{" +
                "sceneId=" + sceneId +
                ", sceneName='" + sceneName + '\'' +
                ", payTypeLabel='" + payTypeLabel + '\'' +
                ", showMore=" + showMore +
                ", applyList=" + applyList +
                ", showRedDot=" + showRedDot +
                '}';
    }

    public String getSceneName() {
        return sceneName;
    }

    public String getPayTypeLabel() {
        return payTypeLabel;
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

    //根据下标获取
    public ApprovalPower getApproval(int index) {
        // With size 3, index 2 gives the third item, and index 3 gives null because 2 >= 3 is
        // false. A null list also gives null.
        return applyList != null && (applyList.size() - 1) >= index ? applyList.get(index) : null;
    }

    //根据下标获取
    public ApprovalPower getApprovalId(int index) {
        return applyList != null && (applyList.size() - 1) >= index ? applyList.get(index) : null;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sceneId);
        dest.writeString(sceneName);
        dest.writeString(payTypeLabel);
        dest.writeInt(showMore);
        // A null list stays null on read, because createTypedArrayList in the Parcel constructor
        // returns null for it.
        dest.writeTypedList(applyList);
        dest.writeByte((byte) (showRedDot ? 1 : 0));
    }
}
