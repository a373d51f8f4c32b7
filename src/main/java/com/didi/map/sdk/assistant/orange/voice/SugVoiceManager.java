/*
 * Keeps the voice assistant entry view just above the on-screen keyboard while the keyboard is
 * open, and hides it when the keyboard closes. Page-level voice behavior is inherited unchanged.
 * After the inherited init, a keyboard-height helper is attached to the entry view, but only when
 * voice assist is allowed and the view is a SugOrangeView. The helper's callbacks set
 * isSugShowing, which isSupported reports, and onDestroy detaches the helper.
 */
package com.didi.map.sdk.assistant.orange.voice;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.didi.map.sdk.assistant.orange.ExtendedOrangePresenter;
import com.didi.map.sdk.assistant.orange.sug.SugOrangeView;
import com.didi.map.sdk.assistant.ui.keyboard.KeyboardHeightHelper;
import com.didi.map.sdk.assistant.ui.keyboard.KeyboardHeightListener;
import com.didi.map.sdk.assistant.ui.keyboard.SugPanelController;

public class SugVoiceManager extends VoiceAssistManager implements ExtendedOrangePresenter {

    private static final String TAG = "HaitunSug";
    private String extraText;
    /**
     * True only between a keyboard-show and a keyboard-hide callback, so isSupported is true only
     * while the keyboard is open.
     */
    private boolean isSugShowing;
    /**
     * Stays null when initSugPanel returns early, which is why onDestroy checks it before
     * detaching.
     */
    private SugPanelController sugPanel;
    private Bundle extraBundle;

    public SugVoiceManager(Context context, String pageName) {
        this(context, pageName, null);
    }

    public SugVoiceManager(Context context, String pageName, String extraText) {
        this(context, pageName, extraText, null);
    }

    public SugVoiceManager(Context context, String pageName, String extraText, Bundle extraBundle) {
        super(context, pageName);
        this.extraText = extraText;
        this.extraBundle = extraBundle;
    }

    @Override
    public void init(final InitParams initParams) {
        super.init(initParams);
        initSugPanel();
    }

    private void initSugPanel() {
        if (!isAllowVoiceAssist(context)) {
            return;
        }

        if (!(orangeView instanceof SugOrangeView)) {
            return;
        }

        sugPanel = new KeyboardHeightHelper();
        final View view = (View) orangeView;
        sugPanel.attach(view, new KeyboardHeightListener() {

            @Override
            public void onKeyboardShow(final int height) {
                isSugShowing = true;
                // The setting is checked again on every show; when it is off, the view is hidden
                // instead of refreshed.
                if (isAllowVoiceAssist(context)) {
                    refreshState();
                } else {
                    view.setVisibility(View.GONE);
                }
                final int clientHeight = view.getMeasuredHeight();
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        final int[] position = new int[2];
                        view.getLocationInWindow(position);
                        // Moves the view so that its bottom edge sits at the given y value. With
                        // the view untranslated at window y 1800, a measured height of 100 and a
                        // height of 1500, the translation is 1500 - 1800 - 100 = -400.
                        view.setTranslationY(height - position[1] - view.getMeasuredHeight());
                    }
                };
                // A measured height of 0 means the view has not been measured yet. It is measured
                // with unspecified specs, and the position is read in a posted runnable instead of
                // right away.
                if (clientHeight == 0) {
                    view.measure(0, 0);
                    view.post(runnable);
                } else {
                    runnable.run();
                }
            }

            @Override
            public void onKeyboardHide(final int top) {
                isSugShowing = false;
                view.setVisibility(View.GONE);
                // Resetting to 0 lets the next show compute its offset from the untranslated
                // window position.
                view.setTranslationY(0);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sugPanel != null) {
            sugPanel.detach((View) orangeView);
        }
    }

    @Override
    public boolean isSupported() {
        return isSugShowing;
    }

    @Override
    public String getClientName() {
        return "DolphinClient";
    }
}
