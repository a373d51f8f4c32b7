/*
 * Opens the share panel as a dialog fragment over a FragmentActivity, either for one ShareInfo or
 * for a list of OneKeyShareInfo, with either listener style. The full show variants check the
 * activity and the data, let ShareInterceptor veto the share, build the fragment through
 * createFragment, attach the listeners and show it with the activity's support FragmentManager.
 * createFragment reads the shared ShareConfig: a configured FragmentFactory wins, otherwise the
 * nation picks GlobalShareFragment or ShareFragment. share skips the panel and hands one channel
 * straight to ShareApiLauncher.
 */
package com.didi.onekeyshare;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.didi.onekeyshare.callback.ShareCallbacks;
import com.didi.onekeyshare.callback.intercept.ShareInterceptor;
import com.didi.onekeyshare.channel.ShareApiLauncher;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.ShareInfo;
import com.didi.onekeyshare.entity.ShareInstrInfo;
import com.didi.onekeyshare.view.fragment.GlobalShareFragment;
import com.didi.onekeyshare.view.fragment.ShareFragment;
import com.didi.onekeyshare.view.fragment.ShareFragmentListener;

import java.util.ArrayList;

public final class ShareBuilder {

    /**
     * Same as the four-argument form, with no ShareFragmentListener.
     */
    public static ShareFragment show(FragmentActivity context,
                                     ShareInfo info,
                                     ShareCallbacks.ShareListener2 callback) {
        return show(context, info, callback, null);
    }

    /**
     * Returns null and shows nothing when the activity is null or finishing, when info is null, or
     * when ShareInterceptor.intercept returns true; it also returns null when attaching listeners
     * or showing throws, after a debug log.
     */
    public static ShareFragment show( FragmentActivity context,
                                      ShareInfo info,
                                      ShareCallbacks.ShareListener2 callback,
                                      ShareFragmentListener shareFragmentListener ) {
        if( context == null || context.isFinishing() || info == null ) {
            return null;
        }
        if (ShareInterceptor.intercept(context, info)) {
            return null;
        }
        // Listeners are attached before show() commits the fragment, so the fragment has them from
        // its first display.
        ShareFragment fragment = createFragment(info);
        try {
            fragment.setShareListener2(callback);
            fragment.setShareFragmentListener(shareFragmentListener);
            // The tag is null, so the fragment cannot be looked up by tag later; the returned
            // reference is the caller's only handle.
            fragment.show(context.getSupportFragmentManager(), null);
            return fragment;
        } catch (Exception e) {
            Log.d("ShareBuilder", "try catch fragment commit loss");
            return null;
        }
    }

    /**
     * Like the plain ShareInfo form, but passes shareinstr on to createFragment. A null shareinstr
     * gives the plain ShareFragment, and a FragmentFactory or the GLOBAL nation ignore it.
     */
    public static ShareFragment show( FragmentActivity context,
                                      ShareInfo info,
                                      ShareInstrInfo shareinstr,
                                      ShareCallbacks.ShareListener2 callback,
                                      ShareFragmentListener shareFragmentListener ) {
        if( context == null || context.isFinishing() || info == null) {
            return null;
        }

        if (ShareInterceptor.intercept(context, info)) {
            return null;
        }
        ShareFragment fragment = createFragment(info, shareinstr);
        try {
            fragment.setShareListener2(callback);
            fragment.setShareFragmentListener(shareFragmentListener);
            fragment.show(context.getSupportFragmentManager(), null);
            return fragment;
        } catch (Exception e) {
            Log.d("ShareBuilder", "try catch fragment commit loss");
            return null;
        }
    }

    /**
     * Same as the four-argument list form, with no ShareFragmentListener.
     */
    public static ShareFragment show( FragmentActivity context,
                                      ArrayList<OneKeyShareInfo> oneKeyShareInfos,
                                      ShareCallbacks.ShareListener2 callback ) {
        return show( context, oneKeyShareInfos, callback, null);
    }

    public static ShareFragment show( FragmentActivity context,
                                      ArrayList<OneKeyShareInfo> oneKeyShareInfos,
                                      ShareCallbacks.ShareListener2 callback,
                                      ShareFragmentListener shareFragmentListener ) {
        // Only a null list is refused; an empty list still goes through the interceptor and gets a
        // fragment.
        if( context == null || context.isFinishing() || oneKeyShareInfos == null ) {
            return null;
        }

        if (ShareInterceptor.intercept(context, oneKeyShareInfos)) {
            return null;
        }
        ShareFragment fragment = createFragment(oneKeyShareInfos);
        try {
            fragment.setShareListener2(callback);
            fragment.setShareFragmentListener(shareFragmentListener);
            fragment.show(context.getSupportFragmentManager(), null);
            return fragment;
        } catch (Exception e) {
            Log.d("ShareBuilder", "try catch fragment commit loss");
            return null;
        }


    }

    /**
     * 展示分享面板
     */
    public static ShareFragment show(FragmentActivity context,
                                     ShareInfo info,
                                     ShareCallbacks.ShareListener callback) {
        return show(context, info, callback, null);
    }

    /**
     * 展示分享面板
     */
    public static ShareFragment show(FragmentActivity context,
                                     ShareInfo info,
                                     ShareCallbacks.ShareListener callback,
                                     ShareFragmentListener shareFragmentListener) {
        // Same checks and null-on-failure behaviour as the ShareListener2 form; only the listener
        // setter differs.
        if( context == null || context.isFinishing() || info == null ) {
            return null;
        }

        if (ShareInterceptor.intercept(context, info)) {
            return null;
        }
        ShareFragment fragment = createFragment( info );
        try {
            fragment.setShareListener(callback);
            fragment.setShareFragmentListener(shareFragmentListener);
            fragment.show( context.getSupportFragmentManager(), null );
            return fragment;
        } catch (Exception e) {
            Log.d("ShareBuilder", "try catch fragment commit loss");
            return null;
        }

    }

    /**
     * 直接展示多个分享
     */
    public static ShareFragment show( FragmentActivity context,
                                      ArrayList<OneKeyShareInfo> oneKeyShareInfos,
                                      ShareCallbacks.ShareListener callback ) {
        return show( context, oneKeyShareInfos, callback, null);
    }

    /**
     * 直接展示多个分享
     */
    public static ShareFragment show( FragmentActivity context,
                                      ArrayList<OneKeyShareInfo> oneKeyShareInfos,
                                      ShareCallbacks.ShareListener callback,
                                      ShareFragmentListener shareFragmentListener) {
        // Only a null list is refused here; an empty list is passed on to the interceptor and the
        // fragment.
        if( context == null || context.isFinishing() || oneKeyShareInfos == null ) {
            return null;
        }

        if (ShareInterceptor.intercept(context, oneKeyShareInfos)) {
            return null;
        }
        ShareFragment fragment = createFragment(oneKeyShareInfos);
        try {
            fragment.setShareListener(callback);
            fragment.setShareFragmentListener(shareFragmentListener);
            fragment.show( context.getSupportFragmentManager(), null );
            return fragment;
        } catch (Exception e) {
            Log.d("ShareBuilder", "try catch fragment commit loss");
            return null;
        }

    }

    /**
     * 根据Config创建分享面板
     */
    private static ShareFragment createFragment(ArrayList<OneKeyShareInfo> shareInfoDatas) {
        // A FragmentFactory set on ShareConfig replaces the nation switch completely for list
        // panels.
        ShareConfig config = ShareConfig.getInstance();
        if( config.getFragmentFactory() != null ) {
            return config.getFragmentFactory().createFragment(shareInfoDatas);
        }

        // Only GLOBAL selects GlobalShareFragment; CHINA falls through to the default branch and
        // gets ShareFragment.
        switch( config.getNation() ) {
            case GLOBAL:
                return GlobalShareFragment.newInstance(shareInfoDatas);
            default:
                return ShareFragment.newInstance( shareInfoDatas );
        }
    }

    /**
     * Passes no instruction info, so the default branch below uses the one-argument
     * ShareFragment.newInstance.
     */
    private static ShareFragment createFragment( ShareInfo info ) {
        return createFragment(info, null);
    }

    /**
     * 根据Config创建分享面板
     */
    private static ShareFragment createFragment( ShareInfo info, ShareInstrInfo instrinfo ) {
        ShareConfig config = ShareConfig.getInstance();
        // The factory receives only info, so instrinfo is dropped on this path.
        if( config.getFragmentFactory() != null ) {
            return config.getFragmentFactory().createFragment(info);
        }
        switch( config.getNation() ) {
            case GLOBAL:
                // GlobalShareFragment is built from info alone, without instrinfo.
                return GlobalShareFragment.newInstance( info );
            default:
                if (instrinfo == null)
                    return ShareFragment.newInstance( info );
                else
                    return ShareFragment.newInstance(info, instrinfo);
        }
    }

    /**
     * 直接展示指定渠道
     */
    public static void share(Context context,
                             OneKeyShareInfo info,
                             ShareCallbacks.ShareListener2 activityCallback) {
        // Skips the null checks, the interceptor, ShareConfig and the panel, and opens the given
        // channel directly with the listener.
        ShareApiLauncher.show(context, info, activityCallback);
    }
}
