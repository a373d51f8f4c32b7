package com.sdk.address.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.didi.address.widget.EditTextErasable;

/**
 * 选点页的输入框：即 EditTextErasable（右侧清除按钮），清除监听以 onClear 回调。
 */
public class PoiSelectEditTextErasable extends EditTextErasable {

    public interface ClearListener extends ClearClickListener {
        void onClear();

        @Override
        default void onClearClick() {
            onClear();
        }
    }

    public PoiSelectEditTextErasable(Context context) {
        super(context);
    }

    public PoiSelectEditTextErasable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
