/*
 * Shows the high-risk safety dialog for a trip and reports what the user does with it. Scene
 * models arrive three ways: from the in-trip channel through listenForPush, from the out-push
 * helper, or from the store when a page resumes through checkScene. All three end in showDialog,
 * which stores the model in HighRiskStore, builds a SafetyDialog with one handler per button and
 * posts each view and click through BannerService. The singleton holds the current FragmentManager
 * and context, which setFragmentManager, checkScene, release and onActivityDestroyed replace or
 * clear. orderId and the cached share content are static and shared by every call.
 */
package com.didi.es.biz.highrisk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.biz.common.map.location.LocationHelper;
import com.didi.es.biz.common.safeguard.RealNameAuthManager;
import com.didi.es.biz.config.AppConfig;
import com.didi.es.biz.common.config.ApiConstants;
import com.didi.es.biz.tripshare.sharecomp.model.ShareContentRequest;
import com.didi.es.biz.tripshare.sharecomp.model.ShareCotentModel;
import com.didi.es.car.model.EHighRiskSceneModel;
import com.didi.es.data.HighRiskStore;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.share.ShareHelper;
import com.didi.es.biz.ui.share.ShareModel;
import com.didi.es.fw.ui.dialog.EsBottomDialog;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.protobuf.ESPublicInClientReq;
import com.didi.es.psngr.esbase.protobuf.Product;
import com.didi.es.psngr.esbase.push.inapp.listener.PublicInClientListener;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.didi.es.travel.manager.TravelOrderManager;
import com.didi.sdk.safety.view.SafetyDialog;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 高风险联动
 *
 */
public class HighRiskSceneManager {

    private static final String TAG = HighRiskSceneManager.class.getSimpleName();
    private static final String MSG_SCENE_SAFETY = "safety";
    private static HighRiskSceneManager instance = null;
    private Context context;
    private FragmentManager fragmentManager;
    /**
     * Set by listenForPush from the current trip and overwritten by every showDialog with the
     * scene's order, even an empty one. The view report at the end of showDialog reads it.
     */
    private static String orderId;
    /**
     * shareModel and shareOrderId are filled together, and only by a successful share-content
     * response. showShareDialog reuses shareModel while shareOrderId equals the requested order.
     */
    private static ShareModel shareModel;
    private static String shareOrderId;

    public static synchronized HighRiskSceneManager getInstance() {
        if (instance == null) {
            instance = new HighRiskSceneManager();
        }
        return instance;
    }

    public void listenForPush() {
        //如果push是在行程中开始监听，需要通过现在的订单信息获取orderId
        EOrderInfoModel orderInfo = OrderStore.getInstance().getOrderInfo();
        if (orderInfo != null && orderInfo.getOrderDetail() != null) {
            orderId = orderInfo.getOrderDetail().getOrderId();
        }
        // Registered under TAG. release removes it by the same TAG and listener class.
        TravelOrderManager
            .getInstance()
            .registerListener(TAG, new PublicInClientListener() {
                @Override
                public void onReceive(ESPublicInClientReq eSPublicInClientReq, Object... args) {
                    super.onReceive(eSPublicInClientReq, args);
                    AppLogger.d(TAG + " ESPublicInClientReq=" + eSPublicInClientReq);
                    if (eSPublicInClientReq == null) {
                        return;
                    }
                    // Only messages whose msg_scene is "safety" are handled. All others are
                    // ignored and not tracked.
                    if (MSG_SCENE_SAFETY.equals(eSPublicInClientReq.msg_scene)) {
                        String msg_content = eSPublicInClientReq.msg_content;
                        if (!StringUtils2.isEmpty(msg_content)) {
                            EHighRiskSceneModel eHighRiskSceneModel = null;
                            if (!StringUtils2.isEmpty(msg_content)) {
                                eHighRiskSceneModel = new Gson().fromJson(msg_content, EHighRiskSceneModel.class);
                            }
                            // A null decode returns before tracking. So the event below fires for
                            // empty content and for content that produced a model, but not for
                            // content that decoded to null.
                            if (eHighRiskSceneModel == null) {
                                return;
                            }
                            onHighRiskScene(eHighRiskSceneModel);
                        }
                        // 高风险兜底 行程中push监控埋点
                        Map<String, Object> params = new HashMap<>();
                        params.put("msg_scene", MSG_SCENE_SAFETY);
                        EventTracker.trackEvent("esapp_pushmsg_safety", params);
                    }
                }
            });
    }

    /**
     * eHighRiskSceneModel must not be null. showDialog tolerates null, but getRiskLevel is then
     * called on it. The level is published even when showDialog returns early, for example for an
     * expired scene.
     */
    public void onHighRiskScene(EHighRiskSceneModel eHighRiskSceneModel) {
        showDialog(eHighRiskSceneModel);
        // 提供给订单态广播风险等级
        BaseEventPublisher.getInstance().publish("event_high_risk_status_change", eHighRiskSceneModel.getRiskLevel());
    }

    /**
     * Clearing the stored scene leaves checkScene nothing to re-show. context and the static
     * orderId are left unchanged.
     */
    public void release() {
        TravelOrderManager.getInstance().unregisterListener(TAG, PublicInClientListener.class);
        fragmentManager = null;
        HighRiskStore.getVersion().clearSceneModel();
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * A page that comes to the front takes over the dialogs, and shows the stored scene again
     * unless its dialog is still up (an expired scene shows nothing).
     */
    public void checkScene(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        EHighRiskSceneModel model = HighRiskStore.getVersion().getSceneModel();
        // A null stored model or a null FragmentManager shows nothing. The field is still replaced
        // by the argument, even when that argument is null.
        if (model != null && fragmentManager != null && fragmentManager.findFragmentByTag("SafetyDialog") == null) {
            showDialog(model);
        }
    }

    /**
     * orderId is a static field overwritten here. Button handlers keep the order of their own
     * scene.
     */
    public void showDialog(final EHighRiskSceneModel eHighRiskSceneModel) {
        if (eHighRiskSceneModel == null){
            return;
        }

        final int carTypeRelfId = eHighRiskSceneModel.getCarTypeRelfId();
        orderId = eHighRiskSceneModel.getOrderId();
        // The handler closures below capture this final local, not the static field, which the
        // next showDialog overwrites.
        final String sceneOrderId = orderId;
        int ttl = eHighRiskSceneModel.getTtl();
        long timestamp = eHighRiskSceneModel.getTimestamp();
        EHighRiskSceneModel.EHighRiskSceneContent recommondMsg = eHighRiskSceneModel.getRecommondMsg();
        // Without recommendation content nothing is stored. checkScene then keeps the previously
        // stored scene, if any.
        if (recommondMsg == null) {
            return;
        }

        // The model is stored before the expiry and button checks. An expired or buttonless scene
        // is therefore kept, and each checkScene calls showDialog for it again, which again
        // returns without a dialog.
        HighRiskStore.getVersion().setSceneModel(eHighRiskSceneModel);

        String title = recommondMsg.getTitle();
        String msgs = recommondMsg.getMsg();

        // The application object is used for the builder and for RealNameAuthManager.verify.
        // onActivityDestroyed compares against it.
        context = ActivityTracker.getInstance().getApplication();
        SafetyDialog.Builder builder = new SafetyDialog.Builder(context);
        if (!StringUtils2.isEmpty(title)) {
            builder.setTitle(title);
        }

        builder.setIcon(R.drawable.safety_dialog_default_icon);

        List<EHighRiskSceneModel.EHighRiskSceneButton> buttons = recommondMsg.getButton();
        if (!StringUtils2.isEmpty(msgs)) {
            // "####" separates paragraphs. For example, "A####B" adds two content lines, while
            // "A####" adds only "A", because split drops trailing empty pieces.
            String[] msgSplit = msgs.split("####");
            if (msgSplit != null && msgSplit.length > 0) {
                for (String msgSplitItem : msgSplit) {
                    builder.addContent(msgSplitItem);
                }
            }
        }

        // The whole scene is serialized once, and the same JSON goes with the view report and with
        // every click report.
        final String json = new Gson().toJson(eHighRiskSceneModel);
        final BannerService service = new BannerService();

        if (isExpired(ttl, timestamp)) {
            return;
        }

        // Neither an expired scene nor one with no buttons gets a dialog or a view report.
        if (buttons == null || buttons.size() <= 0) {
            return;
        }

        for (EHighRiskSceneModel.EHighRiskSceneButton buttonItem : buttons) {
            if (buttonItem == null) {
                continue;
            }
            final int type = buttonItem.getType();
            final String label = buttonItem.getMsg();
            // Buttons are added in list order, and null entries are skipped. Type 1 and unknown
            // types only report the click. Type 2 runs real-name verification first. Type 3 shares
            // the trip.
            if (type == 1) {
                builder.addButton(label, new SafetyDialog.DialogListener() {
                    @Override
                    public void onClick(DialogFragment fragment, View which) {
                        postButtonAction(service, sceneOrderId, json, label, type);
                    }
                });
            } else if (type == 2) {
                builder.addButton(label, new SafetyDialog.DialogListener() {
                    @Override
                    public void onClick(DialogFragment fragment, View which) {
                        //如果push是在行程中开始监听，需要通过现在的订单信息获取orderId
                        String clickOrderId = sceneOrderId;
                        // When the scene has no order, the current trip's order from OrderStore is
                        // used for both verification and the report. It stays empty if no trip is
                        // loaded.
                        if (StringUtils2.isEmpty(clickOrderId)) {
                            OrderStore orderStore = OrderStore.getInstance();
                            if (orderStore != null && orderStore.getOrderInfo() != null
                                    && orderStore.getOrderInfo().getOrderDetail() != null) {
                                clickOrderId = orderStore.getOrderInfo().getOrderDetail().getOrderId();
                            }
                        }
                        RealNameAuthManager.verify(context, clickOrderId);
                        postButtonAction(service, clickOrderId, json, label, type);
                    }
                });
            } else if (type == 3) {
                builder.addButton(label, new SafetyDialog.DialogListener() {
                    @Override
                    public void onClick(DialogFragment fragment, View which) {
                        // With a scene order, sharing starts from the dialog fragment's activity.
                        // Otherwise, if a FragmentManager is set, a cannot-share notice appears on
                        // the current activity. If no FragmentManager is set, the handler returns
                        // without posting the click report.
                        if (!StringUtils2.isEmpty(sceneOrderId)) {// 当前订单存在，分享当前订单
                            showShareDialog(sceneOrderId, carTypeRelfId, fragment.getActivity());
                        } else if (fragmentManager == null) {
                            return;
                        } else { // 否则弹出无法分享的提示
                            // A current activity that is not a FragmentActivity, or none at all,
                            // throws here. The catch only prints the trace, and the click report
                            // below still runs.
                            try {
                                FragmentActivity currentActivity = (FragmentActivity) ActivityTracker.getInstance().getCurrentActivity();
                                EsBottomDialog esBottomDialog = new EsBottomDialog();
                                esBottomDialog.setCancelable(false);
                                esBottomDialog.setTitle(ResourceUtil.getString(R.string.oc_onekey_share_error_dialog_title));
                                esBottomDialog.setMessage(ResourceUtil.getString(R.string.oc_onekey_share_error_dialog_msg));
                                esBottomDialog.setConfirmText(ResourceUtil.getString(R.string.me_known));
                                esBottomDialog.show(currentActivity.getSupportFragmentManager(), "route_share_bottom_dlg");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        postButtonAction(service, sceneOrderId, json, label, type);
                    }
                });
            } else {
                builder.addButton(label, new SafetyDialog.DialogListener() {
                    @Override
                    public void onClick(DialogFragment fragment, View which) {
                        postButtonAction(service, sceneOrderId, json, label, type);
                    }
                });
            }
        }

        builder.setCancelable(false);
        final SafetyDialog dialog = builder.build();
        // This uses whichever FragmentManager setFragmentManager or checkScene set last, not one
        // tied to the scene.
        dialog.show(fragmentManager, "SafetyDialog");
        // Type 0 reports that the dialog was shown. The label comes from a string resource rather
        // than a button.
        postButtonAction(service, orderId, json, ResourceUtil.getString(R.string.high_risk_show_msg), 0);
    }

    /**
     * The report is fire-and-forget. onSuccess ignores the result and no failure handling is added
     * here. The button type is sent as decimal text, for example "2".
     */
    private static void postButtonAction(BannerService service, String orderId, String json, String label,int type) {
        service.createApi(new int[0])
            .postAction(orderId, json, label, "" + type,
                new HttpCallback2<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                    }
                });
    }

    /**
     * orderId must be non-null, because equals is called on it. The only caller passes a non-empty
     * sceneOrderId. For example, after sharing order A, sharing A again reuses the cache with no
     * request, while sharing B issues a new request.
     */
    private static void showShareDialog(String orderId, int carTypeRelfId, FragmentActivity fragmentActivity) {
        final String cityId = LocationHelper.getCityId();
        final FragmentActivity fragmentActivity1 = fragmentActivity;
        if (fragmentActivity1 == null) {
            return;
        }

        // Share content is fetched once per orderId and cached statically. Later shares of the
        // same orderId reuse it.
        if (shareModel == null || !orderId.equals(shareOrderId)) {
            requestShareContent(fragmentActivity1, orderId, cityId, carTypeRelfId);
        } else {
            ShareHelper.share(fragmentActivity1, null, fragmentActivity1.getSupportFragmentManager(), "", shareModel, 0, "1|7|15");
        }
    }

    /**
     * 网络请求，获取分享文案内容
     */
    private static void requestShareContent(final FragmentActivity fragmentActivity, final String orderId, final String cityId, final int carType) {
        // The request carries the product type, the order, the located city, a fixed "zh-CN"
        // language and the scene's car type id.
        RequestParams params = new RequestParams();
        params.setUrl(ApiConstants.HOST, "/webapp/sharetrips/content");
        params.put("product_type", Product.ProductESP.getValue());
        params.put("oid", (Object) orderId);
        params.put("city_id", (Object) cityId);
        params.put("lang", (Object) "zh-CN");
        params.put("car_type", carType);

        new ShareContentRequest(ActivityTracker.getInstance().getApplication()).execute(params, new HttpCallback2<ShareCotentModel>() {
            @Override
            public void onSuccess(ShareCotentModel model) {
                // Only a non-null response replaces the cache and opens the share sheet. On
                // failure the callbacks defer to the base class and the old cache stays.
                if (model == null) {
                    return;
                }
                shareModel = new ShareModel();
                shareOrderId = orderId;
                shareModel.mContent = model.shareContent;
                shareModel.mIconUrl = model.sharePicture;
                shareModel.mH5Url = model.shareUrl;
                shareModel.mTitle = model.shareTitle;
                ShareHelper.share(fragmentActivity, null, fragmentActivity.getSupportFragmentManager(), "", shareModel, 0, "1|7|15");
            }

            @Override
            public void onFailure(ShareCotentModel model) {
                super.onFailure(model);
            }

            @Override
            public void onFinish(ShareCotentModel model) {
                super.onFinish(model);
            }
        });
    }

    private static boolean isExpired(int ttl, long timestamp) {
        // timestamp and ttl are in seconds, and the configured offset in milliseconds is taken off
        // the local clock. Example with offset 0, timestamp 1000 and ttl 60: at 1,070,000 ms the
        // age is 70,000 > 60,000, so the scene is expired. At 1,060,000 ms the age equals the
        // limit, so it is not expired.
        if (System.currentTimeMillis() - AppConfig.UserFuncConfig.getTimeOffset() - timestamp * 1000L > ttl * 1000) {
            return true;
        }

        return false;
    }

    public void onActivityDestroyed(Activity activity) {
        // context only ever holds the application object from ActivityTracker. Both fields are
        // cleared when the destroyed activity's application context is that object. Before the
        // first showDialog, context is null and nothing is cleared.
        if (context != null && context == activity.getApplicationContext()) {
            context = null;
            fragmentManager = null;
        }
    }
}
