/*
 * Holds a user's profile response (user and company info, flags, menu lists and a status) and can
 * copy it into Android parcels and into ConfigManager storage. save first calls takeUserInfo to
 * fold role aliases, role names, status and tip message into the UserInfo. It then hands that
 * UserInfo and every scalar setting to ConfigManager, and last posts a delayed notification to the
 * listener registered under "key_mnu". Listeners live in one static map shared by all instances,
 * so they stay registered across profile objects until removed. writeToParcel and the Parcel
 * constructor must keep the same field order, after the BaseResult part.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.base.util.LogUtils;
import com.didi.es.base.util.ThreadUtils;
import com.didi.es.biz.config.ConfigManager;
import com.didi.es.biz.http.model.listener.NotifyListener;
import com.didi.es.biz.sidebar.MenuItemModel;

import java.util.HashMap;
import java.util.List;

public class EUserProfileModel extends BaseResult implements Parcelable {

    private long timeOffset;
    private int canServiceOther;
    private String carPower;
    private String guestForSelf;
    private int guestMustNote = 0;
    private int mustNoteSelf = 0;
    private String noteUrl;

    private UserInfo userinfo;
    private CompanyInfo companyInfo;

    private int balancePower;

    private List<MenuItemModel> menuItems;
    private int tmpCarSelection;
    private List<MenuItemModel> adminMenuItem;

    /**
     * Starts at -1, so a model whose status was never set differs from one holding 0; takeUserInfo
     * copies this value onto the UserInfo.
     */
    private int status = -1;

    private String statusTipMsg;

    public CompanyInfo getCompanyInfo() {
        return companyInfo;
    }

    public boolean isAdmin() {
        // False when userinfo is null, and only an isAdmin value of exactly 1 counts, so 0 or 2
        // both give false.
        return userinfo != null && userinfo.getIsAdmin() == 1;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusTipMsg() {
        return statusTipMsg;
    }

    public void setStatusTipMsg(String statusTipMsg) {
        this.statusTipMsg = statusTipMsg;
    }

    @Override
    public String toString() {
        return "EUserProfileModel{" +
                "timeOffset=" + timeOffset +
                ", canServiceOther=" + canServiceOther +
                ", carPower='" + carPower + '\'' +
                ", guestForSelf='" + guestForSelf + '\'' +
                ", guestMustNote=" + guestMustNote +
                ", mustNoteSelf=" + mustNoteSelf +
                ", noteUrl='" + noteUrl + '\'' +
                ", userinfo=" + userinfo +
                ", companyInfo=" + companyInfo +
                ", balancePower=" + balancePower +
                ", menuItems=" + menuItems +
                ", tmpCarSelection=" + tmpCarSelection +
                ", adminMenuItem=" + adminMenuItem +
                ", status=" + status +
                ", statusTipMsg='" + statusTipMsg + '\'' +
                '}';
    }

    public void setNoteUrl(String noteUrl) {
        this.noteUrl = noteUrl;
    }


    public void setMenuItems(List<MenuItemModel> menuItems) {
        this.menuItems = menuItems;
    }

    public int getTmpCarSelection() {
        return tmpCarSelection;
    }

    public void setTmpCarSelection(int tmpCarSelection) {
        this.tmpCarSelection = tmpCarSelection;
    }

    public String getCompanyName() {
        // Gives an empty string when there is no company info, so callers need no null check;
        // otherwise the company's own value passes through unchanged.
        return companyInfo == null ? "" : companyInfo.getCompanyName();
    }

    public String getCompanyQuota() {
        return companyInfo ==null ? "" : companyInfo.getCompanyQuota();
    }

    public List<MenuItemModel> getAdminMenuItem() {
        return adminMenuItem;
    }

    public void setAdminMenuItem(List<MenuItemModel> adminMenuItem) {
        this.adminMenuItem = adminMenuItem;
    }

    public boolean isGov() {
        // Same rule as isAdmin: missing company info or any flag other than 1 means false, and
        // save stores the result as 1 or 0.
        return companyInfo != null && companyInfo.getIsGovernment() == 1;
    }

    public void setCompanyInfo(CompanyInfo companyInfo) {
        this.companyInfo = companyInfo;
    }

    public List<MenuItemModel> getMenuItems() {
        return menuItems;
    }

    private static final transient HashMap<String, NotifyListener> notifyListeners = new HashMap<>();

    public static void addNotifyListener(NotifyListener notifyListener) {
        // The listener must not be null because its getKey is called. Re-adding under an existing
        // key overwrites the old entry, so each key holds at most one listener.
        notifyListeners.put(notifyListener.getKey(), notifyListener);
    }

    public static void removeAllNotifyListener() {
        notifyListeners.clear();
    }

    public long getTimeOffset() {
        return timeOffset;
    }

    public int getCanServiceOther() {
        return canServiceOther;
    }

    public String getCarPower() {
        return carPower;
    }

    public String getGuestForSelf() {
        return guestForSelf;
    }

    public int getGuestMustNote() {
        return guestMustNote;
    }

    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    public void setCanServiceOther(int canServiceOther) {
        this.canServiceOther = canServiceOther;
    }

    public void setCarPower(String carPower) {
        this.carPower = carPower;
    }

    public void setGuestForSelf(String guestForSelf) {
        this.guestForSelf = guestForSelf;
    }

    public void setGuestMustNote(int guestMustNote) {
        this.guestMustNote = guestMustNote;
    }

    public int getMustNoteSelf() {
        return mustNoteSelf;
    }

    public void setMustNoteSelf(int mustNoteSelf) {
        this.mustNoteSelf = mustNoteSelf;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }

    public void setBalancePower(int balancePower) {
        this.balancePower = balancePower;
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public int getBalancePower() {
        return balancePower;
    }

    public static void removeNotifyListener(String keyName) {
        notifyListeners.remove(keyName);
    }

    /**
     * Order matters here: takeUserInfo must run first because it writes role strings, status and
     * tip message into userinfo just before saveUserInfo stores it.
     */
    public void save() {
        takeUserInfo();
        ConfigManager.getInstance().saveUserInfo(userinfo);
        LogUtils.e("guestForSelf===save guestForSelf="+guestForSelf);
        ConfigManager.getInstance().saveTimeOffset(timeOffset);
        ConfigManager.getInstance().saveCanServiceOther(canServiceOther);
        ConfigManager.getInstance().saveCarPower(carPower);
        // The int flag is stored as a boolean, and only 1 becomes true, so 0 or 2 both save false.
        ConfigManager.getInstance().saveBalancePower(balancePower == 1);
        ConfigManager.getInstance().saveGuestForSelf(guestForSelf);
        ConfigManager.getInstance().saveMustNoteSelf(mustNoteSelf);
        ConfigManager.getInstance().saveGuestMustNote(guestMustNote);
        // Without userinfo, the uid falls back to 0L and the company id to an empty string instead
        // of the save being skipped.
        ConfigManager.getInstance().saveUid(userinfo != null ? userinfo.getUid() : 0L);
        ConfigManager.getInstance().saveCompanyId(userinfo != null ? userinfo.getCompanyId() : "");
        ConfigManager.getInstance().saveGov(isGov() ? 1 : 0);
        ConfigManager.getInstance().saveNoteUrl(noteUrl);
        ConfigManager.getInstance().saveJson(getJson());

        // getCachedUid is read at this point, after saveUid above has already been called with
        // this profile's uid.
        ConfigManager.getInstance().saveAdmin(isAdmin(), ConfigManager.getInstance().getCachedUid());
        ConfigManager.getInstance().saveTmpCarSelection(tmpCarSelection);
        // Without companyInfo, save makes no call for these four settings, so no value is passed
        // that would overwrite earlier ones.
        if (companyInfo != null) {
            ConfigManager.getInstance().saveCancelVoucherOpen(companyInfo.getIsOpenCancelVoucher() == 1);
            ConfigManager.getInstance().saveEviBookTime(companyInfo.getEviBookTime());
            ConfigManager.getInstance().saveEviRealTime(companyInfo.getEviRealTime());
            ConfigManager.getInstance().saveCarpoolOpen(companyInfo.getIsOpenCarpool());
        }
        // Schedules only when a "key_mnu" listener exists now. The listener is looked up again
        // when the task runs 500 ms later, so one removed in between is not notified, and one
        // replaced in between gets the call instead.
        if (notifyListeners != null && notifyListeners.get("key_mnu") != null) {
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final NotifyListener listener = notifyListeners.get("key_mnu");
                    if (listener != null) {
                        listener.onNotify();
                    }
                }
            }, 500L);
        }
    }

    /**
     * Joins role aliases with "," and role names with "、". For roles (alias a, name X) and (alias
     * b, name Y) it sets "a,b" and "X、Y". A null or empty role list gives two empty strings, which
     * still replace the UserInfo's earlier values. Does nothing when userinfo is null.
     */
    private void takeUserInfo() {
        if (userinfo != null) {
            StringBuilder builder = new StringBuilder();
            StringBuilder builder2 = new StringBuilder();
            List<UserRole> list = userinfo.getRoles();
            if (list != null && !list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    builder.append(String.format("%s%s", i == 0 ? "" : ",", list.get(i).getAlias()));
                    builder2.append(String.format("%s%s", i == 0 ? "" : "、", list.get(i).getName()));
                }
            }

            userinfo.setRoleAlias(builder.toString());
            userinfo.setRoleNames(builder2.toString());
            userinfo.setStatus(this.status);
            userinfo.setStatusTipMsg(statusTipMsg);
        }
    }

    public String getNoteUrl() {
        return noteUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.timeOffset);
        dest.writeInt(this.canServiceOther);
        dest.writeString(this.carPower);
        dest.writeString(this.guestForSelf);
        dest.writeInt(this.guestMustNote);
        dest.writeInt(this.mustNoteSelf);
        dest.writeString(this.noteUrl);
        dest.writeParcelable(this.userinfo, flags);
        dest.writeParcelable(this.companyInfo, flags);
        dest.writeInt(this.balancePower);
        // A null list is written as a marker and comes back as null rather than empty, so
        // getMenuItems can return null after a round trip.
        dest.writeTypedList(this.menuItems);
        dest.writeInt(this.tmpCarSelection);
        dest.writeTypedList(this.adminMenuItem);
        dest.writeInt(this.status);
        dest.writeString(this.statusTipMsg);
    }

    public EUserProfileModel() {
    }

    /**
     * Reads fields back in the order writeToParcel wrote them, since a mismatch would shift every
     * later value. UserInfo and CompanyInfo use their own class loaders so their Parcelable
     * classes can be found.
     */
    protected EUserProfileModel(Parcel in) {
        super(in);
        this.timeOffset = in.readLong();
        this.canServiceOther = in.readInt();
        this.carPower = in.readString();
        this.guestForSelf = in.readString();
        this.guestMustNote = in.readInt();
        this.mustNoteSelf = in.readInt();
        this.noteUrl = in.readString();
        this.userinfo = in.readParcelable(UserInfo.class.getClassLoader());
        this.companyInfo = in.readParcelable(CompanyInfo.class.getClassLoader());
        this.balancePower = in.readInt();
        this.menuItems = in.createTypedArrayList(MenuItemModel.CREATOR);
        this.tmpCarSelection = in.readInt();
        this.adminMenuItem = in.createTypedArrayList(MenuItemModel.CREATOR);
        this.status = in.readInt();
        this.statusTipMsg = in.readString();
    }

    public static final Parcelable.Creator<EUserProfileModel> CREATOR = new Parcelable.Creator<EUserProfileModel>() {
        @Override
        public EUserProfileModel createFromParcel(Parcel source) {
            return new EUserProfileModel(source);
        }

        @Override
        public EUserProfileModel[] newArray(int size) {
            return new EUserProfileModel[size];
        }
    };
}
