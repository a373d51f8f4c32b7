/*
 * A camera preview that decodes frames until it finds one code. Frames reach the decoder factory
 * only while a callback, a factory and an active preview are all present. The first decoded frame
 * disarms the callback before calling it, so each further result needs another decodeSingle.
 */
package com.didi.zxing.barcodescanner;

import android.content.Context;
import android.util.AttributeSet;

import com.google.zxing.LuminanceSource;
import com.google.zxing.Result;

/**
 * 在相机预览的帧里找码, 找到一个就交给回调
 */
public class BarcodeView extends CameraPreview {
    private DefaultDecoderFactory decoderFactory;
    private BarcodeCallback callback;

    public BarcodeView(Context context) {
        super(context);
    }

    public BarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultDecoderFactory getDecoderFactory() {
        return decoderFactory;
    }

    public void setDecoderFactory(DefaultDecoderFactory decoderFactory) {
        this.decoderFactory = decoderFactory;
    }

    /**
     * 解出下一个码后回调一次
     */
    public void decodeSingle(BarcodeCallback callback) {
        this.callback = callback;
    }

    /**
     * 预览的一帧
     */
    void onFrame(LuminanceSource frame) {
        if (callback == null || decoderFactory == null || !isPreviewActive()) {
            return;
        }
        Result result = decoderFactory.decode(frame);
        if (result != null) {
            BarcodeCallback resultCallback = callback;
            // Cleared before the call, so a callback that calls decodeSingle again re-arms the
            // view instead of being cleared afterwards.
            callback = null;
            resultCallback.barcodeResult(new BarcodeResult(result));
        }
    }
}
