/*
 * Shows the passenger safety-center page inside the main dialog and rebuilds its content view
 * whenever new dashboard data differs from the last data. setNewData compares the old and new
 * responses, updates the title and swaps a fresh V3ContentBfOrderView into the scroll container.
 * onShow and dismiss track exposure events, and dismiss also reports how long the page was open,
 * measured from the timestamp that onShow records. dismiss stops the content view's animation too.
 * initViews must run before setNewData, because it finds the title and container views that
 * setNewData uses.
 */
package com.didi.sdk.safetyguard.ui.v2.psg.dashboard.v3;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.NzDashboardResponse;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.SafetyCenter;
import com.didi.sdk.safetyguard.ui.v2.psg.dashboard.MainView;
import com.didi.sdk.safetyguard.ui.v2.psg.dashboard.NzPsgMainDialog;
import com.didi.sdk.safetyguard.ui.v2.widet.V3ContentBfOrderView;
import com.didi.sdk.safetyguard.util.OmegaUtil;
import com.didi.sdk.safetyguard.v3.IOmegaClick;
import com.didi.sdk.util.TextUtil;
import com.google.gson.Gson;

import java.util.Map;

public class V3PsgMainView extends MainView {

    /**
     * Current content view, kept so the next setNewData can remove it before adding its
     * replacement.
     */
    private View mContent;
    private NestedScrollView mContentContainer;
    private View mTitleBack;
    private TextView mTitle;

    /**
     * Set in onShow and read in dismiss to compute time on the page.
     */
    private long mEntranceTimestamp;

    public V3PsgMainView(NzPsgMainDialog dialog, View parent, int maxHeight) {
        super(dialog, parent, maxHeight, false);
    }

    @Override
    public void setNewData(NzDashboardResponse data) {
        // Compares mResponse, the last data, with the incoming data; identical data leaves the
        // current content in place.
        if (!isNeedUpdate(mResponse, data)) {
            return;
        }
        super.setNewData(data);
        SafetyCenter safetyCenter = data.safetyCenter;
        // A missing safety center is replaced with an empty one so the content view is still
        // built.
        if (safetyCenter == null) {
            safetyCenter = new SafetyCenter();
        }
        // Keeps the previous title when the new one is empty.
        if (!TextUtil.isEmpty(safetyCenter.title)) {
            mTitle.setText(safetyCenter.title);
        }

        if (mContent != null) {
            mContentContainer.removeView(mContent);
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        V3ContentBfOrderView contentBfOrderView = new V3ContentBfOrderView(mContext)
                .setData(mDialog.mSafetyEventListener, safetyCenter, OmegaUtil.generalValues(mDialog.mSceneParametersCallback));

        contentBfOrderView.setOmegaClick(new IOmegaClick() {
            @Override
            public void click(String title) {
                // Flags the dialog for a data refresh after the user clicks inside the content.
                mDialog.mNeedRefreshData = true;
                Map<String, Object> attrs = getOmegaAttrs();
                attrs.put("title", title);
                attrs.put("cktime", System.currentTimeMillis());
                OmegaUtil.track("safe_center3_home_test_ck", attrs);
            }
        });
        contentBfOrderView.setLayoutParams(lp);
        mContent = contentBfOrderView;
        mContentContainer.addView(mContent);
    }

    /**
     * Returns true when either response is null; otherwise it compares their Gson JSON strings, so
     * two responses with equal field values count as unchanged. A serialization exception returns
     * false, which skips the update.
     */
    private boolean isNeedUpdate(NzDashboardResponse data, NzDashboardResponse remoteData) {
        if (data != null && remoteData != null) {
            try {
                Gson gson = new Gson();
                String s1 = gson.toJson(data);
                String s2 = gson.toJson(remoteData);
                return !s1.equals(s2);
            } catch (Exception e) {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    protected void onShow() {
        mEntranceTimestamp = System.currentTimeMillis();
        OmegaUtil.track("safe_security_center3_home_sw", getOmegaAttrs());
        super.onShow();
    }

    @Override
    protected void dismiss() {
        // For example, onShow at 1000 ms and dismiss at 4500 ms report a time of 3500.
        long interval = System.currentTimeMillis() - mEntranceTimestamp;
        Map<String, Object> attrs = getOmegaAttrs();
        attrs.put("time", interval);
        OmegaUtil.track("safe_security_center3_content_sw", attrs);

        if (mContent instanceof V3ContentBfOrderView) {
            V3ContentBfOrderView contentView = (V3ContentBfOrderView) mContent;
            if (contentView != null) {
                contentView.destroyAnim();
            }
        }

        super.dismiss();
    }

    public Map<String, Object> getOmegaAttrs() {
        return OmegaUtil.generalValues(mDialog.mSceneParametersCallback);
    }

    @Override
    public void initViews(View root) {
        mTitleBack = root.findViewById(R.id.v3_title_back);
        mTitle = root.findViewById(R.id.v3_title_text);
        mContentContainer = root.findViewById(R.id.content_container);

        // The back button in the title bar closes the dialog with its animation.
        mTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismissWithAnimation();
            }
        });
    }
}
