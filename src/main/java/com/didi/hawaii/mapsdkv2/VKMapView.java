/*
 * Gives this map view an anonymous MapState network client and forwards render events to the
 * inherited event queue. The client wraps AsyncNetUtils for callback-based requests and NetUtil
 * for blocking ones. Success is always reported as status 200 with the raw response bytes, and
 * blocking failures yield null. Constructors only pass their arguments to the superclass.
 */
package com.didi.hawaii.mapsdkv2;

import android.content.Context;
import android.util.AttributeSet;

import com.didi.hawaii.mapsdkv2.core.MapState;
import com.didi.hawaii.mapsdkv2.view.HomeDataManager;
import com.didi.hawaii.net.NetUtil;
import com.didi.hawaii.utils.AsyncNetUtils;
import com.didi.map.outer.map.MapOptions;

public class VKMapView extends VKMapViewInner {
    public VKMapView(Context context) {
        super(context);
    }

    public VKMapView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public VKMapView(Context context, MapOptions googleMapOptions) {
        super(context, googleMapOptions);
    }

    @Override
    protected MapState getHttpClient() {
        // Each call builds a new anonymous client. Because it is an anonymous class created in an
        // instance method, it also holds a reference to this view.
        return new MapState() {
            @Override
            public void getAsync(String url, final ResponseCallback callback) {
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
                // The post body is handed to the helper as given; success becomes onResult(200,
                // data), and failure passes errorNo and the exception on to onError.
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
                    // A null helper response and any exception, which is printed and not rethrown,
                    // both fall through to return null, so callers must handle null rather than an
                    // exception.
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
        };
    }

    @Override
    public void queueRenderEvent(HomeDataManager event) {
        // The HomeDataManager is passed unchanged to the inherited queueEvent, which is the only
        // work this override does.
        queueEvent(event);
    }
}
