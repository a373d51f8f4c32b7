/*
 * Provides the texture-backed map view with a stateless network client built on AsyncNetUtils and
 * NetUtil, and changes a few inherited view behaviours. Constructors pass their arguments straight
 * to the superclass, and surface-change listeners go into the inherited surfaceChangeListeners
 * collection. The client's asynchronous calls forward success and failure to the caller's
 * ResponseCallback. Its blocking calls return an HttpResponse whose status is fixed at 200, or
 * null on any failure.
 */
package com.didi.hawaii.mapsdkv2;

import android.content.Context;
import android.util.AttributeSet;

import com.didi.hawaii.mapsdkv2.core.MapState;
import com.didi.hawaii.net.NetUtil;
import com.didi.hawaii.utils.AsyncNetUtils;
import com.didi.map.core.SurfaceChangeListener;
import com.didi.map.outer.map.MapOptions;

public class HWTextureMapView extends HWTextureMapViewInner {
    public HWTextureMapView(Context context) {
        super(context);
    }

    public HWTextureMapView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public HWTextureMapView(Context context, MapOptions googleMapOptions) {
        super(context, googleMapOptions);
    }

    @Override
    protected MapState getHttpClient() {
        // Returns a new NetHttpClient on each call; the class has no fields, so instances are
        // interchangeable.
        return new NetHttpClient();
    }

    /**
     * The override accepts the flag and does nothing with it, so callers see no change in
     * layering.
     */
    @Override
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
    }

    @Override
    public void addSurfaceChangeListener(SurfaceChangeListener listener) {
        // Unlike removal, this step does not check the inherited collection for null, so it relies
        // on that collection already existing.
        this.surfaceChangeListeners.add(listener);
    }

    @Override
    public void removeSurfaceChangeListener(SurfaceChangeListener listener) {
        // Removal is skipped quietly when the inherited collection is null.
        if (this.surfaceChangeListeners != null) {
            this.surfaceChangeListeners.remove(listener);
        }
    }

    private static class NetHttpClient implements MapState {
        @Override
        public void getAsync(String url, final ResponseCallback callback) {
            // A helper success maps to onResult with status 200, and a failure forwards the error
            // number and exception unchanged to onError.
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
                // Runs the blocking request. Exceptions are printed and swallowed, so both a
                // thrown error and a null helper response end in the null return below.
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
