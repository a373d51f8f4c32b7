// Stand-in for the map SDK's AR navigation view callback: what the caller gives and hears.
package com.didi.map.businessview.sdk.biz.arnavi;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.didi.map.businessview.sdk.base.MapBizViewType;

public interface ArnaviBizViewCallback {
    void onBizViewCreated(ArnaviBizView view);

    void onBizEvent(ArnaviBizEvent event);

    FragmentManager getFragmentManager();

    MapBizViewType getBizViewType();

    ArnaviBizParams getBizParams();

    void onViewCreated(View view);

    void onError(String errorMsg);
}
