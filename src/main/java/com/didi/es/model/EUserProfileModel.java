/*
 * Holds the signed-in user's profile and permission flags from a profile response, hands them to
 * the ConfigManager singleton, and can be parcelled. save copies each stored setting into
 * ConfigManager. If a listener is registered under "key_mnu", save then schedules that listener's
 * onNotify through ThreadUtil after a 500 delay. Listeners live in one static map keyed by
 * EConfigListener.getKey and shared by every instance, so entries made by addNotifyListener and
 * removeNotifyListener outlive any single profile object.
 */
package com.didi.es.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.menu.MenuItemModel;
import com.didi.es.main.EConfigListener;
import com.didi.es.util.Logger;
import com.didi.es.util.ThreadUtil;

import java.util.HashMap;
import java.util.List;

public class EUserProfileModel extends BaseResult {
    /**
     * One entry per key: a later listener with the same key replaces the earlier one. Being
     * static, the map is shared by all profile instances.
     */
    private static final transient HashMap<String, EConfigListener> notifyListeners = new HashMap<String, EConfigListener>();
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
    private UserInfo userinfo;
    private long timeOffset;
    private int canServiceOther = 0;
    private String carPower;
    private String guestForSelf;
    private int balancePower;
    private int guestMustNote = 0;
    private int mustNoteSelf = 0;
    private String noteUrl;
    private List<MenuItemModel> menuItems;


    public EUserProfileModel() {

    }

    /**
     * Reads the fields in the exact order writeToParcel writes them, which is not declaration
     * order (userinfo comes after noteUrl). Any change to one method must be mirrored in the
     * other.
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
        this.balancePower = in.readInt();
        this.menuItems = in.createTypedArrayList(MenuItemModel.CREATOR);
    }

    public List<MenuItemModel> getMenuItems() {
        return menuItems;
    }

    /**
     * The key comes from the listener itself, so adding a second listener with an existing key
     * drops the first.
     */
    public static void addNotifyListener(EConfigListener l) {
        notifyListeners.put(l.getKey(), l);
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

    /**
     * Removes by key, not by listener object. Removing a key that was never added does nothing.
     */
    public static void removeNotifyListener(String name) {
        notifyListeners.remove(name);
    }

    public void save() {
        ConfigManager.getInstance().setUserInfo(userinfo);
        Logger.log("guestForSelf===save guestForSelf=" + guestForSelf);
        ConfigManager.getInstance().setTimeOffset(timeOffset);
        ConfigManager.getInstance().setCanServiceOther(canServiceOther);
        ConfigManager.getInstance().setCarPower(carPower);
        // balancePower is turned into a boolean by comparing it with 1, so 1 gives true and 0, 2
        // or any other value gives false.
        ConfigManager.getInstance().setBalancePower(balancePower == 1);
        ConfigManager.getInstance().setGuestForSelf(guestForSelf);
        ConfigManager.getInstance().setMustNoteSelf(mustNoteSelf);
        ConfigManager.getInstance().setGuestMustNote(guestMustNote);
        // With no userinfo, uid falls back to 0L and the company id to an empty string.
        // ConfigManager is still overwritten rather than left holding the previous user's values.
        ConfigManager.getInstance().setUid(userinfo != null ? userinfo.getUid() : 0L);
        ConfigManager.getInstance().setCompanyId(userinfo != null ? userinfo.getCompanyId() : "");
        ConfigManager.getInstance().setNoteUrl(noteUrl);
        if (notifyListeners != null && notifyListeners.get("key_mnu") != null) {
            // notify the menu listener after a short delay
            ThreadUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The listener is looked up again when the runnable runs. A listener removed
                    // during the delay is skipped, and one replaced under the same key is the one
                    // notified.
                    EConfigListener listener = notifyListeners.get("key_mnu");
                    if (listener != null) {
                        listener.onNotify();
                    }
                }
            }, 500);

        }
    }

    public String getNoteUrl() {
        return noteUrl;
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
                ", balancePower=" + balancePower +
                ", menuItems=" + menuItems +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // BaseResult's fields go first, matching super(in) in the Parcel constructor. userinfo is
        // written with writeParcelable, so its class is recorded, and the constructor reads it
        // back with UserInfo's class loader.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.timeOffset);
        dest.writeInt(this.canServiceOther);
        dest.writeString(this.carPower);
        dest.writeString(this.guestForSelf);
        dest.writeInt(this.guestMustNote);
        dest.writeInt(this.mustNoteSelf);
        dest.writeString(this.noteUrl);
        dest.writeParcelable(this.userinfo, flags);
        dest.writeInt(this.balancePower);
        dest.writeTypedList(this.menuItems);
    }
}
