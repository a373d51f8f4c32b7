/*
 * Abstracts the operation data store used by BackgroundPresenter: fetching and caching the
 * operations model, lookup by id, image loading from a local cache or by download, and saving,
 * restoring and clearing the model. OperationsRepository is the implementation in use.
 */
package com.didi.es.biz.common.startpage.backgroundcomp;

import android.graphics.Bitmap;

import com.didi.es.biz.common.operation.model.EMultiOperationsModel;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.imageloader.callback.BitmapCallback;

public interface OperationsSource {
    void fetchOperations(boolean forceToLogin, HttpCallback2<EMultiOperationsModel> callback, String multiOperationBanners);

    void fetchActivityMessage(HttpCallback2<EMultiOperationsModel> httpCallback2);

    EMultiOperationsModel getModel();

    EMultiOperationsModel.EMultiOperationsData getOperationData(String key);

    /**
     * In OperationsRepository this returns the bitmap at once when it is cached; otherwise it
     * returns null and delivers the bitmap through the callback later.
     */
    Bitmap loadImage(String uri, BitmapCallback<Bitmap> callback);

    void clearModel();

    void restoreIfEmpty();

    void saveModel(boolean isLogout);

    void restoreModel(boolean isLogout);

    boolean isFetched(boolean isLogout);
}
