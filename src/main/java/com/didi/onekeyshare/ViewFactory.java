/*
 * Builds a ShareDialog for an Activity; DefaultViewFactory returns the stock dialog.
 */
package com.didi.onekeyshare;

import android.app.Activity;

import com.didi.onekeyshare.view.ShareDialog;

public interface ViewFactory {

     ShareDialog createView(Activity activity);
}
