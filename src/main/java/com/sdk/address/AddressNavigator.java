package com.sdk.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.sdk.address.address.AddressException;
import com.sdk.address.city.CityParam;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.ResponseCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.util.ArrayList;

/**
 * 地址选择，poi搜索，poi选择等能力
 */
public interface AddressNavigator {

    /**
     * NONE, UNSET and INVALID are all -1, so they cannot be told apart by value. -1 is also
     * AddressViewCache's unset key.
     */
    int NONE = -1;
    int UNSET = -1;
    int INVALID = -1;

    /**
     * 建立POI搜索Intent
     *
     * @param context 启动页面引用
     * @param param   Poi选择界面初始化数据
     */
    Intent buildPoiSelectLaunchIntent(Activity context, PoiSelectParam param) throws AddressException;

    /**
     * 启动修改收藏地址界面
     *
     * @param context     启动页面引用
     * @param addressParam      启动修改界面初始化数据
     * @param requestCode 请求code
     * @throws AddressException
     */
    void startAddressEdit(Activity context, AddressParam addressParam, int requestCode) throws AddressException;

    /**
     * 启动修改收藏地址界面
     *
     * @param context     启动页面引用
     * @param addressParam      启动修改界面初始化数据
     * @param requestCode 请求code
     * @throws AddressException
     */
    void startAddressEditWithRecSug(Activity context, AddressParam addressParam, int requestCode,
                                    RpcRecSug recSug) throws AddressException;
    /**
     * 启动修改收藏地址，返回结果时，是否把返回结果装入extra中
     *
     * @param context         启动页面引用
     * @param addressParam          启动修改界面初始化数据
     * @param requestCode     请求code
     * @param needExtraResult true:带回extra数据信息，
     *                        false: 不装入extra
     */
    void startAddressEditWithFlag(Activity context, AddressParam addressParam, int requestCode,
                                  boolean needExtraResult) throws AddressException;

    /**
     * 启动修改收藏地址，返回结果时，是否把返回结果装入extra中
     *
     * @param context         启动页面引用
     * @param addressParam          启动修改界面初始化数据
     * @param requestCode     请求code
     * @param needExtraResult true:带回extra数据信息，
     *                        false: 不装入extra
     */
    void startAddressEditWithFlagAndRecSug(Activity context, AddressParam addressParam, int requestCode,
                                  boolean needExtraResult, RpcRecSug recSug) throws AddressException;

    /**
     * 启动修改收藏地址界面
     *
     * @param context     启动页面引用
     * @param addressParam      启动修改界面初始化数据
     * @param requestCode 请求code
     * @throws AddressException
     */
    void startAddressEditForResult(Activity context, AddressParam addressParam, int requestCode) throws AddressException;

    /**
     * 启动修改收藏地址界面，见 {@link com.sdk.address.address.AddressResult}
     *
     * @param context         启动页面引用
     * @param addressParam          启动修改界面初始化数据
     * @param requestCode     请求code
     * @param needExtraResult 是否带回extra数据信息
     * @throws AddressException
     */
    void startAddressEditForResultWithFlag(Activity context, AddressParam addressParam, int requestCode,
                                           boolean needExtraResult) throws AddressException;

    /**
     * 启动POI搜索面板
     *
     * @param context     启动页面引用
     * @param startParam  页面初始化数据，
     *                          示例设置请参考 {@link PoiSelectParam}
     * @param requestCode 请求code
     * @throws AddressException
     */
    void startPoiSelect(Activity context, PoiSelectParam startParam, int requestCode) throws AddressException;

    /**
     * 启动POI搜索面板
     *
     * @param context     启动页面引用
     * @param param  页面初始化数据，
     *                          示例设置请参考 {@link PoiSelectParam}
     * @param requestCode 请求code
     * @throws AddressException
     */
    void startPoiSelectForResult(Activity context, PoiSelectParam param, int requestCode) throws AddressException;

    /**
     * 启动POI搜索面板,支持指定返回页面
     *
     * @param context     启动页面引用
     * @param param  页面初始化数据，
     *                          示例设置请参考 {@link PoiSelectParam}
     * @param requestCode 请求code
     * @param tag 关联的返回页面的tag
     */
    void startPoiSelectForResultWithTag(Activity context, PoiSelectParam param, int requestCode, String tag);

    /**
     * 启动POI搜索面板,支持指定返回页面和高亮页面
     *
     * @param context     启动页面引用
     * @param param  页面初始化数据，
     *                          示例设置请参考 {@link PoiSelectParam}
     * @param requestCode 请求code
     * @param poiTag 关联的返回页面的tag
     * @param highLightTag 高亮页面的tag
     */
    void startPoiSelectForResultWithTags(Activity context, PoiSelectParam param, int requestCode, String poiTag, String highLightTag);

    /**
     * 启动POI搜索面板(设置是否返回当前页面)
     *
     * @param context         启动页面引用
     * @param startParam      页面初始化数据，
     *                              示例设置请参考 {@link PoiSelectParam}
     * @param requestCode     请求code
     * @param needExtraResult 是否返回调用页面
     * @throws AddressException
     */
    void startPoiSelectForResultWithFlag(Activity context, PoiSelectParam startParam, int requestCode, boolean needExtraResult) throws AddressException;

    /**
     * 启动POI搜索面板(设置是否返回当前页面)
     *
     * @param context         启动页面引用
     * @param param      页面初始化数据，
     *                              示例设置请参考 {@link PoiSelectParam}
     * @param requestCode     请求code
     * @param needExtraResult 是否返回调用页面
     * @throws AddressException
     */
    void startPoiSelectWithFlag(Activity context, PoiSelectParam param, int requestCode, boolean needExtraResult) throws AddressException;

    /**
     * 启动城市管理页面
     *
     * @param context     启动页面引用
     * @param param  城市选择页面参数
     * @param requestCode 请求code
     */
    void startCitySelect(Activity context, CityParam param, int requestCode);

    /**
     * 启动城市管理页面
     *
     * @param context         启动页面引用
     * @param param      城市选择页面参数
     * @param requestCode     请求code
     * @param hasIntercepted  是否拦截返回键
     */
    void startCitySelectWithFlag(Activity context, CityParam param, int requestCode,
                                 boolean hasIntercepted);

    /**
     * 从Fragment启动城市管理页面
     *
     * @param fragment    {@link Fragment}
     * @param param       城市选择页面参数
     * @param requestCode 请求code
     */
    void startCitySelectFromFragment(Fragment fragment, CityParam param, int requestCode);

    /**
     * 从Fragment启动城市管理页面
     *
     * @param fragment       {@link Fragment}
     * @param param          城市选择页面参数
     * @param requestCode    请求code
     * @param hasIntercepted 是否拦截返回键
     */
    void startCitySelectFromFragmentWithFlag(Fragment fragment, CityParam param, int requestCode,
                                             boolean hasIntercepted);

    /**
     * 启动修改收藏地址界面
     *
     * @param fragment {@link Fragment}
     * @param startParam    启动修改界面初始化数据
     * @param requestCode  请求code
     * @throws AddressException
     */
    void startAddressEditForResultFromFragment(Fragment fragment, AddressParam startParam, int requestCode) throws AddressException;

    /**
     * 启动修改收藏地址界面，见 {@link com.sdk.address.address.AddressResult}
     *
     * @param fragment         {@link Fragment}
     * @param startParam          启动修改界面初始化数据
     * @param requestCode     请求code
     * @param needExtraResult 是否带回extra数据信息
     * @throws AddressException
     */
    void startAddressEditForResultFromFragmentWithFlag(Fragment fragment, AddressParam startParam, int requestCode,
                                                       boolean needExtraResult) throws AddressException;

    /**
     * 启动POI搜索面板
     *
     * @param fragment     {@link Fragment}
     * @param param   页面初始化数据，
     *                          示例设置请参考 {@link PoiSelectParam}
     * @param requestCode 请求code
     * @throws AddressException
     */
    void startPoiSelectForResultFromFragment(Fragment fragment, PoiSelectParam param, int requestCode) throws AddressException;

    /**
     * 启动POI搜索面板(设置是否返回当前页面)
     *
     * @param fragment     {@link Fragment}
     * @param param  页面初始化数据，
     *                          示例设置请参考 {@link PoiSelectParam}
     * @param requestCode     请求code
     * @param needExtraResult 是否返回调用页面
     * @throws AddressException
     */
    void startPoiSelectForResultFromFragmentWithFlag(Fragment fragment, PoiSelectParam param,
                                                     int requestCode, boolean needExtraResult) throws AddressException;

    /**
     * 启动修改收藏地址界面
     *
     * @param fragment    {@link Fragment}
     * @param param    启动修改界面初始化数据
     * @param requestCode 请求code
     * @throws AddressException
     */
    void startAddressEditFromFragment(Fragment fragment, AddressParam param, int requestCode) throws AddressException;

    /**
     * 启动修改收藏地址界面
     *
     * @param fragment    {@link Fragment}
     * @param param    启动修改界面初始化数据
     * @param requestCode 请求code
     * @throws AddressException
     */
    void startAddressEditFromFragmentWithRecSug(Fragment fragment, AddressParam param, int requestCode,
                                                RpcRecSug recSug) throws AddressException;

    /**
     * 启动修改收藏地址，返回结果时，是否把返回结果装入extra中
     *
     * @param fragment        {@link Fragment}
     * @param param         启动修改界面初始化数据
     * @param requestCode     请求code
     * @param needExtraResult true:带回extra数据信息，
     *                        false:不装入extra
     */
    void startAddressEditFromFragmentWithFlag(Fragment fragment, AddressParam param, int requestCode,
                                              boolean needExtraResult) throws AddressException;

    /**
     * 启动修改收藏地址，返回结果时，是否把返回结果装入extra中
     *
     * @param fragment        {@link Fragment}
     * @param param         启动修改界面初始化数据
     * @param requestCode     请求code
     * @param needExtraResult true:带回extra数据信息，
     *                        false:不装入extra
     */
    void startAddressEditFromFragmentWithFlagAndRecSug(Fragment fragment, AddressParam param, int requestCode,
                                              boolean needExtraResult, RpcRecSug recSug) throws AddressException;
    /**
     * 启动POI搜索面板
     *
     * @param fragment     {@link Fragment}
     * @param param   页面初始化数据，
     *                          示例设置请参考 {@link PoiSelectParam}
     * @param requestCode 请求code
     * @throws AddressException
     */
    void startPoiSelectFromFragment(Fragment fragment, PoiSelectParam param, int requestCode) throws AddressException;

    /**
     * 启动POI搜索面板
     *
     * @param fragment     {@link Fragment}
     * @param param   页面初始化数据，
     *                          示例设置请参考 {@link PoiSelectParam}
     * @param requestCode 请求code
     * @throws AddressException
     */
    void startPoiSelectFromFragmentWithFlag(Fragment fragment, PoiSelectParam param, int requestCode,
                                            boolean needExtraResult) throws AddressException;

    /**
     * 启动POI搜索面板(不存库)
     *
     * @param fragment     {@link Fragment}
     * @param param   页面初始化数据，
     *                          示例设置请参考 {@link PoiSelectParam}
     * @param requestCode 请求code
     * @throws AddressException
     */
    void startPoiSelectTransientFromFragment(Fragment fragment, PoiSelectParam param, int requestCode) throws AddressException;

    /**
     * 启动POI搜索面板(不存库)
     *
     * @param fragment     {@link Fragment}
     * @param param   页面初始化数据，
     *                          示例设置请参考 {@link PoiSelectParam}
     * @param requestCode 请求code
     * @throws AddressException
     */
    void startPoiSelectTransientFromFragmentWithFlag(Fragment fragment, PoiSelectParam param, int requestCode,
                                                     boolean needExtraResult) throws AddressException;

    /**
     * 启动历史集合选点界面
     *
     * @param fragment     {@link Fragment}
     * @param param   页面初始化数据，
     *                          示例设置请参考 {@link PoiSelectParam}
     * @param requestCode 请求code
     * @throws AddressException
     */
    void startPoiSelectLastFromFragment(Fragment fragment, PoiSelectParam param, int requestCode,
                                        boolean isSetDefaultUid) throws AddressException;

    /**
     * Declares no AddressException, so it can be called from cleanup code without a try block.
     */
    void release(Context context);

    /**
     * 获取支持城市列表
     *
     * @param context  可能是application
     * @param requestId 请求编号
     * @param useCache  是否使用缓存数据
     * @param init      是否初始化
     * @param callback  城市列表回调
     */
    void fetchCityList(Context context, int requestId, boolean useCache, boolean init,
                ResponseCallback<ArrayList<RpcCity>> callback);

    /**
     * 获取收藏的地址信息
     *
     * @param context  可能是application
     * @param addressParam  收藏地址入库信息
     * @param callback  收藏地址列表回调
     */
    void fetchCommonAddresses(Context context, AddressParam addressParam,
                              ResponseCallback<ArrayList<RpcCommonPoi>> callback)
            throws AddressException;

    /**
     * 保存地址到收藏地址数据库,传入RpcPoi
     *
     * @param context  可能是application
     * @param addressParam  收藏地址入库信息
     * @param address    待保存的地址
     * @param callback   保存回调
     */
    void saveAddress(Context context, AddressParam addressParam, RpcPoi address,
                     ResponseCallback<RpcCommon> callback) throws AddressException;

    /**
     * 保存地址到收藏地址数据库,传入地址名称
     *
     * @param context  可能是application
     * @param addressParam  收藏地址入库信息
     * @param address    待保存的地址
     * @param callback   保存回调
     */
    void saveAddressByName(Context context,AddressParam addressParam,
                                  String address, ResponseCallback<RpcCommon> callback) throws AddressException;

    /**
     * Takes a plain Context and no request code, so there is nothing to match a result against in
     * onActivityResult. Declares no AddressException.
     */
    void openPoiSelect(Context context, PoiSelectParam params);

    /**
     * Same signature as openPoiSelect, so the interface alone does not tell the two apart.
     */
    void launchPoiSelect(Context context, PoiSelectParam params);

    /**
     * 通过tag，清除高亮界面中的地址选择页面
     * @param tag
     */
    void clearByTag(String tag);

    /**
     * 获取地址选择页面Intent
     *
     * @param context  启动页面引用
     * @param params   地址选择页面参数
     */
    Intent buildPoiSelectIntent(Activity context, PoiSelectParam params) throws AddressException;

    /**
     * 构建Poi选择页面Intent
     *
     * @param context  启动页面引用
     * @param params   地址选择页面参数
     * @param reqCode  请求code
     * @param tag      页面tag
     */
    Intent buildPoiSelectIntentForResult(Activity context, PoiSelectParam params, int reqCode, String tag);

    /**
     * 构建Poi选择页面Intent
     *
     * @param context  启动页面引用
     * @param params   地址选择页面参数
     * @param reqCode  请求code
     * @param tag      页面tag
     * @param poiTag   poi页面tag
     */
    Intent buildPoiSelectIntentWithExtras(Activity context, PoiSelectParam params, int reqCode, String tag, String poiTag) throws AddressException;

    /**
     * 构建Poi选择页面Intent
     *
     * @param context  启动页面引用
     * @param params   地址选择页面参数
     */
    Intent buildPoiSelectIntentSimple(Activity context, PoiSelectParam params) throws AddressException;

    /**
     * 启动Poi选择页面(常去地址/历史地址集合选点页面）
     *
     * @param context  启动页面引用
     * @param param   页面初始化数据，
     *                          示例设置请参考 {@link PoiSelectParam}
     * @param requestCode 请求code
     * @param needExtraResult 是否返回调用页面
     * @throws AddressException
     */
    void startPoiSelectLast(Activity context, PoiSelectParam param, int requestCode,
                            boolean needExtraResult) throws AddressException;

    /**
     * 启动Poi选择页面(不做存库处理)
     *
     * @param activity  启动页面引用
     * @param param   地址选择页面参数
     * @param requestCode 请求code
     */
    void startPoiSelectTransient(Activity activity, PoiSelectParam param, int requestCode) throws AddressException;
    /**
     * 启动Poi选择页面(不做存库处理)
     *
     * @param activity    启动页面引用
     * @param param   地址选择页面参数
     * @param requestCode 请求code
     * @param needExtraResult 是否返回调用页面
     */
    void startPoiSelectTransientWithFlag(Activity activity, PoiSelectParam param, int requestCode,
                                         boolean needExtraResult) throws AddressException;

    /**
     * 创建Poi选择页面
     *
     * @param activity  启动页面引用
     * @param param   地址选择页面参数
     * @param requestCode 请求code
     * @param tag 设置所属界面id
     */
    void startPoiSelectWithTag(Activity activity, PoiSelectParam param, int requestCode, String tag);
}
