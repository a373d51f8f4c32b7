/*
 * Static holder for a single LocationView that forwards every call only while a view is
 * registered; otherwise each call does nothing. The temporarilyHidden flag links hideTemporarily
 * and restoreIfHidden. It is set when a visible view is really hidden, or directly through the two
 * enable methods, and restoreIfHidden shows the view and clears it. The two methods that use the
 * flag post their work through ThreadUtil2.runOnUiThread.
 */
package com.didi.es.page.xfellow.location;

import android.view.View;

import com.didi.es.psngr.esbase.util.ThreadUtil2;

public class LocationViewManager {
    private static LocationView locationView;
    /**
     * When true, the next restoreIfHidden call shows the view; release() does not reset it.
     */
    static boolean temporarilyHidden;

    public static void setView(LocationView v) {
        locationView = v;
    }

    public static void setBottomMargin(float bottomMarginPercent) {
        if (locationView != null) {
            locationView.setBottomMargin(bottomMarginPercent);
        }
    }

    public static void setBottomMargin(int marginPx) {
        if (locationView != null) {
            locationView.setBottomMargin(marginPx);
        }
    }

    public static void hide() {
        if (locationView != null) {
            locationView.hide();
        }
    }

    public static void show() {
        if (locationView != null) {
            locationView.show();
        }
    }

    // Hides a visible view and remembers it so restoreIfHidden() can show it again.
    public static void hideTemporarily() {
        // Reset first, so a call that finds the view already hidden leaves nothing to restore.
        temporarilyHidden = false;
        if (locationView != null) {
            ThreadUtil2.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The reference is checked again here because release() may clear it before
                    // this runnable runs.
                    if (locationView != null && locationView.getVisibility() == View.VISIBLE) {
                        temporarilyHidden = true;
                        locationView.hide();
                    }
                }
            });
        }
    }

    public static void enableRestore() {
        // Sets the flag directly, so the next restoreIfHidden shows the view even if
        // hideTemporarily hid nothing.
        temporarilyHidden = true;
    }

    /**
     * Has the same effect as enableRestore.
     */
    public static void enableRestoreOnShow() {
        temporarilyHidden = true;
    }

    public static void restoreIfHidden() {
        if (locationView != null) {
            ThreadUtil2.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (temporarilyHidden && locationView != null) {
                        // show() takes effect only while a listener is set, but the flag is
                        // cleared either way.
                        locationView.show();
                        temporarilyHidden = false;
                    }
                }
            });
        }
    }

    public static void setChangeListener(LocationView.OnLocationClickListener listener) {
        if (locationView != null) {
            locationView.setChangeListener(listener);
        }
    }

    public static void clearChangeListener() {
        if (locationView != null) {
            locationView.clearChangeListener();
        }
    }

    public static void setBottomMarginPx(int marginPx) {
        setBottomMargin(marginPx);
    }

    public static void release() {
        // Afterwards every forwarding method does nothing and isShowing returns false.
        locationView = null;
    }


    public static boolean isShowing() {
        // Both INVISIBLE and GONE count as not showing.
        return locationView != null && locationView.getVisibility() == View.VISIBLE;
    }
}
