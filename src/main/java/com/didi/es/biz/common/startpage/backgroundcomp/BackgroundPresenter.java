/*
 * Drives the background image from operation data held by OperationsRepository. loadBackground
 * looks up the entry for an operation id and stores its page time and link in AppPreferences. It
 * then either shows a cached bitmap at once or shows the default image while the picture
 * downloads; showBitmap records an exposure and hands the bitmap to the view. A login listener,
 * registered in the constructor and removed in detachView, refetches data and reloads the last
 * requested id. showDefaultImage leaves the view alone and schedules one delayed fetch for
 * logged-in users.
 */
package com.didi.es.biz.common.startpage.backgroundcomp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.comm.login.LoginListener;
import com.didi.es.comm.account.LoginManager;
import com.didi.es.biz.operate.BannerId;
import com.didi.es.biz.common.operation.ExposureReporter;
import com.didi.es.biz.common.operation.ExposureState;
import com.didi.es.biz.common.operation.model.EElementPic;
import com.didi.es.biz.common.operation.model.EMultiOperationsModel;
import com.didi.es.fw.fusion.UrlUtils;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.imageloader.callback.BitmapCallback;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.psngr.esbase.util.TimeUtil2;

import java.util.ArrayList;

public class BackgroundPresenter extends BackgroundContract.Presenter {

    /**
     * Holds the timer from the latest logged-in showDefaultImage call; each call creates a new
     * one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Created lazily through OperationsRepository.getInstance() by whichever of loadBackground,
     * fetchOperations or initDataSource runs first, so every entry point checks it for null.
     */
    private OperationsSource dataSource;

    /**
     * 只获取一次
     */
    private boolean hasFetched;

    /**
     * Last id passed to loadBackground, which the login listener reloads after a refetch; it stays
     * null until loadBackground has run once with a view attached.
     */
    private String operationId;
    /**
     * 用于监听，当登录成功，获取背景图，填充
     */
    private final LoginListener loginListener = new LoginListener() {
        @Override
        public void onLogin() {
            //重新获取活动、背景等接口,填充
            if (dataSource != null) {
                // A null banner list makes the repository use its default four-key list. The
                // repository calls onSuccess at once when it already holds a model, and again if
                // it starts a network fetch that succeeds, so the background may be reloaded
                // twice.
                dataSource.fetchOperations(false, new HttpCallback2<EMultiOperationsModel>() {
                    @Override
                    public void onSuccess(EMultiOperationsModel model) {
                        loadBackground(true, operationId, null);
                    }
                }, null);
            }
        }

        @Override
        public void onLogout() {
            if (dataSource != null) {
                //清除缓存
                dataSource.clearModel();
            }
        }
    };

    public BackgroundPresenter(Context context) {
        super(context);
        // The listener stays registered until detachView removes it.
        LoginManager.removeListener(loginListener);
        LoginManager.addListener(loginListener);
    }

    @Override
    public void loadBackground(boolean forceToLogin, String operationId, final BitmapCallback<Bitmap> callback) {
        // Without an attached view nothing is loaded, and operationId is not updated either.
        if (view == null) {
            return;
        }

        //(1)检查本地是否有图片了，有，直接获取并显示
        this.operationId = operationId;
        //如果，dataSource为null，作为容错，手动初始化
        if (dataSource == null) {
            dataSource = OperationsRepository.getInstance();
        }
        final EMultiOperationsModel.EMultiOperationsData multiOperationsData = dataSource.getOperationData(operationId);
        AppLogger.e("operations BackgroundPresenter showBackground multiOperationsData=" + multiOperationsData);
        // A missing entry, or no model at all, shows the default image; the null checks below
        // instead return and leave whatever image is already displayed.
        if (multiOperationsData == null) {
            view.showDefaultImage();
            AppLogger.e("operations BackgroundPresenter  view.setDefaultImage");
            return;
        }

        EMultiOperationsModel.EMultiOperationsInfo emMultiOperationsInfo = multiOperationsData.getKey();
        if (emMultiOperationsInfo == null) {
            return;
        }

        EMultiOperationsModel.EMultiOperationsEElement eMultiOperationEElement = emMultiOperationsInfo.getElement();
        if (eMultiOperationEElement == null) {
            return;
        }

        // The time is turned into text and parsed; a NumberFormatException is only printed, and
        // the stored opening-page time keeps its old value.
        String time = eMultiOperationEElement.getTime() + "";
        if (!StringUtils2.isEmpty(time)) {
            try {
                int temp = Integer.parseInt(time);
                AppPreferences.getInstance2().saveOpeningPageTime(temp);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        ArrayList<EElementPic> elementPics = eMultiOperationEElement.getPic();
        // Only the first picture of the element is used.
        if (elementPics == null || elementPics.size() < 1) {
            return;
        }
        EElementPic pic = elementPics.get(0);
        if (pic == null) {
            return;
        }

        String imgUrl = pic.getImgsrc();
        //存在跳转连接
        String linkUrl = pic.getHref();
        // The link is saved before the image URL is checked, so it is stored even when the default
        // image ends up shown.
        AppPreferences.getInstance2().saveOpeningPageHref(linkUrl);

        if (TextUtils.isEmpty(imgUrl)) {
            view.showDefaultImage();
            return;
        }
        // loadImage names its cache file after this already prefixed URL.
        imgUrl = UrlUtils.addHttpsIfMissing(imgUrl);
        //本地图片不存在时异步下载
        Bitmap bitmap = dataSource.loadImage(imgUrl, new BitmapCallback<Bitmap>() {
            @Override
            public void onResult(Bitmap bitmap) {

                // Runs only after a fresh download. If the download yields no file, this is never
                // called and the default image stays.
                showBitmap(callback, bitmap, multiOperationsData);
                AppLogger.e("operations BackgroundPresenter bitmap async download exist  onGetBitmap");

            }
        });

        // A non-null return means the file was already on disk, and in that case the repository
        // does not call the download callback, so showBitmap runs once either way. A null return
        // leaves the default image up until the download finishes.
        if (bitmap != null) {
            AppLogger.e("operations BackgroundPresenter bitmap already exist  onGetBitmap");
            showBitmap(callback, bitmap, multiOperationsData);
        } else {
            view.showDefaultImage();
        }
    }

    @Override
    public void fetchOperations(boolean forceToLogin) {
        if (dataSource == null) {
            dataSource = OperationsRepository.getInstance();
        }
        // Unlike the repository's default list, this request also includes END_SERVICE_SHARE; the
        // keys are joined with commas.
        String key = BannerId.START_ACTIVITY.getKey() + ","
            + BannerId.MAIN_ACTIVITY.getKey() + "," + BannerId.HOME_MULTI_OPERATION.getKey() + "," + BannerId.HOME_POPUP_BANNER
            .getKey() + "," + BannerId.END_SERVICE_SHARE.getKey();
        // No callback is passed, so the result only lands in the repository's model and saved
        // preferences for later loadBackground calls.
        dataSource.fetchOperations(forceToLogin, null, key);
    }

    /**
     * @param multiOperationsData  运营数据
     */
    private void showBitmap(BitmapCallback<Bitmap> callback, Bitmap bitmap, EMultiOperationsModel.EMultiOperationsData
        multiOperationsData) {
        // Nothing happens unless both a bitmap and a view are present, so a failed decode shows
        // nothing and does not call the callback.
        if (bitmap != null && view != null) {
            // The exposure key comes from the same first picture that loadBackground used. If any
            // link in that chain is missing, the exposure step is skipped but the bitmap is still
            // shown.
            if (multiOperationsData != null) {
                EMultiOperationsModel.EMultiOperationsInfo key = multiOperationsData.getKey();
                if (key != null) {
                    EMultiOperationsModel.EMultiOperationsEElement element = key.getElement();
                    if (element != null) {
                        ArrayList<EElementPic> picLists = element.getPic();
                        if (picLists != null && picLists.size() >= 1) {
                            EElementPic pic = picLists.get(0);
                            if (pic != null) {
                                String url = pic.getImgsrc();
                                // An empty URL shows the default image and returns before
                                // setSpecialImage and the callback.
                                if (TextUtils.isEmpty(url)) {
                                    view.showDefaultImage();
                                    return;
                                }
                                url = UrlUtils.addHttpsIfMissing(url);
                                //同一图片已曝光或在时间间隔之内时不再曝光
                                ExposureState exposureState = ExposureState.getInstance();
                                String exposueLinkUrl = exposureState.getExposureKey();
                                boolean exposed = exposureState.isExposed();

                                boolean isCollection = false;
                                // True only when this URL equals the last exposed key.
                                isCollection = !StringUtils2.isEmpty(url) && url.equals(exposueLinkUrl);

                                // Exposure is skipped only for the same URL while it is marked
                                // exposed or TimeUtil2.isPending() is true. A different URL always
                                // reports: after picture A, showing picture B sends a report for
                                // B, and B replaces A as the key.
                                if ((exposed || TimeUtil2.isPending()) && isCollection) {
                                    //已经曝光过了，不要再暴光了,或者在时间间隔之内
                                } else {
                                    AppLogger.e("onGetBitmap setEpExposure");
                                    ExposureReporter.reportExposure(pic.getExposure());
                                    exposureState.setExposed(true);
                                    exposureState.setExposureKey(url);
                                }
                            }
                        }
                    }
                }
            }

            // setSpecialImage runs before the caller's callback, so the callback sees the image
            // already applied.
            view.setSpecialImage(bitmap);
            if (callback != null) {
                callback.onResult(bitmap);
            }
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // Matches the registration in the constructor; after detach, logins no longer trigger
        // reloads.
        LoginManager.removeListener(loginListener);
    }

    /**
     * 未登录时什么都不做；
     * 已登录时初始化数据源，并在2000ms内（每400ms检查一次）按缓存情况拉取运营数据
     */
    @Override
    public void showDefaultImage() {
        // Only the logged-in branch does anything, and the view itself is not changed here.
        if (AppPreferences.getInstance2().isLoggedIn()) {
            initDataSource();

            // CountDownTimer calls onTick right after start, so when a city is already stored the
            // fetch happens almost at once. Without a city, onFinish fetches after about 2000 ms.
            // hasFetched is never reset, so this presenter fetches through this path at most once.
            countDownTimer = new CountDownTimer(2000, 400) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (hasOperationCache() && !hasFetched) {
                        fetchOperations(false);
                        hasFetched = true;
                    }
                }

                @Override
                public void onFinish() {
                    //如果此时仍然没有缓存数据，执行拉取逻辑
                    if (!hasOperationCache() && !hasFetched) {
                        fetchOperations(false);
                        hasFetched = true;
                    }
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * 检查是否有轮播图相关的数据存在
     */
    public boolean hasOperationCache() {
        // A non-empty stored current city counts as cached data; the model itself is not
        // inspected.
        return !TextUtils.isEmpty(AppPreferences.getInstance2().getCurrentCity());
    }

    /**
     * 初始化数据源，数据为空时从本地恢复
     */
    public void initDataSource() {
        if (dataSource == null) {
            dataSource = OperationsRepository.getInstance();
        }
        // Reads the saved JSON only when the repository holds no model, so a model already in
        // memory is kept.
        dataSource.restoreIfEmpty();
    }
}
