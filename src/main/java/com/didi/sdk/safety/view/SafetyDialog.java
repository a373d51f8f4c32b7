/*
 * Builds a modal alert made of an icon, a title, optional text lines and a vertical stack of
 * buttons. A Builder collects these values, and build() creates the dialog and a
 * SafetyDialogController that inflates the layout and fills it right away. The controller is then
 * handed to the dialog, which returns the controller's view when the fragment asks for its root
 * view. Each button click goes through a ListenerAdapter, which first dismisses the dialog and
 * then calls the caller's listener. A SafetyDialog that was not made through build() has no
 * controller, so it shows no view and dismisses itself.
 */
package com.didi.sdk.safety.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.didi.sdk.safety.util.Util;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.sdk.view.dialog.AlertDialogBase;

import java.util.ArrayList;
import java.util.List;

import sdk.didi.com.safety.R;

public class SafetyDialog extends AlertDialogBase {

    private SafetyDialogController mSafetyDialogController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The alert_dialog theme is applied here because DialogFragment reads its style when it
        // creates the dialog, which happens after onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.alert_dialog);
    }

    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup container) {
        // Without a controller there is no view to show, so null is returned and dismiss() is
        // handed to Util.post rather than called during view creation.
        if (mSafetyDialogController == null) {
            Util.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
            return null;
        }
        return mSafetyDialogController.getRootView();
    }

    /**
     * 判断该dialog是否正在show
     */
    public boolean isShowing() {
        // getDialog() is null before the fragment has created its dialog, and this method then
        // reports false instead of throwing.
        return getDialog() != null ? getDialog().isShowing() : false;
    }

    private void setController(SafetyDialogController safetyDialogController) {
        mSafetyDialogController = safetyDialogController;
    }

    /**
     * One button as added through Builder.addButton, kept in display order; the constructor takes
     * a primitive, so isHighlight is never null when it is unboxed in setButtons.
     */
    static class ButtonModel {
        public String text;
        public Boolean isHighlight;
        public DialogListener listener;

        public ButtonModel(String text, boolean isHighlight, DialogListener listener) {
            this.text = text;
            this.isHighlight = isHighlight;
            this.listener = listener;
        }
    }

    /**
     * 监听按钮设置
     */
    public static interface DialogListener {
        public void onClick(DialogFragment dialog, View View);
    }

    /**
     * Each button gets its own adapter, and only one of the two listener fields is set, depending
     * on which constructor was used.
     */
    static class ListenerAdapter implements View.OnClickListener {
        private DialogListener mDialogListener;
        private View.OnClickListener mOnClickListener;
        private DialogFragment mDialogFragment;

        public ListenerAdapter(DialogListener listener) {
            this.mDialogListener = listener;
        }

        public ListenerAdapter(View.OnClickListener listener) {
            this.mOnClickListener = listener;
        }

        @Override
        public void onClick(View view) {
            // The dismiss comes before the callback, so the listener receives a fragment that is
            // already dismissing. If no fragment was attached, the listener receives null as its
            // dialog.
            if (mDialogFragment != null) {
                mDialogFragment.dismiss();
            }
            if (mDialogListener != null) {
                mDialogListener.onClick(mDialogFragment, view);
            } else if (mOnClickListener != null) {
                mOnClickListener.onClick(view);
            }
        }

        public void attachDialogFragment(DialogFragment dialogFragment) {
            mDialogFragment = dialogFragment;
        }
    }


    /**
     * Owns the inflated view. Builder.build calls each setter once, before the controller is
     * handed to the dialog.
     */
    private static class SafetyDialogController {
        private Context mContext;
        private View mRootView;

        private LinearLayout mLinearContent;
        private LinearLayout mLinearButton;

        private ImageView mImageIcon;

        private TextView mTxtTitle;

        private SafetyDialog mSafetyDialog;

        public SafetyDialogController(Context context, SafetyDialog safetyDialog) {
            mContext = context;
            mSafetyDialog = safetyDialog;
            // The layout is inflated with no parent; the fragment later takes the view through
            // getRootView.
            mRootView = LayoutInflater.from(context).inflate(
                    R.layout.safety_dialog_layout, null);
            initView();
        }

        private View getRootView() {
            return mRootView;
        }

        private void initView() {
            mImageIcon = (ImageView) mRootView.findViewById(R.id.dialog_icon);
            mTxtTitle = (TextView) mRootView.findViewById(R.id.tv_dialog_title);
            mLinearContent = (LinearLayout) mRootView.findViewById(R.id.dialog_content_container);
            mLinearButton = (LinearLayout) mRootView.findViewById(R.id.dialog_button_container);
        }

        /**
         * An empty URL leaves the icon as it is. Otherwise Glide loads the URL into mImageIcon,
         * showing the default icon both while it loads and if the load fails.
         */
        private void setImageIcon(String iconUrl) {
            if (!TextUtils.isEmpty(iconUrl)) {
                RequestBuilder glideRequest = (RequestBuilder) Glide
                        .with(mContext).load(iconUrl).placeholder(R.drawable.safety_dialog_default_icon);
                ((RequestBuilder) glideRequest.error(R.drawable.safety_dialog_default_icon))
                        .into(mImageIcon);
            }
        }

        private void setImageIcon(int iconResId) {
            mImageIcon.setImageResource(iconResId);
        }

        private void setTitle(String title) {
            mTxtTitle.setText(title);
        }

        private void setContents(List<String> contentList) {
            mLinearContent.removeAllViews();
            // A null or empty list hides the container. removeAllViews above has already cleared
            // any earlier lines.
            if (contentList == null || contentList.size() <= 0) {
                mLinearContent.setVisibility(View.GONE);
                return;
            }
            mLinearContent.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // One LayoutParams object is shared by every line, giving each line a 5dp top margin
            // and the full width.
            lp.setMargins(0, Util.dip2pxInt(mContext, 5f), 0, 0);
            for (String content : contentList) {
                TextView txtContent = new TextView(mContext);
                // Bullets are added only when there are several lines: ["A","B"] is shown as
                // "•\tA" and "•\tB", while ["A"] is shown as plain "A".
                if (contentList.size() > 1)
                    content = "\u2022\t" + content;
                txtContent.setText(content);
                txtContent.setTextColor(ResourcesHelper.getColor(mContext, R.color.color_333333));
                txtContent.setTextSize(14);
                txtContent.setLayoutParams(lp);
                txtContent.setSingleLine(false);
                mLinearContent.addView(txtContent);
            }
        }

        private void setButtons(List<ButtonModel> buttons) {
            mLinearButton.removeAllViews();
            // No buttons hides the whole button area, so the dialog then has no way to close
            // except cancelling, and only if it is cancelable.
            if (CollectionUtil.isEmpty(buttons)) {
                mLinearButton.setVisibility(View.GONE);
                return;
            }
            mLinearButton.setVisibility(View.VISIBLE);
            for (int i = 0; i < buttons.size(); i++) {
                ButtonModel buttonModel = buttons.get(i);
                TextView txtButton = new TextView(mContext);
                txtButton.setSingleLine(true);
                txtButton.setGravity(Gravity.CENTER);
                txtButton.setText(buttonModel.text);
                // Highlighted buttons use the color_FF8037 resource; all others use the same
                // color_333333 as the content text.
                if (buttonModel.isHighlight)
                    txtButton.setTextColor(ResourcesHelper.getColor(mContext, R.color.color_FF8037));
                else
                    txtButton.setTextColor(ResourcesHelper.getColor(mContext, R.color.color_333333));
                txtButton.setTextSize(16);
                // The adapter is attached to the dialog so that every tap dismisses it, even when
                // the button's listener is null.
                ListenerAdapter adapter = new ListenerAdapter(buttonModel.listener);
                adapter.attachDialogFragment(mSafetyDialog);
                txtButton.setOnClickListener(adapter);

                //按钮之间的分割线
                View line = new View(mContext);
                line.setBackgroundResource(R.color.divider_bg);
                // A 1px divider is added before every button, including the first, so n buttons
                // add 2n children, and the first divider separates the buttons from the content
                // above. Each button is 51dp tall.
                mLinearButton.addView(line, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                // button
                mLinearButton.addView(txtButton, LinearLayout.LayoutParams.MATCH_PARENT,
                        Util.dip2pxInt(mContext, 51f));
            }
        }
    }

    /**
     * Only stores values; nothing is inflated until build(). Dialogs are not cancelable unless
     * setCancelable(true) is called.
     */
    public static class Builder {
        private String mTitle;
        private int mIconRes;
        private String mIconURL;
        private List<String> mContents;
        private List<ButtonModel> mButtons;
        private boolean mCancelable = false;

        private Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setIcon(int iconRes) {
            this.mIconRes = iconRes;
            return this;
        }

        public Builder setIcon(String iconURL) {
            this.mIconURL = iconURL;
            return this;
        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        /**
         * Null or empty strings are skipped, but the list is created anyway.
         */
        public Builder addContent(String content) {
            if (mContents == null)
                mContents = new ArrayList<String>();
            if (!TextUtils.isEmpty(content))
                mContents.add(content);
            return this;
        }

        /**
         * Replaces any lines added earlier; later addContent calls add to the list passed in here.
         */
        public Builder setContents(List<String> contentList) {
            this.mContents = contentList;
            return this;
        }

        public Builder addButton(String text, DialogListener listener) {
            // Buttons added this way are not highlighted.
            return addButton(text, false, listener);
        }

        public Builder addButton(String text, boolean isHighlight, DialogListener listener) {
            if (mButtons == null) {
                mButtons = new ArrayList<ButtonModel>();
            }
            ButtonModel buttonModel = new ButtonModel(text, isHighlight, listener);
            mButtons.add(buttonModel);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        /**
         * Each call creates a new dialog and controller, with a freshly inflated view from the
         * Builder's Context.
         */
        public SafetyDialog build() {
            SafetyDialog safetyDialog = new SafetyDialog();
            SafetyDialogController controller = new SafetyDialogController(
                    mContext, safetyDialog);

            // A resource id of zero means no resource icon was set. A resource icon wins over a
            // URL, and with neither set the default icon is shown.
            if (mIconRes != 0) {
                controller.setImageIcon(mIconRes);
            } else if (!TextUtils.isEmpty(mIconURL)) {
                controller.setImageIcon(mIconURL);
            } else {
                controller.setImageIcon(R.drawable.safety_dialog_default_icon);
            }
            controller.setTitle(mTitle);
            controller.setContents(mContents);
            controller.setButtons(mButtons);

            safetyDialog.setController(controller);
            safetyDialog.setCancelable(mCancelable);
            return safetyDialog;
        }
    }
}
