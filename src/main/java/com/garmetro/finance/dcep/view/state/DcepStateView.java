/*
 * Shows one of five payment-flow states in a single inflated layout: an icon or a loading bar, a
 * description line, and an optional action button. All three constructors run initView, which
 * inflates the layout into this view and caches its four child views. showState then reuses those
 * cached views, changing visibility, icon, text and button for the chosen state. Callers pass a
 * state constant with a description and a click listener, and some states ignore those two.
 */
package com.garmetro.finance.dcep.view.state;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmetro.finance.dcep.R;
import com.garmetro.finance.dcep.view.loading.DcepLoadingBar;

/**
 * description: 业务状态展示View
 */
public class DcepStateView extends ConstraintLayout {

    /**
     * State codes accepted by showState, 0x10 through 0x14; any other byte falls to the default
     * branch and leaves every view as it was.
     */
    public static final byte STATE_LOADING = 0x10;//加载态
    public static final byte STATE_SUCCESS = 0x11;//成功态
    public static final byte STATE_ERROR = 0x12;//错误态
    public static final byte STATE_NETWORK_ERROR = 0x13;//网络错误态
    public static final byte STATE_ERROR_CONFIRM = 0x14;//失败用户确认态

    /**
     * Kept so showState can load the fixed message strings from resources.
     */
    private Context context;

    private ImageView imageView;
    private DcepLoadingBar loadingBar;
    private TextView descTextView;
    private TextView operationTextView;

    public DcepStateView(Context context) {
        super(context);
        initView(context);
    }

    public DcepStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DcepStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflating with this as root attaches the layout's children directly to this view, so the
     * lookups below search those children; showState depends on all four fields being found here.
     */
    private void initView(Context context) {
        this.context = context;
        View v = inflate(context, R.layout.dcep_state_layout, this);
        imageView = v.findViewById(R.id.state_imageView);
        loadingBar = v.findViewById(R.id.state_loadingBar);
        descTextView = v.findViewById(R.id.desc_textView);
        operationTextView = v.findViewById(R.id.operation_textView);
    }

    /**
     * 展示不同的业务状态
     * @param state 状态类型
     * @param desc  描述文案
     * @param listener  操作事件
     */
    public void showState(byte state, String desc, OnStateClickListener listener) {
        // The description's top constraint is edited in place on this params object so that it
        // sits under whichever of the loading bar or icon the state shows.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) descTextView.getLayoutParams();
        switch (state) {
            case STATE_LOADING:
                imageView.setVisibility(GONE);
                loadingBar.setVisibility(VISIBLE);
                loadingBar.startLoading();
                descTextView.setText(desc);
                layoutParams.topToBottom = R.id.state_loadingBar;
                operationTextView.setVisibility(GONE);
                break;
            case STATE_SUCCESS:
                imageView.setVisibility(VISIBLE);
                imageView.setImageResource(R.mipmap.dcep_success_icon);
                loadingBar.setVisibility(GONE);
                // Success ignores both desc and the listener; the text is always the fixed success
                // string and no button is shown.
                descTextView.setText(context.getResources().getString(R.string.dcep_pay_success));
                layoutParams.topToBottom = R.id.state_imageView;
                operationTextView.setVisibility(GONE);
                break;
            case STATE_ERROR:
                imageView.setVisibility(VISIBLE);
                imageView.setImageResource(R.mipmap.dcep_error_icon);
                loadingBar.setVisibility(GONE);
                // A null or empty desc falls back to the network-error message, e.g.
                // showState(STATE_ERROR, "", l) shows that fixed text above a retry button.
                desc = TextUtils.isEmpty(desc) ? context.getResources().getString(R.string.dcep_network_error) : desc;
                descTextView.setText(desc);
                layoutParams.topToBottom = R.id.state_imageView;
                operationTextView.setVisibility(VISIBLE);
                operationTextView.setText(context.getResources().getString(R.string.dcep_retry));
                operationTextView.setBackgroundResource(R.drawable.dcep_retry_bg);
                // The listener is attached as given; passing null leaves the retry button with no
                // click handler.
                operationTextView.setOnClickListener(listener);
                break;
            case STATE_NETWORK_ERROR:
                imageView.setVisibility(VISIBLE);
                imageView.setImageResource(R.mipmap.dcep_net_icon);
                loadingBar.setVisibility(GONE);
                // Unlike STATE_ERROR, this state ignores the caller's desc and always shows the
                // fixed network-error text.
                descTextView.setText(context.getResources().getString(R.string.dcep_network_error));
                layoutParams.topToBottom = R.id.state_imageView;
                operationTextView.setVisibility(VISIBLE);
                operationTextView.setText(context.getResources().getString(R.string.dcep_retry));
                operationTextView.setBackgroundResource(R.drawable.dcep_retry_bg);
                operationTextView.setOnClickListener(listener);
                break;
            case STATE_ERROR_CONFIRM:
                imageView.setVisibility(VISIBLE);
                imageView.setImageResource(R.mipmap.dcep_error_icon);
                loadingBar.setVisibility(GONE);
                desc = TextUtils.isEmpty(desc) ? context.getResources().getString(R.string.dcep_network_error) : desc;
                descTextView.setText(desc);
                layoutParams.topToBottom = R.id.state_imageView;
                operationTextView.setOnClickListener(listener);
                operationTextView.setVisibility(VISIBLE);
                // Same desc fallback as STATE_ERROR, but the button gets the acknowledge
                // background and text instead of retry.
                operationTextView.setBackgroundResource(R.drawable.dcep_known_bg);
                operationTextView.setText(context.getResources().getString(R.string.dcep_pay_known));
                break;
            default:
                break;
        }
    }

    /**
     * Extends View.OnClickListener so an implementation can be handed straight to
     * setOnClickListener.
     */
    public interface OnStateClickListener extends OnClickListener {
        @Override
        void onClick(View v);
    }
}
