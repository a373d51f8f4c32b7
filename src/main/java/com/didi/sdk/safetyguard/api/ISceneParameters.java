/*
 * Describes the scene the safety view is shown in. The host implements the getters to supply
 * order, page, city, login and binding data. The enums and item ids are the integer codes
 * exchanged for statuses, pages and dynamic items. Each enum mixes passenger and driver constants,
 * so value() alone can't tell them apart where the numbers repeat.
 */
package com.didi.sdk.safetyguard.api;

public interface ISceneParameters {
    /**
     * Passenger and DRV_ statuses reuse numbers; for example STATUS_PRE and DRV_STATUS_STRIVED
     * both report 1.
     */
    enum OrderStatus {
        STATUS_PRE (1), //  预约单
        STATUS_MAOPAO(101), //  泡泡欢迎页状态
        STATUS_NEW_MAIN_PAGE(102), //  新版首页
        STATUS_SUPER_APP_MAIN_PAGE(103), //  超级APP首页

        STATUS_WAITING_CAR(2), //  等待接单 未开启震荡
        STATUS_ONGOING(3), //  进行中
        STATUS_NOT_PAY(4), // 未支付, 计费中结束，行前行程单页面
        STATUS_OTHER(5), // 目前其余状态
        STATUS_CANCEL(6), // 取消行程页
        STATUS_WAITING_RECEIVE_ORDER(201),// 等待接单--低端安全 SV2
        STATUS_WAITING_FOR_CAR(202), // 等接车--低端安全 SV3
        STATUS_EXPANSION(-1), //  拓展

        DRV_STATUS_PRE (0),
        DRV_STATUS_STRIVED(1),
        DRV_STATUS_GO_PICK(2), // 乘客上车前content
        DRV_STATUS_SERVICE(4), // 乘客上车后content
        DRV_STATUS_FINISH(5), // 订单结束content
        DRV_STATUS_CANCEL(7),
        DRV_STATUS_DISPATCH(8),
        DRV_STATUS_ORDER_SERVER_CANCEL(11), // 订单取消
        DRV_STATUS_ORDER_INVALID(12),   // 订单失效

        DRV_STATUS_OTHERS(3000),
        ;

        private int mType;
        OrderStatus(int type) {
            this.mType = type;
        }

        /**
         * Overwrites the code of this enum constant and returns it. Enum constants are single
         * instances, so every later value() call on that constant anywhere in the process returns
         * the new code until trans is called again.
         */
        public OrderStatus trans(int type) {
            this.mType = type;
            return this;
        }

        public int value() {
            return this.mType;
        }
    }

    /**
     * Each passenger page shares its number with a driver page, by position, up to 6; for example
     * PAGE_HOME and DRV_PAGE_HOME both report 1.
     */
    enum PageType {
        // 低端安全广告位
        PAGE_HOME (1), //  首页
        PAGE_PUB_ORDER (2), //  发单页
        PAGE_WAITING_RSP (3), //  等待接单完
        PAGE_WAITING_CAR (4), //  等待接车
        PAGE_DURING_ROUTE (5), //  行程中
        PAGE_ORDER_PAY (6), //  支付
        PAGE_ORDER_FINISH (7), //  评价
        PAGE_EXPANSION (-1), //   拓展

        DRV_PAGE_HOME (1), //  司机首页页
        DRV_PAGE_SERVICE (2), //  服务单
        DRV_PAGE_CHECK_OUT (3), //  评价页，计费中页面
        DRV_PAGE_FINISH (4), //  行程结束
        DRV_PAGE_WEB (5), //  拓展区h5

        DRV_PAGE_OTHER (6); //  拓展

        private int mType;
        PageType(int type) {
            this.mType = type;
        }

        /**
         * Like OrderStatus.trans, this changes the code the constant reports to every holder.
         */
        public PageType trans(int type) {
            this.mType = type;
            return this;
        }

        public int value() {
            return this.mType;
        }
    }

    //  给动态接口传入的参数为此id
    public static int ITEM_PRICACY_NUMBERS = 1;//"隐私号码管理"
    public static int ITEM_CARE_PLAN = 2;//"关怀方案设置"
    public static int ITEM_AUDIO_RECORD = 3;//"录音保护"
    public static int ITEM_INSURANCE = 4;//"意外保险"
    public static int ITEM_DRIVER_CERT = 5;//"司机认证"
    public static int ITEM_EMERGENCY_CONTACT = 6;//"紧急联系人"
    public static int ITEM_BIKE_INSURANCE = 7;//"骑行保障"
    public static int ITEM_LOCATION_PROTECTION = 8;//"行程共享保护"
    public static int ITEM_VIDEO_RECORD = 9;//"录像保护" 合规
    public static int ITEM_CARMATE_LOCATION_PROTECTION= 10; // 车搭行程共享下发的
    public static int ITEM_CARMATE_LOCATION_COLLECTION = 11;//车搭安全上传行程

    public static int ITEM_CARMATE_RECORD_PSG = 12;    // 乘客端告知乘客边录音边拍照
    public static int ITEM_CARMATE_RECORD_DRV = 13;    // 司机端告知司机边录音边拍照

    /**
     * Also implicitly public and final, as an interface field.
     */
    static int URL_PANEL_TONGCHENG = 70100;

    String getOrderId();
    OrderStatus getOrderStatus();
    int getBusinessId();
    PageType getPageId();
    String getToken();
    int getCityId();
    int getCarLevel();
    String getLanguage();
    boolean is3rdParty();
    boolean isLogin();

    String getBindData();
}
