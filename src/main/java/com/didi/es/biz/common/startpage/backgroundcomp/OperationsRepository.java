/*
 * Process-wide store of operation data and their images. The model is fetched through
 * HomeFindBannerRequest, saved in AppPreferences as JSON under a key built from the stored phone
 * value, and restored from there when memory is empty. fetchState limits network fetches to one
 * until clearModel resets it. Images are cached as files named by a hash of their URL under the
 * app's files directory. A cached image is decoded synchronously; otherwise it is downloaded and
 * delivered through a callback.
 */
package com.didi.es.biz.common.startpage.backgroundcomp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.didi.es.biz.common.api.HomeFindBannerRequest;
import com.didi.es.biz.common.api.LegalNoticeApi;
import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.biz.operate.BannerId;
import com.didi.es.biz.common.operation.model.EMultiOperationsModel;
import com.didi.es.fw.fusion.UrlUtils;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.imageloader.ImageLoader2;
import com.didi.es.psngr.esbase.imageloader.callback.BitmapCallback;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.util.FileUtil2;
import com.didi.es.psngr.esbase.util.GsonUtils;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didichuxing.apollo.sdk.utils.HashUtils;

import java.io.File;

public class OperationsRepository implements OperationsSource {

    /**
     * Combined with getPhone() so that each phone value gets its own preference key for the saved
     * model.
     */
    private static final String OPERATION_KEY_PREFIX = "operations_multi_";
    private static final String IMAGE_DIR_NAME = ".didiCache/oper_imgs/";

    /**
     * Created on the first getInstance call and dropped by release.
     */
    private static OperationsRepository instance;

    private final ImageLoader2 imageLoader;
    /**
     * Null until restored or fetched, and null again after clearModel.
     */
    private EMultiOperationsModel model;

    /**
     * Only clearModel sets this back to 0. After a failure (2), no further request is sent until
     * then, and once it reaches 3 the later callbacks never lower it.
     */
    private int fetchState = 0;//0 未获取，1正在获取，2获取失败,3获取成功

    private LegalNoticeApi operationApi;

    private OperationsRepository() {
        imageLoader = new ImageLoader2(ActivityTracker.getInstance().getApplication());
    }

    public static OperationsSource getInstance() {
        if (instance == null) {
            instance = new OperationsRepository();
        }
        return instance;
    }

    @Override
    public EMultiOperationsModel getModel() {
        return model;
    }

    @Override
    public EMultiOperationsModel.EMultiOperationsData getOperationData(String key) {
        if (model != null) {
            // Returns null when no model is loaded; otherwise the model's own lookup decides.
            return model.getOpListByOpId(key);
        }
        return null;
    }

    @Override
    public void fetchOperations(boolean forceToLogin, final HttpCallback2<EMultiOperationsModel> callback, String
            multiOperationBanners) {

        // Logged-out users get nothing, not even a callback with cached data.
        if (!AppPreferences.getInstance2().isLoggedIn()) {
            return;
        }
        // Restoring first lets a saved model answer the callback immediately.
        if (model == null) {
            restoreModel(true);
        }

        //已有数据时先进行回调
        if (model != null) {
            if (callback != null) {
                callback.onSuccess(model);
            }
        }

        // Cached data has already been delivered above; this guard only stops a second network
        // request once one has started, succeeded or failed.
        if (fetchState != 0) {
            return;
        }

        String key = BannerId.START_ACTIVITY.getKey() + ","
            + BannerId.MAIN_ACTIVITY.getKey() + "," + BannerId.HOME_MULTI_OPERATION
            .getKey() + "," + BannerId.HOME_POPUP_BANNER.getKey();
        // A non-empty caller list replaces the default four keys entirely rather than adding to
        // them.
        if (!StringUtils2.isEmpty(multiOperationBanners)) {
            key = multiOperationBanners;
        }

        initOperationApi();
        operationApi.getService().findBanners(
                key, new HttpCallback2<EMultiOperationsModel>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (fetchState != 3) {
                            fetchState = 1;
                        }
                        if (callback != null) {
                            callback.onStart();
                        }
                    }

                    @Override
                    public void onSuccess(EMultiOperationsModel o) {
                        if (fetchState != 3) {
                            fetchState = 3;
                        }
                        // The response replaces the model and is saved at once, so restoreModel
                        // can return it later.
                        model = o;
                        //保存
                        saveModel(true);
                        if (callback != null) {
                            callback.onSuccess(model);
                        }
                    }

                    @Override
                    public void onError(EMultiOperationsModel e) {
                        super.onError(e);
                        if (fetchState != 3) {
                            fetchState = 2;
                        }
                        if (callback != null) {
                            // On error or failure the caller receives the current, possibly
                            // restored, model rather than the error payload, and that model may be
                            // null.
                            callback.onError(model);
                        }
                    }

                    @Override
                    public void onFail(EMultiOperationsModel e) {
                        super.onFail(e);
                        if (fetchState != 3) {
                            fetchState = 2;
                        }
                        if (callback != null) {
                            callback.onFail(model);
                        }
                    }
                }
                , forceToLogin
                , false
        );
    }

    @Override
    public void restoreIfEmpty() {
        if (model == null) {
            restoreModel(true);
        }
    }

    @Override
    public void fetchActivityMessage(final HttpCallback2<EMultiOperationsModel> callback) {
        String key = BannerId.HOME_ACTIVITY_MESSAGE.getKey();
        initOperationApi();
        operationApi.getService().findBanners(
                key, new HttpCallback2<EMultiOperationsModel>() {

                    @Override
                    public void onSuccess(EMultiOperationsModel eMultiOperationsModel) {
                        // The callback is called without a null check, so callers must pass one.
                        // Only success is forwarded, and the result is not stored in the model.
                        callback.onSuccess(eMultiOperationsModel);
                    }
                }
                , false
                , false
        );
    }

    @Override
    public void saveModel(boolean isLogout) {
        if (model == null) {
            return;
        }
        //保存
        String key = OPERATION_KEY_PREFIX + AppPreferences.getInstance2().getPhone();
        // Serialised to JSON with GsonUtils; restoreModel reads the same key back.
        String modelToString = new GsonUtils<EMultiOperationsModel>().toJson(model, EMultiOperationsModel.class);
        AppPreferences.getInstance2().putString(key, modelToString);

        AppLogger.e("eMultiOperationsModel save = " + modelToString);

    }

    @Override
    public void restoreModel(boolean isLogout) {
        String key = OPERATION_KEY_PREFIX + AppPreferences.getInstance2().getPhone();
        String modelString = AppPreferences.getInstance2().getStringWithDefault(key, "");

        // An empty or missing entry leaves the current model as it is rather than clearing it.
        if (!TextUtils.isEmpty(modelString)) {
            model = new GsonUtils<EMultiOperationsModel>()
                    .fromJson(modelString, EMultiOperationsModel.class);
        }
        AppLogger.e("EMultiOperationsModel restore=" + modelString);
    }

    @Override
    public boolean isFetched(boolean isLogout) {
        return fetchState == 3;
    }

    private void initOperationApi() {
        if (operationApi == null) {
            operationApi = new HomeFindBannerRequest();
        }
    }


    @Override
    public Bitmap loadImage(String imageUrl, BitmapCallback<Bitmap> callback) {

        String imageDir = getImageDir();
        // The cache file is named by HashUtils.hash of the URL string as passed in, before any
        // https prefix is added.
        final String fileName = HashUtils.hash(imageUrl);
        final File targetFile = new File(imageDir, fileName);

        if (targetFile.exists()) {
            AppLogger.e("operations downLoadIfNotExist  targetFile targetFile=" + targetFile
                .getAbsolutePath());
            // A cached file is decoded and returned synchronously, and the callback is not called
            // in that case.
            return BitmapFactory.decodeFile(targetFile.getAbsolutePath());
        }

        final String finalUrl = UrlUtils.addHttpsIfMissing(imageUrl);
        imageLoader.downloadFile(finalUrl, new BitmapCallback<File>() {

            @Override
            public void onResult(File bitmap) {
                // If the download yields no file, the callback is never invoked.
                if (bitmap == null) {
                    return;
                }
                // The downloaded file is copied into the cache directory before decoding, so the
                // next loadImage call for this URL finds it there.
                FileUtil2.copyFile(bitmap.getAbsolutePath(), targetFile.getAbsolutePath());
                final BitmapCallback<Bitmap> currentCallBack = callback;
                if (currentCallBack != null) {
                    currentCallBack.onResult(BitmapFactory.decodeFile(targetFile.getAbsolutePath()));
                }
                AppLogger.e("operation image download success imageUrl=" + finalUrl + ",file=" + targetFile);
            }
        });

        // A null return tells the caller that the bitmap will arrive later through the callback.
        return null;
    }

    public static String getImageDir() {
        String dirStr = ActivityTracker.getInstance().getApplication()
                .getFilesDir()
                + File.separator + IMAGE_DIR_NAME;
        File dir = new File(dirStr);
        if (!dir.exists()) {
            // A failed mkdirs is only traced, and the path is still returned.
            if (!dir.mkdirs()) {
                TraceLogger.trace("OperationStoreImpl", "common",
                        "getOperationsImageDir failure:" + dir.getAbsolutePath());
            }
        }
        return dirStr;
    }
    @Override
    public void clearModel() {
        // Blanking the saved JSON keeps later restoreModel calls from bringing the model back, and
        // resetting fetchState to 0 allows a new network fetch.
        String key = OPERATION_KEY_PREFIX + AppPreferences.getInstance2().getPhone();
        AppPreferences.getInstance2().putString(key, "");

        model = null;
        fetchState = 0;
    }

    public static void release() {
        // The next getInstance call then builds a fresh repository with a new image loader.
        if (instance != null) {
            instance.clearModel();
        }
        instance = null;
    }
}
