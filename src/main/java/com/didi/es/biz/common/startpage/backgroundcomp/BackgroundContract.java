/*
 * Declares the contract between a page background view and its presenter. The view only switches
 * between a default image and a supplied bitmap, and reports which one it shows. The presenter
 * decides which one to show, fetches operation data and loads the background picture, and can pass
 * the loaded bitmap on to a caller's callback.
 */
package com.didi.es.biz.common.startpage.backgroundcomp;

import android.content.Context;
import android.graphics.Bitmap;

import com.didi.es.fw.mvp.MvpView;
import com.didi.es.psngr.esbase.imageloader.callback.BitmapCallback;

/**
 * @desc 背景模块与主页面主线分离
 */
public interface BackgroundContract<V extends BackgroundContract.BackgroundContractView, P> {

  interface BackgroundContractView extends MvpView {

    void showDefaultImage();

    boolean isDefaultImage();

    void setSpecialImage(Bitmap bitmap);
  }

  abstract class Presenter extends com.didi.es.fw.mvp.BasePresenter2<BackgroundContract.BackgroundContractView> {
    public Presenter(Context context) {
      super(context);
    }

    public abstract void showDefaultImage();

    public abstract void fetchOperations(boolean forceToLogin);

    /**
     * 同时加载并设置想用的背景(同时会用目标背景视图显示)
     * operation
     */
    public abstract void loadBackground(boolean forceToLogin, String operationId, BitmapCallback<Bitmap> callback);
  }

}
