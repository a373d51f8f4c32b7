/*
 * RecyclerView adapter for the safety tools rows of the escort dashboard: each row shows an icon,
 * a title and a subtitle area that holds plain text, a tappable button, or nothing.
 * onCreateViewHolder inflates one layout per row and hands the dialog to each holder, which copies
 * the dialog's three listener references when it is created. A button tap opens an http or https
 * link in a web view or, for the add-contact action, calls the rich scene listener, and then logs
 * the tap.
 */
package com.didi.sdk.safetyguard.ui.v2.psg.dashboard.escort;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.api.ISceneParameters;
import com.didi.sdk.safetyguard.api.SafetyEventListener;
import com.didi.sdk.safetyguard.api.SceneEventListener;
import com.didi.sdk.safetyguard.api.SceneRichEventListener;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.EscortMainBoard;
import com.didi.sdk.safetyguard.ui.base.BaseRecyclerAdapter;
import com.didi.sdk.safetyguard.ui.base.BaseViewHolder;
import com.didi.sdk.safetyguard.ui.v2.psg.dashboard.NzPsgMainDialog;
import com.didi.sdk.safetyguard.util.OmegaUtil;

import java.util.HashMap;
import java.util.Map;

public class EscortSafetyToolAdapter extends BaseRecyclerAdapter<EscortMainBoard.SafetyTool.Item, BaseViewHolder<EscortMainBoard.SafetyTool.Item>> {

    private final NzPsgMainDialog mDialog;

    public EscortSafetyToolAdapter(Context context, NzPsgMainDialog dialog) {
        super(context);
        mDialog = dialog;
    }

    @Override
    public BaseViewHolder<EscortMainBoard.SafetyTool.Item> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.escort_board_body_safety_tool_inner_item, parent, false);
        return new SafetyToolItemHolder(view, mDialog);
    }


    private static class SafetyToolItemHolder extends BaseViewHolder<EscortMainBoard.SafetyTool.Item> {

        private ImageView mIvLogo;
        private TextView mTitle;
        private TextView mSubTitle;
        /**
         * The subtitle's text colors from the layout, read once so rows that leave button mode can
         * return to them.
         */
        private ColorStateList mSubTitleColors;

        private final SafetyEventListener mSafetyEventListener;
        private final ISceneParameters mSceneParametersCallback;
        private final SceneEventListener mSceneEventListener;
        private final NzPsgMainDialog mDialog;

        /**
         * The listeners are copied once here, so a listener the dialog assigns later does not
         * reach holders that already exist.
         */
        SafetyToolItemHolder(View view, NzPsgMainDialog dialog) {
            super(view);
            mDialog = dialog;
            mSafetyEventListener = dialog.mSafetyEventListener;
            mSceneParametersCallback = dialog.mSceneParametersCallback;
            mSceneEventListener = dialog.mSceneEventListener;
            findViews(view);
        }

        void findViews(View view) {
            mTitle = view.findViewById(R.id.item_title);
            mSubTitle = view.findViewById(R.id.item_subTitle);
            mSubTitleColors = mSubTitle.getTextColors();
            mIvLogo = view.findViewById(R.id.iv_logo);
        }

        /**
         * A null item hides the row. Otherwise content takes precedence over a button, and a
         * button needs both its text and its action to show.
         */
        @Override
        public void bind(final EscortMainBoard.SafetyTool.Item item, int position) {
            if (item == null) {
                setRootViewVisibility(false);
                return;
            }
            setRootViewVisibility(true);
            mTitle.setText(item.title);
            // An empty icon URL skips the load, leaving the image view as it is.
            if (!TextUtils.isEmpty(item.icon)) {
                Glide.with(mContext).load(item.icon).into(mIvLogo);
            }
            if (!TextUtils.isEmpty(item.content)) {
                mSubTitle.setText(item.content);
                // Clears any button background, colour and click handler left on a recycled view.
                mSubTitle.setBackgroundResource(0);
                mSubTitle.setTextColor(mSubTitleColors);
                mSubTitle.setOnClickListener(null);
            } else if (item.button != null && !TextUtils.isEmpty(item.button.text) && !TextUtils.isEmpty(item.button.clickAction)) {
                mSubTitle.setText(item.button.text);
                mSubTitle.setBackgroundResource(R.drawable.nz_escort_icon_safe_tool_btn);
                mSubTitle.setTextColor(Color.parseColor("#2A56BD"));
                mSubTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An http or https action opens in a web view with an empty title; the
                        // add-contact action runs only when the scene listener implements
                        // SceneRichEventListener; any other action opens nothing.
                        if (URLUtil.isHttpUrl(item.button.clickAction) || URLUtil.isHttpsUrl(item.button.clickAction)) {
                            if (mSafetyEventListener != null) {
                                mSafetyEventListener.onOpenWebView("", item.button.clickAction, 0);
                            }
                        } else if ("add_escortmode_contact".equals(item.button.clickAction)) {//添加护航模式紧急联系人
                            if (mSceneEventListener != null && mSceneEventListener instanceof SceneRichEventListener) {
                                ((SceneRichEventListener) mSceneEventListener).onAddEscortModeContact(item.button.clickAction);
                            }
                        }
                        // Logged on every tap, whether or not an action branch ran, with the
                        // button's text and action; the "buttonAciton" key is sent spelled exactly
                        // as written.
                        Map<String, Object> param = new HashMap<>();
                        param.put("text", item.button.text);
                        param.put("buttonAciton", item.button.clickAction);
                        OmegaUtil.trackNz("convoy_infor-contac_set", mSceneParametersCallback, param);
                    }
                });
            } else {
                // Removes the text, look and click handler a recycled view may still carry from an
                // earlier item.
                mSubTitle.setText(null);
                mSubTitle.setBackgroundResource(0);
                mSubTitle.setTextColor(mSubTitleColors);
                mSubTitle.setOnClickListener(null);
            }
        }
    }
}
