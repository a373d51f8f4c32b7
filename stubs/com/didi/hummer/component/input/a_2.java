// Stand-in for the Hummer engine's input helper: hides the soft keyboard of a view's window.
package com.didi.hummer.component.input;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class a_2 {

    private a_2() {
    }

    public static void b(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
