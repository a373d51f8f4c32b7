// Stand-in for com.didi.unifylogin.utils.keyboard.KeyboardHelper, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifylogin.utils.keyboard;

import android.content.Context;
import android.provider.Settings;

/**
 * Tells a login page which input method the user types with, so that a third-party keyboard on a
 * password page can be logged.
 */
public class KeyboardHelper {

    public interface KeyboardInputListener {
        void onKeyboardType(String keyboardName);
    }

    private final Context context;
    private KeyboardInputListener listener;

    public KeyboardHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The listener hears the current input method at once.
     */
    public void register(KeyboardInputListener inputListener) {
        listener = inputListener;
        if (listener != null) {
            listener.onKeyboardType(currentKeyboard());
        }
    }

    public void unregister() {
        listener = null;
    }

    private String currentKeyboard() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        return id == null ? "" : id;
    }
}
