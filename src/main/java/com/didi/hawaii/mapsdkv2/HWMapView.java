/*
 * Supplies the map view with a network client that adapts the AsyncNetUtils and NetUtil helpers to
 * the MapState request interface; the three constructors only pass their arguments to the
 * superclass. Asynchronous requests report through the supplied ResponseCallback, while blocking
 * ones return an HttpResponse or null. Every success is reported with status 200, because no
 * status code is read from either helper's result here.
 */
package com.didi.hawaii.mapsdkv2;

import android.content.Context;
import android.util.AttributeSet;

import com.didi.hawaii.mapsdkv2.core.MapState;
import com.didi.hawaii.net.NetUtil;
import com.didi.hawaii.utils.AsyncNetUtils;
import com.didi.map.outer.map.MapOptions;

public class HWMapView extends HWMapViewInner {
    public HWMapView(Context context) {
        super(context);
    }

    public HWMapView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public HWMapView(Context context, MapOptions googleMapOptions) {
        super(context, googleMapOptions);
    }

    @Override
    protected MapState getHttpClient() {
        // A fresh client is built on every call; it keeps no fields, so separate instances behave
        // the same.
        return new MapHttpClient();
    }

    private static class MapHttpClient implements MapState {
        @Override
        public void getAsync(String url, final ResponseCallback callback) {
            // A helper success becomes onResult(200, data), and a failure passes its error number
            // and exception straight to onError; postAsync below uses the same mapping.
            AsyncNetUtils.doGet(url, new AsyncNetUtils.Callback() {
                @Override
                public void onSuccess(byte[] data) {
                    callback.onResult(200, data);
                }

                @Override
                public void onFailed(int errorNo, Exception e) {
                    callback.onError(errorNo, e);
                }
            });
        }

        @Override
        public void postAsync(String url, byte[] data, final ResponseCallback callback) {
            AsyncNetUtils.doPost(url, data, new AsyncNetUtils.Callback() {
                @Override
                public void onSuccess(byte[] data) {
                    callback.onResult(200, data);
                }

                @Override
                public void onFailed(int errorNo, Exception e) {
                    callback.onError(errorNo, e);
                }
            });
        }

        @Override
        public HttpResponse get(String url) {
            try {
                // Blocks the calling thread until the request ends. A null response and any thrown
                // exception, which is printed rather than rethrown, both reach the final return of
                // null, so callers must check for null instead of catching.
                NetUtil.NetResponse response = NetUtil.doGet(url);
                if (response != null) {
                    HttpResponse resp = new HttpResponse();
                    resp.body = response.bytResponse;
                    resp.statusCode = 200;
                    return resp;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public HttpResponse post(String url, byte[] data) {
            try {
                NetUtil.NetResponse response = NetUtil.doPost(url, data);
                if (response != null) {
                    HttpResponse resp = new HttpResponse();
                    resp.body = response.bytResponse;
                    resp.statusCode = 200;
                    return resp;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
