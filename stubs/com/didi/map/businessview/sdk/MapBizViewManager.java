// Stand-in for the map SDK's business view manager (the AR navigation view is an engine, not
// rebuilt): it builds the asked view for the caller's parameters and hands over a plain view that
// names the pick-up place; nothing is navigated or drawn in AR.
package com.didi.map.businessview.sdk;

import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.didi.map.businessview.sdk.base.MapBizViewType;
import com.didi.map.businessview.sdk.biz.arnavi.ArnaviBizParams;
import com.didi.map.businessview.sdk.biz.arnavi.ArnaviBizView;
import com.didi.map.businessview.sdk.biz.arnavi.ArnaviBizViewCallback;

public class MapBizViewManager {
    private static final MapBizViewManager INSTANCE = new MapBizViewManager();

    public static MapBizViewManager getInstance() {
        return INSTANCE;
    }

    public void createBizView(String bizKey, ArnaviBizViewCallback callback) {
        if (callback.getBizViewType() != MapBizViewType.MAP_BIZ_VIEW_ARNAVI_TYPE) {
            callback.onError("unsupported view type");
            return;
        }
        Context context = null;
        FragmentManager manager = callback.getFragmentManager();
        if (manager != null) {
            for (Fragment fragment : manager.getFragments()) {
                if (fragment.getContext() != null) {
                    context = fragment.getContext();
                    break;
                }
            }
        }
        ArnaviBizParams params = callback.getBizParams();
        if (context == null || params == null) {
            callback.onError("no host for the view");
            return;
        }
        callback.onBizViewCreated(new ArnaviBizView(bizKey, params));
        TextView view = new TextView(context);
        view.setText(params.fromAddress);
        callback.onViewCreated(view);
    }
}
