/*
 * Fills a cancel-order dialog from a CancelInfo and reports the user's choice through a Listener.
 * onCreateView inflates the layout and looks up the child views. onBindData then hands CancelInfo
 * params to bindInfo, which sets or hides each section and may start a countdown in the title.
 * bindInfo uses the views found in onCreateView, so it depends on that having run first. When a
 * listener is set, each exit path calls one listener method: a button, the close icon, a dialog
 * cancel, or the countdown running out.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.didi.es.base.util.CommonUtil2;
import com.didi.es.fw.ui.dialog.BaseDialog;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.ImageLoader2;
import com.didi.es.v6.waitrsp.comp.predictinfo.CountDownTextHelper;
import com.didi.es.v6.waitrsp.comp.predictinfo.TextSpanParser;
import com.didi.es.v6.waitrsp.comp.predictinfo.model.CancelInfo;
import com.didi.es.v6.waitrsp.comp.predictinfo.view.PredictCountDownListener;
import com.didi.es.v6.waitrsp.comp.predictinfo.view.PrivilegeCard;
import com.didi.sdk.util.TextUtil;

/**
 * Dialog asking the user whether to cancel the order; the title may show a countdown.
 */
public class CancelOrderDialog extends BaseDialog {
    private Listener listener;
    private View rootView;
    private TextView titleText;
    private TextView subtitleText;
    private TextView confirmButton;
    private TextView cancelButton;
    private CountDownTextHelper countdown;
    private ImageView headImage;
    private ImageView emotionImage;
    private ImageView closeButton;
    private LinearLayout privilegeContainer;
    private LayoutInflater inflater;

    public CancelOrderDialog(Context context) {
        super(context);

        // A dialog cancel, such as the back key on a cancelable dialog, goes through
        // onDialogCancel, so it stops the countdown and reports onClose just like the close icon.
        getDialog().setOnCancelListener(dialog -> onDialogCancel(dialog));
    }

    /**
     * Stops the countdown first, so its finish cannot later dismiss the dialog and send
     * onCountdownFinished after onClose.
     */
    private void onDialogCancel(DialogInterface i) {
        cancelCountdown();
        if (listener != null) {
            listener.onClose();
        }
    }



    @Override
    protected void onBindData(Object params) {
        // Params of any other type are ignored, leaving the views as they were.
        if (params instanceof CancelInfo) {
            bindInfo((CancelInfo) params);
        }
    }

    private void bindInfo(CancelInfo info) {
        // With an icon URL, Glide loads it into the emotion image with the default head drawable
        // as placeholder. Without one, that drawable is set as the background and the view's
        // visibility is left as the layout had it.
        if (!TextUtil.isEmpty(info.getBgIcon())) {
            emotionImage.setVisibility(View.VISIBLE);
            ((RequestBuilder) Glide.with(context)
                    .load(info.getBgIcon())
                    .placeholder(R.drawable.wt_cancel_dialog_head_img))
                    .into(emotionImage);
        } else {
            emotionImage.setBackgroundResource(R.drawable.wt_cancel_dialog_head_img);
        }

        // Title and subtitle are turned into spanned text by TextSpanParser; a null or empty
        // string hides the view instead.
        if (!TextUtils.isEmpty(info.getTitle())) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(TextSpanParser.buildSpannedText(info.getTitle()));
        } else {
            titleText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(info.getSubTitle())) {
            subtitleText.setVisibility(View.VISIBLE);
            subtitleText.setText(TextSpanParser.buildSpannedText(info.getSubTitle()));
        } else {
            subtitleText.setVisibility(View.GONE);
        }

        // Null or empty button texts keep the labels the layout already holds.
        if (!TextUtils.isEmpty(info.getCancelBtnText())) {
            cancelButton.setText(info.getCancelBtnText());
        }

        if (!TextUtils.isEmpty(info.getConfirmBtnText())) {
            confirmButton.setText(info.getConfirmBtnText());
        }

        // Old cards are removed first so rebinding does not stack duplicates; each privilege
        // becomes one wrap-size card with a 5 dp top margin.
        if (info.getPrivilege() != null && info.getPrivilege().size() > 0) {
            privilegeContainer.setVisibility(View.VISIBLE);
            privilegeContainer.removeAllViews();
            for (int i = 0; i < info.getPrivilege().size(); i++) {
                PrivilegeCard privilegeCard = new PrivilegeCard(context);
                privilegeCard.setData(info.getPrivilege().get(i));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = CommonUtil2.dipToPxInt(context, 5);
                privilegeContainer.addView(privilegeCard, lp);
            }
        } else {
            privilegeContainer.setVisibility(View.GONE);
        }

        // A countdown starts only when the count type and count time are both positive and the
        // title contains a %s slot; for example, a countTime of 10 gives 10 * 1000 = 10000 ms for
        // CountDownTextHelper.
        if (info.getCountType() > 0
                && info.getCountTime() > 0
                && !TextUtils.isEmpty(info.getTitle())
                && info.getTitle().contains("%s")) {
            // Stops the helper from any earlier bind before the field is replaced, so an old
            // countdown cannot keep running alongside the new one.
            cancelCountdown();
            countdown = new CountDownTextHelper(
                    titleText,
                    info.getTitle(),
                    info.getCountTime() * 1000L,
                    info.getCountType());
            countdown.startCountDown(new PredictCountDownListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // When time runs out, the dialog dismisses itself before telling the listener;
                    // ticks need no handling here.
                    dismiss();
                    if (listener != null) {
                        listener.onCountdownFinished();
                    }
                }
            });
        }

        // The head image loads through ImageLoader2 and is hidden when no URL is given.
        if (!TextUtils.isEmpty(info.getHeadImg())) {
            headImage.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(context, info.getHeadImg(), headImage);
        } else {
            headImage.setVisibility(View.GONE);
        }
    }

    public void setListener(Listener l) {
        this.listener = l;
    }

    @Override
    protected View onCreateView() {
        // Inflated with no parent view. cancelButton is the btn_continue view and confirmButton
        // the btn_cancel_order view, matching the ids that onClick checks.
        inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.wt_cancel_order_dialog_layout, null);
        titleText = rootView.findViewById(R.id.tv_title);
        subtitleText = rootView.findViewById(R.id.tv_subtitle);
        cancelButton = rootView.findViewById(R.id.btn_continue);
        confirmButton = rootView.findViewById(R.id.btn_cancel_order);
        closeButton=rootView.findViewById(R.id.iv_dialog_close);
        emotionImage = rootView.findViewById(R.id.iv_emotion);
        headImage = rootView.findViewById(R.id.head_image);
        privilegeContainer = rootView.findViewById(R.id.privilege_container);

        // All three click targets route to this dialog's onClick, which tells them apart by view
        // id.
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The countdown stops on any click, before the listener check, so its finish cannot fire
        // after the user has chosen.
        if (countdown != null) {
            countdown.stopCountDown();
        }
        // Without a listener, a click only stops the countdown and the dialog stays open.
        if (listener != null) {
            if (id == R.id.btn_continue) {
                dismiss();
                listener.onContinue();
            } else if (id == R.id.btn_cancel_order) {
                dismiss();
                listener.onCancelOrder();
            }else if(id == R.id.iv_dialog_close){
                dismiss();
                listener.onClose();
            }
        }
    }

    /**
     * Does nothing when no countdown has been started; it can also be called from outside the
     * dialog.
     */
    public void cancelCountdown() {
        if (countdown != null) {
            countdown.stopCountDown();
        }
    }

    /**
     * onContinue, onCancelOrder and the close-icon onClose arrive right after dismiss, and
     * onCountdownFinished follows the automatic dismiss when time runs out.
     */
    public interface Listener {
        void onContinue();

        void onCancelOrder();

        void onClose();

        void onCountdownFinished();
    }

}
