/*
 * Panel that shows a progress bar, a result text or a retry text, switching between them on each
 * presenter call. Every constructor inflates the same layout and wires the retry text to
 * presenter.startGetting, so setPresenter must be called before the user can tap it. The component
 * builds the panel through the ComponentContext constructor.
 */
package com.didi.es.comp.compCarTypesContainer.compGettingCarTypes.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.component.core.ComponentContext;
import com.didi.es.comp.compCarTypesContainer.compGettingCarTypes.GettingCarTypesContract;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;

public class GettingCarTypesView extends RelativeLayout implements GettingCarTypesContract.View2 {

    private ProgressBar loadingBar;
    private TextView resultText;
    private TextView retryText;

    /**
     * Set through setPresenter and null until then; the retry click dereferences it.
     */
    private GettingCarTypesContract.Presenter presenter;

    public GettingCarTypesView(Context context) {
        super(context);
        initViews(context);
    }

    public GettingCarTypesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GettingCarTypesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public GettingCarTypesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    public GettingCarTypesView(ComponentContext context) {
        super(context.context);
        initViews(context.context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.comp_getting_cartypes_layout, this);
        resultText = (TextView) findViewById(R.id.getting_cartypes_result);
        retryText = (TextView) findViewById(R.id.getting_cartypes_retry);
        loadingBar = (ProgressBar) findViewById(R.id.getting_cartypes_load);
        retryText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restarts the whole flow rather than only the request, so the normal
                // presenter checks the scene and rules again first.
                presenter.startGetting();
            }
        });
    }

    @Override
    public void setPresenter(GettingCarTypesContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        retryText.setVisibility(View.GONE);
        resultText.setVisibility(View.GONE);
    }

    @Override
    public void showResult(String tip) {
        loadingBar.setVisibility(View.GONE);
        retryText.setVisibility(View.GONE);
        resultText.setVisibility(View.VISIBLE);
        resultText.setText(tip);
    }

    /**
     * Shows the retry text in blue beside the result text, but does not set the result text, so it
     * keeps whatever it last held.
     */
    @Override
    public void showRetryButton() {
        loadingBar.setVisibility(View.GONE);
        retryText.setVisibility(View.VISIBLE);
        retryText.setTextColor(ResourceUtil.getColor(R.color.status_color_blue));
        resultText.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the color to dark gray because showRetryButton may have turned the same text blue.
     * The message goes to StringUtils2.highlight with { and } as markers and one highlight color.
     */
    @Override
    public void showRetryMessage(String message) {
        loadingBar.setVisibility(View.GONE);
        resultText.setVisibility(View.GONE);
        retryText.setVisibility(View.VISIBLE);
        retryText.setTextColor(ResourceUtil.getColor(R.color.text_color_dark_gray));
        StringUtils2.highlight(retryText, message, "{", "}", new int[]{ResourceUtil.getColor(R.color.color_s_blue)});
    }

    @Override
    public View getView() {
        return this;
    }
}
