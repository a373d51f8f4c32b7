/*
 * A vertical, white LinearLayout that serves as the confirm form container's view. It keeps
 * references to the owning component and the presenter but draws no content of its own. Only the
 * ComponentContext constructor sets the orientation and background; the standard Android
 * constructors leave the LinearLayout defaults.
 */
package com.didi.es.comp.compConfirmForm.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IComponent;
import com.didi.es.comp.compConfirmForm.ConfirmFormContract;

public class ConfirmFormView extends LinearLayout implements ConfirmFormContract.ConfirmFormViewContract {

    private IComponent parent;
    private ConfirmFormContract.ConfirmFormPresenter presenter;


    public ConfirmFormView(ComponentContext context, IComponent parent) {
        // This takes the Android context out of ComponentContext and chains to the one-argument
        // constructor, so the styling below applies only on this path.
        this(context.context);
        this.parent = parent;

        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    public ConfirmFormView(Context context) {
        super(context);
    }

    public ConfirmFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfirmFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ConfirmFormView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void setPresenter(ConfirmFormContract.ConfirmFormPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View getView() {
        // Returns the view itself, so this layout is what the framework receives as the
        // component's view.
        return this;
    }
}
