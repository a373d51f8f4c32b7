/*
 * Describes one scene entry shown as an editable grid item: scene id and name, icon, URI, pay-type
 * label, display flags and a list of ApprovalPower entries. Lists of scenes sort by sortOrder
 * through compareTo. Parcelling writes ten fields in a fixed order, with menuIconResId last.
 * sortOrder and isNewAdd are transient and never written, so they return as 0 and false after a
 * round trip. addMoreData appends one trailing entry with requisitionId "-1", which getApproval
 * then returns like any other entry.
 */
package com.didi.es.car.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.biz.common.home.approval.ApprovalPower;
import com.didi.es.fw.ui.editablegridview.EditableGridItem;

import java.util.List;

public class SceneModel extends EditableGridItem implements Parcelable, Comparable<SceneModel> {
    // 场景模块的编号，数字越大，顺序越靠后，减法算法有效
    private transient int sortOrder = 0;
    // 融合模块的icon资源id
    private int menuIconResId = 0;

    /**
     * Defaults to the id of SceneId.NO_DATA, and sceneName defaults to its name, until JSON, a
     * constructor or a Parcel sets them.
     */
    private int sceneId = SceneId.NO_DATA.getScenId();
    // 融合模块的名称
    private String sceneName = SceneId.NO_DATA.getSceneName();

    private String sceneIcon;
    private String sceneUri;
    /**
     * Transient and not parcelled, like sortOrder, so a rebuilt instance always reports false.
     */
    private transient boolean isNewAdd = false;

    private String payTypeLabel;
    private int showMore;

    private List<ApprovalPower> applyList;
    private boolean showRedDot;
    private int showApprove;

    /**
     * A missing list counts as size 0.
     */
    public int applySize() {
        return applyList == null ? 0 : applyList.size();
    }

    /**
     * Appends the "-1" entry only when the list has items and its last entry is not already "-1",
     * so repeated calls add it just once. Example: ids a,b become a,b,-1, and a second call sees
     * -1 last and changes nothing. A null or empty list is left alone.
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

    @Override
    public String toString() {
        return "SceneModel{" +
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
                '}';
    }

    public String getSceneIcon() {
        return sceneIcon;
    }

    public String getSceneUri() {
        return sceneUri;
    }

    public void setMenuIconResId(int menuIconResId) {
        this.menuIconResId = menuIconResId;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public SceneModel() {
    }

    public SceneModel(int sceneId, String sceneName) {
        this.sceneId = sceneId;
        this.sceneName = sceneName;
    }

    /**
     * Reads the same ten fields in writeToParcel's order; sortOrder and isNewAdd keep their
     * initial 0 and false.
     */
    protected SceneModel(Parcel in) {
        sceneId = in.readInt();
        sceneName = in.readString();
        sceneIcon = in.readString();
        sceneUri = in.readString();
        payTypeLabel = in.readString();
        showMore = in.readInt();
        applyList = in.createTypedArrayList(ApprovalPower.CREATOR);
        // The boolean travels as one byte, 1 for true and 0 for false.
        showRedDot = in.readByte() != 0;
        showApprove = in.readInt();
        menuIconResId = in.readInt();
    }

    public static final Creator<SceneModel> CREATOR = new Creator<SceneModel>() {
        @Override
        public SceneModel createFromParcel(Parcel in) {
            return new SceneModel(in);
        }

        @Override
        public SceneModel[] newArray(int size) {
            return new SceneModel[size];
        }
    };

    public int getSceneId() {
        return sceneId;
    }

    /**
     * Maps the stored int through SceneId.from; what an id with no matching constant yields
     * depends on that method.
     */
    public SceneId getEnumSceneId() {
        SceneId sceneId = SceneId.from(this.sceneId);
        return sceneId;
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

    public int getShowApprove() {
        return showApprove;
    }

    public void setShowApprove(int showApprove) {
        this.showApprove = showApprove;
    }

    /**
     * True when showApprove is 1, or for the BUSINESS scene whatever showApprove holds.
     */
    public boolean isShowApproveBtn() {
        return showApprove == 1 || (sceneId == SceneId.BUSINESS.getScenId());
    }

    /**
     * Returns null when the list is null or the index is past the last entry.
     */
    public ApprovalPower getApproval(int index) {
        if (applyList != null && (applyList.size() - 1 >= index)) {
            return applyList.get(index);
        }
        return null;
    }

    /**
     * Performs the same lookup as getApproval.
     */
    public ApprovalPower getApprovalId(int index) {
        if (applyList != null && (applyList.size() - 1 >= index)) {
            return applyList.get(index);
        }
        return null;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    @Override
    public int compareTo(SceneModel o) {
        return this.sortOrder - o.getSortOrder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sceneId);
        dest.writeString(sceneName);
        dest.writeString(sceneIcon);
        dest.writeString(sceneUri);
        dest.writeString(payTypeLabel);
        dest.writeInt(showMore);
        dest.writeTypedList(applyList);
        dest.writeByte((byte) (showRedDot ? 1 : 0));
        dest.writeInt(showApprove);
        dest.writeInt(menuIconResId);
    }
}
