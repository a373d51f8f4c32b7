/*
 * Holds one user's account record: token, nickname, two limits, avatar address, user and company
 * ids, admin, new-user and role-type flags, a status with its tip text, and a list of UserRole
 * entries, plus nested role code constants. Most fields go in through setters and out through
 * getters. The uid is kept as text and turned into a number only in getUid. The record moves
 * between Android components as a Parcelable: writeToParcel and the protected Parcel constructor
 * handle the same fields in the same order after BaseObject's part, and CREATOR rebuilds instances
 * through that constructor.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class UserInfo extends BaseObject {

    /**
     * 角色code常量
     */
    public static final class RoleCodes {
        /**
         * 最高权限
         */
        public static final String SYSTEM_INIT_SUPER_ADMIN = "system_init_super_admin";

        /**
         * 系统限定-“超级管理员”
         */
        public final static String SYSTEM_SUPER_ADMIN = "system_super_admin";

        /**
         * 系统限定-“财务”
         */
        public static final String SYSTEM_FINANCE = "system_finance";


        /**
         * 系统限定-“人事”
         */
        public static final String SYSTEM_HR = "system_hr";

        /**
         * 部门负责人
         */
        public static final String SYSTEM_LEADER = "system_leader";

        /**
         * 系统限定-“员工”，不要误认为是一般员工哦
         */
        public static final String SYSTEM_MEMBER = "system_member";

        /**
         * 自定义-“审批人”
         */
        public static final String SYSTEM_APPROVER = "system_approver";

        /**
         * 自定义-“审批人”
         */
        public static final String SYSTEM_FINANCE_APPROVER = "system_finance_approver";

        /**
         * 自定义-“自定义角色”
         */
        public static final String USER_DIY = "user_diy";
    }

    private String token;

    private String nickname;

    /**
     * Both limits are kept as strings exactly as set, so any arithmetic on them needs the caller
     * to parse them first.
     */
    private String totalLimit;

    private String leftLimit;

    private String avatarUrl;

    /**
     * Stored as text; getUid is its only reader here and converts it to a long, so no getter hands
     * back the raw string.
     */
    private String uid;

    /**
     * Read through getCompanyId; neither uid nor cid has a setter in this class, so here they are
     * filled only by the parcel constructor.
     */
    private String cid;

    private int isAdmin = 0; //是否是企业管理员

    private int isNewUser = 0; //1表示该用户是新用户， 0就是老用户

    private int roleType = 0; //用户身份0： 员工身份  1：开通状态  2：离职状态

    private String roleAlias; //显示角色全名， 多角色身份加 /（测试环境为加号） 连接, 如 企业管理员/员工

    private String roleNames; //证明角色名字的 string，为用户角色名称列表，如：[企业管理员，自定义角1，自定义角色2]

    private int status;

    private String statusTipMsg;

    /**
     * May stay null; writeTypedList and createTypedArrayList carry a null list through as null and
     * an empty list as an empty one.
     */
    private List<UserRole> roles;

    public List<UserRole> getRoles() {
        return roles;
    }

    public void setRoles(List<UserRole> roles) {
        this.roles = roles;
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

    public int getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setTotalLimit(String totalLimit) {
        this.totalLimit = totalLimit;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public int getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(int isNewUser) {
        this.isNewUser = isNewUser;
    }

    public String getRoleAlias() {
        return roleAlias;
    }

    public void setRoleAlias(String roleAlias) {
        this.roleAlias = roleAlias;
    }

    public String getRoleNames() {
        return roleNames;
    }

    public void setRoleNames(String roleNames) {
        this.roleNames = roleNames;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "token='" + token + '\'' +
                ", nickname='" + nickname + '\'' +
                ", totalLimit='" + totalLimit + '\'' +
                ", leftLimit='" + leftLimit + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", uid='" + uid + '\'' +
                ", cid='" + cid + '\'' +
                ", isAdmin=" + isAdmin +
                ", isNewUser=" + isNewUser +
                ", roleType=" + roleType +
                ", roleAlias='" + roleAlias + '\'' +
                ", roleNames='" + roleNames + '\'' +
                ", status=" + status +
                ", statusTipMsg='" + statusTipMsg + '\'' +
                ", roles=" + roles +
                '}';
    }

    public void setLeftLimit(String leftLimit) {
        this.leftLimit = leftLimit;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTotalLimit() {
        return totalLimit;
    }

    public String getLeftLimit() {
        return leftLimit;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCompanyId() {
        return cid;
    }

    /**
     * Returns -1 both for a null or empty uid and for text that is not a valid long, so the result
     * cannot be told apart from a stored uid of "-1". For example "1024" gives 1024, while "abc"
     * or a value past Long.MAX_VALUE throws NumberFormatException, which is printed and falls
     * through to the -1 below.
     */
    public long getUid() {


        try {
            return TextUtils.isEmpty(uid) ? -1 : Long.parseLong(uid);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // BaseObject's fields go first so that super(in) in the parcel constructor reads them back
        // before any field of this class.
        super.writeToParcel(dest, flags);
        dest.writeString(this.token);
        dest.writeString(this.nickname);
        dest.writeString(this.totalLimit);
        dest.writeString(this.leftLimit);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.uid);
        dest.writeString(this.cid);
        // Each write must stay paired with a read of the same type at the same position in the
        // constructor, because a parcel holds no field names; swapping two lines shifts every
        // later value.
        dest.writeInt(this.isAdmin);
        dest.writeInt(this.isNewUser);
        dest.writeInt(this.roleType);
        dest.writeString(this.roleAlias);
        dest.writeString(this.roleNames);
        dest.writeInt(this.status);
        dest.writeString(this.statusTipMsg);
        // writeTypedList writes each role without its class name, which is why the reader must
        // name UserRole.CREATOR explicitly.
        dest.writeTypedList(this.roles);
    }

    public UserInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote; the parcel must be positioned at the start
     * of this object's data, as CREATOR provides.
     */
    protected UserInfo(Parcel in) {
        super(in);
        this.token = in.readString();
        this.nickname = in.readString();
        this.totalLimit = in.readString();
        this.leftLimit = in.readString();
        this.avatarUrl = in.readString();
        this.uid = in.readString();
        this.cid = in.readString();
        this.isAdmin = in.readInt();
        this.isNewUser = in.readInt();
        this.roleType = in.readInt();
        this.roleAlias = in.readString();
        this.roleNames = in.readString();
        this.status = in.readInt();
        this.statusTipMsg = in.readString();
        this.roles = in.createTypedArrayList(UserRole.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract; newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
