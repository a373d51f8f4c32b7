/*
 * Wraps one BarcodeView, created in the constructor to fill this layout, which callers reach
 * through getBarcodeView. setTorchOn and setTorchOff only call onTorchOn and onTorchOff on the
 * registered listener, and they have no effect while none is set.
 */
package com.didi.zxing.barcodescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 扫码视图: 内层的 BarcodeView 加上闪光灯开关
 */
public class DecoratedBarcodeView extends FrameLayout {

    public interface TorchListener {
        void onTorchOn();

        void onTorchOff();
    }

    private final BarcodeView barcodeView;
    private TorchListener torchListener;

    public DecoratedBarcodeView(Context context) {
        this(context, null);
    }

    public DecoratedBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built in code for both constructors, since the one-argument constructor delegates here
        // with null attributes.
        barcodeView = new BarcodeView(context);
        addView(barcodeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public BarcodeView getBarcodeView() {
        return barcodeView;
    }

    public void setTorchListener(TorchListener listener) {
        this.torchListener = listener;
    }

    /**
     * 打开闪光灯(本机没有相机, 只通知监听器)
     */
    public void setTorchOn() {
        if (torchListener != null) {
            torchListener.onTorchOn();
        }
    }

    public void setTorchOff() {
        if (torchListener != null) {
            torchListener.onTorchOff();
        }
    }
}
