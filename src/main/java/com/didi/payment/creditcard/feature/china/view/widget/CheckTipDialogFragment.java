/*
 * Bottom-sheet dialog that explains one card check field (security code, CID or expiry date) with
 * a title, text and picture picked from resources by a type number. Every constructor inflates the
 * same layout and wires its confirm button to dismiss. show(type, callback) stores the callback
 * and fires onShow before the sheet appears. The overridden dismiss fires onDismiss after closing,
 * whether the button, show or the caller closed it. A stored callback stays in place for later
 * shows that pass none.
 */
package com.didi.payment.creditcard.feature.china.view.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.payment.creditcard.R;

public class CheckTipDialogFragment extends BottomSheetDialog {

    /**
     * Type numbers accepted by show; any other value leaves the views untouched.
     */
    public static final int TYPE_CVV = 1;   //安全码
    public static final int TYPE_CID = 2;
    public static final int TYPE_DATE = 3;  //有限期

    private Context mContext;
    private TextView tv_title;
    private TextView tv_content;
    private ImageView iv_card_icon;

    private DialogCallback mDialogCallback;

    public CheckTipDialogFragment(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CheckTipDialogFragment(@NonNull Context context, int theme) {
        super(context, theme);
        init(context);
    }

    protected CheckTipDialogFragment(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * The context is kept so updateContent can look up strings and drawables on each show.
     */
    private void init(Context mContext) {
        this.mContext = mContext;
        View view = getLayoutInflater().inflate(R.layout.one_payment_creditcard_dialog_check_tip,null);
        tv_title = view.findViewById(R.id.tv_title);
        tv_content = view.findViewById(R.id.tv_content);
        iv_card_icon = view.findViewById(R.id.iv_card_icon);
        view.findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
    }

    /**
     * Content is set before the sheet is shown. If it is already visible it is closed and
     * reopened, which also sends onDismiss to a stored callback before it reappears.
     */
    public void show(int type){
        updateContent(type);
        if (isShowing())
            dismiss();
        show();
    }

    public void show(int type, DialogCallback mDialogCallback){
        // onShow runs before the content is updated and before the sheet is actually visible.
        this.mDialogCallback = mDialogCallback;
        if (this.mDialogCallback != null)
            this.mDialogCallback.onShow();
        show(type);
    }

    @Override
    public void dismiss() {
        // The callback is notified only after the sheet has closed.
        super.dismiss();
        if (mDialogCallback != null)
            mDialogCallback.onDismiss();
    }

    private void updateContent(int type){
        Resources resources = mContext.getResources();
        switch (type) {
            case TYPE_CVV:
                tv_title.setText(resources.getText(R.string.one_payment_creditcard_tipdialog_cvv_title));
                tv_content.setText(resources.getText(R.string.one_payment_creditcard_tipdialog_cvv_content));
                iv_card_icon.setImageResource(R.drawable.one_payment_creditcard_check_tip_cvv);
                break;
            case TYPE_CID:
                tv_title.setText(resources.getText(R.string.one_payment_creditcard_tipdialog_cid_title));
                tv_content.setText(resources.getText(R.string.one_payment_creditcard_tipdialog_cid_content));
                iv_card_icon.setImageResource(R.drawable.one_payment_creditcard_check_tip_cid);
                break;
            case TYPE_DATE:
                tv_title.setText(resources.getText(R.string.one_payment_creditcard_tipdialog_date_title));
                tv_content.setText(resources.getText(R.string.one_payment_creditcard_tipdialog_date_content));
                iv_card_icon.setImageResource(R.drawable.one_payment_creditcard_check_tip_date);
                break;
            // With an unknown type the views keep whatever they showed last, or the layout
            // defaults on first show.
            default:
                break;
        }
    }

    public interface DialogCallback {
        void onShow();
        void onDismiss();
    }
}
