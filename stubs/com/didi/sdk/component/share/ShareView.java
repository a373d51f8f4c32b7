// Stand-in for the share component of the SDK's component library (com.didi.sdk.component.share):
// the share panel, a row of the entries that the IShareViewAdapter providers build; a tap on an
// entry is handed to its adapter.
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

    /** What is shared. */
    public static class ShareModel {
    }

    private final List<IShareViewAdapter> adapters = new ArrayList<>();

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

    @Override
    public void onClick(View v) {
        for (IShareViewAdapter adapter : adapters) {
            if (adapter.getPlatformView() == v) {
                adapter.onClick(adapter.getPlatform(), getContext(), null);
                return;
            }
        }
    }
}
