// Stand-in for com.didi.payment.hummer.alert.AlertManager, outside code that the first commit's files call: the pay scripts'
// alerts, a dialog with a title, a message and one button whose press the script hears.
package com.didi.payment.hummer.alert;

import android.app.AlertDialog;
import android.content.Context;

import com.didi.hummer.core.engine.JSCallback;

import java.util.Map;

public class AlertManager {
    private final Context context;

    public AlertManager(Context context) {
        this.context = context;
    }

    public void alert(Object title, Object message) {
        alertWithCallbackWithJson(title, message, null, null, null);
    }

    public void alertWithCallback(Object title, Object message, Object button, JSCallback callback) {
        alertWithCallbackWithJson(title, message, button, null, callback);
    }

    /** The callback hears the given data back when the button is pressed. */
    public void alertWithCallbackWithJson(Object title, Object message, Object button, final Map<String, Object> data,
                                          final JSCallback callback) {
        new AlertDialog.Builder(context)
                .setTitle(title == null ? null : title.toString())
                .setMessage(message == null ? null : message.toString())
                .setPositiveButton(button == null ? "确定" : button.toString(), (dialog, which) -> {
                    if (callback != null) {
                        callback.call(data);
                    }
                })
                .show();
    }
}
