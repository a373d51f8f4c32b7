// Stand-in for the Hummer engine's input helper: a touch outside an input hides the soft keyboard of the focused view.
package com.didi.hummer.component.input;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class InputEventHelper {

    private InputEventHelper() {
    }

    public static void handleTouchDown(Context context) {
        if (context instanceof Activity) {
            View focused = ((Activity) context).getCurrentFocus();
            if (focused != null) {
                a_2.b(focused);
            }
        }
    }
}
