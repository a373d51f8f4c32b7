/*
 * Holds a PNG compression format, a static instance slot left null, and a Fragment that keeps
 * itself alive across activity re-creation.
 */
package com.didi.es.cache;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class ImageCache {

    private static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;

    private static ImageCache instance = null;

    public static class RetainFragment extends Fragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Marks the fragment as retained, so the same instance survives configuration changes
            // instead of being rebuilt.
            setRetainInstance(true);
        }
    }

}
