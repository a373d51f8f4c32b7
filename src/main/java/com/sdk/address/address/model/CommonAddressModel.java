/*
 * Adds home/company calls keyed by AddressParam on top of AddressModelImpl. Each call converts its
 * param with ParamConverter to the PoiSelectParam that the inherited methods take. The list
 * request turns the RpcRecSug reply into an RpcCommon with AddressConverter. Saving by name builds
 * a point from the param's target address with the new name and saves it through the inherited
 * addCommonAddress.
 */
package com.sdk.address.address.model;

import android.content.Context;

import com.sdk.address.util.AddressConverter;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.ParamConverter;
import com.sdk.poibase.ResponseCallback;
import com.sdk.poibase.model.ModelCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.io.IOException;

/**
 * 常用地址（家、公司）的请求：取列表、按地点保存、按名称保存。param.addressType 3 为家，4 为公司。
 */
public class CommonAddressModel extends AddressModelImpl {

    /**
     * The context is kept here because AddressModelImpl's own field is private, and
     * AddressConverter needs a context.
     */
    private final Context context;

    public CommonAddressModel(Context context, boolean isGlobal) {
        super(context, isGlobal);
        this.context = context;
    }

    public void fetchCommonAddresses(AddressParam param, final ResponseCallback<RpcCommon> callback) {
        // The conversion runs only on success, and a null callback drops the result.
        fetchCommonPois(ParamConverter.toPoiSelectParam(param), new ModelCallback<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug data) {
                if (callback != null) {
                    callback.onSuccess(AddressConverter.toRpcCommon(context, data));
                }
            }

            @Override
            public void onFail(IOException exception) {
                if (callback != null) {
                    callback.onFail(exception);
                }
            }
        });
    }

    /**
     * Overloads the interface's saveCommonAddress with an AddressParam version; both versions end
     * in addCommonAddress.
     */
    public void saveCommonAddress(AddressParam param, RpcPoi poi, ResponseCallback<RpcCommon> callback) {
        addCommonAddress(ParamConverter.toPoiSelectParam(param), poi, callback);
    }

    /** Saves the param's target address under the given name. */
    public void saveCommonAddressByName(AddressParam param, String displayName, ResponseCallback<RpcCommon> callback) {
        // Cloning keeps the rename off the param's own target address. Without a target, the name
        // is set on a new, empty info.
        RpcPoiBaseInfo info = param.targetAddress == null ? new RpcPoiBaseInfo() : param.targetAddress.clone();
        info.displayname = displayName;
        saveCommonAddress(param, new RpcPoi(info), callback);
    }
}
