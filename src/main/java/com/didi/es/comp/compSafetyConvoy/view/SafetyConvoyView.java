/*
 * Wraps the SDK safety-guard view as the view side of the safety convoy contract, forwarding the
 * presenter's scene callback, listener and refresh calls to the matching base-class methods. The
 * presenter is only stored here. setOffset is the one method with its own logic: it moves the view
 * vertically relative to a given offset.
 */
package com.didi.es.comp.compSafetyConvoy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.es.comp.compSafetyConvoy.SafetyConvoyContract;
import com.didi.sdk.safetyguard.api.ISceneParameters;
import com.didi.sdk.safetyguard.api.SafetyGuardView;
import com.didi.sdk.safetyguard.api.SceneEventListener;

public class SafetyConvoyView extends SafetyGuardView implements SafetyConvoyContract.View {

    private SafetyConvoyContract.Presenter presenter;

    public SafetyConvoyView(Context context) {
        super(context, "2.0");
    }

    public SafetyConvoyView(Context context, String isGray) {
        super(context, isGray);
    }

    /**
     * Unwraps the component context to its Android context and delegates to the two-argument
     * constructor.
     */
    public SafetyConvoyView(ComponentContext context, String isGray) {
        this(context.context, isGray);
    }

    public SafetyConvoyView(Context context, AttributeSet attrs) {
        super(context, attrs, "2.0");
    }

    public SafetyConvoyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, "2.0");
    }

    @Override
    public void setPresenter(SafetyConvoyContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setOffset(int offset) {
        // Places the view so its bottom edge sits at offset: with height 120 and offset 500, y
        // becomes 380. Before layout getHeight() returns 0, so y equals offset.
        int max = getHeight();
        int miniy = 0;
        setY(offset - max + miniy);
    }

    @Override
    public void setSceneParametersCallBack(ISceneParameters callBack) {
        setParametersCallback(callBack);
    }

    @Override
    public void setSceneListener(SceneEventListener listener) {
        setSceneEventListener(listener);
    }

    @Override
    public void refreshView() {
        refresh();
    }
}
