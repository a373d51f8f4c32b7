/*
 * Defines what the rule row's view and presenter offer each other: the view can show or hide, set
 * its text and open a rule page with or without a title, and the presenter must handle taps.
 */
package com.didi.es.comp.compRule;

import android.app.Activity;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

public interface RuleContract {
  interface RuleView2 extends IView<RulePresenter> {
    void show();

    void hide();

    void setRule(String rule);

    /**
     * Two entry points for opening a rule page: one with a page title, one without.
     */
    void openRuleUrlWithTitle(Activity context, String url, String title);

    void openRuleUrl(Activity context, String url);
  }

  abstract class RulePresenter extends IPresenter<RuleView2> {
    public RulePresenter(ComponentContext context) {
      super(context);
    }

    public abstract void onRuleClick();
  }
}
