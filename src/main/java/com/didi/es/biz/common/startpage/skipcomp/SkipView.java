/*
 * A rounded, outlined text view used as the skip button. It forwards clicks to its presenter and
 * draws the countdown text with spans at fixed character positions. `hide` removes it from layout
 * entirely.
 */
package com.didi.es.biz.common.startpage.skipcomp;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.util.DimenUtil2;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.kproduce.roundcorners.RoundTextView;

public class SkipView extends RoundTextView implements SkipContract.View {
    private SkipContract.Presenter presenter;
    private int remainingSeconds;

    public SkipView(Context context) {
        super(context);
        initView();
    }

    public SkipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Corner radius 16 dp and stroke width 0.3 dp, both converted to pixels for the
        // `RoundTextView` setters.
        setRadius(DimenUtil2.dip2px(getContext(), 16));
        setStrokeWidth(DimenUtil2.dip2px(getContext(), 0.3f));
        setStrokeColor(ResourceUtil.getColor(R.color.gray_E5E5E5));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // `setPresenter` must be called before the first click; otherwise `presenter` is
                // null here.
                presenter.onClickEvent();
            }
        });
    }

    @Override
    public void setPresenter(SkipContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showSkipText(int remainingSeconds, String skipText) {
        // "3 跳过" => "3"是14号字，"跳过"是12号
        SpannableString ss = new SpannableString(skipText);
        // The spans assume the form digit, space, two characters, as in "3 跳过": index 0 is blue at
        // 14 dip, index 1 is 8 px, indices 2–3 are 12 dip. Text shorter than 4 characters makes
        // `setSpan` throw, and a two-digit count would shift the styling.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#1473ff")), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(8, false), 1, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(12, true), 2, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        setText(ss);
        this.remainingSeconds = remainingSeconds;
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public View getView() {
        return this;
    }
}
