/*
 * Default ViewFactory that builds a new ShareDialog for the given Activity on every call.
 */
package com.didi.onekeyshare;

import android.app.Activity;

import com.didi.onekeyshare.view.ShareDialog;

public class DefaultViewFactory implements ViewFactory {

    @Override
    public ShareDialog createView(Activity activity) {
        return new ShareDialog(activity);
    }

}
