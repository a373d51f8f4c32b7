/*
 * One-line bubble that shows a TitleBubbleModel's title with brace-marked highlighting. setData
 * casts the model and hands the title to setText, which needs tvText bound by initView.
 */
package com.didi.es.comp.mapbubble.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didi.component.core.IPresenter;
import com.didi.es.comp.mapbubble.model.BaseBubbleModel;
import com.didi.es.comp.mapbubble.model.TitleBubbleModel;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.StringUtils2;

public class BubbleOneLineView extends BaseBubbleView {

    private TextView tvText;

    public BubbleOneLineView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.es_single_departure_bubble_view;
    }

    @Override
    public void initView() {
        tvText = (TextView) findViewById(R.id.tv_text);
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void setPresenter(IPresenter presenter) {

    }

    @Override
    public void setData(BaseBubbleModel model) {
        if (model == null || !(model instanceof TitleBubbleModel)) {
            return;
        }
        TitleBubbleModel baseBubbleModel = (TitleBubbleModel) model;
        setText(baseBubbleModel.getTitle());
    }

    /**
     * An empty or null title returns early, so the previous text stays. Otherwise each '|' becomes
     * a full-width comma, so a|b shows as a，b. The result goes to StringUtils2 with '{' and '}' as
     * markers and one blue resource color.
     */
    private void setText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        text = text.replace("|", "，");
        StringUtils2.setHighlightText(tvText, text,
                "{", "}", new int[]{getResources().getColor(R.color.color_s_blue)});
    }
}
