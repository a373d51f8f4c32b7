// Stand-in for the share component of the SDK's component library (com.didi.sdk.component.share):
// the share panel, a row of the entries that the IShareViewAdapter providers build; a tap on an
// entry is handed to its adapter and to the panel's listener with the adapter's platform.
package com.didi.sdk.component.share;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.ArrayList;
import java.util.List;

public class ShareView extends LinearLayout implements View.OnClickListener {

    public interface ShareListener {
        void onShare(int platform);
    }

    /** What is shared: title, text, link and picture address. */
    public static class ShareModel {
        public String title;
        public String content;
        public String url;
        public String imageUrl;
    }

    private final List<IShareViewAdapter> adapters = new ArrayList<>();
    private ShareListener listener;
    private ShareModel model;

    public ShareView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        for (IShareViewAdapter adapter : ServiceLoader.load(IShareViewAdapter.class)) {
            adapter.init(this);
            View item = adapter.getPlatformView();
            if (item != null) {
                adapters.add(adapter);
                addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
        }
    }

    public ShareItemView createShareItemView(int iconRes, int code, String label) {
        return new ShareItemView(getContext(), iconRes, code, label);
    }

    public void setShareListener(ShareListener listener) {
        this.listener = listener;
        for (IShareViewAdapter adapter : adapters) {
            adapter.setShareListener(listener);
        }
    }

    public void setShareModel(ShareModel model) {
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        for (IShareViewAdapter adapter : adapters) {
            if (adapter.getPlatformView() == v) {
                adapter.onClick(adapter.getPlatform(), getContext(), model);
                if (listener != null) {
                    listener.onShare(adapter.getPlatform());
                }
                return;
            }
        }
    }
}
