package com.didi.sdk.safetyguard.api;

/**
 * 安全组件个性化事件监听器.
 */
public abstract class SceneRichEventListener implements SceneEventListener {
    /**
     * Button key values. The view type pair that follows uses 0 and 1, so these keys start at 1.
     */
    public static final int BTN_KEY_YES = 1; // 按键=是
    public static final int BTN_KEY_NO = 2; // 按键=否
    public static final int VIEW_TYPE_DEFAULT = 0; //  view type=默认类型view
    public static final int VIEW_TYPE_MSG_PANEL = 1; // view type=后台panel

    public static final int CALL_TYPE_DEFAULT = 0; // 红色按钮逻辑是播报自己手机号
    public static final int CALL_TYPE_FOR_OTHERS = 1; // 红色按钮逻辑是播报跟车人手机号
    /**
     * Danger-level codes sit in 601–603, a range apart from the 0/1 view and call type values.
     */
    public static final int DANGEROUS_LEVEL_REMOTE = 601; // 远程代驾
    public static final int DANGEROUS_LEVEL_DRINK = 602; // 酒驾代驾
    public static final int DANGEROUS_LEVEL_SUBSTITUTE = 603; // 代替乘车
    public static final String ACTION_TRIP_SHARE = "trip_share"; // 功能说明:行程分享
    public static final String ACTION_ALARM = "alarm"; // 告警
    public static final String ACTION_CANCEL_ALARM = "cancel_alarm"; // 后台panel 取消报警功能
    public static final String ACTION_ADD_ORDER_CONTACT = "add_order_contact"; // 后台panel 添加订单联系人功能
    public static final String ACTION_ADD_CONTACT = "add_contact"; // 后台panel 添加联系人
    public static final String ACTION_SVC = "contact_customer"; // 后台panel 联系顾问功能


    /**
     * Every hook has a no-op or default body, so a subclass overrides only the callbacks it needs.
     */
    public SceneRichEventListener() {
    }

    /**
     * 获取跟车角色.
     *
     * @return 1=代驾播报自己  2=跟车人播报自己 0=不播报
     */
    public int onGetRoleOfCarMate() {
        // Default 0 means nothing is announced, per the return codes above.
        return 0;
    }

    /**
     * 请求权限.
     *
     * @param permissions permission
     * @param tag service tag
     */
    public void requestPermissions(String[] permissions, String tag) {
    }

    /**
     * 跟车直接添加紧急联系人.
     *
     * @param contact 联系人电话
     */
    public void onAddEscortModeContact(String contact) {
    }

    /**
     * 高风险用户侧设备录制状态.
     *
     * @return recorder status
     */
    public int onGetRecordStatus() {
        return 0;
    }

    /**
     * 视图变换回调.
     * @param state state
     */
    public void onViewTransform(int state, int h, int x, int y) {
    }

    /**
     * 安全盾底部按钮点击回调.
     *
     * @param key 按钮key
     * @param eventId 事件key
     * @param json 事件信息
     * @param type view类型
     */
    public void onSafetyGuardViewBtnClickEvent(String key, int eventId, String json, int type) {
    }

    /**
     * 添加订单联系人
     */
    public void onAddOrderContact() {

    }

    /**
     * 获取通用json参数.
     *
     * @return json
     */
    public String onGetCommonJson() {
        // The default is an empty string rather than null.
        return "";
    }

    @Override
    public void onRouteShareClickEvent(String json) {
    }



    /**
     * 点击安全服务.
     *
     */
    public void onSafetyServiceClickEvent() {
    }


    /**
     * 获取拨打电话类型.
     *
     * @return calltype
     */
    public int onGetCallType() {
        // Override with CALL_TYPE_FOR_OTHERS to make the red button announce the carmate's number
        // instead.
        return CALL_TYPE_DEFAULT;
    }

}
