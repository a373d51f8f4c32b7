/*
 * Image view for the orange icon that turns the integer status pushed through setStatus into
 * visibility and background. It starts hidden with the default background. switchStyle hands
 * restyling to an IconStyle created on first use, picking the variant from whether the presenter's
 * current status counts as enabled.
 */
package com.didi.map.sdk.assistant.orange.defaultimpl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.didi.map.sdk.assistant.R;
import com.didi.map.sdk.assistant.log.Logger2;
import com.didi.map.sdk.assistant.orange.IAssistantOrangeView;
import com.didi.map.sdk.assistant.orange.OrangePresenter;
import com.didi.map.sdk.assistant.orange.OrangeStateUtil;
import com.didi.map.sdk.assistant.orange.ui.IconStyle;

public class DefaultAssistantOrangeView extends AppCompatImageView implements IAssistantOrangeView<OrangePresenter> {
    private static final String TAG = "DefaultOrangeView";

    /**
     * Set through setPresenter and may stay null, in which case isOrangeEnabled reports false.
     */
    protected OrangePresenter presenter;
    private IconStyle iconStyle;

    public DefaultAssistantOrangeView(Context context) {
        this(context, null);
    }

    public DefaultAssistantOrangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultAssistantOrangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        log("*****init start****");
        setBackgroundResource(R.drawable.ddvoice_default_orange_bg);
        // Starts GONE, so nothing shows until setStatus receives a visible state.
        setVisibility(View.GONE);
    }

    @Override
    public void setPresenter(OrangePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setStatus(int state) {
        log("setState state=" + state);

        // 300 and 500 show the forbidden background, 0 restores the default one, 1 only makes the
        // view visible and keeps the current background, 400 and 200 hide it; any other value
        // changes nothing.
        if (state == 300) {
            setVisibility(View.VISIBLE);
            setBackgroundResource(R.drawable.orange_icon_forbidden);
        } else if (state == 0) {
            setVisibility(View.VISIBLE);
            setBackgroundResource(R.drawable.ddvoice_default_orange_bg);
        } else if (state == 1) {
            setVisibility(View.VISIBLE);
        } else if (state == 400) {
            setVisibility(View.GONE);
        } else if (state == 500) {
            setVisibility(View.VISIBLE);
            setBackgroundResource(R.drawable.orange_icon_forbidden);
        } else if (state == 200) {
            setVisibility(View.GONE);
        }
    }

    private boolean isOrangeEnabled() {
        if (presenter == null) {
            return false;
        }
        return OrangeStateUtil.isEnabled(presenter.getStatus());
    }

    @Override
    public void switchStyle(int style) {
        // While hidden, no IconStyle is created and the requested style is dropped, not deferred.
        if (getVisibility() == View.GONE) {
            Logger2.getInstance().log(TAG, "switchStyle but not visible");
            return;
        }

        if (iconStyle == null) {
            iconStyle = new IconStyle(getContext(), this);
        }
        boolean isEnabled = isOrangeEnabled();
        // Style 0 maps to IconStyle 1 when enabled or 0 otherwise, style 1 to 3 or 2; e.g.
        // switchStyle(1) with a null presenter sets 2.
        if (style == 0) {
            iconStyle.setStyle(isEnabled ? 1 : 0);
        } else if (style == 1) {
            iconStyle.setStyle(isEnabled ?  3 : 2);
        }
    }

    @Override
    public void setOrangeDrawable(Drawable drawable) {
        setBackgroundDrawable(drawable);
    }


    /**************************************Log********************************************/
    private void log(String msg) {
        Logger2.getInstance().log(TAG, msg + "VoiceManager");
    }


    @Override
    public View getRealView() {
        return this;
    }
}
