/*
 * Opens the address SDK's pages and fetches its address and city data. Each launch method fills an
 * Intent with the caller's parameter under "ExtraAddressParam", adds the theme when one is set,
 * and optionally adds CLEAR_TOP|SINGLE_TOP. It then starts the page for a result from an Activity
 * or a Fragment and plays an entry animation. When an address edit arrives without a usable city,
 * a one-shot local broadcast receiver is registered and the city picker is opened; the address
 * page is launched later with the picked city filled in. The data methods wrap CommonAddressModel
 * and CityDataSource, and release() starts background warm-up work on the shared executor.
 */
package com.sdk.address;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.util.UiThreadHandler;
import com.sdk.address.address.AddressException;
import com.sdk.address.address.AddressTrack;
import com.sdk.address.address.DidiAddressTheme;
import com.sdk.address.address.confirm.departure.DepartureConfirmActivity;
import com.sdk.address.address.confirm.search.SearchConfirmActivity;
import com.sdk.address.address.model.CommonAddressModel;
import com.sdk.address.address.storage.PoiStorage;
import com.sdk.address.address.view.AddressActivity;
import com.sdk.address.address.view.CommonAddressActivity;
import com.sdk.address.address.view.PoiSelectActivity;
import com.sdk.address.city.CityParam;
import com.sdk.address.city.config.CityConfig;
import com.sdk.address.city.data.CityDataSource;
import com.sdk.address.city.view.CityActivity;
import com.sdk.address.fastframe.CollectionUtils;
import com.sdk.address.station.view.StationSelectActivity;
import com.sdk.address.util.MapEntranceUtil;
import com.sdk.address.util.ParamChecker;
import com.sdk.address.util.ScreenUtils;
import com.sdk.address.waypointV6.WayPointActivityV6;
import com.sdk.address.widget.DepartureConfirmCityAndAddressItem;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.ResponseCallback;
import com.sdk.poibase.report.ErrorReporter;
import com.sdk.poibase.data.storage.RecPoiDataManager;
import com.sdk.poibase.homecompany.HomeCompanyManager;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCities;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Executor;

public class AddressLauncherImpl implements AddressNavigator {

    /**
     * Optional theme set once by the constructor; when non-null it is put under "extraTheme" for
     * the address, POI, departure, common-address, city and station pages. The POI select launches
     * also take their enter and exit animations from it.
     */
    private DidiAddressTheme theme = null;
    /**
     * User id handed to RecPoiDataManager.init by the background preload task; openPoiSelect
     * assigns it before calling release(), so that task sees the new value.
     */
    private String userId = "";

    /**
     * Request code used when an address edit has to detour through the city picker; the picker's
     * own result comes back to the caller under this code, while the address flow resumes through
     * the broadcast receiver.
     */
    public static final int REQUEST_CODE_CITY = 1112;
    public static final int REQUEST_CODE_ADDRESS = 1113;

    public static final int REQUEST_CODE_DEPARTURE = 11135;
    public static final int REQUEST_CODE_STATION = 11140;
    public static final int REQUEST_CODE_POI = 11180;
    public static final int REQUEST_CODE_COMMON = 11190;
    public static final String EXTRA_QUERY_ADDRESS = "poi_confirm_query_address";
    public static final String EXTRA_MAP_SELECT_ADDRESS = "poi_confirm_map_select_address";
    /**
     * Extra key that carries the caller's request code inside the Intent itself, for the rec-sug
     * fragment launch and the WayPointActivityV6 launches.
     */
    public static final String EXTRA_SUG_REQUEST_CODE = "poi_confirm_to_sug_request_code_extra";

    /**
     * Thread pool that runs the city prefetch, the storage preload and the city cache write; it is
     * public, so a caller can swap in another Executor before calling release().
     */
    public Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
    private static long sLastRequestTime = 0;

    /**
     * theme may be null, in which case pages get no "extraTheme" extra and the POI select pages
     * fall back to the default right-in animation.
     */
    AddressLauncherImpl(DidiAddressTheme theme) {
        this.theme = theme;
    }

    AddressLauncherImpl() {
        this(null);
    }

    @Override
    public void startAddressEdit(Activity activity, AddressParam param, int requestCode) throws AddressException {
        startAddressEditWithFlag(activity, param, requestCode, true);
    }

    /**
     * Entry point for address editing; param must be non-null because its fields are read right
     * after the activity check, and a null activity makes the call a silent no-op.
     */
    @Override
    public void startAddressEditWithFlag(Activity activity, AddressParam param, int requestCode, boolean shouldNewTask) throws AddressException {
        if (activity == null) {
            return;
        }

        // Any one missing city sends the flow to the city picker first: for example city_id = 5
        // with targetAddress.city_id = 0 still takes this branch, because both ids must be at
        // least 1.
        if (param.city_id < 1 || param.targetAddress == null || param.targetAddress.city_id < 1) {
            // 注册城市选择完毕后的广播接收器
            LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null && "sdk_address_city_selected_action_for_inner".equals(intent.getAction())) {
                        // 收到广播，说明城市选择完毕，反注册广播
                        LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
                        try {
                            // A wrong extra type raises ClassCastException here; it is caught
                            // below with everything else, including an AddressException from the
                            // parameter check, and only reported through AddressTrack.
                            RpcCity city = (RpcCity) intent.getSerializableExtra("city");
                            // A missing city or an id below 1 ends the flow quietly: the receiver
                            // is already gone and no address page opens.
                            if (city != null && city.cityId >= 1) {
                                // The target address is built from the city's own lat, lng, id and
                                // name, and both param.city_id and targetAddress.city_id are set,
                                // so the check at the top of this method would now pass.
                                RpcPoiBaseInfo targetAddress = new RpcPoiBaseInfo();
                                targetAddress.lat = city.lat;
                                targetAddress.lng = city.lng;
                                targetAddress.city_id = city.cityId;
                                targetAddress.city_name = city.name;
                                param.targetAddress = targetAddress;
                                param.city_id = city.cityId;
                                startAddressActivity(activity, param, requestCode, shouldNewTask);
                            }
                        } catch (Exception e) {
                            AddressTrack.trackError(e.getMessage());
                        }
                    }
                }
            }, new IntentFilter("sdk_address_city_selected_action_for_inner"));
            // The address type is stored in static CityConfig before the picker opens, so the city
            // page can read it.
            CityConfig.setAddressType(param.addressType);
            CityParam cityParam = new CityParam();
            // A fontScale of 0 means "not set", so the CityParam default is kept; any other value,
            // such as 1.2f, is copied through.
            if (param.fontScale != 0f) {//配置城市选择页的字体缩放
                cityParam.fontScale = param.fontScale;
            }
            // The top city tab is hidden on this detour; the rec-sug variants leave the CityParam
            // default.
            cityParam.isDisplayTopCityTab = false;
            cityParam.requestCode = REQUEST_CODE_CITY;
            // startCitySelect overwrites cityParam.requestCode with the same REQUEST_CODE_CITY and
            // adds CLEAR_TOP|SINGLE_TOP.
            startCitySelect(activity, cityParam, REQUEST_CODE_CITY);
            return;
        }
        startAddressActivity(activity,param,requestCode,shouldNewTask);

    }

    /**
     * Validates with ParamChecker first, so an invalid param throws AddressException before any
     * Intent is built. CLEAR_TOP|SINGLE_TOP reuses an AddressActivity instance already in the task
     * instead of stacking a second one. The address page slides in from the bottom, unlike most
     * other pages here.
     */
    private void startAddressActivity(Activity activity, AddressParam param, int requestCode, boolean shouldNewTask) throws AddressException {
        ParamChecker.checkAddressParam(param);
        Intent intent = new Intent(activity, AddressActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        if (theme != null) {
            intent.putExtra("extraTheme", theme);
        }
        if (shouldNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        activity.startActivityForResult(intent, requestCode);
        // overridePendingTransition has to come right after startActivityForResult to apply to
        // this transition.
        activity.overridePendingTransition(R.anim.poi_one_address_bottom_in, 0);
    }

    @Override
    public void startAddressEditFromFragment(final Fragment fragment, AddressParam param, int requestCode) throws AddressException {
        startAddressEditFromFragmentWithFlag(fragment, param, requestCode, true);
    }

    /**
     * Fragment form of the address edit flow; an unattached fragment returns silently because
     * getContext, getActivity and startActivityForResult need a host.
     */
    @Override
    public void startAddressEditFromFragmentWithFlag(final Fragment fragment, AddressParam param, int requestCode, boolean shouldNewTask) throws AddressException {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }

        if (param.city_id < 1 || param.targetAddress == null || param.targetAddress.city_id < 1) {
            // 注册城市选择完毕后的广播接收器
            LocalBroadcastManager.getInstance(fragment.getContext()).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null && "sdk_address_city_selected_action_for_inner".equals(intent.getAction())) {
                        // 收到广播，说明城市选择完毕，反注册广播
                        LocalBroadcastManager.getInstance(fragment.getContext()).unregisterReceiver(this);
                        try {
                            RpcCity city = (RpcCity) intent.getSerializableExtra("city");
                            if (city != null && city.cityId >= 1) {
                                RpcPoiBaseInfo targetAddress = new RpcPoiBaseInfo();
                                targetAddress.lat = city.lat;
                                targetAddress.lng = city.lng;
                                targetAddress.city_id = city.cityId;
                                targetAddress.city_name = city.name;
                                param.targetAddress = targetAddress;
                                param.city_id = city.cityId;
                                // Resumes through the fragment, so the address result is delivered
                                // to the fragment's onActivityResult rather than the activity's.
                                startAddressFragment(fragment, param, requestCode, shouldNewTask);
                            }
                        } catch (Exception e) {
                            AddressTrack.trackError(e.getMessage());
                        }
                    }
                }
            }, new IntentFilter("sdk_address_city_selected_action_for_inner"));
            CityConfig.setAddressType(param.addressType);
            CityParam cityParam = new CityParam();
            if (param.fontScale != 0f) {//配置城市选择页的字体缩放
                cityParam.fontScale = param.fontScale;
            }
            cityParam.isDisplayTopCityTab = false;
            cityParam.requestCode = REQUEST_CODE_CITY;
            startCitySelectFromFragment(fragment, cityParam, REQUEST_CODE_CITY);
            return;
        }

        startAddressFragment(fragment, param, requestCode, shouldNewTask);
    }

    /**
     * Same Intent as startAddressActivity, but started through the fragment; the animation is
     * applied on the host activity.
     */
    private void startAddressFragment(Fragment fragment, AddressParam param, int requestCode, boolean shouldNewTask) throws AddressException {
        ParamChecker.checkAddressParam(param);
        Intent intent = new Intent(fragment.getActivity(), AddressActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        if (theme != null) {
            intent.putExtra("extraTheme", theme);
        }
        if (shouldNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.poi_one_address_bottom_in, 0);
    }

    @Override
    public void startPoiSelect(Activity activity, PoiSelectParam param, int requestCode) throws AddressException {
        startPoiSelectWithFlag(activity, param, requestCode, true);
    }

    @Override
    public void startPoiSelectWithFlag(Activity activity, PoiSelectParam param, int requestCode, boolean shouldNewTask) throws AddressException {
        if (activity == null) {
            return;
        }

        startPoiSelectActivity(activity, param, requestCode, shouldNewTask);
    }

    /**
     * Opens PoiSelectActivity without a ParamChecker call; the status bar listener extra is always
     * false. The theme animations replace the default right-in slide when a theme is set.
     */
    private void startPoiSelectActivity(Activity activity, PoiSelectParam param, int requestCode, boolean shouldNewTask) throws AddressException {
        Intent intent = new Intent(activity, PoiSelectActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        intent.putExtra("status_bar_transparent_listener", false);
        if (theme != null) {
            intent.putExtra("extraTheme", theme);
        }
        if (shouldNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        activity.startActivityForResult(intent, requestCode);
        if (theme != null) {
            activity.overridePendingTransition(theme.enterPageAnim, theme.exitPageAnim);
        } else {
            activity.overridePendingTransition(R.anim.poi_one_address_right_in, 0);
        }
    }

    /**
     * Builds the same Intent as startPoiSelectActivity but does not start it; the flags are added
     * unconditionally, and the caller chooses how to start it and which animation to play.
     */
    @Override
    public Intent buildPoiSelectIntent(Activity activity, PoiSelectParam param) throws AddressException {
        Intent intent = new Intent(activity, PoiSelectActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        intent.putExtra("status_bar_transparent_listener", false);
        if (theme != null) {
            intent.putExtra("extraTheme", theme);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * The WayPointActivityV6 Intent carries no theme extra, unlike the PoiSelectActivity one.
     */
    @Override
    public Intent buildPoiSelectLaunchIntent(Activity activity, PoiSelectParam param) throws AddressException {
        Intent intent = new Intent(activity, WayPointActivityV6.class);
        intent.putExtra("ExtraAddressParam", param);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * Builds a DepartureConfirmActivity Intent with the theme and both flags, for the caller to
     * start.
     */
    @Override
    public Intent buildPoiSelectIntentSimple(Activity activity, PoiSelectParam param) throws AddressException {
        Intent intent = new Intent(activity, DepartureConfirmActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        if (theme != null) {
            intent.putExtra("extraTheme", theme);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * poiEditType and poiEditName are not used; the result matches buildPoiSelectIntentForResult
     * with the same param and mapChooseType.
     */
    @Override
    public Intent buildPoiSelectIntentWithExtras(Activity activity, PoiSelectParam param, int poiEditType, String mapChooseType, String poiEditName) throws AddressException {
        return buildPoiSelectIntentForResult(activity, param, poiEditType, mapChooseType);
    }

    /**
     * Builds a SearchConfirmActivity Intent with only the param and the map choose type: no theme,
     * no flags, and poiEditType is ignored.
     */
    @Override
    public Intent buildPoiSelectIntentForResult(Activity activity, PoiSelectParam param, int poiEditType, String mapChooseType) {
        // 打包搜索参数
        Intent intent = new Intent(activity, SearchConfirmActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        intent.putExtra("map_choose_type_param", mapChooseType);
        return intent;

    }

    @Override
    public void startPoiSelectForResult(Activity activity, PoiSelectParam param, int requestCode) throws AddressException {
        startPoiSelectForResultWithFlag(activity, param, requestCode, true);
    }

    @Override
    public void startPoiSelectForResultWithFlag(Activity activity, PoiSelectParam param, int requestCode, boolean shouldNewTask) throws AddressException {
        if (activity == null) {
            return;
        }

        startDepartureConfirmActivity(activity, param, requestCode, shouldNewTask);
    }

    /**
     * Opens DepartureConfirmActivity with the theme extra and optional flags, sliding in from the
     * right whether or not a theme is set.
     */
    private void startDepartureConfirmActivity(Activity activity, PoiSelectParam param, int requestCode,
                                               boolean shouldNewTask) throws AddressException {
        Intent intent = new Intent(activity, DepartureConfirmActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        if (theme != null) {
            intent.putExtra("extraTheme", theme);
        }
        if (shouldNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.poi_one_address_right_in, 0);
    }

    /**
     * Forwards with the fixed cancelable value "o", which the next method does not read.
     */
    @Override
    public void startPoiSelectForResultWithTag(Activity activity, PoiSelectParam param, int requestCode, String mapTabType) {
        if (activity == null) {
            return;
        }
        startPoiSelectForResultWithTags(activity, param, requestCode, mapTabType, "o");
    }

    /**
     * ScreenUtils.isLaunchBlocked() can veto the launch, in which case nothing opens; cancelable
     * is ignored and the launch goes to startPoiSelectWithTag.
     */
    @Override
    public void startPoiSelectForResultWithTags(Activity activity, PoiSelectParam param, int requestCode, String mapChooseType, String cancelable) {
        if (activity == null || ScreenUtils.isLaunchBlocked()) {
            return;
        }
        startPoiSelectWithTag(activity, param, requestCode, mapChooseType);
    }

    /**
     * Starts SearchConfirmActivity directly with the param and map tab type; unlike the other
     * launches here, it sets no theme and no flags.
     */
    @Override
    public void startPoiSelectWithTag(Activity activity, PoiSelectParam param, int requestCode, String mapTabType) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SearchConfirmActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        intent.putExtra("map_choose_type_param", mapTabType);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.poi_one_address_right_in, 0);
    }

    /**
     * Fragment form of startPoiSelectActivity: the result goes to the fragment, and the animation
     * is played on the host activity.
     */
    private void startPoiSelectFragment(Fragment fragment, PoiSelectParam param, int requestCode, boolean shouldNewTask) throws AddressException {
        Intent intent = new Intent(fragment.getActivity(), PoiSelectActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        intent.putExtra("status_bar_transparent_listener", false);
        if (theme != null) {
            intent.putExtra("extraTheme", theme);
        }
        if (shouldNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        fragment.startActivityForResult(intent, requestCode);
        if (theme != null) {
            fragment.getActivity().overridePendingTransition(theme.enterPageAnim, theme.exitPageAnim);
        } else {
            fragment.getActivity().overridePendingTransition(R.anim.poi_one_address_right_in, 0);
        }
    }

    @Override
    public void startPoiSelectFromFragment(Fragment fragment, PoiSelectParam param, int requestCode) throws AddressException {
        startPoiSelectFromFragmentWithFlag(fragment, param, requestCode, true);
    }

    /**
     * Unattached fragments are skipped before any Intent is built.
     */
    @Override
    public void startPoiSelectFromFragmentWithFlag(Fragment fragment, PoiSelectParam param, int requestCode, boolean shouldNewTask) throws AddressException {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }

        startPoiSelectFragment(fragment, param, requestCode, shouldNewTask);
    }

    @Override
    public void startPoiSelectForResultFromFragment(Fragment fragment, PoiSelectParam param, int requestCode) throws AddressException {
        startPoiSelectForResultFromFragmentWithFlag(fragment, param, requestCode, true);
    }

    /**
     * Only null is checked here; the isAdded check happens inside startDepartureConfirmFragment.
     */
    @Override
    public void startPoiSelectForResultFromFragmentWithFlag(Fragment fragment, PoiSelectParam param, int requestCode,
                                                            boolean shouldNewTask) throws AddressException {
        if (fragment == null) {
            return;
        }

        startDepartureConfirmFragment(fragment, param, requestCode, shouldNewTask);
    }

    /**
     * Rechecks null and isAdded, since this is the point where getActivity() is dereferenced.
     */
    private void startDepartureConfirmFragment(Fragment fragment, PoiSelectParam param, int requestCode,
                                               boolean shouldNewTask) throws AddressException {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }

        Intent intent = new Intent(fragment.getActivity(), DepartureConfirmActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        if (theme != null) {
            intent.putExtra("extraTheme", theme);
        }
        if (shouldNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.poi_one_address_right_in, 0);
    }

    @Override
    public void startAddressEditWithRecSug(Activity activity, AddressParam param, int requestCode, RpcRecSug sug)
            throws AddressException {
        startAddressEditWithFlagAndRecSug(activity, param, requestCode, true, sug);
    }

    /**
     * Same city-picker detour as startAddressEditWithFlag, except that the recommendation payload
     * is carried to the final launch and isDisplayTopCityTab keeps its CityParam default.
     */
    @Override
    public void startAddressEditWithFlagAndRecSug(Activity activity, AddressParam param, int requestCode, boolean shouldNewTask,
                                                  RpcRecSug sug) throws AddressException {
        if (activity == null) {
            return;
        }

        if (param.city_id < 1 || param.targetAddress == null || param.targetAddress.city_id < 1) {
            // 注册城市选择完毕后的广播接收器
            LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null && "sdk_address_city_selected_action_for_inner".equals(intent.getAction())) {
                        // 收到广播，说明城市选择完毕，反注册广播
                        LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
                        try {
                            RpcCity city = (RpcCity) intent.getSerializableExtra("city");
                            if (city != null && city.cityId >= 1) {
                                RpcPoiBaseInfo targetAddress = new RpcPoiBaseInfo();
                                targetAddress.lat = city.lat;
                                targetAddress.lng = city.lng;
                                targetAddress.city_id = city.cityId;
                                targetAddress.city_name = city.name;
                                param.targetAddress = targetAddress;
                                param.city_id = city.cityId;
                                // The recommendation payload captured by the receiver is attached
                                // once the city is known.
                                startAddressWithRecSug(activity, param, requestCode, shouldNewTask, sug);
                            }
                        } catch (Exception e) {
                            AddressTrack.trackError(e.getMessage());
                        }
                    }
                }
            }, new IntentFilter("sdk_address_city_selected_action_for_inner"));
            CityConfig.setAddressType(param.addressType);
            CityParam cityParam = new CityParam();
            if (param.fontScale != 0f) {//配置城市选择页的字体缩放
                cityParam.fontScale = param.fontScale;
            }
            cityParam.requestCode = REQUEST_CODE_CITY;
            startCitySelect(activity, cityParam, REQUEST_CODE_CITY);
            return;
        }

        startAddressWithRecSug(activity, param, requestCode, shouldNewTask, sug);
    }

    /**
     * Like startAddressActivity, plus the recommendation payload under "rec_sug_result"; this page
     * slides in from the right instead of the bottom.
     */
    private void startAddressWithRecSug(Activity activity, AddressParam param, int requestCode,
                                        boolean shouldNewTask, RpcRecSug sug) throws AddressException {
        ParamChecker.checkAddressParam(param);
        Intent intent = new Intent(activity, AddressActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        if (theme != null) {
            intent.putExtra("extraTheme", theme);
        }
        if (shouldNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        intent.putExtra("rec_sug_result", sug);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.poi_one_address_right_in, 0);
    }

    @Override
    public void startAddressEditFromFragmentWithRecSug(Fragment fragment, AddressParam param, int requestCode, RpcRecSug sug)
            throws AddressException {
        startAddressEditFromFragmentWithFlagAndRecSug(fragment, param, requestCode, true, sug);
    }

    /**
     * Fragment form of the rec-sug address edit flow, with the same one-shot receiver and
     * city-picker detour.
     */
    @Override
    public void startAddressEditFromFragmentWithFlagAndRecSug(Fragment fragment, AddressParam param, int requestCode,
                                                              boolean shouldNewTask, RpcRecSug sug) throws AddressException {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }

        if (param.city_id < 1 || param.targetAddress == null || param.targetAddress.city_id < 1) {
            // 注册城市选择完毕后的广播接收器
            LocalBroadcastManager.getInstance(fragment.getContext()).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null && "sdk_address_city_selected_action_for_inner".equals(intent.getAction())) {
                        // 收到广播，说明城市选择完毕，反注册广播
                        LocalBroadcastManager.getInstance(fragment.getContext()).unregisterReceiver(this);
                        try {
                            RpcCity city = (RpcCity) intent.getSerializableExtra("city");
                            if (city != null && city.cityId >= 1) {
                                RpcPoiBaseInfo targetAddress = new RpcPoiBaseInfo();
                                targetAddress.lat = city.lat;
                                targetAddress.lng = city.lng;
                                targetAddress.city_id = city.cityId;
                                targetAddress.city_name = city.name;
                                param.targetAddress = targetAddress;
                                param.city_id = city.cityId;
                                startAddressWithRecSugFragment(fragment, param, requestCode, shouldNewTask, sug);
                            }
                        } catch (Exception e) {
                            AddressTrack.trackError(e.getMessage());
                        }
                    }
                }
            }, new IntentFilter("sdk_address_city_selected_action_for_inner"));

            CityConfig.setAddressType(param.addressType);
            CityParam cityParam = new CityParam();
            if (param.fontScale != 0f) {//配置城市选择页的字体缩放
                cityParam.fontScale = param.fontScale;
            }
            cityParam.requestCode = REQUEST_CODE_CITY;
            startCitySelectFromFragment(fragment, cityParam, REQUEST_CODE_CITY);
            return;
        }

        startAddressWithRecSugFragment(fragment, param, requestCode, shouldNewTask, sug);
    }

    /**
     * Unlike the activity form, this also stores requestCode in the Intent under
     * EXTRA_SUG_REQUEST_CODE, next to the recommendation payload.
     */
    private void startAddressWithRecSugFragment(Fragment fragment, AddressParam param, int requestCode,
                                                boolean shouldNewTask, RpcRecSug sug) throws AddressException {
        ParamChecker.checkAddressParam(param);
        Intent intent = new Intent(fragment.getActivity(), AddressActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        if (theme != null) {
            intent.putExtra("extraTheme", theme);
        }
        if (shouldNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        intent.putExtra(EXTRA_SUG_REQUEST_CODE, requestCode);
        intent.putExtra("rec_sug_result", sug);
        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.poi_one_address_right_in, 0);
    }

    @Override
    public void startAddressEditForResult(Activity activity, AddressParam param, int requestCode) throws AddressException {
        startAddressEditForResultWithFlag(activity, param, requestCode, true);
    }

    /**
     * Opens CommonAddressActivity; a null activity or param returns silently, and
     * checkCommonAddressParam may throw AddressException before any launch.
     */
    @Override
    public void startAddressEditForResultWithFlag(Activity activity, AddressParam param, int requestCode, boolean shouldNewTask)
            throws AddressException {
        if (activity == null || param == null) {
            return;
        }

        ParamChecker.checkCommonAddressParam(param);
        Intent intent = new Intent(activity, CommonAddressActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        if (theme != null) {
            intent.putExtra("extraTheme", theme);
        }
        if (shouldNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.poi_one_address_right_in, 0);
    }

    @Override
    public void startAddressEditForResultFromFragment(Fragment fragment, AddressParam param, int requestCode) throws AddressException {
        startAddressEditForResultFromFragmentWithFlag(fragment, param, requestCode, true);
    }

    /**
     * Fragment form of the common-address launch; it validates with checkAddressParam, not the
     * checkCommonAddressParam used by the activity form.
     */
    @Override
    public void startAddressEditForResultFromFragmentWithFlag(Fragment fragment, AddressParam param, int requestCode,
                                                              boolean shouldNewTask) throws AddressException {
        // Logged before the guard, so a silent return below still leaves a log line showing which
        // condition failed.
        PoiLog.log("map-address", "is setCommonAddress ==" + (fragment == null || !fragment.isAdded()) + "param == null" + (param == null));

        if (fragment == null || !fragment.isAdded() || param == null) {
            return;
        }

        ParamChecker.checkAddressParam(param);
        Intent intent = new Intent(fragment.getActivity(), CommonAddressActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        if (theme != null) {
            intent.putExtra("extraTheme", theme);
        }
        if (shouldNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.poi_one_address_right_in, 0);
    }

    @Override
    public void startCitySelect(Activity activity, CityParam param, int requestCode) {
        startCitySelectWithFlag(activity, param, requestCode, true);
    }

    /**
     * Writes requestCode into the caller's CityParam, so the city page can read the same code that
     * startActivityForResult uses.
     */
    @Override
    public void startCitySelectWithFlag(Activity activity, CityParam param, int requestCode, boolean shouldNewTask) {
        if (activity == null) {
            return;
        }
        param.requestCode = requestCode;
        Intent intent = buildCityIntent(activity, param, shouldNewTask);

        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.poi_one_address_right_in, 0);
    }

    @Override
    public void startCitySelectFromFragment(Fragment fragment, CityParam param, int requestCode) {
        startCitySelectFromFragmentWithFlag(fragment, param, requestCode, true);
    }

    /**
     * Shared by both city launches: CityParam goes under "ExtraCityParam" rather than
     * "ExtraAddressParam".
     */
    private Intent buildCityIntent(Activity activity, CityParam param, boolean shouldNewTask) {
        Intent intent = new Intent(activity, CityActivity.class);
        intent.putExtra("ExtraCityParam", param);
        if (theme != null) {
            intent.putExtra("extraTheme", theme);
        }
        if (shouldNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        return intent;
    }

    @Override
    public void startCitySelectFromFragmentWithFlag(Fragment fragment, CityParam param, int requestCode, boolean shouldNewTask) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }

        param.requestCode = requestCode;
        Intent intent = buildCityIntent(fragment.getActivity(), param, shouldNewTask);
        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.poi_one_address_right_in, 0);
    }

    /**
     * A null context throws NullPointerException; parameter problems throw AddressException from
     * ParamChecker. A fresh CommonAddressModel is created for each call. The callback may be null,
     * and a null response is passed on as onSuccess(null).
     */
    @Override
    public void fetchCommonAddresses(Context context, AddressParam param, final ResponseCallback<ArrayList<RpcCommonPoi>> callback)
            throws AddressException {
        if (context == null) {
            throw new NullPointerException("context is null");
        }

        ParamChecker.checkCommonAddressFetchParam(param);
        CommonAddressModel commonAddressModel = new CommonAddressModel(context, param.isGlobalRequest);
        commonAddressModel.fetchCommonAddresses(param, new ResponseCallback<RpcCommon>() {
            @Override
            public void onSuccess(RpcCommon rpcCommons) {
                if (rpcCommons == null) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        // Only the address list is handed on; other fields of RpcCommon are
                        // dropped here.
                        callback.onSuccess(rpcCommons.commonAddresses);
                    }
                }
            }

            @Override
            public void onFail(IOException e) {
                if (callback != null) {
                    callback.onFail(e);
                }
            }
        });
    }

    /**
     * Validates param and poi together, then passes the caller's callback straight to the model
     * unchanged.
     */
    @Override
    public void saveAddress(Context context, AddressParam param, RpcPoi poi, ResponseCallback<RpcCommon> callback)
            throws AddressException {
        if (context == null) {
            throw new NullPointerException("context is null");
        }

        ParamChecker.checkPoiParam(param, poi);
        CommonAddressModel commonAddressModel = new CommonAddressModel(context, param.isGlobalRequest);
        commonAddressModel.saveCommonAddress(param, poi, callback);
    }

    /**
     * Same as saveAddress, but identifies the address by its display name.
     */
    @Override
    public void saveAddressByName(Context context, AddressParam param, String displayName, ResponseCallback<RpcCommon> callback)
            throws AddressException {
        if (context == null) {
            throw new NullPointerException("context is null");
        }

        ParamChecker.checkNameParam(param, displayName);
        CommonAddressModel commonAddressModel = new CommonAddressModel(context, param.isGlobalRequest);
        commonAddressModel.saveCommonAddressByName(param, displayName, callback);
    }

    /**
     * The local city cache is read on the calling thread, and its version is sent with the
     * request, or 0 when no cache exists. A response with city groups is filtered for the caller
     * and then written to the cache. Otherwise the caller gets the cached cities, or an empty list
     * when there is no cache.
     */
    @Override
    public void fetchCityList(final Context context, int scene, boolean returnServiceCity, boolean returnSugCity,
                              final ResponseCallback<ArrayList<RpcCity>> callback) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }

        final CityDataSource cache = new CityDataSource(context);
        final RpcCities local = cache.loadLocalCities();

        CityDataSource dataSource = new CityDataSource(context);
        dataSource.fetchCities(local == null ? 0 : local.version, new ResponseCallback<RpcCities>() {
            @Override
            public void onSuccess(RpcCities rpcCities) {
                // Example: cached version 12 and a response with empty groups fall to the else
                // branch, so the callback receives local.getCities(...) filtered by scene and the
                // two flags.
                if (rpcCities != null && !CollectionUtils.isEmpty(rpcCities.groups)) {
                    if (callback != null) {
                        callback.onSuccess(rpcCities.getCities(context, scene, returnServiceCity, returnSugCity));
                    }
                    // The cache is written only after the callback has returned, so a slow disk
                    // write does not delay the caller.
                    cache.saveLocalCities(rpcCities);
                } else {
                    if (callback != null) {
                        callback.onSuccess(local != null
                                ? local.getCities(context, scene, returnServiceCity, returnSugCity)
                                : new ArrayList<RpcCity>());
                    }
                }
                // Any non-null response is reported as a success carrying its errno, even when it
                // fell back to the cache; failures are reported with errno -1.
                if (rpcCities != null) {
                    ErrorReporter.report("cities", true, rpcCities.errno, null);
                }
            }

            @Override
            public void onFail(IOException e) {
                if (callback != null) {
                    callback.onFail(e);
                }
                ErrorReporter.report("cities", false, -1, e);
            }
        });
    }

    @Override
    public void startPoiSelectTransientFromFragment(Fragment fragment, PoiSelectParam param, int requestCode) throws AddressException {
        startPoiSelectTransientFromFragmentWithFlag(fragment, param, requestCode, true);
    }

    /**
     * Activity form of the transient launch; unlike the fragment form, it has no null guard, so
     * activity must be non-null.
     */
    @Override
    public void startPoiSelectTransient(Activity activity, PoiSelectParam param, int requestCode) throws AddressException {
        startPoiSelectTransientWithFlag(activity, param, requestCode, true);
    }

    /**
     * Opens WayPointActivityV6 with the request code also stored under EXTRA_SUG_REQUEST_CODE; no
     * theme extra is added.
     */
    @Override
    public void startPoiSelectTransientFromFragmentWithFlag(Fragment fragment, PoiSelectParam param, int requestCode,
                                                            boolean shouldNewTask) throws AddressException {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), WayPointActivityV6.class);
        intent.putExtra("ExtraAddressParam", param);
        intent.putExtra(EXTRA_SUG_REQUEST_CODE, requestCode);
        if (shouldNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.poi_one_address_right_in, 0);
    }

    @Override
    public void startPoiSelectTransientWithFlag(Activity activity, PoiSelectParam param, int requestCode,
                                                boolean shouldNewTask) throws AddressException {
        Intent intent = new Intent(activity, WayPointActivityV6.class);
        intent.putExtra("ExtraAddressParam", param);
        intent.putExtra(EXTRA_SUG_REQUEST_CODE, requestCode);
        if (shouldNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.poi_one_address_right_in, 0);
    }

    /**
     * Schedules the city prefetch and the storage preload on the executor, so both run off the
     * calling thread; a null context skips the prefetch.
     */
    @Override
    public void release(final Context context) {
        prefetchCities(context);
        preloadStorage(context);
    }

    /**
     * userId has to be assigned before release(), because the preload task reads the field when it
     * runs.
     */
    @Override
    public void openPoiSelect(final Context context, PoiSelectParam param) {
        if (param != null) {
            userId = param.userId;
        }
        release(context);
        launchPoiSelect(context, param);
    }

    /**
     * Passes the parameter to the HomeCompanyManager singleton for the given context; nothing is
     * launched here.
     */
    @Override
    public void launchPoiSelect(Context context, PoiSelectParam param) {
        HomeCompanyManager.getInstance(context).update(param);
    }

    /**
     * On the executor, the task warms up the departure item, loads PoiStorage when MapEntranceUtil
     * allows it, and initialises RecPoiDataManager with userId. Any exception skips the remaining
     * steps; it is reported, and only the warm-up is retried on the UI thread.
     */
    private void preloadStorage(final Context context) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    warmUpDepartureItem(context);

                    if (MapEntranceUtil.shouldLoadPoiStorage(context)) {
                        // Application contexts are handed to the singletons so that they do not
                        // keep the calling activity alive.
                        PoiStorage.getInstance().load(context.getApplicationContext());
                    }
                    RecPoiDataManager.getInstance().init(context.getApplicationContext(), userId);
                } catch (Exception e) {
                    AddressTrack.trackError(e.getMessage());
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            warmUpDepartureItem(context);
                        }
                    });
                }
            }
        };
        executor.execute(r);
    }

    // 预先创建出发地确认页的城市地址条目
    private void warmUpDepartureItem(Context context) {
        // Called both from the executor and from the UI thread; null is tolerated.
        if (context == null) {
            return;
        }
        // The inflated view and the item built below are thrown away; they are created only to
        // warm up ahead of the departure confirmation page, with no parent and attachToRoot false.
        LayoutInflater.from(context).inflate(R.layout.departure_search_city_and_address_item, null, false);
        new DepartureConfirmCityAndAddressItem(context);
    }

    /**
     * Station selection with CLEAR_TOP|SINGLE_TOP, through startPoiSelectLast.
     */
    public void startStationSelect(Activity activity, PoiSelectParam param, int requestCode) throws AddressException {
        startPoiSelectLast(activity, param, requestCode, true);
    }


    /**
     * The parameter is checked here and again inside startStationSelectActivity, so an invalid
     * param throws AddressException before any Intent exists.
     */
    @Override
    public void startPoiSelectLast(Activity activity, PoiSelectParam param, int requestCode, boolean shouldNewTask)
            throws AddressException {
        if (activity == null) {
            return;
        }
        ParamChecker.checkPoiSelectParam(param);
        startStationSelectActivity(activity, param, requestCode, shouldNewTask);
    }

    public void startStationSelectFromFragment(Fragment fragment, PoiSelectParam param, int requestCode) throws AddressException {
        startPoiSelectLastFromFragment(fragment, param, requestCode, true);
    }

    /**
     * Fragment form; unattached fragments return silently, and the parameter is checked only once
     * on this path.
     */
    @Override
    public void startPoiSelectLastFromFragment(final Fragment fragment, PoiSelectParam param, int requestCode, boolean shouldNewTask)
            throws AddressException {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        ParamChecker.checkPoiSelectParam(param);
        startStationSelectFragment(fragment, param, requestCode, shouldNewTask);
    }

    /**
     * Opens StationSelectActivity with the theme extra and optional flags, sliding in from the
     * right.
     */
    private void startStationSelectActivity(Activity activity, PoiSelectParam param, int requestCode, boolean shouldNewTask) throws AddressException {
        ParamChecker.checkPoiSelectParam(param);
        Intent intent = new Intent(activity, StationSelectActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        if (theme != null) {
            intent.putExtra("extraTheme", theme);
        }
        if (shouldNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.poi_one_address_right_in, 0);
    }

    /**
     * Relies on the caller's isAdded check, because getActivity() is used without a null test.
     */
    private void startStationSelectFragment(final Fragment fragment, PoiSelectParam param, int requestCode,
                                            boolean shouldNewTask) throws AddressException {
        Intent intent = new Intent(fragment.getActivity(), StationSelectActivity.class);
        intent.putExtra("ExtraAddressParam", param);

        if (theme != null) {
            intent.putExtra("extraTheme", theme);
        }
        if (shouldNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.poi_one_address_right_in, 0);
    }

    /**
     * Hand-off slot between the network callback and the cache-writing task; it is read and
     * written only inside synchronized blocks on this instance.
     */
    public RpcCities cachedCities;

    /**
     * Downloads cities only when no local cache exists, so the version sent is 0 at this point;
     * the result is written to disk by a separate executor task.
     */
    private void prefetchCities(Context context) {
        if (context == null) {
            return;
        }

        final CityDataSource cache = new CityDataSource(context);

        // Takes the pending result and clears the slot under the lock, then writes outside the
        // lock, so slow disk I/O never holds the monitor; a second run finds null and writes
        // nothing.
        final Runnable runnableClearOldData = new Runnable() {
            @Override
            public void run() {
                RpcCities toSave;
                synchronized (AddressLauncherImpl.this) {
                    toSave = cachedCities;
                    cachedCities = null;
                }
                if (toSave != null) {
                    cache.saveLocalCities(toSave);
                }
            }
        };

        Runnable r = new Runnable() {
            @Override
            public void run() {
                // The load runs on the executor thread; an existing cache ends the prefetch
                // without any network call.
                RpcCities local = cache.loadLocalCities();
                if (local != null) {
                    return;
                }
                cache.fetchCities(local == null ? 0 : local.version, new ResponseCallback<RpcCities>() {
                    @Override
                    public void onSuccess(RpcCities rpcCities) {
                        // Only a response with city groups is stored, then the disk write is
                        // queued on the executor rather than done on the callback thread.
                        if (rpcCities != null && !CollectionUtils.isEmpty(rpcCities.groups)) {
                            synchronized (AddressLauncherImpl.this) {
                                cachedCities = rpcCities;
                            }
                            executor.execute(runnableClearOldData);
                        }
                        // Reporting mirrors fetchCityList: a non-null response counts as a success
                        // with its errno, and onFail reports -1 with the exception.
                        if (rpcCities != null) {
                            ErrorReporter.report("cities", true, rpcCities.errno, null);
                        }
                    }

                    @Override
                    public void onFail(IOException e) {
                        ErrorReporter.report("cities", false, -1, e);
                    }
                });
            }
        };

        executor.execute(r);
    }

    @Override
    public void clearByTag(String tag) {

    }
}
