/*
 * Opens a url through DRouter and waits for a local broadcast that tells the caller to refresh.
 * open stores the context and callback, registers a RefreshReceiver with LocalBroadcastManager,
 * then starts the route. The receiver reports {refresh=1} to the callback and unregisters itself,
 * and close unregisters it through the stored context.
 */
package com.didi.payment.base.router.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.drouter.api.DRouter;

import java.util.HashMap;
import java.util.Map;

public class CxyxRefreshRouter implements Router {
    private Context context;
    private String url;
    private RouteCallback callback;
    private RefreshReceiver receiver;
    @Override
    public void open(Context ctx, String url, Map<String, Object> params, RouteCallback cb) {
        this.url = url;
        this.context = ctx;
        this.callback = cb;
        // Registered before DRouter starts the page, so a broadcast sent as soon as that page
        // opens is not missed.
        registerReceiver();
        DRouter.build(url).start(ctx);

    }

    private void registerReceiver(){
        receiver=new RefreshReceiver(callback);
        // Only broadcasts sent through LocalBroadcastManager with exactly this action reach the
        // receiver.
        IntentFilter filter= new IntentFilter("didipaybase_cxyx_action_refresh");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    static class RefreshReceiver extends BroadcastReceiver {

        private RouteCallback callback;
        public RefreshReceiver(RouteCallback callback){
            this.callback=callback;
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            if(context==null||intent==null){
                return;
            }
            String refresh=intent.getStringExtra("refresh");
            // Example: extra refresh="1" gives callback.onResult(true, {refresh=1}) with the
            // Integer 1; "0", "true" or a missing extra gives no callback.
            if(!TextUtils.isEmpty(refresh)&&"1".equals(refresh)){
                Map<String, Object> map= new HashMap<>();
                map.put("refresh",1);
                callback.onResult(true,map);
            }
            // Unregisters after the first broadcast with this action, whether it carried "1" or
            // not. If none arrives, it stays registered until close().
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        }
    }


    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void close() {
        if (receiver != null && context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            // Clearing the field makes a second close call do nothing.
            receiver = null;
        }
    }
}
