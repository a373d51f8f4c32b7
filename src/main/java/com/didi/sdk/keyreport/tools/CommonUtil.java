/*
 * Holds the static helpers used by the one-key report flow: network and permission checks,
 * cache-file paths for screenshots, audio and gallery images, bitmap resizing, reverse geocoding,
 * mapping report codes to types and icons, and Omega analytics events. The main report path starts
 * in getMoreInfoActivityFinishReceiver. It copies the details form's extras into a ReportItem and
 * submits it through ReportUtil.tryReport, using the callback built by getReportCallback. That
 * callback shows a toast, tracks the outcome, removes cached media through cleanCache and
 * broadcasts the result inside the process. Static fields hold night mode, the application id and
 * a user token, which callers set and any code in the process can read.
 */
package com.didi.sdk.keyreport.tools;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.PermissionChecker;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.CollectionUtils;
import com.didi.nav.driving.glidewrapper.GlideWrapper;
import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.NetworkParameter;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.apolloparameter.DialogInfo;
import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo;
import com.didi.sdk.keyreport.history.ReportHistoryParameter;
import com.didi.sdk.keyreport.pb.RisEventType;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeParams;
import com.didi.sdk.keyreport.ui.MapParameter;
import com.didi.sdk.keyreport.ui.widge.UglyToast;
import com.didi.sdk.keyreport.ui.widge.popupdialog.BottomPopupDialog;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.ReverseResult;
import com.didi.sdk.keyreport.unity.VerificationEventResult;
import com.didi.sdk.keyreport.unity.fromserver.EventVoteLabel;
import com.didi.sdk.keyreport.unity.fromserver.EventVoteLabelItem;
import com.didi.sdk.keyreport.unity.fromserver.ReportResult;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.security.safecollector.SafeCollector;
import com.sdk.poibase.AddressLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键上报工具类
 */
public class CommonUtil {

    /**
     * 上报类型：默认（不属于下面所有）
     */
    public static final int REPORT_TYPE_DEFAULT = 0;

    /**
     * 上报类型：事故
     */
    public static final int REPORT_TYPE_ACCIDENT = 1;

    /**
     * 上报类型：拥堵
     */
    public static final int REPORT_TYPE_BLOCK = 2;

    /**
     * 上报类型：拥堵
     */
    public static final int REPORT_TYPE_BLOCK_LIVE = 6;

    /**
     * 上报类型：拥堵，缓行
     */
    public static final int REPORT_TYPE_BLOCK_LIVE_SLOW = 8;

    /**
     * 上报类型：施工
     */
    public static final int REPORT_TYPE_CONSTRUCTION = 3;

    /**
     * 上报类型：封路
     */
    public static final int REPORT_TYPE_ROAD_CLOSURE = 4;

    /**
     * 上报类型：泥石流
     */
    public static final int REPORT_TYPE_SEDIMENT = 5;

    /**
     * Assigned by getReportType to every numeric code whose value divided by 100 is 3, that is 300
     * to 399 including zero-padded spellings.
     */
    public static final int REPORT_TYPE_TRAFFIC_CONTROL = 7;

    /**
     * Set by getReportType for the codes 1000 and 01000; both icon tables handle it after their
     * switch rather than inside it.
     */
    public static final int REPORT_TYPE_SNOW = 9;

    /**
     * Screen density read once at class load from the system resources rather than from an app
     * Context, so dpToPx ignores any density override applied to an app's own resources.
     */
    private static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;

    /**
     * Process-wide value stored by setApplicationId and returned unchanged by getApplicationId; it
     * stays null until a caller sets it.
     */
    private static String applicationId;

    /**
     * One token shared by the whole process through setUserExpToken and getUserExpToken; each set
     * replaces the previous value.
     */
    private static String userExpToken;

    private static boolean isExpanded;

    /**
     * Shared night-mode flag exposed through isIsNightMode; the getDrawableId overloads take their
     * own flag parameter and do not read this field.
     */
    private static boolean isNightMode;

    public static boolean isIsNightMode() {
        return isNightMode;
    }

    public static void setIsNightMode(boolean isNightMode) {
        CommonUtil.isNightMode = isNightMode;
    }

    public static String getUserExpToken() {
        return userExpToken;
    }

    public static void setUserExpToken(String userExpToken) {
        CommonUtil.userExpToken = userExpToken;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    public static void setApplicationId(String applicationId) {
        CommonUtil.applicationId = applicationId;
    }

    /**
     * network check with toast
     *
     * @param context context
     * @return true if has network
     */
    public static boolean networkCheckWithToast(Context context) {
        // The long toast is shown only when getNetWorkType returns NETTYPE_NONE. That also covers
        // a connected mobile link whose subtype is missing from its table.
        boolean has = hasNetwork(context);
        if (!has) {
            Toast.makeText(context, context.getString(R.string.report_more_address_permission_network), Toast.LENGTH_LONG).show();
        }
        return has;
    }

    /**
     * Receives the outcome of reverseTop. ORIGINAL_ERROR comes with the transport IOException.
     * NO_RESULT_ERROR means a null response object, and EMPTY_RESULT_ERROR a response whose result
     * list is null or empty; both of these pass a null exception.
     */
    public interface ReverseCallback {
        int ORIGINAL_ERROR = 1;
        int NO_RESULT_ERROR = 2;
        int EMPTY_RESULT_ERROR = 3;

        void onReverseSuccess(String address, String displayName, String uid);
        void onReverseFail(int errType, Exception exception);
    }

    /**
     * reverse top -> address info
     * @param context context
     * @param position position
     * @param phoneNum phoneNum
     * @param reverseCallback callback
     */
    public static void reverseTop(Context context, LatLng position, String phoneNum, final ReverseCallback reverseCallback) {
        // Sends one reverse-geocoding request for position. A null reverseCallback still sends the
        // request and logs the response, but nothing is delivered and no result failure is
        // tracked.
        RpcServiceReport rpcService = NetworkParameter.getRpcService(context, "");
        RpcService.Callback callback = new RpcService.Callback<ReverseResult>() {
            @Override
            public void onSuccess(ReverseResult reverseResult) {
                // Every response is logged first. The method then returns early when no callback
                // was supplied, so the result-failure tracking below runs only when a listener
                // exists.
                AddressLog.info("ONE_KEY_REPORT_BAMAI", "Response success to reverseTop", reverseResult == null ? "result is empty" : reverseResult);
                if (reverseCallback == null) {
                    return;
                }
                if (reverseResult == null) {
                    HttpOmega.trackMapHttpResRetFail("/reversegeotop");
                    reverseCallback.onReverseFail(ReverseCallback.NO_RESULT_ERROR, null);
                } else if (reverseResult.result == null || reverseResult.result.isEmpty()) {
                    HttpOmega.trackMapHttpResRetFail("/reversegeotop");
                    reverseCallback.onReverseFail(ReverseCallback.EMPTY_RESULT_ERROR, null);
                } else {
                    // Only the first candidate in the result list is delivered; any further
                    // entries are ignored.
                    String address = reverseResult.result.get(0).address;
                    String displayName = reverseResult.result.get(0).displayName;
                    String uid = reverseResult.result.get(0).uid;
                    reverseCallback.onReverseSuccess(address, displayName, uid);
                }

            }

            @Override
            public void onFailure(IOException e) {
                // Transport failures are tracked before the null check on the callback, unlike the
                // result checks in onSuccess.
                HttpOmega.trackMapHttpResException("/reversegeotop", e);
                AddressLog.info("ONE_KEY_REPORT_BAMAI", "response failure in reverseTop: %s", (e == null ? "exception is empty" : e.getMessage()));
                if (reverseCallback != null) {
                    reverseCallback.onReverseFail(ReverseCallback.ORIGINAL_ERROR, e);
                }
            }
        };
        // The request body comes from NetworkParameter.getReverseParameter for the given position,
        // and the callback defined above handles the answer.
        rpcService.fetchReverseLocation(NetworkParameter.getReverseParameter(context, position, "30000"), callback);
    }

    /**
     * get default LatLng
     * @param context
     * @return position
     */
    public static LatLng getDefaultPosition(Context context) {
        // 首选顺序：
        // 1. SDK提供的最新定位点
        // 2. 如果SDK也没有缓存到，那么提供一个指定点
        com.didichuxing.bigdata.dp.locsdk.DIDILocation location = getLocation(context);

        // Falls back to a fixed coordinate when the location SDK has no last-known fix, so callers
        // always get a non-null LatLng. Use getRealLocation when the two cases must be told apart.
        if (null == location) {
            return new LatLng(40.04333, 116.289305);
        } else {
            return new LatLng(location.getLatitude(), location.getLongitude());
        }
    }

    /**
     * Returns the SDK's cached last-known fix without asking for a new one. The result is null
     * when the manager is unavailable or nothing has been cached.
     */
    public static com.didichuxing.bigdata.dp.locsdk.DIDILocation getLocation(Context context) {
        DIDILocationManager manager = DIDILocationManager.getInstance(context);
        return manager != null ? manager.getLastKnownLocation() : null;
    }

    public static LatLng getRealLocation(Context context) {
        DIDILocation location = CommonUtil.getLocation(context);
        if (location != null) {
            return new LatLng(location.getLatitude(), location.getLongitude());
        } else {
            return null;
        }
    }

    /**
     * Null or empty paths count as missing, and no File object is created for them.
     */
    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * True only inside the package with exactly this name, which is read through SafeCollector
     * from the application context.
     */
    public static boolean isMyDemoPackage(Context context) {
        String packageName = SafeCollector.getPackageName(context.getApplicationContext());
        return "com.didi.sdk.onekey_report".equals(packageName);
    }

    /**
     * Delegates to ApolloUtil with a fallback value and logs the result. The one-argument overload
     * below reads the toggle directly from ApolloSdk and has no default.
     */
    public static boolean isApolloReady(String paramsKey, boolean defaultValue) {
        boolean isOpen = ApolloUtil.getOneKeyApolloExperimentReadyOrNot(paramsKey, defaultValue);
        LogUtils.d("ReportKai", "isApolloReady:%b.", isOpen);
        return isOpen;
    }

    public static boolean isApolloReady(String paramsKey) {
        return ApolloSdk.getToggle(paramsKey).isOpen();
    }

    public static boolean isUseWeb() {
        // Reads the toggle named by Constant.APPLO_WEB_CONTROL on each call; nothing is cached
        // between calls.
        boolean isUseWeb = ApolloSdk.getToggle(Constant.APPLO_WEB_CONTROL).isOpen();
        return isUseWeb;
    }

    public static void loadImageWithGlide(ImageView target, String url, int defaultRes, boolean isDriver) {
        Context context = target.getContext();
        // The driver flag changes only the width resource; the height always comes from the
        // passenger dimension. Both are passed as override dimensions, so the image is loaded at
        // popup-item size with defaultRes as the placeholder.
        int width = context.getResources().getDimensionPixelSize(isDriver ? R.dimen.driver_report_popup_item_image_width : R.dimen.report_popup_item_image_width);
        int height = context.getResources().getDimensionPixelSize(R.dimen.report_popup_item_image_height);
        GlideWrapper.with(context.getApplicationContext()).load(url).setPlaceholder(defaultRes).setOverrideDimensions(width, height).into(target);
    }

    /**
     * Builds a one-shot receiver for the finish broadcast of the more-info screen. It must be
     * registered on activity, because on the first intent of any action it unregisters itself from
     * that activity.
     */
    public static BroadcastReceiver getMoreInfoActivityFinishReceiver(final Activity activity, final FixInfo fixInfo,
                                                                      final RealTimeInfo realTimeInfo, final DialogInfo dialogInfo, final ReportItem reportItem) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Unregistering before the action check means that a broadcast with an unexpected
                // action also uses up the receiver.
                activity.unregisterReceiver(this);
                if (!Constant.POPUP_MORE_INFO_FINISH_BROADCAST.equals(action)) {
                    return;
                }
                // An abandon extra, whatever its value, ends the flow without reporting and
                // deletes the item's cached screenshot, audio and gallery files.
                if (intent.hasExtra("more_info_abandon_key")) {
                    LogUtils.d("ReportKai", "Abandon, cleaning cache.");
                    cleanCache(reportItem);
                    return;
                }
                // Copies the form results into reportItem.extraInfo. A null ItemShowInfo leaves
                // the item's existing showInfo in place.
                String filePath = intent.getStringExtra("more_info_audio_key");
                String description = intent.getStringExtra("more_info_content_key");
                String extraGallery = intent.getStringExtra("more_info_gallery_key");
                String poiInfoDescription = intent.getStringExtra("more_info_poi_description_info_key");
                ItemShowInfo itemShowInfo = (ItemShowInfo) intent.getSerializableExtra("more_info_show_info_key");
                if (reportItem != null && reportItem.extraInfo != null) {
                    reportItem.extraInfo.mDescription = description;
                    reportItem.extraInfo.mPoiInfoDescription = poiInfoDescription;
                    reportItem.extraInfo.mRecordAudioPath = filePath;
                    reportItem.extraInfo.mGalleryImagePath = extraGallery;
                    if (itemShowInfo != null) {
                        reportItem.showInfo = itemShowInfo;
                    }
                }
                reportItem.mapParameter = (MapParameter) intent.getSerializableExtra("more_info_map_info_key");
                LogUtils.d("ReportKai", "Screen shot path:%s", reportItem.extraInfo.mScreenShotImagePath);
                // Sends the report with a callback that toasts, tracks, cleans up and notifies the
                // map router once the server answers.
                RpcService.Callback callback = getReportCallback(activity, fixInfo, dialogInfo, reportItem, realTimeInfo);
                ReportUtil.tryReport(activity, reportItem, fixInfo, realTimeInfo, callback);
            }
        };
    }

    /**
     * Creates the callback for one report submission. Its fields start with isOk false and
     * toastMsg set to the dialog's failure tip, or to the default failure string when dialogInfo
     * is null. Both onSuccess and onFailure toast, send REPORT_RESPONSE_FINISH_BROADCAST, dismiss
     * any open BottomPopupDialog and pass the result to the map router. Cached media is cleaned on
     * success and on transport failure, but not when the server returns a non-zero errno.
     */
    public static RpcService.Callback<ReportResult> getReportCallback(final Activity activity, final FixInfo fixInfo,
                                                                       final DialogInfo dialogInfo, final ReportItem reportItem, final RealTimeInfo realTimeInfo) {
        return new RpcService.Callback<ReportResult>() {

            boolean isOk = false;
            // Remains the message when the response object is null, because onSuccess then never
            // replaces it.
            String toastMsg = dialogInfo != null ? dialogInfo.report_failed_tips : activity.getString(R.string.report_more_address_fail_toast);
            final ReportItem mReportItem;

            {
                // Captures reportItem in an instance initializer. Cache cleaning goes through this
                // field while notifications use the outer reportItem, which is the same object.
                mReportItem = reportItem;
            }

            @Override
            public void onSuccess(ReportResult reportResult) {
                LogUtils.e("ReportKai", "Response success to item:%s, result:%s", mReportItem, reportResult);
                if (reportResult != null) {
                    // Message order on success: a non-empty report_success_tips from dialogInfo
                    // wins, otherwise the server's toast_message is used. For example, errno 0
                    // with toast_message "ok" and empty success tips gives "ok".
                    toastMsg = reportResult.toast_message;
                    if (reportResult.errno == 0) {
                        isOk = true;
                        toastMsg = dialogInfo != null && !TextUtils.isEmpty(dialogInfo.report_success_tips) ? dialogInfo.report_success_tips : toastMsg;
                        // Success
                        cleanCache(mReportItem);
                    } else {
                        //业务错误
                        HttpOmega.trackMapHttpResRetFail("/trafficevent");
                        // On a business error, errmsg replaces toast_message and a non-empty
                        // report_failed_tips then overrides it. When isOk is false,
                        // toastMessageAndTrack shows the fixed failure string, so this text is not
                        // displayed.
                        toastMsg = reportResult.errmsg;
                        toastMsg = dialogInfo != null && !TextUtils.isEmpty(dialogInfo.report_failed_tips) ? dialogInfo.report_failed_tips : toastMsg;
                        LogUtils.e("ReportKai", "errno:%d, return:%s.", reportResult.errno, reportResult);
                    }
                } else {
                    HttpOmega.trackMapHttpResRetFail("/trafficevent");
                }
                // Order of steps: toast and track, broadcast the finish intent, close the popup,
                // then pass the item and result to the map router.
                toastMessageAndTrack(toastMsg, isOk);
                activity.sendBroadcast(new Intent(Constant.REPORT_RESPONSE_FINISH_BROADCAST));

                // BottomPopupDialog.self is a shared static reference. The null check covers the
                // case where the popup is already gone.
                if (BottomPopupDialog.self != null) {
                    BottomPopupDialog.self.dismiss();
                }
                CommonUtil.notifyToMapRouter(activity, reportItem, reportResult);
            }

            @Override
            public void onFailure(IOException e) {
                LogUtils.e("ReportKai", e, "Response failure.");
                // A transport failure always counts as not OK and deletes the cached files, and
                // the map router then receives a null result.
                toastMessageAndTrack(toastMsg, false);
                cleanCache(mReportItem);
                activity.sendBroadcast(new Intent(Constant.REPORT_RESPONSE_FINISH_BROADCAST));
                if (BottomPopupDialog.self != null) {
                    BottomPopupDialog.self.dismiss();
                }
                HttpOmega.trackMapHttpResException("/trafficevent", e);
                CommonUtil.notifyToMapRouter(activity, reportItem, null);
            }

            // Driver clients show their toast inside runOnUiThread, while the passenger branch
            // calls UglyToast directly on whichever thread invokes the callback. On success with
            // an empty message, drivers get one of two fixed strings chosen by
            // extraInfo.driverNeedUpdateToast.
            private void toastMessageAndTrack(final String message, final boolean isOk) {
                if (isDriverClient(fixInfo)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isOk) {
                                if (!TextUtils.isEmpty(message)) {
                                    UglyToast.showLongCompleteMessage(true, activity.getApplication(), message);
                                } else {
                                    if (reportItem.extraInfo.driverNeedUpdateToast) {
                                        UglyToast.showLongCompleteMessage(true, activity, activity.getString(R.string.report_more_address_success_toast_to_complete));
                                    } else {
                                        UglyToast.showLongCompleteMessage(true, activity, activity.getString(R.string.report_more_address_success_toast));
                                    }
                                }
                            } else {
                                UglyToast.showLongInfo(activity, activity.getString(R.string.report_more_address_fail_toast), true);
                            }
                        }
                    });
                } else {
                    if (isOk) {
                        UglyToast.showLongCompleteMessage(false, activity, message);
                    } else {
                        UglyToast.showLongInfo(activity, activity.getString(R.string.report_more_address_fail_toast), false);
                    }
                }
                // Every outcome is tracked as map_report_succeed or map_report_failed with the
                // user type and product id from fixInfo, so fixInfo must not be null by this
                // point.
                trackEvent(isOk ? "map_report_succeed" : "map_report_failed", getUserType(fixInfo),
                        fixInfo.getProductid(), realTimeInfo, fixInfo);
            }
        };
    }

    /**
     * Sends the item and the server result (null on transport failure) through
     * LocalBroadcastManager. Only receivers in this process registered for
     * one_key_report_notify_action see them. Nothing is sent when the activity is null, destroyed
     * or finishing.
     */
    private static void notifyToMapRouter(Activity activity, ReportItem item, ReportResult result) {
        if (invalidActivity(activity)) {
            return;
        }
        Intent intent = new Intent("one_key_report_notify_action");
        intent.putExtra("one_key_report_item_data", item);
        intent.putExtra("one_key_report_notify_result", result);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    /**
     * Publishes a report click, together with its dialog configuration, on the in-process
     * one_key_report_click_action channel.
     */
    public static void reportToMapRouter(Activity activity, DialogInfo dialogInfo, ReportItem item) {
        if (invalidActivity(activity)) {
            return;
        }
        Intent intent = new Intent("one_key_report_click_action");
        intent.putExtra("one_key_report_item_data", item);
        intent.putExtra("one_key_report_click_dialog_data", dialogInfo);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    /**
     * Signals in-process that the report dialog closed; the intent carries no extras.
     */
    public static void onCloseReportDialog(Activity activity) {
        if (invalidActivity(activity)) {
            return;
        }
        Intent intent = new Intent("one_key_report_close_action");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    public static void onCloseEventDetailDialog(Activity activity) {
        if (CommonUtil.invalidActivity(activity)) {
            return;
        }
        // The close event is broadcast only in landscape; in portrait this method does nothing.
        boolean isLand = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLand) {
            Intent intent = new Intent("event_detail_dialog_close_action");
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }
    }

    /**
     * Returns true without checking on versions below M. On M and above it reads this app's
     * targetSdkVersion: from M onward Context.checkSelfPermission decides, and below M the
     * androidx PermissionChecker is used. If the package lookup fails, the version stays -1,
     * neither branch runs and the result stays true.
     */
    public static boolean selfPermissionGranted(Context context, String permission) {
        // For Android < Android M, self permissions are always granted.
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int targetSdkVersion = -1;
            try {
                final PackageInfo info = context.getPackageManager().
                        getPackageInfo(SafeCollector.getPackageName(context.getApplicationContext()), 0);
                targetSdkVersion = info.applicationInfo.targetSdkVersion;
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.e("ReportKai", e, "selfPermissionGranted Exception.");
            }
            if (targetSdkVersion >= Build.VERSION_CODES.M) {
                // targetSdkVersion >= Android M, we can
                // use Context#checkSelfPermission
                result = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            } else if (targetSdkVersion > 0) {
                // targetSdkVersion < Android M, we have to use PermissionChecker
                result = PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
            }
        }

        return result;
    }

    /**
     * Deletes depth-first, so each directory's children are handled before its own delete call.
     * Plain files, and directories whose listing returns null, go straight to delete.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory() && fileOrDirectory.listFiles() != null) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * network check
     *
     * @param paramContext
     * @return is network usable
     */
    public static boolean hasNetwork(Context paramContext) {
        // A network counts as usable only when getNetWorkType maps it to Wi-Fi, 2G, 3G or 4G.
        return getNetWorkType(paramContext) != NetworkType.NETTYPE_NONE;
    }

    /**
     * Classifies the active connection. The result is NETTYPE_NONE unless the network is available
     * and CONNECTED. TYPE_WIFI gives NETTYPE_WIFI, and TYPE_MOBILE gets a generation from the
     * subtype table. Other transport types and unlisted mobile subtypes both end as NETTYPE_NONE;
     * for example, a connected mobile link reporting an unlisted subtype makes hasNetwork return
     * false.
     */
    public static NetworkType getNetWorkType(Context paramContext) {
        NetworkType networkType = NetworkType.NETTYPE_NONE;
        NetworkInfo networkInfo = getNetWorkInfo(paramContext);
        int subType;
        if (null != networkInfo && networkInfo.isAvailable() && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
            int netWorkType = networkInfo.getType();

            if (netWorkType == ConnectivityManager.TYPE_MOBILE) {
                subType = networkInfo.getSubtype();
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        networkType = NetworkType.NETTYPE_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        networkType = NetworkType.NETTYPE_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        networkType = NetworkType.NETTYPE_4G;
                        break;
                    // Mobile subtypes not named above land here and are treated the same as no
                    // connection.
                    default:
                        networkType = NetworkType.NETTYPE_NONE;
                        break;
                }

            } else if (netWorkType == ConnectivityManager.TYPE_WIFI) {
                networkType = NetworkType.NETTYPE_WIFI;
            }
        }
        return networkType;
    }

    public enum NetworkType {
        NETTYPE_WIFI,
        NETTYPE_2G,
        NETTYPE_3G,
        NETTYPE_4G,
        NETTYPE_NONE,
    }

    /**
     * time long to date
     *
     * @param time
     * @param isDate
     * @return date string
     */
    public static String dataFormatConvert(String time, boolean isDate) {
        // Reads time as Unix seconds and multiplies by 1000 for Date. The formatted text is split
        // on commas: isDate returns the first part, otherwise the second. Any failure, such as
        // non-numeric input or text with no comma, is logged and replaced by fixed fallback
        // strings.
        String result = "";
        try {
            long timestamp = Long.valueOf(time);
            timestamp = timestamp * 1000;
            String user_sdk2_obc_g_follow_text_set = new SimpleDateFormat("").format(new Date(timestamp));
            String[] time_list = user_sdk2_obc_g_follow_text_set.split(",");
            result = isDate ? time_list[0] : time_list[1];
        } catch (Exception ex) {
            LogUtils.e("ReportKai", ex, "dataFormatConvert exception, rawDate:%s", time);
            result = isDate ? "06/17" : "10:31";
        }
        return result;
    }

    /**
     * For content URIs the resolver supplies the type. For other URIs the type is looked up from
     * the lowercased file extension in the URI string, and the result can be null when MimeTypeMap
     * does not know that extension.
     */
    public static String getMimeType(Context context, Uri uri) {
        String mimeType;
        if ("content".equals(uri.getScheme())) {
            mimeType = context.getContentResolver().getType(uri);
        } else {
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = extension != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase()) : "";
        }
        return mimeType;
    }

    /**
     * 设置圆角
     * @param bitmap
     * @param roundPx
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
        // Draws an opaque rounded rectangle on a transparent ARGB_8888 bitmap of the same size. It
        // then paints the source with SRC_IN, so only pixels inside the rectangle keep the source
        // colours. The paint colour only marks coverage, and the input bitmap is not modified.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Default report directory: the subdirectory didi_report under the cache root that the
     * overload chooses.
     */
    public static File getOneKeyDir(Context context) {
        return getOneKeyDir(context, "didi_report");
    }

    /**
     * Uses the external cache dir when external storage is mounted, falls back to the internal
     * cache dir, and appends subDirectory. Only the parent directory is created here; the target
     * directory exists only if something created it earlier.
     */
    public static File getOneKeyDir(Context context, String subDirectory) {
        String rootPath;
        if (isExternalStorageMounted()) {
            File externalFile = context.getExternalCacheDir();
            if (externalFile == null && context != null) {
                externalFile = context.getCacheDir();
            }
            rootPath = externalFile.getAbsolutePath();
        } else {
            if (context != null) {
                rootPath = context.getCacheDir().getAbsolutePath();
            } else {
                return null;
            }
        }
        String targetDirPath = rootPath + File.separator + subDirectory;
        File targetDir = new File(targetDirPath);
        if (!targetDir.exists()) {
            if (targetDir.getParentFile() != null)  {
                targetDir.getParentFile().mkdirs();
            }
        }
        return targetDir;
    }

    /**
     * Chooses the root the same way as getOneKeyDir but returns null for a null context. Again,
     * only the parent of the returned path is created.
     */
    public static File getVideoCacheDir(Context context, String subDirectory) {
        if (context == null) {
            return null;
        }
        File targetDir = null;
        if (isExternalStorageMounted()) {
            targetDir = context.getExternalCacheDir();

            if (targetDir == null) {
                targetDir = context.getCacheDir();
            }
        } else {
            targetDir = context.getCacheDir();
        }

        File file = new File(targetDir, subDirectory);
        if (!file.exists() && file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    /**
     * Media subfolders such as gallery live under getOneKeyDir. Creating the parent makes sure the
     * didi_report directory exists, but not the subfolder itself.
     */
    public static File getMediaDir(Context context, final String type) {
        File oneKeyDir = getOneKeyDir(context);
        File mediaDir = new File(oneKeyDir, type);

        if (!mediaDir.exists() && mediaDir.getParentFile() != null) {
            mediaDir.getParentFile().mkdirs();
        }

        return mediaDir;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Rounds to the nearest pixel. For example, 16dp at density 3.0 gives 48, and 10.5dp at
     * density 1.5 gives 16 (15.75 rounded).
     */
    public static int dpToPx(final float dp) {
        return Math.round(dp * DENSITY);
    }

    /**
     * get new picture file
     * @param context
     * @return
     */
    public static File createTakePictureFile(Context context) {
        // Names the file from the formatted current date plus .png and places it in the gallery
        // media directory. A .nomedia marker is written next to it so media scanners skip the
        // folder, and the empty file is then created. Creation errors are only logged and the File
        // is returned anyway, so the path may not exist on disk.
        String timestamp = new SimpleDateFormat("").format(new Date());
        String imageFileName = timestamp + ".png";
        File individualDirectory = getMediaDir(context, "gallery");
        File imageFile = new File(individualDirectory, imageFileName);
        if (!imageFile.exists()) {
            imageFile.getParentFile().mkdirs();
        }
        File de = new File(imageFile.getParentFile(), ".nomedia");
        if (!de.exists()) {
            try {
                de.createNewFile();
            } catch (IOException e) {
                //Do nothing!
            }
        }
        try {
            imageFile.createNewFile();
        } catch (IOException e) {
            LogUtils.e("ReportKai", e, e.getMessage());
        }
        return imageFile;
    }

    /**
     * Creates a uniquely named .jpg in the report directory through File.createTempFile, which
     * adds generated characters after the prefix. Returns null when creation throws an
     * IOException.
     */
    public static File createTakePictureFile1(Context context) {
        String timestamp = new SimpleDateFormat("").format(new Date());
        String imageFileName = timestamp;
        File storageDir = getOneKeyDir(context);
        String storageDirPath = storageDir != null ? storageDir.getAbsolutePath() : "";
        File albumF = new File(storageDirPath);
        File imageF = null;
        try {
            albumF.mkdirs();
            imageF = File.createTempFile(imageFileName, ".jpg", albumF);
        } catch (IOException e) {
            LogUtils.e("ReportKai", e, e.getMessage());
        }
        return imageF;
    }

    /**
     * Treats a null, destroyed or finishing activity as unusable. isDestroyed is queried only from
     * JELLY_BEAN_MR2 onward; older versions rely on isFinishing alone.
     */
    public static boolean invalidActivity(Activity activity) {
        if (activity == null) {
            LogUtils.e("ReportKai", "Activity/context can not be null.");
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 &&
                activity.isDestroyed()) {
            return true;
        }
        if(activity.isFinishing()) {
            return true;
        }
        return false;
    }

    /**
     * Only entrance 5 maps order statuses: 1 gives wait_service, 2 gives in_service, 3 gives
     * end_service and 0 gives not_in_service. Every other entrance or status gives not_in_service.
     * For example, ("2", "3") returns not_in_service, while ("2", "5") returns in_service.
     */
    public static String getPageStatus(String orderStatus, String entranceId){
        String pageStatus = "not_in_service";
        if ("5".equals(entranceId)) {
            if ("1".equals(orderStatus)) {
                pageStatus = "wait_service";
            } else if ("2".equals(orderStatus)) {
                pageStatus = "in_service";
            } else if ("3".equals(orderStatus)) {
                pageStatus = "end_service";
            } else if ("0".equals(orderStatus)) {
                pageStatus = "not_in_service";
            }
        }
        return pageStatus;
    }

    /**
     * @param key   埋点key
     */
   public static void trackEvent1(String key, String orderState,String entranceId,long respTime,int querySuccess,FixInfo fixInfo) {
        // user_type is 1 for a driver FixInfo or a sub user type of "1", and 2 otherwise,
        // including when fixInfo is null.
        Map<String, Object> generalParameters = new HashMap();
        String pageStatus = CommonUtil.getPageStatus(orderState,entranceId);
        generalParameters.put("page_status",pageStatus);
        generalParameters.put("resp_time",respTime);
        generalParameters.put("entrance_id",entranceId);
        generalParameters.put("query_success",querySuccess);
        if (fixInfo != null && isDriverClient(fixInfo)) {
            generalParameters.put("user_type", 1);
        } else if (fixInfo != null && "1".equals(fixInfo.getSubUserType())) {
            generalParameters.put("user_type", 1);
        } else {
            generalParameters.put("user_type", 2);
        }

        OmegaSDK.trackEvent(key, "", generalParameters);
    }

    /**
     * @param key   埋点key
     * @param userType   用户类型
     */
    public static void trackEventWithRealTimeParams(String key, String userType, String bussinessId, String issueType, RealTimeParams realTimeInfo, FixInfo fixInfo) {
        // Works like the seven-argument trackEvent, but reads orderStatus and currentPageId
        // directly as fields of RealTimeParams and never adds close_type.
        LogUtils.e("ReportKai", "Omega track key:%s, user type:%s, bussinessId:%s, issue_type:%s",
                key, userType, bussinessId, issueType);
        String entranceId = "";
        String pageStatus = "";
        if (realTimeInfo != null) {
            pageStatus = CommonUtil.getPageStatus(realTimeInfo.orderStatus,realTimeInfo.currentPageId);
            entranceId = realTimeInfo.currentPageId;
        }
        Map<String, Object> generalParameters = new HashMap();
        generalParameters.put("user_type", userType);
        generalParameters.put("business_id", bussinessId);
        generalParameters.put("entrance_id", entranceId);
        generalParameters.put("page_status",pageStatus);
        generalParameters.put("issue_type",issueType);
        generalParameters.put("timestamp",System.currentTimeMillis());

        // navi_status is decided from the userType string before user_type is overwritten below.
        // Only userType "1" adds it: entrance 5 gives 1 with light navigation and 2 without,
        // entrance 2 gives 0 and entrance 3 gives 2.
        if ("1".equals(userType)) {
            if ("5".equals(entranceId)) {
                if (fixInfo != null && fixInfo.isLightNavi()) {
                    generalParameters.put("navi_status", 1);
                } else {
                    generalParameters.put("navi_status", 2);
                }
            } else if ("2".equals(entranceId)) {
                 generalParameters.put("navi_status", 0);
            } else if ("3".equals(entranceId)) {
                 generalParameters.put("navi_status", 2);
            }
        }

        // Replaces the string user_type stored above with an integer derived from fixInfo. The
        // userType argument therefore only affects the log line and navi_status.
        if (fixInfo != null && isDriverClient(fixInfo)) {
            generalParameters.put("user_type", 1);
        } else if (fixInfo != null && "1".equals(fixInfo.getSubUserType())) {
            generalParameters.put("user_type", 1);
        } else {
            generalParameters.put("user_type", 2);
        }
        OmegaSDK.trackEvent(key, "", generalParameters);
    }

    /**
     * @param key   埋点key
     * @param userType   用户类型
     */
    public static void trackEvent(String key, String userType, String bussinessId, String issueType, RealTimeInfo realTimeInfo, FixInfo fixInfo, String closeType) {
        // Builds the shared Omega payload. entrance_id and page_status come from realTimeInfo and
        // are empty when it is null. timestamp is the current time in milliseconds, and close_type
        // is added only when non-empty. For example, userType "1", current page "5", order status
        // "2" and a driver FixInfo in light navigation produce page_status in_service, navi_status
        // 1 and user_type 1.
        LogUtils.e("ReportKai", "Omega track key:%s, user type:%s, bussinessId:%s, issue_type:%s",
                key, userType, bussinessId,issueType);
        String entranceId = "";
        String pageStatus = "";
        if (realTimeInfo != null) {
            pageStatus = CommonUtil.getPageStatus(realTimeInfo.getOrderStatus(),realTimeInfo.getCurrentPageId());
            entranceId = realTimeInfo.getCurrentPageId();
        }
        Map<String, Object> generalParameters = new HashMap();
        generalParameters.put("user_type", userType);
        generalParameters.put("business_id", bussinessId);
        generalParameters.put("entrance_id", entranceId);
        generalParameters.put("page_status",pageStatus);
        generalParameters.put("issue_type",issueType);
        generalParameters.put("timestamp",System.currentTimeMillis());

        if ("1".equals(userType)) {
            if ("5".equals(entranceId)) {
                if (fixInfo != null && fixInfo.isLightNavi()) {
                    generalParameters.put("navi_status", 1);
                } else {
                    generalParameters.put("navi_status", 2);
                }
            } else if ("2".equals(entranceId)) {
                generalParameters.put("navi_status", 0);
            } else if ("3".equals(entranceId)) {
                generalParameters.put("navi_status", 2);
            }
        }

        if (fixInfo != null && isDriverClient(fixInfo)) {
            generalParameters.put("user_type", 1);
        } else if (fixInfo != null && "1".equals(fixInfo.getSubUserType())) {
            generalParameters.put("user_type", 1);
        } else {
            generalParameters.put("user_type", 2);
        }

        if(!TextUtils.isEmpty(closeType)){
            generalParameters.put("close_type",closeType);
        }

        OmegaSDK.trackEvent(key, "", generalParameters);
    }

    /**
     * Convenience overload that sends an empty issue_type and no close_type.
     */
    public static void trackEvent(String key, String userType, String bussinessId, RealTimeInfo realTimeInfo, FixInfo fixInfo) {
        trackEvent(key, userType, bussinessId,"",realTimeInfo,fixInfo,"");
    }

    /**
     * Sends only the key and user type. With null realTimeInfo and fixInfo, the payload has empty
     * entrance and page fields and user_type 2.
     */
    public static void trackEvent(String key, String userType) {
        trackEvent(key, userType, "", null, null);
    }

    /**
     * H5上报开始记录时间
     * @param userType
     * @param traceId
     * @param pageStatus
     */
    public static void trackKeyReportStartTimeEvent(String userType, String traceId, String pageStatus) {
        // Stores the current time in milliseconds together with the trace id, page status and user
        // type under the map_report_h5_response_start event.
        Map<String, Object> generalParameters = new HashMap<String, Object>();
        generalParameters.put("page_status", pageStatus);
        generalParameters.put("time", System.currentTimeMillis());
        generalParameters.put("user_type", userType);
        generalParameters.put("report_trace_id", traceId);
        OmegaSDK.trackEvent("map_report_h5_response_start", generalParameters);
    }

    /**
     * Returns an empty string for a null fixInfo, which isDriverClient treats as not a driver.
     */
    public static String getUserType(FixInfo fixInfo) {
        return fixInfo != null ? fixInfo.getUsertype() : "";
    }

    public static boolean isDriverClient(FixInfo fixInfo) {
        return "1".equals(getUserType(fixInfo));
    }

    /**
     * Replaces every .png occurrence, so /cache/shot.png becomes /cache/shot_upload.png. Paths
     * that do not end in .png give an empty string, which deleteFile and getCompressScreenShotFile
     * treat as having no upload file.
     */
    public static String getScreenshotUploadFilePath(String rawFilePath) {
        String uploadPath;
        if (rawFilePath.endsWith(".png")) {
            uploadPath = rawFilePath.replace(".png", "_upload.png");
        } else {
            uploadPath = "";
        }
        return uploadPath;
    }

    /**
     * Replaces every dot in the name, so IMG_1.jpg becomes IMG_1_upload.jpg but a.b.jpg becomes
     * a_upload.b_upload.jpg. The result is placed in the gallery media directory.
     */
    public static String getGalleryUploadFilePath(Context context, String rawFileName) {
        File mediaDir = getMediaDir(context, "gallery");
        if (!TextUtils.isEmpty(rawFileName)) {
            return mediaDir.getAbsolutePath() + File.separator + rawFileName.replace(".","_upload.");
        }
        return "";
    }

    /**
     * Returns false for an empty path, a missing file or a failed delete.
     */
    public static boolean deleteFile(String filePath) {
        boolean isSuccess = false;
        if (TextUtils.isEmpty(filePath)) {
            return isSuccess;
        }

        File file = new File(filePath);
        if (file.exists()) {
            isSuccess = file.delete();
        }
        return isSuccess;
    }

    /**
     * Deletes the screenshot and its upload copy, the audio recording and the gallery image, and
     * returns true only when all deletions succeed. An item missing any one of these paths returns
     * false even if the other files were removed. In DEBUG_MODE nothing is deleted.
     */
    public static boolean cleanCache(ReportItem item) {
        boolean isSuccess = false;
        if (item != null) {
            String screenShotPath = item.extraInfo.mScreenShotImagePath;
            String filePath = item.extraInfo.mRecordAudioPath;
            String galleryPath = item.extraInfo.mGalleryImagePath;
            boolean screenShotDeleted = cleanScreenShotCache(screenShotPath);
            boolean audioDeleted = cleanFileCache(filePath);
            boolean galleryDeleted = cleanFileCache(galleryPath);
            isSuccess = screenShotDeleted && audioDeleted && galleryDeleted;
        }
        return isSuccess;
    }

    public static boolean cleanFileCache(String filePath) {
        // DEBUG_MODE keeps cached files on disk and reports them as not deleted.
        if (Constant.DEBUG_MODE || TextUtils.isEmpty(filePath)) {
            return false;
        }
        return deleteFile(filePath);
    }

    public static boolean cleanScreenShotCache(String filePath) {
        if (Constant.DEBUG_MODE || TextUtils.isEmpty(filePath)) {
            return false;
        }
        // Both the raw screenshot and its _upload copy must be deleted for success. A non-png path
        // has no upload path, so it always returns false.
        boolean screenShotDeleted = deleteFile(filePath);
        boolean compressedScreenDeleted = deleteFile(getScreenshotUploadFilePath(filePath));
        boolean isSuccess = screenShotDeleted && compressedScreenDeleted;
        return isSuccess;
    }

    /**
     * Reads DISPLAY_NAME from the first row. A null cursor or an empty result throws inside the
     * try, and the method then returns an empty string.
     */
    public static String getNameFromContentUri(Uri uri, ContentResolver resolver) {
        try{
            String[] filePathColumn = {MediaStore.Images.Media.DISPLAY_NAME};
            Cursor cursor = resolver.query(uri, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String filePath = cursor.getString(columnIndex);
            cursor.close();
            return filePath;
        } catch (Exception ex) {
            LogUtils.e("ReportKai", ex, "getNameFromContentUri Exception.");
        }
        return "";
    }

    /**
     * Same lookup as getNameFromContentUri but for the DATA column; on any exception it returns an
     * empty string.
     */
    public static String getFilePathFromContentUri(Uri uri, ContentResolver resolver) {
        try{
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = resolver.query(uri, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String filePath = cursor.getString(columnIndex);
            cursor.close();
            return filePath;
        } catch (Exception ex) {
            LogUtils.e("ReportKai", ex, "getFilePathFromContentUri Exception.");
        }
        return "";
    }

    /**
     * Returns null for an empty path and for a path with nothing on disk, so callers can check
     * existence and get the File in one step.
     */
    public static File getFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        if (file.exists()) {
            return file;
        }
        return null;
    }

    /**
     * Writes bitmap as a JPEG at quality 80 to the upload path derived from rawFileName and
     * returns that path. Returns an empty string when the name is empty or writing fails.
     */
    public static String galleryImageBitmapToFile(Context context, String rawFileName, Bitmap bitmap) {
        try {
            String uploadFilePath = getGalleryUploadFilePath(context, rawFileName);
            if (TextUtils.isEmpty(uploadFilePath)) {
                LogUtils.e("ReportKai", "galleryImageBitmapToFile empty");
                return "";
            }
            File newFile = new File(uploadFilePath);
            if (!newFile.exists()) {
                newFile.getParentFile().mkdirs();
            }
            FileOutputStream fileStream = new FileOutputStream(uploadFilePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileStream);
            fileStream.flush();
            fileStream.close();
            return uploadFilePath;
        } catch (FileNotFoundException e) {
            LogUtils.e("ReportKai", e, "galleryImageBitmapToFile 2");
        } catch (IOException e) {
            LogUtils.e("ReportKai", e, "galleryImageBitmapToFile 3");
        }
        return "";
    }

    /**
     * Shrinks the screenshot at path by integer division of both sides, so 1080x1920 with ratio 3
     * becomes 360x640, and writes it as PNG to the _upload path. Returns null for a non-positive
     * ratio, a non-png path or any file error. PNG is lossless, so the quality argument of 0 does
     * not reduce detail.
     */
    public static File getCompressScreenShotFile(String path, int ratio) {
        if (ratio <= 0) {
            return null;
        }
        Bitmap rawBitmap = BitmapFactory.decodeFile(path);
        String newPath = CommonUtil.getScreenshotUploadFilePath(path);
        if (TextUtils.isEmpty(newPath)) {
            return null;
        }
        File newFile = new File(newPath);
        try {
            newFile.createNewFile();
        } catch (IOException e) {
            return null;
        }
        int width = rawBitmap.getWidth() / ratio;
        int height = rawBitmap.getHeight() / ratio;
        rawBitmap = Bitmap.createScaledBitmap(rawBitmap, width, height, false);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        rawBitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
        byte[] result = outputStream.toByteArray();
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(newFile);
            fileOutputStream.write(result);
            fileOutputStream.flush();
            fileOutputStream.close();
            return newFile;
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Returns null when the connectivity service is unavailable or no network is active.
     */
    private static NetworkInfo getNetWorkInfo(Context paramContext) {
        ConnectivityManager localConnectivityManager = (ConnectivityManager) paramContext.getSystemService("connectivity");
        NetworkInfo localNetworkInfo = null;
        if (localConnectivityManager != null) {
            localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
        }
        return localNetworkInfo;
    }

    /**
     * @return 1 for wifi, 2 for mobile network, -1 otherwise
     */
    public static int getDidiReportModeNetInfoType(Context context) {
        // Unlike getNetWorkType, this only separates Wi-Fi from mobile. Every listed mobile
        // subtype, LTE included, returns 2 from either case group, while unlisted subtypes and
        // other transports return -1.
        NetworkInfo networkInfo = getNetWorkInfo(context);
        if (networkInfo != null && networkInfo.isAvailable() && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
            int type = networkInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                return 1;
            }
            if (type != ConnectivityManager.TYPE_MOBILE) {
                return -1;
            }

            switch (networkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EHRPD: /* fall through */
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_LTE: /* fall through */
                case TelephonyManager.NETWORK_TYPE_HSPAP: {
                    return 2;
                }
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_1xRTT: /* fall through */
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_CDMA: { /* fall through */
                    return 2;
                }
                default: {
                    return -1;
                }
            }
        }

        return -1;
    }

    /**
     * Recycles at most once. A null or already recycled bitmap returns false, so repeated calls
     * have no further effect.
     */
    public static boolean recycleBitmap(final Bitmap bitmap) {
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
            return true;
        }
        return false;
    }

    /**
     * Passenger shortcut: not a driver, no light navigation, user type "2".
     */
    public static void omegaMapReportUploadBeginCk(String entranceId, String orderStatus) {
        omegaMapReportUploadBeginCk(false, entranceId, orderStatus, false, "2");
    }

    /**
     * Reorders the arguments for the five-argument form and passes isLightNavi as false.
     */
    public static void omegaMapReportUploadBeginCk(boolean isDriver, String userType, String entranceId, String orderStatus) {
        omegaMapReportUploadBeginCk(isDriver, entranceId, orderStatus, false, userType);
    }

    /**
     * isDriver overrides userType and sets user_type 1; otherwise user_type is added only for "1"
     * or "2". For page_status, an empty orderStatus gives not_in_service and passengers get
     * orderStatus as is. Drivers get an empty value on entrance 3, getPageStatus on entrance 5,
     * and no page_status key on any other entrance. Example: driver, entrance 5, status "2", no
     * light navigation gives user_type 1, page_status in_service and navi_status 2.
     */
    public static void omegaMapReportUploadBeginCk(boolean isDriver, String entranceId, String orderStatus, boolean isLightNavi, String userType) {
        Map<String, Object> generalParameters = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(entranceId)) {
            generalParameters.put("entrance_id", entranceId);
        } else {
            generalParameters.put("entrance_id", "");
        }
        if (isDriver) {
            generalParameters.put("user_type", 1);
        } else if ("1".equals(userType)) {
            generalParameters.put("user_type", 1);
        } else if ("2".equals(userType)) {
            generalParameters.put("user_type", 2);
        }
        if (!TextUtils.isEmpty(orderStatus)) {
            if (isDriver) {
                if ("3".equals(entranceId)) {
                    generalParameters.put("page_status", "");
                } else if ("5".equals(entranceId)) {
                    generalParameters.put("page_status", CommonUtil.getPageStatus(orderStatus, entranceId));
                }
            } else {
                generalParameters.put("page_status", orderStatus);
            }
        } else {
            generalParameters.put("page_status", "not_in_service");
        }
        // Entrance-based navi_status applies to every user; the driver rule for entrance 5 below
        // adds the only other case.
        if ("2".equals(entranceId)) {
            generalParameters.put("navi_status", 0);
        } else if ("3".equals(entranceId)) {
            generalParameters.put("navi_status", 2);
        }
        if (isDriver && "5".equals(entranceId)) {
            if (isLightNavi) {
                generalParameters.put("navi_status", 1);
            } else {
                generalParameters.put("navi_status", 2);
            }
        }
        OmegaSDK.trackEvent("map_report_uploadbegin_ck", generalParameters);
    }

    /**
     * True only when newApiVersion equals "1", ignoring case; null or any other value gives false.
     */
    public static boolean isNewAPiVersion(ReportHistoryParameter historyParameter) {
        final boolean result;
        String new_apiversion = historyParameter.newApiVersion;
        result = !TextUtils.isEmpty(historyParameter.newApiVersion) && historyParameter.newApiVersion.equalsIgnoreCase("1");
        return result;
    }

    /**
     * Returns the value as a string for a key that is present, and an empty string for a null
     * object, an empty key or a missing key.
     */
    public static String getStringFromJSONObject(JSONObject jsonObject, String key) {
        if (null == jsonObject || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            return jsonObject.getString(key);
        } catch (JSONException exception) {
            LogUtils.w("ReportKai", exception.toString());
        }
        return "";
    }

    /**
     * Reads dispatch_type from the JSON text and parses it as an integer, so {"dispatch_type":"3"}
     * gives 3. Empty input, malformed JSON, a missing key or an empty value all give -1.
     */
    public static int getDispatchtype(String extrajson) {
        String dispatchtype="";
		if(TextUtils.isEmpty(extrajson)){
			return -1;
		}
		try {
			JSONObject jsonObject=new JSONObject(extrajson);
			dispatchtype=jsonObject.getString("dispatch_type");
			if(!TextUtils.isEmpty(dispatchtype)){
			    return Integer.parseInt(dispatchtype);
            }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -1;
    }

    /**
     * Maps an event code to a report type. The switch accepts both short and zero-padded
     * spellings, and any numeric code from 300 to 399 is then forced to TRAFFIC_CONTROL. For
     * example, "00003" gives BLOCK, "310" and "00310" give TRAFFIC_CONTROL, and "3" stays BLOCK
     * because 3/100 is 0. Unlisted non-numeric codes give DEFAULT because the parse failure is
     * ignored. paramValue must not be null, since a switch on a null String throws.
     */
    public static int getReportType(String paramValue) {
        int type;
        switch (paramValue) {
            case "2":
            case "3":
            case "4":
            case "5":
            case "6":
            case "00002":
            case "00003":
            case "00004":
            case "00005":
            case "00006":
                type = CommonUtil.REPORT_TYPE_BLOCK;
                break;
            case "00100":
            case "100":
                type = CommonUtil.REPORT_TYPE_ACCIDENT;
                break;
            case "00200":
            case "200":
                type = CommonUtil.REPORT_TYPE_CONSTRUCTION;
                break;
            case "00500":
            case "500":
                type = CommonUtil.REPORT_TYPE_SEDIMENT;
                break;
            case "00400":
            case "400":
                type = CommonUtil.REPORT_TYPE_ROAD_CLOSURE;
                break;
            case "01000":
            case "1000":
                type = CommonUtil.REPORT_TYPE_SNOW;
                break;
            default:
                type = CommonUtil.REPORT_TYPE_DEFAULT;
                break;
        }
        try {
            int iValue = Integer.parseInt(paramValue);
            if (iValue / 100 == 3) {
                type = CommonUtil.REPORT_TYPE_TRAFFIC_CONTROL;
            }
        } catch (Exception ex) {
        }
        return type;
    }

    /**
     * String codes are first converted with getReportType, so spellings of the same code get the
     * same day or night artwork.
     */
    public static int getDrawableId(boolean isNightMode, String reportType) {
        if (isNightMode) {
            return getDrawableIdForNightMode(getReportType(reportType));
        } else {
            return getDrawableIdForDayMode(getReportType(reportType));
        }
    }

    public static int getDrawableId(boolean isNightMode, int reportType) {
        if (isNightMode) {
            return getDrawableIdForNightMode(reportType);
        } else {
            return getDrawableIdForDayMode(reportType);
        }
    }

    public static int getRiskDrawableId(int openScreenType) {
        int drawableId = R.drawable.driver_report_rise_miry_image;
        if (openScreenType == RisEventType.RISE_MIRY.getValue()) {
            drawableId = R.drawable.driver_report_rise_miry_image;
        }
        return drawableId;
    }

    /**
     * Unlisted types, DEFAULT included, keep the default icon. SNOW is set after the switch rather
     * than in a case.
     */
    public static int getDrawableIdForDayMode(int reportType) {
        int drawableId = R.drawable.driver_report_default_icon;
        switch (reportType) {
            case CommonUtil.REPORT_TYPE_ACCIDENT: {
                drawableId = R.drawable.driver_report_accident_image;
                break;
            }
            case CommonUtil.REPORT_TYPE_BLOCK:
            case CommonUtil.REPORT_TYPE_BLOCK_LIVE: {
                drawableId = R.drawable.driver_report_block_image;
                break;
            }
            case CommonUtil.REPORT_TYPE_BLOCK_LIVE_SLOW: {
                drawableId = R.drawable.driver_report_jamslow_image;
                break;
            }

            case CommonUtil.REPORT_TYPE_CONSTRUCTION: {
                drawableId = R.drawable.driver_report_construction_image;
                break;
            }
            case CommonUtil.REPORT_TYPE_ROAD_CLOSURE: {
                drawableId = R.drawable.driver_report_road_closure_image;
                break;
            }
            case CommonUtil.REPORT_TYPE_SEDIMENT: {
                drawableId = R.drawable.driver_report_sediment_image;
                break;
            }
            case CommonUtil.REPORT_TYPE_TRAFFIC_CONTROL: {
                drawableId = R.drawable.driver_report_traffic_control_image;
                break;
            }
            default:
                break;
        }
        if (reportType == CommonUtil.REPORT_TYPE_SNOW) {
            drawableId = R.drawable.driver_report_snow_image;
        }
        return drawableId;
    }

    /**
     * Same as the day table, except that BLOCK_LIVE_SLOW has no night case and falls back to the
     * night default icon.
     */
    public static int getDrawableIdForNightMode(int reportType) {
        int drawableId = R.drawable.driver_report_night_default_icon;
        switch (reportType) {
            case CommonUtil.REPORT_TYPE_ACCIDENT: {
                drawableId = R.drawable.driver_report_accident_image_night;
                break;
            }
            case CommonUtil.REPORT_TYPE_BLOCK:
            case CommonUtil.REPORT_TYPE_BLOCK_LIVE: {
                drawableId = R.drawable.driver_report_block_image_night;
                break;
            }
            case CommonUtil.REPORT_TYPE_CONSTRUCTION: {
                drawableId = R.drawable.driver_report_construction_image_night;
                break;
            }
            case CommonUtil.REPORT_TYPE_ROAD_CLOSURE: {
                drawableId = R.drawable.driver_report_road_closure_image_night;
                break;
            }
            case CommonUtil.REPORT_TYPE_SEDIMENT: {
                drawableId = R.drawable.driver_report_sediment_image_night;
                break;
            }
            case CommonUtil.REPORT_TYPE_TRAFFIC_CONTROL: {
                drawableId = R.drawable.driver_report_traffic_control_image_night;
                break;
            }
            default:
                break;
        }
        if (reportType == CommonUtil.REPORT_TYPE_SNOW) {
            drawableId = R.drawable.driver_report_snow_image_night;
        }
        return drawableId;
    }

    /**
     * Formats the current time with the device's default time zone and locale.
     */
    public static String getCurrentTime() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss\u201d");
        String toStringTime = sdf.format(date);
        return toStringTime;
    }

    /**
     * Joins key--value pairs with no separator between entries, skipping null keys or values, in
     * HashMap iteration order; {a=1} gives a--1. Maps that CollectionUtils reports as empty give
     * the fixed placeholder text.
     */
    public static String getCurrentParam(HashMap<String, Object> currentParam) {
        String recodAddress = "currentParam is empty";
        if (CollectionUtils.isEmpty(currentParam)) {
            return recodAddress;
        }
        StringBuilder recordParams = new StringBuilder();
        Set<Map.Entry<String, Object>> entrys = currentParam.entrySet();
        for (Map.Entry<String, Object> entry : entrys) {
            if (entry != null && entry.getKey() != null && entry.getValue() != null) {
                recordParams.append(entry.getKey() + "--" + entry.getValue());
            }
        }
        return recordParams.toString();
    }

    /**
     * Same as getCurrentParam but puts a single space between each key and value.
     */
    public static String getCurrentParamOfparams(HashMap<String, String> params) {
        String recodAddress = "currentParam is empty";
        if (CollectionUtils.isEmpty(params)) {
            return recodAddress;
        }
        StringBuilder recordParams = new StringBuilder();
        Set<Map.Entry<String, String>> entrys = params.entrySet();
        for (Map.Entry<String, String> entry : entrys) {
            if (entry != null && entry.getValue() != null && entry.getKey() != null) {
                recordParams.append(entry.getKey() + " " + entry.getValue());
            }
        }
        return recordParams.toString();
    }

    /**
     * Builds a log line from searchid and the mission fields; each label is joined to its value
     * without a space.
     */
    public static String getVerificationEventResult(VerificationEventResult result) {
        StringBuilder recodAddress = new StringBuilder();
        if (result != null) {
            String searchid = result.searchid + "";
            String missionErrno = " missionErrno" + result.missionErrno;
            String missionErrormsg = " missionErrormsg" + result.missionErrormsg;
            String toastString = " toastString" + result.toastString;
            recodAddress.append(searchid + missionErrno + missionErrormsg + toastString);
        } else {
            recodAddress.append("result is empty");
        }
        return recodAddress.toString();
    }

    /**
     * BLOCK, BLOCK_LIVE and BLOCK_LIVE_SLOW count as congestion; every other type returns false.
     */
    public static boolean isBlockEvent(int reportType) {
        switch (reportType) {
            case REPORT_TYPE_BLOCK:
            case REPORT_TYPE_BLOCK_LIVE:
            case REPORT_TYPE_BLOCK_LIVE_SLOW:
                return true;
            default:
                return false;
        }
    }

    /**
     * Copies eleven values through getters into a new RealTimeParams. A null input returns an
     * object whose fields keep their default values.
     */
    public static RealTimeParams convertRealTimeParams(RealTimeInfo extraRealTimeInfo) {
        RealTimeParams realTimeInfo = new RealTimeParams();
        if (extraRealTimeInfo != null) {
            realTimeInfo.cityCode = extraRealTimeInfo.getCityCode();
            realTimeInfo.routeID = extraRealTimeInfo.getRouteID();
            realTimeInfo.orderID = extraRealTimeInfo.getOrderID();
            realTimeInfo.travelID = extraRealTimeInfo.getTravelID();
            realTimeInfo.direction = extraRealTimeInfo.getDirection();
            realTimeInfo.orderAddressStart = extraRealTimeInfo.getOrderAddressStart();
            realTimeInfo.orderAddressEnd = extraRealTimeInfo.getOrderAddressEnd();
            realTimeInfo.orderType = extraRealTimeInfo.getOrderType();
            realTimeInfo.orderStatus = extraRealTimeInfo.getOrderStatus();
            realTimeInfo.carpoolType = extraRealTimeInfo.carpoolType();
            realTimeInfo.currentPageId = extraRealTimeInfo.getCurrentPageId();
        }
        return realTimeInfo;
    }

    /**
     * Lays out text with the TextView's paint and line spacing at the given pixel width, without
     * extra font padding, and returns the number of lines. A negative width returns 1 without
     * measuring.
     */
    public static int preCalculateTextLineCount(String text, TextView textView, int width) {
        if (width < 0) {
            return 1;
        }
        Layout staticLayout = new StaticLayout(text, textView.getPaint(), width, Layout.Alignment.ALIGN_NORMAL, textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(), false);
        return staticLayout.getLineCount();
    }

    /**
     * Reads the current display metrics on every call and returns 0 for a null context.
     */
    public static int getScreenWidthWithoutCathe(Context context) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Reads the current display height on every call and returns 0 for a null context.
     */
    public static int getScreenHeightWithoutCathe(Context context) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Every element is followed by a comma, so ["a", "b"] gives [a,b,] and an empty list gives [].
     * A null list gives an empty string.
     */
    public static String listToString(List<String> list) {
        if (list == null) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        result.append("[");
        for(String string : list) {
            result.append(string).append(",");
        }
        result.append("]");
        return result.toString();
    }

    /**
     * review 标签适配
     * @param context
     * @param textView  显示label的text 控件
     * @param label 数据
     * @param imageSize 图标宽高
     * @return 是解析成功 true,否则false
     */
    public static boolean showSpanLabel(Context context, TextView textView, EventVoteLabel label, int imageSize,
                                        boolean isInitialReview) {
        // Hides the view and returns false when the label or its item list is missing or empty.
        if (label == null || label.list == null || label.list.size() == 0) {
            textView.setVisibility(View.GONE);
            return false;
        }
        try {
            ArrayList<EventVoteLabelItem> list = label.list;
            int size = list.size();
            StringBuilder builder = new StringBuilder();
            String separator = label.separator;
            // Joins the item texts with two spaces, the separator and two more spaces between each
            // pair.
            builder.append(list.get(0).text);
            for (int i = 1; i < size; i++) {
                builder.append("  ").append(separator).append("  ").append(list.get(i).text);
            }
            SpannableString spannableString = new SpannableString(builder);
            if (!TextUtils.isEmpty(list.get(0).color)) {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(list.get(0).color)), 0,
                        list.get(0).text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            //设置图片
            int last = 0;
            // The offsets assume a one-character separator: each gap is five characters, and the
            // separator sits three characters before the next item's start. For texts "ab" and
            // "cde" the string is "ab  |  cde"; last becomes 7, the VerticalAlignTextSpan covers
            // index 4 and the colour span covers 7 to 10.
            for (int i = 1; i < size; i++) {
                last = last + list.get(i - 1).text.length() + 5;
                spannableString.setSpan(new VerticalAlignTextSpan(context, 10, imageSize), last - 3, last - 2, Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                if (!TextUtils.isEmpty(list.get(i).color)) {
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(list.get(i).color)), (last),
                            list.get(i).text.length() + (last), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // Fake bold is set on the view's paint and is not reset here, so it stays on for later
            // text in this TextView.
            if (isInitialReview) {
                textView.getPaint().setFakeBoldText(true);
            }
            textView.setText(spannableString);
            return true;
        } catch (Exception e) {
            AddressLog.error("ONE_KEY_REPORT_BAMAI", "showSpanLabel exception =" + e);
        }
        return false;
    }

    /**
     * 根据业务线Id标识返回对应的acckey
     * @param paramValue
     */
    public static String bizIdToAcckey(int paramValue) {
        // Selects a key for each listed business id; ids outside the cases keep the initial accKey
        // value.
        String accKey = "";
        switch (paramValue){
            case 256: {
                accKey = "";
                break;
            }
            case 257: {
                accKey = "";
                break;
            }
            case 258: {
                accKey = "";
                break;
            }
            case 259: {
                accKey = "";
                break;
            }
            case 260: {
                accKey = "";
                break;
            }
            case 261: {
                accKey = "";
                break;
            }
            case 262: {
                accKey = "";
                break;
            }
            case 268: {
                accKey = "";
                break;
            }
            case 269: {
                accKey = "";
                break;
            }
            case 270: {
                accKey = "";
                break;
            }
            case 271: {
                accKey = "";
                break;
            }
            case 273: {
                accKey = "";
                break;
            }
            case 274: {
                accKey = "";
                break;
            }
            case 276: {
                accKey = "";
                break;
            }
            case 277: {
                accKey = "";
                break;
            }
            case 278: {
                accKey = "";
                break;
            }
            case 307: {
                accKey = "";
                break;
            }
            case 450: {
                accKey = "";
                break;
            }
            case 30000: {
                accKey = "";
                break;
            }
            case 30022: {
                accKey = "";
                break;
            }
            case 30023: {
                accKey = "";
                break;
            }
        }
        return accKey;
    }
}
