/*
 * Renders the jump-to-detail control as a rounded layout and holds its presenter so a tap can
 * reach it. The control gets its look and click handler only when the presenter calls applyStyle,
 * and hide removes it from layout.
 */
package com.didi.es.biz.common.startpage.jumptodetailpagecomp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.util.DimenUtil2;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.kproduce.roundcorners.RoundRelativeLayout;

public class JumpToDetailView extends RoundRelativeLayout implements JumpToDetailContract.JumpToDetailContractView {

    /**
     * Set through setPresenter; it stays null until then, which the click handler checks for.
     */
    private JumpToDetailContract.JumpToDetailBasePresenter presenter;

    public JumpToDetailView(Context context) {
        super(context);
    }

    public JumpToDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JumpToDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPresenter(JumpToDetailContract.JumpToDetailBasePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void applyStyle() {
        // Both sizes are converted from dp to pixels; at density 3, for example, the 16 dp radius
        // becomes about 48 px.
        int radius = DimenUtil2.dp2px(getContext(), 16);
        int strokeWidth = DimenUtil2.dp2px(getContext(), 0.3f);
        setRadius(radius);
        setStrokeWidth(strokeWidth);
        setStrokeColor(ResourceUtil.getColor(R.color.gray_7FE5E5E5));
        setBackgroundColor(ResourceUtil.getColor(R.color.black_000000));
        // An alpha of 80 out of 255 makes the black background drawable set just above about 31%
        // opaque.
        getBackground().setAlpha(80);
        // The listener is set only here, so a view hidden through hide() never gets a click
        // handler.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != presenter) {
                    presenter.onClickJumpEvent();
                }
            }
        });
    }

    @Override
    public void hide() {
        // GONE rather than INVISIBLE, so the control takes up no space in the layout.
        setVisibility(View.GONE);
    }

    @Override
    public View getView() {
        return this;
    }
}
