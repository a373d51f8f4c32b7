/*
 * Shows a transparent-window dialog with a spinner layout and one message line. The text can be
 * set before or while showing. onCreateDialog reads content and keeps messageView so setContent
 * can update it live. onDestroyView drops that reference. Cancels are forwarded to an optional
 * listener after the fragment's own handling.
 */
package com.didi.sdk.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.didi.sdk.base.privatelib.R;

/**
 * 加载中对话框：转圈和一行提示。
 */
public class ProgressDialogFragment extends DialogFragment {

    /**
     * Kept so the text survives until, and across, dialog creation.
     */
    private String content;
    /**
     * Non-null only while the dialog's view exists.
     */
    private TextView messageView;
    private DialogInterface.OnCancelListener cancelListener;

    /**
     * 提示文字（空时显示默认的“加载中”）和能否被取消；显示中调用时立即更新文字
     */
    public void setContent(String content, boolean cancelable) {
        this.content = content;
        // Uses the fragment's cancelable flag, which the framework applies to the dialog.
        setCancelable(cancelable);
        // An empty string while showing leaves the current text in place instead of clearing it.
        if (messageView != null && !TextUtils.isEmpty(content)) {
            messageView.setText(content);
        }
    }

    public void setmCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            // Runs after super.onCancel, so the fragment's own cancel handling has already
            // happened.
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = LayoutInflater.from(requireContext()).inflate(R.layout.mapsdk_progress_dialog, null);
        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        messageView = root.findViewById(R.id.mapsdk_progress_message);
        // With no content, the layout's own text stays.
        if (!TextUtils.isEmpty(content)) {
            messageView.setText(content);
        }
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops setContent from writing to a destroyed dialog's view. content is still kept and
        // applied at the next creation.
        messageView = null;
    }
}
