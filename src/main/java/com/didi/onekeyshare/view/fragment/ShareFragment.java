/*
 * A DialogFragment that keeps its entries and optional note in its arguments bundle and builds a
 * SharePresenterImpl when its view is created. setList renders one button per entry. A tap marks
 * the panel as shared, tells a full ShareListener onStart, hands the entry to the presenter and
 * dismisses. onDismiss reports onCancel with UNKNOWN and dismisses the presenter only when no
 * button was tapped. Showing and dismissing are also reported to a ShareFragmentListener and to
 * ShareConfig's ShareHook.
 */
package com.didi.onekeyshare.view.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.didi.onekeyshare.ShareConfig;
import com.didi.onekeyshare.ShareHook;
import com.didi.onekeyshare.callback.ShareCallbacks;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.ShareInfo;
import com.didi.onekeyshare.entity.ShareInstrInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.onekeyshare.presenter.SharePresenter;
import com.didi.onekeyshare.presenter.SharePresenterImpl;
import com.didi.onekeyshare.view.ShareView;

import java.util.ArrayList;
import java.util.List;

/**
 * The share panel: one button per entry; a tap hands the entry to the share presenter, which shares
 * it on its platform, and closes the panel; closing it without a tap cancels the share.
 */
public class ShareFragment extends DialogFragment implements ShareView {

    private static final String KEY_INFOS = "share_infos";
    private static final String KEY_INSTR = "share_instr";

    /**
     * Both setters store here. The presenter receives the value held when onCreateView runs, so a
     * listener set later reaches onStart and onCancel but not the presenter.
     */
    private ShareCallbacks.ShareListener2 shareListener;
    private ShareFragmentListener shareFragmentListener;
    private LinearLayout panel;
    private SharePresenter presenter;
    /**
     * shown limits onShow to the first onStart, since onStart runs again each time the fragment
     * comes back to the foreground. shared records a tap, so onDismiss skips the cancel.
     */
    private boolean shown;
    private boolean shared;

    public static ShareFragment newInstance(ShareInfo info) {
        return newInstance(info, null);
    }

    public static ShareFragment newInstance(ShareInfo info, ShareInstrInfo instrInfo) {
        ShareFragment fragment = newInstance(info.toOneKeyShareInfos());
        if (instrInfo != null) {
            // getArguments is non-null here because withInfos always sets a bundle.
            fragment.getArguments().putString(KEY_INSTR, instrInfo.instr);
        }
        return fragment;
    }

    public static ShareFragment newInstance(ArrayList<OneKeyShareInfo> infos) {
        return withInfos(new ShareFragment(), infos);
    }

    /**
     * Generic, so a subclass such as GlobalShareFragment gets its own type back with the same
     * arguments layout.
     */
    protected static <T extends ShareFragment> T withInfos(T fragment, ArrayList<OneKeyShareInfo> infos) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_INFOS, infos);
        fragment.setArguments(args);
        return fragment;
    }

    public void setShareListener2(ShareCallbacks.ShareListener2 listener) {
        this.shareListener = listener;
    }

    public void setShareListener(ShareCallbacks.ShareListener listener) {
        this.shareListener = listener;
    }

    public void setShareFragmentListener(ShareFragmentListener listener) {
        this.shareFragmentListener = listener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        panel = new LinearLayout(inflater.getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        presenter = new SharePresenterImpl(getActivity(), this);
        presenter.setCallback(shareListener);
        presenter.setList(getArguments() == null ? null
                : (ArrayList<OneKeyShareInfo>) getArguments().getSerializable(KEY_INFOS));
        return panel;
    }

    /** One button per entry, under the note when there is one. */
    @Override
    public void setList(List<OneKeyShareInfo> list) {
        // panel exists only once onCreateView has run, so this must not be called earlier. The
        // note is added first so it stays above the buttons.
        panel.removeAllViews();
        String instr = getArguments() == null ? null : getArguments().getString(KEY_INSTR);
        if (!TextUtils.isEmpty(instr)) {
            TextView instrView = new TextView(panel.getContext());
            instrView.setText(instr);
            panel.addView(instrView);
        }
        if (list == null) {
            return;
        }
        for (OneKeyShareInfo info : list) {
            Button button = new Button(panel.getContext());
            // A non-empty customName wins; otherwise a null platform is labelled as UNKNOWN rather
            // than failing on alias().
            button.setText(!TextUtils.isEmpty(info.customName) ? info.customName
                    : getString((info.platform == null ? SharePlatform.UNKNOWN : info.platform).alias()));
            button.setOnClickListener(v -> share(info));
            panel.addView(button);
        }
    }

    private void share(OneKeyShareInfo info) {
        // Set before dismissing, because the dismissal leads to onDismiss, which checks this flag.
        shared = true;
        if (shareListener instanceof ShareCallbacks.ShareListener) {
            ((ShareCallbacks.ShareListener) shareListener).onStart();
        }
        presenter.share(info);
        // The state-loss variant lets a tap close the panel even after the activity has saved its
        // state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (shown) {
            return;
        }
        shown = true;
        if (shareFragmentListener != null) {
            shareFragmentListener.onShow();
        }
        ShareHook hook = ShareConfig.getInstance().getShareHook();
        if (hook != null) {
            hook.onShow(getActivity());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!shared && shareListener != null) {
            shareListener.onCancel(SharePlatform.UNKNOWN);
        }
        if (!shared && presenter != null) {
            presenter.dismiss();
        }
        if (shareFragmentListener != null) {
            shareFragmentListener.onDismiss();
        }
        ShareHook hook = ShareConfig.getInstance().getShareHook();
        // The hook is told only while the fragment is still attached to an activity.
        if (hook != null && getActivity() != null) {
            hook.onDismiss(getActivity());
        }
    }
}
