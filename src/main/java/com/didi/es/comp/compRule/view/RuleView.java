/*
 * A single TextView is the whole rule row. It starts hidden, the presenter sets its text and
 * visibility, and clicks are forwarded to the presenter's onRuleClick. Both open methods launch
 * the rule page in the app's web container; the one without a title passes an empty title.
 */
package com.didi.es.comp.compRule.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.didi.component.core.ComponentContext;
import com.didi.es.comp.compRule.RuleContract;
import com.didi.es.fw.fusion.EsFusionWebActivity;

/**
 * The rule row: one line of text; a tap goes to the presenter.
 */
public class RuleView implements RuleContract.RuleView2 {
    private final TextView ruleText;
    private RuleContract.RulePresenter presenter;

    public RuleView(ComponentContext context) {
        ruleText = new TextView(context.context);
        // Hidden from creation, so the row shows nothing until show is called.
        ruleText.setVisibility(View.GONE);
        ruleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive before setPresenter are dropped rather than failing.
                if (presenter != null) {
                    presenter.onRuleClick();
                }
            }
        });
    }

    @Override
    public View getView() {
        return ruleText;
    }

    @Override
    public void setPresenter(RuleContract.RulePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void show() {
        ruleText.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        ruleText.setVisibility(View.GONE);
    }

    @Override
    public void setRule(String rule) {
        ruleText.setText(rule);
    }

    @Override
    public void openRuleUrlWithTitle(Activity context, String url, String title) {
        EsFusionWebActivity.launch(context, url, title);
    }

    @Override
    public void openRuleUrl(Activity context, String url) {
        openRuleUrlWithTitle(context, url, "");
    }
}
