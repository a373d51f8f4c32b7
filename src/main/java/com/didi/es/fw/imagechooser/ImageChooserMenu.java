/*
 * Shows a bottom popup menu with camera, gallery and cancel entries, and forwards each tap to a
 * MenuListener after closing the popup. The popup fills the window width and is shown at the
 * bottom of the anchor view's window. Camera and gallery taps call the listener without a null
 * check, so setListener must come before show. Cancel checks for a null listener first.
 */
package com.didi.es.fw.imagechooser;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.didi.es.framework.R;
import com.didi.sdk.util.WindowUtil;

/**
 * 图选选择提示框
 */
public class ImageChooserMenu {
    private final Activity activity;
    private final TextView cancelText;
    private final TextView cameraText;
    private final TextView galleryText;
    private final View menuView;
    private final PopupWindow popupWindow;
    private MenuListener listener;
    private final View anchorView;


    public ImageChooserMenu(final Activity activity, final View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;

        // Inflated with no parent; the PopupWindow supplies the layout size.
        menuView = View.inflate(activity, R.layout.up_load_file_menu, null);

        cancelText = (TextView) menuView.findViewById(R.id.cancel_text);
        cameraText = (TextView) menuView.findViewById(R.id.camera);
        galleryText = (TextView) menuView.findViewById(R.id.gallery);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClicked();
            }
        });

        cameraText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the listener runs, so the listener may open another
                // screen directly.
                dismiss();
                listener.onCameraClicked();
            }
        });

        galleryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onGalleryClicked();
            }
        });

        popupWindow = createPopupWindow(menuView);
    }

    private PopupWindow createPopupWindow(View contentView) {
        // The popup is created focusable and then set not focusable. The background drawable lets
        // outside touches close it, but closing it that way calls no listener.
        final PopupWindow popupWindow = new PopupWindow(contentView, WindowUtil.getWindowWidth(contentView.getContext()),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        return popupWindow;
    }

    public void dismiss() {
        if (isShowing()) {
            // Safe to call when hidden: it checks isShowing first.
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void show() {
        if (popupWindow != null && !popupWindow.isShowing()) {
            // The anchor provides the window; the popup sits at that window's bottom edge with
            // zero offsets. A second show while visible is ignored.
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Closes the popup, then tells the listener if one is set.
     */
    public void onCancelClicked() {
        dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    public void setListener(MenuListener listener) {
        this.listener = listener;
    }


    public interface MenuListener {
        void onCancel();

        void onCameraClicked();

        void onGalleryClicked();
    }


}
