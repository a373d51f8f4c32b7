package com.didi.map.sdk.assistant.orange;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The assistant's entry icon as its presenter drives it: the state it shows (0 normal, 1 shown,
 * 200 and 400 hidden, 300 and 500 forbidden), its style, its picture and its taps.
 */
public interface IAssistantOrangeView<P> {

    void setPresenter(P presenter);

    void setStatus(int state);

    void switchStyle(int style);

    void setOrangeDrawable(Drawable drawable);

    View getRealView();

    void setOnClickListener(View.OnClickListener listener);
}
