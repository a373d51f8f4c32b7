/*
 * Builds assistant presenters by scene name and caches them so they can be looked up later.
 * createPresenter uses built-in classes for "navi_page" and "psnger_main", an SPI-loaded provider
 * for three other scenes, and VoiceAssistManager for every other scene. getPresenter reads that
 * cache and returns a fresh placeholder unless the cached presenter is still alive and ready. The
 * cache holds weak references, so it does not keep presenters alive, and each new create for a
 * scene replaces that scene's entry.
 */
package com.didi.map.sdk.assistant.orange;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.didi.map.sdk.assistant.HomeDataManager;
import com.didi.map.sdk.assistant.log.Logger2;
import com.didi.map.sdk.assistant.orange.navi.NaviOrangePresenter;
import com.didi.map.sdk.assistant.orange.voice.VoiceAssistManager;
import com.didi.map.sdk.assistant.orange.voice2.VoiceOrangeManager;
import com.didi.map.sdk.assistant.spi.OrangeProvider;
import com.didi.map.sdk.assistant.spi.SpiLoader;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class OrangePresenterFactory {
    public static final String PARAM_CALLER = "param_caller";
    private static final String TAG = "OrangePresenterFactory";
    /**
     * One entry per scene; a later put for the same scene overwrites the earlier one. A static
     * HashMap with no locking, shared by all callers.
     */
    private static HashMap<String, WeakReference<OrangePresenter>> presenterCache = new HashMap<>();

    public static OrangePresenter createPresenter(Context context, String scene) {
        return createPresenter(context, scene, null);
    }

    public static OrangePresenter createPresenter(Context context, String scene, Bundle bundle) {
        return createPresenter(context, scene, bundle, null);
    }

    /**
     * HomeDataManager is initialized even when the context is rejected. A non-Activity context
     * yields an EmptyOrangePresenter that is not cached. The bundle is used only by the provider
     * scenes and the fragment only by the default branch.
     */
    public static OrangePresenter createPresenter(Context context, String scene, Bundle bundle,
                                                  Fragment fragment) {
        HomeDataManager.init(context);
        if (!(context instanceof Activity)) {
            Logger2.getInstance().log(TAG, "context must is Activity");
            return new EmptyOrangePresenter(scene);
        }
        if ("navi_page".equals(scene)) {
            OrangePresenter orangePresenter = new NaviOrangePresenter(context, scene);
            presenterCache.put(scene, new WeakReference<>(orangePresenter));
            return orangePresenter;
        }
        if ("psnger_main".equals(scene)) {
            OrangePresenter orangePresenter = new VoiceOrangeManager(context, scene);
            presenterCache.put(scene, new WeakReference<>(orangePresenter));
            return orangePresenter;
        }
        if ("page_cruise".equals(scene)) {
            OrangePresenter orangePresenter = createProvidedPresenter(context, scene, bundle);
            return orangePresenter;
        }
        if ("rec_page".equals(scene)) {
            OrangePresenter orangePresenter = createProvidedPresenter(context, scene, bundle);
            return orangePresenter;
        }
        if ("direc_page".equals(scene)) {
            OrangePresenter orangePresenter = createProvidedPresenter(context, scene, bundle);
            return orangePresenter;
        }
        // Any scene not matched above, null included, lands here and is cached under that key.
        OrangePresenter orangePresenter = new VoiceAssistManager(context, scene, fragment);
        presenterCache.put(scene, new WeakReference<>(orangePresenter));
        return orangePresenter;

    }

    /**
     * Never returns null. A new EmptyOrangePresenter is returned for an empty scene, a missing
     * entry, a cleared reference or a presenter that is not ready. For example, a "navi_page"
     * presenter whose isReady() is still false yields a placeholder, so callers must ask again
     * once it is ready.
     */
    public static OrangePresenter getPresenter(String scene) {
        if (TextUtils.isEmpty(scene)) {
            Logger2.getInstance().log(TAG, "getPresenter pageName is null");
            return new EmptyOrangePresenter(scene);
        }
        if (presenterCache != null && presenterCache.containsKey(scene)) {
            WeakReference<OrangePresenter> presenterWR = presenterCache.get(scene);
            if (presenterWR != null) {
                OrangePresenter orangePresenter = presenterWR.get();
                if (orangePresenter == null) {
                    return new EmptyOrangePresenter(scene);
                }
                boolean initFinish = orangePresenter.isReady();
                Logger2.getInstance().log(TAG, "getPresenter pageName is initFinish=" + initFinish);
                if (!initFinish) {
                    return new EmptyOrangePresenter(scene);
                } else {
                    return orangePresenter;
                }
            }
        }
        return new EmptyOrangePresenter(scene);
    }

    /**
     * Without a provider, an uncached empty presenter is returned, and any earlier cache entry for
     * the scene stays. If the provider returns null, the cached reference holds null and
     * getPresenter falls back to a placeholder.
     */
    private static OrangePresenter createProvidedPresenter(Context context, String scene, Bundle bundle) {
        final OrangeProvider provider = SpiLoader.getInstance().getOrangeProvider();
        if (provider == null) {
            Logger2.getInstance().log(TAG, "orangePresenterProvideris null");
            return new EmptyOrangePresenter(scene);
        }
        OrangePresenter orangePresenter = provider.createConfig(context, scene, bundle);
        presenterCache.put(scene, new WeakReference<>(orangePresenter));
        return orangePresenter;
    }

    /**
     * Returns "" for a null bundle or an empty key. A key missing from the bundle still gives null
     * from Bundle.getString.
     */
    public static String getBundleString(Bundle bundle, String key) {
        return bundle == null || TextUtils.isEmpty(key) ? "" : bundle.getString(key);
    }

}
