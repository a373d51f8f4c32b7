/*
 * The main page scene's calls, as a page holds them through a SceneBase handle. The address-page
 * launchers come in Activity and Fragment pairs with the same parameters, and every launcher can
 * throw AddressException. The remaining calls set request extras, check a fence, switch location
 * requests off and move the departure.
 */
package com.didi.map.flow.scene.mainpage;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding2;
import com.didi.map.flow.model.ProductModel;
import com.didi.map.flow.scene.SceneBase;
import com.sdk.address.address.AddressException;
import com.sdk.poibase.PoiSelectParam;

/**
 * The main page scene as its page holds it (the scene without a map, the departure scenes): the
 * address pages it opens and the departure it fetches.
 */
public interface MainPageScene extends SceneBase {
    void onMapChanged(Padding2 mapPadding);

    void startPoiSelectActivity(Activity activity, PoiSelectParam param, int requestCode) throws AddressException;

    void startPoiSelectFragment(Fragment fragment, PoiSelectParam param, int requestCode) throws AddressException;

    void startPoiSelectActivityDirect(Activity activity, PoiSelectParam param, int requestCode) throws AddressException;

    void startPoiSelectFragmentDirect(Fragment fragment, PoiSelectParam param, int requestCode) throws AddressException;

    /**
     * Same as the plain pair but with an added isTransient flag.
     */
    void startPoiSelectActivityWithMode(Activity activity, PoiSelectParam param, int requestCode, boolean isTransient) throws AddressException;

    void startPoiSelectFragmentWithMode(Fragment fragment, PoiSelectParam param, int requestCode, boolean isTransient) throws AddressException;

    void startPoiEditActivity(Activity activity, PoiSelectParam param, int requestCode) throws AddressException;

    void startPoiEditFragment(Fragment fragment, PoiSelectParam param, int requestCode) throws AddressException;

    /**
     * ProductModel carries callerId, extendParam, the fence flag and orderId.
     */
    void setRequestExtras(ProductModel extras);

    boolean isInAdditionalFence(Map map);

    /**
     * Matches CarMainPageBase.setCancelLocationRequest and the cancelLocationRequest field of both
     * scene params.
     */
    void setCancelLocationRequest(boolean isCancel);

    /**
     * This and changeProductDeparture take the same pair that LocationPoint holds: a point and its
     * coordinate system.
     */
    void fetchDepartureAt(LatLng latLng, String coordinateType);

    void changeProductDeparture(LatLng latLng, String coordinateType);
}
