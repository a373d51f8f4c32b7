/*
 * Declares what a confirm-page scene offers callers: launching address or point pickers from an
 * Activity or a Fragment, and replacing the product model. Every picker call may throw
 * AddressException, and the Flagged variants also take a clearBackStack flag.
 */
package com.didi.map.flow.scene.order.confirm.nomap;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.didi.map.flow.model.ProductModel;
import com.didi.map.flow.scene.SceneBase;
import com.sdk.address.address.AddressException;
import com.sdk.poibase.PoiSelectParam;

public interface ConfirmSceneNavigator extends SceneBase {

    public void openPoiSelect(Activity activity, PoiSelectParam poiParam, int requestCode) throws AddressException;

    public void openPoiSelectFlagged(Activity activity, PoiSelectParam poiParam, int requestCode, boolean clearBackStack) throws AddressException;

    public void openPoiSelect(Fragment fragment, PoiSelectParam poiParam, int requestCode) throws AddressException;

    public void openPoiSelectFlagged(Fragment fragment, PoiSelectParam poiParam, int requestCode, boolean clearBackStack) throws AddressException;

    /**
     * In NoMapOrderConfirmScene the model supplies callerId and extendParams to start-info
     * requests built after this call.
     */
    public void setSceneModel(ProductModel model);

    public void openAddressSelect(Activity activity, PoiSelectParam poiParam, int requestCode) throws AddressException;

    public void openAddressSelect(Fragment fragment, PoiSelectParam poiParam, int requestCode) throws AddressException;
}
