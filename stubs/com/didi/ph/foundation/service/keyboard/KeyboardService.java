// Stands in for the platform foundation SDK's soft keyboard service.
package com.didi.ph.foundation.service.keyboard;

import android.view.View;

import com.didi.ph.foundation.service.callback.Callback;

public interface KeyboardService {

    void showKeyboard(View view, Callback<Void> callback);

    void hideKeyboard(Callback<Void> callback);

    boolean isKeyboardShow();

    void addKeyboardHeightListener(KeyBoardHeightListener listener);

    void removeKeyboardHeightListener(KeyBoardHeightListener listener);
}
