/*
 * Collects backend path keys and web addresses for the app. Keys are bare path fragments held as
 * constants. The full URLs are built when the class is initialized, by joining base strings
 * inherited from EndpointConfig, such as esBaseUrl, appRootUrl or staticBaseUrl, with fixed paths.
 * Those derived URLs are plain static fields, so onEvent can rebuild them from the current bases.
 * Final fields and literal addresses are never rebuilt.
 */
package com.didi.es.biz.common;

import com.didi.es.fw.EndpointConfig;
import com.didi.es.fw.debug.DebugListener;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * Declares this class as a provider of the DebugListener interface; onEvent is the only method it
 * supplies for it.
 */
@ServiceProvider(value = DebugListener.class)
public class WebUrls extends EndpointConfig implements DebugListener {
    // 代扣签约信息
    public final static String withholdSignInfoKey = "eWithholdSignInfo";
    // 代扣签约设置
    public final static String withholdSignSettingKey = "eWithholdSignSetting";
    /**
     * Keys such as this one have no host or base of their own, so they are not complete addresses
     * until they are joined with a base.
     */
    public final static String userProfileKey = "eUserProfile";
    // 逆地理
    public final static String reverseGeoKey = "eReverseGeo";
    // 注销
    public final static String logoutKey = "eLogout";
    public final static String checkUserKey = "eCheckUser";
    // 上传账户列表
    public final static String multiCompanySubmitKey = "eMultiCompanyList/submit";
    // 获取账户列表
    public final static String multiCompanyListKey = "eMultiCompanyList/getList";
    public final static String aboutShareKey = "eAbout/share";
    public final static String identityAuthStateKey = "eIdentityAuthState";
    // 取消代扣签约
    public final static String withholdCancelKey = "eWithholdCancel";
    // 代扣签约
    public final static String withholdSignKey = "eWithholdSign";
    // 代扣签约轮询
    public final static String withholdPollingQueryKey = "eWithholdPollingQuery";
    // 上传用户属性
    public final static String updateAppUserInfoKey = "eUpdateAppUserInfo";
    // 启动页
    public final static String startViewKey = "eStartView";
    // 信息卡片
    public final static String messageCardInfoKey = "eMessageCardInfo";
    // 首页运营位
    public final static String homeOperationKey = "eHomeOperation";
    // 法律说明
    public final static String legalNoticeKey = "eLegalnotice";
    // app当前主题色
    public final static String appThemeStrategyKey = "eAppThemeStrategy";
    // 红点
    public final static String redPointKey = "eRedPoint";
    // 三方授权
    public final static String thirdPartyAuthKey = "eThirdPartyAuth";
    // 首页入口
    public final static String homeEntranceKey = "category/home/getEntrance";
    // 服务网点
    public static final String infoNetworkKey = "/category/info/network";
    /**
     * 全局特性实验入口
     */
    public static String feXLabNavigatorUrl = staticBaseUrl + "/static/web/fe-x-lab/2.0.0/index.html?entryway=navigator";
    /**
     * Built from staticBaseUrl when the class is initialized, which runs after EndpointConfig's
     * own static fields are set. It points at the same page as feXLabNavigatorUrl without the
     * entryway query.
     */
    public static String feXLabUrl = staticBaseUrl + "/static/web/fe-x-lab/2.0.0/index.html";
    /** 审批详情页 */
    public static final String APPROVAL_DETAIL_URL = com.didi.biz.net.api.ApiUrls.APPROVAL_DETAIL_URL;
    /**
     * 百川签约声明地址
     */
    public static final String baichuanPolicyUrl = "https://h5.example/driver-activity-biz/baichuan-policy-agreement/index.html?mode=2&bc_appid=YOUR_BC_APPID&bc_scene=app&lang=zh-CN";

    /**
     * 出行播单
     */
    public final static String tripScheduleKey = "eTripSchedule";
    /**
     * app主题色
     */
    public final static String appThemeConfigKey = "eAppThemeConfig";
    // 配置项
    public final static String configKey = "eConfig";
    /**
     * 首页h5
     */
    public static String homeIndexUrl = staticBaseUrl + "/static/web/home/indexapp.html";
    //申请入驻
    public static String applyInfoUrl = esBaseUrl + "/a/info/apply";
    //标题
    public static String gTitleUrl = esBaseUrl + "/a/g/title";
    /**
     * A complete literal address rather than a base plus a path, and final, so onEvent leaves it
     * alone and it does not follow a change of base.
     */
    public static final String safetyPendingUrl = "https://partner.example/ba/pending.html?channelId=YOUR_CHANNEL_ID&utm_source=qiyejiapp&utm_medium=default&utm_campaign=default&utm_content=default";
    // 短链
    public static final String shortLinkUrl = "https://short.example/PFqHwY";
    /**
     * 出行数据分享
     */
    public static final String travelCardKey = "category/recommend/travelCard";
    /**
     * This key uses the candy/ prefix while travelCardKey uses category/. Both are relative
     * fragments with no leading slash, unlike infoNetworkKey.
     */
    public static final String travelRuleKey = "candy/recommend/travelRule";

    //埋点地址
    public static String metisUrl = metisBaseUrl + "/metis/metis/es/";
    /**
     * 实时位置透传设置
     */
    public static String passRealTimePosSettingUrl = commonBaseUrl + "/safe/getPassRealTimePosSetting";

    /**
     * 撤回隐私协议
     */
    public static String privacyRevokeUrl = appRootUrl + "/category/privacy/revoke";
    /**
     * 已签署隐私协议列表
     */
    public static String privacySignedListUrl = appRootUrl + "/category/privacy/signedList";

    /**
     * 隐私协议列表
     */
    public static String privacyListUrl = appRootUrl + "/category/privacy/list";
    /**
     * 隐私协议签署
     */
    public static String privacySignUrl = appRootUrl + "/category/privacy/sign";

    /**
     * orderList
     */
    public static String orderListKey = "category/travel/getOrderList";
    /**
     * 工作台
     */
    public static String workbenchUrl = appRootUrl + "/category/workbench/index";
    /**
     * 我的详情
     */
    public static String mineDetailUrl = appRootUrl + "/category/mine/detail";
    /**
     * 离职、离司、注销
     */
    public static String userExportUrl = appRootUrl + "/category/user/export";
    /**
     * 推荐人列表
     */
    public static String recommendListUrl = appRootUrl + "/category/recommend/list";
    /**
     * 绑定推荐人
     */
    public static String recommendEditUrl = appRootUrl + "/category/recommend/edit";
    /**
     * 隐私首页
     */
    public static String privacyIndexUrl = appRootUrl + "/category/privacy/index";


    /**
     * 拉取版本信息
     */
    public static String helpVersionUrl = esBaseUrl + "/a/help/version";
    /**
     * 离职、注销
     */
    public static String userControlOutUrl = esBaseUrl + "/m/?_z_from=8&redirect_url=/m/userControl/out";
    /**
     * 车辆助手入口
     */
    public static String carAssistantEntryUrl = esBaseUrl + "/a/carassistant/entry";
    /**
     * 所属企业解散
     */
    public static String companyDissolutionUrl = esBaseUrl + "/m/?_z_from=8&redirect_url=/m/companyDefault/dissolution";
    /**
     * 行程信息
     */
    public static String tripInfoUrl = esBaseUrl + "/a/tripinfo";

    /**
     * 活动入口
     */
    // 企业端福利活动3.0入口
    public static String promotionListV3Url = marketingBaseUrl + "/api/eos/promotion/list/v3";
    // 企业端福利活动4.0入口
    public static String promotionListV4Url = marketingBaseUrl + "/api/eos/promotion/list/v4";
    // 企业端福利活动批量数据筛选
    public static String promotionBatchListUrl = marketingBaseUrl + "/api/eos/promotion/batchList/v1";

    /**
     * webView
     */
    // 授权页面
    public static String authorizeUrl = h5BaseUrl + "/authorize.html";

    /**
     * 用户打标
     */
    public static String userMarkKey = "eUserMark";

    /**
     * 安心乘车
     */
    public static String securityCenterUrl = "https://h5.example/public-biz/security-center/index.html#/";

    /**
     * 证件查验
     */
    public static String nameIdentityUrl = "https://h5.example/middle-platform/name-identity/index.html";

    /**
     * No slash is inserted between appApiV3Url and the key here, unlike the other derived URLs,
     * whose paths begin with one.
     */
    public static String securityPermissionQueryUrl = appApiV3Url + "eSecurityPermissionQuery";
    public static String securityPermissionCancelPreCheckUrl = appApiV3Url + "eSecurityPermissionCancel/preCheck";
    public static String securityPermissionCancelSubmitUrl = appApiV3Url + "eSecurityPermissionCancel/submit";

    /**
     * Rebuilds each non-final URL that depends on a base string, using the same expressions as the
     * field initializers, so the values follow any base that changed after class initialization.
     * For example, if esBaseUrl now holds a different host, tripInfoUrl becomes that host followed
     * by /a/tripinfo. Fields declared final cannot be reassigned and keep their first values.
     */
    @Override
    public void onEvent() {
        // A new URL whose initializer uses a base also needs a matching line in this method, or it
        // keeps the address captured at class initialization.
        homeIndexUrl = staticBaseUrl + "/static/web/home/indexapp.html";
        privacyListUrl = appRootUrl + "/category/privacy/list";
        privacySignedListUrl = appRootUrl + "/category/privacy/signedList";
        privacySignUrl = appRootUrl + "/category/privacy/sign";
        privacyRevokeUrl = appRootUrl + "/category/privacy/revoke";
        workbenchUrl = appRootUrl + "/category/workbench/index";
        mineDetailUrl = appRootUrl + "/category/mine/detail";
        userExportUrl = appRootUrl + "/category/user/export";
        recommendListUrl = appRootUrl + "/category/recommend/list";
        recommendEditUrl = appRootUrl + "/category/recommend/edit";
        privacyIndexUrl = appRootUrl + "/category/privacy/index";
        feXLabNavigatorUrl = staticBaseUrl + "/static/web/fe-x-lab/2.0.0/index.html?entryway=navigator";
        feXLabUrl = staticBaseUrl + "/static/web/fe-x-lab/2.0.0/index.html";
        carAssistantEntryUrl = esBaseUrl + "/a/carassistant/entry";
        gTitleUrl = esBaseUrl + "/a/g/title";
        applyInfoUrl = esBaseUrl + "/a/info/apply";
        metisUrl = metisBaseUrl + "/metis/metis/es/";
        passRealTimePosSettingUrl = commonBaseUrl + "/safe/getPassRealTimePosSetting";
        helpVersionUrl = esBaseUrl + "/a/help/version";
        userControlOutUrl = esBaseUrl + "/m/?_z_from=8&redirect_url=/m/userControl/out";
        companyDissolutionUrl = esBaseUrl + "/m/?_z_from=8&redirect_url=/m/companyDefault/dissolution";
        tripInfoUrl = esBaseUrl + "/a/tripinfo";
        authorizeUrl = h5BaseUrl + "/authorize.html";
        promotionListV3Url = marketingBaseUrl + "/api/eos/promotion/list/v3";
        promotionListV4Url = marketingBaseUrl + "/api/eos/promotion/list/v4";
        promotionBatchListUrl = marketingBaseUrl + "/api/eos/promotion/batchList/v1";
        securityPermissionQueryUrl = appApiV3Url + "eSecurityPermissionQuery";
        securityPermissionCancelPreCheckUrl = appApiV3Url + "eSecurityPermissionCancel/preCheck";
        securityPermissionCancelSubmitUrl = appApiV3Url + "eSecurityPermissionCancel/submit";

        // appRootUrl is compared as exact text, so a trailing slash or a different scheme fails
        // the test. When it matches, securityCenterUrl is set to the same literal it starts with;
        // otherwise it is left unchanged.
        if (appRootUrl.equals("https://app.example")) {
            securityCenterUrl = "https://h5.example/public-biz/security-center/index.html#/";
        }
    }
}
