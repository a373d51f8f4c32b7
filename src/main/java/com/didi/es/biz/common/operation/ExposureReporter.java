package com.didi.es.biz.common.operation;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.didi.es.biz.common.operation.model.EElementPic;
import com.didi.es.biz.common.operation.model.EOperationClickModel;
import com.didi.es.biz.common.operation.model.EOperationExposureModel;
import com.didi.es.fw.router.CustomUriUtil;
import com.didi.es.psngr.esbase.imageloader.ImageLoader2;
import com.didi.es.psngr.esbase.imageloader.callback.BitmapCallback;
import com.didi.es.psngr.esbase.track.EventTracker;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reports an operation picture's exposure and clicks the way its model asks: the event under
 * the model's key, with the model's content (a JSON object) as the event's parameters.
 */
public final class ExposureReporter {

    /** Told whether the bound picture could be shown. */
    public interface ExposureListener {
        void onShown();

        void onHidden();
    }

    private static final View.OnClickListener CLICK_LISTENER = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            if (!(tag instanceof EElementPic)) {
                return;
            }
            EElementPic pic = (EElementPic) tag;
            report(pic.getClick());
            if (!TextUtils.isEmpty(pic.getHref())) {
                CustomUriUtil.handleCustomUri(view.getContext(), pic.getHref());
            }
        }
    };

    private ExposureReporter() {
    }

    private static void track(String key, String content) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject json = new JSONObject(content);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String name = keys.next();
                    params.put(name, json.opt(name));
                }
            } catch (Exception e) {
                params.put("content", content);
            }
        }
        EventTracker.trackEvent(key, params);
    }

    /** Sends the exposure event when the model asks for one. */
    public static void report(EOperationExposureModel exposure) {
        if (exposure != null && exposure.isReport()) {
            track(exposure.getKey(), exposure.getContent());
        }
    }

    public static void reportExposure(EOperationExposureModel exposure) {
        report(exposure);
    }

    /** The older home cards' exposure model, reported the same way. */
    public static void report(com.didi.es.biz.http.model.EOperationExposureModel exposure) {
        if (exposure != null && exposure.isReport()) {
            track(exposure.getKey(), exposure.getContent());
        }
    }

    /** Sends the click event when the model asks for one. */
    public static void report(EOperationClickModel click) {
        if (click != null && click.isReport()) {
            track(click.getKey(), click.getContent());
        }
    }

    /**
     * Loads the picture into the view. Once it is in, the exposure is reported (at most once per
     * binding when once is set) and the listener hears onShown; when it fails, onHidden.
     */
    public static void bindExposure(final ImageView view, final EElementPic pic, final boolean once,
                                    final ExposureListener listener) {
        if (view == null || pic == null || TextUtils.isEmpty(pic.getImgsrc())) {
            if (listener != null) {
                listener.onHidden();
            }
            return;
        }
        new ImageLoader2(view.getContext()).load(pic.getImgsrc(), new BitmapCallback<Bitmap>() {
            private boolean reported;

            @Override
            public void onResult(Bitmap bitmap) {
                if (bitmap == null) {
                    if (listener != null) {
                        listener.onHidden();
                    }
                    return;
                }
                view.setImageBitmap(bitmap);
                if (!once || !reported) {
                    reported = true;
                    report(pic.getExposure());
                }
                if (listener != null) {
                    listener.onShown();
                }
            }
        });
    }

    /** Reports the click of the picture in the clicked view's tag and opens its link. */
    public static View.OnClickListener getClickListener() {
        return CLICK_LISTENER;
    }
}
