/*
 * Process-wide singleton that holds the skin background's height and bitmap for the home screen.
 * Heights flow through the ComponentStatus.state field of cards in HomeCardManager's list.
 * measureHeight stores a view's natural height, computeHeight sums the other cards to derive
 * fixedHeight, and setHeight and getHeight2 write and read the skin card's own value.
 * showBackground looks up operation data for a key, loads its first picture through
 * OperationsRepository, and delivers either that image or the default skin image to a callback.
 * applyBitmap also reports exposure when the picture URL changes.
 */
package com.didi.es.biz.common.home.v3.home.comHomeSkinBack.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.didi.es.biz.common.home.v3.home.comCompanyInfo.model.CompanyInfoWrapper;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.homefragment.HomeCardManager;
import com.didi.es.biz.common.home.v3.home.homefragment.model.ComponentStatus;
import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.biz.common.operation.ExposureReporter;
import com.didi.es.biz.common.operation.ExposureState;
import com.didi.es.biz.common.operation.model.EElementPic;
import com.didi.es.biz.common.operation.model.EMultiOperationsModel;
import com.didi.es.biz.common.startpage.backgroundcomp.MainActivityBackgroundView;
import com.didi.es.biz.common.startpage.backgroundcomp.OperationsRepository;
import com.didi.es.biz.common.startpage.backgroundcomp.OperationsSource;
import com.didi.es.fw.fusion.UrlUtils;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.imageloader.callback.BitmapCallback;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.psngr.esbase.util.TimeUtil2;
import com.didi.skin.manager.loader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class SkinBackState {
    /**
     * volatile so that the double-checked creation in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile SkinBackState instance;
    public WeakReference<Context> context;
    public int fixedHeight = -1;
    /**
     * Stays -1 until setHeight finds a skin card; getHeight2 falls back to it.
     */
    public int measuredHeight = -1;
    /**
     * When true, SkinBackPresenter ignores stored heights and uses 78% of the screen height.
     */
    public boolean fullHeight = false;
    public HashMap<Integer, Integer> heights = new HashMap<>();

    public Bitmap bitmap;
    /**
     * Default skin image. It is re-resolved at the start of showBackground and applyBitmap, so it
     * follows the current getCurTime() result.
     */
    Drawable skinDrawable;
    /**
     * Resolved lazily to OperationsRepository on the first showBackground call.
     */
    private OperationsSource backgroundStore;


    private SkinBackState() {
    }

    public static SkinBackState getInstance() {
        if (instance == null) {
            synchronized (SkinBackState.class) {
                if (instance == null) {
                    instance = new SkinBackState();
                }
            }
        }
        return instance;
    }

    public void measureHeight(View v, ComponentStatus c) {
        // A MeasureSpec of 0 means UNSPECIFIED with size 0, so the view reports its natural height
        // with no parent limit.
        v.measure(0, 0);
        c.state = v.getMeasuredHeight();
    }

    /**
     * 皮肤背景高度 = 屏幕实际高度 - main_home_height_64 - 其他卡片高度，
     * 且不小于屏幕宽度的 76%
     */
    public void computeHeight(Context context) {
        // Without a context nothing changes, and fixedHeight keeps its previous value.
        if (context == null) {
            return;
        }
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        int screenHeight = dm.heightPixels;

        int allHeightDimen = (int) context.getResources().getDimension(R.dimen.main_home_height_64);
        int allHeight = 0;//除皮肤背景和企业信息外所有卡片的高度
        // Every card other than the skin and company-info cards is cast to ComponentStatus. A card
        // of any other type here would throw ClassCastException.
        for (HomeCard homeCard : HomeCardManager.getInstance().cardList) {
            if (homeCard instanceof SkinBackModel) {
                continue;
            } else if (homeCard instanceof CompanyInfoWrapper) {
                continue;
            }
            ComponentStatus componentStatus = ((ComponentStatus) homeCard);
            allHeight += componentStatus.state;
        }
        // Example: screen 2340 px, dimen 192 px and other cards 1000 px give 1148. With width 1080
        // the floor is 820 (820.8 truncated), so 1148 is kept. Other cards totalling 1600 px would
        // give 548, which is raised to 820.
        int fixedHeight = (screenHeight - allHeightDimen) - allHeight;
        this.fixedHeight = fixedHeight;
        int assetHeight = (int) (width * 0.76);
        if (fixedHeight < assetHeight) {
            this.fixedHeight = assetHeight;
        }
    }

    public void setHeight(int h) {
        // Writes h into every skin card. measuredHeight changes only when at least one skin card
        // is in the list.
        for (HomeCard homeCard : HomeCardManager.getInstance().cardList) {
            if (homeCard instanceof SkinBackModel) {
                ComponentStatus skinModel = (ComponentStatus) homeCard;
                skinModel.state = h;
                measuredHeight = h;
            }
        }
    }


    public int getHeight2() {
        int skinHeight = -1;
        // If several skin cards exist, the last one's state wins.
        for (HomeCard homeCard : HomeCardManager.getInstance().cardList) {
            if (homeCard instanceof SkinBackModel) {
                SkinBackModel skinModel = (SkinBackModel) homeCard;
                skinHeight = skinModel.state;
            }
        }
        // Fallback chain: card state, then measuredHeight, then 78% of the default display height
        // (e.g. 2000 px gives 1560).
        skinHeight = skinHeight == -1 ? measuredHeight : skinHeight;
        skinHeight = skinHeight == -1 ? (int) (((WindowManager) ActivityTracker.getInstance().getApplication().
                getSystemService(Context.WINDOW_SERVICE)).
                getDefaultDisplay().getHeight() * 0.78) : skinHeight;
        return skinHeight;
    }

    public void showBackground(String operationKey, BitmapCallback<Bitmap> callback) {
        // With no callback there is nowhere to deliver a result, so nothing is loaded or logged.
        if (callback == null) {
            return;
        }
        //默认图片
        skinDrawable = SkinManager.getInstance().getDrawable(MainActivityBackgroundView.DefaultTime.getCurTime().getDefaultImgId(ActivityTracker.getInstance().getApplication()));

        if (backgroundStore == null) {
            backgroundStore = OperationsRepository.getInstance();
        }
        EMultiOperationsModel.EMultiOperationsData multiOperationsData = backgroundStore.getOperationData(operationKey);

        AppLogger.e("operations BackgroundPresenter showBackground multiOperationsData=" + multiOperationsData);
        // No operation data for this key, so the default skin image is delivered at once.
        if (multiOperationsData == null) {
            bitmap = toBitmap(skinDrawable);
            callback.onGetBitmap(bitmap);
            AppLogger.e("operations BackgroundPresenter  mView.setDefaultImage");
            return;
        }

        EMultiOperationsModel.EMultiOperationsInfo key = multiOperationsData.getKey();
        if (key != null) {
            EMultiOperationsModel.EMultiOperationsEElement element = key.getElement();
            if (element != null) {
                // Concatenation turns the value into text, so a null becomes "null". Non-numeric
                // text throws NumberFormatException, which is caught so that the picture handling
                // below still runs.
                String time = element.getTime() + "";
                if (!StringUtils2.isEmpty(time)) {
                    try {
                        int costTime = Integer.parseInt(time);
                        AppPreferences.getInstance2().saveOpeningPageTime(costTime);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                final ArrayList<EElementPic> pic = element.getPic();
                // A missing key, element, picture list or first picture ends the call without
                // invoking the callback. The empty-URL case below differs: it delivers the default
                // image.
                if (pic == null || (pic != null && pic.size() < 1)) {
                    return;
                }
                EElementPic eElementPic = pic.get(0);
                if (eElementPic == null) {
                    return;
                }
                String imgsrc = eElementPic.getImgsrc();

                if (TextUtils.isEmpty(imgsrc)) {
                    bitmap = toBitmap(skinDrawable);
                    callback.onGetBitmap(bitmap);
                    return;
                }
                String currentUrl = UrlUtils.addHttpsIfMissing(imgsrc);

                // loadImage may hand back a bitmap immediately. The callback passed here also
                // routes any later delivery through applyBitmap.
                Bitmap bitmap1 = backgroundStore.loadImage(currentUrl, new BitmapCallback<Bitmap>() {
                    @Override
                    public void onGetBitmap(Bitmap bitmap) {
                        applyBitmap(callback, bitmap, multiOperationsData);
                        AppLogger.e("operations BackgroundPresenter bitmap async download exist  onGetBitmap");
                    }
                });

                if (bitmap1 != null) {
                    AppLogger.e("operations BackgroundPresenter bitmap already exist  onGetBitmap");
                    applyBitmap(callback, bitmap1, multiOperationsData);
                } else {
                    // No bitmap yet, so the default skin is shown now. If the load callback later
                    // delivers an image, applyBitmap replaces it.
                    bitmap = toBitmap(skinDrawable);
                    callback.onGetBitmap(bitmap);
                }
            }
        }
    }


    /**
     * Takes a loaded image and reports exposure for the operation's first picture when needed. It
     * then stores the image in bitmap and passes it on. The data walk repeats showBackground's,
     * because this method is also called from the asynchronous load callback.
     */
    private void applyBitmap(BitmapCallback<Bitmap> callback, Bitmap bitmap1, EMultiOperationsModel.EMultiOperationsData finalMultiOperationsData) {
        // A null image or callback makes this a no-op: nothing is stored, reported or delivered.
        if (bitmap1 == null || callback == null) {
            return;
        }

        skinDrawable = SkinManager.getInstance().getDrawable(MainActivityBackgroundView.DefaultTime.getCurTime().getDefaultImgId(ActivityTracker.getInstance().getApplication()));

        if (finalMultiOperationsData != null) {
            EMultiOperationsModel.EMultiOperationsInfo key = finalMultiOperationsData.getKey();
            if (key != null) {
                EMultiOperationsModel.EMultiOperationsEElement element = key.getElement();
                if (element != null) {
                    final ArrayList<EElementPic> pic = element.getPic();
                    if (pic != null && pic.size() >= 1) {
                        EElementPic eElementPic = pic.get(0);
                        if (eElementPic != null) {
                            String imgsrc = eElementPic.getImgsrc();

                            if (TextUtils.isEmpty(imgsrc)) {
                                bitmap = toBitmap(skinDrawable);
                                callback.onGetBitmap(bitmap);
                                return;
                            }
                            String currentUrl = UrlUtils.addHttpsIfMissing(imgsrc);

                            boolean exposed;
                            ExposureState exposureState = ExposureState.getInstance();
                            String url2 = exposureState.getCurrentUrl();
                            boolean exposed1 = exposureState.isExposed();
                            // exposed is true only when the URL equals the last one recorded in
                            // ExposureState. An empty URL never counts as exposed.
                            if (!StringUtils2.isEmpty(currentUrl)) {
                                exposed = currentUrl.equals(url2);
                            } else {
                                exposed = false;
                            }

                            // 图片地址变化时，或未曝光且 isToday() 为 false 时上报曝光
                            if (!exposed1 && !TimeUtil2.isToday() || !exposed) {
                                AppLogger.e("onGetBitmap setEpExposure");
                                ExposureReporter.report(eElementPic.getExposure());
                                // Recording the flag and URL stops a second report for the same
                                // image on the next call.
                                exposureState.setExposed(true);
                                exposureState.setCurrentUrl(currentUrl);
                            }
                        }
                    }
                }
            }
        }

        if (bitmap1 != null) {
            // Kept on the singleton so that later readers of bitmap see the image delivered last.
            this.bitmap = bitmap1;
            callback.onGetBitmap(bitmap1);
        } else {
            bitmap = toBitmap(skinDrawable);
            callback.onGetBitmap(bitmap);
        }
    }

    public void release() {
    }


    /**
     * Returns a BitmapDrawable's own bitmap when it has one. Otherwise it draws the drawable into
     * a new ARGB_8888 bitmap of its intrinsic size, or 1x1 when either dimension is not positive.
     * A null drawable throws NullPointerException at the size check.
     */
    public Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            if (bd.getBitmap() != null) {
                return bd.getBitmap();
            }
        }
        Bitmap bitmap;
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            // Single color bitmap will be created of 1x1 pixel
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable
                    .getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
