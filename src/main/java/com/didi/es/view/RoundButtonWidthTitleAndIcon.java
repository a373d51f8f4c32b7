/*
 * Compound round button whose layout comes from getLayoutResId. It keeps references to its icon
 * and title children and forwards clicks to an optional stored listener. The listener runs before
 * the base click handling, so both it and any standard click listener see the same click.
 */
package com.didi.es.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.es.main.ui.view.BaseView;
import com.didi.es.psngr.R;

public class RoundButtonWidthTitleAndIcon extends BaseView {

    private ImageView iconView;

    private TextView titleView;

    private View.OnClickListener clickListener;

    public RoundButtonWidthTitleAndIcon(Context context) {
        super(context);
    }

    public RoundButtonWidthTitleAndIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundButtonWidthTitleAndIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        iconView = (ImageView) findViewById(R.id.btnIcon);
        titleView = (TextView) findViewById(R.id.btnTitle);

    }

    /**
     * Replaces any earlier listener, and passing null stops the forwarding.
     */
    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.round_button_width_title_and_icon;
    }

    @Override
    public boolean performClick() {
        // The stored listener is called first. super.performClick then runs the view's normal
        // click handling and supplies the return value.
        if (clickListener != null) {
            clickListener.onClick(this);
        }
        return super.performClick();
    }
}
